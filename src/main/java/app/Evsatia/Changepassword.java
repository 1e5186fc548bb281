/*
 * Lets a user set a new password. The email arrives as the "email" extra and is shown read-only.
 * Both password fields are checked on the device, then ChangePasswordTask posts the email and both
 * passwords as a multipart form and reads the plain-text reply. The click handler stores the
 * inputs in fields before starting the task, because the worker thread reads them from there. The
 * task hands its reply back through responseBuilder, not through its return value. An exact
 * "Successfully Updated" reply opens Userhome with the email under "eml"; any other reply is shown
 * as a toast.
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

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class Changepassword extends Activity {
	TextView emailField;
	EditText passwordField, confirmPasswordField, addressField, mobileField,
			phoneField, lastNameField, firstNameField;
	ImageView changeButton;
	String device = Build.MANUFACTURER + Build.MODEL + "(android)"
			+ Build.VERSION.RELEASE;
	String Adapter;
	String firstName, lastName, email, password, confirmPassword,
			mobile, phone, address, result, extraEmail;
	StringBuilder stringBuilder, responseBuilder;
	String URL = "https://www.minicab-service.example/mobapp/changepassword.php";
	private static final int REQUEST_CODE = 10;
	String page;
	ProgressDialog progressDialog;
	int serverResponseCode = 0;
	InputStream responseStream = null;
	private boolean emailcheck;
	private boolean phonecheck;

	FileInputStream inputStream;
	FileOutputStream outputStream;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		


		// emailField is a TextView, so the user cannot edit it. Its text comes only from the
		// "email" extra and stays empty when the activity starts without extras.
		emailField = (TextView) findViewById(R.id.editText1);

		passwordField = (EditText) findViewById(R.id.editText2);

		confirmPasswordField = (EditText) findViewById(R.id.editText3);


		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			extraEmail =  extras.getString("email");
			emailField.setText(extraEmail);

		}

		changeButton = (ImageView) findViewById(R.id.imageView11);

		changeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {


				email = emailField.getText().toString();

				password = passwordField.getText().toString();

				confirmPassword = confirmPasswordField.getText().toString();



				// The checks run in order and stop at the first failure: empty password, then
				// empty confirmation, then a mismatch. For example, "abc" and "abd" pass both
				// emptiness checks and get the mismatch toast. Only two equal, non-empty values
				// reach the task.
				if (password.equals(""))

				{
					Toast.makeText(getBaseContext(),
							"Please fill the password", Toast.LENGTH_SHORT)
							.show();

				}

				else if (confirmPassword.equals("")) {
					Toast.makeText(getBaseContext(),
							"Please fill the confirm password",
							Toast.LENGTH_SHORT).show();

				}

				else if (!password.equals(confirmPassword)) {
					Toast.makeText(
							getBaseContext(),
							"Please check password and confirm password should be equal",
							Toast.LENGTH_SHORT).show();

				}


				else {
					// doInBackground never reads this argument. It takes email, password and
					// confirmPassword from the fields assigned just above, so those fields must be
					// set before execute is called.
					new ChangePasswordTask().execute(Adapter);
				}

			}
		});

		
	}

	public boolean eMailValidation(String emailstring) {
		Pattern emailPattern = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
						+ "\\@"
						+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
						+ "("
						+ "\\."
						+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
						+ ")+");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		return emailMatcher.matches();
	}

	/**
	 * Shows "Loading..." and dismisses it from a worker thread after a fixed ten-second sleep,
	 * whether or not any other work has finished.
	 */
	public void process()
	{
		progressDialog = ProgressDialog.show(getBaseContext(), "", "Loading...");

		new Thread() {
			@Override
			public void run() {
				try{
					sleep(10000);                                
				} catch (Exception e) {
					Log.e("tag", e.getMessage());
				}                  
				// dismiss the progressdialog
				progressDialog.dismiss();
			}
		}.start();
	}

