package a.autocode.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QDateUtils {

	/**
	 * The current time in a SimpleDateFormat pattern, e.g. "yyyy_MMdd".
	 */
	public static String todayStr(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
