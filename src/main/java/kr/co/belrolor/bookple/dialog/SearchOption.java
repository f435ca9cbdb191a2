/*
 * Mutable holder for five integer list filters, where 0 means "all" or the default.
 */
package kr.co.belrolor.bookple.dialog;

public class SearchOption
{
	public int		searchRank;
	public int		loginReadStatus;		// 	0 전체
	public int		sortOrder;
	public int		categoryBranchType;	// 분류 0 - 전체
	public int		categoryCid;			// 서브분류 0 - 전체
	
	public SearchOption()
	{
		searchRank				= 0;
		loginReadStatus			= 0;
		sortOrder				= 0;
		categoryBranchType		= 0;
		categoryCid				= 0;
	}

	/**
	 * True when any filter differs from 0. This differs from the dialog's isChange, which compares
	 * two options.
	 */
	public boolean isChange()
	{
		if(	searchRank != 0 ||
			loginReadStatus != 0 ||
			sortOrder != 0 ||
			categoryBranchType != 0 ||
			categoryCid != 0) 
			return true;
		else
			return false;
	}
}
