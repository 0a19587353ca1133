/*
 * Blocking HTTP helpers built on Apache HttpClient. request builds a GET, or a POST when form
 * parameters are given, and executes it on a new client. getEntity keeps the body only for status
 * 200. getString, getImage and downloadFile each read that entity as text, a bitmap or a file.
 * Failures are caught and come back as null or false, apart from protocol and I/O errors thrown by
 * request itself.
 */
package com.my.viewflipper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络访问工具类
 */
public class HttpUtil {
	private HttpUtil() {
	}

	/**
	 * Single shared instance; every public method is static, so none of them reads it.
	 */
	private static HttpUtil INSTANCE = new HttpUtil();

	public static synchronized HttpUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * 使用HTTP请求方式，根据传入的URL，从指定服务器获取图片
	 * 
	 * @param urlString
	 *            页面地址
	 * @return 图片
	 */
	public static Bitmap getImage(String urlString) {
		Bitmap bitmap = null;
		if (!StringUtil.isEmpty(urlString)) {
			try {
				// Uses a 20-second timeout; a non-200 status or a failed request gives a null
				// entity and so a null bitmap.
				HttpEntity entity = getEntity(urlString, null, 20000);
				if (entity != null && entity.isStreaming()) {
					bitmap = BitmapFactory.decodeStream(entity.getContent());
					// Consuming the entity after decoding releases its content stream.
					EntityUtils.consume(entity);
				}
			} catch (IllegalStateException e) {
				Log.e("getBitmap", e.getMessage());
				L.e(e.getMessage(), e);
			} catch (IOException e) {
				Log.e("getBitmap", e.getMessage());
				L.e(e.getMessage(), e);
			} catch (Exception e) {
				Log.e("getBitmap", e.toString());
				L.e(e.getMessage(), e);
			}
		}
		return bitmap;
	}

	/**
	 * 下载文件
	 * 
	 * @param urlString
	 * @param filename
	 */
	public static boolean downloadFile(String urlString, String filename,
			DownloadListener listener) {
		boolean bool = false;
		// Returns false without any network call when StringUtil reports either argument as empty.
		if (StringUtil.isEmpty(urlString) || StringUtil.isEmpty(filename)) {
			return bool;
		}
		try {
			HttpEntity entity = getEntity(urlString, null, 20000);
			if (entity != null) {
				long content_length = entity.getContentLength();
				File file = new File(filename);
				// Parent directories are created only when the target file does not yet exist.
				if (!file.exists()) {
					file.getParentFile().mkdirs();
				}

				// 得到输入流，出错时也关闭两个流
				try (InputStream is = entity.getContent();
						OutputStream outstream = new FileOutputStream(file)) {

					// 写文件
					long count = 0;
					byte buf[] = new byte[1024];
					int length = 0;
					while ((length = (is.read(buf))) != -1) {
						outstream.write(buf, 0, length);
						// 长度未知(-1)时不报进度
						if (listener != null && content_length > 0) {
							// count advances only while progress is reported. 2048 of 8192 bytes
							// gives 100*2048/8192 = 25, computed in long so large sizes do not
							// overflow.
							count += length;
							// 将当前完成率传送listener
							listener.load((100L * count) / content_length);
						}
					}
					if (listener != null) {
						listener.onOk();
					}
				}
				// Reached only after both streams close without error; a non-200 response leaves
				// bool false and the file untouched.
				bool = true;
			}
		} catch (Exception e) {
			L.d(e.getMessage(), e);
			// Any failure deletes the partly written file, and the method returns false.
			try {
				File file = new File(filename);
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e1) {
				L.d(e.getMessage(), e1);
			}
		}
		return bool;
	}

	/**
	 * 使用HTTP请求方式，根据传入的URL获取页面内容
	 * 
	 * @param urlString
	 *            页面地址
	 * @return 返回页面内容字符串
	 */
	public static String getString(String urlString) {
		// Defaults to a 20000 ms timeout and UTF-8.
		return getString(urlString, null, 20000, "UTF-8");
	}

	/**
	 * 使用HTTP请求方式，根据传入的URL获取页面内容
	 * 
	 * @param urlString
	 *            页面地址
	 * @param params
	 *            参数，可为空
	 * @return 返回页面内容字符串
	 */
	public static String getString(String urlString, Map<String, String> params) {
		return getString(urlString, params, 20000, "UTF-8");
	}

