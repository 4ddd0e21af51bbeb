package a.autocode;

/**
 * One generated bean: its class name, Req or Rsp, and its code.
 */
public class JBeanSaveInfo {

	private String beanName;
	private String beanType;
	private String beanEntity;

	public JBeanSaveInfo(String beanName, String beanType, String beanEntity) {
		this.beanName = beanName;
		this.beanType = beanType;
		this.beanEntity = beanEntity;
	}

	public String getBeanName() {
		return beanName;
	}

	public String getBeanType() {
		return beanType;
	}

	public String getBeanEntity() {
		return beanEntity;
	}
}
