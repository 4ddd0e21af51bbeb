/*
 * Generates service interface and implementation sources for a single sheet. The key-value config
 * gives the Excel directory, service output directory, package and template paths. The sheet is
 * parsed into table info, and JTableServiveCodeGenerator fills and writes the templates.
 */
package a.autocode.database.maker;

import a.autocode.KAutoCode;
import a.autocode.database.JTableBaseConfig;
import a.autocode.database.JTableInfo;
import a.autocode.utils.QConfigParser;

public class JTableServiceMaker {
    
    private String sheetName = "slog_req_trace";
    private String excelName = "dbank_table_tracelog.xlsx";
    private String confPath = "classpath:a/autocode/amain/database/table_autocode.conf";
    public String cfgCharset = KAutoCode.charset_def;
    
    public JTableServiceMaker(String confFile, String excelFile, String sheet) {
    	
    	confPath = confFile;
    	excelName = excelFile;
    	sheetName = sheet;
	}

	public boolean make() {
		
		QConfigParser cParser = new QConfigParser(QConfigParser.TYPE_KEYVALUE, this.confPath, this.cfgCharset);
    	JTableBaseConfig baseConfig = cParser.doParse(JTableBaseConfig.class);
    	
		// Unlike the SQL and setter makers, this uses the sheet name as given, without splitting
		// on commas.
		JTableSheetParser sheetParser = new JTableSheetParser(baseConfig.getExcelDir() + excelName, sheetName);
	    JTableInfo tableConfig = sheetParser.obtTableInfo();
        
        JTableServiveCodeGenerator gentor = new JTableServiveCodeGenerator();
        // An empty service output directory makes the generator skip writing both files.
        gentor.setCodeOutDir(baseConfig.getServiceOutDir());
        gentor.setTableCofing(tableConfig);
        gentor.setBaseConfig(baseConfig);
        gentor.doAutoCode();
        
        return true;
	}
}
