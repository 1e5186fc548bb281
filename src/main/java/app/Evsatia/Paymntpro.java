/*
 * Sends the order reference and amount from the starting intent to the payment service in one
 * multipart POST, on a background thread, then acts on the first line of the reply. onCreate reads
 * the two extras into fields and starts PaymentTask at once. The task shows a progress dialog and
 * posts from those fields. Back on the main thread it either opens Thanku with the same two extras
 * or writes the reply on this screen. The fields are read off the main thread, so they must be set
 * before execute, as onCreate does.
 */
package app.Evsatia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import app.helpers.PARAMS;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Card payment: hands the order reference and amount to the payment service. Paid opens Thanku,
 * any other answer is shown here.
 */
public class Paymntpro extends Activity {
	String URL = "http://www.minicab.example/mobapp/payment.php";
	String orderReference, mainAmount;
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymntpro);
		Bundle extras = getIntent().getExtras();
		orderReference = extras.getString("orderreference");
		mainAmount = extras.getString("mainamount");
		new PaymentTask().execute(orderReference);
	}

	private class PaymentTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(Paymntpro.this, "", "Processing...", true);
		}

		@Override
		protected String doInBackground(String... params) {
			// Starts as the no-connection message, so any exception in the try, from building the
			// request to reading the reply, leaves this as the answer shown.
			String answer = PARAMS.NOCON_MSG;
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(URL);
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				reqEntity.addPart("refnumber", new StringBody(orderReference));
				reqEntity.addPart("amount", new StringBody(mainAmount));
				httpPost.setEntity(reqEntity);
				HttpResponse response = httpClient.execute(httpPost);
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent(), "UTF-8"));
				// Only the first line of the reply counts; an empty body makes readLine return
				// null, which fails the Paid check and is shown as "null".
				answer = reader.readLine();
			} catch (Exception e) {
			}
			return answer;
		}

		@Override
		protected void onPostExecute(String answer) {
			progressDialog.dismiss();
			// Exact, case-sensitive match; any other answer, the no-connection message included,
			// stays on this screen.
			if ("Paid".equals(answer)) {
				Intent i = new Intent(getBaseContext(), Thanku.class);
				i.putExtra("orderreference", orderReference);
				i.putExtra("mainamount", mainAmount);
				startActivity(i);
				// Closing this screen means back from Thanku does not return to a finished
				// payment.
				finish();
			} else {
				((TextView) findViewById(R.id.textView1)).setText("Order " + orderReference + " : " + answer);
			}
		}
	}
}
