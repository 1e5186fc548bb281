/*
 * Shows the home screen for a signed-in user and routes them to the booking, booking-history,
 * change-password, update-profile and logout screens. When PARAMS.log_state is set, onCreate
 * starts apiCall. Its background step looks up the profile by the session's guest email through
 * Services, and its UI-thread step parses the JSON into the shared profile fields, copies them
 * into the SessionManager and shows the user's name. The click handlers read those same fields
 * when building extras, so a tap made before apiCall finishes passes nulls. When the flag is
 * clear, the activity sends the user to Rbhome and finishes.
 */
package app.Evsatia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.helpers.PARAMS;
import app.helpers.Services;
import app.helpers.SessionManager;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Userhome extends Activity {
	String page;
	/**
	 * Every startActivityForResult call here uses this one value, so a returning result cannot be
	 * traced to the screen that produced it from the request code alone.
	 */
	private static final int REQUEST_CODE = 10;
	String Adapter;
	TextView nameTextView;
	TextView t5;
	String loginEmail;InputStream inputStream;
	private static final String dfname="fname";
	private static final String dlname="lname";
	private static final String demail="email";
	private static final String dpassword="password";
	private static final String dmobile="mobile";
	private static final String dtelephone="telephone";
	private static final String daddress="address";
	String lastResult;
	FileOutputStream fileOutput;
	String displayFirstName,displayLastName,displayEmail,displayMobile,displayTelephone,displayAddress,displayPassword;
	/**
	 * These hold the profile as last parsed by apiCall, getJson or FetchProfileTask, and stay null
	 * until one of them succeeds; the click handlers read them at tap time.
	 */
	String uid,email,fname,lname,mobile,telephone,address,password; 
	static InputStream responseStream= null;
	static JSONObject jObj = null;
	static String jsone = ""; 
	private static String url = "http://www.taxiservice.example/mobapp/getdetailss.php?destname=town_to_airport" ;
	private static String detailsUrl = "https://www.taxiservice.example/mobapp/getdetails.php"; 
	StringBuilder textBuffer;
	String responseBody;
	SessionManager sessionManager;
	String apicall_response;
	ArrayList<String> dest = new ArrayList<String>();
	ArrayList<String> fromAddresses = new ArrayList<String>();
	ArrayList<String> toAddresses = new ArrayList<String>();
	ArrayList<String> cityCodes = new ArrayList<String>();
	StringBuilder responseBuilder;
	List<String> dtot = new ArrayList<String>();
	/**
	 * The list holds six entries with repeats, so the HashSet ends up with four codes and the
	 * TreeSet holds the same four in sorted order: IG3, IG5, IG6, IG7.
	 */
	final List<String> stationCodes = Arrays.asList("IG3","IG5","IG6","IG7","IG5","IG6");
	final Set<String> stationCodeSet = new HashSet<String>( stationCodes );
	final Set<String> sortedStationCodes = new TreeSet<String>( stationCodes );
	JSONArray details = null;
	/**
	 * Both tasks share this one dialog, and each assigns it in onPreExecute before its
	 * onPostExecute dismisses it.
	 */
	ProgressDialog progressDialog;
	int serverResponseCode = 0;
	InputStream responseInputStream = null;
	boolean ins = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userhome);
		sessionManager = new SessionManager(Userhome.this);
		// The login state is a static flag rather than session data, so it lasts only as long as
		// the process and is cleared by both logout handlers.
		if (PARAMS.log_state == true) {
			nameTextView=(TextView)findViewById(R.id.textView7);
			Bundle extras = getIntent().getExtras();
			if(extras != null){
				// The fetch below does not use this value; apiCall looks the user up by
				// sessionManager.getGuestEmail().
				loginEmail=extras.getString("eml");
			}
			// Adapter is still null here, and doInBackground ignores its arguments, so the value
			// passed has no effect.
			new apiCall().execute(Adapter);
			ImageView booknow = (ImageView) findViewById(R.id.imageView3);
			booknow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// All seven profile fields are forwarded, plus a "nav" extra set to "Userhome"
					// that identifies the calling screen to Booknow.
					Intent bknw = new Intent(getBaseContext(), Booknow.class);
					bknw.putExtra("fname", fname);
					bknw.putExtra("lname", lname);
					bknw.putExtra("email", email);
					bknw.putExtra("password", password);
					bknw.putExtra("mobile", mobile);
					bknw.putExtra("telephone", telephone);
					bknw.putExtra("address", address);
					bknw.putExtra("nav", "Userhome");
					startActivityForResult(bknw, REQUEST_CODE);
					
				}
			});
			ImageView bookinghistory = (ImageView) findViewById(R.id.imageView4);
			bookinghistory.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The history screen opens from the task's background method, with the
					// progress dialog shown before it and dismissed after.
					new BookingHistoryTask().execute("Adapter");
				}
			});
			ImageView changepassw = (ImageView) findViewById(R.id.imageView5);
			changepassw.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent changepass = new Intent(getBaseContext(), Changepassword.class);
					changepass.putExtra("email", email);
					startActivityForResult(changepass, REQUEST_CODE);
				}
			});
			ImageView updateprofile = (ImageView) findViewById(R.id.imageView6);
			updateprofile.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent updatepro = new Intent(getBaseContext(), Updateprofile.class);
					updatepro.putExtra("fname", fname);
					updatepro.putExtra("lname", lname);
					updatepro.putExtra("email", email);
					updatepro.putExtra("password", password);
					updatepro.putExtra("mobile", mobile);
					updatepro.putExtra("telephone", telephone);
					updatepro.putExtra("address", address);
					startActivityForResult(updatepro, REQUEST_CODE);
				}
			});
			ImageView logout = (ImageView) findViewById(R.id.imageView7);
			logout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Logout clears the static flag and the stored session before leaving, and
					// finish() removes this screen so Back cannot return to it.
					PARAMS.log_state = false;
					sessionManager.logoutUser();
					Intent intent = new Intent(Userhome.this,
							Rbhome.class);
					startActivity(intent);
					finish();
				}
			});
			TextView logoutText = (TextView) findViewById(R.id.textView6);
			logoutText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					PARAMS.log_state = false;
					sessionManager.logoutUser();
					Intent lgo = new Intent(Userhome.this, Rbhome.class);
					// Unlike the image button, this path clears the task with NEW_TASK and
					// CLEAR_TOP, and adds NO_HISTORY so Rbhome leaves the back stack once the user
					// navigates away from it.
					lgo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					lgo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(lgo);
					finish();
				}

			});
		} else {
			// A user who is not logged in gets the same cleared-stack redirect to Rbhome as the
			// text logout.
			PARAMS.log_state = false;
			Intent lgo = new Intent(Userhome.this, Rbhome.class);	
			lgo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			lgo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(lgo);
			finish();
		}
	}
	
    @Override
    public void onBackPressed() {
    	// super is not called, so Back never closes this screen; the user has to use one of the
    	// logout controls.
    	Toast.makeText(getBaseContext(), "Scroll down to logout", Toast.LENGTH_SHORT).show();
    }
	   // Fetches the profile JSON from the given URL and fills the user fields; falls back to the home screen on failure.
	   public void getJson(String url){
			 try{
		  	        DefaultHttpClient client = new DefaultHttpClient();
		  	        // The request identifies itself with the user-agent string "android".
		  	        client.getParams().setParameter("http.useragent", "android" );
		
		  	        HttpGet get = new HttpGet();
		  	        get.setHeader("Content-Type", "text/plain; charset=utf-8");
		  	        try {
		  	          get.setURI(new URI(url));
		  	        } catch (URISyntaxException e) {
		  	        }
		  	        // The response stream goes into a static field, so every instance of this
		  	        // activity shares it.
		  	        HttpResponse response = client.execute(get);
		  	        HttpEntity entity = response.getEntity();
		  	        responseStream = entity.getContent();
		  	        
		  	    } catch (UnsupportedEncodingException e) {
		  	    } catch (ClientProtocolException e) {
		  	    } catch (IOException e) {
		  	    }
		  	 
		  	    // If the request above failed, responseStream still holds its earlier value, null
		  	    // on a first call, so reading it throws and control drops to the catch below.
		  	    try {
				  BufferedReader br = new BufferedReader(new InputStreamReader(
				      responseStream, "iso-8859-1"), 8);
				    StringBuilder sb = new StringBuilder();
				    String line = null;
				    while ((line = br.readLine()) != null) {
				      sb.append(line + "\n");
				    }
				    responseStream.close();
				   responseBody = sb.toString();
				  // getString throws when a key is absent, so fields parsed before the missing key
				  // keep their new values and the remaining ones keep their old values.
				  JSONObject profile = new JSONObject(sb.toString());
				  email=profile.getString("email");
				  password=profile.getString("password");
				  fname=profile.getString("fname");
				  lname=profile.getString("lname");
				  mobile=profile.getString("mobile");
				  telephone=profile.getString("telephone");
				  address=profile.getString("address");
				  // First and last name are joined with no space here, while apiCall and
				  // FetchProfileTask insert one.
				  nameTextView.setText(fname+lname);
			 }catch(Exception e){
				 
				 Toast.makeText(getBaseContext(), "Internet Connection is down, Please check the internet settings", Toast.LENGTH_SHORT).show();
			 	
			 	// Rbhome is started without finish(), so this screen stays on the back stack
			 	// beneath it.
			 	Intent rbh = new Intent(Userhome.this, Rbhome.class);
		 		startActivity(rbh);
		 		}
		    }
	   /**
	    * These lifecycle overrides only pass through to the superclass.
	    */
	   @Override
		protected void onPause() { 
			super.onPause();
		}
		@Override
		protected void onResume() {
			super.onResume();
		}
		@Override
		protected void onStop() {
			super.onStop();
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
			super.onRestoreInstanceState(savedInstanceState);
		}
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}
	
	/**
	 * The response string is written in doInBackground and read in onPostExecute, and AsyncTask
	 * runs those two in that order, on the worker and UI threads respectively.
	 */
	public class apiCall extends AsyncTask<String,Void,Void>{

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Any exception here, including a null response or a missing key, is printed and
				// swallowed, leaving the name view unchanged.
				JSONObject jobj_details = new JSONObject(apicall_response);
				uid = jobj_details.getString("uid");
				email = jobj_details.getString("email");
				password = jobj_details.getString("password");
				fname = jobj_details.getString("fname");
				lname = jobj_details.getString("lname");
				mobile = jobj_details.getString("mobile");
				telephone = jobj_details.getString("telephone");
				address = jobj_details.getString("address");
				// Store the profile details in the session
				sessionManager.setPassword(password);
				sessionManager.setFirstName(fname);
				sessionManager.setLastName(lname);
				sessionManager.setMobNo(mobile);
				sessionManager.setTelNo(telephone);
				sessionManager.setAddress(address);

				// The log lines mostly report whether each field is null, and the password is
				// reduced to "****" or an empty string.
				Log.i("uid null", "uid null is :"+ uid);
				Log.i("email null", "email null is :" + (email == null));
				Log.i("password null", "password null is :" + (password.length() > 0 ? "****" : ""));
				Log.i("fname null", "fname null is :" + (fname == null));
				Log.i("lname null", "lname null is :" + (lname == null));
				Log.i("mobile null", "mobile null is :" + (mobile == null));
				Log.i("telephone null", "telephone null is :" + (telephone == null));
				Log.i("address null", "address null is :" + (address == null));
				nameTextView.setText(new StringBuilder().append(fname).append(" ").append(lname).toString());
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... args) {
			Log.i("sm.getCheckLoginStatus()", "sm.getCheckLoginStatus() is :" + (sessionManager.getGuestEmail() != null));
			// The session's guest email is the lookup key, so the details shown depend on what
			// SessionManager stored at login.
			apicall_response = Services.getUserDetailsResult(sessionManager.getGuestEmail());
			Log.i("apicall_response", "apicall_response is : " + (apicall_response == null ? "null" : "received"));
			return null;
		}
	}

	/**
	 * Posts the session email as a multipart form field to detailsUrl, parses the returned JSON
	 * into the profile fields and shows the name, with the progress dialog visible while it runs.
	 */
	private class FetchProfileTask extends AsyncTask<String,Void,String>{

			@Override
			protected String doInBackground(String... params) {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpPost post = new HttpPost(detailsUrl);
					MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);	
					reqEntity.addPart("email", new StringBody(sessionManager.getGuestEmail()));
					post.setEntity(reqEntity);
					HttpResponse response = httpClient.execute(post);
					// A non-200 status opens Rbhome, but execution carries on and still tries to
					// parse the body.
					if(response.getStatusLine().getStatusCode() != 200){
						Toast.makeText(getBaseContext(), "Internet Connection is down, Please check the internet settings", Toast.LENGTH_SHORT).show();
						Intent rbh = new Intent(Userhome.this, Rbhome.class);
						startActivity(rbh);
					}

					HttpEntity resEntity = response.getEntity();
					Log.d("", "Uploading Response : " + response.getStatusLine());
					responseInputStream = resEntity.getContent();
					// Lines are decoded as UTF-8 and appended without separators, which is enough
					// for a single JSON object.
					BufferedReader reader = new BufferedReader(new InputStreamReader(responseInputStream, "UTF-8"));
					responseBuilder = new StringBuilder();
					String sResponse;
					while ((sResponse = reader.readLine()) != null) {
						responseBuilder.append(sResponse);
					}
					JSONObject profile = new JSONObject(responseBuilder.toString());
					email=profile.getString("email");
					password=profile.getString("password");
					fname=profile.getString("fname");
					lname=profile.getString("lname");
					mobile=profile.getString("mobile");
					telephone=profile.getString("telephone");
					address=profile.getString("address");
				} catch (Exception e) {
				}

				// The method always returns an empty string, whether or not the fetch succeeded.
				return "";
			}
			@Override
			protected void onPostExecute(String result) {
				progressDialog.dismiss();
				// This runs even after a failed fetch, so it shows the previous names or the text
				// "null null".
				nameTextView.setText(new StringBuilder().append(fname).append(" ").append(lname).toString());
			}
			@Override
			protected void onPreExecute() {
				progressDialog = ProgressDialog.show(Userhome.this, "", "Processing...", true);
			}
			@Override
			protected void onProgressUpdate(Void... values) {
			}
		}
	private class BookingHistoryTask extends AsyncTask<String,Void,String>{
		
		@Override
		protected String doInBackground(String... params) {
			Intent bkhst = new Intent(getBaseContext(), Bookinghistory.class);
			bkhst.putExtra("email", email);
			// The history screen receives only the email, read at the moment the task runs.
			startActivityForResult(bkhst, REQUEST_CODE);
			
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
		}
		@Override
		protected void onPreExecute() {
				progressDialog = ProgressDialog.show(Userhome.this, "", "Processing...", true);
			}
		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
