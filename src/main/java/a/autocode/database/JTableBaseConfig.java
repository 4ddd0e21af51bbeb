/*
 * Holds the table tools' settings: the workbook folder, the SQL and service output folders, the
 * service package and the two service template paths. Each value is stored and returned exactly as
 * given, with no check and no default, so a key that is never set stays null.
 */
package a.autocode.database;

/**
 * Settings of the table tools, filled from table_autocode.conf by key name.
 */
public class JTableBaseConfig {

	/**
	 * Folder of the workbooks; joined to the workbook's name with no separator.
	 */
	private String excelDir;
	private String sqlOutDir;
	private String serviceOutDir;
	private String servicePkg;
	private String tmplServicePath;
	private String tmplServiceImplPath;

	public String getExcelDir() {
		return excelDir;
	}

	public void setExcelDir(String excelDir) {
		this.excelDir = excelDir;
	}

	public String getSqlOutDir() {
		return sqlOutDir;
	}

	public void setSqlOutDir(String sqlOutDir) {
		this.sqlOutDir = sqlOutDir;
	}

	public String getServiceOutDir() {
		return serviceOutDir;
	}

	public void setServiceOutDir(String serviceOutDir) {
		this.serviceOutDir = serviceOutDir;
	}

	public String getServicePkg() {
		return servicePkg;
	}

	public void setServicePkg(String servicePkg) {
		this.servicePkg = servicePkg;
	}

	public String getTmplServicePath() {
		return tmplServicePath;
	}

	public void setTmplServicePath(String tmplServicePath) {
		this.tmplServicePath = tmplServicePath;
	}

	public String getTmplServiceImplPath() {
		return tmplServiceImplPath;
	}

	public void setTmplServiceImplPath(String tmplServiceImplPath) {
		this.tmplServiceImplPath = tmplServiceImplPath;
	}
}
