/*
 * Serves the pages that browse API descriptions and publish generated bean code. Module and
 * service lists come from JSON files read under KAutoCode.jsonPath. Each service's details are
 * parsed from the path that JAPIUtils.getPortDetailPath builds from moduleCode and serviceCode.
 * Every handler that needs a service first builds a parser and calls doParse before reading config
 * or bean info, and an IOException there becomes an "A0001" failed result. View handlers return
 * maps for their default view, while download handlers write bytes straight to the HTTP response
 * and return a result with null data.
 */
package lanneno.api.rel.invoker;

import a.autocode.JBeanSaveInfo;
import a.autocode.KAutoCode;
import a.autocode.app.maker.AppConfigInfo;
import a.autocode.utils.QDateUtils;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QJsonCoder;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QPublishUtils;
import a.autocode.utils.QServletUtils;
import a.autocode.utils.QStringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanneno.api.dispatcher.base.JAPIAppContext;
import lanneno.api.dispatcher.base.JAPIHttpAppContext;
import lanneno.api.rel.ICodeParser;
import lanneno.api.rel.JAPIParser;
import lanneno.api.rel.JAPIResult;
import lanneno.api.rel.JAppleCodeParser;
import lanneno.api.rel.annotation.JURLMapping;
import lanneno.api.rel.utils.JAPIUtils;

import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

public class JAPIPublishInvoker {

    /**
     * Reads all_mdls.json and hands its "modules" array to the view unchanged, with no per-module
     * parsing or checks.
     */
    @JURLMapping(url = "/api/all.do", defview = "/api/mdlList")
    public JAPIResult showAllMdls() {
        String jsonStr = QFileUtils.readPackageFile(KAutoCode.jsonPath, "all_mdls.json", KAutoCode.charset_def);
        Map<String, Object> jsonMap = QJsonCoder.fromJsonString(jsonStr, Map.class);
        List<Map<String, String>> mdlList = (List) jsonMap.get("modules");
        return new JAPIResult(mdlList);
    }

    @JURLMapping(url = "/api/module/list.do", defview = "/api/portList")
    public JAPIResult showThePortList(Map<String, String> paraMap) {
        String moduleCode = paraMap.get("moduleCode");
        // The module file name is derived from the request parameter, e.g. moduleCode "user" reads
        // "user_md.json".
        String pcFile = moduleCode + "_md.json";
        String jsonStr = QFileUtils.readPackageFile(KAutoCode.jsonPath, pcFile, KAutoCode.charset_def);
        // A missing or empty module file is logged and answered with A0001 before any service is
        // parsed.
        if (QStringUtils.isEmpty(jsonStr)) {
            QLogUtils.log_err("%s", pcFile + "无法找到或者为空.");
            return (new JAPIResult()).fail("A0001", pcFile + "无法找到或者为空.");
        }
        Map<String, Object> jsonMap = QJsonCoder.fromJsonString(jsonStr, Map.class);
        List<Map<String, String>> portList = (List) jsonMap.get("services");
        Map<String, String> seviceItem = null;
        AppConfigInfo portConfig = null;
        JAPIParser apiParse = null;
        // Service entries are enriched in place, so the returned jsonMap carries the added keys.
        // When a null entry is removed, i-- keeps the index on the element that shifted into its
        // slot: with [a, null, b], removing index 1 and decrementing makes the next pass read b at
        // index 1.
        for (int i = 0; i < portList.size(); i++) {
            seviceItem = portList.get(i);
            if (seviceItem == null) {
                portList.remove(i--);
            } else {
                String portDetailFile = JAPIUtils.getPortDetailPath(moduleCode, seviceItem.get("serviceCode"));
                apiParse = new JAPIParser(portDetailFile);
                try {
                    apiParse.doParse();
                } catch (IOException e) {
                    e.printStackTrace();
                    // One service whose detail file cannot be parsed aborts the whole listing, not
                    // just that entry.
                    return (new JAPIResult()).fail("A0001", e.getMessage() + "无法找到或者为空.");
                }
                portConfig = (AppConfigInfo) apiParse.config;
                //设置refUrl的默认值
                if (seviceItem.get("refUrl") == null) {
                    seviceItem.put("refUrl", portConfig.getRefUrl());
                }
                //设置默认中文名
                if (seviceItem.get("chName") == null) {
                    seviceItem.put("chName", portConfig.getBeanDesc());
                }
                seviceItem.put("change", portConfig.getChange());
                seviceItem.put("gtime", portConfig.getGdate());
                seviceItem.put("version", portConfig.getVersion());
            }
        }
        // Echoes moduleCode back alongside the enriched "services" list in the result map.
        jsonMap.put("moduleCode", moduleCode);
        return new JAPIResult(jsonMap);
    }

