/*
 * Runs the table tools' makers on the workbooks named by GaGaTableSQLMain.confPath and checks the
 * SQL files, service sources and printed setter code they produce. The static helpers read and
 * captured are also used by the other test classes: read loads a file as UTF-8, and captured sends
 * both standard streams into one buffer while a job runs. The Oracle and MySQL tests both write
 * target/slog_req_trace.sql, so each reads it straight after its own make.
 */
package a.autocode.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import a.autocode.amain.database.GaGaTableSQLMain;
import a.autocode.database.maker.JTableMethodMaker;
import a.autocode.database.maker.JTableServiceMaker;
import a.autocode.database.maker.JTableSetCodeMaker;
import a.autocode.database.maker.JTableSheetParser;
import a.autocode.database.maker.JTableSqlGenerator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The table tools' jobs, through the makers that their mains call.
 */
public class JTableToolsTest {

	private static final String CONF = GaGaTableSQLMain.confPath;

	/**
	 * The bytes are decoded as UTF-8 whatever the platform charset is, so Chinese comments in
	 * generated files compare as written.
	 */
	public static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	/** Runs the job and returns what it printed to standard output and standard error. */
	public static String captured(Runnable job) {
		// The real streams are kept so finally can restore them even when the job throws. Without
		// that, all later output in the run would go into this buffer.
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream bous = new ByteArrayOutputStream();
		// Autoflush is on, and out and err share one stream, so their lines appear in the buffer
		// in the order they were printed.
		PrintStream ps = new PrintStream(bous, true);
		System.setOut(ps);
		System.setErr(ps);
		try {
			job.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return new String(bous.toByteArray());
	}

	@Test
	public void oracleSqlOfTheShippedSheet() throws Exception {
		// Deleting first makes sure the checks read this run's output and not a file left from
		// before.
		Files.deleteIfExists(Paths.get("target/slog_req_trace.sql"));
		new JTableSQLMaker(CONF, JTableSqlGenerator.DB_TYPE_ORACLE, "dbank_table_tracelog.xlsx", "slog_req_trace").make();
		String sql = read("target/slog_req_trace.sql");
		assertTrue(sql, sql.contains("CREATE TABLE slog_req_trace (\n\tid NUMBER(19) NOT NULL,\n\ttrace_id VARCHAR2(64) NOT NULL,"));
		assertTrue(sql.contains("\tamount NUMBER(12,2) DEFAULT 0.00,\n\tstatus CHAR(1) DEFAULT '0' NOT NULL,\n\treq_time DATE NOT NULL,"));
		assertTrue(sql.contains("\tPRIMARY KEY (id)\n);"));
		assertTrue(sql.contains("COMMENT ON TABLE slog_req_trace IS '请求跟踪日志';"));
		// A quote inside a comment is doubled, as SQL string literals need: '0' becomes ''0''.
		assertTrue(sql.contains("COMMENT ON COLUMN slog_req_trace.status IS '状态: ''0'' ok, ''1'' failed';"));
		// A unique index is named uk_<table>_<column>, and a plain one idx_<table>_<column>.
		assertTrue(sql.contains("CREATE UNIQUE INDEX uk_slog_req_trace_trace_id ON slog_req_trace (trace_id);\n"
				+ "CREATE INDEX idx_slog_req_trace_user_id ON slog_req_trace (user_id);"));
		assertTrue(sql.contains("-- modify fields.\nALTER TABLE slog_req_trace MODIFY (remark VARCHAR2(200) DEFAULT 'it''s empty');"));
	}

	@Test
	public void mysqlSqlOfTwoSheets() throws Exception {
		// A comma-separated list of sheet names gives one file per table, each named after its
		// table.
		new JTableSQLMaker(CONF, JTableSqlGenerator.DB_TYPE_MYSQL, "dbank_table_tracelog.xlsx", "slog_req_trace,slog_err_trace").make();
		String sql = read("target/slog_req_trace.sql");
		assertTrue(sql, sql.contains("\tcost_ms INT DEFAULT 0 NOT NULL COMMENT '耗时(毫秒)',\n"));
		assertTrue(sql.contains("\tstatus CHAR(1) DEFAULT '0' NOT NULL COMMENT '状态: ''0'' ok, ''1'' failed',"));
		assertTrue(sql.contains("\tPRIMARY KEY (id)\n) COMMENT='请求跟踪日志';"));
		// MySQL puts comments inline in the column and table lines, so the add-comment section
		// stays empty.
		assertTrue(sql.contains("-- add comment.\n\n-- create index.\nCREATE UNIQUE INDEX"));
		assertTrue(sql.contains("ALTER TABLE slog_req_trace MODIFY remark VARCHAR(200) DEFAULT 'it''s empty' COMMENT '备注';"));
		// The second table has no index: its section holds the warning.
		String errSql = read("target/slog_err_trace.sql");
		assertTrue(errSql, errSql.contains("CREATE TABLE slog_err_trace ("));
		// A table that has no index gets a warning line in place of the CREATE INDEX statements.
		assertTrue(errSql.contains("-- create index.\n-- WARN:you should CREATE INDEX.\n"));
	}

	@Test
	public void serviceCodeOfTheShippedSheet() throws Exception {
		// The service interface and its implementation go to target/service and
		// target/service/impl.
		new JTableServiceMaker(CONF, "dbank_table_public.xlsx", "jn_device_auth").make();
		assertEquals("package com.demo.dbank.service;\n\npublic interface JnDeviceAuthService {\n\n}\n",
				read("target/service/JnDeviceAuthService.java"));
		String impl = read("target/service/impl/JnDeviceAuthServiceImpl.java");
		assertTrue(impl, impl.startsWith("package com.demo.dbank.service.impl;\n\nimport com.demo.dbank.service.JnDeviceAuthService;"));
		assertTrue(impl.contains("public class JnDeviceAuthServiceImpl implements JnDeviceAuthService {"));
	}

	@Test
	public void setCodeOfTheShippedSheet() {
		// This maker prints its code rather than writing a file, so the output is captured.
		String out = captured(() -> new JTableMethodMaker(CONF, "dbank_table_public.xlsx", "jn_device_auth").make());
		assertTrue(out, out.contains("\tJnDeviceAuth jnDeviceAuth = new JnDeviceAuth();\n\tjnDeviceAuth.setDeviceId(null);\t\t//设备ID\n"));
		assertTrue(out.contains("\tjnDeviceAuth.setRemark(null);\t\t//备注, the user's note\n"));
	}

	@Test
	public void setCodeOfAClassAndOfNone() {
		// The assertion runs inside the job, and captured's finally still restores the streams if
		// it fails.
		String out = captured(() -> assertTrue(new JTableSetCodeMaker(JTableBaseConfig.class).make()));
		assertTrue(out, out.contains("\tJTableBaseConfig jTableBaseConfig = new JTableBaseConfig();\n\tjTableBaseConfig.setExcelDir(null);\n"));
		assertTrue(out.contains("jTableBaseConfig.setTmplServiceImplPath(null);"));
		// A field without a setter gets no line; a primitive gets 0.
		String colOut = captured(() -> new JTableSetCodeMaker(JTableColumnInfo.class).make());
		assertFalse(colOut, colOut.contains("KEY_PK"));
		// A boolean field gets false rather than 0.
		assertTrue(colOut.contains("jTableColumnInfo.setNullable(false);"));

		// Without a class, make returns false and prints the error instead of throwing.
		String err = captured(() -> assertFalse(new JTableSetCodeMaker(null).make()));
		assertTrue(err, err.contains("ERROR:no class is given"));
	}

	@Test
	public void missingSheetIsNamed() {
		// fail() throws AssertionError, which is not a RuntimeException, so it gets past the catch
		// and fails the test.
		try {
			new JTableSheetParser("classpath:a/autocode/amain/database/dbank_table_public.xlsx", "no_such_table").obtTableInfo();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("no_such_table"));
		}
	}
}
