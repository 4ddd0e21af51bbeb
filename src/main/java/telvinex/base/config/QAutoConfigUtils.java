/*
 * Reads settings from a properties file under classpath:z/sys/conf. Each getter builds a new
 * parser and reads the file again, so edits to the file show on the next call. User templates are
 * read from the same directory as plain text.
 */
package telvinex.base.config;

import a.autocode.KAutoCode;
import a.autocode.utils.QConfigParser;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.util.Map;

public class QAutoConfigUtils {
	/**
	 * Keys in the properties file; the servlet turns the API on only when "api_on" is exactly
	 * "yes".
	 */
	public static String K_API_ON = "api_on";
	public static String K_JAVA_PACKAGE = "java_package";
	public static String K_BLACK_LIST = "black_list";
	public static String K_TDATA_DIR = "test_data_dir";
	public static String K_AUTO_CHARSET = "auto_charset";

	private static String AUTO_CONFIG_CHARSET = "UTF-8";

	public static final String CFG_AUTO_PATH_DIR = "classpath:z/sys/conf";

	private static final String CONFIG_PATH = String.format("%s/%s", CFG_AUTO_PATH_DIR,
			"sys_autocode_conf.properties");

	private static final String USER_TMPL_PATH = String.format("%s/%s", CFG_AUTO_PATH_DIR,
			"user_info_template.txt");

	private static Map<String, String> configMap = null;

	/**
	 * A missing or empty charset setting falls back to UTF-8, and the chosen value is logged on
	 * every call.
	 */
	public static String getDefaultCharset(){
		String charset = QAutoConfigUtils.getString(QAutoConfigUtils.K_AUTO_CHARSET);
		if(QStringUtils.isEmpty(charset)){
			charset = "UTF-8";
		}
		QLogUtils.log("__AUTO_DEFAULT_CHARSET__:%s", charset);
		return charset;
	}

	/**
	 * Only "true", in any letter case, gives true; a missing key gives false.
	 */
	public static boolean getBoolean(String key) {
		QConfigParser parser = new QConfigParser(QConfigParser.TYPE_PROPERTIES, CONFIG_PATH, AUTO_CONFIG_CHARSET);
		Map<String, String> paraMap = parser.doParse();

		return "true".equalsIgnoreCase(paraMap.get(key));
	}

	public static String getString(String key) {
		QConfigParser parser = new QConfigParser(QConfigParser.TYPE_PROPERTIES, CONFIG_PATH, AUTO_CONFIG_CHARSET);
		Map<String, String> paraMap = parser.doParse();

		return paraMap.get(key);
	}

	public static Map<String, String> getParameterMap() {
		QConfigParser parser = new QConfigParser(QConfigParser.TYPE_PROPERTIES, CONFIG_PATH, AUTO_CONFIG_CHARSET);
		Map<String, String> paraMap = parser.doParse();

		return paraMap;
	}
	
	/**
	 * An empty name reads the default template; a name such as "admin" reads
	 * "classpath:z/sys/conf/admin.txt".
	 */
	public static String getUserTmpl(String userName){
		if(QStringUtils.isEmpty(userName)){
			return QFileUtils.readFileString(USER_TMPL_PATH, KAutoCode.charset_def);
		}else{
			return QFileUtils.readFileString(String.format("%s/%s.txt", CFG_AUTO_PATH_DIR, userName), KAutoCode.charset_def);
		}
	}
}
