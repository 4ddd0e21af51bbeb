/*
 * Drives JAPIDispatchServlet.doServiceImpl with Mockito request and response mocks and checks what
 * each URL does. It may forward to a JSP, store a JAPIResult as the returnResult attribute, set
 * headers or write bytes. call builds fresh mocks and a new servlet for every request and keeps
 * the mocks in fields, so forwardPath, retData, text and header look only at the latest call. The
 * port definitions of the user and gap modules come from the classpath. Unit test data is written
 * under target/unit_data.
 */
package lanneno.api.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import a.autocode.JBeanSaveInfo;
import a.autocode.database.JTableToolsTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lanneno.api.dispatcher.base.JAPIMapperParser;
import lanneno.api.rel.JAPIResult;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * The site's jobs, each through JAPIDispatchServlet.doServiceImpl.
 */
@SuppressWarnings("unchecked")
public class JAPIDispatchServletTest {

	private static final String VIEWS = "/resources/japi/view/jsp/api/";

	/**
	 * These fields are replaced on every call; a helper used after a second call sees only the
	 * second one.
	 */
	private HttpServletRequest request;
	private HttpServletResponse response;
	private ByteArrayOutputStream written;

	/** Calls the path with a body (a POST) or with parameters, name after value. */
	private void call(String path, String inBody, String... params) {
		Map<String, String> paraMap = new HashMap<String, String>();
		// params[i] is a name and params[i + 1] its value, as in "moduleCode", "user". An odd
		// count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			paraMap.put(params[i], params[i + 1]);
		}
		request = mock(HttpServletRequest.class);
		when(request.getRequestURI()).thenReturn(path);
		when(request.getContextPath()).thenReturn("");
		// A body makes the call a POST, and no body makes it a GET.
		when(request.getMethod()).thenReturn(inBody == null ? "GET" : "POST");
		when(request.getParameterNames()).thenReturn(Collections.enumeration(paraMap.keySet()));
		// Parameters are answered from the map, so a name that was not passed gives null.
		when(request.getParameter(anyString())).thenAnswer(inv -> paraMap.get(inv.getArgument(0)));
		// Every forward gets a mock dispatcher whose forward does nothing, so only the forwarded
		// path can be checked.
		when(request.getRequestDispatcher(anyString())).thenReturn(mock(RequestDispatcher.class));
		// A GET reads an empty stream.
		ByteArrayInputStream bin = new ByteArrayInputStream(inBody == null ? new byte[0] : inBody.getBytes(StandardCharsets.UTF_8));
		response = mock(HttpServletResponse.class);
		written = new ByteArrayOutputStream();
		try {
			// A minimal ServletInputStream over the body bytes; isFinished is true once none are
			// left.
			when(request.getInputStream()).thenReturn(new ServletInputStream() {
				public int read() {
					return bin.read();
				}
				public boolean isFinished() {
					return bin.available() == 0;
				}
				public boolean isReady() {
					return true;
				}
				public void setReadListener(ReadListener listener) {
				}
			});
			// Only bytes written through getOutputStream reach written, and so text().
			when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
				public void write(int b) {
					written.write(b);
				}
				public boolean isReady() {
					return true;
				}
				public void setWriteListener(WriteListener listener) {
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// A new servlet for each call keeps servlet instance state from passing between calls.
		new JAPIDispatchServlet().doServiceImpl(request, response);
	}

	private String forwardPath() {
		ArgumentCaptor<String> path = ArgumentCaptor.forClass(String.class);
		// verify fails unless getRequestDispatcher was called exactly once, so every page call
		// must forward just once.
		verify(request).getRequestDispatcher(path.capture());
		return path.getValue();
	}

	private <T> T retData() {
		ArgumentCaptor<Object> result = ArgumentCaptor.forClass(Object.class);
		// The stored result's data is cast without a check to whatever the caller asks for, e.g.
		// List<Map<String, String>> for the module list.
		verify(request).setAttribute(eq("returnResult"), result.capture());
		return (T) ((JAPIResult) result.getValue()).getRetData();
	}

	private String text() {
		return new String(written.toByteArray(), StandardCharsets.UTF_8);
	}

	private String header(String name) {
		ArgumentCaptor<String> value = ArgumentCaptor.forClass(String.class);
		// The header must have been set exactly once with this name.
		verify(response).setHeader(eq(name), value.capture());
		return value.getValue();
	}

	@Test
	public void moduleList() {
		call("/api/all.do", null);
		assertEquals(VIEWS + "mdlList.jsp", forwardPath());
		List<Map<String, String>> modules = retData();
		// The two modules are listed with user first.
		assertEquals(2, modules.size());
		assertEquals("user", modules.get(0).get("moduleCode"));
	}

	@Test
	public void moduleServicesWithTheirDefaults() {
		call("/api/module/list.do", null, "moduleCode", "user");
		assertEquals(VIEWS + "portList.jsp", forwardPath());
		List<Map<String, String>> services = (List<Map<String, String>>) this.<Map<String, Object>>retData().get("services");
		assertEquals("用户登录", services.get(0).get("chName"));
		assertEquals("http://localhost:9090/demo/user/login", services.get(0).get("refUrl"));
		assertEquals("用户资料查询", services.get(1).get("chName"));
		assertEquals("1.1", services.get(1).get("version"));

		// The entry after a null one still gets its defaults.
		call("/api/module/list.do", null, "moduleCode", "gap");
		services = (List<Map<String, String>>) this.<Map<String, Object>>retData().get("services");
		assertEquals(2, services.size());
		assertEquals("2.b", services.get(1).get("version"));

		call("/api/module/list.do", null, "moduleCode", "nope");
		// An unknown module gives a failure page with code A0001 in the body instead of a forward.
		assertTrue(text(), text().contains("请求失败.[A0001]"));
	}

	@Test
	public void serviceDetail() {
		call("/api/service/detail.do", null, "moduleCode", "user", "serviceCode", "login", "refUrl", "http://localhost/x");
		assertEquals(VIEWS + "portDetail.jsp", forwardPath());
		Map<String, Object> detail = retData();
		assertEquals("demo", detail.get("developer"));
		assertEquals("1.0", detail.get("version"));
		// The refUrl parameter goes through unchanged into the detail.
		assertEquals("http://localhost/x", detail.get("refUrl"));
	}

	@Test
	public void codeList() {
		call("/api/code/list.do", null, "moduleCode", "user", "serviceCode", "login");
		assertEquals(VIEWS + "codeList.jsp", forwardPath());
		Map<String, Object> beans = retData();
		List<String> rspNames = new ArrayList<String>();
		for (JBeanSaveInfo bean : (List<JBeanSaveInfo>) beans.get("rspList")) {
			rspNames.add(bean.getBeanName());
		}
		// rspList puts UserLoginRsp before its item bean, the reverse of the parser's own list
		// order.
		assertEquals("[UserLoginRsp, UserLoginRspOrders]", rspNames.toString());
		assertEquals(1, ((List<?>) beans.get("reqList")).size());
	}

	@Test
	public void javaCodeViewAndDownload() {
		call("/api/java/viewcode.do", null, "moduleCode", "user", "serviceCode", "login", "beanName", "UserLoginRsp");
		assertEquals(VIEWS + "javaBeanCode.jsp", forwardPath());
		String entity = (String) this.<Map<String, Object>>retData().get("beanEntity");
		// The viewed code is HTML-escaped for the page: < and > become &lt; and &gt;.
		assertTrue(entity, entity.contains("private List&lt;UserLoginRspOrders&gt; orders;"));
		// The package placeholder is filled with the configured package before the code is shown.
		assertTrue(entity.startsWith("package com.demo.app.port;"));

		call("/api/java/download.do", null, "moduleCode", "user", "serviceCode", "login", "beanName", "UserLoginReq");
		assertEquals("attachment;filename=UserLoginReq.java", header("Content-Disposition"));
		// The downloaded file has the validation annotation and its import commented out, unlike
		// the file written by AppServiceMaker.
		assertTrue(text(), text().contains("\t//@JDataRuleRequired\n\tprivate String userName;"));
		assertTrue(text().contains("//import lanneno.tools.data.validate.JDataRuleRequired;"));
	}

	@Test
	public void iosCodeViewAndDownload() {
		call("/api/ios/viewcode.do", null, "moduleCode", "user", "serviceCode", "login", "beanName", "UserLoginReq");
		assertEquals(VIEWS + "appleBeanCode.jsp", forwardPath());
		String entity = (String) this.<Map<String, Object>>retData().get("beanEntity");
		assertTrue(entity, entity.startsWith("#import &lt;Foundation/Foundation.h&gt;"));

		call("/api/ios/download.do", null, "moduleCode", "user", "serviceCode", "login", "beanName", "UserLoginReq");
		assertEquals("attachment;filename=UserLoginReq.h", header("Content-Disposition"));
		assertTrue(text(), text().contains("\t@property (nonatomic, copy) NSString *userName;"));
		// The iOS download is the .h text only, with no Java in it.
		assertFalse(text().contains("private String"));
	}

	@Test
	public void tarOfAllServices() throws Exception {
		call("/api/code/downloadAll.do", null, "moduleCode", "gap");
		// The archive name is the module code followed by four groups of digits joined by
		// underscores.
		assertTrue(header("Content-Disposition").matches("attachment;filename=gap_\\d{4}_\\d{4}_\\d{4}_\\d{2}\\.tar"));
		List<String> names = new ArrayList<String>();
		try (TarArchiveInputStream tin = new TarArchiveInputStream(new ByteArrayInputStream(written.toByteArray()))) {
			for (TarArchiveEntry entry; (entry = tin.getNextTarEntry()) != null;) {
				names.add(entry.getName());
			}
		}
		// Services come in order A then B, and each gives its Java request and response and then
		// its iOS request and response.
		assertEquals("[java/GapAReq.java, java/GapARsp.java, ios/GapAReq.h, ios/GapARsp.h, "
				+ "java/GapBReq.java, java/GapBRsp.java, ios/GapBReq.h, ios/GapBRsp.h]", names.toString());
	}

	@Test
	public void excelOfAModule() throws Exception {
		call("/api/excel/download.do", null, "moduleCode", "user");
		// The part of the filename after user_ is percent-encoded.
		assertTrue(header("Content-Disposition").startsWith("attachment;filename=user_%E7%94%A8%E6%88%B7_"));
		try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(written.toByteArray()))) {
			Sheet ports = book.getSheetAt(0);
			// Row 0 of the first sheet is the header, and the ports follow from row 1 in the order
			// they were added.
			assertEquals("login", ports.getRow(1).getCell(0).getStringCellValue());
			assertEquals("http://localhost:9090/demo/user/login", ports.getRow(1).getCell(2).getStringCellValue());
			assertEquals("profile", ports.getRow(2).getCell(0).getStringCellValue());
			Sheet login = book.getSheet("login");
			// The item fields stand under their List field, one column further right.
			assertEquals("orders", login.getRow(10).getCell(0).getStringCellValue());
			// writeFields moves each nested level one column right, so the item field orderNo sits
			// in column 1.
			assertEquals("orderNo", login.getRow(11).getCell(1).getStringCellValue());
		}
	}

	@Test
	public void unitTestPageLoadAndSave() throws Exception {
		File dir = new File("target/unit_data");
		File saved = new File(dir, "user_profile.json");
		// Clearing the directory first lets the file count below refer to this run only.
		for (File old : dir.exists() ? dir.listFiles() : new File[0]) {
			old.delete();
		}
		// The raw sample follows obtJsonStr's rule: a number field such as userId becomes 0.
		String raw = "{\"head\":{},\"body\":{\"userId\":0} }";
		call("/api/unit/testPage.do", null, "moduleCode", "user", "serviceCode", "profile");
		assertEquals(VIEWS + "unitTestPage.jsp", forwardPath());
		assertEquals(raw, this.<Map<String, Object>>retData().get("beanJson"));

		call("/api/unit/saveData.do", "user#profile#{\"v\":1}");
		// Only the first two '#' separate module, service and data, so the JSON keeps its own '#'.
		// The second save replaces the first one's content.
		call("/api/unit/saveData.do", "user#profile#{\"v\":\"a#2\"}");
		assertEquals("{\"v\":\"a#2\"}", JTableToolsTest.read(saved.getPath()));
		assertEquals(2, dir.listFiles().length);
		// Without loadType the saved data comes back. With loadType raw, the sample built from the
		// definition comes back instead.
		call("/api/unit/loadData.do", null, "moduleCode", "user", "serviceCode", "profile");
		assertEquals("{\"v\":\"a#2\"}", text());
		call("/api/unit/loadData.do", null, "moduleCode", "user", "serviceCode", "profile", "loadType", "raw");
		assertEquals(raw, text());

		// A module code holding path parts is refused with A0001, and no file is written outside
		// the data directory.
		call("/api/unit/saveData.do", "../../x#profile#{}");
		assertTrue(text(), text().contains("请求失败.[A0001]"));
		assertFalse(new File("x_profile.json").exists());
		// A save without its JSON makes the handler throw, and shows as a failed request.
		call("/api/unit/saveData.do", "user#profile");
		// The failure page names the request path rather than a code.
		assertEquals("<html><body>请求失败.[/api/unit/saveData.do]</body></html>", text());
	}

	@Test
	public void sessionPage() {
		call("/api/mgr/userinfo.do", null, "moduleCode", "user");
		assertEquals(VIEWS + "sessionMgr.jsp", forwardPath());
		// The session page just passes the requested moduleCode through to the view.
		assertEquals("user", this.<Map<String, Object>>retData().get("moduleCode"));
	}

	@Test
	public void unmappedPathAndParserMain() {
		call("/api/none.do", null);
		// A path with no mapping gets a page naming that path.
		assertEquals("<html><body>url映射不存在[/api/none.do]</body></html>", text());

		String out = JTableToolsTest.captured(() -> JAPIMapperParser.main(new String[0]));
		// The parser's main prints one line for each mapping it finds, and its output ends with
		// the /api/all.do line.
		assertTrue(out, out.contains("map url </api/excel/download.do> to <lanneno.api.rel.invoker.JAPIDownloadInvoker.downloadExcelDoc>"));
		assertTrue(out.endsWith("\n/api/all.do\n"));
	}
}
