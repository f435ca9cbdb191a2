/*
 * Holds a public item rank and read status, both 0 unless given to the two-argument constructor.
 */
package kr.co.belrolor.bookple.BPDataType.BPFeed;

public class BPFeedLoginData {

    public  int mnItemRank = 0;
    public  int mnReadStatus = 0;

    public BPFeedLoginData(int lItemRank, int lReadStatus){
        mnItemRank = lItemRank;
        mnReadStatus = lReadStatus;

    }
    public BPFeedLoginData(){

    }
}
