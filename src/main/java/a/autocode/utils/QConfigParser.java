/*
 * Reads a text configuration file into a String-to-String map and resolves $(key) placeholders
 * against other entries. The constructor's type code picks one of three parsing modes; doParse()
 * returns the map, and doParse(Class) copies matching entries into the same-named fields of a new
 * object by reflection. Plain key-value files are read line by line, and TYPE_PROPERTIES files go
 * through java.util.Properties; both paths end in the map form of replaceHolder. A separate static
 * replaceHolder resolves placeholders between the String fields of an existing object.
 */
package a.autocode.utils;

import a.autocode.JBaseConfigInfo;
import a.autocode.KAutoCode;
import a.autocode.database.JTableBaseConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class QConfigParser {
	public final static int TYPE_PROPERTIES = 1;  //parse file by Properties, map value spot with $(xxxxxxxxx)
	public final static int TYPE_AT_KEYVALUE = 2; //parse key value with keyword '@'
	public final static int TYPE_KEYVALUE = 3;    //parse key value from file, support $(waitkey):map value spot with $(xxxxxxxxx)

	/**
	 * Mode code set by the constructor; any value other than the three constants makes doParse()
	 * log an error and return null.
	 */
	private int TYPE = 0;

	private String confPath;
	private String charset;

	/**
	 * Used only in TYPE_AT_KEYVALUE mode: lines not starting with it are skipped, and it is cut
	 * off before the line is split.
	 */
	private String lineKey = "@";

	/**
	 * Holds the last map built by doParse(Class); in TYPE_PROPERTIES mode doParse() returns it
	 * unchanged when the file cannot be loaded, so it may be empty.
	 */
	private Map<String, String> paraMap = new HashMap<String, String>();
	
	public QConfigParser(int type, String cpath, String chset){
		TYPE       = type;
		confPath      = cpath;
		charset = chset;
	}

	/**
	 * 解析配置为clazz指定的类型
	 * @param clazz
	 * @return
	 */
	public <T> T doParse(Class<T> clazz){
		paraMap = doParse();
		try {
			// newInstance needs an accessible no-argument constructor; a failure here or in a
			// field write is printed and the method returns null.
			T obj = clazz.newInstance();
			
			// Only fields declared on clazz itself are filled, not inherited ones, and each is
			// matched by its exact name against the map keys.
			Field[] fds = clazz.getDeclaredFields();
			for(int i=0; i<fds.length; i++){
				Field fd = fds[i];
				
				String value = paraMap.get(fd.getName());
				if(value == null){
					continue;
				}
				
				// Only String, int, long, double and boolean fields are set, and fields of other
				// types keep their defaults. A number that does not parse throws
				// NumberFormatException to the caller. For example, the entry "port=8080" sets an
				// int field named port to 8080.
				String type = fd.getType().getName();
				fd.setAccessible(true);
				if("java.lang.String".equals(type)){
					fd.set(obj, value);
				}else if("int".equals(type)){
					fd.set(obj, Integer.parseInt(value));
				}else if("long".equals(type)){
					fd.set(obj, Long.parseLong(value));
				}else if("double".equals(type)){
					fd.set(obj, Double.parseDouble(value));
				}else if("boolean".equals(type)){
					fd.set(obj, Boolean.parseBoolean(value));
				}
			}
			
			return obj;
		} catch (InstantiationException e) {
			e.printStackTrace();
			
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * 解析配置文件
	 * @return
	 */
	public Map<String, String> doParse(){
		switch(TYPE){
		case TYPE_PROPERTIES:
			Properties prop = parseProperties(confPath, charset);
			if(prop != null){
				return cnvProperties2Map(prop);
			}

			return paraMap;

		case TYPE_AT_KEYVALUE:
			return parseKeyValue(confPath, charset, lineKey);

		case TYPE_KEYVALUE:
			return parseKeyValue(confPath, charset);

		default:
			QLogUtils.log_err("config type error:%d",TYPE);
			return null;
		}
	}


	/**
	 * 
	 * 解析配置文件，无特别的标记
	 * 
	 * @param confPath
	 * @param charset
	 * @return
	 */
	public static Map<String, String> parseKeyValue(String confPath, String charset){
		return parseKeyValue(confPath,charset,null);
	}

	/**
	 * 
	 * 
	 * 解析配置文件，可指定行前缀
	 * 
	 * @param confPath
	 * @param charset
	 * @param linePrefix  字符串为空时，表示从每行解析
	 * @return
	 */
	public static Map<String, String> parseKeyValue(String confPath, String charset, String linePrefix){

		Map<String, String> paraMap = new HashMap<String, String>();

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(QFileUtils.loadFileStream(confPath), charset));

			String line;
			while ((line = reader.readLine()) != null) {

				// Example with prefix "@": the line "  @name = a=b " trims to "@name = a=b", loses
				// its "@", and splits into key "name" and value "a=b".
				line = line.trim();
				if(QStringUtils.isEmpty(line)){
					continue;
				}

				// The '#' test runs before the prefix check, so "#@x=1" is skipped in both modes.
				if(line.charAt(0) == '#'){
					continue;
				}

				if(QStringUtils.isNotEmpty(linePrefix)) {
					if(!line.startsWith(linePrefix)){
						continue;
					}

					line = line.substring(linePrefix.length());
				}

				// split only at the first '=', so values may contain '='
				String[] parts = line.split("=", 2);
				if (parts.length > 1) {
					paraMap.put(parts[0].trim(), parts[1].trim());
				}else{
					// A line without '=' becomes a key with an empty value; when a key repeats,
					// the value from its last line is kept.
					paraMap.put(parts[0].trim(), "");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();

			throw new RuntimeException(e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Placeholders are resolved only after the whole file is read, so an entry may refer to a
		// key defined further down.
		return replaceHolder(paraMap);
	}

	/**
	 * 解析配置文件
	 * 
	 * @param proPath
	 * @param charset
	 * 
	 * @return
	 */
	public static Properties parseProperties(String proPath, String charset){
		InputStream inStream = null;

		Properties prop = new Properties();
		try {
			inStream = QFileUtils.loadFileStream(proPath);

			prop.load(new InputStreamReader(inStream, charset));
		} catch (IOException e) {
			e.printStackTrace();
			// Returns null if loading fails or if closing the stream fails.
			return null;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		}

		return prop;
	}

	/**
	 * 
	 * @param prop
	 * @return
	 */
	public Map<String, String> cnvProperties2Map(Properties prop){
		Map<String, String> paraMap = new HashMap<String, String>();

		for(Object key:prop.keySet()){
			// Keys are cast to String, so a Properties object holding keys of other types throws
			// ClassCastException here.
			String key1 = (String)key;
			paraMap.put(key1.trim(), prop.getProperty(key1, "").trim());  //提前去除两边的空格
		}

		return replaceHolder(paraMap);
	}

	/**
	 * replace $(xxxxx) in String fields with the value of the named field
	 */
	public static <T> T replaceHolder(T obj) {
		Class clazz=obj.getClass(); 

		Field[] fds = clazz.getDeclaredFields();
		for(int i=0; i<fds.length; i++){
			Field fd = fds[i];

			if(!"java.lang.String".equals(fd.getType().getName())){
				continue;
			}

			// Modifier.toString must equal a single access word, so static, final or
			// package-private String fields are skipped.
			String modifier = Modifier.toString(fd.getModifiers());
			if(!modifier.equals("public") && !modifier.equals("private") && !modifier.equals("protected")){
				continue;
			}

			String rawValue = "";
			fd.setAccessible(true);

			try {
				rawValue = (String) fd.get(obj);
				if(QStringUtils.isEmpty(rawValue)){
					continue;
				}

				// Each pass looks up the first remaining $(name), reads the String field with that
				// name and replaces every occurrence; the loop stops when none are left and writes
				// the result back. Example: with srcPath "/user/home/demo/", the value
				// "/ROOT/$(srcPath)/x" becomes "/ROOT//user/home/demo//x".
				do{
					String rpKey = findHolderKeyWord(rawValue);
					if(rpKey == null){
						fd.set(obj, rawValue);
						break;
					}

					Field rpField = clazz.getDeclaredField(rpKey);
					if(rpField == null){
						continue;
					}

					rpField.setAccessible(true);

					String rpValue = (String) rpField.get(obj);
					if(QStringUtils.isEmpty(rpValue)){
						rpValue = "";
					}

					rawValue = replaceHolderKeyWord(rawValue, rpKey, rpValue);

				}while(true);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				// Any reflective failure, including a placeholder that names no declared field,
				// makes the whole call return null.
				return null;

			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return null;
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				return null;
			} catch (SecurityException e) {
				e.printStackTrace();
				return null;
			}
		}

		return obj;
	}

	//replace $(xxxxx) value
	private static Map<String, String> replaceHolder(Map<String, String> rpMap){

		// Values are rewritten in place during the iteration, which is allowed because put only
		// replaces values of keys that already exist. After each substitution the value is
		// searched again, so substituted text containing $(name) is resolved too. Example: a=x,
		// b=$(a)/y, c=$(b)/z gives c = x/y/z.
		for(String key:rpMap.keySet()){
			String value = rpMap.get(key);
			do{
				String rpKey = findHolderKeyWord(value);
				if(rpKey == null){
					rpMap.put(key, value);

					break;
				}

				// An undefined key stands for an empty value.
				String rpValue = rpMap.get(rpKey);				
				value = replaceHolderKeyWord(value, rpKey, rpValue == null ? "" : rpValue);

			}while(true);
		}

		return rpMap;
	}

	/**
	 * Returns the text between the first "$(" and the next ')' after it, so "a$(k)b" gives "k" and
	 * "$()" gives an empty key. An unclosed "$(" gives null, and the value is left as it is.
	 */
	public static String findHolderKeyWord(String rawValue){
		final String startWord = "$(";

		int startIndex = rawValue.indexOf(startWord);
		if(startIndex == -1){
			return null;
		}

		int endIndex = rawValue.indexOf(')', startIndex);
		if(endIndex == -1){
			return null;
		}

		return rawValue.substring(startIndex+startWord.length(), endIndex);
	}

	public static String replaceHolderKeyWord(String rawValue, String keyWord, String realValue){
		// This is a literal replace, not a regex one, and it changes every occurrence of the
		// placeholder.
		return rawValue.replace("$(" + keyWord + ")", realValue);
	}

	/**
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Demonstration: parses a classpath configuration, logs the declared fields of
		// JBaseConfigInfo, then resolves $(srcPath) in a hand-built object and logs it as JSON.
		String path = "classpath:a/autocode/amain/database/table_autocode.conf";

		QConfigParser parser = new QConfigParser(TYPE_KEYVALUE, path, KAutoCode.charset_def);		

		parser.doParse();

		JTableBaseConfig config = parser.doParse(JTableBaseConfig.class);

		Field[] fds = JBaseConfigInfo.class.getDeclaredFields();
		for(int i=0; i<fds.length; i++){
			Field fd = fds[i];
			
			QLogUtils.log("%d|%s|%s|[%s]", i, fd.getType().getName(), fd.getName(), Modifier.toString(fd.getModifiers()));
		}
		
		JBaseConfigInfo cfg = new JBaseConfigInfo();
		cfg.setAction(1);
		cfg.setSrcPath("/user/home/demo/");
		
		cfg.setBeanPackage("/ROOT/$(srcPath)/a/autocode/mypack");
		
		cfg = QConfigParser.replaceHolder(cfg);
		
		QLogUtils.log(QJsonCoder.toJsonString(cfg));
	}

}
