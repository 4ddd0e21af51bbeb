package a.autocode.database.maker;

import a.autocode.database.JTableColumnInfo;
import a.autocode.database.JTableInfo;
import a.autocode.database.JTableUtils;
import a.autocode.utils.QStringUtils;

/**
 * Setter code that fills the model of one table, a column a line.
 */
public class JTableMethodGenerator {

	private JTableInfo tableConfig;

	/**
	 * e.g. jn_device_auth gives "JnDeviceAuth jnDeviceAuth = new JnDeviceAuth();" and then
	 * "jnDeviceAuth.setDeviceId(null);" with the column's comment behind it.
	 */
	public String showSetCode() {
		String clazzName = JTableUtils.cnvUnderLine2Hump(tableConfig.getName());
		String objName = QStringUtils.lowFirstCase(clazzName);
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("\t%s %s = new %s();\n", clazzName, objName, clazzName));
		for (JTableColumnInfo column : tableConfig.getColumns()) {
			sb.append(String.format("\t%s.set%s(null);\t\t//%s\n", objName, JTableUtils.cnvUnderLine2Hump(column.getName()),
					column.getComment()));
		}
		return sb.toString();
	}

	public JTableInfo getTableConfig() {
		return tableConfig;
	}

	public void setTableConfig(JTableInfo tableConfig) {
		this.tableConfig = tableConfig;
	}
}