	@JURLMapping(url = "/api/service/detail.do", defview = "/api/portDetail")
	public JAPIResult showThePortDetail(Map<String, String> paraMap) {
		// refUrl is passed through from the request rather than taken from the parsed config.
		String refUrl = paraMap.get("refUrl");
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");
		JAPIParser apiParse = new JAPIParser(JAPIUtils.getPortDetailPath(moduleCode, serviceCode));
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return (new JAPIResult()).fail("A0001", e.getMessage() + "无法找到或者为空.");
		}
		AppConfigInfo portConfig = (AppConfigInfo) apiParse.config;
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("version", portConfig.getVersion());
		resMap.put("change", portConfig.getChange());
		// The key is spelled "detaiInfo" here and in viewTheCodeList, so any consumer reads it
		// under that exact name.
		resMap.put("detaiInfo", portConfig);
		resMap.put("refUrl", refUrl);
		// The developer comes from the raw confMap entry "DEVUSER", not from a typed getter on
		// AppConfigInfo.
		resMap.put("developer", apiParse.config.confMap.get("DEVUSER"));
		resMap.put("moduleCode", moduleCode);
		resMap.put("serviceCode", serviceCode);
		resMap.put("remark", portConfig.getRemark());
		return new JAPIResult(resMap);
	}

	@JURLMapping(url = "/api/code/list.do", defview = "/api/codeList")
	public JAPIResult viewTheCodeList(Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");
		JAPIParser apiParse = new JAPIParser(JAPIUtils.getPortDetailPath(moduleCode, serviceCode));
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return (new JAPIResult()).fail("A0001", e.getMessage() + "无法找到或者为空.");
		}
		List<JBeanSaveInfo> reqList = new ArrayList<JBeanSaveInfo>();
		List<JBeanSaveInfo> rspList = new ArrayList<JBeanSaveInfo>();
		List<JBeanSaveInfo> beanInfoList = apiParse.getTheBeanInfoList();
		// Walking from last to first puts both lists in reverse parser order, e.g. beans [A Req, B
		// Rsp, C Req] give reqList [C, A] and rspList [B]. Any bean whose type is not exactly
		// "Req", including a null type, lands in rspList.
		for (int i = beanInfoList.size() - 1; i >= 0; i--) {
			JBeanSaveInfo item = beanInfoList.get(i);
			if ("Req".equals(item.getBeanType())) {
				reqList.add(item);
			} else {
				rspList.add(item);
			}
		}
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("reqList", reqList);
		resMap.put("rspList", rspList);
		resMap.put("moduleCode", moduleCode);
		resMap.put("serviceCode", serviceCode);
		resMap.put("detaiInfo", apiParse.config);
		return new JAPIResult(resMap);
	}

	@JURLMapping(url = "/api/java/viewcode.do", defview = "/api/javaBeanCode")
	public JAPIResult viewThePortCode(Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");
		String beanName = paraMap.get("beanName");
		// The two-argument constructor with KAutoCode.javaTemplPath is the one used wherever bean
		// source text is read.
		JAPIParser apiParse = new JAPIParser(JAPIUtils.getPortDetailPath(moduleCode, serviceCode),
				KAutoCode.javaTemplPath);
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return (new JAPIResult()).fail("A0001", e.getMessage() + "无法找到或者为空.");
		}

		// The map is started before the bean lookup and is simply dropped when the bean is
		// missing.
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("beanName", beanName);
		JBeanSaveInfo beanInfo = apiParse.getTheBeanInfo(beanName);
		if (beanInfo == null) {
			return (new JAPIResult()).fail("A0001", beanName + "无法找到.");
		}
		String entity = beanInfo.getBeanEntity();
		// The page uses cnv2AppCode with true, while the download at the next handler uses false;
		// that flag is the only difference between the shown and downloaded Java text.
		entity = QPublishUtils.cnv2AppCode(entity, true);
		resMap.put("beanEntity", entity);
		resMap.put("serviceCode", serviceCode);
		return new JAPIResult(resMap);
	}

	@JURLMapping(url = "/api/java/download.do")
	public JAPIResult downloadJavaCode(JAPIAppContext appContext, Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");
		String beanName = paraMap.get("beanName");
		JAPIParser apiParse = new JAPIParser(JAPIUtils.getPortDetailPath(moduleCode, serviceCode),
				KAutoCode.javaTemplPath);
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return (new JAPIResult()).fail("A0001", e.getMessage() + "无法找到或者为空.");
		}
		JBeanSaveInfo beanInfo = apiParse.getTheBeanInfo(beanName);
		if (beanInfo == null) {
			return (new JAPIResult()).fail("A0001", beanName + "无法找到.");
		}
		String entity = beanInfo.getBeanEntity();
		entity = QPublishUtils.cnv2AppCode(entity, false);

		// Requires an HTTP context, since the cast throws ClassCastException for any other
		// JAPIAppContext.
		JAPIHttpAppContext appCtx = (JAPIHttpAppContext) appContext;
		try {
			// The bean name becomes the file name directly, e.g. beanName "UserReq" downloads as
			// UserReq.java.
			appCtx.getResponse().setHeader("Content-Disposition", "attachment;filename=" + beanName + ".java");
			QServletUtils.writeHttpResponse(appCtx.getResponse(), entity.getBytes("utf-8"),
					"application/octet-stream");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		// The body has already been written to the response, so the result carries no data.
		return new JAPIResult(null);
	}
	
	@JURLMapping(url = "/api/ios/viewcode.do", defview = "/api/appleBeanCode")
	public JAPIResult viewApplePortCode(JAPIAppContext appContext, Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");
		String beanName = paraMap.get("beanName");
		JAppleCodeParser apiParse = new JAppleCodeParser(JAPIUtils.getPortDetailPath(moduleCode, serviceCode),
				KAutoCode.iosTemplPath);
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return (new JAPIResult()).fail("A0001", e.getMessage() + "无法找到或者为空.");
		}

		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("beanName", beanName);
		JBeanSaveInfo beanInfo = apiParse.getTheBeanInfo(beanName);
		if (beanInfo == null) {
			return (new JAPIResult()).fail("A0001", beanName + "无法找到.");
		}
		String entity = beanInfo.getBeanEntity();
		// replaceAll takes regexes, but < and > are literal in them, so "NSArray<NSString *>"
		// becomes "NSArray&lt;NSString *&gt;" for display in the page.
		entity = entity.replaceAll("<", "&lt;").replaceAll(">", "&gt;");// web页面中不能直接显示这些特殊字符
		resMap.put("beanEntity", entity);
		resMap.put("serviceCode", serviceCode);
		return new JAPIResult(resMap);
	}
	
	@JURLMapping(url = "/api/ios/download.do")
	public JAPIResult downloadApplePortCode(JAPIAppContext appContext, Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");
		String serviceCode = paraMap.get("serviceCode");
		String beanName = paraMap.get("beanName");
		JAppleCodeParser apiParse = new JAppleCodeParser(JAPIUtils.getPortDetailPath(moduleCode, serviceCode),
				KAutoCode.iosTemplPath);
		try {
			apiParse.doParse();
		} catch (IOException e) {
			e.printStackTrace();
			return (new JAPIResult()).fail("A0001", e.getMessage() + "无法找到或者为空.");
		}
		JBeanSaveInfo beanInfo = apiParse.getTheBeanInfo(beanName);
		if (beanInfo == null) {
			return (new JAPIResult()).fail("A0001", beanName + "无法找到.");
		}
		// The downloaded header is the raw generated text, with neither HTML escaping nor
		// cnv2AppCode.
		String entity = beanInfo.getBeanEntity();
		JAPIHttpAppContext appCtx=(JAPIHttpAppContext)appContext;
		try {
			appCtx.getResponse().setHeader("Content-Disposition", "attachment;filename=" + beanName + ".h");
			QServletUtils.writeHttpResponse(appCtx.getResponse(), entity.getBytes("utf-8"), "application/octet-stream");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return new JAPIResult(null);
	}

	@JURLMapping(url = "/api/code/downloadAll.do")
	public JAPIResult downloadAllServiceCode(JAPIAppContext appContext, Map<String, String> paraMap) {
		String moduleCode = paraMap.get("moduleCode");
		String pcFile = moduleCode + "_md.json";
		String jsonStr = QFileUtils.readPackageFile(KAutoCode.jsonPath, pcFile, KAutoCode.charset_def);
		if (QStringUtils.isEmpty(jsonStr)) {
			return (new JAPIResult()).fail("A0001", pcFile + "无法找到或者为空.");
		}
		Map<String, Object> jsonMap = QJsonCoder.fromJsonString(jsonStr, Map.class);
		List<Map<String, String>> portList = (List) jsonMap.get("services");
		JAPIHttpAppContext appCtx = (JAPIHttpAppContext) appContext;
		// The header must be set before getOutputStream data is written, because a servlet
		// response's headers cannot change once the body is committed; the name is moduleCode plus
		// the current time in the _yyyy_MMdd_HHmm_ss pattern plus .tar.
		appCtx.getResponse().setHeader("Content-Disposition", "attachment;filename=" + moduleCode
				+ QDateUtils.todayStr("_yyyy_MMdd_HHmm_ss") + ".tar");
		Map<String, String> seviceItem = null;
		TarArchiveOutputStream taos = null;
		try {
			taos = new TarArchiveOutputStream(appCtx.getResponse().getOutputStream());
			// GNU long-name mode stores entry names longer than the tar header's 100-character
			// name field instead of rejecting them.
			taos.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
			// Same null-entry removal as the service listing; each remaining service adds its Java
			// entries and then its iOS entries.
			for (int i = 0; i < portList.size(); i++) {
				seviceItem = portList.get(i);
				if (seviceItem == null) {
					portList.remove(i--);
				} else {
					String portName = seviceItem.get("serviceCode");
					tarTheBeanCode(1, taos, moduleCode, portName);
					tarTheBeanCode(2, taos, moduleCode, portName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the tar stream finishes the archive by writing its end-of-archive
				// records, and also closes the response output stream.
				taos.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return new JAPIResult(null);
	}

	/**
	 * osType: 1 = Java, 2 = iOS.
	 */
	private boolean tarTheBeanCode(int osType, TarArchiveOutputStream taos, String moduleName, String portName)
			throws UnsupportedEncodingException, Exception {
		String portDetailFile = JAPIUtils.getPortDetailPath(moduleName, portName);
		ICodeParser apiParse = null;
		// The first %s receives "/" and the second the bean name, so bean "UserReq" is stored as
		// "java/UserReq.java", and for iOS the format becomes "ios/UserReq.h".
		String format = "java%s%s.java";
		switch (osType) {
		case 1:
			apiParse = new JAPIParser(portDetailFile, KAutoCode.javaTemplPath);
			break;
		case 2:
			apiParse = new JAppleCodeParser(portDetailFile, KAutoCode.iosTemplPath);
			format = "ios%s%s.h";
			break;
		// Any other type logs and archives nothing; the only caller passes 1 and 2 and ignores the
		// return value.
		default:
			QLogUtils.log("ERROR:unsupported os type.");
			return false;
		}
		// A parse IOException propagates to downloadAllServiceCode's catch, which stops archiving
		// the remaining services.
		apiParse.doParse();
		String codeStr = null;
		List<JBeanSaveInfo> beanInfoList = apiParse.getTheBeanInfoList();
		for (int i = 0; i < beanInfoList.size(); i++) {
			JBeanSaveInfo item = beanInfoList.get(i);
			codeStr = item.getBeanEntity();
			// Only Java code goes through cnv2AppCode(false), matching the single-file Java
			// download, while iOS code is archived raw as in downloadApplePortCode.
			if (osType == 1) {
				codeStr = QPublishUtils.cnv2AppCode(codeStr, false);
			}
			// Each bean becomes one archive entry holding its text encoded as UTF-8.
			QFileUtils.archiveFile(taos, String.format(format, "/", item.getBeanName()), codeStr.getBytes("utf-8"));
		}
		return true;
	}
}
