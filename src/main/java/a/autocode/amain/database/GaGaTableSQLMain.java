/*
 * Entry point that generates Oracle table SQL for the named workbook sheet through JTableSQLMaker.
 */
package a.autocode.amain.database;

import a.autocode.database.JTableSQLMaker;
import a.autocode.database.maker.JTableSqlGenerator;

public class GaGaTableSQLMain {
	
	/**
	 * JTableSQLMaker splits this on commas, so several sheets can be listed.
	 */
	public static String sheetsName = "slog_req_trace";
	public static String excelName = "dbank_table_tracelog.xlsx";
	private static int DB_TYPE = JTableSqlGenerator.DB_TYPE_ORACLE;
	/**
	 * The service and setter entry points reuse this config path.
	 */
	public static String confPath = "classpath:a/autocode/amain/database/table_autocode.conf";

	public static void main(String[] args) {
		
		JTableSQLMaker maker = new JTableSQLMaker(confPath, DB_TYPE, excelName, sheetsName);
		maker.make();
	}

}
