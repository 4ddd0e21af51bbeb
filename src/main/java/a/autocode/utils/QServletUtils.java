/*
 * Reads an HTTP request body into bytes or a string, up to a size cap, and writes a byte array as
 * the whole response with its length and content type set.
 */
package a.autocode.utils;

import a.autocode.KAutoCode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class QServletUtils {
	/**
	 * Body size cap in bytes: 5 * 1024 * 1024 = 5242880. It is public and not final, so changing
	 * it affects every later readInputString call.
	 */
	public static int maxBytes = 1024*1024*5;
	
	/**
	 * 
	 * @param request
	 * @return
	 * @throws IOException
	 */
	public static String readInputString(HttpServletRequest request) throws IOException{
		byte[] inData = readInputStream(request, maxBytes);
		return new String(inData, KAutoCode.charset_def);
	}
	
	/**
	 * 
	 * @param request
	 * @return
	 * @throws IOException
	 */
	public static byte[] readInputStream(HttpServletRequest request, int maxBts) throws IOException {
		// GET 的方法，content-length 是 -1
		if ("GET".equalsIgnoreCase(request.getMethod())) {
			// For a GET request an empty array is returned at once, and any body is never read.
			return "".getBytes();
		}

		try {
			ByteArrayOutputStream bous = new ByteArrayOutputStream();
			
			byte[] indata = new byte[1024*3];
			int len;
			int totalLen = 0;
			BufferedInputStream ins = new BufferedInputStream(request.getInputStream());
			while((len = ins.read(indata)) != -1){
				totalLen += len;
				// The limit is checked before the chunk is written, so with a cap of 5242880 a
				// body that reaches 5242881 bytes fails without buffering its last chunk.
				if(totalLen > maxBts){
					throw new RuntimeException("DATA TOO LARGE.total bytes=" + totalLen);
				}
				
				bous.write(indata, 0, len);
			}
			
			ins.close();
			bous.close();
			
			return bous.toByteArray();
			
		}catch (IOException e){
			e.printStackTrace();
			throw e;
		}
	}
	

	/**
	 * 
	 * @param response
	 * @param data
	 * @param contentType
	 */
	public static void writeHttpResponse(HttpServletResponse response, byte[] data, String contentType){
		// 输出给客户端
		BufferedOutputStream outs = null;
		try {
			// Length and type are set before the output stream is opened, because headers can no
			// longer change once the body starts being sent.
			response.setContentLength(data.length);
			response.setContentType(contentType);

			outs = new BufferedOutputStream(response.getOutputStream());
			outs.write(data);

		} catch (IOException e) {
			e.printStackTrace();

			throw new RuntimeException(e.getMessage());

		} finally {
			if (outs != null) {
				try {
					outs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
