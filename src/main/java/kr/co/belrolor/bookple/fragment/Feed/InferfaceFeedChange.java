/*
 * Callbacks for pushing a changed feed item, a request for new feed data, or changed user info.
 */
package kr.co.belrolor.bookple.fragment.Feed;

import kr.co.belrolor.bookple.BPDataType.BPFeed.BPFeedData;
import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;

public interface InferfaceFeedChange 
{
	public void setFeedDataChange(BPFeedData bpFeedData);
	public void setFeedDataNew();
	public void setMYInfoChange(BPTokenUser iTokenUser);
}
