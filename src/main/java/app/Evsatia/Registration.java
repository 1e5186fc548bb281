/*
 * Collects the sign-up form, checks it on the UI thread, and posts it as a multipart request from
 * a background task. On tap, the listener checks connectivity, copies each field into an instance
 * string and saves the name and numbers to SessionManager. It then runs an ordered chain of checks
 * that stops at the first failure. RegistrationTask reads the same instance strings, gathers the
 * reply into the shared builder, and onPostExecute chooses the outcome by exact text match. The
 * progressDialog field is shared across these steps.
 */
package app.Evsatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.helpers.ConnectionDetector;
import app.helpers.PARAMS;
import app.helpers.SessionManager;
import app.helpers.UI;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class Registration extends Activity
{
	private static final int REQUEST_CODE = 10;
	StringBuilder sbStr;
	String resultText;
	StringBuilder builder;
	ProgressDialog progressDialog;
	FileInputStream inputStream;
	FileOutputStream fileOutputStream;
	String Adapter;
	InputStream responseStream = null;
	EditText firstNameField, lastNameField, emailField, passwordField, confirmPasswordField, phoneField, mobileField, addressField;
	ImageView registerbtn;
	String firstName, lastName, email, password, confirmPassword, phone, mobile, address;
	/**
	 * Device label sent as the "app" part. It joins the manufacturer, the model, "(android)" and
	 * the OS release with no spaces between them.
	 */
	String device=Build.MANUFACTURER+Build.MODEL+"(android)"+Build.VERSION.RELEASE;
	String URL = "https://www.northfieldtaxis.example/mobapp/registration.php";
	int serverResponseCode = 0;
	SessionManager sessionManager;
	/**
	 * False until checkemail first runs. After that it holds the result for the latest email
	 * typed.
	 */
	private boolean emailcheck;
	private boolean phonecheck;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		sessionManager = new SessionManager(Registration.this);

		firstNameField = (EditText) findViewById(R.id.editText1);
		lastNameField = (EditText) findViewById(R.id.editText2);
		emailField = (EditText) findViewById(R.id.editText3);
		passwordField = (EditText) findViewById(R.id.editText4);
		confirmPasswordField = (EditText) findViewById(R.id.editText5);
		phoneField = (EditText) findViewById(R.id.editText6);
		mobileField = (EditText) findViewById(R.id.editText7);
		addressField = (EditText) findViewById(R.id.editText8);

		registerbtn = (ImageView) findViewById(R.id.imageView11);
		registerbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// The result goes into the static PARAMS field rather than a local variable.
				PARAMS.isInternetPresent=ConnectionDetector.isConnectingToInternet(Registration.this.getApplication());
			    if(PARAMS.isInternetPresent){	
				firstName = firstNameField.getText().toString();
				lastName = lastNameField.getText().toString();
				email = emailField.getText().toString();
				password = passwordField.getText().toString();
				confirmPassword = confirmPasswordField.getText().toString();

				phone = phoneField.getText().toString();
				mobile = mobileField.getText().toString();
				address = addressField.getText().toString();
				// These values are saved to the session before any check runs. They are therefore
				// stored even when a later check fails or the request is never sent.
				sessionManager.setFirstName(firstName);
				sessionManager.setLastName(lastName);
				sessionManager.setMobNo(mobile);
				sessionManager.setTelNo(phone);
				// Must run before the chain below, because the chain reads emailcheck.
				checkemail(email);
				// Only the first failing check shows a toast.
				if (firstName.equals("")) {
					Toast.makeText(getBaseContext(),
							"Please fill the firstname", Toast.LENGTH_SHORT).show();
				} else if (lastName.equals("")) {
					Toast.makeText(getBaseContext(), "Please fill the lastname",
							Toast.LENGTH_SHORT).show();
				} else if (email.equals("")) {
					Toast.makeText(getBaseContext(), "Please fill the email", Toast.LENGTH_SHORT)
							.show();
				} else if (!emailcheck) {

					Toast.makeText(getBaseContext(),
							"Please Fill the Valid Email", Toast.LENGTH_SHORT).show();

				}

				else if (password.equals("")) {
					Toast.makeText(getBaseContext(),
							"Please fill the password", Toast.LENGTH_SHORT).show();
				} else if (confirmPassword.equals("")) {
					Toast.makeText(getBaseContext(),
							"Please fill the confirm password", Toast.LENGTH_SHORT).show();
				} else if (!password.equals(confirmPassword)) {
					Toast.makeText(getBaseContext(),
							"Please check password and confirm password should be equal",
							Toast.LENGTH_SHORT).show();
				} else if (mobile.equals("")) {
					Toast.makeText(getBaseContext(),
							"Please fill the mobile number", Toast.LENGTH_SHORT).show();
				} else if (phone.equals("")) {
					Toast.makeText(getBaseContext(),
							"Please fill the phone number", Toast.LENGTH_SHORT).show();
				} else if (address.equals("")) {

					Toast.makeText(getBaseContext(), "Please fill the address",
							Toast.LENGTH_SHORT).show();

				} else {

					// Adapter is passed in, but doInBackground ignores its argument and reads the
					// instance strings filled above.
					new RegistrationTask().execute(Adapter);
				}
			    }
			    else{
			    	 UI.ALERT_NoInternet(Registration.this, PARAMS.NOCON_TITLE, PARAMS.NOCON_MSG, 0);
			    }
			}}

		);
	}
	
  
