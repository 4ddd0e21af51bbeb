package a.autocode;

import a.autocode.database.KTableTempl;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QJsonCoder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the bean makers: parses a port definition and fills a bean template for each of its
 * beans, list items included.
 */
public class JBaseServiceMaker {

	public static final String PL_BEAN_FIELDS = "__BEAN_FIELDS__";
	public static final String PL_BEAN_PROPS = "__BEAN_PROPS__";
	public static final String PL_GETTERS_GRP = "__GETTERS_GRP__";
	public static final String PL_SETTERS_GRP = "__SETTERS_GRP__";

	/**
	 * The parsed definition; a subclass puts a new instance of its own config class here before it
	 * parses.
	 */
	public JBaseConfigInfo config = new JBaseConfigInfo();
	protected String confFile;
	protected String charset;
	protected JCodeCallStack callStack = new JCodeCallStack();
	/**
	 * Counts the list items generated, so that each gets its own variable names.
	 */
	protected int listSeq = 0;

	public JBaseServiceMaker(String confFile, String charset) {
		this.confFile = confFile;
		this.charset = charset;
	}

	/**
	 * Parses the JSON definition into config's own class, and each top-level key into confMap.
	 */
	public void parseConfFile(String confFile) throws IOException {
		String json = QFileUtils.readFileString(confFile, charset);
		if (json == null) {
			throw new FileNotFoundException(confFile);
		}
		config = QJsonCoder.fromJsonString(json, config.getClass());
		config.confMap = QJsonCoder.fromJsonString(json, Map.class);
	}

	/**
	 * The Java field declaration and its getter and setter.
	 */
	protected Map<String, String> getTempKeyValue(JBaseFieldInfo field, String beanName, String type) {
		Map<String, String> valMap = new HashMap<String, String>();
		valMap.put(PL_BEAN_FIELDS, field.javaFieldString(beanName, type));
		valMap.put(PL_BEAN_PROPS, field.javaProtertyString(beanName, type));
		return valMap;
	}

	protected Map<String, String> getPlaceHolderValues(JBaseFieldInfo field, String beanName, String type, int level) {
		return getTempKeyValue(field, beanName, type);
	}

	/**
	 * Fills the template for one bean and adds it to saveList, after the item beans of its List
	 * fields. __BEAN_PACKAGE__ stays for the caller to fill.
	 */
	protected void genTheBeanInfo(int level, String beanName, String type, String beanTypeName, String template,
			List<JBaseFieldInfo> fieldList, List<JBeanSaveInfo> saveList) {
		int fieldSize = fieldList == null ? 0 : fieldList.size();
		callStack.push(new JCodeCallInfo(beanTypeName, fieldSize));

		Map<String, StringBuilder> groups = new LinkedHashMap<String, StringBuilder>();
		for (String holder : new String[] {PL_BEAN_FIELDS, PL_BEAN_PROPS, PL_GETTERS_GRP, PL_SETTERS_GRP}) {
			groups.put(holder, new StringBuilder());
		}
		for (int i = 0; i < fieldSize; i++) {
			JBaseFieldInfo field = fieldList.get(i);
			field.setSeqno(i);
			for (Map.Entry<String, String> entry : getPlaceHolderValues(field, beanName, type, level).entrySet()) {
				// "+" is the default of a group that this field adds nothing to.
				if (!"+".equals(entry.getValue()) && groups.containsKey(entry.getKey())) {
					groups.get(entry.getKey()).append(entry.getValue());
				}
			}
			if (JBaseFieldInfo.TP_LIST.equals(field.getType())) {
				listSeq++;
				genTheBeanInfo(level + 1, beanName, type, field.getItemBeanName(beanName, type), template,
						field.getFieldList(), saveList);
			}
		}

		String code = template;
		for (Map.Entry<String, StringBuilder> entry : groups.entrySet()) {
			code = code.replace(entry.getKey(), entry.getValue().toString());
		}
		code = code.replace(KTableTempl.BEAN_NAME, beanTypeName);
		saveList.add(new JBeanSaveInfo(beanTypeName, type, code));
		callStack.pop();
	}
}
