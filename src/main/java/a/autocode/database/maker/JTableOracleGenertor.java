/*
 * Builds Oracle DDL for one table by reusing the MySQL generator's statement builders and
 * overriding the type mapping, the ALTER form and the comment hooks. Inline comments are turned
 * off, so a caller needs showCommentSql to get them.
 */
package a.autocode.database.maker;

import a.autocode.database.JTableColumnInfo;
import a.autocode.database.JTableInfo;
import a.autocode.utils.QStringUtils;

/**
 * Oracle statements of one table: the MySQL generator's statements with Oracle's types, and the
 * comments as COMMENT ON statements of their own.
 */
public class JTableOracleGenertor extends JTableMySqlGenertor {

	public JTableOracleGenertor(JTableInfo tableInfo) {
		super(tableInfo);
	}

	/**
	 * One statement per non-empty comment, the table's first; empty when nothing has a comment.
	 */
	public String showCommentSql() {
		StringBuilder sb = new StringBuilder();
		if (QStringUtils.isNotEmpty(tableInfo.getComment())) {
			sb.append(String.format("COMMENT ON TABLE %s IS %s;\n", tableInfo.getName(), quote(tableInfo.getComment())));
		}
		for (JTableColumnInfo column : tableInfo.getColumns()) {
			if (QStringUtils.isNotEmpty(column.getComment())) {
				sb.append(String.format("COMMENT ON COLUMN %s.%s IS %s;\n", tableInfo.getName(), column.getName(),
						quote(column.getComment())));
			}
		}
		return sb.toString();
	}

	@Override
	public String showFieldUpdateSql() {
		// Oracle wraps the column spec in parentheses, e.g. ALTER TABLE t MODIFY (name
		// VARCHAR2(32) NOT NULL);
		return String.format("ALTER TABLE %s MODIFY (%s);\n", tableInfo.getName(), columnSql(lastColumn()));
	}

	@Override
	protected String columnCommentSql(JTableColumnInfo column) {
		return "";
	}

	@Override
	protected String tableCommentSql() {
		return "";
	}

	@Override
	protected String columnType(JTableColumnInfo column) {
		String type = column.getType();
		if ("varchar".equals(type)) {
			return "VARCHAR2(" + column.getLength() + ")";
		} else if ("int".equals(type)) {
			return "NUMBER(10)";
		} else if ("bigint".equals(type)) {
			return "NUMBER(19)";
		} else if ("decimal".equals(type)) {
			// decimal length 10,2 gives NUMBER(10,2).
			return "NUMBER(" + column.getLength() + ")";
		} else if ("datetime".equals(type)) {
			return "DATE";
		} else if ("text".equals(type)) {
			return "CLOB";
		}
		// char and any other type fall back to the MySQL form, e.g. char with length 4 gives
		// CHAR(4).
		return super.columnType(column);
	}
}
