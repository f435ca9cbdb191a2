package kr.co.belrolor.bookple.BPDataType.BPFeed;

/**
 * Strings start empty rather than null, and the key starts at zero.
 */
public class BPFeedInfoData 
{
	public int mnCustKey = 0;	//사용자 고유키
	public String mszLink = "";	//이미지, 글 피드표현
	public String mszFaceImage = "";	//사용자 이미지
	public String mszNickName = "";		//사용자 별명
}
