/*
 * Holds one process-wide table from url to JAPIURLMapper, plus a ready flag kept apart from the
 * table. The map is concurrent and the flag volatile, so writes on one thread are seen by the
 * others.
 */
package lanneno.api.dispatcher.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application's url mappings.
 */
public class JAPIMapperCache {

	private static final JAPIMapperCache instance = new JAPIMapperCache();

	private final Map<String, JAPIURLMapper> mappers = new ConcurrentHashMap<String, JAPIURLMapper>();
	private volatile boolean ok = false;

	public static JAPIMapperCache getInstance() {
		return instance;
	}

	public boolean isOK() {
		return ok;
	}

	public void setOK(boolean ok) {
		this.ok = ok;
	}

	/**
	 * Saving again under the same url replaces the earlier mapper.
	 */
	public void saveMapper(String url, JAPIURLMapper mapper) {
		mappers.put(url, mapper);
	}

	/**
	 * Gives null when nothing is saved under the url.
	 */
	public JAPIURLMapper getMapper(String url) {
		return mappers.get(url);
	}
}
