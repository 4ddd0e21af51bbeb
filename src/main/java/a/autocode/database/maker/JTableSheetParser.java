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
			tableInfo.setComment(titleRow == null ? "" : cellText(fmt, titleRow, 0));

			// The columns end at the first row without a name.
			for (int r = FIRST_COLUMN_ROW; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				String name = row == null ? "" : cellText(fmt, row, 0);
				if (QStringUtils.isEmpty(name)) {
					break;
				}
				JTableColumnInfo column = new JTableColumnInfo();
				column.setName(name);
				column.setType(cellText(fmt, row, 1).toLowerCase());
				column.setLength(cellText(fmt, row, 2));
				column.setNullable(!"N".equalsIgnoreCase(cellText(fmt, row, 3)));
				column.setDefValue(fmt.formatCellValue(row.getCell(4)));
				column.setKey(cellText(fmt, row, 5).toUpperCase());
				column.setComment(cellText(fmt, row, 6));
				tableInfo.getColumns().add(column);
			}
			return tableInfo;
		} catch (IOException e) {
			throw new RuntimeException("ERROR:can't read " + excelPath + ": " + e.getMessage(), e);
		}
	}

	// The default value is read untrimmed, so this serves every other cell.
	private static String cellText(DataFormatter fmt, Row row, int col) {
		return fmt.formatCellValue(row.getCell(col)).trim();
	}
}
