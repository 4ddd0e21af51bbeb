/*
 * Checks the app-port makers on one config and one port definition. AppServiceMaker writes bean
 * sources under target/app_port. QConfigParser prints the config and fills placeholders.
 * JAPIParser and JAppleCodeParser build the Java and Objective-C bean text. The write-and-keep
 * test runs makers three times in a set order and depends on the files that the earlier runs
 * leave. The other tests read only classpath definitions.
 */
package a.autocode.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a.autocode.JBaseConfigInfo;
import a.autocode.JBeanSaveInfo;
import a.autocode.JBaseServiceMaker;
import a.autocode.KAutoCode;
import a.autocode.app.maker.AppServiceMaker;
import a.autocode.database.JTableToolsTest;
import a.autocode.utils.QConfigParser;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import lanneno.api.rel.JAPIParser;
import lanneno.api.rel.JAppleCodeParser;

import org.junit.Test;

/**
 * The app port jobs: the beans of GaGaAppPortMain's definition, QConfigParser's main and the two
 * bean makers of the site.
 */
public class AppPortTest {

	private static final String CONF = "classpath:a/autocode/amain/app/app_autocode.conf";
	private static final String PORT = "classpath:lanneno/api/json/user/login.json";

	@Test
	public void beansAreWrittenAndKeptUnlessOverride() throws Exception {
		Path req = Paths.get("target/app_port/src/com/demo/app/port/UserLoginReq.java");
		Path item = Paths.get("target/app_port/src/com/demo/app/port/UserLoginRspOrders.java");
		AppServiceMaker maker = new AppServiceMaker(CONF, "utf-8");
		// With override set, this run writes over any file left by an earlier build. The second
		// maker below leaves override unset, and the kept-file check depends on that.
		maker.override = true;
		assertTrue(maker.make());
		String code = JTableToolsTest.read(req.toString());
		// The generated text is the failure message, so a failed check prints the whole file.
		assertTrue(code, code.startsWith("package com.demo.app.port;\n"));
		assertTrue(code.contains("\t@JDataRuleRequired\n\tprivate String userName;"));
		assertTrue(code.contains("\tpublic void setChannel(int channel) {\n\t\tthis.channel = channel;\n\t}"));
		// The list's item type gets a file of its own, and the holding bean refers to it as a
		// List.
		assertTrue(JTableToolsTest.read(item.toString()).contains("public class UserLoginRspOrders {"));
		assertTrue(JTableToolsTest.read("target/app_port/src/com/demo/app/port/UserLoginRsp.java")
				.contains("\tprivate List<UserLoginRspOrders> orders;"));

		// Marks the request bean so the next run can be seen to keep the file rather than
		// regenerate it.
		Files.write(req, "edited".getBytes(StandardCharsets.UTF_8));
		AppServiceMaker keeper = new AppServiceMaker(CONF, "utf-8");
		// The keep notice is printed rather than returned, so the run's output is captured to look
		// for it.
		String out = JTableToolsTest.captured(() -> keeper.make());
		assertEquals("edited", JTableToolsTest.read(req.toString()));
		assertTrue(out, out.contains("File exists, kept"));
		// The first maker still has override on, and it restores exactly the earlier text, so
		// generation repeats byte for byte.
		maker.make();
		assertEquals(code, JTableToolsTest.read(req.toString()));
	}

	@Test(timeout = 10000)
	public void configParserMain() {
		String out = JTableToolsTest.captured(() -> QConfigParser.main(new String[0]));
		// Main prints a line for each field, with its position, type, name and modifiers. Its JSON
		// line shows beanPackage already holding srcPath's value.
		assertTrue(out, out.contains("1|java.lang.String|srcPath|[private]"));
		assertTrue(out.contains("\"action\":1,\"srcPath\":\"/user/home/demo/\",\"beanPackage\":\"/ROOT//user/home/demo//a/autocode/mypack\""));

		// A placeholder naming an empty field is filled with nothing.
		JBaseConfigInfo cfg = new JBaseConfigInfo();
		cfg.setBeanPackage("/ROOT/$(srcPath)/x");
		// srcPath is unset on a new config, so "/ROOT/" + "" + "/x" leaves both slashes:
		// "/ROOT//x".
		assertEquals("/ROOT//x", QConfigParser.replaceHolder(cfg).getBeanPackage());
	}

