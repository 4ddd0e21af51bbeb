/*
 * Holds one route: its URL, the handler method and the instance it runs on, the parameter types,
 * the read and write modes, and a table of views by return code. The parser fills it and the
 * servlet reads it.
 */
package lanneno.api.dispatcher.base;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JAPIURLMapper {
	private String url;
	private Object targetObj;
	private Method tarMtd;
	/**
	 * Read type 0 takes request parameters and 1 the raw body; write type 1 sends the result as
	 * JSON.
	 */
	private int dataReadType;
	private int dataWriteType;
	
	/**
	 * A ConcurrentHashMap rejects null keys and values, so a code or view passed to saveViewMap
	 * must not be null; a code with no entry yields null.
	 */
	private Map<String, String> viewMapper = new ConcurrentHashMap<String, String>();
	private Class<?>[] paraClazz;
	
	public void saveViewMap(String code, String view){
		viewMapper.put(code, view);
	}
	
	public String getViewMap(String code){
		return viewMapper.get(code);
	}
	
	/**
	 * Access errors, argument mismatches and exceptions thrown by the handler are all printed and
	 * turned into a null return.
	 */
	public Object invoke(Object... args) {
		try {
			return this.tarMtd.invoke(this.targetObj, args);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Object getTargetObj() {
		return targetObj;
	}

	public void setTargetObj(Object targetObj) {
		this.targetObj = targetObj;
	}

	public Method getTarMtd() {
		return tarMtd;
	}

	public void setTarMtd(Method tarMtd) {
		this.tarMtd = tarMtd;
	}

	public Class<?>[] getParaClazz() {
		return paraClazz;
	}

	public void setParaClazz(Class<?>[] paraClazz) {
		this.paraClazz = paraClazz;
	}

	public int getDataReadType() {
		return dataReadType;
	}

	public void setDataReadType(int dataReadType) {
		this.dataReadType = dataReadType;
	}

	public int getDataWriteType() {
		return dataWriteType;
	}

	public void setDataWriteType(int dataWriteType) {
		this.dataWriteType = dataWriteType;
	}
	
}
