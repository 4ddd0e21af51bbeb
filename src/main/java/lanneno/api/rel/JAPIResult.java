package lanneno.api.rel;

/**
 * What a handler returns: a code, "0000" on success, a message and the data for the view.
 */
public class JAPIResult {

	public static final String CODE_SUCCESS = "0000";

	public String retCode = CODE_SUCCESS;
	public String retMsg = "";
	private Object retData;

	public JAPIResult() {
	}

	public JAPIResult(Object retData) {
		this.retData = retData;
	}

	public JAPIResult fail(String code, String msg) {
		this.retCode = code;
		this.retMsg = msg;
		return this;
	}

	public boolean isSuccess() {
		return CODE_SUCCESS.equals(retCode);
	}

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public Object getRetData() {
		return retData;
	}
}
