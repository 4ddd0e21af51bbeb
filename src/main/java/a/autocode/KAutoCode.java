package a.autocode;

import lanneno.api.rel.invoker.JAPIDownloadInvoker;
import lanneno.api.rel.invoker.JAPIPublishInvoker;
import lanneno.api.rel.invoker.JAPITestUtilsInvoker;

/**
 * Constants shared by the code generators and the API site.
 */
public class KAutoCode {

	public static final String charset_def = "UTF-8";

	/**
	 * Classes whose @JURLMapping methods the API site maps.
	 */
	public static Class<?>[] scanClass = {JAPIPublishInvoker.class, JAPIDownloadInvoker.class, JAPITestUtilsInvoker.class};

	/**
	 * Folder of all_mdls.json, the module files and the port definitions.
	 */
	public static String jsonPath = "classpath:lanneno/api/json";

	public static String javaTemplPath = "classpath:a/autocode/app/maker/bean_java.tmpl";
	public static String iosTemplPath = "classpath:a/autocode/app/maker/bean_ios.tmpl";
}
