/*
 * Gson model for one underline entry: paper, group and foreign-key ids, a link, a message, a type
 * and a page value. getPartPageNo is the only getter that changes data: it cleans the page text on
 * every read and leaves the stored value as it was.
 */
package kr.co.belrolor.bookple.BPDataType.Common.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Underline implements Serializable {

	@Expose
	@SerializedName("PaperId")
	private int paperId;

	@Expose
	@SerializedName("PartFkId")
	private int partFkId;

	@Expose
	@SerializedName("PartGroupId")
	private int partGroupId;

	@Expose
	@SerializedName("PartLink")
	private String partLink;

	@Expose
	@SerializedName("PartMsg")
	private String partMsg;

	/**
	 * The JSON key is "PartOpt1", but the value is kept and read as the page number.
	 */
	@Expose
	@SerializedName("PartOpt1")
	private String partPageNo;

	@Expose
	@SerializedName("PartType")
	private int partType;

	public Underline() {
	}

	public int getPaperId() {
		return paperId;
	}

	public int getPartFkId() {
		return partFkId;
	}

	public int getPartGroupId() {
		return partGroupId;
	}

	public String getPartLink() {
		return partLink;
	}

	public String getPartMsg() {
		return partMsg;
	}

	/**
	 * Removes every non-digit character each time it is called. For example, "p. 12" becomes "12",
	 * and "ab" becomes an empty string. A null or empty value is returned unchanged, because
	 * TextUtils.isEmpty accepts null.
	 */
	public String getPartPageNo() {
		String str = partPageNo;

		if(!TextUtils.isEmpty(str))
			str = str.replaceAll("[^0-9]", "");

		return str;
	}

	public int getPartType() {
		return partType;
	}

	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public void setPartFkId(int partFkId) {
		this.partFkId = partFkId;
	}

	public void setPartGroupId(int partGroupId) {
		this.partGroupId = partGroupId;
	}

	public void setPartLink(String partLink) {
		this.partLink = partLink;
	}

	public void setPartMsg(String partMsg) {
		this.partMsg = partMsg;
	}

	/**
	 * Stores the raw text. Any cleaning happens only when getPartPageNo reads it.
	 */
	public void setPartPageNo(String partPageNo) {
		this.partPageNo = partPageNo;
	}

	public void setPartType(int partType) {
		this.partType = partType;
	}
}
