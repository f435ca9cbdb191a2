/*
 * Gson model for a server reply, holding the integer "Result" and the "ErrMsg" text. result falls
 * back to 0 and errMsg to null when their keys are absent.
 */
package kr.co.belrolor.bookple.BPDataType.Common.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultResponse {
	@Expose
	@SerializedName("ErrMsg")
	private String errMsg;

	@Expose
	@SerializedName("Result")
	private int result;

	public ResultResponse() {
	}

	public String getErrMsg() {
		return errMsg;
	}

	public int getResult() {
		return result;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
