/*
 * Builds Objective-C source fragments for iOS from the same Req/Rsp port configuration.
 * getTheBeanInfoList reads the template file and calls genTheBeanInfo for the Req and Rsp field
 * lists. The overridden getTempKeyValue and getPlaceHolderValues return per-field placeholder maps
 * keyed by the inherited PL_ constants. getPlaceHolderValues reads the shared callStack to learn
 * whether the current field sits inside a nested list and where it falls in its bean. It emits the
 * opening lines on the first field and the closing lines on the last.
 */
package lanneno.api.rel;

import a.autocode.JBaseFieldInfo;
import a.autocode.JBaseServiceMaker;
import a.autocode.JBeanSaveInfo;
import a.autocode.JCodeCallInfo;
import a.autocode.KAutoCode;
import a.autocode.app.maker.AppConfigInfo;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 苹果端代码生成器
 */

public class JAppleCodeParser extends JBaseServiceMaker implements ICodeParser
{
    /**
     * 模板文件路径
     */
    private String templPath = null;

    /**
     * 构造方法
     * @param __portPath    JSON配置文件
     * @param __templPath   模板路径
     */
    public JAppleCodeParser(String __portPath, String __templPath)
    {
        super(__portPath, KAutoCode.charset_def);
        templPath = __templPath;
        config = new AppConfigInfo();
    }

    /**
     * 执行解析操作
     * @throws IOException
     */
    @Override
    public void doParse() throws IOException
    {
        super.parseConfFile(confFile);
    }

    /**
     * 计算动态变量列表
     * @param field     字段信息
     * @param beanName  根Bean名称
     * @param type      Req或Rsp
     * @return 返回计算出来的动态变量值
     */
    @Override
    protected Map<String, String> getTempKeyValue(JBaseFieldInfo field, String beanName, String type)
    {
        Map<String, String> valMap = new HashMap<>();
        StringBuffer fields = new StringBuffer();
        fields.append("\t").append(field.appleFormat(beanName, type)).append(";\t\t/**<")
                .append(field.getChName()).append(" : ").append(field.getDesc()).append("*/\n");

        valMap.put(PL_BEAN_FIELDS, fields.toString());
        valMap.put(PL_BEAN_PROPS, field.javaProtertyString(beanName, type));
        return valMap;
    }

    /**
     * 获取解析出来的Java Bean信息
     * @param beanName  自定义的复杂类型名称
     * @return 返回解析出来的Java Bean信息
     */
    @Override
    public JBeanSaveInfo getTheBeanInfo(String beanName)
    {
        // The full list is regenerated, including the template read, on every lookup, so repeated
        // lookups repeat all of that work.
        List<JBeanSaveInfo> list = getTheBeanInfoList();
        for( int i=0; i<list.size(); i++ )
        {
            JBeanSaveInfo beanInfo = list.get(i);
            QLogUtils.log("find beanName=%s", beanInfo.getBeanName());
            if( beanName.equals(beanInfo.getBeanName()) )
                return beanInfo;
        }
        return null;
    }

    /**
     * 获取解析出来的列表
     * @return 返回解析出来的列表
     */
    @Override
    public List<JBeanSaveInfo> getTheBeanInfoList()
    {
        // Unlike the plain Java parser, the template is read with no check for an empty path.
        String template = QFileUtils.readFileString(templPath, KAutoCode.charset_def);

        List<JBeanSaveInfo> saveList = new ArrayList<>();
        genTheBeanInfo(0, config.getBeanName(),
                "Req", config.getBeanTypeName("Req"),
                template,
                config.getReqList(), saveList);
        genTheBeanInfo(0, config.getBeanName(),
                "Rsp", config.getBeanTypeName("Rsp"),
                template,
                config.getRspList(), saveList);
        return saveList;
    }