	/**
	 * 使用HTTP请求方式，根据传入的URL获取页面内容
	 * 
	 * @param urlString
	 *            页面地址
	 * @param params
	 *            参数，可为空
	 * @param timeout
	 *            超时时间，单位毫秒
	 * @return 返回页面内容字符串
	 */
	public static String getString(String urlString,
			Map<String, String> params, int timeout) {
		return getString(urlString, params, timeout, "UTF-8");
	}

	/**
	 * 使用HTTP请求方式，根据传入的URL获取页面内容
	 * 
	 * @param urlString
	 *            页面地址
	 * @param params
	 *            参数，可为空
	 * @param timeout
	 *            超时时间，单位毫秒
	 * @param charset
	 *            获取网页的编码集
	 * @return 返回页面内容字符串
	 */
	public static String getString(String urlString,
			Map<String, String> params, int timeout, String charset) {
		String result = null;
		try {
			HttpEntity entity = getEntity(urlString, params, timeout);
			if (entity != null) {
				// charset applies when the response declares no encoding of its own; parse and I/O
				// errors yield null.
				result = EntityUtils.toString(entity, charset);
			}
		} catch (ParseException e) {
			L.e(e.getMessage(), e);
		} catch (IOException e) {
			L.e(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 使用HTTP请求方式，根据传入的URL获取页面内容
	 * 
	 * @param urlString
	 *            页面地址
	 * @param params
	 *            参数，可为空
	 * @param timeout
	 *            超时时间，单位毫秒
	 * @return 返回Entity
	 */
	public static HttpEntity getEntity(String urlString,
			Map<String, String> params, int timeout) {
		HttpEntity entity = null;
		try {
			HttpResponse response = request(urlString, params, timeout);
			// Only status 200 yields an entity; another status, a null response or a caught
			// exception all return null.
			if (response != null && response.getStatusLine() != null
					&& response.getStatusLine().getStatusCode() == 200) {
				entity = response.getEntity();
			}
		} catch (ClientProtocolException e) {
			L.e(e.getMessage(), e);
		} catch (IOException e) {
			L.e(e.getMessage(), e);
		}
		return entity;
	}

	/**
	 * 使用HTTP请求方式，根据传入的URL获取页面内容
	 * 
	 * @param urlString
	 *            页面地址
	 * @param params
	 *            参数，可为空
	 * @param timeout
	 *            超时时间，单位毫秒
	 * @return 返回HttpResponse对象
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static HttpResponse request(String urlString,
			Map<String, String> params, int timeout)
			throws ClientProtocolException, IOException {
		HttpResponse response = null;
		// An empty URL returns null without a network call.
		if (StringUtil.isEmpty(urlString)) {
			return response;
		}
		L.d("################" + HttpUtil.class.getCanonicalName()
				+ "-请求URL： " + urlString);
		try {
			// A new client is built on each call. The read timeout is the connect timeout plus
			// 2000, so 20000 gives 22000 ms.
			HttpClient httpclient = new DefaultHttpClient();
			// 设置连接超时
			HttpConnectionParams.setConnectionTimeout(
					httpclient.getParams(), timeout);
			// 设置读取超时
			HttpConnectionParams.setSoTimeout(httpclient.getParams(),
					timeout + 2000);
			// 允许重定向
			HttpClientParams.setRedirecting(httpclient.getParams(), true);
			HttpUriRequest httpRequest = new HttpGet(urlString.trim());
			// 设置用户标识（仅GET请求）
			httpRequest.addHeader("User-Agent", "sample-token-agent");
			// When StringUtil reports params as non-empty, the GET is replaced by a POST with a
			// UTF-8 form body; otherwise the GET is sent.
			if (!StringUtil.isEmpty(params)) {
				HttpPost httppost = new HttpPost(urlString.trim());
				// 参数
				ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>(1);
				for (Map.Entry<String, String> entry : params.entrySet()) {
					nvp.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
				}
				try {
					UrlEncodedFormEntity ufe = new UrlEncodedFormEntity(nvp, "UTF-8");
					httppost.setEntity(ufe);
					httpRequest = httppost;
				} catch (UnsupportedEncodingException e) {
					L.e("setNameValuePairs, " + e.toString());
				}
			}
			response = httpclient.execute(httpRequest);
		} catch (UnknownHostException e) {
			L.e("market:不能连接到地址:" + urlString);
		}
		return response;
	}

	/**
	 * Callback for downloadFile: load gets percentages only when the content length is known, and
	 * onOk runs once after the whole body is written.
	 */
	public interface DownloadListener {
		/**
		 * 传输进度条，范围0~100
		 * 
		 * @param percent
		 *            0~100
		 */
		public void load(long percent);

		/**
		 * 传输完成
		 */
		public void onOk();
	}
}
