/*
 * Plain holder for the common request values: uid, token, partner code, API version, version and
 * lcustkey. It has no Gson annotations and is not Serializable. Callers fill it through setters,
 * and some getter names (getUID, getLCustkey) differ in case from their fields.
 */
package kr.co.belrolor.bookple.BPDataType.Common.model;

public class EssentialParams {

	private String uid;

	private String token;

	/**
	 * Unlike the String fields, this int starts at 0 rather than null. A partner code that was
	 * never set therefore can't be told apart from an explicit 0.
	 */
	private int PartnerCode; // 제휴 코드

	private String apiVersion;

	private String version;

	private String lcustkey;

	public EssentialParams() {

	}

	public String getApiVersion() {
		return apiVersion;
	}

	public String getLCustkey() {
		return lcustkey;
	}

	public int getPartnerCode() {
		return PartnerCode;
	}

	public String getToken() {
		return token;
	}

	public String getUID() {
		return uid;
	}

	public String getVersion() {
		return version;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public void setLCustkey(String lcustkey) {
		this.lcustkey = lcustkey;
	}

	public void setPartnerCode(int partnerCode) {
		PartnerCode = partnerCode;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
