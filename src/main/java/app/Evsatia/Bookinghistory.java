/*
 * Shows a signed-in user's car bookings as a table, first the full history and then searches
 * filtered by date range and status. onCreate reads the email extra, wires a status spinner and
 * two date pickers, and starts HistoryTask. HistoryTask posts the email, keeps the raw body in
 * jsone and then calls showHistory. The search icon starts SearchTask, which posts dates, a
 * numeric status and the email, keeps the body in searchJson and then calls showSearchResults.
 * Tapping any rendered row opens Individualinfo for that booking reference. The tasks and
 * renderers share many fields (jObj, rowIndex, statusId, progressDialog, the booking strings), so
 * they rely on one request and one render happening at a time.
 */
package app.Evsatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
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

import app.helpers.Services;
import app.helpers.SessionManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bookinghistory extends Activity {
	private Spinner spinner1, spinner2, spinner3,btnChangeDate;
	private TextView vfromdate,vtodate;
	private ImageView btn,fromdate,todate,btnSubmit;

	private DatePicker dpResult;
	private int year;
	TextView rentFromView;

	TextView rentToView;
	TextView priceView;
	TextView orderDateView;
	TextView carNameView;
	TextView orderRefView;
	TableLayout table;
	TableRow row;
	
	/**
	 * Reused as the parsed root object by every render method; each render replaces it.
	 */
	JSONObject jObj;
	InputStream responseStream;
	InputStream historyStream;
	StringBuilder builder;
	StringBuilder searchBuilder;
	/**
	 * Raw response bodies: jsone is filled by HistoryTask and searchAndShow, searchJson by
	 * SearchTask, and each is parsed later on the UI thread by its render method.
	 */
	String jsone;
	String searchJson;
	String apicall_response;
	String url;
	String searchUrl;
	String email;
	/**
	 * selectedStatus holds the spinner's current label and is read by SearchTask and apiCall to
	 * pick statusId.
	 */
	String carName,orderRef,cachedOrderDate,cachedPrice,orderDate, rentFrom, rentTo, price,cachedCarName,cachedFromRef,cachedToRef,cachedOrderRef,selectedStatus;
	private int month, day;
	/**
	 * Every detail screen and the user home screen are started with this request code, so any
	 * result comes back tagged 10.
	 */
	private static final int REQUEST_CODE =10;
	/**
	 * Multipart form part names sent with the search requests.
	 */
	String emailPart="email";
	String fromDatePart="dfro";
	String toDatePart="dto";
	String statusPart="status";
	String fromDate, toDate;
	String op;
	/**
	 * These ids only select which DatePickerDialog onCreateDialog builds for showDialog.
	 */
	static final int FROMDATE_DIALOG_ID = 888;
	static final int TODATE_DIALOG_ID = 999;
	String bookingHistoryKey;
	String bookingInfoKey;
	String historyUrl;
	/**
	 * Loop counter shared by all three render methods; each resets it to 0 before its loop.
	 */
	int rowIndex;
	/**
	 * Numeric status sent to the server, set from selectedStatus just before a search request.
	 */
	String statusId;
	SessionManager sessionManager;
	private ScrollView scrollView;
	/**
	 * Shared by HistoryTask and SearchTask: each onPreExecute replaces it and each onPostExecute
	 * dismisses whatever it holds, so the pairing relies on one task running at a time.
	 */
	private ProgressDialog progressDialog;
	
	private PopupWindow popupWindow;
	private HorizontalScrollView horizontalScroll;
	private LayoutInflater inflater;
	
	private View popupView;
	
	/**
	 * Only passed as the task argument; neither doInBackground reads its params, so its value has
	 * no effect.
	 */
	String Adapter;

	/**
	 * Keys repeat for every row, so after a render the map holds only the last row that parsed.
	 */
	Map<String, String> bookingMap = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.bookinghistory);

		sessionManager = new SessionManager(this);

		// With no extras, email stays null and is sent as such in every request part.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			email = extras.getString("email");
			// Logs only whether an email arrived, not its value.
			Log.e("emll","emll in his is :"+(email != null));
		}
		table = (TableLayout) findViewById(R.id.tableLayout1);

		btn = (ImageView) findViewById(R.id.imageView3);
		vfromdate = (TextView) findViewById(R.id.et2);
		vtodate = (TextView) findViewById(R.id.et3);
		// add items on spinner feature
		addItemsOnSpinnerStatus();

		// add date picker feature
		setCurrentDateOnView();
		// listener on from and to date feature
		addListenerOnButtoner();
		// The keys and URL are assigned before HistoryTask starts, because doInBackground reads
		// historyUrl and showHistory reads bookingHistoryKey.
		bookingHistoryKey = "bookinghistory";

		bookingInfoKey = "bookinginfo";
		historyUrl = "http://www.taxibooking.example/mobapp/bookinghistory.php";
		// display the booking details in the page
		new HistoryTask().execute(Adapter);
		// search bookings for the selected dates and status
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// get selected date
				fromDate = vfromdate.getText().toString();
				toDate = vtodate.getText().toString();

				// SearchTask re-reads the two TextViews itself; the fromDate and toDate fields
				// copied above are not what it sends.
				new SearchTask().execute(Adapter);

			}
		});


	}

	// add items into spinner dynamically
	public void addItemsOnSpinnerStatus() {
		// These four labels are the exact strings the status mapping in SearchTask and apiCall
		// compares against; any other label falls through to status 2.
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		List<String> stats = new ArrayList<String>();
		stats.add("All");
		stats.add("Completed");
		stats.add("Pending");
		stats.add("Cancelled");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, stats);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(dataAdapter);
		spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView adapter, View v, int i,
					long lng) {

				// A Spinner also reports its initial selection once laid out, so selectedStatus
				// normally becomes "All" before the user touches it.
				selectedStatus = String.valueOf(spinner1.getSelectedItem());
				
			}

			@Override
			public void onNothingSelected(AdapterView arg0) {
				
			}
		});
	}

	// get the selected dropdown list value
	public void addListenerOnSpinnerItemSelection() {
		// Calling this replaces spinner1's listener with SelectedList, after which the anonymous
		// listener no longer updates selectedStatus.
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner1.setOnItemSelectedListener(new SelectedList());
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		spinner2.setOnItemSelectedListener(new SelectedList());
		spinner3 = (Spinner) findViewById(R.id.spinner3);
		spinner3.setOnItemSelectedListener(new SelectedList());
	}


	public void addListenerOnButton() {

	}

	// display current date

	public void setCurrentDateOnView() {
		// Writes today's date into both fields as year-month-day with no zero padding and a
		// trailing space; month index 2 prints as 3, and a day of 5 prints as 5, not 05.
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// set current date into textview
		vfromdate.setText(new StringBuilder()
				// Month is 0 based, just add 1
				.append(year).append("-").append(month + 1).append("-")
				.append(day).append(" "));
		// Reading the calendar again leaves year, month and day at today, which seeds whichever
		// date dialog is created first.
		final Calendar ca = Calendar.getInstance();
		year = ca.get(Calendar.YEAR);
		month = ca.get(Calendar.MONTH);
		day = ca.get(Calendar.DAY_OF_MONTH);
		// set current date into textview
		vtodate.setText(new StringBuilder()
				// Month is 0 based, just add 1
				.append(year).append("-").append(month + 1).append("-")
				.append(day).append(" "));

	}

	// on clicks from date and to date.
	public void addListenerOnButtoner() {

		// Both icons go through showDialog, which builds each dialog once through onCreateDialog
		// and reuses it afterwards.
		fromdate = (ImageView) findViewById(R.id.imageview4);
		todate = (ImageView) findViewById(R.id.imageview5);

		fromdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog(FROMDATE_DIALOG_ID);
			}

		});
		todate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog(TODATE_DIALOG_ID);
			}

		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Because managed dialogs are created only on their first showDialog, each picker starts
		// at whatever year, month and day held at that moment, not at every opening.
		switch (id) {
		case FROMDATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListenerfrom, year,
					month, day);
		case TODATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListenerto, year,
					month, day);

		}
		return null;
	}

	/**
	 * Overwrites the shared year, month and day, so if the to-date picker has not been opened yet
	 * it will start on the chosen from-date.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerfrom = new DatePickerDialog.OnDateSetListener() {

		// set fromdatepicker value after select from datepickerdialog.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			vfromdate.setText(new StringBuilder().append(year).append("-")
					.append(month + 1).append("-").append(day).append(" "));

		}
	};
	/**
	 * Same as the from listener, but for vtodate; it also moves the shared year, month and day.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListenerto = new DatePickerDialog.OnDateSetListener() {

		// set todatepicker value after select from datepickerdialog.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			vtodate.setText(new StringBuilder().append(year).append("-")
					.append(month + 1).append("-").append(day).append(" "));

		}
	};

	// display the fetched booking history as table format in the page.
	public void showHistory() {

		
		// Clears everything, header included, so each call rebuilds the header before adding rows.
		table.removeAllViews();
		TableRow rhead = new TableRow(this);

		// Header ids 10 and 20 to 25 sit below the row ids, which start at 200.
		rhead.setId(10);
		rhead.setBackgroundColor(Color.RED);

		rhead.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		TextView refno = new TextView(this);
		refno.setId(20);
		refno.setText("Ref no");
		refno.setTextColor(Color.WHITE);
		refno.setPadding(10, 5, 10, 5);

		rhead.addView(refno);

		TextView bdate = new TextView(this);
		bdate.setId(21);
		bdate.setText("Booking Date");
		bdate.setTextColor(Color.WHITE);
		bdate.setPadding(10, 5, 10, 5);

		rhead.addView(bdate);

		TextView frm = new TextView(this);
		frm.setId(22);
		frm.setText("From");
		frm.setTextColor(Color.WHITE);
		frm.setPadding(10, 5, 10, 5);

		rhead.addView(frm);

		TextView to = new TextView(this);
		to.setId(23);
		to.setText("To");
		to.setTextColor(Color.WHITE);
		to.setPadding(10, 5, 10, 5);

		rhead.addView(to);

		TextView far = new TextView(this);
		far.setId(24);
		far.setText("Price");
		far.setTextColor(Color.WHITE);
		far.setPadding(10, 5, 10, 5);

		rhead.addView(far);

		TextView can = new TextView(this);
		can.setId(25);
		can.setText("Car");
		can.setTextColor(Color.WHITE);
		can.setPadding(10, 5, 10, 5);

		rhead.addView(can);

		table.addView(rhead, new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		try {
			Log.e("jsone"," jsone is :" +jsone);
			// Any failure to parse jsone or to find the bookinghistory array goes to the outer
			// catch and shows the no-bookings dialog.
			jObj = new JSONObject(jsone);

			JSONArray resp = jObj.getJSONArray(bookingHistoryKey);

			// An empty bookinghistory array skips the loop entirely, leaving only the header and
			// showing no dialog.
			rowIndex = 0;

			while (rowIndex < resp.length()) {
				try {

					JSONObject c = resp.getJSONObject(rowIndex);

					orderRef = c.getString("order_ref_number");
					orderDate = c.getString("order_date");
					rentFrom = c.getString("rfrom");
					rentTo = c.getString("rto");
					price = c.getString("price");
					// All six fields are read with getString, so a row missing any of them throws
					// and goes to the per-row catch below without being added.
					carName = c.getString("car_name");

					// get the details from response and stored into the map.
					bookingMap.put("ordorf", orderRef);
					// These puts overwrite the previous row's values under the same keys.
					bookingMap.put("ordod", orderDate);
					bookingMap.put("ordrf", rentFrom);
					bookingMap.put("ordort", rentTo);
					bookingMap.put("ordprc", price);
					bookingMap.put("ordcn", carName);

					// rows dynamic
					TableRow tr = new TableRow(this);
					// The id set here is replaced in both branches; rowIndex 3 is odd, so that row
					// turns gray with id 203, while row 0 is dark gray with id 200.
					tr.setId(rowIndex);

					// alternate row color gray and dark gray
					if ((rowIndex % 2) != 0) {
						tr.setBackgroundColor(Color.GRAY);
						tr.setId(200 + rowIndex);
						tr.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));

					} else {
						tr.setBackgroundColor(Color.DKGRAY);
						tr.setId(200 + rowIndex);
						tr.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));

					}
					final TextView label1 = new TextView(this);
					// All six labels reuse the row's id, so ids are not unique within a row.
					label1.setId(200 + rowIndex);
					label1.setText(orderRef);
					label1.setPadding(10, 5, 10, 5);
					label1.setTextColor(Color.WHITE);

					tr.addView(label1);
					final TextView label2 = new TextView(this);
					label2.setId(200 + rowIndex);
					label2.setText(orderDate);
					label2.setPadding(10, 5, 10, 5);
					label2.setTextColor(Color.WHITE);

					tr.addView(label2);
					final TextView label3 = new TextView(this);
					label3.setId(200 + rowIndex);
					label3.setText(rentFrom);
					label3.setTextColor(Color.WHITE);
					label3.setPadding(10, 5, 10, 5);

					tr.addView(label3);
					final TextView label4 = new TextView(this);
					label4.setId(200 + rowIndex);
					label4.setText(rentTo);
					label4.setTextColor(Color.WHITE);
					label4.setPadding(10, 5, 10, 5);

					tr.addView(label4);
					final TextView label5 = new TextView(this);
					label5.setId(200 + rowIndex);
					label5.setText(price);
					label5.setTextColor(Color.WHITE);
					label5.setPadding(10, 5, 10, 5);

					tr.addView(label5);

					final TextView label6 = new TextView(this);
					label6.setId(200 + rowIndex);
					// Every underscore is removed, not replaced by a space: "a_b_c" is shown as
					// "abc".
					label6.setText(carName.replaceAll("_", ""));
					label6.setTextColor(Color.WHITE);
					label6.setPadding(10, 5, 10, 5);

					tr.addView(label6);

					// clicking on row opens the detail view of that booking.
					tr.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The click handler captures label1, so it sends that row's reference
							// text even after the shared orderRef field has moved on to later
							// rows.
							Intent bhi = new Intent(getBaseContext(),
									Individualinfo.class);
							bhi.putExtra("email", email);
							// get text(rf no) from the row
							bhi.putExtra("rfno", label1.getText());

							startActivityForResult(bhi, REQUEST_CODE);
						}
					});
					table.addView(tr, new TableLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				} catch (Exception e) {
					// in case of no bookings
					noBookingsDialog();
				}
				// The increment sits outside the inner try, so a bad row is skipped, the loop
				// continues, and each bad row raises its own no-bookings dialog.
				rowIndex++;
			}
		} catch (Exception e1) {
			// in case of no bookings
			noBookingsDialog();
		}
	}

	// display the fetched booking search result as table format in the page.
	public void showSearchResults() {
		
		// Same table layout as showHistory, but fed from searchJson under the bookinginfo key.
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

		rhead.addView(refno);

		TextView bdate = new TextView(this);
		bdate.setId(21);
		bdate.setText("Booking Date");
		bdate.setTextColor(Color.WHITE);
		bdate.setPadding(10, 5, 10, 5);

		rhead.addView(bdate);

		TextView frm = new TextView(this);
		frm.setId(22);
		frm.setText("From");
		frm.setTextColor(Color.WHITE);
		frm.setPadding(10, 5, 10, 5);

		rhead.addView(frm);

		TextView to = new TextView(this);
		to.setId(23);
		to.setText("To");
		to.setTextColor(Color.WHITE);
		to.setPadding(10, 5, 10, 5);

		rhead.addView(to);

		TextView far = new TextView(this);
		far.setId(24);
		far.setText("Price");
		far.setTextColor(Color.WHITE);
		far.setPadding(10, 5, 10, 5);

		rhead.addView(far);

		TextView can = new TextView(this);
		can.setId(25);
		can.setText("Car");
		can.setTextColor(Color.WHITE);
		can.setPadding(10, 5, 10, 5);

		rhead.addView(can);

		table.addView(rhead, new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		try {

			// Unlike showHistory, only JSONException is caught here, so any other exception
			// propagates out of this method.
			jObj = new JSONObject(searchJson);

			JSONArray resp = jObj.getJSONArray(bookingInfoKey);

			rowIndex = 0;

			while (rowIndex < resp.length()) {
				try {

					JSONObject c = resp.getJSONObject(rowIndex);

					orderRef = c.getString("order_ref_number");
					orderDate = c.getString("order_date");
					rentFrom = c.getString("rfrom");
					rentTo = c.getString("rto");
					price = c.getString("price");
					carName = c.getString("car_name");

					// get the details from response and stored into the map.
					bookingMap.put("ordorf", orderRef);
					bookingMap.put("ordod", orderDate);
					bookingMap.put("ordrf", rentFrom);
					bookingMap.put("ordort", rentTo);
					bookingMap.put("ordprc", price);
					bookingMap.put("ordcn", carName);

					// rows dynamic
					TableRow tr = new TableRow(this);
					tr.setId(rowIndex);

					// alternate row color gray and dark gray
					if ((rowIndex % 2) != 0) {
						tr.setBackgroundColor(Color.GRAY);
						tr.setId(200 + rowIndex);
						tr.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));

					} else {
						tr.setBackgroundColor(Color.DKGRAY);
						tr.setId(200 + rowIndex);
						tr.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));
					}
					final TextView label1 = new TextView(this);
					label1.setId(200 + rowIndex);
					label1.setText(orderRef);
					label1.setPadding(10, 5, 10, 5);
					label1.setTextColor(Color.WHITE);

					tr.addView(label1);
					final TextView label2 = new TextView(this);
					label2.setId(200 + rowIndex);
					label2.setText(orderDate);
					label2.setPadding(10, 5, 10, 5);
					label2.setTextColor(Color.WHITE);

					tr.addView(label2);
					final TextView label3 = new TextView(this);
					label3.setId(200 + rowIndex);
					label3.setText(rentFrom);
					label3.setTextColor(Color.WHITE);
					label3.setPadding(10, 5, 10, 5);

					tr.addView(label3);
					final TextView label4 = new TextView(this);
					label4.setId(200 + rowIndex);
					label4.setText(rentTo);
					label4.setTextColor(Color.WHITE);
					label4.setPadding(10, 5, 10, 5);

					tr.addView(label4);
					final TextView label5 = new TextView(this);
					label5.setId(200 + rowIndex);
					label5.setText(price);
					label5.setTextColor(Color.WHITE);
					label5.setPadding(10, 5, 10, 5);

					tr.addView(label5);

					final TextView label6 = new TextView(this);
					label6.setId(200 + rowIndex);
					label6.setText(carName.replaceAll("_", ""));
					label6.setTextColor(Color.WHITE);
					label6.setPadding(10, 5, 10, 5);

					tr.addView(label6);

					// clicking on row opens the detail view of that booking.
					tr.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent bhi = new Intent(getBaseContext(),
									Individualinfo.class);
							bhi.putExtra("email", email);
							// get text(rf no) from the row
							bhi.putExtra("rfno", label1.getText());

							startActivityForResult(bhi, REQUEST_CODE);
						}
					});
					table.addView(tr, new TableLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				} catch (JSONException e) {
					// in case of no bookings
					noBookingsDialog();
				}
				// A bad row shows the dialog and the loop moves on to the next index.
				rowIndex++;
			}
		} catch (JSONException e2) {
			// in case of no bookings
			noBookingsDialog();
		}
	}
	
	// get response from URL and display as table format in the page.
		public void searchAndShow() {
			// Does the request, the read and the rendering on the calling thread, and expects
			// statusId to have been set beforehand by a search task.
			table.removeAllViews();
			try {
				HttpClient client = new DefaultHttpClient();

				HttpPost post = new HttpPost(
						"http://www.taxibooking.example/mobapp/bookinginfo.php");
				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				// Sends the email, both dates taken straight from the TextViews, and the numeric
				// status.
				reqEntity.addPart(emailPart, new StringBody(email));
				reqEntity.addPart(fromDatePart, new StringBody(vfromdate.getText()
						.toString()));

				reqEntity.addPart(toDatePart,
						new StringBody(vtodate.getText().toString()));
				reqEntity.addPart(statusPart, new StringBody(statusId));

				post.setEntity(reqEntity);
				// http response

				HttpResponse response = client.execute(post);
				// A status other than 200 is only logged; the body is still read and parsed.
				if (response.getStatusLine().getStatusCode() != 200) {
					Log.d("MyApp", "Server encountered an error");
				}

				// output from the server
				HttpEntity resEntity = response.getEntity();
				Log.d("", "Uploading Response : "
						+ response.getStatusLine());
				responseStream = resEntity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(responseStream, "UTF-8"));

				builder = new StringBuilder();

				// readLine strips line breaks, so the lines are joined directly; JSON tolerates
				// this because breaks only separate tokens.
				for (String sResponse; (sResponse = reader.readLine()) != null;) {
					builder.append(sResponse);
				}
				// Writes jsone, the same field HistoryTask fills, so whichever ran last decides
				// what showHistory parses.
				jsone = builder.toString();

			}
			catch (Exception e1) {

				// After the toast and starting Rbhome, execution still continues to the checks
				// below.
				Toast.makeText(
						getBaseContext(),
						"Internet Connection is down, Please check the internet settings",
						Toast.LENGTH_SHORT).show();
				Intent rbh = new Intent(this, Rbhome.class);
				startActivity(rbh);
			}

			// An empty body shows the no-bookings dialog instead of an empty table.
			if (jsone.equals("")) {
				noBookingsDialog();
			} else {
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
				// Only this renderer enlarges the header text, to size 20.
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
					jObj = new JSONObject(jsone);

					// Reads the bookinginfo array from jsone, the same key showSearchResults uses.
					JSONArray resp = jObj.getJSONArray(bookingInfoKey);

					rowIndex = 0;

					while (rowIndex < resp.length()) {
						try {

							JSONObject c = resp.getJSONObject(rowIndex);

							orderRef = c.getString("order_ref_number");
							orderDate = c.getString("order_date");
							rentFrom = c.getString("rfrom");
							rentTo = c.getString("rto");
							price = c.getString("price");
							carName = c.getString("car_name");

							// get the details from response and stored into the
							// map.
							bookingMap.put("ordorf", orderRef);
							bookingMap.put("ordod", orderDate);
							bookingMap.put("ordrf", rentFrom);
							bookingMap.put("ordort", rentTo);
							bookingMap.put("ordprc", price);
							bookingMap.put("ordcn", carName);

							// rows dynamic
							TableRow tr = new TableRow(this);
							tr.setId(rowIndex);

							// alternate row color gray and dark gray
							if ((rowIndex % 2) != 0) {
								tr.setBackgroundColor(Color.GRAY);
								tr.setId(200 + rowIndex);
								tr.setLayoutParams(new LayoutParams(
										LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT));

							} else {
								tr.setBackgroundColor(Color.DKGRAY);
								tr.setId(200 + rowIndex);
								tr.setLayoutParams(new LayoutParams(
										LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT));
							}
							final TextView label1 = new TextView(this);
							label1.setId(200 + rowIndex);
							label1.setText(orderRef);
							label1.setPadding(10, 5, 10, 5);
							label1.setTextColor(Color.WHITE);

							tr.addView(label1);
							final TextView label2 = new TextView(this);
							label2.setId(200 + rowIndex);
							label2.setText(orderDate);
							label2.setPadding(10, 5, 10, 5);
							label2.setTextColor(Color.WHITE);

							tr.addView(label2);
							final TextView label3 = new TextView(this);
							label3.setId(200 + rowIndex);
							label3.setText(rentFrom);
							label3.setTextColor(Color.WHITE);
							label3.setPadding(10, 5, 10, 5);

							tr.addView(label3);
							final TextView label4 = new TextView(this);
							label4.setId(200 + rowIndex);
							label4.setText(rentTo);
							label4.setTextColor(Color.WHITE);
							label4.setPadding(10, 5, 10, 5);

							tr.addView(label4);
							final TextView label5 = new TextView(this);
							label5.setId(200 + rowIndex);
							label5.setText(price);
							label5.setTextColor(Color.WHITE);
							label5.setPadding(10, 5, 10, 5);

							tr.addView(label5);

							final TextView label6 = new TextView(this);
							label6.setId(200 + rowIndex);
							label6.setText(carName.replaceAll("_", ""));
							label6.setTextColor(Color.WHITE);
							label6.setPadding(10, 5, 10, 5);

							tr.addView(label6);

							// clicking on row opens the detail view of
							// that booking.
							tr.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent bhi = new Intent(getBaseContext(),
											Individualinfo.class);
									bhi.putExtra("email", email);
									// get text(rf no) from the row
									bhi.putExtra("rfno", label1.getText());

									startActivityForResult(bhi, REQUEST_CODE);
								}
							});
							table.addView(tr, new TableLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT));
						} catch (JSONException e) {
							// rows that cannot be parsed are skipped
						}
						// Rows that fail to parse are dropped silently here, with no dialog.
						rowIndex++;
					}
				} catch (JSONException e1) {
					// A body that is not the expected JSON shows the connection toast and Rbhome
					// rather than the no-bookings dialog.
					Toast.makeText(
							getBaseContext(),
							"Internet Connection is down, Please check the internet settings",
							Toast.LENGTH_SHORT).show();
					Intent rbh = new Intent(this, Rbhome.class);
					startActivity(rbh);
				}
			}
		}
	// in case no bookings
	public void noBookingsDialog() {
		// produce a message box
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		// set the message
		alertbox.setTitle("Sorry no bookings");
		// set message display
		alertbox.setMessage("Please Book a Car now");
		// set positive function
		alertbox.setPositiveButton("Booknow", new DialogInterface.OnClickListener() {

			// go to the booking page
			public void onClick(DialogInterface arg0, int arg1) {
				// Opens the booking screen; the alert closes when its button is pressed.
				Intent booknow = new Intent(getBaseContext(), Booknow.class);
				startActivity(booknow);

			}

		});

		alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			// close the alert box
			public void onClick(DialogInterface arg0, int arg1) {
				// Cancel only closes the alert and leaves the table as it is.
				arg0.cancel();
			}
		});

		// display the alert box
		alertbox.show();

	}

	// on Backpressed
	@Override
	public void onBackPressed() {
		// go back to the user home page

		Intent ush = new Intent(getBaseContext(), Userhome.class);
		// The email goes under the key "eml" here, not "email" as for the other screens.
		ush.putExtra("eml", email);
		// super is not called, so Back does not finish this activity; it only starts Userhome.
		startActivityForResult(ush, REQUEST_CODE);

	}
	
	/**
	 * Background task that maps the spinner label to a status id and gets booking info through
	 * Services instead of building the HTTP request itself.
	 */
	public class apiCall extends AsyncTask<String, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(String... params) {
			// Mapping: All to 4, Completed to 3, Pending to 1, Cancelled to 2, and any other label
			// to 2.
			if(selectedStatus.equals("All"))
			{
				statusId="4";
			}
			else if(selectedStatus.equals("Completed"))
			{
				statusId="3";
			}
			else if(selectedStatus.equals("Pending"))
			{
				statusId="1";
			}
			else if(selectedStatus.equals("Cancelled"))
			{
				statusId="2";
			}
			else
			{
				statusId="2";
			}
			Log.i("sm.getCheckLoginStatus()","sm.getCheckLoginStatus() is :"+(sessionManager.getGuestEmail() != null));
			// Passes both date strings exactly as displayed, trailing space included, along with
			// statusId and email; the result is kept in apicall_response.
			apicall_response = Services.getBookingInfoResult(vfromdate.getText().toString(), vtodate.getText().toString(), statusId, email);
			Log.i("apicall_response", "apicall_response in history is : " + apicall_response);
			return null;
		}
		
	}
	
	/**
	 * Fetches the user's full booking history: onPreExecute shows the progress dialog,
	 * doInBackground posts the email and stores the body in jsone, and onPostExecute renders it.
	 */
	private class HistoryTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
		    
				try {
					HttpClient client = new DefaultHttpClient();

					// historyUrl must already be set, which onCreate does before starting this
					// task.
					HttpPost post = new HttpPost(historyUrl);

					MultipartEntity reqEntity = new MultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE);
					// Only the email is sent; there is no date or status filter.
					reqEntity.addPart("email", new StringBody(email));

					post.setEntity(reqEntity);
					HttpResponse response = client.execute(post);
					if (response.getStatusLine().getStatusCode() != 200) {
						Log.d("MyApp", "Server encountered an error");
					}

					// output from the server
					HttpEntity resEntity = response.getEntity();

					Log.d("", "Uploading Response : "
							+ response.getStatusLine());

					responseStream = resEntity.getContent();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(responseStream, "UTF-8"));

					builder = new StringBuilder();
					for (String sResponse; (sResponse = reader.readLine()) != null;) {
						builder.append(sResponse);
						// Logs the whole accumulated body after each line, so the log grows with
						// every line read.
						Log.e("sssssssssssssssss","sssssssssssss result "+ builder);
					}
					jsone = builder.toString();
					Log.e("jsone","jsone result "+ jsone);

				}
				catch (Exception e) {
					// On any failure jsone keeps its previous value, and onPostExecute still
					// renders from it.
					Log.e("Buffer Error", "Error converting result " + e.toString());
				}
		
			// The return value is ignored; the result travels through jsone.
			return "";
		}
		
		@Override
		protected void onPostExecute(String r) {
			progressDialog.dismiss();
			// onPostExecute already runs on the UI thread, so runOnUiThread runs showHistory right
			// away.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showHistory();
				}
			});
			
		}
	
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground; the indeterminate dialog stays up until
		// onPostExecute.
		progressDialog = ProgressDialog.show(Bookinghistory.this, "", "Processing...", true);
		
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
		
	}
	}
	
	/**
	 * Search request for the chosen date range and status; it writes searchJson rather than jsone,
	 * so the history body is left untouched.
	 */
	private class SearchTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			searchUrl = "http://www.taxibooking.example/mobapp/bookinginfo.php";
			// Example: "Pending" sends status 1 and "All" sends 4; an unrecognised label falls
			// back to 2.
			if (selectedStatus.equals("All")) {
				statusId = "4";
			} else if (selectedStatus.equals("Completed")) {
				statusId = "3";
			} else if (selectedStatus.equals("Pending")) {
				statusId = "1";
			} else if (selectedStatus.equals("Cancelled")) {
				statusId = "2";
			} else {
				statusId = "2";
			}
			try {
				HttpClient client = new DefaultHttpClient();

				HttpPost post = new HttpPost(searchUrl);
				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				reqEntity.addPart(fromDatePart, new StringBody(vfromdate.getText()
						.toString()));

				reqEntity.addPart(toDatePart, new StringBody(vtodate.getText()
						.toString()));
				reqEntity.addPart(statusPart, new StringBody(statusId));
				// Part order differs from searchAndShow, but the part names are the same.
				reqEntity.addPart("email", new StringBody(email));

				post.setEntity(reqEntity);
				// http response

				HttpResponse response = client.execute(post);
				if (response.getStatusLine().getStatusCode() != 200) {
					Log.d("MyApp", "Server encountered an error");
				}

				// output from the server
				HttpEntity resEntity = response.getEntity();
				Log.d("", "Uploading Response : "
						+ response.getStatusLine());
				responseStream = resEntity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(responseStream, "UTF-8"));

				// A separate builder and field keep this body apart from the history response.
				searchBuilder = new StringBuilder();

				for (String sResponse; (sResponse = reader.readLine()) != null;) {
					searchBuilder.append(sResponse);
				}
				searchJson = searchBuilder.toString();

			}
			catch (Exception e1) {

				// doInBackground runs on a worker thread, so the toast is posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								getBaseContext(),
								"Internet Connection is down, Please check the internet settings",
								Toast.LENGTH_SHORT).show();
					}
				});
				// Rbhome is started, yet onPostExecute still runs and renders whatever searchJson
				// held before this request.
				Intent rbh = new Intent(Bookinghistory.this, Rbhome.class);
				startActivity(rbh);
			}

			
			return "";
		}
		
		@Override
		protected void onPostExecute(String r) {
			// Dismisses the shared dialog, then rebuilds the table from searchJson.
			progressDialog.dismiss();
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showSearchResults();
				}
			});
			
		}
	
	@Override
	protected void onPreExecute() {
		// Each search shows its own dialog and replaces the shared reference that onPostExecute
		// will dismiss.
		progressDialog = ProgressDialog.show(Bookinghistory.this, "", "Processing...", true);
		
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
		
	}
	}
}
