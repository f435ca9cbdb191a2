/*
 * Serializable bundle of a write mode, paper, item and feed ids, a rank and an Item; writeMode
 * starts at -1 and the ints at 0.
 */
package kr.co.belrolor.bookple.model.data;

import java.io.Serializable;

import kr.co.belrolor.bookple.BPDataType.Common.model.Item;

public class WritingData implements	Serializable {
    /**
     * Keeping this at 1L lets instances saved earlier with a compatible layout still deserialize;
     * changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public int writeMode = -1;
    public int paperId = 0;
    public int itemId = 0;
    public int feedId = 0;
    public int itemRank = 0;
    public Item item = new Item();
    public WritingData(){
    }
    /**
     * Sets only the mode and the three ids; itemRank stays 0 and item stays the fresh Item from
     * its initializer.
     */
    public WritingData(int writeMode, int paperId, int itemId, int feedId){
        this.writeMode = writeMode;
        this.paperId = paperId;
        this.itemId = itemId;
        this.feedId = feedId;
    }
}
