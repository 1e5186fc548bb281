/*
 * Sends blocking HTTP POST requests to fixed server endpoints and returns each response body as
 * one string. Each method builds a fresh client and a browser-compatible multipart body from its
 * string arguments, then executes the request. It reads the reply as UTF-8 lines joined without
 * separators. Any failure along the way ends in the outer catch, and the method then returns null.
 * The status code is read but never compared, so an error page body is returned the same as a
 * success body.
 */
package app.helpers;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class Services {

	/**
	 * Posts the single "email" part and returns the raw reply text, or null if any step fails.
	 */
	public static String getUserDetailsResult(String email){

		String result = null;
		String urlString = null;
		InputStream inputStream = null;

		urlString = "https://www.cabservice.example/mobapp/getdetails.php";

		try {  

			HttpClient httpClient = new DefaultHttpClient();        
			HttpPost httpPost = new HttpPost(urlString);

			int httpResponseCode;

			/*list of params*/

			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			HttpResponse httpResponse = null;

			/* Email */
			Log.e("email","email in param is :"+(email != null));

			// The part is added before setEntity, so the entity is complete when attached to the
			// request.
			reqEntity.addPart("email", new StringBody(email));

			httpPost.setEntity(reqEntity);

			try {
				// If execute throws, the exception is only printed and httpResponse stays null.
				// The dereference below then throws, and the outer catch makes the method return
				// null.
				httpResponse=httpClient.execute(httpPost);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If getContent fails below, inputStream stays null and building the reader throws.
			// That also reaches the outer catch, so the method returns null.
			httpResponseCode=httpResponse.getStatusLine().getStatusCode();
			HttpEntity resEntity = httpResponse.getEntity();
			try {
				inputStream = resEntity.getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String sResponse = "";
			try {
				// readLine drops line terminators and lines are appended directly, so a body of
				// "a\nb" comes back as "ab". An IOException mid-read is only printed, so a partial
				// body can be returned.
				while ((sResponse = reader.readLine()) != null) {
					sb.append(sResponse);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			Log.d("", "Uploading Response : "+httpResponse.getStatusLine());
			result = sb.toString();

		} catch (Exception e) { 
			e.printStackTrace();
		}

		Log.i("services getLoginDetailsResult wresponse", "getLoginDetailsResult is:" + (result != null));

		return result;
	}

	/**
	 * Same request and read path as getUserDetailsResult. It sends four parts named dfro, dto,
	 * status and email, passing the arguments through unchanged.
	 */
	public static String getBookingInfoResult(String fromDate,String toDate,String status,String email){
		
		String result = null;
		String urlString = null;
		InputStream inputStream = null;

		try{
		urlString = "http://www.cabservice.example/mobapp/bookinginfo.php";

		
			HttpClient httpClient = new DefaultHttpClient();        
			HttpPost httpPost = new HttpPost(urlString);

			int httpResponseCode;

			/*list of params*/

			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			HttpResponse httpResponse = null;

			Log.e("email","email in param one  is :"+(email != null));

			/*FRom*/
			reqEntity.addPart("dfro", new StringBody(fromDate));
			
			/*To*/
			reqEntity.addPart("dto", new StringBody(toDate));
			
			reqEntity.addPart("status", new StringBody(status));
			
			/* Email */
			reqEntity.addPart("email", new StringBody(email));

			httpPost.setEntity(reqEntity);

			try {
				httpResponse=httpClient.execute(httpPost);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			httpResponseCode=httpResponse.getStatusLine().getStatusCode();
			HttpEntity resEntity = httpResponse.getEntity();
			try {
				inputStream = resEntity.getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String sResponse = "";
			try {
				while ((sResponse = reader.readLine()) != null) {
					sb.append(sResponse);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			Log.d("", "Uploading Response : "+httpResponse.getStatusLine());
			result = sb.toString();

		} catch (Exception e) { 
			e.printStackTrace();
		}

		Log.i("services getLoginDetailsResult wresponse", "getLoginDetailsResult is:" + result);

		return result;
	}
	
	public static String getDestinationResult(String destname){

		String result = null;
		String urlString = null;
		InputStream inputStream = null;

		// The query parameter in the address is left empty. The destination value reaches the
		// server only as the multipart part added below.
		urlString = "http://www.cabservice.example/mobapp/getdestination.php?destname=";

		try {  

			HttpClient httpClient = new DefaultHttpClient();        
			HttpPost httpPost = new HttpPost(urlString);

			int httpResponseCode;

			/*list of params*/

			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			HttpResponse httpResponse = null;

			/* Destination name */
			Log.e("destname","destname in param is :"+destname);

			// The only form part. Its reply goes through the same read path, returning null on
			// failure and joined lines otherwise.
			reqEntity.addPart("destname", new StringBody(destname));

			httpPost.setEntity(reqEntity);

			try {
				httpResponse=httpClient.execute(httpPost);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			httpResponseCode=httpResponse.getStatusLine().getStatusCode();
			HttpEntity resEntity = httpResponse.getEntity();
			try {
				inputStream = resEntity.getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String sResponse = "";
			try {
				while ((sResponse = reader.readLine()) != null) {
					sb.append(sResponse);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			Log.d("", "Uploading Response : "+httpResponse.getStatusLine());
			result = sb.toString();

		} catch (Exception e) { 
			e.printStackTrace();
		}

		Log.i("services getLoginDetailsResult wresponse", "getLoginDetailsResult is:" + result);

		return result;
	}
	}
