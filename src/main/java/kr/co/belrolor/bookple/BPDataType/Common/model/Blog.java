/*
 * Gson model for a blog author's profile: the customer key, face image and nickname are read from
 * the JSON keys given in @SerializedName. Reading embeds one of these under its "Blog" key, and
 * Serializable lets it travel with Reading.
 */
package kr.co.belrolor.bookple.BPDataType.Common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Blog implements Serializable {
	/**
	 * The JSON key is "Custkey" with a lowercase k, unlike the other capitalised keys. The match
	 * is exact, so changing the case would leave this field null.
	 */
	@Expose
	@SerializedName("Custkey")
	private String custKey;

	@Expose
	@SerializedName("FaceImage")
	private String faceImage;

	@Expose
	@SerializedName("NickName")
	private String nickName;

	public Blog() {
	}

	public String getCustKey() {
		return custKey;
	}

	public String getFaceImage() {
		return faceImage;
	}

	public String getNickName() {
		return nickName;
	}

	public void setCustKey(String custKey) {
		this.custKey = custKey;
	}

	public void setFaceImage(String faceImage) {
		this.faceImage = faceImage;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
