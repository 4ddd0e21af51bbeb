/*
 * Entry point that passes classType to a JTableSetCodeMaker and runs it.
 */
package a.autocode.amain.database;

import a.autocode.database.maker.JTableSetCodeMaker;

public class GaGaTableSetClazzMain {
	
	private static Class<?> classType = null;
	
	public static void main(String[] args) {

		JTableSetCodeMaker maker = new JTableSetCodeMaker(classType);
		maker.make();
	}

}
