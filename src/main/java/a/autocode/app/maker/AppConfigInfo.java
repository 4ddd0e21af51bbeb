package a.autocode.app.maker;

import a.autocode.JBaseConfigInfo;

/**
 * A port definition of an app's interface, with the fields that its documents show.
 */
public class AppConfigInfo extends JBaseConfigInfo {

	private String beanDesc;
	private String refUrl;
	private String version;
	private String change;
	private String gdate;
	private String remark;

	public String getBeanDesc() {
		return beanDesc;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public String getVersion() {
		return version;
	}

	public String getChange() {
		return change;
	}

	public String getGdate() {
		return gdate;
	}

	public String getRemark() {
		return remark;
	}
}
