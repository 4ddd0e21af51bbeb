/*
 * Prints generated setter code for each sheet in a comma-separated list. It reads the Excel
 * directory from a key-value config, parses each sheet into table info and hands it to
 * JTableMethodGenerator. The code goes only to the log; no file is written.
 */
package a.autocode.database.maker;

import a.autocode.KAutoCode;
import a.autocode.database.JTableBaseConfig;
import a.autocode.database.JTableInfo;
import a.autocode.utils.QConfigParser;
import a.autocode.utils.QLogUtils;

public class JTableMethodMaker {

	private String confPath = "classpath:a/autocode/amaker/database/table_autocode.conf";
	
	private String excelName = "dbank_table_public.xlsx";
	private String sheetsName = "jn_device_auth";
    
    /**
     * Charset for reading the config file; it is public so callers can change it before make().
     */
    public String cfgCharset = KAutoCode.charset_def;
    
    
    public JTableMethodMaker(String confFile, String excelFile, String sheetNames) {
    	
    	this.confPath = confFile;
    	this.excelName = excelFile;
		this.sheetsName = sheetNames;
	}
    
	public boolean make() {
		
		QConfigParser cParser = new QConfigParser(QConfigParser.TYPE_KEYVALUE, this.confPath, this.cfgCharset);
    	JTableBaseConfig baseConfig = cParser.doParse(JTableBaseConfig.class);
    	
    	// Names are not trimmed, so spaces after commas become part of the sheet name.
    	String[] sheets = sheetsName.split(",");
    	for (int i=0; i<sheets.length; i++){
    		
    		// Workbook path is the configured Excel directory concatenated directly with the file
    		// name.
    		JTableSheetParser sheetParser = new JTableSheetParser(baseConfig.getExcelDir() + excelName, sheets[i]);
        	JTableInfo tableConfig = sheetParser.obtTableInfo();
        	
        	JTableMethodGenerator gentor = new JTableMethodGenerator();
            gentor.setTableConfig(tableConfig);
            
            String setCode = gentor.showSetCode();
            QLogUtils.log("");
			QLogUtils.log("\t/**** set the database model *****/");
			QLogUtils.log(setCode);
    		
    	}
        
        return true;
	}
}
