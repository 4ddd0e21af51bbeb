/*
 * Generates and saves the Java Req and Rsp beans of one port definition. make parses the
 * definition into an AppConfigInfo and fills the Java bean template for each bean and its list
 * items. It then writes each bean to a file, keeping any existing file while override is false.
 */
package a.autocode.app.maker;

import a.autocode.JBaseServiceMaker;
import a.autocode.JBeanSaveInfo;
import a.autocode.KAutoCode;
import a.autocode.database.KTableTempl;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QPackerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the Java request and response beans of a port definition, list items included, under
 * srcPath in beanPackage's folders.
 */
public class AppServiceMaker extends JBaseServiceMaker {

	/**
	 * An existing bean file is replaced only when this is true.
	 */
	public boolean override = false;

	public AppServiceMaker(String confFile, String charset) {
		super(confFile, charset);
		// parseConfFile parses into config's runtime class, so this swap is what makes the
		// AppConfigInfo fields get filled.
		config = new AppConfigInfo();
	}

	public boolean make() {
		try {
			parseConfFile(confFile);
		} catch (IOException e) {
			QLogUtils.log_err("ERROR:can't read the port definition %s", confFile);
			return false;
		}
		String template = QFileUtils.readFileString(KAutoCode.javaTemplPath, charset);

		List<JBeanSaveInfo> saveList = new ArrayList<JBeanSaveInfo>();
		// saveList gets each list item before the bean holding it, and all Req beans before the
		// Rsp beans.
		genTheBeanInfo(0, config.getBeanName(), "Req", config.getBeanTypeName("Req"), template, config.getReqList(), saveList);
		genTheBeanInfo(0, config.getBeanName(), "Rsp", config.getBeanTypeName("Rsp"), template, config.getRspList(), saveList);

		for (JBeanSaveInfo bean : saveList) {
			String filePath = config.getSrcPath() + QPackerUtils.cnvRelativePath(config.getBeanPackage() + "." + bean.getBeanName());
			if (!override && new File(filePath).exists()) {
				QLogUtils.log("File exists, kept (set OVERRIDE to replace it):%s", filePath);
				continue;
			}
			String code = bean.getBeanEntity().replace(KTableTempl.BEAN_PACKAGE, config.getBeanPackage());
			try {
				// getBytes throws UnsupportedEncodingException, an IOException, for an unknown
				// charset; a failed write comes back from writeFile as false and is logged there.
				QFileUtils.writeFile(filePath, code.getBytes(charset));
			} catch (IOException e) {
				QLogUtils.log_err("ERROR:charset %s", charset);
				return false;
			}
			QLogUtils.log("Bean OK!\n%s", filePath);
		}
		// Returns true even when some files were kept or not written.
		return true;
	}
}
