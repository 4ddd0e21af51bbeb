package a.autocode.database;

/**
 * Placeholders of the code templates.
 */
public class KTableTempl {

	public static final String BEAN_NAME = "__BEAN_NAME__";
	public static final String BEAN_PACKAGE = "__BEAN_PACKAGE__";
}
