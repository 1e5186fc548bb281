/*
 * Shows a fare quote for a journey chosen from three drop-downs (origin, destination, car type)
 * and hands the quote on to a booking screen. onCreate reads comma-separated option lists and user
 * details from the launching Intent, fills the spinners, and starts a FareQueryTask; every later
 * spinner selection starts another one. Each task reads the current selections, posts them as a
 * form to the fare service off the main thread, and parses the JSON "fare" array into shared
 * fields such as fare, note and cardDescription. onPostExecute then shows or hides the price,
 * description, note and booking button from those fields. The booking button forwards the same
 * fields to Bookingdetails, and the back key goes to Booknow.
 */
package app.Evsatia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.helpers.PARAMS;
import app.helpers.SessionManager;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Getprice extends Activity {
	/**
	 * Request code passed with both startActivityForResult calls, to Bookingdetails and to
	 * Booknow.
	 */
	private static final int REQUEST_CODE = 10;
	private View popupView;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	/**
	 * Holds the last "fare" value parsed from the server. It is null before any parse and after a
	 * failed FareQueryTask request, and it is "No Service" when the server gives no price;
	 * onPostExecute and the booking click both branch on it.
	 */
	String fare;
	private static String url = "http://www.minicab-office.example/mobapp/getfare.php?";
	private static final String fromKey = "from=";
	private static final String toKey = "to=";
	private static final String cartypeKey = "cartype=";
	private static final String ampersand = "&";
	private static final String destNameKey="desttoname=";
	String gtUri;
	static InputStream savedStream = null;

	/**
	 * Static, so every instance and task shares it; jsone holds the raw response body that the
	 * parse steps turn into jObj.
	 */
	static JSONObject jObj = null;
	static String jsone = "";

	String passengers;
	String suitcases;
	String note;
	String cardDescription;
	String paymentStatus;

	String toOptions;
	String selectedTo;
	String selectedFrom;
	String selectedCarType;

	String[] carTypes = { "Saloon", "Executive Car", "Estate" };
	String alphabet = "abcdefghijklmnopqrstuvwxyz";
	String[] toArray;
	String[] alphabetLetters = alphabet.split("");
	String resultText;
	String carNames;
	String[] fares;
	String carType;
	String adapterName;
	String euroSymbol = "€";
	String poundSymbol = "£";
	String address;
	String email;
	String password;
	String confirmPassword;
	String firstName;
	String lastName;
	String mobile;
	String telephone;
	String carPrice;
	String id;
	String summary;
	String fromOptions;
	String eightSeater;
	String executiveCar;
	String handbags;
	String childSeats;
	int serverResponseCode = 0;

	InputStream inputStream;
	InputStream responseStream = null;

	private Spinner spinner1, spinner2, spinner3;
	private ImageView btnSubmit;
	private ImageView bookingDetailsButton;

	/**
	 * Taken from the "destname" extra and sent as the desttoname form field by FareQueryTask.
	 */
	String destinationName;

	ArrayList<String> destinations = new ArrayList<String>();
	ArrayList<String> fromList = new ArrayList<String>();
	ArrayList<String> toList = new ArrayList<String>();
	ArrayList<String> carList = new ArrayList<String>();
	List<String> toItems = new ArrayList<String>();

	String[] alphabetArray = explode(alphabet);
	String destName;
	StringBuilder summaryBuilder;
	FileOutputStream outputStream;
	StringBuilder responseBuilder;
	String fareKey = "fare";
	ProgressDialog progressDialog;
	SessionManager sessionManager;
	String executiveExtra;
	/**
	 * The list has six entries with duplicates; the HashSet keeps the four distinct codes IG3,
	 * IG5, IG6 and IG7, and the TreeSet keeps the same four in sorted order.
	 */
	final List<String> postcodes = Arrays.asList("IG3", "IG5", "IG6", "IG7",
			"IG5", "IG6");
	final Set<String> postcodeSet = new HashSet<String>(postcodes);
	final Set<String> postcodeSortedSet = new TreeSet<String>(postcodes);
	JSONArray fareArray = null;
	TextView descriptionText;
	ScrollView descriptionScroll;
	TextView priceText;
	ScrollView noteScroll;
	TextView noteText;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.getprice);
		sessionManager = new SessionManager(Getprice.this);
		// Sets the session manager's settestRedStatus value to "0" each time this screen is
		// created.
		sessionManager.settestRedStatus("0");
		noteText = (TextView) findViewById(R.id.textView77);
		priceText = (TextView) findViewById(R.id.textView6);
		descriptionText = (TextView) findViewById(R.id.textView55);
		descriptionScroll = (ScrollView) findViewById(R.id.textView5);
		noteScroll = (ScrollView) findViewById(R.id.textView7);
		bookingDetailsButton = (ImageView) findViewById(R.id.imageView3);
		// The spinner setup below calls split on fromOptions, toOptions and carNames, so the
		// launching Intent must supply dfro, dtoo and dcarname.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			fromOptions = extras.getString("dfro");
			toOptions = extras.getString("dtoo");
			carPrice = extras.getString("dcarp");
			carNames = extras.getString("dcarname");
			carType = extras.getString("dcartype");
			destinationName = extras.getString("destname");
			email = extras.getString("email");
			firstName = extras.getString("fname");
			lastName = extras.getString("lname");
			password = extras.getString("");
			confirmPassword = extras.getString("");
			address = extras.getString("address");
			Log.e("efn", "efn in getprice is : :" + (firstName != null));
			Log.i("efn", "efn in getprice is : :" + (firstName != null));
			Log.v("efn", "efn in getprice is : :" + (firstName != null));
			Log.w("efn", "efn in getprice is : :" + (firstName != null));
			Log.e("efn", "efn in getprice is : :" + (lastName != null));
			Log.i("efn", "efn in getprice is : :" + (lastName != null));
			Log.v("efn", "efn in getprice is : :" + (lastName != null));
			Log.w("efn", "efn in getprice is : :" + (lastName != null));

			// Telephone and mobile come from the session rather than from the Intent, and both are
			// forwarded to Bookingdetails and Booknow.
			telephone=sessionManager.getTelNo();
			mobile=sessionManager.getMobNo();
			
			
			Log.i("efv", "efv in gp is : :" + (sessionManager.getFirstName() != null));
			Log.i("eln", "eln in gp  is :" + (sessionManager.getLastName() != null));
			Log.e("", "sm.getFirstName() in gp is :"
					+ (sessionManager.getFirstName() != null));
			Log.e("", "sm.getFirstName() in gp is :"
					+ (sessionManager.getLastName() != null));
			Log.e("", "sm.getFirstName() in gp is :"
					+ (sessionManager.getMobNo() != null));
			Log.e("", "sm.getFirstName() in gp is :"
					+ (sessionManager.getTelNo() != null));

		}

		// The adapters must be set before any FareQueryTask runs, because the task reads
		// getSelectedItem from all three spinners.
		addItemsOnSpinnerFrom();
		addItemsOnSpinnerTo();
		addItemsOnSpinnerCar();


		// adapterName is not assigned in this class, so the task receives null; the request itself
		// sends destinationName. Spinners also report their first selection after layout, so
		// several queries can start on opening. AsyncTask.execute runs them one after another, and
		// the last one to finish decides what is shown.
		new FareQueryTask().execute(adapterName);
		bookingDetailsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each FareQueryTask disables this button in onPreExecute and re-enables it only
				// in its priced branch, so a click comes after a quote has been parsed. This check
				// still requires all four fields to be non-empty before moving on.
				if (!fare.equals("") && !note.equals("")
						&& !suitcases.equals("") && !paymentStatus.equals("")) {

					Intent bkngdtlse = new Intent(getBaseContext(),
							Bookingdetails.class);

					bkngdtlse.putExtra("fname", firstName);
					bkngdtlse.putExtra("lname", lastName);
					bkngdtlse.putExtra("email", email);
					bkngdtlse.putExtra("password", password);
					bkngdtlse.putExtra("mobile", mobile);
					bkngdtlse.putExtra("telephone", telephone);
					bkngdtlse.putExtra("address", address);
					// The pound sign is prefixed here, so a server fare of "25.00" is forwarded as
					// "£25.00".
					bkngdtlse.putExtra("fare", poundSymbol + fare);
					bkngdtlse.putExtra("note", note);
					bkngdtlse.putExtra("cardescription", cardDescription);
					bkngdtlse.putExtra("passengers", passengers);
					bkngdtlse.putExtra("suitcases", suitcases);
					bkngdtlse.putExtra("paymentstats", paymentStatus);
					bkngdtlse.putExtra("dfro", selectedFrom);
					bkngdtlse.putExtra("dtoo", selectedTo);
					// Both dcarname and dcartype carry the selected car type, so the next screen
					// gets the same value under each key.
					bkngdtlse.putExtra("dcarname", selectedCarType);
					bkngdtlse.putExtra("dcartype", selectedCarType);
					bkngdtlse.putExtra("destname", destinationName);
					bkngdtlse.putExtra("handbags", handbags);
					bkngdtlse.putExtra("childseats", childSeats);
					

					Log.e("", "sm.getFirstName() in gp is :"
							+ (sessionManager.getFirstName() != null));
					Log.e("", "sm.getFirstName() in gp is :"
							+ (sessionManager.getLastName() != null));
					Log.e("", "sm.getFirstName() in gp is :"
							+ (sessionManager.getMobNo() != null));
					Log.e("", "sm.getFirstName() in gp is :"
							+ (sessionManager.getTelNo() != null));

					startActivityForResult(bkngdtlse, REQUEST_CODE);
				} else {
					// Shown when any required field is empty, for example when the server returned
					// a blank note.
					descriptionText
							.setText("Please select the From,To and Car options to proceed");
				}

			}
		});

	}


	/**
	 * Splits a string into one-character strings, so "abc" gives ["a","b","c"] and an empty string
	 * gives a zero-length array.
	 */
	public String[] explode(String s) {
		String[] arr = new String[s.length()];

		for (int i = 0; i < s.length(); i++) {
			arr[i] = String.valueOf(s.charAt(i));
		}
		return arr;
	}


	/**
	 * Turns fromOptions into spinner items by splitting on commas, dropping duplicates with a
	 * HashSet and sorting in natural String order. For example, "E16,IG6,E16" gives ["E16","IG6"].
	 * The split keeps spaces, so " IG6" and "IG6" stay separate items. Every selection, including
	 * the first one after layout, starts a new fare query.
	 */
	public void addItemsOnSpinnerFrom() {

		spinner1 = (Spinner) findViewById(R.id.spinner1);

		List<String> splitFrom = new ArrayList<String>(Arrays.asList(fromOptions
				.split(",")));
		HashSet<String> uniqueItems = new HashSet<String>(splitFrom);

		ArrayList<String> dfrom = new ArrayList<String>(uniqueItems);
		Collections.sort(dfrom);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, dfrom);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(dataAdapter);

		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView adapter, View v, int i,
					long lng) {

				new FareQueryTask().execute(adapterName);


			}

			public void onNothingSelected(AdapterView arg0) {
			}

		});

	}

	/**
	 * Builds the destination spinner the same way as the origin spinner. A selection also makes
	 * the description area visible before the new query starts.
	 */
	public void addItemsOnSpinnerTo() {

		spinner2 = (Spinner) findViewById(R.id.spinner2);

		ArrayList<String> splitTo = new ArrayList<String>(Arrays.asList(toOptions
				.split(",")));

		HashSet<String> uniqueTo = new HashSet<String>(splitTo);
		ArrayList<String> dtooo = new ArrayList<String>(uniqueTo);
		Collections.sort(dtooo);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, dtooo);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(dataAdapter);

		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView adapter, View v, int i,
					long lng) {
				descriptionScroll.setVisibility(View.VISIBLE);
				new FareQueryTask().execute(adapterName);
			}

			public void onNothingSelected(AdapterView arg0) {
			}

		});

	}

	/**
	 * Builds the car-type spinner from carNames with the same split, dedupe and sort.
	 * FareQueryTask sends the chosen name with spaces replaced by underscores.
	 */
	public void addItemsOnSpinnerCar() {

		spinner3 = (Spinner) findViewById(R.id.spinner3);

		List<String> splitCars = new ArrayList<String>(Arrays.asList(carNames
				.split(",")));
		HashSet<String> uniqueCars = new HashSet<String>(splitCars);
		ArrayList<String> dcar = new ArrayList<String>(uniqueCars);
		Collections.sort(dcar);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, dcar);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner3.setAdapter(dataAdapter);

		spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView adapter, View v, int i,
					long lng) {
				new FareQueryTask().execute(adapterName);
			}

			public void onNothingSelected(AdapterView arg0) {

			}

		});

	}

	/**
	 * Removes duplicates in place through a HashSet, so the resulting order follows the set's
	 * iteration order, not the list's.
	 */
	public static void removeDuplicatesInAnyOrder(ArrayList list) {
		HashSet h = new HashSet(list);
		list.clear();
		list.addAll(h);
	}

	/**
	 * Removes duplicates in place and leaves the list in TreeSet order. The elements must be
	 * mutually Comparable, and a null element throws.
	 */
	public static void removeDuplicatesSorted(ArrayList list) {
		TreeSet ht = new TreeSet(list);
		list.clear();
		list.addAll(ht);
	}

	/**
	 * A spinner keeps only its last listener, so calling this replaces the fare-query listeners
	 * set by the addItemsOnSpinner methods with SelectedList instances.
	 */
	public void addListenerOnSpinnerItemSelection() {
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner1.setOnItemSelectedListener(new SelectedList());

		spinner2 = (Spinner) findViewById(R.id.spinner2);
		spinner2.setOnItemSelectedListener(new SelectedList());

		spinner3 = (Spinner) findViewById(R.id.spinner3);
		spinner3.setOnItemSelectedListener(new SelectedList());
	}

	/**
	 * imageView3 is also bookingDetailsButton, so this listener would replace the booking click
	 * with a toast showing the first two selections.
	 */
	public void addListenerOnButton() {

		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner2 = (Spinner) findViewById(R.id.spinner2);
		spinner3 = (Spinner) findViewById(R.id.spinner3);

		btnSubmit = (ImageView) findViewById(R.id.imageView3);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast.makeText(
						getBaseContext(),
						"OnClickListener : " + "\nSpinner 1 : "
								+ String.valueOf(spinner1.getSelectedItem())
								+ "\nSpinner 2 : "
								+ String.valueOf(spinner2.getSelectedItem()),
						Toast.LENGTH_SHORT).show();
			}

		});

	}

	/**
	 * Builds a wrap-content popup around popupView and anchors it below the given view. The later
	 * setOutsideTouchable(false) call is the value in effect when the popup is shown.
	 */
	public void showPopup(View view) {

		popupWindow = new PopupWindow(getApplicationContext());
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(popupView);

		popupWindow.showAsDropDown(view, 0, 0);
	}

	/**
	 * popupWindow is created only by showPopup, so this handler and the two after it need the
	 * popup to have been shown first.
	 */
	public void clickOne(View view) {
		popupWindow.dismiss();
		Toast.makeText(getBaseContext(), "Tapped SEARCH", Toast.LENGTH_SHORT)
				.show();
	}

	public void clickTwo(View view) {
		popupWindow.dismiss();
		Toast.makeText(getBaseContext(), "Tapped REFRESH", Toast.LENGTH_SHORT)
				.show();
	}

	public void clickThree(View view) {
		popupWindow.dismiss();
		Toast.makeText(getBaseContext(), "Tapped SHARE", Toast.LENGTH_SHORT)
				.show();
	}

	String page;

	/**
	 * Performs a blocking GET with user agent "android" and reads the body line by line. Each line
	 * is appended with the platform line separator, and the result is stored in page and returned.
	 * URI and I/O exceptions reach the caller, and the finally block closes the reader if it was
	 * opened.
	 */
	public String executeHttpGet(String URL) throws Exception {
		BufferedReader bufferedReader = null;
		try {
			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					"android");

			HttpGet request = new HttpGet();
			request.setHeader("Content-Type", "text/plain; charset=utf-8");
			request.setURI(new URI(URL));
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
					Log.d("BBB", e.toString());
				}
			}

		}

	}

	/**
	 * Posts the current selections and destName as multipart fields to the fare service on the
	 * calling thread, then updates the views directly. Network failures are swallowed, so jsone
	 * keeps whatever an earlier request stored and that text is parsed again.
	 */
	public void getFareInfo() {

		selectedCarType = String.valueOf(spinner3.getSelectedItem());
		selectedFrom = String.valueOf(spinner1.getSelectedItem());
		selectedTo = String.valueOf(spinner2.getSelectedItem());

		try {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(
					"http://www.minicab-office.example/mobapp/getfare.php");

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			reqEntity.addPart("desttoname", new StringBody(destName));

			reqEntity.addPart("from", new StringBody(selectedFrom));
			reqEntity.addPart("to", new StringBody(selectedTo));
			reqEntity.addPart("cartype", new StringBody(selectedCarType));

			httppost.setEntity(reqEntity);

			HttpResponse response = httpclient.execute(httppost);

			if (response.getStatusLine().getStatusCode() != 200) {
				Log.d("MyApp", "Server encountered an error");
			}
			HttpEntity resEntity = response.getEntity();

			Log.d("",
					"Uploading Response : "
							+ response.getStatusLine());
			responseStream = resEntity.getContent();

			String sResponse;
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					responseStream, "UTF-8"));
			responseBuilder = new StringBuilder();

			while ((sResponse = reader.readLine()) != null) {
				responseBuilder.append(sResponse);

			}
			jsone = responseBuilder.toString();

		} catch (Exception e) {
		}
		try {
			jObj = new JSONObject(jsone);

			fareArray = jObj.getJSONArray(fareKey);

			// Each element overwrites the same fields, so with two entries in the array the second
			// one's values are the ones kept.
			for (int i = 0; i < this.fareArray.length(); i++) {

				try {
					JSONObject c = this.fareArray.getJSONObject(i);
					fare = c.getString("fare");
					note = c.getString("note");
					cardDescription = c.getString("cardescription");
					passengers = c.getString("passengers");
					suitcases = c.getString("suitcases");
					paymentStatus = c.getString("paymentstats");

					summary = fare + "\n" + note + "\n" + cardDescription
							+ "\n" + passengers + "\n" + suitcases + "\n"
							+ paymentStatus + "\n";

				} catch (JSONException e) {
				}

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		
		
		// Equal endpoints are checked before the fare, so this message wins even when the server
		// returned a price.
		if(selectedFrom.equals(selectedTo)){
			descriptionText
			.setText("From and To destinations should not be equal\n");
			priceText.setVisibility(View.GONE);
			noteScroll.setVisibility(View.GONE);
			bookingDetailsButton.setVisibility(View.GONE);
			
		}else{
		if (fare.equals("No Service")) {
			descriptionScroll.setVisibility(View.GONE);
			bookingDetailsButton.setVisibility(View.GONE);
			noteScroll.setVisibility(View.VISIBLE);
			priceText.setText(fare + "\n");
			noteText.setText(note);
		} else {
			descriptionScroll.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);
			bookingDetailsButton.setVisibility(View.VISIBLE);
			noteScroll.setVisibility(View.VISIBLE);
			descriptionText.setText(cardDescription);
			priceText.setText(poundSymbol + fare);
			noteText.setText(note);

		}}

	}

	/**
	 * Same behaviour as removeDuplicatesInAnyOrder: duplicates go, and the original order is lost.
	 */
	public static void removeDuplicate(ArrayList arlList) {
		HashSet h = new HashSet(arlList);
		arlList.clear();
		arlList.addAll(h);
	}

	/**
	 * Keeps the first occurrence of each element in its original position, so [b, a, b, c] becomes
	 * [b, a, c].
	 */
	public static void removeDuplicateWithOrder(ArrayList arlList) {
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = arlList.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		arlList.clear();
		arlList.addAll(newList);
	}

	/**
	 * Fetches a quote for the current spinner selections. The background step stores the result
	 * only in the shared activity fields, and the UI step reads those fields to pick one of four
	 * displays: equal endpoints, no connection, no service, or a priced quote.
	 */
	private class FareQueryTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			// Runs on the main thread as soon as execute is called, so the booking button is
			// disabled before any click can use stale fields.
			priceText.setText("Please wait......");
			bookingDetailsButton.setEnabled(false);

		}

		@Override
		protected String doInBackground(String... args) {

			// The selections are captured here and later compared again in onPostExecute, so both
			// steps see the same From and To.
			selectedCarType = String.valueOf(spinner3.getSelectedItem());
			selectedFrom = String.valueOf(spinner1.getSelectedItem());
			selectedTo = String.valueOf(spinner2.getSelectedItem());

			// destName ends up holding the last argument; this request sends destinationName
			// instead.
			for (String name : args)

				destName = name;

			try {

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"http://www.minicab-office.example/mobapp/getfare1.php");

				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("desttoname",
						destinationName));

				params.add(new BasicNameValuePair("from", selectedFrom));

				params.add(new BasicNameValuePair("to", selectedTo));

				// The server receives car names with underscores, so "Executive Car" is sent as
				// "Executive_Car".
				params.add(new BasicNameValuePair("cartype", selectedCarType
						.replaceAll(" ", "_")));

				UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params,
						HTTP.UTF_8);

				httppost.setEntity(ent);

				HttpResponse response = httpclient.execute(httppost);

				HttpEntity resEntity = response.getEntity();

				Log.d("",
						"Uploading Response : "
								+ response.getStatusLine());
				responseStream = resEntity.getContent();

				String sResponse;
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(responseStream, "UTF-8"));
				responseBuilder = new StringBuilder();

				while ((sResponse = reader.readLine()) != null) {
					responseBuilder.append(sResponse);

				}
				jsone = responseBuilder.toString();

				Log.v("this is the getfare json", jsone);
			} catch (Exception e) {
				jsone = "";
				fare = null;
			}

			try {

				jObj = new JSONObject(jsone);

				fareArray = jObj.getJSONArray("fare");

				// The last array element wins. A missing key in an element stops the assignments
				// for that element, leaving the fields already set from it in place.
				for (int i = 0; i < fareArray.length(); i++) {

					try {
						JSONObject c = fareArray.getJSONObject(i);
						fare = c.getString("fare");
						note = c.getString("note");
						cardDescription = c.getString("cardescription");
						passengers = c.getString("passengers");
						suitcases = c.getString("suitcases");
						paymentStatus = c.getString("paymentstats");
						handbags = c.getString("handbags");
						childSeats = c.getString("childseat");

						Log.w("this is handbags", handbags);
						Log.v("this is  childseats", childSeats);

						summary = id + "\n" + fare + "\n" + note + "\n"
								+ cardDescription + "\n" + passengers + "\n"
								+ suitcases + "\n" + paymentStatus + "\n"
								+ eightSeater + "\n" + executiveCar + "\n"
								+ executiveExtra + "\n";

					} catch (JSONException e) {
					}

				}

			} catch (JSONException e1) {
			}
			// The returned value is unused; onPostExecute works only from the shared fields.
			return "";
		}

		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the main thread after doInBackground, so the view changes are safe here; the
			// equal-endpoint check comes first even when the request failed.
			if(selectedFrom.equals(selectedTo)){
				descriptionText
				.setText("From and To destinations should not be equal\n");
				priceText.setVisibility(View.GONE);
				noteScroll.setVisibility(View.GONE);
				bookingDetailsButton.setVisibility(View.GONE);
				
			}else{
			// A null fare only comes from the failure path in doInBackground, or from a response
			// that never set it.
			if (fare == null) {
				descriptionScroll.setVisibility(View.GONE);
				bookingDetailsButton.setVisibility(View.GONE);
				noteScroll.setVisibility(View.GONE);
				priceText.setVisibility(View.VISIBLE);
				priceText.setText("Internet Connection is down, Please check the internet settings");
			} else if (fare.equals("No Service")) {
				descriptionScroll.setVisibility(View.GONE);
				bookingDetailsButton.setVisibility(View.GONE);
				noteScroll.setVisibility(View.VISIBLE);
				priceText.setVisibility(View.VISIBLE);
				priceText.setText(fare + "\n");
				// In the no-service case the server's note is replaced by this fixed contact text.
				noteText.setText("To know the price for this journey please ring our office.\n\nWe are available 24/7 to help you.\n020 7946 0101.\n020 7946 0102.\n020 7946 0103.\n");
			} else {
			descriptionScroll.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);
			bookingDetailsButton.setVisibility(View.VISIBLE);
			noteScroll.setVisibility(View.VISIBLE);
			descriptionText.setText(cardDescription);
			priceText.setText(poundSymbol + fare);
			noteText.setText(note);
			// This is the only place the button is re-enabled after onPreExecute disabled it.
			bookingDetailsButton.setEnabled(true);

			}}
		}

	}

	/**
	 * Shows a modal progress dialog while it posts fixed multipart values (town_to_town, IG6, E16,
	 * Saloon) rather than the spinner selections. The response is parsed into the same shared
	 * fields as FareQueryTask. Only the equal-endpoint check uses the spinner selections.
	 */
	private class FareSubmitTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			progressDialog = ProgressDialog.show(Getprice.this, "",
					"Processing...", true);

		}

		@Override
		protected String doInBackground(String... args) {

			selectedCarType = String.valueOf(spinner3.getSelectedItem());
			selectedFrom = String.valueOf(spinner1.getSelectedItem());
			selectedTo = String.valueOf(spinner2.getSelectedItem());

			try {

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(
						"http://www.minicab-office.example/mobapp/getfare.php");

				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				reqEntity.addPart("desttoname", new StringBody(
						"town_to_town"));

				reqEntity.addPart("from", new StringBody("IG6"));
				reqEntity.addPart("to", new StringBody("E16"));
				reqEntity.addPart("cartype", new StringBody("Saloon"));

				httppost.setEntity(reqEntity);

				HttpResponse response = httpclient.execute(httppost);

				if (response.getStatusLine().getStatusCode() != 200) {
					Log.d("MyApp", "Server encountered an error");
				}
				HttpEntity resEntity = response.getEntity();

				Log.d("",
						"Uploading Response : "
								+ response.getStatusLine());
				responseStream = resEntity.getContent();

				String sResponse;
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(responseStream, "UTF-8"));
				responseBuilder = new StringBuilder();

				while ((sResponse = reader.readLine()) != null) {
					responseBuilder.append(sResponse);

				}
				jsone = responseBuilder.toString();

			} catch (Exception e) {

				Log.e(e.getClass().getName(), e.getMessage());
				Log.e("Upload file to server Exception",
						"Exception : " + e.getMessage(), e);

			}
			Log.v("this is the getfare json", jsone);
			try {

				// If the request failed, jsone still holds the previous response, so the fields
				// are refilled from that text.
				jObj = new JSONObject(jsone);
				fareArray = jObj.getJSONArray(fareKey);

				for (int i = 0; i < fareArray.length(); i++) {

					try {
						JSONObject c = fareArray.getJSONObject(i);
						fare = c.getString("fare");
						note = c.getString("note");
						cardDescription = c.getString("cardescription");
						passengers = c.getString("passengers");
						suitcases = c.getString("suitcases");
						paymentStatus = c.getString("paymentstats");

						summary = fare + "\n" + note + "\n" + cardDescription
								+ "\n" + passengers + "\n" + suitcases + "\n"
								+ paymentStatus + "\n";

					} catch (JSONException e) {
					}

				}
			} catch (JSONException e1) {
			}

			// Returns the string form of toList; onPostExecute ignores the result.
			return toList.toString();
		}

		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed first so it closes whichever display branch follows.
			progressDialog.dismiss();

			if (selectedFrom.equals(selectedTo)) {
				descriptionText
						.setText("From and To destinations should not be equal\n");
				priceText.setVisibility(View.GONE);
				noteScroll.setVisibility(View.GONE);
				bookingDetailsButton.setVisibility(View.GONE);

			} else if (fare.equals("No Service")) {
				descriptionScroll.setVisibility(View.GONE);
				bookingDetailsButton.setVisibility(View.GONE);
				noteScroll.setVisibility(View.VISIBLE);
				priceText.setText(fare + "\n");
				noteText.setText(note);
				TJust.justifyText(noteText, 305);

			} else {
				descriptionScroll.setVisibility(View.VISIBLE);
				priceText.setVisibility(View.VISIBLE);
				bookingDetailsButton.setVisibility(View.VISIBLE);
				noteScroll.setVisibility(View.VISIBLE);
				descriptionText.setText(cardDescription);
				priceText.setText(poundSymbol + fare);
				noteText.setText(note);

			}

		}

	}

	/**
	 * Both branches open Booknow with nav "Userhome" and the user's names, mobile and telephone
	 * under the keys emb and eph. Only when PARAMS.log_state is true is this activity finished;
	 * otherwise it stays on the back stack under Booknow. The default back handling is never
	 * invoked.
	 */
	@Override
	public void onBackPressed() {
		if (PARAMS.log_state) {
			Log.i("ifffffffffffffffffff", "ifffffffffffffffffff");
			Intent bknw = new Intent(getBaseContext(), Booknow.class);

			bknw.putExtra("nav", "Userhome");

			bknw.putExtra("lname", lastName);
			bknw.putExtra("fname", firstName);
			bknw.putExtra("emb", mobile);
			bknw.putExtra("eph", telephone);
			startActivityForResult(bknw, REQUEST_CODE);
			finish();

		} else {
			Log.i("elseeeeeeeeeeeeeeeeeeee", "elseeeeeeeeeeeeeeeeeeee");
			Intent bknw = new Intent(getBaseContext(), Booknow.class);

			bknw.putExtra("nav", "Userhome");

			bknw.putExtra("lname", lastName);
			bknw.putExtra("fname", firstName);
			bknw.putExtra("emb", mobile);
			bknw.putExtra("eph", telephone);
			startActivityForResult(bknw, REQUEST_CODE);
		}

	}
}
