/*
 * Sends HTTP GET and POST requests and returns the response body as a string, or null on failure.
 * A new Apache client is made for each call. httpGet and both httpPost overloads build a request
 * and pass it to httpRequest, which executes it, logs the status and reads the entity only for
 * status 200 or 201. Errors are printed, not thrown, so callers must treat null as failure.
 * xmlCreater builds flat XML text for the text/xml post overload.
 */
package com.pr.meihui.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public abstract class HttpHelper {
	private static String TAG = HttpHelper.class.getSimpleName();

	public String httpGet(String url) {
		MyLog.d(TAG, url);
		String result = null;
		try {
			// A malformed URL throws here, so nothing is sent and null is returned.
			URL url2 = new URL(url);
			
			// 构造URI只用于校验URL，出错时返回null
			new URI(url2.getProtocol(), url2.getHost(), url2.getPath(), url2.getQuery(), null);
			HttpGet method = new HttpGet(url);
			result = httpRequest(method);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return result;
	}

	public String httpPost(String url, List<NameValuePair> parameters) {
		HttpPost httpPost = new HttpPost(url);
		try {
			// If UTF-8 encoding fails, the post is still sent, but with no body.
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httpRequest(httpPost);
	}

	public String httpPost(String url, String content) {
		MyLog.d(TAG, url);
		HttpPost httpPost = new HttpPost(url);
		// Declares an XML body, matching the text that xmlCreater produces.
		httpPost.addHeader("Content-Type", "text/xml");
		try {
			StringEntity myEntity = new StringEntity(content, "UTF-8");
			httpPost.setEntity(myEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httpRequest(httpPost);
	}

	private String httpRequest(HttpUriRequest httpUriRequest) {
		HttpResponse httpResponse = null;
		String result = null;
		HttpClient httpClient = initHttp();
		try {
			httpResponse = httpClient.execute(httpUriRequest);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (null == httpResponse)
			MyLog.d(TAG, "httpRequest null");
		else
			MyLog.d(TAG, "StatusCode:" + httpResponse.getStatusLine().getStatusCode());
		// Only 200 and 201 count as success; any other status, such as 404, leaves result null
		// even if the server sent a body.
		if (null != httpResponse
				&& (httpResponse.getStatusLine().getStatusCode() == 201 || httpResponse.getStatusLine()
						.getStatusCode() == 200)) {
			try {
				HttpEntity httpEntity = httpResponse.getEntity();
				result = EntityUtils.toString(httpEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		MyLog.d(TAG, result);
		return result;
	}

	private HttpClient initHttp() {
		HttpClient httpClient = new DefaultHttpClient();
		// Read and connect timeouts are both 60000 ms, so a stalled request can block the calling
		// thread for up to a minute in each phase.
		httpClient.getParams().setIntParameter("http.socket.timeout", 60000);
		httpClient.getParams().setIntParameter("http.connection.timeout", 60000);
		return httpClient;
	}

	/**
	 * Writes each pair as <name>value</name> on its own line, with values inserted as given and
	 * not escaped, then wraps everything in a headName element when headName is non-null. Example:
	 * pair (id, 5) with head req gives <req>, <id>5</id> and </req> on three lines.
	 */
	public String xmlCreater(String headName, List<NameValuePair> nameValuePairs) {
		String xml = "";
		for (int i = 0; i < nameValuePairs.size(); i++) {
			NameValuePair nameValuePair = nameValuePairs.get(i);
			xml += "<" + nameValuePair.getName() + ">" + nameValuePair.getValue() + "</" + nameValuePair.getName()
					+ ">\n";
		}
		if (headName != null)
			xml = "<" + headName + ">\n" + xml + "</" + headName + ">";
		MyLog.d(TAG, xml);
		return xml;
	}
}
