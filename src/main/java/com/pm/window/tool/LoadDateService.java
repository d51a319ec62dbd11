/*
 * Makes the network calls to the backend: a plain HTTP GET, a form POST with a single "data"
 * field, and SOAP calls to several service endpoints through one shared helper. Each method runs
 * on the calling thread and returns the response body as a String. It returns null when an
 * exception is caught, and the two HTTP methods also return null on a 302. Errors are only logged.
 * Constructing an instance turns off HTTP keep-alive through a JVM system property.
 */
package com.pm.window.tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoadDateService {
	public LoadDateService() {
		// A system property applies to the whole process, so connections made anywhere after the
		// first instance is built are affected.
		System.setProperty("http.keepAlive", "false");
	}
	/**
	 * Builds a SOAP 1.1 request with an empty namespace, the method name as the operation and one
	 * property named "data". It sends the request to urlPath with a 20-second timeout. dotNet
	 * makes ksoap2 encode the request in the .NET style. The result is the response's toString, or
	 * null if anything throws.
	 */
	private static String callSoap(String method,String data,String urlPath) {
		String detail = null;
		try {
			Diary.out("METHOD_NAME = " + method+"");
			Diary.out("data = " + data+ "");
			SoapObject request = new SoapObject("", method);
			request.addProperty("data",data);// 第一个是参数名称 第二个是参数值
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyIn = request;// 构造SoapSerializationEnvelope，注意设置相应的版本号要和所连接的webservice版本号一致
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);// 设置请求对象
		
			HttpTransportSE androidHttpTransport = new HttpTransportSE(urlPath,20000);// 会根据网址找到webservice接口
			androidHttpTransport.debug = true;// 调试使用的
			 // The endpoint address also serves as the SOAPAction value.
			 androidHttpTransport.call(urlPath, envelope);
			Diary.out("detail = " + envelope.getResponse() + "");
			// If getResponse returns null, the log line above prints "null", this toString throws,
			// the catch logs it, and null is returned.
			detail = envelope.getResponse().toString();// 获取服务器响应返回的结果
		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}

	
	
	public String httpGet(String url_name){
		String result = null;
		HttpURLConnection urlConnection = null;
		try {
			Diary.out("httpGet = "+url_name);
			URL url = new URL(url_name);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setRequestProperty("accept", "*/*");
			urlConnection.setReadTimeout(50 * 1000);// 读取时间
			urlConnection.setConnectTimeout(30 * 1000);

			urlConnection.connect();
			// HttpURLConnection follows same-protocol redirects by default, so a 302 reaches this
			// check only when the redirect is not followed. In that case result stays null.
			if (urlConnection.getResponseCode() == 302) {
				// 重定向时不读取内容
			} else {
				InputStream inputStream = urlConnection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int tmp;
				try {
					// The body is read one byte at a time. A read error partway through is
					// swallowed, so the bytes received so far are still returned.
					while ((tmp = inputStream.read()) != -1) {
						baos.write(tmp);
					}
				} catch (Exception e) {	}
				byte[] dataR = baos.toByteArray();
				baos.close();
				// The bytes are decoded with the platform default charset.
				result = new String(dataR);
				inputStream.close(); 

				Diary.out("result = " + result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if(urlConnection != null){
				urlConnection.disconnect();  
			}
		}
		return result;
	}
	/****** 向服务端POST数据 *****/
	public String postD(String path,String content){
		// Appends path to a fixed base address and POSTs one form field. Content "a b" is sent as
		// "data=a+b". Like httpGet, it returns the body text, or null on a 302 or a caught
		// exception.
		String result = null;
		HttpURLConnection urlConnection = null;
		try {
			String url2 = "http://api.adservice.example"+path;
			Diary.out("http = "+path+"data="+content);
			URL url_one = new URL(url2);
			urlConnection = (HttpURLConnection) url_one.openConnection();
			urlConnection.setRequestMethod("POST");// 使用POST方式
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setRequestProperty("accept", "*/*");
			OutputStream out = urlConnection.getOutputStream();
			// The single-argument URLEncoder.encode uses the platform default encoding.
			String newContent = "data="+URLEncoder.encode(content);
			byte[] entity = newContent.getBytes();// 将请求内容转为字节数据
			out.write(entity);// 写到服务器

			urlConnection.setReadTimeout(50 * 1000);
			urlConnection.setConnectTimeout(30 * 1000);

			urlConnection.connect();
			if (urlConnection.getResponseCode() == 302) {
				// 重定向时不读取内容
			} else {
				InputStream inputStream = urlConnection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int tmp;
				try {
					while ((tmp = inputStream.read()) != -1) {
						baos.write(tmp);
					}
				} catch (Exception e) {	}
				byte[] dataR = baos.toByteArray();
				baos.close();
				result = new String(dataR);
				inputStream.close();  
				Diary.out("result = " + result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		if(urlConnection != null) {
 		  	urlConnection.disconnect();
			}
		}
		return result;
	}
	/*********************************************************
	 * SOAP 默认 Service广告接口
	 *********************************************************/
	public String postData(String method,String data) {
		// The postData methods differ only in the endpoint path passed to callSoap. Each one
		// returns callSoap's string, or null on failure.
		return callSoap(method, data, "http://api.adservice.example/Service/ClientV6/ServiceAd.php");
	}
	/*********************************************************
	 * SOAP 推广接口
	 *********************************************************/
	public String postData_CHANGEAD(String method,String data) {
		return callSoap(method, data, "http://api.adservice.example/Service/ClientV6/ServiceChangeAd.php");
	}
	/*********************************************************
	 * SOAP 入口接口
	 *********************************************************/
	public String postData_Entrance(String method,String data) {
		return callSoap(method, data, "http://api.adservice.example/Service/ClientV6/ServiceEntrance.php");
	}
	/*********************************************************
	 * SOAP Home接口
	 *********************************************************/
	public String postData_HOME(String method,String data) {
		return callSoap(method, data, "http://api.adservice.example/Service/ClientV6/ServiceHome.php");
	}
	/*********************************************************
	 * SOAP 插件接口
	 *********************************************************/
	public String postData_Plugin(String method,String data) {
		return callSoap(method, data, "http://api.adservice.example/Service/ClientV6/ServicePlugin.php");
	}
	/*********************************************************
	 * SOAP 统计接口
	 *********************************************************/
	public String postData_Statis(String method,String data) {
		return callSoap(method, data, "http://api.adservice.example/Service/ClientV6/ServiceStatis.php");
	}
	/*********************************************************
	 * SOAP 奖品接口
	 *********************************************************/
	public String postData_prize(String method,String data) {
		return callSoap(method, data, "http://api.adservice.example/Service/ClientV6/ServicePrize.php");
	}
	/*********************************************************
	 * SOAP 用户接口
	 *********************************************************/
	public String postData_user(String method,String data) {
		return callSoap(method, data, "http://api.adservice.example/Service/ClientV6/ServiceClientUser.php");
	}
}
