package a.autocode;

/**
 * The bean being generated: its class name and how many fields it has.
 */
public class JCodeCallInfo {

	private String beanClazzName;
	private int fieldSize;

	public JCodeCallInfo(String beanClazzName, int fieldSize) {
		this.beanClazzName = beanClazzName;
		this.fieldSize = fieldSize;
	}

	public String getBeanClazzName() {
		return beanClazzName;
	}

	public int getFieldSize() {
		return fieldSize;
	}
}
