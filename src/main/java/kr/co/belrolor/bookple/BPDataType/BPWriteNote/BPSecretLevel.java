package kr.co.belrolor.bookple.BPDataType.BPWriteNote;

/**
 *	아이템 공개 레벨 정보 클래스
 */
public class BPSecretLevel 
{
	public final static int SECRETLEVEL_FRIENDOPEN 	= 2;
	public final static int SECRETLEVEL_ALLOPEN 	= 1;
	/**
	 * 0 is also the default nSecretLevel in BPNoteSavePaperData, so an unset level means private.
	 */
	public final static int SECRETLEVEL_PRIVATE		= 0;
}
