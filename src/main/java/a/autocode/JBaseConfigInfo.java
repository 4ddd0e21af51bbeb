package a.autocode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A port definition: where its beans go, and the request and response fields.
 */
public class JBaseConfigInfo {

	private int action;
	private String srcPath;
	private String beanPackage;
	private String beanName;
	private List<JBaseFieldInfo> reqList;
	private List<JBaseFieldInfo> rspList;

	/**
	 * Every top-level key of the definition, e.g. DEVUSER, the developer's name.
	 */
	public Map<String, Object> confMap = new HashMap<String, Object>();

	/**
	 * The bean's class name: beanName + type, e.g. UserLoginReq.
	 */
	public String getBeanTypeName(String type) {
		return beanName + type;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getSrcPath() {
		return srcPath;
	}

	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}

	public String getBeanPackage() {
		return beanPackage;
	}

	public void setBeanPackage(String beanPackage) {
		this.beanPackage = beanPackage;
	}

	public String getBeanName() {
		return beanName;
	}

	public List<JBaseFieldInfo> getReqList() {
		return reqList;
	}

	public List<JBaseFieldInfo> getRspList() {
		return rspList;
	}
}
