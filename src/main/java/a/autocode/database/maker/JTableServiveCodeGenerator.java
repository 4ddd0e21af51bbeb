/*
 * Fills the service and service-implementation templates with a table's bean name and package and
 * writes the results. Table info, output directory and base config must all be set before
 * doAutoCode(), which runs the interface step and then the impl step. Each step takes the bean
 * name from JTableUtils.cnvUnderLine2Hump applied to the table name, takes the service package,
 * and substitutes both into its template file. It writes only when an output directory is set.
 */
package a.autocode.database.maker;

import a.autocode.KAutoCode;
import a.autocode.database.JTableBaseConfig;
import a.autocode.database.JTableInfo;
import a.autocode.database.JTableUtils;
import a.autocode.database.KTableTempl;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class JTableServiveCodeGenerator {
	
	private JTableInfo tableCofing;
	private String codeOutDir;
	private JTableBaseConfig baseConfig;

	public void doAutoCode() {
		
		autoDBServiceCode();

		autoDBServiceCodeImpl();
        
	}
	
	private void autoDBServiceCode(){
		
		// The interface and impl steps build identical maps and differ only in the template and
		// the target path.
		Map<String, String> repMap = new HashMap<String, String>();
		repMap.put(KTableTempl.BEAN_NAME, JTableUtils.cnvUnderLine2Hump(tableCofing.getName()));
		repMap.put(KTableTempl.BEAN_PACKAGE, baseConfig.getServicePkg());
		
		String strCode = JTableUtils.replaceFileText(baseConfig.getTmplServicePath(), KAutoCode.charset_def, repMap);
		
		// With an empty output directory the template is still filled, but nothing is logged or
		// written.
		if(QStringUtils.isNotEmpty(codeOutDir)){
			
			// The converted table name plus "Service.java" is joined under the output directory.
			String filePath = QStringUtils.concat(File.separator, codeOutDir,
					JTableUtils.cnvUnderLine2Hump(tableCofing.getName()) + "Service.java");
			QLogUtils.log("Service OK!\n%s", filePath);
			try {
				QFileUtils.writeFile(filePath, strCode.getBytes(KAutoCode.charset_def));
			} catch (UnsupportedEncodingException e) {
				// An unsupported charset only prints a stack trace, and that file is not written.
				e.printStackTrace();
			}
		}
	}
	
	private void autoDBServiceCodeImpl() {
		
		Map<String, String> repMap = new HashMap<String, String>();
		repMap.put(KTableTempl.BEAN_NAME, JTableUtils.cnvUnderLine2Hump(tableCofing.getName()));
		repMap.put(KTableTempl.BEAN_PACKAGE, baseConfig.getServicePkg());
		
		String strCode = JTableUtils.replaceFileText(baseConfig.getTmplServiceImplPath(), KAutoCode.charset_def, repMap);
		
		if(QStringUtils.isNotEmpty(codeOutDir)){
			
			// Implementations go into an impl subdirectory of the same output directory, with a
			// ServiceImpl.java suffix.
			String filePath = codeOutDir + File.separator + "impl" +
					File.separator + JTableUtils.cnvUnderLine2Hump(tableCofing.getName()) + "ServiceImpl.java";
			System.out.println("");
			QLogUtils.log("Service Impl OK!\n%s", filePath);
			try {
				QFileUtils.writeFile(filePath, strCode.getBytes(KAutoCode.charset_def));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	public JTableInfo getTableCofing() {
		return tableCofing;
	}

	public void setTableCofing(JTableInfo tableCofing) {
		this.tableCofing = tableCofing;
	}

	public String getCodeOutDir() {
		return codeOutDir;
	}

	public void setCodeOutDir(String codeOutDir) {
		this.codeOutDir = codeOutDir;
	}

	public JTableBaseConfig getBaseConfig() {
		return baseConfig;
	}

	public void setBaseConfig(JTableBaseConfig baseConfig) {
		this.baseConfig = baseConfig;
	}
}
