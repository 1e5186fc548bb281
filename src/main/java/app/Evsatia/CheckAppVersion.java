/*
 * Runs on the splash layout and asks the server for the current version before letting the user
 * in. When the connection check passes, AppVersionTask posts a request and collects the reply in
 * Webresponse. onPostExecute parses that reply as JSON with title, message and version fields.
 * Version "2" goes straight to Rbhome. Any other version shows the server's title and message,
 * with a choice to open the store listing or go to the home screen. A failed parse, or no
 * connection, ends in UI.ALERT_NoInternet with the PARAMS no-connection title and message.
 */
package app.Evsatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.helpers.ConnectionDetector;
import app.helpers.PARAMS;
import app.helpers.UI;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class CheckAppVersion extends Activity {
	EditText emailField;
	EditText passwordField, confirmPasswordField, firstNameField,
			lastNameField, mobileField, addressField, phoneField;
	ImageView registerbtn;
	String device = Build.MANUFACTURER + Build.MODEL + "(android)"
			+ Build.VERSION.RELEASE;
	String Adapter;
	String firstName, lastName, email, password, confirmPassword,
			mobile, phone, address, result;
	StringBuilder stringBuilder, responseBuilder;
	String URL = "http://www.minicab-service.example/mobapp/currentversion.php";
	private static final int REQUEST_CODE = 10;
	String page;
	ProgressDialog progressDialog;
	int serverResponseCode = 0;
	InputStream responseStream = null;
	FileInputStream inputStream;
	FileOutputStream outputStream;
	String Webresponse;
	private boolean phonecheck;
	String CurrentVersion,	Title,Message;
	private boolean emailcheck;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		// Check if Internet present
		PARAMS.isInternetPresent = ConnectionDetector
				.isConnectingToInternet(getApplication());
		if (PARAMS.isInternetPresent) {
	
			new AppVersionTask().execute("params");

		} else {

			UI.ALERT_NoInternet(CheckAppVersion.this,
					PARAMS.NOCON_TITLE, PARAMS.NOCON_MSG, 0);
		}

	}

	public void process() {
		// Shows "Loading..." and dismisses it from a worker thread after a fixed ten-second sleep,
		// whether or not any other work has finished.
		progressDialog = ProgressDialog.show(getBaseContext(), "", "Loading...");

		new Thread() {
			@Override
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

	/**
	 * The parameters hide the Title and Message fields of the same names, so the dialog shows
	 * exactly the text it is given.
	 */
	public void VersionCheckMessage(String Title, String Message) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle(Title);
		alertbox.setMessage(Message);
		alertbox.setIcon(android.R.drawable.ic_dialog_alert);

		alertbox.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// open the store app, or the store web page if no store app is present
						try {
							// The market: scheme opens the store app. When no app handles it,
							// startActivity throws ActivityNotFoundException and the store web
							// page is opened instead.
							CheckAppVersion.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id=app.evsatia")));
						} catch (ActivityNotFoundException anfe) {
							CheckAppVersion.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("http://play.google.com/store/apps/details?id=app.evsatia")));
						}
					}

				});

		alertbox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						  // Cancel sends the user to the launcher's home screen. This activity is
						  // not finished, so it stays in its task behind home.
						  Intent intent = new Intent(Intent.ACTION_MAIN);
						  intent.addCategory(Intent.CATEGORY_HOME);
						  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						  startActivity(intent);
					}
				});
		alertbox.show();

	}

	/**
	 * Same dialog as in Changepassword, except that Upload also adds the CLEAR_TOP and NEW_TASK
	 * flags when it starts Myaccount.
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
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivityForResult(i, REQUEST_CODE);
					}

				});
		alertbox.show();
	}

	private String readTextFromResource(int resourceID) {
		// An IOException is ignored here, so a partial or empty text is returned without any
		// notice.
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
		}

		catch (IOException e) {
		}

		return stream.toString();

	}

	/**
	 * doInBackground only fills Webresponse. The return value is always empty, and onPostExecute
	 * reads the field on the UI thread.
	 */
	private class AppVersionTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(URL);

				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				// The entity has no parts, so the server receives a POST with an empty form.
				post.setEntity(reqEntity);
				HttpResponse response = client.execute(post);
				// The toast goes through runOnUiThread because this code runs on a worker thread.
				// Rbhome is started, yet execution continues: the body is still read and
				// onPostExecute still runs.
				if (response.getStatusLine().getStatusCode() != 200) { // error
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									getBaseContext(),
									"Internet Connection is down, Please check the internet settings",
									Toast.LENGTH_SHORT).show();
						}
					});
					Intent rbh = new Intent(CheckAppVersion.this, Rbhome.class);
					startActivity(rbh);
				}
				HttpEntity resEntity = response.getEntity();

				Log.d("", "Uploading Response : " + response.getStatusLine());

				responseStream = resEntity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(responseStream, "UTF-8"));
				responseBuilder = new StringBuilder();
				while (true) {
					String sResponse = reader.readLine();
					if (sResponse == null) {
						// Webresponse is set only when the stream ends normally. If an exception
						// occurs earlier, it is swallowed and the field keeps its earlier value,
						// which is null on the first run.
						Webresponse = responseBuilder.toString();
						Log.w("Get response : ", Webresponse);
						break;
					}
					responseBuilder.append(sResponse);
				}
			}

			catch (Exception e) {
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			try {

				// getString throws when a key is missing. That error, like malformed text, lands
				// in the catch block and shows the no-connection alert.
				JSONObject versionJson = new JSONObject(Webresponse);

				Title = versionJson.getString("title");
				Message = versionJson.getString("message");
				CurrentVersion = versionJson.getString("version");

				// This compares strings exactly: "2" goes to Rbhome, while "3", "2.0" or " 2" show
				// VersionCheckMessage.
				if (CurrentVersion.equals("2")) {
					
					startActivity(new Intent(CheckAppVersion.this,
							Rbhome.class));
					
				} else

				{
					VersionCheckMessage(Title, Message);
				}

			} catch (Exception e) {
				Log.e("Error log", e.toString());
				UI.ALERT_NoInternet(CheckAppVersion.this,
						PARAMS.NOCON_TITLE, PARAMS.NOCON_MSG, 0);
			}

		}

		@Override
		protected void onPreExecute() {
			// The dialog is created before the background work starts, so the dismiss in
			// onPostExecute always has a dialog to close.
			progressDialog = ProgressDialog.show(CheckAppVersion.this, "",
					"Please Wait...", true);

		}
	}

}
