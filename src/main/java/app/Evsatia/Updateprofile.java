/*
 * Lets a user edit their profile and post the edited fields to the server as a multipart form.
 * onCreate fills the edit fields from SessionManager (only when the launching intent has extras)
 * and wires the update image to validate the input, then start UpdateProfileTask. The task opens a
 * progress dialog, sends the values on a background thread, and leaves the reply body in the
 * shared responseBuilder field. onPostExecute reads that field to choose between a plain toast and
 * opening Userhome. The regex checks, the GET-and-show-JSON routine and the terms dialog are not
 * called from onCreate or the task.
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
import android.widget.TextView;
import android.widget.Toast;

import app.helpers.SessionManager;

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
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONObject;

public class Updateprofile extends Activity {

	String address;
	StringBuilder textBuffer;
	EditText firstNameField, lastNameField, phoneField, mobileField, confirmPasswordField, passwordField, addressField;
	TextView emailField;
	String email, firstName, lastName, password, confirmPassword, phone, mobile, extraEmail, extraFirstName, extraAddress;
	String extraPassword, extraConfirmPassword, extraLastName, extraTelephone, extraMobile, Adapter, lastResult;
	/**
	 * Concatenates manufacturer, model, the literal "(android)" and the OS release with no
	 * separators between them.
	 */
	String device = Build.MANUFACTURER + Build.MODEL
			+ "(android)" + Build.VERSION.RELEASE;
	int serverResponseCode = 0;
	private boolean emailcheck, phonecheck;
	ProgressDialog progressDialog;
	ImageView updateButton;
	FileOutputStream fileOutput;
	FileInputStream inputStream;
	InputStream responseInputStream = null;
	SessionManager sessionManager;
	/**
	 * Same endpoint for the multipart POST in UpdateProfileTask and the GET in examine.
	 */
	String URL = "https://www.taxiservice.example/mobapp/updateprofile.php";
	private static final int REQUEST_CODE = 10;	
	 /**
	  * Written by doInBackground and read by onPostExecute: either the joined reply body or a
	  * fixed error message, so it is never null when read.
	  */
	 StringBuilder responseBuilder; 
	 String page;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateprofile);
		sessionManager = new SessionManager(this);
		firstNameField = (EditText) findViewById(R.id.editText2);
		lastNameField = (EditText) findViewById(R.id.editText3);
		emailField = (TextView) findViewById(R.id.editText1);
		passwordField = (EditText) findViewById(R.id.editText4);
		confirmPasswordField = (EditText) findViewById(R.id.editText5);
		phoneField = (EditText) findViewById(R.id.editText6);
		mobileField = (EditText) findViewById(R.id.editText7);
		addressField = (EditText) findViewById(R.id.editText8);

		// The extra* strings are read here, but the fields below show the values stored in
		// SessionManager. Without extras every field stays empty.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			extraEmail = extras.getString("email");
			extraFirstName = extras.getString("fname");
			extraLastName = extras.getString("lname");
			extraPassword = extras.getString("");
			extraConfirmPassword = extras.getString("");
			extraTelephone = extras.getString("telephone");
			extraMobile = extras.getString("mobile");
			extraAddress = extras.getString("address");

			// set data in corresponding edit texts
			emailField.setText(sessionManager.getGuestEmail());
			firstNameField.setText(sessionManager.getFirstName());
			lastNameField.setText(sessionManager.getLastName());
			// Both password fields get the stored password, so the confirmation matches unless the
			// user edits one of them.
			passwordField.setText(sessionManager.getPassword());
			confirmPasswordField.setText(sessionManager.getPassword());
			phoneField.setText(sessionManager.getTelNo());
			mobileField.setText(sessionManager.getMobNo());
			addressField.setText(sessionManager.getAddress());

			// print in logcat some debug data
			Log.e("sm.getGuestEmail()", "sm.getGuestEmail() in up is :"
					+ (sessionManager.getGuestEmail() != null));
			Log.e("sm.getFirstName()", "sm.getFirstName() in up is :"
					+ (sessionManager.getFirstName() != null));
			Log.e("sm.getLastName()", "sm.getLastName() in up is :"
					+ (sessionManager.getLastName() != null));
			Log.e("sm.getTelNo()", "sm.getTelNo() in up is :"
					+ (sessionManager.getTelNo() != null));
			Log.e("sm.getMobNo()", "sm.getMobNo() in up is :"
					+ (sessionManager.getMobNo() != null));
			Log.e("sm.getAddress()", "sm.getAddress() in up is :"
					+ (sessionManager.getAddress() != null));
		}

		updateButton = (ImageView) findViewById(R.id.imageView11);
		updateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// These fields are what the task reads on its background thread, so they must be
				// set before execute is called below.
				firstName = firstNameField.getText().toString();
				lastName = lastNameField.getText().toString();
				email = emailField.getText().toString();
				password = passwordField.getText().toString();
				confirmPassword = confirmPasswordField.getText().toString();
				phone = phoneField.getText().toString();
				mobile = mobileField.getText().toString();
				address = addressField.getText().toString();

				// Checks run in order and stop at the first failure, so only one toast appears.
				// For example, mobile "987654321" (9 digits) fails the length-10 check. Any length
				// of 10 or more passes, and email and password are not checked here.
				if (firstName.equals("")) {
					Toast.makeText(getBaseContext(),
							"Please fill the firstname", Toast.LENGTH_SHORT)
							.show();
				} else if (lastName.equals("")) {
					Toast.makeText(getBaseContext(),
							"Please fill the lastname", Toast.LENGTH_SHORT)
							.show();
				} else if (mobile.length() < 0) {
					Toast.makeText(getBaseContext(),
							"Please fill the mobile number", Toast.LENGTH_SHORT)
							.show();
				} else if (mobile.length() < 10) {
					Toast.makeText(getBaseContext(),
							"Please fill the mobile number", Toast.LENGTH_SHORT)
							.show();
				} else if (phone.length() < 0) {
					Toast.makeText(getBaseContext(),
							"Please fill the phone number", Toast.LENGTH_SHORT)
							.show();
				} else if (phone.length() < 10) {
					Toast.makeText(getBaseContext(),
							"Please fill the phone number", Toast.LENGTH_SHORT)
							.show();
				} else if (address.equals("")) {
					Toast.makeText(getBaseContext(),
							"Please fill the address", Toast.LENGTH_SHORT)
							.show();
				} else {
					// doInBackground ignores its params and reads the form values from the
					// activity's fields.
					new UpdateProfileTask().execute(Adapter);
				}
			}

		});

	}

	public boolean eMailValidation(String emailstring) {
		Pattern emailPattern = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();

	}

	public void process() {

		// Shows a dialog that the worker thread below dismisses after sleep(10000), i.e. 10
		// seconds.
		progressDialog = ProgressDialog.show(getBaseContext(), "", "Loading...");

		new Thread() {
			public void run() {
				try {

					sleep(10000);

				} catch (Exception e) {
					Log.e("tag", e.getMessage());
				}

				// dismiss the progressdialog

				progressDialog.dismiss();
			}
		}.start();
	}

	public void checkemail(String email) {

		Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher matcher = pattern.matcher(email);
		emailcheck = matcher.matches();
	}

	public void phoneval(String phone) {

		// Exactly ten digits, with nothing else. "1234567890" sets phonecheck true, while "12345
		// 67890" sets it false.
		Pattern pattern = Pattern.compile("\\d{10}");
		Matcher matcher = pattern.matcher(phone);
		phonecheck = matcher.matches();
	}

	/**
	 * Shows the raw terms resource in a WebView. "Home" finishes this screen and opens Rbhome, and
	 * "Upload" sends the current field texts to Myaccount.
	 */
	public void confirmationDialog() {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

		alertbox.setTitle("Confirmation and image uploading....");

		// set a WebView to load the file

		WebView wv = new WebView(this);

		wv.loadData(readTextFromResource(R.raw.terms), "text/html", "utf-8");

		wv.getSettings().setJavaScriptEnabled(true);

		wv.setBackgroundColor(Color.TRANSPARENT);

		alertbox.setView(wv);

		// set Home button

		alertbox.setPositiveButton("Home",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
						Intent intent = new Intent(getBaseContext(),
								Rbhome.class);
						startActivity(intent);

					}
				});

		// Set upload button

		alertbox.setNegativeButton("Upload",
				new DialogInterface.OnClickListener() {
					@Override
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
		// show the dialog

		alertbox.show();

	}

	// method to read from the resource file

	private String readTextFromResource(int resourceID) {
		InputStream raw = getResources().openRawResource(resourceID);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			// Copies one byte at a time until read() returns -1 (end of stream). toString then
			// decodes the bytes with the platform default charset.
			int i = raw.read();
			while (i != -1) {
				stream.write(i);
				i = raw.read();

			}
			raw.close();
		} catch (IOException e) {
			// On a read failure it still returns whatever bytes were copied before the error,
			// after starting Rbhome.
			Toast.makeText(getBaseContext(),
					"Internet Connection is down, Please check the internet settings",
					Toast.LENGTH_SHORT).show();
			Intent rbh = new Intent(this, Rbhome.class);
			startActivity(rbh);
		}
		return stream.toString();
	}

	// get the response

	public String executeHttpGet(String URL) throws Exception {
		BufferedReader in = null;
		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					"android");
			HttpGet request = new HttpGet();
			request.setHeader("Content-Type", "text/plain; charset=utf-8");
			request.setURI(new URI(URL));
			HttpResponse response = client.execute(request);
			in = new BufferedReader(new InputStreamReader(response.getEntity()
					.getContent()));

			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			// Each line is re-terminated with the system separator, so the result always ends with
			// one even if the body did not.
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
				System.out.print(sb);
			}
			// The finally block closes the reader again; closing an already closed BufferedReader
			// has no effect.
			in.close();

			// The body is also kept in the page field as well as being returned.
			page = sb.toString();
			System.out.println(page + "page");
			return page;

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}

			}
		}
	}

	public void examine() {
		try {
			String Value = "", str = "";
			page = executeHttpGet(URL);
			Log.i("hello", str);

			// Extracts the keys from the array text. For example, {"name":"x","id":5} gives names
			// text ["name","id"]. substring(2, len-2) strips the [" and "] to leave name","id, and
			// the split gives name and id. The toast then reads "name:x\nid:5\n". An empty object
			// has null names, which ends in the catch with no toast.
			JSONObject json = new JSONObject(page);
			str += json.names().toString();
			String params = str.substring(2, str.length() - 2);
			String[] param = params.split("\",\"");
			for (int i = 0; i < param.length; i++) {
				Value = Value + param[i] + ":" + json.get(param[i]) + "\n";
				System.out.println(param[i]);
			}
			Toast.makeText(this.getBaseContext(), Value, Toast.LENGTH_LONG)
					.show();

			Log.i("hello", str);

		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() 
	{
		// Opens Userhome with the email under "eml" instead of the default back action. super is
		// not called, so this activity is not finished.
		Intent ush = new Intent(this.getBaseContext(), Userhome.class);
		ush.putExtra("eml", emailField.getText().toString());
		startActivityForResult(ush, REQUEST_CODE);
	}

	// the method to upload updated profile details

	private class UpdateProfileTask extends AsyncTask<String, Void, String> {

		/**
		 * Always returns "", so the outcome travels only through responseBuilder. The name and
		 * address parts use UTF-8 explicitly, and the other parts use StringBody's default
		 * charset.
		 */
		protected String doInBackground(String... params) {

			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = new HttpPost(URL);

				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				reqEntity.addPart("fname", new StringBody(firstName, Charset.forName("UTF-8")));
				reqEntity.addPart("lname", new StringBody(lastName, Charset.forName("UTF-8")));
				reqEntity.addPart("email", new StringBody(email));
				reqEntity.addPart("password", new StringBody(password));
				reqEntity.addPart("confpass", new StringBody(confirmPassword));
				reqEntity.addPart("mobile", new StringBody(mobile));
				reqEntity.addPart("telephone", new StringBody(phone));
				reqEntity.addPart("address", new StringBody(address, Charset.forName("UTF-8")));

				postRequest.setEntity(reqEntity);
				HttpResponse response = httpClient.execute(postRequest);

				// A non-200 status is only logged, and the body is still read and shown to the
				// user.
				if (response.getStatusLine().getStatusCode() != 200) {
					Log.d("MyApp", "Server encountered an error");
				}

				HttpEntity resEntity = response.getEntity();

				Log.d("", "Uploading Response : "
						+ response.getStatusLine());

				responseInputStream = resEntity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(responseInputStream, "UTF-8"));
				String sResponse;
				responseBuilder = new StringBuilder();

				// readLine strips line breaks and the lines are appended with nothing between
				// them. For example, a reply "Successfully\nUpdated" becomes
				// "SuccessfullyUpdated".
				while ((sResponse = reader.readLine()) != null) {
					responseBuilder.append(sResponse);
				}

			} catch (Exception e) {
				Log.e("Buffer Error", "Error converting result " + e.toString());
				// Any exception, including a null entity or a network failure, swaps in this
				// message so onPostExecute always has text to show.
				responseBuilder = new StringBuilder("Internet Connection is down, Please check the internet settings");
			}

			return "";

		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();

			// Success needs the joined body to equal this exact text. Any other reply, including
			// this error message, is just toasted and the user stays on this screen.
			if (responseBuilder.toString().equals("Successfully Updated")) {
				Toast.makeText(getBaseContext(), responseBuilder,
						Toast.LENGTH_SHORT).show();

				// set intent to userhome after successful upload
				Intent i = new Intent(getBaseContext(), Userhome.class);
				i.putExtra("eml", emailField.getText().toString());
				startActivityForResult(i, REQUEST_CODE);
			} else {
				Toast.makeText(getBaseContext(), responseBuilder,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground. It stores the indeterminate dialog in
			// the shared field that onPostExecute dismisses.
			progressDialog = ProgressDialog.show(Updateprofile.this, "",
					"Processing...", true);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

}
