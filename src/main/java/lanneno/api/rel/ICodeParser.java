package lanneno.api.rel;

import a.autocode.JBeanSaveInfo;

import java.io.IOException;
import java.util.List;

/**
 * Makes the code of a port's beans from its definition.
 */
public interface ICodeParser {

	void doParse() throws IOException;

	JBeanSaveInfo getTheBeanInfo(String beanName);

	List<JBeanSaveInfo> getTheBeanInfoList();
}
