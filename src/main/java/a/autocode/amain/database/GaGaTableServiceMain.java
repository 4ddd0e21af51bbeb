/*
 * Entry point that generates service interface and implementation sources for one sheet, reusing
 * the config path held by GaGaTableSQLMain.
 */
package a.autocode.amain.database;

import a.autocode.database.maker.JTableServiceMaker;

public class GaGaTableServiceMain {

	/**
	 * A single sheet name, since JTableServiceMaker does not split on commas.
	 */
	public static String sheetsName = "jn_device_auth";
	public static String excelName = "dbank_table_public.xlsx";
	private static String confPath = GaGaTableSQLMain.confPath;

	public static void main(String[] args) {


        JTableServiceMaker maker = new JTableServiceMaker(confPath, excelName, sheetsName);
		maker.make();
	}
}
