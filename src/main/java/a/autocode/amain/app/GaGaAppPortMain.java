/*
 * Entry point that builds an AppServiceMaker from a classpath config read as UTF-8, turns
 * overwriting on through the static initializer, and runs it.
 */
package a.autocode.amain.app;

import a.autocode.app.maker.AppServiceMaker;

public class GaGaAppPortMain {
	
	private static boolean OVERRIDE = false; 
	private static String confpath = null;
	
	static{
		
		OVERRIDE = true;
		confpath = "classpath:a/autocode/amain/app/app_autocode.conf";
	}
	
	public static void main(String[] args) {
		
		String charset = "utf-8";
		AppServiceMaker maker = new AppServiceMaker(confpath, charset);
		maker.override = OVERRIDE;
		
		maker.make();
		
	}

}
