/*
 * Supports a unit-test page for a service. It parses the service description to build a default
 * request JSON, prefers previously saved test data when present, and stores new test data while
 * keeping the previous file under a timestamped name. showUnitTestPage and loadTemplData share the
 * same loading logic; the first wraps the JSON with display fields for a view, and the second
 * returns the JSON alone.
 */
package lanneno.api.rel.invoker;

import a.autocode.KAutoCode;
import a.autocode.app.maker.AppConfigInfo;
import a.autocode.utils.QDateUtils;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import lanneno.api.rel.JAPIParser;
import lanneno.api.rel.JAPIResult;
import lanneno.api.rel.annotation.JURLMapping;
import lanneno.api.rel.utils.JAPIUtils;

/**
 * 接口测试工具类
 *
 */
public class JAPITestUtilsInvoker {
	
	@JURLMapping(url = "/api/unit/testPage.do", defview = "/api/unitTestPage")
	public JAPIResult showUnitTestPage(Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");
		String loadType = paraMap.get("loadType");
		JAPIParser apiParse = new JAPIParser(JAPIUtils.getPortDetailPath(moduleCode, serviceCode));
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return (new JAPIResult()).fail("A0001", e.getMessage() + "无法找到或者为空.");
		}
		AppConfigInfo config = (AppConfigInfo) apiParse.config;
		String dataStr = "";
		// loadType "raw" forces the generated template, while any other value or none tries saved
		// data first and falls back to the template when that is empty.
		if ("raw".equals(loadType)) {
			dataStr = loadRawTempl(config);
		} else {
			dataStr = JAPIUtils.loadUnitTestData(moduleCode, serviceCode);
			if (QStringUtils.isEmpty(dataStr)) {
				dataStr = loadRawTempl(config);
			}
		}
		QLogUtils.log("JSON1=%s", dataStr);
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("beanChName", config.getBeanDesc());
		resMap.put("beanJson", dataStr);
		resMap.put("refUrl", config.getRefUrl());
		resMap.put("moduleCode", moduleCode);
		resMap.put("serviceCode", serviceCode);
		return new JAPIResult(resMap);
	}

	private String loadRawTempl(AppConfigInfo config) {
		// The generated request JSON becomes the body beside an empty head, e.g. obtJsonStr
		// returning {"id":""} yields {"head":{},"body":{"id":""} }.
		String json = JAPIUtils.obtJsonStr(config.getReqList());
		return String.format("{\"head\":{},\"body\":%s }", json);
	}
	
	@JURLMapping(url = "/api/unit/loadData.do", dataWriteType = 1)
	public JAPIResult loadTemplData(Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");
		String loadType = paraMap.get("loadType");
		JAPIParser apiParse = new JAPIParser(JAPIUtils.getPortDetailPath(moduleCode, serviceCode));
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return (new JAPIResult()).fail("A0001", e.getMessage() + "无法找到或者为空.");
		}
		AppConfigInfo config = (AppConfigInfo) apiParse.config;
		String dataStr = "";
		if ("raw".equals(loadType)) {
			dataStr = loadRawTempl(config);
		} else {
			dataStr = JAPIUtils.loadUnitTestData(moduleCode, serviceCode);
			if (QStringUtils.isEmpty(dataStr)) {
				dataStr = loadRawTempl(config);
			}
		}
		QLogUtils.log("JSON1=%s", dataStr);
		// Returns the bare JSON string as result data, with none of the display fields
		// showUnitTestPage adds.
		return new JAPIResult(dataStr);
	}

	/**
	 * Input format: moduleCode#serviceCode#json
	 */
	@JURLMapping(url = "/api/unit/saveData.do", dataReadType = 1)
	public JAPIResult saveUnitData(Map<String, String> paraMap) {
		String inputStr = JAPIUtils.getInputString(paraMap);
		// The split limit of 3 keeps any later '#' inside the JSON, e.g. m#s#{"a":"x#y"} gives m,
		// s and {"a":"x#y"}. Input with fewer than two '#' yields fewer parts, and indexing
		// parts[1] or parts[2] then throws ArrayIndexOutOfBoundsException.
		String[] parts = inputStr.split("#", 3);
		String moduleCode = parts[0];
		String serviceCode = parts[1];
		String jsonStr = parts[2];
		String testDir = JAPIUtils.getUnitDataDir();
		String filePath = JAPIUtils.getUnitFilePath(testDir, moduleCode, serviceCode);
		// Codes that resolve outside the unit data directory, such as ones containing "..", are
		// rejected before anything is renamed or written.
		if (!isInsideDir(testDir, filePath)) {
			QLogUtils.log_err("%s", "invalid unit data path:" + filePath);
			return (new JAPIResult()).fail("A0001", "invalid moduleCode or serviceCode.");
		}
		File dataHisFile = new File(filePath);
		// The existing file is kept under its path plus a millisecond timestamp; a failed rename
		// is only logged, and the write below still overwrites the file.
		if (dataHisFile.exists()) {
			String hisPath = filePath + "." + QDateUtils.todayStr("yyyy_MM_dd_HH_mm_ss_SSS");
			boolean nameSuccess = dataHisFile.renameTo(new File(hisPath));
			if (!nameSuccess) {
				QLogUtils.log("FAIL to rename:" + filePath + " to " + hisPath);
			}
		}
		try {
			// An unsupported charset is only logged, and the result is the same null-data success
			// either way.
			QFileUtils.writeFile(filePath, jsonStr.getBytes(KAutoCode.charset_def));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new JAPIResult(null);
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The appended separator
	 * stops a sibling such as /data/unit2/x from matching base /data/unit. A null base is treated
	 * as the empty path, and any IOException from canonicalizing yields false.
	 */
	private static boolean isInsideDir(String baseDir, String filePath) {
		try {
			String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	@JURLMapping(url = "/api/mgr/userinfo.do", defview = "/api/sessionMgr")
	public JAPIResult showSessionManagerView(Map<String, String> paraMap) {
		// Only echoes moduleCode for the session manager view; nothing is read from the session
		// here.
		String moduleCode = paraMap.get("moduleCode");
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("moduleCode", moduleCode);
		return new JAPIResult(resMap);
	}
}
