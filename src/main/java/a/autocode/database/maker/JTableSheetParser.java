package a.autocode.database.maker;

import a.autocode.database.JTableColumnInfo;
import a.autocode.database.JTableInfo;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QStringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads one sheet of a workbook into a JTableInfo. The sheet's name is the table's name; cell A1
 * holds the table's comment, row 2 the headings, and each row from row 3 one column: name | type |
 * length | nullable (Y/N) | default | key (PK, UK, IDX) | comment.
 */
public class JTableSheetParser {

	private static final int FIRST_COLUMN_ROW = 2;

	private String excelPath;
	private String sheetName;

	public JTableSheetParser(String excelPath, String sheetName) {
		this.excelPath = excelPath;
		this.sheetName = sheetName;
	}

	public JTableInfo obtTableInfo() {
		try (InputStream ins = QFileUtils.loadFileStream(excelPath); Workbook book = new XSSFWorkbook(ins)) {
			Sheet sheet = book.getSheet(sheetName);
			if (sheet == null) {
				throw new RuntimeException("ERROR:sheet " + sheetName + " is not in " + excelPath);
			}

			DataFormatter fmt = new DataFormatter();
			JTableInfo tableInfo = new JTableInfo();
			tableInfo.setName(sheetName);
			Row titleRow = sheet.getRow(0);
			tableInfo.setComment(titleRow == null ? "" : fmt.formatCellValue(titleRow.getCell(0)).trim());

			// The columns end at the first row without a name.
			for (int r = FIRST_COLUMN_ROW; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row == null || QStringUtils.isEmpty(fmt.formatCellValue(row.getCell(0)).trim())) {
					break;
				}
				JTableColumnInfo column = new JTableColumnInfo();
				column.setName(fmt.formatCellValue(row.getCell(0)).trim());
				column.setType(fmt.formatCellValue(row.getCell(1)).trim().toLowerCase());
				column.setLength(fmt.formatCellValue(row.getCell(2)).trim());
				column.setNullable(!"N".equalsIgnoreCase(fmt.formatCellValue(row.getCell(3)).trim()));
				column.setDefValue(fmt.formatCellValue(row.getCell(4)));
				column.setKey(fmt.formatCellValue(row.getCell(5)).trim().toUpperCase());
				column.setComment(fmt.formatCellValue(row.getCell(6)).trim());
				tableInfo.getColumns().add(column);
			}
			return tableInfo;
		} catch (IOException e) {
			throw new RuntimeException("ERROR:can't read " + excelPath + ": " + e.getMessage(), e);
		}
	}
}
