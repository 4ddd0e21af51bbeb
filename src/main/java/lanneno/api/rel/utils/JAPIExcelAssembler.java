package lanneno.api.rel.utils;

import a.autocode.JBaseFieldInfo;
import a.autocode.app.maker.AppConfigInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lanneno.api.rel.JAPIParser;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The workbook of a module's ports: a first sheet that lists them, and one sheet a port with its
 * request and response fields.
 */
public class JAPIExcelAssembler {

	private XSSFWorkbook book = new XSSFWorkbook();
	private Sheet dirSheet = book.createSheet("ports");
	private List<String[]> dirRows = new ArrayList<String[]>();

	/**
	 * Adds the port's sheet; its line of the list is written by printPortDir.
	 */
	public void addPort(String moduleCode, String serviceCode) throws IOException {
		JAPIParser parser = new JAPIParser(JAPIUtils.getPortDetailPath(moduleCode, serviceCode));
		parser.doParse();
		AppConfigInfo config = (AppConfigInfo) parser.config;
		String[] dirRow = {serviceCode, config.getBeanDesc(), config.getRefUrl(), config.getVersion()};
		dirRows.add(dirRow);

		Sheet sheet = book.createSheet(WorkbookUtil.createSafeSheetName(serviceCode));
		int rowNum = writeRow(sheet, 0, 0, dirRow);
		rowNum = writeRow(sheet, rowNum + 1, 0, "Request", "type", "chName", "required", "desc");
		rowNum = writeFields(sheet, rowNum, 0, config.getReqList());
		rowNum = writeRow(sheet, rowNum + 1, 0, "Response", "type", "chName", "required", "desc");
		writeFields(sheet, rowNum, 0, config.getRspList());
	}

	/**
	 * Writes the list of the ports added so far into the first sheet.
	 */
	public void printPortDir() {
		int rowNum = writeRow(dirSheet, 0, 0, "code", "name", "refUrl", "version");
		for (String[] dirRow : dirRows) {
			rowNum = writeRow(dirSheet, rowNum, 0, dirRow);
		}
	}

	/**
	 * The .xlsx file's bytes.
	 */
	public byte[] returnAsStream() throws IOException {
		ByteArrayOutputStream bous = new ByteArrayOutputStream();
		book.write(bous);
		book.close();
		return bous.toByteArray();
	}

	// A List field's item fields follow it, one column further right.
	private int writeFields(Sheet sheet, int rowNum, int level, List<JBaseFieldInfo> fieldList) {
		if (fieldList == null) {
			return rowNum;
		}
		for (JBaseFieldInfo field : fieldList) {
			rowNum = writeRow(sheet, rowNum, level, field.getName(), field.getType(), field.getChName(),
					field.isRequired() ? "Y" : "N", field.getDesc());
			rowNum = writeFields(sheet, rowNum, level + 1, field.getFieldList());
		}
		return rowNum;
	}

	private static int writeRow(Sheet sheet, int rowNum, int firstCol, String... values) {
		Row row = sheet.createRow(rowNum);
		for (int i = 0; i < values.length; i++) {
			row.createCell(firstCol + i).setCellValue(values[i]);
		}
		return rowNum + 1;
	}
}
