/*
 * Shows the details and status history of one booking, chosen by the email and reference number
 * passed in the launching intent. onCreate binds the table and eight detail views, then starts
 * InfoFetchTask. That task posts both values to the server on a background thread and stores the
 * raw reply in the shared jsone field. When the task finishes, showInfo parses jsone on the UI
 * thread, fills the detail views and rebuilds the table with one row per status entry. showHistory
 * is a separate path: it fetches a booking list by GET, overwrites jsone and lays out a six-column
 * table.
 */
package app.Evsatia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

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
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Individualinfo extends Activity {
	TableLayout table;
	TableRow row;
	
	/**
	 * Rebuilt on every run of InfoFetchTask; it holds the response lines joined with no separator
	 * before they are copied into jsone.
	 */
	StringBuilder responseBuilder; 
	
	InputStream historyStream;
	/**
	 * Raw JSON text shared between the fetch and display steps: InfoFetchTask writes it, showInfo
	 * reads it, and showHistory overwrites it with its own reply before parsing. It is set to an
	 * empty string when the fetch throws.
	 */
	String jsone;
	String opText;
	JSONObject jObj;
	JSONObject infoJson;
	InputStream infoStream;
	String infoUrl;
	String historyUrl;


	TextView orderDateView, rentFromView, rentToView, priceView, carNameView;
	private int rowIndex;
	
	String url;
	
	private ScrollView scrollView;
	private HorizontalScrollView horizontalScroll;
	private LayoutInflater inflater;
	
	/**
	 * Taken from the "rfno" extra and sent as the "refno" form field.
	 */
	String referenceNumber;

	/**
	 * Taken from the "email" extra and sent as the "email" form field of the info request.
	 */
	String userEmail;
	TextView orff;
	String orderRef;
	
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute, so it covers both the request and the
	 * table rebuild.
	 */
	private ProgressDialog progressDialog;
	
	String orderDate;
	
	String rentFrom;
	
	String rentTo;
	
	String price;
	
	String carName;
	String dfro,toDate,ownerEmail,status;
	
	/**
	 * Bound in onCreate and filled by showInfo with, in order, the owner email, reference number,
	 * status, rfrom, rto, arrival date, car name and price.
	 */
	private TextView detailText1;
    private TextView detailText2;
    private TextView detailText3;
    private TextView detailText4;
    private TextView detailText5;
    private TextView detailText6;
    private TextView detailText7;
    private TextView detailText8;
    private int extraIndex;
    final int REQUEST_CODE = 10;
   String emailPart = "email";
    private PopupWindow popupWindow;
    private View popupView;
	private ImageView fromdate;
	private ImageView todate;
	 String  bookingHistoryKey, cachedFromRef, cachedToRef, cachedPrice, cachedCarName, cachedOrderDate, bookingInfoKey;
	 String  email;
	 String  fromDatePart = "dfro";
	 String  toDatePart = "dto";
	 String  statusPart = "status";
	 /**
	  * Filled by showHistory under fixed short keys; each booking overwrites the same six keys, so
	  * after the loop the map holds only the last booking's values.
	  */
	 Map<String, String> bookingMap = new HashMap<String, String>();
	 
	private Spinner spinner1;
	private Spinner btnChangeDate;
	private Spinner spinner2;
	private Spinner spinner3;
	private ImageView btn;
	private ImageView btnSubmit;
	private DatePicker dpResult;
	private int year;
	private int month;
	private int day;
	
	static final int FROMDATE_DIALOG_ID = 888;
	static final int TODATE_DIALOG_ID = 999;
	String Adapter, selectedStatus,gorf,searchUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ibi);

		// Extras may be absent; userEmail and referenceNumber then stay null and are still passed
		// to the request.
		Bundle extras = getIntent().getExtras();
			if (extras != null) {

				userEmail = extras.getString("email");
				referenceNumber = extras.getString("rfno");

			}
			// Both showInfo and showHistory clear and rebuild this table.
			table = (TableLayout) findViewById(R.id.tableLayout1);

		detailText1 = (TextView) findViewById(R.id.editText1);
		detailText2 = (TextView) findViewById(R.id.editText2);
		detailText3 = (TextView) findViewById(R.id.editText3);
		detailText4 = (TextView) findViewById(R.id.editText4);
		detailText5 = (TextView) findViewById(R.id.editText5);
		detailText6 = (TextView) findViewById(R.id.editText6);
		detailText7 = (TextView) findViewById(R.id.editText7);
		detailText8 = (TextView) findViewById(R.id.editText8);
		 bookingHistoryKey = "bookinghistory"; 
		 bookingInfoKey = "bookinginfo"; 
		
		// doInBackground ignores its parameters and reads userEmail and referenceNumber from the
		// activity instead.
		new InfoFetchTask().execute(Adapter);

	}

	


	/**
	 * Runs the booking-info request off the UI thread. onPreExecute shows a non-cancelable
	 * progress dialog, doInBackground fills jsone, and onPostExecute renders it with showInfo and
	 * then closes the dialog. The returned string is always empty and is not used.
	 */
	private class InfoFetchTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {

				 infoUrl = "http://www.taxibooking.example/mobapp/individualinfo.php"; 
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(infoUrl);
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				reqEntity.addPart("email", new StringBody(userEmail));
				reqEntity.addPart("refno", new StringBody(referenceNumber));
			


				post.setEntity(reqEntity);
				HttpResponse response = client.execute(post);
				// A non-200 status is only logged; the body is still read and handed to showInfo,
				// and its parse decides what is shown.
				if (response.getStatusLine().getStatusCode() != 200) {
					Log.d("MyApp", "Server encountered an error");
				}
				HttpEntity resEntity = response.getEntity();
				Log.d("",
						"Uploading Response : " + response.getStatusLine());

				infoStream = resEntity.getContent();
				// Lines are appended with no separator, which does not change the JSON, because
				// line breaks are only whitespace between tokens.
				BufferedReader reader = new BufferedReader(new InputStreamReader(infoStream,"UTF-8"));
        		String sResponse;
        		 responseBuilder = new StringBuilder();

        		while ((sResponse = reader.readLine()) != null) {
        			responseBuilder.append(sResponse);
        		}
        		jsone=responseBuilder.toString();


				return "";
			} catch (Exception Ex) {
				// Any failure, whether network or encoding, leaves jsone empty; showInfo then
				// fails to parse it and shows the connection toast.
				jsone = "";

			}
			return "";

		}

		@Override
		protected void onPostExecute(String result) {

			// onPostExecute already runs on the UI thread, so runOnUiThread calls showInfo at
			// once, and the table is built before the dialog is dismissed below.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showInfo();

				}

			});

			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(Individualinfo.this, "",
					"Processing...", true);
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

	}
	
	/**
	 * Builds a six-column booking list: a red header row, then one row per element of the
	 * bookinghistory array fetched from historyUrl followed by email. The request runs on the
	 * calling thread, and the method returns only once the table is built. Network and parse
	 * failures are caught without a message, so the header may be the only row.
	 */
	public void showHistory(){
		
		// Clearing first keeps repeated calls from stacking headers and rows.
		table.removeAllViews();
		TableRow rhead = new TableRow(this);
		rhead.setId(10);
		rhead.setBackgroundColor(Color.RED);
		rhead.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		
		TextView refno = new TextView(this);
		refno.setId(20);
		refno.setText("Ref no");
		refno.setTextColor(Color.WHITE);
		refno.setPadding(10, 5, 10, 5);
		refno.setTextSize(20);
		rhead.addView(refno);
		

TextView bdate = new TextView(this);
		bdate.setId(21);
		bdate.setText("Booking Date");
		bdate.setTextColor(Color.WHITE);
		bdate.setPadding(10, 5, 10, 5);
		bdate.setTextSize(20);
				rhead.addView(bdate);
		

				TextView frm = new TextView(this);
				frm.setId(22);
				frm.setText("From");
				frm.setTextColor(Color.WHITE);
				frm.setPadding(10, 5, 10, 5);
				frm.setTextSize(20);
				rhead.addView(frm);
		

				TextView to = new TextView(this);
				to.setId(23);
				to.setText("To");
				to.setTextColor(Color.WHITE);
				to.setPadding(10, 5, 10, 5);
				to.setTextSize(20);
				rhead.addView(to);
		

				TextView far = new TextView(this);
				far.setId(24);
				far.setText("Price");
				far.setTextColor(Color.WHITE);
				far.setPadding(10, 5, 10, 5);
				far.setTextSize(20);
				rhead.addView(far);
		

				TextView can = new TextView(this);
				can.setId(25);
				can.setText("Car");
				can.setTextColor(Color.WHITE);
				can.setPadding(10, 5, 10, 5);
				can.setTextSize(20);
				rhead.addView(can);
		
				table.addView(rhead, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		try {

			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					"android");
			HttpGet request = new HttpGet();
			request.setHeader("Content-Type", "text/plain; charset=utf-8");
			try {
				request.setURI(new URI(historyUrl + email));
			} catch (URISyntaxException e1) {

			}
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			historyStream = entity.getContent();
		} catch (UnsupportedEncodingException e) {
			
		} catch (ClientProtocolException e) {
			
		} catch (IOException e) {
			
		}
		
		
		
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(historyStream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {

				sb.append(line + "\n");

			}
			historyStream.close();
			jsone = sb.toString();

		} catch (Exception E) {

		}

		
		
		
		try {
			jObj = new JSONObject(jsone);
			// If the bookinghistory key is missing, this throws and the outer catch ends the
			// method with only the header row.
			JSONArray resp = jObj.getJSONArray(bookingHistoryKey);
		
			for (int i = 0; i < resp.length(); i++) {
				
		
			// Per-element try: a booking missing any of its six fields is skipped, and the loop
			// goes on to the next one.
			try {
				
				JSONObject c = resp.getJSONObject(i);

				orderRef = c.getString("order_ref_number");
				orderDate = c.getString("order_date");
				rentFrom = c.getString("rfrom");
				rentTo = c.getString("rto");
				price = c.getString("price");
				carName = c.getString("car_name");
				
				
				
				bookingMap.put("ordorf", orderRef);
				bookingMap.put("ordod", orderDate);
				bookingMap.put("ordrf", rentFrom);
				bookingMap.put("ordort", rentTo);
				bookingMap.put("ordprc", price);
				bookingMap.put("ordcn", carName);
				
				TableRow row = new TableRow(this);
				// Row ids follow the array index, while every cell gets i + 200; for i = 3 the row
				// is 3 and all six cells are 203.
				row.setId(i);				
				
				// Declared final so the click listener below can read its text.
				final TextView label1 = new TextView(this);
				label1.setId(i + 200);
				label1.setText(orderRef);
				label1.setPadding(2, 0, 5, 0);
				label1.setTextColor(Color.WHITE);
				row.addView(label1);
				
				TextView label2 = new TextView(this);
				label2.setId(i + 200);
				label2.setText(orderDate);
				label2.setTextColor(Color.WHITE);
				row.addView(label2);

				TextView label3 = new TextView(this);
				label3.setId(i + 200);
				label3.setText(rentFrom);
				label3.setTextColor(Color.WHITE);
				row.addView(label3);
				
				

				TextView label4 = new TextView(this);
				label4.setId(i + 200);
				label4.setText(rentTo);
				label4.setTextColor(Color.WHITE);
				row.addView(label4);

				TextView label5 = new TextView(this);
				label5.setId(i + 200);
				label5.setText(price);
				label5.setTextColor(Color.WHITE);
				row.addView(label5);
				
				TextView label6 = new TextView(this);
				label6.setId(i + 200);
				// Underscores in car names are removed outright here (Grand_Tour becomes
				// GrandTour), while showInfo turns them into spaces.
				label6.setText(carName.replaceAll("_", ""));
				label6.setTextColor(Color.WHITE);
				row.addView(label6);
				
				// Tapping a row shows its reference number, read from label1, in a toast.
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						
						Toast.makeText(Individualinfo.this.getBaseContext(), label1.getText(),
								 Toast.LENGTH_SHORT).show();
						
					}
				});
				
				table.addView(row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				

			} catch (JSONException e) {
				
			}
			}
		} catch (JSONException e) {

			
		}
		
	}
	
	
	/**
	 * Parses jsone as an object holding bookinginfo and bookingstatusinfo, each an object that
	 * wraps an array of the same name. The booking array fills the eight detail views, and the
	 * status array becomes striped rows under a three-column header. Any JSONException, including
	 * one from an empty or malformed jsone, stops the rendering and shows the connection toast;
	 * rows already added stay in the table.
	 */
	public void showInfo(){
		
		table.removeAllViews();
		TableRow rhead = new TableRow(this);
		rhead.setId(10);
		rhead.setBackgroundColor(Color.RED);
		rhead.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		
		TextView refno = new TextView(this);
		refno.setId(20);
		refno.setText("Status Date");
		refno.setTextColor(Color.WHITE);
		refno.setPadding(10, 5, 10, 5);
		rhead.addView(refno);
		

TextView bdate = new TextView(this);
		bdate.setId(21);
		bdate.setText("By");
		bdate.setTextColor(Color.WHITE);
		bdate.setPadding(10, 5, 10, 5);
				rhead.addView(bdate);
		

				TextView frm = new TextView(this);
				frm.setId(22);
				frm.setText("Status");
				frm.setTextColor(Color.WHITE);
				frm.setPadding(10, 5, 10, 5);
				rhead.addView(frm);
		
				table.addView(rhead, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// Fill the detail fields from the booking, then list its status history
		try {
			jObj = new JSONObject(jsone);
			// The reply nests each array inside an object of the same name, for example
			// {"bookinginfo":{"bookinginfo":[...]}}.
			JSONObject infoObject = jObj.getJSONObject("bookinginfo");
			JSONArray infoArray = infoObject.getJSONArray("bookinginfo");
		
			// Each element overwrites all eight views, so with several bookings the last one is
			// shown; an empty array leaves the views as they were.
			for (int i = 0; i < infoArray.length(); i++) {
				
				JSONObject c = infoArray.getJSONObject(i);

				orderRef = c.getString("order_ref_number");
				// The arrival_date value is stored in orderDate and shown in the sixth detail
				// view.
				orderDate = c.getString("arrival_date");
				rentFrom = c.getString("rfrom");
				rentTo = c.getString("rto");
				price = c.getString("price");
				carName = c.getString("car_name");
				
				
				ownerEmail = c.getString("email");
				status = c.getString("status_name");
				
				detailText1.setText(ownerEmail);
				detailText2.setText(orderRef);
				detailText3.setText(status);
				detailText4.setText(rentFrom);
				detailText5.setText(rentTo);
				detailText6.setText(orderDate);
				detailText7.setText(carName.replaceAll("_", " "));
				detailText8.setText(price);
				
			}
			
			// Parsed only after the booking loop, so if the status section is missing, the detail
			// views are already filled when the toast appears.
			JSONObject statusObject = jObj.getJSONObject("bookingstatusinfo");
			JSONArray statusArray = statusObject.getJSONArray("bookingstatusinfo");
			
			
			for (int i = 0; i < statusArray.length(); i++) {
				
				JSONObject c = statusArray.getJSONObject(i);

				// The booking fields are reused for the three status cells: orderRef takes
				// order_ref_number, orderDate takes updatedby and rentFrom takes status_name,
				// replacing what the detail loop stored in them.
				orderRef = c.getString("order_ref_number");
				orderDate = c.getString("updatedby");
				rentFrom = c.getString("status_name");
				
				TableRow row;
				// Rows alternate background by index: i = 0, 2, 4 get DKGRAY and i = 1, 3 get
				// GRAY. Both branches then replace the id i with i + 200.
				if (i % 2 != 0) {

					row = new TableRow(this);
					row.setId(i);
					row.setBackgroundColor(Color.GRAY);
					row.setId(i + 200);
					row.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
					

				} else {

					row = new TableRow(this);
					row.setId(i);
					row.setBackgroundColor(Color.DKGRAY);
					row.setId(i + 200);
					row.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));
					
				}
				
				
				TextView label1 = new TextView(this);
				label1.setId(i + 200);
				label1.setText(orderRef);
				label1.setPadding(10, 5, 10, 5);
				label1.setTextColor(Color.WHITE);
				row.addView(label1);
				
				TextView label2 = new TextView(this);
				label2.setId(i + 200);
				label2.setText(orderDate);
				label2.setTextColor(Color.WHITE);
				label2.setPadding(10, 5, 10, 5);
				row.addView(label2);

				TextView label3 = new TextView(this);
				label3.setId(i + 200);
				label3.setText(rentFrom);
				label3.setTextColor(Color.WHITE);
				label3.setPadding(10, 5, 10, 5);
				row.addView(label3);
				
				row.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						
					}
					
				});
				
				
				table.addView(row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				

			} 
		} catch (JSONException e) {
			// Reached for any JSON error, because doInBackground turns every fetch failure into an
			// empty jsone, which fails to parse here.
			Toast.makeText(getBaseContext(), "Internet Connection is down, Please check the internet settings", Toast.LENGTH_SHORT).show();

			
		}
		
	}
}
