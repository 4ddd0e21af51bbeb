package lanneno.api.rel.utils;

import a.autocode.JBaseFieldInfo;
import a.autocode.KAutoCode;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QJsonCoder;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import telvinex.base.config.QAutoConfigUtils;

public class JAPIUtils {

	/**
	 * The port's definition: &lt;jsonPath&gt;/&lt;moduleCode&gt;/&lt;serviceCode&gt;.json.
	 */
	public static String getPortDetailPath(String moduleCode, String serviceCode) {
		return String.format("%s/%s/%s.json", KAutoCode.jsonPath, moduleCode, serviceCode);
	}

	/**
	 * Where the test page saves its data: test_data_dir of the site's settings.
	 */
	public static String getUnitDataDir() {
		return QAutoConfigUtils.getString(QAutoConfigUtils.K_TDATA_DIR);
	}

	public static String getUnitFilePath(String dir, String moduleCode, String serviceCode) {
		return dir + File.separator + moduleCode + "_" + serviceCode + ".json";
	}

	/**
	 * The port's saved test data, or "" when there is none.
	 */
	public static String loadUnitTestData(String moduleCode, String serviceCode) {
		String filePath = getUnitFilePath(getUnitDataDir(), moduleCode, serviceCode);
		if (!new File(filePath).isFile()) {
			return "";
		}
		String data = QFileUtils.readFileString(filePath, KAutoCode.charset_def);
		return data == null ? "" : data;
	}

	/**
	 * The request body, which the dispatcher puts under "__inbody_str__".
	 */
	public static String getInputString(Map<String, String> paraMap) {
		return paraMap.get("__inbody_str__");
	}

	/**
	 * A JSON sample of the fields: "" for a string, 0 for a number, a List as a list of one item.
	 */
	public static String obtJsonStr(List<JBaseFieldInfo> fieldList) {
		return QJsonCoder.toJsonString(sampleOf(fieldList));
	}

	private static Map<String, Object> sampleOf(List<JBaseFieldInfo> fieldList) {
		Map<String, Object> sample = new LinkedHashMap<String, Object>();
		if (fieldList == null) {
			return sample;
		}
		for (JBaseFieldInfo field : fieldList) {
			if (JBaseFieldInfo.TP_LIST.equals(field.getType())) {
				sample.put(field.getName(), Collections.singletonList(sampleOf(field.getFieldList())));
			} else if (JBaseFieldInfo.TP_STRING.equals(field.getType())) {
				sample.put(field.getName(), "");
			} else {
				sample.put(field.getName(), 0);
			}
		}
		return sample;
	}
}
