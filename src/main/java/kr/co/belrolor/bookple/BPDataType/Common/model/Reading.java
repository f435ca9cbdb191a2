/*
 * Gson model for one reading record: the book's item id and rank, the read year and month, a read
 * status code, an underline count, and the reader's Blog profile nested under "Blog". Every field
 * is filled from the JSON key named in its annotation.
 */
package kr.co.belrolor.bookple.BPDataType.Common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reading implements Serializable {

	/**
	 * A nested JSON object mapped to Blog. It stays null when the response has no "Blog" key, so
	 * callers should check it before reading its fields.
	 */
	@Expose
	@SerializedName("Blog")
	private Blog blog;

	@Expose
	@SerializedName("ItemId")
	private int itemId;

	@Expose
	@SerializedName("ItemRank")
	private int itemRank;

	/**
	 * The month and year come as separate ints. Either one is 0 when its key is missing.
	 */
	@Expose
	@SerializedName("ReadMonth")
	private int readMonth;

	@Expose
	@SerializedName("ReadStatus")
	private int readStatus;

	@Expose
	@SerializedName("ReadYear")
	private int readYear;

	@Expose
	@SerializedName("UnderlineCount")
	private int underlineCount;

	public Reading() {
	}

	public Blog getBlog() {
		return blog;
	}

	public int getItemId() {
		return itemId;
	}

	public int getItemRank() {
		return itemRank;
	}

	public int getReadMonth() {
		return readMonth;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public int getReadYear() {
		return readYear;
	}

	public int getUnderlineCount() {
		return underlineCount;
	}

	public void setBlog(Blog blog) {
		this.blog = blog;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setItemRank(int itemRank) {
		this.itemRank = itemRank;
	}

	public void setReadMonth(int readMonth) {
		this.readMonth = readMonth;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public void setReadYear(int readYear) {
		this.readYear = readYear;
	}

	public void setUnderlineCount(int underlineCount) {
		this.underlineCount = underlineCount;
	}
}
