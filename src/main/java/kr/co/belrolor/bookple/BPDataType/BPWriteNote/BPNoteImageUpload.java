package kr.co.belrolor.bookple.BPDataType.BPWriteNote;

/**
 * 노트쓰기에서 이미지를 업로드 하기 위한 Thread 클래스
 */
public class BPNoteImageUpload extends Thread
{
}
