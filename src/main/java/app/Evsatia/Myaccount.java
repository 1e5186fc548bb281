/*
 * Runs the account screen: signing in, requesting a password reset, and opening the registration
 * or booking screens. The button handlers copy the text fields into the activity's email, password
 * and forgotEmail fields and then start LoginTask or ForgotPasswordTask. Each task posts those
 * values as multipart form parts on a worker thread and collects the reply into the shared
 * responseBuilder. Each task's onPreExecute shows the shared progressDialog, and its onPostExecute
 * dismisses it and chooses what to show from the reply text. A handler must set the input fields
 * before calling execute.
 */
package app.Evsatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.helpers.ConnectionDetector;
import app.helpers.PARAMS;
import app.helpers.SessionManager;
import app.helpers.UI;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Myaccount extends Activity{
	/**
	 * Passed as the only argument to both tasks' execute; nothing in this class assigns it, so it
	 * holds null.
	 */
	String Adapter;
	int serverResponseCode = 0;
	FileInputStream inputStream;
	FileOutputStream fileOutputStream;
	SessionManager sessionManager;
	/**
	 * responseBuilder holds the reply of whichever request ran last; both tasks and both
	 * synchronous methods replace it, and onPostExecute reads it after doInBackground has filled
	 * it.
	 */
	StringBuilder responseBuilder,textBuilder;
	String page;
	EditText emailField,forgotEmailField,passwordField;
	String email,forgotEmail,password;
	/**
	 * Created in each task's onPreExecute and dismissed in its onPostExecute; login() also
	 * dismisses it, so it must already exist when that method runs.
	 */
	ProgressDialog progressDialog;
	/**
	 * Login endpoint; examine() also uses it as its GET target.
	 */
	String URL="https://www.minicab-app.example/mobapp/login.php";
	/**
	 * Password-reset endpoint for ForgotPasswordTask; forgotPassword() takes its address from its
	 * parameter instead.
	 */
	String URLF="https://www.minicab-app.example/mobapp/forgotpassword.php";
	InputStream responseStream = null;
	String resultText;
	WifiManager wifiManager;
	/**
	 * Sent with the Userhome launch so that a result from that screen can be matched to this
	 * request.
	 */
	private static final int REQUEST_CODE = 10;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount);
		sessionManager = new SessionManager(Myaccount.this);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Checked once on creation; the dialog does not block, so the views below are wired up
		// whether or not Wi-Fi is turned on.
		if (!wifiManager.isWifiEnabled()) 
		{
			wifiDialog();
		}
		emailField = (EditText)findViewById(R.id.editText1);
		passwordField = (EditText)findViewById(R.id.editText2);
		forgotEmailField = (EditText)findViewById(R.id.textView9);

		
		ImageView login = (ImageView)findViewById(R.id.imageView5);
		login.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{

				// Set before the connectivity check, so it becomes true even when no request is
				// sent.
				PARAMS.log_state = true;
				// Connectivity is checked again on each tap, and the result is stored in the
				// shared PARAMS flag.
				PARAMS.isInternetPresent = ConnectionDetector.isConnectingToInternet(getApplication());
				if (PARAMS.isInternetPresent)
				{
					email=emailField.getText().toString();
					password=passwordField.getText().toString();
					// Email is checked before password, so if both are empty only the email prompt
					// appears; input made only of spaces passes, because equals compares the raw
					// text.
					if(email.equals(""))
					{
						Toast.makeText(getBaseContext(), "Please fill the email", Toast.LENGTH_SHORT).show();
					}
					else if(password.equals(""))
					{
						Toast.makeText(getBaseContext(), "Please fill the password", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// email and password must be assigned before execute, because
						// doInBackground reads them from the activity and not from its arguments.
						new LoginTask().execute(Adapter);
					}
				}
				else
				{
					UI.ALERT_NoInternet(Myaccount.this,PARAMS.NOCON_TITLE,PARAMS.NOCON_MSG,0);
				}
			}
		});
		ImageView registration = (ImageView)findViewById(R.id.imageView6);
		registration.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent registration =  new Intent(Myaccount.this,Registration.class);
				startActivity(registration);
			}
		});
		ImageView booknow = (ImageView)findViewById(R.id.imageView7);
		booknow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent booknow =  new Intent(Myaccount.this,Booknow.class);
				startActivity(booknow);
			}
		});
		TextView forgotPasswordLink= (TextView)findViewById(R.id.textView5);
		forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RelativeLayout forgotPasswordPanel = (RelativeLayout)findViewById(R.id.rl15);
				// Each tap flips the panel between GONE and VISIBLE; a panel that is INVISIBLE
				// counts as shown and becomes GONE.
				if(forgotPasswordPanel.getVisibility()==View.GONE)
					forgotPasswordPanel.setVisibility(View.VISIBLE);
				else
					forgotPasswordPanel.setVisibility(View.GONE);
			}
		});
		ImageView forgotPasswordButton = (ImageView)findViewById(R.id.imageView8);
		forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PARAMS.isInternetPresent = ConnectionDetector.isConnectingToInternet(getApplication());
				if (PARAMS.isInternetPresent)
				{
					// Stored in the field that both forgotPassword() and ForgotPasswordTask post.
					forgotEmail=forgotEmailField.getText().toString();
					if(forgotEmail.equals(""))
					{
						Toast.makeText(getBaseContext(), "Please fill the email", Toast.LENGTH_SHORT).show();
					}
					else
					{
						new ForgotPasswordTask().execute(Adapter);
					}
				}
				else
				{
					UI.ALERT_NoInternet(Myaccount.this,PARAMS.NOCON_TITLE,PARAMS.NOCON_MSG,0);
				}
			}
		});

	}
	/**
	 * Sends the login POST on the calling thread and then updates the UI itself; the request goes
	 * to the URL field, not to the parameter, and any exception ends the method with no message.
	 */
	public void login(String url)
	{
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(URL);
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("email", new StringBody(email));
			reqEntity.addPart("password", new StringBody(password));
			httpPost.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity resEntity = response.getEntity();

			Log.d("", "Uploading Response : " + response.getStatusLine());

			responseStream = resEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"UTF-8"));
			responseBuilder = new StringBuilder();
			String sResponse;

			// Lines are joined with no separator, so a two-line reply "a" and "b" becomes "ab";
			// this matters for the exact-string comparisons below.
			while ((sResponse = reader.readLine()) != null) {
				responseBuilder.append(sResponse);
			}
			// An empty reply means failure, the two exact server messages are shown unchanged, and
			// any other non-empty text counts as a successful login.
			if(responseBuilder.length() == 0){
				Toast.makeText(getBaseContext(), "Sorry login failed", Toast.LENGTH_SHORT).show();}
			else if(responseBuilder.toString().equals("Please enter Valid email address")){
				Toast.makeText(getBaseContext(), responseBuilder, Toast.LENGTH_SHORT).show();}
			else if(responseBuilder.toString().equals("Please enter Valid Password")){
				Toast.makeText(getBaseContext(), responseBuilder, Toast.LENGTH_SHORT).show();}
			else{
				// The email is saved to the session before Userhome opens, and it is also passed
				// as the "eml" extra.
				sessionManager.setGuestEmail(emailField.getText().toString());
				Intent userhome =   new Intent(Myaccount.this,Userhome.class);
				userhome.putExtra("eml",emailField.getText().toString());
				startActivityForResult(userhome,REQUEST_CODE );
			}
			progressDialog.dismiss();
			// Runs whatever the outcome, so the full reply appears again as a long toast after any
			// of the branches above.
			Toast.makeText(getBaseContext(), responseBuilder, Toast.LENGTH_LONG).show();
		}
		catch(Exception ex)
		{
		}
	}
	/**
	 * Synchronous counterpart of ForgotPasswordTask that posts forgotEmail to the given url; every
	 * non-empty reply ends up in a toast, and exceptions are swallowed.
	 */
	public void forgotPassword(String url)
	{
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("email", new StringBody(forgotEmail));
			httpPost.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity resEntity = response.getEntity();

			Log.d("", "Uploading Response : " + response.getStatusLine());

			responseStream = resEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"UTF-8"));
			responseBuilder = new StringBuilder();
			String sResponse;

			while ((sResponse = reader.readLine()) != null) {
				responseBuilder.append(sResponse);
			}
			if(responseBuilder.length() == 0){
				Toast.makeText(getBaseContext(), "Sorry login failed", Toast.LENGTH_SHORT).show();}
			else if(responseBuilder.toString().equals("Please enter Valid email address")){
				Toast.makeText(getBaseContext(), responseBuilder, Toast.LENGTH_SHORT).show();}
			else if(responseBuilder.toString().equals("Please enter Valid Password")){
				Toast.makeText(getBaseContext(), responseBuilder, Toast.LENGTH_SHORT).show();}
			else{
				Toast.makeText(getBaseContext(), responseBuilder, Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception ex)
		{
		}



	}
	/**
	 * Performs a GET and returns the whole reply with the platform line separator after every
	 * line, also storing it in page; exceptions reach the caller, and the finally block closes the
	 * reader even if reading fails.
	 */
	public String executeHttpGet(String URLL) throws Exception 
	{

		BufferedReader in = null;
		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("http.useragent", "android");
			HttpGet request = new HttpGet();
			request.setHeader("Content-Type", "text/plain; charset=utf-8");
			request.setURI(new URI(URLL));
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) 
			{
				sb.append(line + NL);
				System.out.print(sb);
			}
			in.close();

			page = sb.toString();
			System.out.println(page+"page");
			return page;
		} 
		finally
		{
			if (in != null) 
			{
				try {
					in.close();
				} catch (IOException e)
				{

				}
			}
		}
	}
	/**
	 * Fetches the login URL by GET, parses the reply as one JSON object and shows each top-level
	 * key with its value in a single toast; any failure, such as a reply that is not JSON, shows
	 * nothing.
	 */
	public void examine()
	{
		try
		{
			String Value="";
			String str="";
			page = executeHttpGet(URL);
			Log.i("hello",str);
			JSONObject basicobject = new JSONObject(page);
			str = str+basicobject.names().toString();
			// names() prints as a JSON array such as ["a","b"]; dropping two characters from each
			// end gives a","b, and splitting on "," gives a and b.
			String[] names=str.substring(2, str.length()-2).split("\",\"");
			for(int i=0;i<names.length;i++)
			{
				Value=Value+""+names[i]+":"+basicobject.get(names[i])+"\n";
				System.out.println(names[i]);
			}
			Toast.makeText(getBaseContext(), Value, Toast.LENGTH_LONG).show();
		} catch (Exception e) 
		{
		}
	}
	/**
	 * Asks the user to turn on Wi-Fi; Connect turns it on through WifiManager and shows a toast,
	 * and Cancel only closes the dialog.
	 */
	public void wifiDialog()
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Need Internet connection to use this App");
		alertbox.setMessage("Please Switch on the Wifi/Mobile Internet");
		alertbox.setPositiveButton("Connect Wifi", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				wifiManager.setWifiEnabled(true);
				Toast.makeText(getBaseContext(), "Wifi is enabled", Toast.LENGTH_SHORT).show();
			}	
		});
		alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		alertbox.show();
	}
	/**
	 * Only the second press resets this count, so one earlier press keeps the exit armed for as
	 * long as the activity lives.
	 */
	int back_button_count=0;
	public void onBackPressed()
	{
		back_button_count += 1; 
		if(back_button_count == 1)
		{
			Toast.makeText(this, "Press back one more time to exit", Toast.LENGTH_LONG).show();																					
		}
		else
		{
			back_button_count=0;
			// The second press moves the task to the back and opens the home screen instead of
			// finishing, so this activity stays alive.
			moveTaskToBack(true);
			Intent in= new Intent(Intent.ACTION_MAIN);
			in.addCategory(Intent.CATEGORY_HOME);
			startActivity(in);

		}
	}
	/**
	 * Posts forgotEmail to the reset endpoint off the UI thread; the reply goes into
	 * responseBuilder and the return value is always empty, so onPostExecute works only from that
	 * shared builder.
	 */
	private class ForgotPasswordTask extends AsyncTask<String,Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Reset first, so a request that throws leaves an empty builder, which onPostExecute
			// then reports as failure.
			responseBuilder = new StringBuilder();
			try
			{
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(URLF);
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				reqEntity.addPart("email", new StringBody(forgotEmail));
				httpPost.setEntity(reqEntity);
				HttpResponse response = httpClient.execute(httpPost);
				int statusCode = response.getStatusLine().getStatusCode();
				HttpEntity resEntity = response.getEntity();
				responseStream = resEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"UTF-8"));
				responseBuilder = new StringBuilder();
				String sResponse;
				while ((sResponse = reader.readLine()) != null) 
				{
					responseBuilder.append(sResponse);
				}
				return "";
			}
			catch(Exception ex)
			{
				return "";
			}
		}
		@Override
		protected void onProgressUpdate(Void... values) {

		}
		@Override
		protected void onPostExecute(String result) 
		{
			progressDialog.dismiss();
			// Every outcome here ends in a toast; an empty reply, including one left by an
			// exception, shows the login-failure text.
			if(responseBuilder.length() == 0){
				Toast.makeText(getBaseContext(), "Sorry login failed", Toast.LENGTH_SHORT).show();}
			else if(responseBuilder.toString().equals("Please enter Valid email address")){
				Toast.makeText(getBaseContext(), responseBuilder, Toast.LENGTH_SHORT).show();}
			else if(responseBuilder.toString().equals("Please enter Valid Password")){
				Toast.makeText(getBaseContext(), responseBuilder, Toast.LENGTH_SHORT).show();}
			else{
				Toast.makeText(getBaseContext(), responseBuilder, Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected void onPreExecute() 
		{
			progressDialog = ProgressDialog.show(Myaccount.this, "", "Processing...", true);
		}
	}
	/**
	 * Posts email and password to the login endpoint on a worker thread; on success, onPostExecute
	 * stores the email in the session and opens Userhome.
	 */
	private class LoginTask extends AsyncTask<String,Void, String> {

		@Override
		protected String doInBackground(String... params) 
		{
			PARAMS.log_state = true;
			responseBuilder = new StringBuilder();
			try
			{
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(URL);
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				reqEntity.addPart("email", new StringBody(email));
				reqEntity.addPart("password", new StringBody(password));
				httpPost.setEntity(reqEntity);
				HttpResponse response = httpClient.execute(httpPost);
				int statusCode = response.getStatusLine().getStatusCode();
				// For any status other than 200, the toast is posted through runOnUiThread and
				// Rbhome is opened; the builder stays empty, so onPostExecute then shows the
				// failure toast as well.
				if(statusCode!=200)
				{
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getBaseContext(), "Internet Connection is down, Please check the internet settings", Toast.LENGTH_SHORT).show();
						}
					});
					Intent rbh =  new Intent(Myaccount.this,Rbhome.class);
					startActivity(rbh);
					return "";
				}
				HttpEntity resEntity = response.getEntity();
				Log.d("", "Uploading Response : " + response.getStatusLine());
				responseStream = resEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"UTF-8"));
				responseBuilder = new StringBuilder();
				String sResponse;
				while ((sResponse = reader.readLine()) != null) 
				{
					responseBuilder.append(sResponse);
				}
				return "";
			}
			catch(Exception ex)
			{
				return "";
			}
		}
		@Override
		protected void onProgressUpdate(Void... values) 
		{

		}
		@Override
		protected void onPostExecute(String result) 
		{
			progressDialog.dismiss();
			// Same rule as login(): empty means failure, the two exact messages are shown, and
			// anything else counts as success.
			if(responseBuilder.length() == 0){
				Toast.makeText(getBaseContext(), "Sorry login failed", Toast.LENGTH_SHORT).show();}
			else if(responseBuilder.toString().equals("Please enter Valid email address")){
				Toast.makeText(getBaseContext(), responseBuilder, Toast.LENGTH_SHORT).show();}
			else if(responseBuilder.toString().equals("Please enter Valid Password")){
				Toast.makeText(getBaseContext(), responseBuilder, Toast.LENGTH_SHORT).show();}
			else{
				// The email is read from the field again and not taken from the email field, so
				// any edits made while the request ran are what gets stored.
				sessionManager.setGuestEmail(emailField.getText().toString());
				Intent userhome =   new Intent(Myaccount.this,Userhome.class);
				userhome.putExtra("eml",emailField.getText().toString());
				startActivityForResult(userhome,REQUEST_CODE );
			}
		}
		@Override
		protected void onPreExecute() {
			// Shown here, on the UI thread, so the dialog is on screen before doInBackground
			// starts and onPostExecute has one to dismiss.
			progressDialog = ProgressDialog.show(Myaccount.this, "", "Processing...", true);
		}
	}

}
