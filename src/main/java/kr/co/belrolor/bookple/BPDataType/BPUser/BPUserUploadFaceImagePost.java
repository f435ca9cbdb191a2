package kr.co.belrolor.bookple.BPDataType.BPUser;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

/**
 * 다른 API의 응답에서 넘어온 faceImage 값을 추가적으로 전송
 */
public class BPUserUploadFaceImagePost extends BPResult
{
	public String szImageUrl = "";
	/**
	 * Stays empty unless it is copied in from the other answer.
	 */
	public String szFaceImage = "";//응답에서 넘어오는 값 넣어줌.
}