    /**
     * 获取动态变量列表
     * @param field     字段信息
     * @param beanName  根Bean名称
     * @param type      Req或Rsp
     * @param level     层级
     * @return 返回动态变量值
     */
    @Override
    protected Map<String, String> getPlaceHolderValues(
            JBaseFieldInfo field, String beanName, String type, int level)
    {
        // The top of callStack describes the bean that owns the current field, and its field count
        // marks where that bean ends.
        JCodeCallInfo callInfo = callStack.top();

        // Depth 1 is the root bean, so any deeper frame means the field belongs to an item of a
        // nested list.
        boolean inList = (callStack.size() > 1);
        boolean firstLine = (field.getSeqno() == 0);
        // A bean with a single field has seqno 0 equal to size - 1. Both flags are then true, so
        // one call emits both the opening and the closing code.
        boolean lastLine  = (field.getSeqno() == callInfo.getFieldSize() - 1);

        String baseTab = "\t\t";
        String preTab = baseTab;

        // Inside a list, the code runs within a for block, so lines get a third tab while the loop
        // header and brace stay at baseTab.
        if( inList )
            preTab += "\t";

        Map<String, String> valMap = getTempKeyValue(field, beanName, type);

        // Both groups default to "+", and only the group matching the type is overwritten below.
        // For a type other than Req or Rsp, both stay "+".
        valMap.put(PL_GETTERS_GRP, "+");
        valMap.put(PL_SETTERS_GRP, "+");

        // The variable names become reqModel/rspModel for the root bean and reqItem/rspItem inside
        // a list.
        String itemName = "Item";
        if( !inList )
            itemName = "Model";

        if( "Req".equals(type) )
        {
            String objName = "req" + itemName;
            StringBuffer setters = new StringBuffer();
            // The first field opens the block. Inside a list, it first declares the reqlist array
            // numbered by listSeq and a loop over a placeholder list, then allocates the bean
            // object.
            if( firstLine )
            {   //第一行变量, 增加List变量
                if( inList )
                {
                    setters.append(baseTab).append(String.format(
                            "NSMutableArray *reqlist%d = [[NSMutableArray alloc] init];\n",
                            listSeq));
                    setters.append(baseTab).append("for ( int i = 0; i < YOUR_LIST.count; ++i )\n").append(baseTab).append("{\n");
                    setters.append(preTab).append("// YOUR_LIST_ITEM_CLASS *listItem = YOUR_LIST[i];\n\n");
                }
                setters.append(preTab).append(callInfo.getBeanClazzName()).append(" *" + objName).append(" = [[" + callInfo.getBeanClazzName() + " alloc] init];").append("\n");
            }

            // The assignment uses a lower-cased first letter. String and list fields get "null",
            // and every other type gets "0". For example, a string field UserName gives
            // "reqModel.userName = null;".
            setters.append(preTab).append(objName)
                .append("." + QStringUtils.lowFirstCase(field.getName()))
                .append(String.format(" = %s;", ( field.getType().equals(JBaseFieldInfo.TP_STRING) || field.getType().equals(JBaseFieldInfo.TP_LIST) ) ? "null" : "0"));
            setters.append("\t\t\t").append("//").append(field.getChName()).append(" ").append(field.getDesc()).append("\n");

            // Only list items need closing. The last field adds the item to the reqlist array and
            // closes the loop. A root bean's setters end with no closing code.
            if( lastLine && inList )
            {
                setters.append(String.format("\n%s[reqlist%d addObject:%s];\n%s}\n\n", preTab, listSeq, objName, baseTab));
            }

            valMap.put(PL_SETTERS_GRP, setters.toString());
        }
        else
        if( "Rsp".equals(type) )
            {
            // Each response line copies a field from the incoming rsp object into the __result
            // object of the placeholder class __RET_CLASS__.
            String objName = "rsp" + itemName;
            String returnObjName = "__result" + itemName;
            StringBuffer getters = new StringBuffer();
            if( firstLine )
            {
                if( inList )
                {
                    getters.append(baseTab).append(String.format(
                            "NSMutableArray *__resultList%d = [[NSMutableArray alloc] init];\n",
                            listSeq));
                    getters.append(baseTab).append("for ( int i = 0; i < rspModel.getList().size(); ++i )").append("\n").append(baseTab).append("{\n");
                    getters.append(preTab).append("__RSP_ITEM_CLASS__ rspItem = rspModel.getList().get(i);\n\n");
                }
                else
                {
                    // At root level, the first field opens a save<BeanName>Response method that
                    // takes the response class. Inside a list, it opens a loop over rspModel's
                    // list instead.
                    getters.append(String.format("\t- (__RET_CLASS__ *)save%sResponse:( %s *rspModel )\n\t{\n",
                            beanName, callInfo.getBeanClazzName()));
                }

                getters.append(preTab).append("__RET_CLASS__").append(" *" + returnObjName + " = ")
                        .append("[[__RET_CLASS__ alloc] init];").append("\n");
            }

            // The lower-casing is applied to name plus " = ", which only changes the first letter.
            // A field Age gives "__resultModel.age = rspModel.age;".
            getters.append(preTab)
                    .append(returnObjName).append("." + QStringUtils.lowFirstCase(field.getName()+" = "))
                    .append(objName + "." + QStringUtils.lowFirstCase(field.getName())).append(";");
            getters.append("\t\t\t").append("//").append(field.getChName()).append(" ").append(field.getDesc()).append("\n");

            // The last field closes whatever the first one opened. Inside a list, it adds the item
            // to __resultList and closes the loop. At root, it returns the result and closes the
            // method.
            if( lastLine )
            {
                if( inList )
                    getters.append("\n").append(preTab).append(String.format(
                            "[ __resultList%d addObject:%s];\n%s}\n", listSeq, returnObjName, baseTab));

                else
                    getters.append(String.format("\n%sreturn %s;\n\t}\n", baseTab, returnObjName));
            }

            valMap.put(PL_GETTERS_GRP, getters.toString());
        }

        return valMap;
    }
}
