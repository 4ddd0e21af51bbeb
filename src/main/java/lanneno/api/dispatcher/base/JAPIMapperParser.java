/*
 * Builds URL-to-handler routes by reflection over the classes the scanner supplies. Each public
 * method carrying JURLMapping becomes a mapper bound to a new instance of its class and is saved
 * in the shared cache under its URL.
 */
package lanneno.api.dispatcher.base;

import a.autocode.utils.QLogUtils;

import java.lang.reflect.Method;

import lanneno.api.rel.JAPIResult;
import lanneno.api.rel.annotation.JURLMapping;

public class JAPIMapperParser {
	
	public JAPIScanner scanner = new JAPIScannerImpl();
	
	/**
	 * getMethods includes inherited public methods. Each annotated method gets its own instance,
	 * which needs an accessible no-argument constructor; when that fails the method is skipped and
	 * the result is still true.
	 */
	public boolean doParse() {
		Class<?>[] scanClazz = scanner.getScanClasses();

		for (int i = 0; i < scanClazz.length; i++) {
			Class<?> sclass = scanClazz[i];
			Method[] scanMtds = sclass.getMethods();

			for (int n = 0; n < scanMtds.length; n++) {
				Method mtd = scanMtds[n];
				
				JAPIURLMapper mapper = this.getMapper(mtd);
				if(mapper != null){
					try {
						mapper.setTargetObj(sclass.newInstance());
						JAPIMapperCache cache = JAPIMapperCache.getInstance();
						cache.saveMapper(mapper.getUrl(), mapper);
						QLogUtils.log("map url <%s> to <%s.%s>", mapper.getUrl(), sclass.getName(), mtd.getName());
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return true;
	}
	
	private JAPIURLMapper getMapper(Method method) {
		if (method.isAnnotationPresent(JURLMapping.class)) {
			JURLMapping urlAnno = method.getAnnotation(JURLMapping.class);
			String url = urlAnno.url();
			// A URL such as "all.do" is stored as "/all.do".
			if(!url.startsWith("/")){
				url = "/" + url;
			}
			
			JAPIURLMapper mapper = new JAPIURLMapper();
			mapper.setUrl(url);
			mapper.setTarMtd(method);
			mapper.setParaClazz(method.getParameterTypes());
			// Only the success code gets a view, taken from the annotation's default view.
			mapper.saveViewMap(JAPIResult.CODE_SUCCESS, urlAnno.defview());
			mapper.setDataReadType(urlAnno.dataReadType());
			mapper.setDataWriteType(urlAnno.dataWriteType());
			
			return mapper;
		}

		return null;
	}
	
	/**
	 * Runs the scan outside a servlet container and logs the URL found for one path.
	 */
	public static void main(String[] args){
		JAPIMapperParser parser = new JAPIMapperParser();
		parser.doParse();
		
		JAPIMapperCache cache = JAPIMapperCache.getInstance();
		JAPIURLMapper mapper = cache.getMapper("/api/all.do");
		
		QLogUtils.log(mapper.getUrl());
	}
}
