/*
 * Turns a JSON port configuration into Java bean descriptions for the request and response sides.
 * Each constructor records the configuration path and the charset, takes an optional template
 * path, and installs a fresh AppConfigInfo as config. doParse hands the inherited confFile to
 * parseConfFile. getTheBeanInfoList then reads the bean name and the Req and Rsp field lists from
 * config and calls genTheBeanInfo for both into one list. getTheBeanInfo rebuilds that whole list
 * on every call and picks one entry by name.
 */
package lanneno.api.rel;

import a.autocode.JBeanSaveInfo;
import a.autocode.KAutoCode;
import a.autocode.app.maker.AppConfigInfo;
import a.autocode.app.maker.AppServiceMaker;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 代码解析器
 */

public class JAPIParser extends AppServiceMaker implements ICodeParser
{
    /**
     * 模板文件路径
     */
    private String templPath = null;

    /**
     * 构造方法
     * @param __portPath    JSON配置文件
     */
    public JAPIParser(String __portPath)
    {
        super(__portPath, KAutoCode.charset_def);
        config = new AppConfigInfo();
    }

    /**
     * 构造方法
     * @param __portPath    JSON配置文件
     * @param __templPath    模板文件
     */
    public JAPIParser(String __portPath, String __templPath)
    {
        super(__portPath, KAutoCode.charset_def);
        templPath = __templPath;
        config = new AppConfigInfo();
    }

    /**
     * 解析操作
     * @throws IOException
     */
    @Override
    public void doParse() throws IOException
    {
        super.parseConfFile(confFile);
    }

    /**
     * 获取解析出来的Java Bean信息
     * @param beanName  自定义的复杂类型名称
     * @return 获取解析出来的Java Bean信息
     */
    @Override
    public JBeanSaveInfo getTheBeanInfo(String beanName)
    {
        List<JBeanSaveInfo> list = getTheBeanInfoList();
        for( int i=0; i<list.size(); i++ )
        {
            JBeanSaveInfo beanInfo = list.get(i);
            QLogUtils.log("find beanName=%s", beanInfo.getBeanName());
            // The match is exact and case-sensitive, and the first match wins. Every scanned name
            // is logged first, and null comes back when nothing matches.
            if( beanName.equals(beanInfo.getBeanName()) )
                return beanInfo;
        }
        return null;
    }

    /**
     * 获取解析出来的列表
     * @return 获取解析出来的列表
     */
    @Override
    public List<JBeanSaveInfo> getTheBeanInfoList()
    {
        String templStr = "";
        // With no template path, the template stays an empty string, so genTheBeanInfo gets ""
        // rather than null.
        if( QStringUtils.isNotEmpty(templPath) )
            templStr = QFileUtils.readFileString(templPath, KAutoCode.charset_def);

        List<JBeanSaveInfo> saveList = new ArrayList<>();
        // Both calls share the level 0, the root bean name and saveList. Only the Req or Rsp tag,
        // its type name and its field list differ.
        genTheBeanInfo(0, config.getBeanName(),
                "Req", config.getBeanTypeName("Req"),
                templStr,
                config.getReqList(), saveList);
        genTheBeanInfo(0, config.getBeanName(),
                "Rsp", config.getBeanTypeName("Rsp"),
                templStr,
                config.getRspList(), saveList);
        return saveList;
    }
}