//Validation for email and phone//
	public void checkemail(String email) {
		Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher matcher = pattern.matcher(email);
		emailcheck = matcher.matches();
	}

	public void phoneval(String phone){
		// Matches exactly ten digits with no separators: "0123456789" passes, while "012 345 6789"
		// and "+441234567890" fail. The result is stored in phonecheck.
		Pattern pattern = Pattern.compile("\\d{10}");
		Matcher matcher = pattern.matcher(phone);
		phonecheck = matcher.matches();
	}



	
	/**
	 * Shows the terms resource as HTML in a WebView with JavaScript on. "Home" finishes this
	 * activity and opens Rbhome. "Upload" copies the profile field texts into extras and starts
	 * Myaccount for a result under REQUEST_CODE.
	 */
	public void confirmationDialog() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Confirmation and image uploading....");
		WebView wv = new WebView(this);
		wv.loadData(readTextFromResource(R.raw.terms), "text/html", "utf-8");
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setBackgroundColor(Color.TRANSPARENT);
		alertbox.setView(wv);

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

		alertbox.setNegativeButton("Upload",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						Intent i = new Intent(getBaseContext(), Myaccount.class);

						i.putExtra("fname", firstNameField.getText().toString());
						i.putExtra("lname", lastNameField.getText().toString());
						i.putExtra("email", emailField.getText().toString());
						i.putExtra("password", passwordField.getText()
								.toString());
						i.putExtra("confirmpassword", confirmPasswordField
								.getText().toString());
						i.putExtra("mobile", mobileField.getText().toString());
						i.putExtra("phone", phoneField.getText().toString());
						i.putExtra("address", addressField.getText()
								.toString());

						startActivityForResult(i, REQUEST_CODE);
					}

				});
		alertbox.show();
	}

	private String readTextFromResource(int resourceID) {
		// Copies the raw resource one byte at a time until read() returns -1, and toString decodes
		// the bytes with the platform default charset. On an IOException it shows a toast and
		// starts Rbhome, but it still returns the bytes read so far, which may be an empty string.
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
			Toast.makeText(
					getBaseContext(),
					"Internet Connection is down, Please check the internet settings",
					Toast.LENGTH_SHORT).show();
			Intent rbh = new Intent(this, Rbhome.class);
			startActivity(rbh);
		}

		return stream.toString();

	}
/**
 * super.onBackPressed is not called, so Back opens Userhome with the shown email under "eml" and
 * this activity stays on the back stack.
 */
@Override
public void onBackPressed()
	{
		Intent ush = new Intent(getBaseContext(),
				Userhome.class);
		ush.putExtra("eml", emailField.getText().toString());
		
		startActivityForResult(ush, REQUEST_CODE);		
	}

	/**
	 * onPreExecute shows the dialog on the UI thread before the request starts. doInBackground
	 * leaves the reply text in responseBuilder. onPostExecute runs back on the UI thread,
	 * dismisses the dialog and acts on that text.
	 */
	private class ChangePasswordTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(URL);

				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				
				reqEntity.addPart("email", new StringBody(email));
				reqEntity.addPart("password", new StringBody(password));
				reqEntity.addPart("confpass", new StringBody(confirmPassword));
				
				

				post.setEntity(reqEntity);
				HttpResponse response = client.execute(post);
				// A non-200 status is only logged. The body is still read and judged in
				// onPostExecute like any other reply.
				if (response.getStatusLine().getStatusCode() != 200) { // error
					Log.d("MyApp", "Server encountered an error");
				}
				HttpEntity resEntity = response.getEntity();

				Log.d("", "Uploading Response : "
						+ response.getStatusLine());

				responseStream = resEntity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(responseStream, "UTF-8"));
				responseBuilder = new StringBuilder();

				// readLine strips line breaks, so a reply split over several lines is joined with
				// nothing between them. For example, "Successfully" and "Updated" on two lines
				// become "SuccessfullyUpdated", which fails the later check.
				while (true) {

					String sResponse = reader.readLine();
					if (sResponse == null) {
						break;
					}
					responseBuilder.append(sResponse);
				}
			}

			catch (Exception e) {
				// Any failure (connection, I/O or encoding) replaces the reply with a connection
				// message. onPostExecute then shows that message as the toast.
				Log.e("Buffer Error", "Error converting result " + e.toString());
				responseBuilder = new StringBuilder("Internet Connection is down, Please check the internet settings");
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onPostExecute(String result) {

			progressDialog.dismiss();

			// This is an exact, case-sensitive match on the whole body. Extra spaces or any extra
			// text count as failure, and the body is shown as a toast instead.
			if (responseBuilder.toString().equals("Successfully Updated")) {

				Toast.makeText(getBaseContext(), "Password is"+responseBuilder, Toast.LENGTH_LONG)
						.show();
				Intent userhome = new Intent(getBaseContext(),
						   Userhome.class);
				userhome.putExtra("eml", emailField.getText().toString());
				
				startActivityForResult(userhome, REQUEST_CODE);

			}

			else
				Toast.makeText(getBaseContext(), responseBuilder,
						Toast.LENGTH_LONG).show();
			
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(Changepassword.this, "",
					"Processing...", true);

		}
	}
}
