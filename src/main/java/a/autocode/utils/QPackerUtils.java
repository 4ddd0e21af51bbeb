package a.autocode.utils;

import a.autocode.packer.JBigPackerContex;

import telvinex.base.config.QAutoConfigUtils;

import java.io.File;
import java.util.Map;

/**
 * Path helpers for packing: joining a directory and a relative path with the platform separator,
 * turning a dotted class name into a relative .java path, and collecting blacklist entries from
 * the auto-configuration parameter map.
 */
public class QPackerUtils {
	public static String getPath(String dir, String relPath){
		return dir + File.separator + relPath;
	}
	
	/**
	 * @param ctx
	 * @param packName
	 * @param tag
	 * @return
	 */
	public static String getDiffOutDir(JBigPackerContex ctx, String packName, String tag){
		return QStringUtils.concat(File.separator, ctx.outputDir, "packdiff_", packName, tag);  
	}
	
	/**
	 * .java 文件的相对路径
	 * 
	 * @param packageName
	 * @return
	 */
	public static String cnvRelativePath(String packageName) {
		// Each '.' becomes the separator character, so "a.b.C" gives "a/b/C.java" on a '/' system,
		// passed after "src".
		return QStringUtils.concat(File.separator, "src", packageName.replace('.', File.separator.charAt(0)) + ".java");
	}
	
	/**
	 * convert '\\' and '/' to the current file separator char.
	 * 
	 * @param relpath
	 * @return
	 */
	public static String uniformFileSeparator(String relpath){
		return relpath.replace('\\', File.separator.charAt(0)).replace('/', File.separator.charAt(0));
	}

	/**
	 * 
	 * @return
	 */
	public static String[] getBlackListFile(){
		// Collects the values of every key starting with "blacklist" and splits them on commas, so
		// one value may list several names; if no key matches, the method returns null.
		Map<String, String> paraMap = QAutoConfigUtils.getParameterMap();

		StringBuilder sbuffer = new StringBuilder();
		for(String key : paraMap.keySet()){
			if(key.startsWith("blacklist")) {
				sbuffer.append(paraMap.get(key));
				sbuffer.append(",");
			}
		}

		if(sbuffer.length() == 0){
			return null;
		}

		return sbuffer.toString().split(",");
	}

}
