/*
 * Builds create, comment, index and field-update SQL for one table by delegating to a MySQL or
 * Oracle generator. It prints each part to standard output and then writes them together to <table
 * name>.sql in the table's SQL output directory. Callers set the table info and database type
 * before showCreateSql(), which ends by calling outputSql().
 */
package a.autocode.database.maker;

import a.autocode.KAutoCode;
import a.autocode.database.JTableInfo;
import a.autocode.utils.QStringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class JTableSqlGenerator {

	public static final int DB_TYPE_MYSQL = 1;
    public static final int DB_TYPE_ORACLE = 2; 

    private JTableInfo tableInfo;
    /**
     * Defaults to MySQL when setDbType is never called; any value other than the two constants
     * makes showCreateSql throw before anything is printed.
     */
    private int dbType = DB_TYPE_MYSQL;
    
    public void showCreateSql(){
        
    	String createSql = "";
    	// Only the Oracle branch fills this, so MySQL output has an empty comment section.
    	String commentSql = "";
        String indexSql = "";
        String updateSql = "";
        switch (dbType) {
            case DB_TYPE_MYSQL:
                JTableMySqlGenertor mysqlGenerator = new JTableMySqlGenertor(tableInfo);
                
                createSql = mysqlGenerator.showCreateSql();
                indexSql = mysqlGenerator.showIndexSql();
                updateSql = mysqlGenerator.showFieldUpdateSql();
                break;
            case DB_TYPE_ORACLE:
                JTableOracleGenertor oracleGenerator = new JTableOracleGenertor(tableInfo);
                
                createSql = oracleGenerator.showCreateSql();
                commentSql = oracleGenerator.showCommentSql();
                indexSql = oracleGenerator.showIndexSql();
                updateSql = oracleGenerator.showFieldUpdateSql();
                break;
            default:
                throw new RuntimeException("ERROR:database type " + dbType + " is not supported.");
        }

        System.out.println("-- create table.\n" + createSql);
        System.out.println("-- add comment.\n" + commentSql);
        // A table without index SQL gets a warning line in its place, both on screen and in the
        // file.
        if(QStringUtils.isEmpty(indexSql)){
        	indexSql = "-- WARN:you should CREATE INDEX.\n";
        }
        System.out.println("-- create index.\n" + indexSql);
        System.out.println("-- modify fields.\n" + updateSql);
        // Section headers and bodies alternate, and outputSql writes them back to back in this
        // order, so the file matches the printed sections apart from the leading newlines.
        String[] sqls = {"\n-- create table.\n", createSql, "\n-- add comment.\n", commentSql, "\n-- create index.\n", indexSql, "\n-- modify fields.\n", updateSql};
        outputSql(sqls);
    }
    
    public void outputSql(String[] sqls){
    	
    	// With no SQL output directory, the statements are only printed.
    	if(QStringUtils.isNotEmpty(tableInfo.getSqlOutDir())){
    		
    		// For example, table slog_req_trace with output directory out gives
    		// out/slog_req_trace.sql.
    		String filePath = tableInfo.getSqlOutDir() + File.separator + tableInfo.getName()+".sql";
            System.out.println("-- " + filePath);
            FileOutputStream outStream;
			try {
				// Overwrites any existing file of that name; a failure stops the maker.
				outStream = new FileOutputStream(new File(filePath));

				for(int i=0; i<sqls.length; i++){
					// Each part is encoded with the default project charset and written directly
					// after the one before, with no separator added.
					outStream.write(sqls[i].getBytes(KAutoCode.charset_def));
				}
				
				outStream.close();
				
			} catch (FileNotFoundException e) {
				throw new RuntimeException("ERROR:can't write " + filePath + ": " + e.getMessage(), e);
			} catch (IOException e) {
				throw new RuntimeException("ERROR:can't write " + filePath + ": " + e.getMessage(), e);
			}
    	}
    }

	public JTableInfo getTableInfo() {
		return tableInfo;
	}

	public void setTableInfo(JTableInfo tableInfo) {
		this.tableInfo = tableInfo;
	}

	public int getDbType() {
		return dbType;
	}

	public void setDbType(int dbType) {
		this.dbType = dbType;
	}

}
