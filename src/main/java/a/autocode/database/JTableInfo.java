/*
 * One table as read from a sheet, plus an sqlOutDir value that is stored as given.
 */
package a.autocode.database;

import java.util.ArrayList;
import java.util.List;

/**
 * One table read from a sheet: its name, comment and columns in sheet order.
 */
public class JTableInfo {

	private String name;
	private String comment;
	/**
	 * Created empty and returned live by getColumns, with no setter, so callers such as the sheet
	 * parser add columns straight into it.
	 */
	private List<JTableColumnInfo> columns = new ArrayList<JTableColumnInfo>();
	private String sqlOutDir;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public List<JTableColumnInfo> getColumns() {
		return columns;
	}

	public String getSqlOutDir() {
		return sqlOutDir;
	}

	public void setSqlOutDir(String sqlOutDir) {
		this.sqlOutDir = sqlOutDir;
	}
}
