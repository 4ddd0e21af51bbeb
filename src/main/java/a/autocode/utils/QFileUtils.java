package a.autocode.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

public class QFileUtils {

	public static final String CLASSPATH_PREFIX = "classpath:";

	/**
	 * A path that starts with "classpath:" is read from the class path, any other from the file
	 * system.
	 */
	public static InputStream loadFileStream(String path) throws IOException {
		if (path.startsWith(CLASSPATH_PREFIX)) {
			String resPath = path.substring(CLASSPATH_PREFIX.length());
			InputStream ins = QFileUtils.class.getClassLoader().getResourceAsStream(resPath);
			if (ins == null) {
				throw new FileNotFoundException(path);
			}
			return ins;
		}
		return new FileInputStream(path);
	}

	/**
	 * The whole text of the file, or null when it can't be read.
	 */
	public static String readFileString(String path, String charset) {
		try (InputStream ins = loadFileStream(path)) {
			ByteArrayOutputStream bous = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = ins.read(buf)) != -1) {
				bous.write(buf, 0, len);
			}
			return new String(bous.toByteArray(), charset);
		} catch (IOException e) {
			QLogUtils.log_err("can't read file:%s (%s)", path, e.getMessage());
			return null;
		}
	}

	public static String readPackageFile(String dir, String fileName, String charset) {
		return readFileString(dir + "/" + fileName, charset);
	}

	/**
	 * Writes the file, creating missing parent folders; a failure is logged.
	 */
	public static boolean writeFile(String path, byte[] data) {
		File file = new File(path);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (FileOutputStream outs = new FileOutputStream(file)) {
			outs.write(data);
			return true;
		} catch (IOException e) {
			QLogUtils.log_err("can't write file:%s (%s)", path, e.getMessage());
			return false;
		}
	}

	/**
	 * Adds one entry holding the bytes to the tar.
	 */
	public static void archiveFile(TarArchiveOutputStream taos, String entryName, byte[] data) throws IOException {
		TarArchiveEntry entry = new TarArchiveEntry(entryName);
		entry.setSize(data.length);
		taos.putArchiveEntry(entry);
		taos.write(data);
		taos.closeArchiveEntry();
	}
}
