/*
 * Result holder that starts in an error state, with code -2 and a default message.
 */
package kr.co.belrolor.bookple.BPDataType;

public class AResult {
    public String ErrMsg = "서버로부터 응답이 없습니다.";
    public int Result = -2;
}