	@Test
	public void javaBeansOfAPortWithAList() throws Exception {
		JAPIParser parser = new JAPIParser(PORT, KAutoCode.javaTemplPath);
		parser.doParse();
		// confMap carries the definition's own settings, such as the developer name read back
		// here.
		assertEquals("demo", parser.config.confMap.get("DEVUSER"));
		List<JBeanSaveInfo> beans = parser.getTheBeanInfoList();
		// Three beans: the request, the response's list item and the response itself.
		assertEquals(3, beans.size());
		// An item bean comes before the bean that holds it.
		assertEquals("UserLoginReq", beans.get(0).getBeanName());
		assertEquals("UserLoginRspOrders", beans.get(1).getBeanName());
		// The item bean takes the type of the response that holds it.
		assertEquals("Rsp", beans.get(1).getBeanType());
		assertEquals("UserLoginRsp", beans.get(2).getBeanName());
		String rsp = beans.get(2).getBeanEntity();
		// The package placeholder is left in the entity for the service maker to fill. The fields
		// placeholder below is already replaced.
		assertTrue(rsp, rsp.contains("package __BEAN_PACKAGE__;"));
		assertTrue(rsp.contains("\tpublic List<UserLoginRspOrders> getOrders() {"));
		assertFalse(rsp.contains(JBaseServiceMaker.PL_BEAN_FIELDS));
	}

	@Test
	public void appleBeansOfAPortWithAList() throws Exception {
		// Same definition with the iOS templates; the beans keep the same order, so index 0 is the
		// request and 2 the response.
		JAppleCodeParser parser = new JAppleCodeParser(PORT, KAutoCode.iosTemplPath);
		parser.doParse();
		List<JBeanSaveInfo> beans = parser.getTheBeanInfoList();
		String req = beans.get(0).getBeanEntity();
		assertTrue(req, req.contains("@interface UserLoginReq : NSObject"));
		assertTrue(req.contains("\t@property (nonatomic, copy) NSString *userName;\t\t/**<用户名 : login name*/\n"));
		// Unset string fields are given null in the sample model code, and int fields are given 0.
		assertTrue(req.contains("\t\tUserLoginReq *reqModel = [[UserLoginReq alloc] init];\n\t\treqModel.userName = null;"));
		assertTrue(req.contains("\t\treqModel.channel = 0;"));
		String item = beans.get(1).getBeanEntity();
		// The item bean's code collects its list into a mutable array before handing it on.
		assertTrue(item, item.contains("NSMutableArray *__resultList1 = [[NSMutableArray alloc] init];"));
		assertTrue(item.contains("[ __resultList1 addObject:__resultItem];"));
		String rsp = beans.get(2).getBeanEntity();
		assertTrue(rsp, rsp.contains("\t@property (nonatomic, strong) NSArray<UserLoginRspOrders *> *orders;"));
		assertTrue(rsp.contains("\t- (__RET_CLASS__ *)saveUserLoginResponse:( UserLoginRsp *rspModel )\n"));
		assertTrue(rsp.contains("\t\treturn __resultModel;\n\t}"));
		// No '+' appears anywhere in the response text, so it declares no class method.
		assertFalse(rsp.contains("+"));
	}

	/**
	 * A classpath definition that does not exist ends doParse with FileNotFoundException, which is
	 * an IOException.
	 */
	@Test(expected = FileNotFoundException.class)
	public void missingDefinitionIsAnIOException() throws Exception {
		new JAPIParser("classpath:lanneno/api/json/user/none.json").doParse();
	}
}
