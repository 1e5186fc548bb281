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

	String add;
	StringBuilder textBuffer;
	EditText fn, ln, ph, mb, cps, ps, ad;
	TextView em;
	String ema, fna, lna, pas, cpas, pho, mob, eem, efn, ead;
	String eps, ecps, eln, eph, emb, Adapter, lastResult;
	String device = Build.MANUFACTURER + Build.MODEL
			+ "(android)" + Build.VERSION.RELEASE;
	int serverResponseCode = 0;
	private boolean emailcheck, phonecheck;
	ProgressDialog progressDialog;
	ImageView registerbtn;
	FileOutputStream fileOutput;
	FileInputStream inputStream;
	InputStream responseInputStream = null;
	SessionManager sessionManager;
	String URL = "https://www.taxiservice.example/mobapp/updateprofile.php";
	private static final int REQUEST_CODE = 10;	
	 StringBuilder responseBuilder; 
	 String page;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateprofile);
		sessionManager = new SessionManager(this);
		fn = (EditText) findViewById(R.id.editText2);
		ln = (EditText) findViewById(R.id.editText3);
		em = (TextView) findViewById(R.id.editText1);
		ps = (EditText) findViewById(R.id.editText4);
		cps = (EditText) findViewById(R.id.editText5);
		ph = (EditText) findViewById(R.id.editText6);
		mb = (EditText) findViewById(R.id.editText7);
		ad = (EditText) findViewById(R.id.editText8);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			eem = extras.getString("email");
			efn = extras.getString("fname");
			eln = extras.getString("lname");
			eps = extras.getString("");
			ecps = extras.getString("");
			eph = extras.getString("telephone");
			emb = extras.getString("mobile");
			ead = extras.getString("address");

			// set data in corresponding edit texts
			em.setText(sessionManager.getGuestEmail());
			fn.setText(sessionManager.getFirstName());
			ln.setText(sessionManager.getLastName());
			ps.setText(sessionManager.getPassword());
			cps.setText(sessionManager.getPassword());
			ph.setText(sessionManager.getTelNo());
			mb.setText(sessionManager.getMobNo());
			ad.setText(sessionManager.getAddress());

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

		registerbtn = (ImageView) findViewById(R.id.imageView11);
		registerbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				fna = fn.getText().toString();
				lna = ln.getText().toString();
				ema = em.getText().toString();
				pas = ps.getText().toString();
				cpas = cps.getText().toString();
				pho = ph.getText().toString();
				mob = mb.getText().toString();
				add = ad.getText().toString();

				if (fna.equals("")) {
					Toast.makeText(getBaseContext(),
							"Please fill the firstname", Toast.LENGTH_SHORT)
							.show();
				} else if (lna.equals("")) {
					Toast.makeText(getBaseContext(),
							"Please fill the lastname", Toast.LENGTH_SHORT)
							.show();
				} else if (mob.length() < 0) {
					Toast.makeText(getBaseContext(),
							"Please fill the mobile number", Toast.LENGTH_SHORT)
							.show();
				} else if (mob.length() < 10) {
					Toast.makeText(getBaseContext(),
							"Please fill the mobile number", Toast.LENGTH_SHORT)
							.show();
				} else if (pho.length() < 0) {
					Toast.makeText(getBaseContext(),
							"Please fill the phone number", Toast.LENGTH_SHORT)
							.show();
				} else if (pho.length() < 10) {
					Toast.makeText(getBaseContext(),
							"Please fill the phone number", Toast.LENGTH_SHORT)
							.show();
				} else if (add.equals("")) {
					Toast.makeText(getBaseContext(),
							"Please fill the address", Toast.LENGTH_SHORT)
							.show();
				} else {
					new updpro().execute(Adapter);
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

		Pattern pattern = Pattern.compile("\\d{10}");
		Matcher matcher = pattern.matcher(phone);
		phonecheck = matcher.matches();
	}

	public void dia() {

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
						i.putExtra("fname", fn.getText().toString());
						i.putExtra("lname", ln.getText().toString());
						i.putExtra("email", em.getText().toString());
						i.putExtra("password", ps.getText().toString());
						i.putExtra("confirmpassword", cps.getText().toString());
						i.putExtra("mobile", mb.getText().toString());
						i.putExtra("phone", ph.getText().toString());
						i.putExtra("address", ad.getText().toString());

						startActivityForResult(i, REQUEST_CODE);

					}
				});
		// show the dialog

		alertbox.show();

	}

	// method to read from the resource file

	private String readTextFromResource(int inst) {
		InputStream raw = getResources().openRawResource(inst);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			int i = raw.read();
			while (i != -1) {
				stream.write(i);
				i = raw.read();

			}
			raw.close();
		} catch (IOException e) {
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
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
				System.out.print(sb);
			}
			in.close();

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
		Intent ush = new Intent(this.getBaseContext(), Userhome.class);
		ush.putExtra("eml", em.getText().toString());
		startActivityForResult(ush, REQUEST_CODE);
	}

	// the method to upload updated profile details

	private class updpro extends AsyncTask<String, Void, String> {

		protected String doInBackground(String... dsn) {

			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = new HttpPost(URL);

				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				reqEntity.addPart("fname", new StringBody(fna, Charset.forName("UTF-8")));
				reqEntity.addPart("lname", new StringBody(lna, Charset.forName("UTF-8")));
				reqEntity.addPart("email", new StringBody(ema));
				reqEntity.addPart("password", new StringBody(pas));
				reqEntity.addPart("confpass", new StringBody(cpas));
				reqEntity.addPart("mobile", new StringBody(mob));
				reqEntity.addPart("telephone", new StringBody(pho));
				reqEntity.addPart("address", new StringBody(add, Charset.forName("UTF-8")));

				postRequest.setEntity(reqEntity);
				HttpResponse response = httpClient.execute(postRequest);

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

				while ((sResponse = reader.readLine()) != null) {
					responseBuilder.append(sResponse);
				}

			} catch (Exception e) {
				Log.e("Buffer Error", "Error converting result " + e.toString());
				responseBuilder = new StringBuilder("Internet Connection is down, Please check the internet settings");
			}

			return "";

		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();

			if (responseBuilder.toString().equals("Successfully Updated")) {
				Toast.makeText(getBaseContext(), responseBuilder,
						Toast.LENGTH_SHORT).show();

				// set intent to userhome after successful upload
				Intent i = new Intent(getBaseContext(), Userhome.class);
				i.putExtra("eml", em.getText().toString());
				startActivityForResult(i, REQUEST_CODE);
			} else {
				Toast.makeText(getBaseContext(), responseBuilder,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(Updateprofile.this, "",
					"Processing...", true);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

}
