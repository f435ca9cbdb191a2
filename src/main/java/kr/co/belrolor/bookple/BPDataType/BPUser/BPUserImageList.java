/*
 * Result wrapper for a list of image strings, which starts empty rather than null.
 */
package kr.co.belrolor.bookple.BPDataType.BPUser;

import java.util.ArrayList;

import kr.co.belrolor.bookple.BPDataType.Common.BPResult;

/**
 * 최초 등록글의 이미지 리스트
 */
public class BPUserImageList extends BPResult
{
	public ArrayList<String> arrayImage= new ArrayList<String>();
}
