/*
 * Builds MySQL DDL text for one JTableInfo. It produces a CREATE TABLE with inline column and
 * table comments and a primary key clause, CREATE INDEX statements for UK and IDX columns, and an
 * ALTER TABLE for the last column. Each column's text comes from columnSql, which the Oracle
 * subclass reuses by overriding columnType, the comment hooks and the ALTER form.
 */
package a.autocode.database.maker;

import a.autocode.database.JTableColumnInfo;
import a.autocode.database.JTableInfo;
import a.autocode.utils.QStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MySQL statements of one table: create with inline comments, indexes and a column update.
 */
public class JTableMySqlGenertor {

	protected JTableInfo tableInfo;

	public JTableMySqlGenertor(JTableInfo tableInfo) {
		this.tableInfo = tableInfo;
	}

	public String showCreateSql() {
		List<String> lines = new ArrayList<String>();
		// Every PK column joins one composite key in sheet order, e.g. id and tenant_id give
		// PRIMARY KEY (id, tenant_id).
		List<String> pkNames = new ArrayList<String>();
		for (JTableColumnInfo column : tableInfo.getColumns()) {
			lines.add("\t" + columnSql(column));
			if (JTableColumnInfo.KEY_PK.equals(column.getKey())) {
				pkNames.add(column.getName());
			}
		}
		if (!pkNames.isEmpty()) {
			lines.add("\tPRIMARY KEY (" + String.join(", ", pkNames) + ")");
		}
		// The table comment sits after the closing parenthesis, e.g. ) COMMENT='users';
		return "CREATE TABLE " + tableInfo.getName() + " (\n" + String.join(",\n", lines) + "\n)" + tableCommentSql() + ";\n";
	}

	/**
	 * CREATE UNIQUE INDEX for UK columns and CREATE INDEX for IDX columns; empty when there are none.
	 */
	public String showIndexSql() {
		StringBuilder sb = new StringBuilder();
		String table = tableInfo.getName();
		for (JTableColumnInfo column : tableInfo.getColumns()) {
			if (JTableColumnInfo.KEY_UK.equals(column.getKey())) {
				// Index names join table and column, e.g. table user with column mobile gives
				// uk_user_mobile.
				sb.append(String.format("CREATE UNIQUE INDEX uk_%s_%s ON %s (%s);\n", table, column.getName(), table, column.getName()));
			} else if (JTableColumnInfo.KEY_IDX.equals(column.getKey())) {
				sb.append(String.format("CREATE INDEX idx_%s_%s ON %s (%s);\n", table, column.getName(), table, column.getName()));
			}
		}
		return sb.toString();
	}

	/**
	 * ALTER TABLE ... MODIFY the table's last column, as the create writes it.
	 */
	public String showFieldUpdateSql() {
		return String.format("ALTER TABLE %s MODIFY %s;\n", tableInfo.getName(), columnSql(lastColumn()));
	}

	protected JTableColumnInfo lastColumn() {
		List<JTableColumnInfo> columns = tableInfo.getColumns();
		// The table must have at least one column, since an empty list makes get(-1) throw.
		return columns.get(columns.size() - 1);
	}

	protected String columnSql(JTableColumnInfo column) {
		StringBuilder sb = new StringBuilder();
		// Parts go in the order name, type, DEFAULT, NOT NULL, COMMENT; nullable columns get no
		// NULL keyword.
		sb.append(column.getName()).append(" ").append(columnType(column));
		if (QStringUtils.isNotEmpty(column.getDefValue())) {
			sb.append(" DEFAULT ").append(defaultSql(column));
		}
		if (!column.isNullable()) {
			sb.append(" NOT NULL");
		}
		return sb.append(columnCommentSql(column)).toString();
	}

	protected String columnCommentSql(JTableColumnInfo column) {
		return QStringUtils.isEmpty(column.getComment()) ? "" : " COMMENT " + quote(column.getComment());
	}

	protected String tableCommentSql() {
		return QStringUtils.isEmpty(tableInfo.getComment()) ? "" : " COMMENT=" + quote(tableInfo.getComment());
	}

	protected String columnType(JTableColumnInfo column) {
		String type = column.getType();
		// These types drop any length, and other types with no length also print bare; e.g.
		// decimal with length 10,2 gives DECIMAL(10,2), while varchar with none gives VARCHAR.
		if ("int".equals(type) || "bigint".equals(type) || "datetime".equals(type) || "text".equals(type)
				|| QStringUtils.isEmpty(column.getLength())) {
			return type.toUpperCase();
		}
		return type.toUpperCase() + "(" + column.getLength() + ")";
	}

	/**
	 * Defaults of character columns are quoted; others, numbers or functions, stay as written.
	 */
	protected String defaultSql(JTableColumnInfo column) {
		String type = column.getType();
		if ("varchar".equals(type) || "char".equals(type) || "text".equals(type)) {
			// e.g. varchar default abc gives 'abc', while datetime default CURRENT_TIMESTAMP stays
			// unquoted.
			return quote(column.getDefValue());
		}
		return column.getDefValue();
	}

	/**
	 * A SQL string literal, its quotes doubled.
	 */
	protected static String quote(String text) {
		// e.g. O'Brien becomes 'O''Brien'.
		return "'" + text.replace("'", "''") + "'";
	}
}
