/*
 * Logs a block that creates an instance of a given class and calls each setter matching one of its
 * declared fields, passing null, false or 0.
 */
package a.autocode.database.maker;

import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.lang.reflect.Field;

/**
 * Logs setter code for each field of a class that has a setter.
 */
public class JTableSetCodeMaker {

	private Class<?> clazz;

	public JTableSetCodeMaker(Class<?> clazz) {
		this.clazz = clazz;
	}

	public boolean make() {
		if (clazz == null) {
			QLogUtils.log_err("ERROR:no class is given, assign classType in GaGaTableSetClazzMain.");
			return false;
		}

		String clazzName = clazz.getSimpleName();
		String objName = QStringUtils.lowFirstCase(clazzName);
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("\t%s %s = new %s();\n", clazzName, objName, clazzName));
		// getDeclaredFields lists only this class's own fields, inherited ones excluded, in no
		// order the JVM promises.
		for (Field fd : clazz.getDeclaredFields()) {
			String name = fd.getName();
			String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			try {
				// getMethod finds only public setters, inherited ones included, whose single
				// parameter is exactly the field's type; a field without one is skipped.
				clazz.getMethod(setter, fd.getType());
			} catch (NoSuchMethodException e) {
				continue;
			}
			// Primitives can't take null.
			String value = !fd.getType().isPrimitive() ? "null" : (fd.getType() == boolean.class ? "false" : "0");
			sb.append(String.format("\t%s.%s(%s);\n", objName, setter, value));
		}

		QLogUtils.log("");
		QLogUtils.log("\t/**** set the %s *****/", clazzName);
		QLogUtils.log(sb.toString());
		return true;
	}
}
