/*
 * Generates and writes table SQL for each sheet in a comma-separated list. The key-value config
 * supplies the Excel and SQL output directories. Each sheet is parsed into table info, and
 * JTableSqlGenerator emits the statements for the chosen database type.
 */
package a.autocode.database;

import a.autocode.KAutoCode;
import a.autocode.database.maker.JTableSheetParser;
import a.autocode.database.maker.JTableSqlGenerator;
import a.autocode.utils.QConfigParser;
import a.autocode.utils.QLogUtils;

public class JTableSQLMaker {

	private String confPath = "classpath:a/autocode/amain/database/table_autocode.conf";
    private int dbType = JTableSqlGenerator.DB_TYPE_ORACLE;
	public String excelName = "dbank_table_tracelog.xlsx";
    public String sheetsName = "slog_req_trace";

    public JTableSQLMaker(String confFile, int dbKind, String excelFile, String sheetNames){
		
		this.confPath = confFile;
		this.dbType = dbKind;
		this.excelName = excelFile;
		this.sheetsName = sheetNames;
	}

	public boolean make() {
		
		
		// Only the MySQL constant gets its own label; every other value is logged as Oracle,
		// although the generator throws on unknown types.
		String dataType = dbType==JTableSqlGenerator.DB_TYPE_MYSQL? "MySQL" : "Oracle";
		
		QConfigParser cParser = new QConfigParser(QConfigParser.TYPE_KEYVALUE, this.confPath, KAutoCode.charset_def);
		
    	JTableBaseConfig tabConfig = cParser.doParse(JTableBaseConfig.class);
    	QLogUtils.log("-- Using database for "+dataType);
    	
    	// Names are not trimmed, so "a, b" yields the sheets "a" and " b".
    	String[] sheets = sheetsName.split(",");
    	for (int i=0; i<sheets.length; i++){
    		
    		// The workbook path is plain concatenation, so the configured Excel directory needs
    		// its own trailing separator.
    		JTableSheetParser parser = new JTableSheetParser(tabConfig.getExcelDir() + excelName, sheets[i]);
        	JTableInfo tableConfig = parser.obtTableInfo();
        	tableConfig.setSqlOutDir(tabConfig.getSqlOutDir());
        	JTableSqlGenerator gentor = new JTableSqlGenerator();
        	gentor.setDbType(dbType);
        	gentor.setTableInfo(tableConfig);
        	gentor.showCreateSql();
    		
    	}
    	
        return true;
	}


}
