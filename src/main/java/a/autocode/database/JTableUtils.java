/*
 * Static helpers for the table tools: turning underscore names into class-style names, and filling
 * a template file's placeholders.
 */
package a.autocode.database;

import a.autocode.utils.QFileUtils;

import java.util.Map;

public class JTableUtils {

	/**
	 * "slog_req_trace" gives "SlogReqTrace".
	 */
	public static String cnvUnderLine2Hump(String name) {
		StringBuilder sb = new StringBuilder();
		// Empty parts from doubled, leading or trailing underscores are skipped, so "_a__b_" gives
		// "AB"; only first letters change, and the rest keeps its case.
		String[] parts = name.split("_");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() > 0) {
				sb.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
			}
		}
		return sb.toString();
	}

	/**
	 * The file's text with each key of the map replaced by its value.
	 */
	public static String replaceFileText(String path, String charset, Map<String, String> repMap) {
		String text = QFileUtils.readFileString(path, charset);
		// readFileString has already logged the failure and returned null; this turns it into an
		// exception.
		if (text == null) {
			throw new RuntimeException("ERROR:can't read template " + path);
		}
		for (Map.Entry<String, String> entry : repMap.entrySet()) {
			text = text.replace(entry.getKey(), entry.getValue());
		}
		return text;
	}
}
