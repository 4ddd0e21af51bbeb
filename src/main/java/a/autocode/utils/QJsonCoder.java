package a.autocode.utils;

import com.google.gson.Gson;

/**
 * JSON to and from objects, on Gson.
 */
public class QJsonCoder {

	private static final Gson gson = new Gson();

	public static String toJsonString(Object obj) {
		return gson.toJson(obj);
	}

	public static <T> T fromJsonString(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
