/*
 * Entry point that prints generated setter code for the listed workbook sheets through
 * JTableMethodMaker, using GaGaTableSQLMain's config path.
 */
package a.autocode.amain.database;

import a.autocode.database.maker.JTableMethodMaker;

public class GaGaTableSetExcelMain {
	
	/**
	 * Comma-separated names are accepted.
	 */
	public static String sheetsName = "jn_device_auth";
    public static String excelName = "dbank_table_public.xlsx";
    private static String confPath = GaGaTableSQLMain.confPath;

	public static void main(String[] args) {
		
		JTableMethodMaker maker = new JTableMethodMaker(confPath, excelName, sheetsName);
		maker.make();
	}

}
