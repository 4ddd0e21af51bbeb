/*
 * Serves an Excel workbook describing every service of one module, mapped to
 * /api/excel/download.do. The moduleCode parameter names a <code>_md.json resource read under
 * KAutoCode.jsonPath. Its services list and moduleName drive the download file name and one
 * JAPIExcelAssembler.addPort call per service. The workbook is written straight into the HTTP
 * response, so the returned JAPIResult carries no data.
 */
package lanneno.api.rel.invoker;

import a.autocode.KAutoCode;
import a.autocode.utils.QDateUtils;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QJsonCoder;
import a.autocode.utils.QServletUtils;
import a.autocode.utils.QStringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import lanneno.api.dispatcher.base.JAPIAppContext;
import lanneno.api.dispatcher.base.JAPIHttpAppContext;
import lanneno.api.rel.JAPIResult;
import lanneno.api.rel.annotation.JURLMapping;
import lanneno.api.rel.utils.JAPIExcelAssembler;

/**
 * 下载API调用类
 */

public class JAPIDownloadInvoker
{
    /**
     * 下载API列表
     * @param appContext Http框架相关的上下文对象
     * @param paraMap api参数键值对
     * @return 下载API列表
     */
    @JURLMapping(url="/api/excel/download.do")
    public JAPIResult downloadExcelDoc(JAPIAppContext appContext, Map<String, String> paraMap)
    {
        String moduleCode = paraMap.get("moduleCode");
        // A module code containing '/' or '\' is turned away with an empty result before any file
        // name is built from it.
        if( !isPlainFileName(moduleCode) )
            return new JAPIResult(null);
        String pcFile = moduleCode + "_md.json";
        String jsonStr = QFileUtils.readPackageFile(KAutoCode.jsonPath, pcFile, KAutoCode.charset_def);
        if( QStringUtils.isEmpty(jsonStr) )
            return (new JAPIResult()).fail("A0001", pcFile + "无法找到或者为空.");
        Map jsonMap = QJsonCoder.fromJsonString(jsonStr, Map.class);

        List<Map<String, String>> portList = (List<Map<String, String>>)jsonMap.get("services");
        String moduleChName = (String)jsonMap.get("moduleName");

        // The cast requires the HTTP variant of the context. Any other JAPIAppContext throws
        // ClassCastException here, outside both try blocks.
        JAPIHttpAppContext appCtx = (JAPIHttpAppContext)appContext;
        try
        {
            // For module code "user", the file becomes "user_<URL-encoded
            // moduleName>_<yyyy_MMdd_HHmm_ss>.xlsx". Encoding keeps the module name to ASCII in
            // the header.
            appCtx.getResponse().setHeader("Content-Disposition", String.format("attachment;filename=%s_%s_%s.xlsx",
                    moduleCode, URLEncoder.encode(moduleChName, "utf-8"), QDateUtils.todayStr("yyyy_MMdd_HHmm_ss")));
        }
        catch(UnsupportedEncodingException e1)
        {
            // If encoding fails, the header is left unset and the download still proceeds.
            e1.printStackTrace();
        }

        JAPIExcelAssembler asse = new JAPIExcelAssembler();
        Map<String, String> seviceItem = null;
        try
        {
            for( int i=0; i<portList.size(); i++ )
            {
                seviceItem = portList.get(i);
                // Null entries are dropped, and i steps back so the element that shifted into slot
                // i is not skipped. With [a, null, b], i=1 removes null, i returns to 0, the loop
                // moves i to 1, and b is still processed.
                if( seviceItem == null )
                    portList.remove(i--);
                else
                {
                    String portName = seviceItem.get("serviceCode");
                    asse.addPort(moduleCode, portName);
                }
            }

            asse.printPortDir();
            QServletUtils.writeHttpResponse(appCtx.getResponse(), asse.returnAsStream(), "");
        }
        catch( Exception e)
        {
            // A failure is printed and returned as a failed result.
            e.printStackTrace();
            // Any failure while assembling or streaming yields code A0001 with the exception text.
            return (new JAPIResult()).fail("A0001", "Excel生成失败:" + e);
        }
        // On success, the workbook has already gone out in the response body, so the result
        // carries no data.
        return new JAPIResult(null);
    }

    /**
     * 判断名称是否不含目录分隔符
     * @param name 名称
     * @return 不含目录分隔符时返回true
     */
    private static boolean isPlainFileName(String name)
    {
        return name == null || (name.indexOf('/') < 0 && name.indexOf('\\') < 0);
    }
}
