package a.autocode.database;

/**
 * One column row of a table sheet.
 */
public class JTableColumnInfo {

	public static final String KEY_PK = "PK";
	public static final String KEY_UK = "UK";
	public static final String KEY_IDX = "IDX";

	private String name;
	/**
	 * varchar, char, int, bigint, decimal, datetime or text.
	 */
	private String type;
	/**
	 * The length, or "precision,scale" for decimal.
	 */
	private String length;
	private boolean nullable;
	private String defValue;
	/**
	 * PK, UK, IDX or empty.
	 */
	private String key;
	private String comment;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public String getDefValue() {
		return defValue;
	}

	public void setDefValue(String defValue) {
		this.defValue = defValue;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
