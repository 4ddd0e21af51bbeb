package a.autocode.utils;

/**
 * Log lines to standard output and standard error.
 */
public class QLogUtils {

	public static void log(String fmt, Object... args) {
		System.out.println(format(fmt, args));
	}

	public static void log_err(String fmt, Object... args) {
		System.err.println(format(fmt, args));
	}

	// With no args the text is printed as it is, since it may hold '%'.
	private static String format(String fmt, Object... args) {
		if (args == null || args.length == 0) {
			return fmt;
		}
		return String.format(fmt, args);
	}
}
