/*
 * Prepares generated source text for display. It can escape angle brackets as HTML entities,
 * comments out the JDataRuleRequired annotation and its import, and replaces __BEAN_PACKAGE__ with
 * the configured package, or with __NO_CONFIG_PACKAGE__ when none is set.
 */
package a.autocode.utils;

import telvinex.base.config.QAutoConfigUtils;

public class QPublishUtils {
	
	/**
	 * 
	 * @param codeStr
	 * @param replace
	 * @return
	 */
	public static String cnv2AppCode(String codeStr, boolean replace){
		if(replace) {
			codeStr = codeStr.replaceAll("<","&lt;").replaceAll(">", "&gt;");
		}

		//注释掉 JDataRuleRequired 注解及其 import
		codeStr = codeStr.replaceAll("@JDataRuleRequired","//@JDataRuleRequired");
		codeStr = codeStr.replaceAll("import lanneno.tools.data.validate.JDataRuleRequired;","//import lanneno.tools.data.validate.JDataRuleRequired;");

		String beanPackage = QAutoConfigUtils.getString(QAutoConfigUtils.K_JAVA_PACKAGE);
		
		if(QStringUtils.isEmpty(beanPackage)) {
			beanPackage = "__NO_CONFIG_PACKAGE__";
		}
		
		return codeStr.replaceAll("__BEAN_PACKAGE__", beanPackage);
	}



}