public boolean eMailValidation(String emailstring){
        
        Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        Matcher emailMatcher = emailPattern.matcher(emailstring);
        return emailMatcher.matches();
    }
/**
 * Shows a "Loading..." dialog and dismisses it from a plain thread after ten seconds, whatever
 * else is happening. It assigns the same progressDialog field that RegistrationTask uses.
 */
public void process(){   
    progressDialog = ProgressDialog.show(getBaseContext(), "", "Loading...");  
    new Thread()
    {
    public void run()
    {
    try {
    sleep(10000);
    } catch (Exception e) {
    Log.e("tag", e.getMessage());
    }
    progressDialog.dismiss(); 
    }
    }.start(); 
    }
public void checkemail(String email) {
    Pattern EMAIL_PATTERN = Pattern
            .compile(".+@.+\\.[a-z]+");
    Matcher matcher = EMAIL_PATTERN.matcher(email);
    emailcheck= matcher.matches();
}
/**
 * Accepts exactly ten digits and nothing else. "0123456789" passes, while "+441234567" and "012
 * 345 6789" fail.
 */
public void phoneval(String phone){
	 Pattern PHONE_PATTERN = Pattern
	            .compile("\\d{10}");
	    Matcher matcher = PHONE_PATTERN.matcher(phone);
	    phonecheck= matcher.matches();
	
}

	/**
	 * Shows the raw terms resource in a WebView. Home finishes this screen and opens Rbhome.
	 * Upload passes every current form value to Myaccount as extras and starts it for a result
	 * under REQUEST_CODE 10.
	 */
	public void confirmationDialog()

	{

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Confirmation and image uploading....");
		WebView wv = new WebView(this);

		wv.loadData(readTextFromResource(R.raw.terms), "text/html", "utf-8");

		wv.getSettings().setJavaScriptEnabled(true);
		wv.setBackgroundColor(Color.TRANSPARENT);
		alertbox.setView(wv);

		alertbox.setPositiveButton("Home",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						finish();

						Intent i = new Intent(getBaseContext(), Rbhome.class);
						startActivity(i);

					}
				});
		alertbox.setNegativeButton("Upload",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

						Intent i = new Intent(getBaseContext(), Myaccount.class);
						i.putExtra("fname", firstNameField.getText().toString());
						i.putExtra("lname", lastNameField.getText().toString());
						i.putExtra("email", emailField.getText().toString());
						i.putExtra("password", passwordField.getText().toString());
						i.putExtra("confirmpassword", confirmPasswordField.getText().toString());
						i.putExtra("mobile", mobileField.getText().toString());
						i.putExtra("phone", phoneField.getText().toString());
						i.putExtra("address", addressField.getText().toString());

						startActivityForResult(i, REQUEST_CODE);

					}
				});
		alertbox.show();

	}

	/**
	 * Same byte-by-byte copy as in Rbhome. It decodes with the default charset and returns a
	 * partial or empty string when reading fails.
	 */
	private String readTextFromResource(int resourceID) {
		InputStream raw = getResources().openRawResource(resourceID);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		int i;
		try {
			i = raw.read();
			while (i != -1) {
				stream.write(i);
				i = raw.read();
			}
			raw.close();
		} catch (IOException e) {
		}
		return stream.toString();
	}

	public void Registration() {
	}

	String page;

	/**
	 * Runs a blocking GET with the user agent "android" and appends the system line separator
	 * after each body line. It stores the text in page and returns it. The finally block closes
	 * the reader if an exception interrupts the loop, and every failure propagates to the caller.
	 */
	public String executeHttpGet(String URL2) throws Exception {

		BufferedReader bufferedReader = null;
		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter("http.useragent", "android");
			HttpGet request = new HttpGet();
			request.setHeader("Content-Type", "text/plain; charset=utf-8");
			request.setURI(new URI(URL2));
			HttpResponse response = client.execute(request);
			bufferedReader = new BufferedReader(new InputStreamReader(response
					.getEntity().getContent()));

			StringBuffer stringBuffer = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");

			while ((line = bufferedReader.readLine()) != null) {

				stringBuffer.append(line + NL);
				System.out.print(stringBuffer);
			}
			bufferedReader.close();

			page = stringBuffer.toString();
			System.out.println(page + "page");
			return page;
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * Fetches the registration URL with GET, parses the body as JSON and builds one "name:value"
	 * line per key into a local string. Any failure, such as a body that is not JSON, is
	 * swallowed.
	 */
	public void examine() {
		try {
			String key = "", value = "";

			page = executeHttpGet(URL);

			Log.i("hello", key);
			JSONObject jsonresponse = new JSONObject(page);
			key += jsonresponse.names().toString();
			// Strip the surrounding [" and "] from the names array
			key = key.substring(2, key.length() - 2);
			// Example: for names ["a","b"], key is ["a","b"]. The substring leaves a","b, and the
			// split yields a and b.
			String names[] = key.split("\",\"");
			for (int i = 0; i < names.length; i++) {
				value += (names[i] + ":" + jsonresponse.get(names[i]) + "\n");
				System.out.println(names[i]);
			}
		} catch (Exception e) {
		}

	}

	private class RegistrationTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... adapter) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(URL);

				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				// The names and the address are sent as UTF-8. The other parts are built without a
				// charset argument.
				reqEntity.addPart("fname", new StringBody(firstName, Charset.forName("UTF-8")));
				reqEntity.addPart("lname", new StringBody(lastName, Charset.forName("UTF-8")));
				reqEntity.addPart("email", new StringBody(email));
				reqEntity.addPart("password", new StringBody(password));
				reqEntity.addPart("confpass", new StringBody(confirmPassword));
				reqEntity.addPart("mobile", new StringBody(mobile));
				reqEntity.addPart("telephone", new StringBody(phone));
				reqEntity.addPart("address", new StringBody(address, Charset.forName("UTF-8")));
				reqEntity.addPart("app", new StringBody(device));
		
				httpPost.setEntity(reqEntity);
				HttpResponse httpresponse = httpClient.execute(httpPost);
				int statuscode = httpresponse.getStatusLine().getStatusCode();
				// On a non-200 status it shows a toast through runOnUiThread and starts Rbhome,
				// then still reads the body. onPostExecute therefore runs as usual afterwards.
				if (statuscode != 200) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(
									getBaseContext(),
									"Internet Connection is down, Please check the internet settings",
									Toast.LENGTH_SHORT).show();
						}
					});
					Intent rbh = new Intent(Registration.this, Rbhome.class);
					startActivity(rbh);
				}

				HttpEntity resEntity = httpresponse.getEntity();

				Log.d("",
						"Uploading Response : "
								+ httpresponse.getStatusLine());
				responseStream = resEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						responseStream, "UTF-8"));
				builder = new StringBuilder();
				// readLine drops line endings and lines are appended with no separator. A body of
				// "Already Existed" plus a newline therefore still compares equal later.
				for (String line = null; (line = reader.readLine()) != null;) {
					builder.append(line);

				}

				return "";
			} catch (Exception e) {
				// Replaces any partial body. This text matches neither expected reply, so
				// onPostExecute shows it as the toast.
				builder = new StringBuilder("Internet Connection is down, Please check the internet settings");
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// Success is decided only by the exact body text. Any other text is shown as a toast.
			if (builder.toString().equals(
					"Successfull Registered with Northfieldtaxis")) {
				// On success, every form field is cleared and the user is sent to Myaccount to log
				// in.
				firstNameField.setText("");
				lastNameField.setText("");
				emailField.setText("");
				passwordField.setText("");
				confirmPasswordField.setText("");
				phoneField.setText("");
				mobileField.setText("");
				addressField.setText("");
				Toast.makeText(getBaseContext(), "Please login", Toast.LENGTH_LONG).show();

				Intent login = new Intent(Registration.this, Myaccount.class);
				startActivity(login);
			}
			else if(builder.toString().equals("Already Existed"))
			{
				Toast.makeText(getBaseContext(), "Email already existed", Toast.LENGTH_LONG).show();	
			}
			else
			{
				Toast.makeText(getBaseContext(), builder, Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before doInBackground. onPostExecute dismisses whatever
			// progressDialog holds at that point, so this must still be the dialog stored in the
			// field.
			progressDialog = ProgressDialog.show(Registration.this, "",
					"Processing...", true);

		}

		@SuppressWarnings("unused")
		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}

}
