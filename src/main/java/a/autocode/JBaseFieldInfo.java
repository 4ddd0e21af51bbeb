/*
 * Describes one request or response field of a port and renders it three ways: a Java field
 * declaration, a Java getter and setter pair, and an Objective-C property. A List field takes its
 * item bean's name from the outer bean name, the Req or Rsp type and its own name. Its fieldList
 * holds the item's fields, which JBaseServiceMaker walks recursively to generate that item bean.
 */
package a.autocode;

import a.autocode.utils.QStringUtils;

import java.util.List;

/**
 * One field of a port's request or response; a List field holds its item's fields.
 */
public class JBaseFieldInfo {

	/**
	 * type is matched against these exactly and case-sensitively; any other value passes into the
	 * Java code as written and becomes id in Objective-C.
	 */
	public static final String TP_STRING = "String";
	public static final String TP_INT = "int";
	public static final String TP_LONG = "long";
	public static final String TP_DOUBLE = "double";
	public static final String TP_LIST = "List";

	private String name;
	private String type;
	private String chName;
	private String desc;
	private boolean required;
	/**
	 * The field's place in its list, 0 first.
	 */
	private int seqno;
	/**
	 * Read only when type is List; other types leave it unused.
	 */
	private List<JBaseFieldInfo> fieldList;

	/**
	 * The item bean of a List field: beanName + type + the field's name, e.g. UserLoginRspOrders.
	 */
	public String getItemBeanName(String beanName, String type) {
		return beanName + type + upFirstCase(name);
	}

	private String javaType(String beanName, String type) {
		// A List field named orders in bean UserLogin of type Rsp gives List<UserLoginRspOrders>;
		// a String field just gives String.
		return TP_LIST.equals(this.type) ? "List<" + getItemBeanName(beanName, type) + ">" : this.type;
	}

	/**
	 * The Java field declaration, a required field with @JDataRuleRequired above it.
	 */
	public String javaFieldString(String beanName, String type) {
		StringBuilder sb = new StringBuilder();
		// chName and desc go in as they are; a null one prints as the text null.
		sb.append("\t/**\n\t * ").append(chName).append(" : ").append(desc).append("\n\t */\n");
		if (required) {
			sb.append("\t@JDataRuleRequired\n");
		}
		sb.append("\tprivate ").append(javaType(beanName, type)).append(" ").append(name).append(";\n\n");
		return sb.toString();
	}

	/**
	 * The field's Java getter and setter.
	 */
	public String javaProtertyString(String beanName, String type) {
		String jtype = javaType(beanName, type);
		String upName = upFirstCase(name);
		// A field named userId of type long gives getUserId() returning long and setUserId(long
		// userId).
		return String.format("\tpublic %s get%s() {\n\t\treturn %s;\n\t}\n\n", jtype, upName, name)
				+ String.format("\tpublic void set%s(%s %s) {\n\t\tthis.%s = %s;\n\t}\n\n", upName, jtype, name, name, name);
	}

	/**
	 * The Objective-C @property declaration, without its ';'.
	 */
	public String appleFormat(String beanName, String type) {
		// The property lowers the first letter, while the Java code keeps name as written.
		String propName = QStringUtils.lowFirstCase(name);
		if (TP_STRING.equals(this.type)) {
			return "@property (nonatomic, copy) NSString *" + propName;
		} else if (TP_INT.equals(this.type)) {
			return "@property (nonatomic, assign) NSInteger " + propName;
		} else if (TP_LONG.equals(this.type)) {
			return "@property (nonatomic, assign) long long " + propName;
		} else if (TP_DOUBLE.equals(this.type)) {
			return "@property (nonatomic, assign) double " + propName;
		} else if (TP_LIST.equals(this.type)) {
			return "@property (nonatomic, strong) NSArray<" + getItemBeanName(beanName, type) + " *> *" + propName;
		}
		return "@property (nonatomic, strong) id " + propName;
	}

	/**
	 * str must be non-empty, since charAt(0) throws on an empty name.
	 */
	private static String upFirstCase(String str) {
		return Character.toUpperCase(str.charAt(0)) + str.substring(1);
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getChName() {
		return chName;
	}

	public String getDesc() {
		return desc;
	}

	public boolean isRequired() {
		return required;
	}

	public int getSeqno() {
		return seqno;
	}

	public void setSeqno(int seqno) {
		this.seqno = seqno;
	}

	public List<JBaseFieldInfo> getFieldList() {
		return fieldList;
	}
}
