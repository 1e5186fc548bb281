/*
 * Shows a grid of route buttons, and a tap sends that route's key to the server, parses the JSON
 * reply into lists of origins, destinations, car types and car names, and opens Getprice with
 * them. The lists are passed as comma-separated strings, together with the user details that
 * arrived in the launching intent. The lists, parsed arrays and progress dialog are instance
 * fields shared between each task's background thread and its UI-thread callbacks.
 * PostDestinationTask clears the lists before every request so one tap's results never mix with an
 * earlier one's. The back button picks the next screen from the "nav" extra.
 */
package app.Evsatia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.helpers.PARAMS;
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
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Booknow extends Activity {

	/**
	 * Fetched in onCreate and used both for the startup check and by the dialog button that
	 * switches Wi-Fi on.
	 */
	WifiManager wifi;
	/**
	 * These three are static, so every instance shares them; getJson and PostDestinationTask
	 * overwrite them, and a failed request can leave the previous call's values in place.
	 */
	static InputStream in = null;
	  static JSONObject jObj = null;
	  static String json = "";
	  /**
	   * Request code used when starting both Getprice and Userhome.
	   */
	  private static final int REQUEST_CODE = 10;
	// JSON Node names
	private static final String TAG_ID = "id";
	  //details
	  private static final String TAG_FROM = "from";
	  /**
	   * Keys read from each element of the route's array; only these two feed the lists sent
	   * onward.
	   */
	  private static final String TAG_TO = "to";
	  
	  //cars
	  private static final String TAG_CARS_SALOON = "Saloon";
	  /**
	   * Per-car keys read by examine and GetDestinationTask; PostDestinationTask does not read
	   * them.
	   */
	  private static final String TAG_CARS_ESTATE = "Estate";
	  private static final String TAG_CARS_SIX_SEATER= "Six_Seater";
	  private static final String TAG_CARS_SEVEN_SEATER= "Seven_Seater";
	  private static final String TAG_CARS_EIGHT_SEATER= "Eight_Seater";
	  private static final String TAG_CARS_EXECUTIVE_CAR= "Executive_Car";
	  private static final String TAG_CARS_EXECUTIVE_MPV= "Executive_MPV";

	   /**
	    * Overwritten on every loop pass, so after parsing they hold only the last element's
	    * values.
	    */
	   String from,to;
	  // destinations and cars JSONArrays
	  JSONArray destinationArray = null;
	  JSONArray carsArray = null;
	  
	  /**
	   * output is rebuilt per element and keeps only the last one; the car fields keep whatever an
	   * earlier parse left.
	   */
	  String id,saloon,estate,sixSeater,sevenSeater,eightSeater,executiveCar,executiveMpv,output;
	  /**
	   * Base endpoint: the GET paths append the route key to it, while the POST path sends the key
	   * as a multipart field instead.
	   */
	  private static String url = "http://www.cabbooking.example/mobapp/getdestination.php?destname=";
	  /**
	   * Created in each task's onPreExecute and dismissed in onPostExecute, so it always refers to
	   * the latest task's dialog.
	   */
	  ProgressDialog progressDialog;
		
	  	String currentCarType,currentCarName;
	  	/**
	  	 * The route key serves three roles: the request value, the name of the array expected in
	  	 * the reply, and the "destname" extra forwarded to Getprice.
	  	 */
	  	private String destinationName;
	  	String email;
	  	/**
	  	 * Raw values in reply order with duplicates kept; sorting and de-duplication happen only
	  	 * when arrays are built from them.
	  	 */
	  	ArrayList<String> fromList = new ArrayList<String>();
	  	ArrayList<String> toList = new ArrayList<String>();
	  	
	  	ArrayList<String> documentList = new ArrayList<String>();
	  	ArrayList<String> carCodes = new ArrayList<String>();
	  	ArrayList<String> carPrices = new ArrayList<String>();

	  	/**
	  	 * Filled side by side from the "cars" array, so index i of each list comes from the same
	  	 * element.
	  	 */
	  	ArrayList<String> carTypes = new ArrayList<String>();
	  	ArrayList<String> carNames = new ArrayList<String>();
	  	
		TextView titleView,messageView;
		
		String firstN,lastN;
		String bookingResponse,childSeats,handbags,page,rst;
		StringBuilder s,sbr;
		FileOutputStream fos;
		/**
		 * Sorted, de-duplicated copies built on the background thread; onPostExecute rebuilds its
		 * own copies from the lists instead of reading these.
		 */
		String[] fromArray;
		String[] toArray;
		String[] carTypeArray;
		String[] carNameArray;
		InputStream is;
		int serverResponseCode = 0;
		 SessionManager sm; 
		 InputStream resIS = null;
		 String mobile, telephone, address,password,
				confirmPassword,navigation;
		 /**
		  * list holds six entries with two repeats, so set and sortedSet each end up with four
		  * elements, sortedSet in ascending order.
		  */
		 String[] def = {"IG4","IG4","IG4","IG4","IG4"};
			List<String> allMyLists = new ArrayList<String>();
		 
			final List<String> list = Arrays.asList("IG3", "IG5", "IG6","IG7","IG5","IG6");
			final Set<String> set = new HashSet<String>(list);
			final Set<String> sortedSet = new TreeSet<String>(list);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		  // The layout must be set before the findViewById calls below, or they return null.
		  setContentView(R.layout.booknow);
		   sm = new SessionManager(this);
		   // Passes "0" to the session manager every time this screen is created.
		   sm.settestRedStatus("0");
		   TextView headerView = (TextView) findViewById(R.id.textView2);
			wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			// Only the Wi-Fi switch is checked, and the dialog does not block: setup continues and
			// the buttons work whatever the user picks.
			if (!wifi.isWifiEnabled()) {
				wifiDialog();
			} 
			
						Bundle extras = getIntent().getExtras();
						// With no extras, every user field stays null and is forwarded as null to
						// Getprice.
						if (extras != null) {
				 email = extras.getString("email");
				 firstN= extras.getString("fname");
				lastN = extras.getString("lname");
				password=extras.getString("");			
				confirmPassword=extras.getString("");			
				
				telephone = extras.getString("telephone");
				mobile = extras.getString("mobile");
				address = extras.getString("address");
				// Drives the branch taken in onBackPressed; it is logged here for tracing.
				navigation = extras.getString("nav");
				
				Log.i("", "nav intent book now is : " + navigation);
				
			}	

		  // Each button starts a new PostDestinationTask with its own route key; two quick taps
		  // run two tasks over the same shared lists.
		  final ImageView air_air = (ImageView) findViewById(R.id.imageView2);
		  air_air.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) 
		   {
			   
			     new PostDestinationTask().execute("airport_to_airport");
			   
		   }
		  });

		  final ImageView air_station = (ImageView) findViewById(R.id.imageView3);
		  air_station.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) 
		   {
			   new PostDestinationTask().execute("airport_to_station");
			   
		   }
		  });

		  final ImageView air_town = (ImageView) findViewById(R.id.imageView4);
		  air_town.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) 
		   {
			   new PostDestinationTask().execute("airport_to_town");
		   }
		  });

		  final ImageView town_air = (ImageView) findViewById(R.id.imageView5);
		  town_air.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) 
		   {
			   new PostDestinationTask().execute("town_to_airport");
			   
		   }
		  });

		  final ImageView town_town = (ImageView) findViewById(R.id.imageView6);
		  town_town.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) 
		   {
			   new PostDestinationTask().execute("town_to_town");
		  }
		  });

		  final ImageView town_station = (ImageView) findViewById(R.id.imageView7);
		  town_station.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) 
		   {
			   new PostDestinationTask().execute("town_to_station");		   }
		  });

		  final ImageView station_air = (ImageView) findViewById(R.id.imageView8);
		  station_air.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) 
		   {
			   new PostDestinationTask().execute("station_to_airport");
		   }
		  });

		  final ImageView station_town = (ImageView) findViewById(R.id.imageView9);
		  station_town.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) 
		   {
			   new PostDestinationTask().execute("station_to_town");

		   }
		  });

		 }

		 /*
		  * fetching a JSON object from the given URL using an HTTP GET...
		  */

		 public JSONObject getJson(String strFinal) {
		   
		   // Runs a blocking GET on the full URL string, so it must be called off the UI thread.
		   // Network errors are swallowed, so a failed request leaves `in` as the stream from an
		   // earlier call, or null. Reading then fails and is only logged.
		   try {
		    DefaultHttpClient httpClient = new DefaultHttpClient();
		    httpClient.getParams().setParameter("http.useragent",
		    "android");
		    HttpGet mHttpPost = new HttpGet();

		    // A content type is set even though a GET carries no body.
		    mHttpPost.setHeader("Content-Type", "text/plain; charset=utf-8");
		    try {
		     mHttpPost.setURI(new URI(
		               strFinal));   
		    } catch (URISyntaxException e) {

		    }

		    HttpResponse mHttpResponse = httpClient.execute(mHttpPost);
		    HttpEntity mHttpEntity = mHttpResponse.getEntity();
		    in = mHttpEntity.getContent();
		   } catch (UnsupportedEncodingException e) {
		    try {
		    } catch (Exception e1) {
		    }
		   } catch (ClientProtocolException e) {
		    try {
		    } catch (Exception e1) {
		    }
		   } catch (IOException e) {

		   }
		   try {
		    BufferedReader mBufferedReader = new BufferedReader(
		        new InputStreamReader(in, "iso-8859-1"), 8);
		    StringBuilder sb = new StringBuilder();
		    String line = null;
		    while ((line = mBufferedReader.readLine()) != null) {
		     sb.append(line + "\n");
		    }
		    in.close();
		    json = sb.toString();
		    Log.e("jsone jsone", "jsone jsone result "
		      + sb.toString());
		   } catch (Exception e) {
		    Log.e("Buffer Error", "Error converting result "
		      + e.toString());
		   }

		   try {
		    // If parsing fails, jObj keeps its previous value, so the caller may get the last
		    // successful object or null.
		    jObj = new JSONObject(json);

		   } catch (JSONException e) {
		   }

		   return jObj;
		 }
		 /**
		  * Fetches the base URL without a route key, then reads the array named by
		  * destinationName. It proceeds only when the origins include the literal it checks. The
		  * sorted arrays built there stay local.
		  */
		 public void examine() {

		  JSONObject json = getJson(url);
		  try {
		   // Getting Array of destinations
		   destinationArray = json.getJSONArray(destinationName);
		   
		   Log.v("destination", "destination is :"
		     + destinationArray);
		   // looping through all destinations

		   for (int i = 0; i < destinationArray.length(); i++) {
		    try {
		     JSONObject c = destinationArray.getJSONObject(i);

		     id = c.getString(TAG_ID);
		     from = c.getString(TAG_FROM);
		     to = c.getString(TAG_TO);
		     saloon = c.getString(TAG_CARS_SALOON);
		     estate = c.getString(TAG_CARS_ESTATE);
		     sixSeater = c.getString(TAG_CARS_SIX_SEATER);
		     sevenSeater = c.getString(TAG_CARS_SEVEN_SEATER);
		     eightSeater = c.getString(TAG_CARS_EIGHT_SEATER);
		     executiveCar = c.getString(TAG_CARS_EXECUTIVE_CAR);
		     executiveMpv = c.getString(TAG_CARS_EXECUTIVE_MPV);
		     output = id + "\n" + from + "\n" + to + "\n" + saloon
		       + "\n" + estate + "\n" + sixSeater + "\n"
		       + sevenSeater + "\n" + eightSeater + "\n" + executiveCar + "\n" + executiveMpv
		       + "\n";
		     
		    
		     fromList.add(from);
		     toList.add(to);
		     
		    } catch (JSONException e) {
		    	
		    }
		   }

		   
		   // Only when this literal is among the origins does the method build its arrays and
		   // dismiss the dialog; otherwise it returns with the dialog still showing.
		   if(fromList.contains("IG4"))
		   {
			   /* 
			    * from 
			    */
			   
			   String[] destArray = fromList.toArray(new String[fromList.size()]);
			   Set<String> mainset3 = new TreeSet<String>(Arrays.asList(destArray));

			   String[] mainarr3 = mainset3.toArray(new String[0]);
			   
			   
			   /* 
			    * to 
			    */
			   
			   String[] destArray1 = toList.toArray(new String[toList.size()]);
			   Set<String> mainset4 = new TreeSet<String>(Arrays.asList(destArray1));

			   String[] mainarr4 = mainset4.toArray(new String[0]);
			   
			   
			   /*
			    * cars
			    */
			   List<String> carNameList = new ArrayList<String>();
			   
			   carNameList.add("Saloon");
			   carNameList.add("Estate");
			   carNameList.add("Six Seater");
			   carNameList.add("Seven Seater");
			   carNameList.add("Eight Seater");
			   carNameList.add("Executive Car");
			   carNameList.add("Executive MPV");
			   
			   String[] destArray2 = carCodes.toArray(new String[carCodes.size()]);
			   Set<String> mainset5 = new TreeSet<String>(Arrays.asList(destArray2));

			   String[] mainarr5 = mainset5.toArray(new String[0]);

			   progressDialog.dismiss();

		    	       }	   
		  } catch (JSONException e) {
			   // A missing route array lands here: the user is told the connection is down and
			   // sent to Rbhome.
			   Toast.makeText(getBaseContext(),
				        "Internet Connection is down, Please check the internet settings",
				        Toast.LENGTH_SHORT).show();
			   Intent i = new Intent(this, Rbhome.class);
				 startActivity(i);
		  }
		 }
		 
		
		 /*
		  * fetching destination using http connections...
		  */

		 private class GetDestinationTask extends AsyncTask<String, Void, String> {

		  /**
		   * If several keys are passed, only the last one is used, and it is appended to the URL
		   * without encoding. The underscore-only keys from the buttons need none.
		   */
		  @Override
		  protected String doInBackground(String... destName) {

		   for (String des : destName) {
		    destinationName = des;
		   }

		    JSONObject json = getJson(url+destinationName);
		  
		   try {
		    // Getting Array of destinations
		    destinationArray = json.getJSONArray(destinationName);
		    
		    Log.e("destination", "destination is :"
		      + destinationArray);
		    // "cars" is read before the origin loop, so if it is missing, both loops are skipped
		    // and the lists stay as they were.
		    carsArray = json.getJSONArray("cars");
		    // looping through all destinations

		    for (int i = 0; i < destinationArray.length(); i++) 
		    {
		     try {
		      JSONObject c = destinationArray.getJSONObject(i);

		      id = c.getString(TAG_ID);
		      from = c.getString(TAG_FROM);
		      to = c.getString(TAG_TO);
		      saloon = c.getString(TAG_CARS_SALOON);
		      estate = c.getString(TAG_CARS_ESTATE);
		      sixSeater = c.getString(TAG_CARS_SIX_SEATER);
		      sevenSeater = c.getString(TAG_CARS_SEVEN_SEATER);
		      eightSeater = c.getString(TAG_CARS_EIGHT_SEATER);
		      executiveCar = c.getString(TAG_CARS_EXECUTIVE_CAR);
		      executiveMpv = c.getString(TAG_CARS_EXECUTIVE_MPV);
		      output = id + "\n" + from + "\n" + to + "\n" + saloon
		        + "\n" + estate + "\n" + sixSeater + "\n"
		        + sevenSeater + "\n" + eightSeater + "\n" + executiveCar + "\n" + executiveMpv
		        + "\n";
		      fromList.add(from);
		      toList.add(to);
		     } catch (final JSONException e) {
		    
		     }

		    }
		    
		    for (int i = 0; i < carsArray.length(); i++) 
		    {
		     try {
		      JSONObject ca = carsArray.getJSONObject(i);
		      
		      currentCarType = ca.getString("cartype");
		      currentCarName = ca.getString("carname");
		    
		      carTypes.add(currentCarType);
		      carNames.add(currentCarName);
		      
		      
		     } catch (final JSONException e) {
		    
		     }

		    }
		    
		    //from 
		    
		    String[] dest1 = fromList.toArray(new String[fromList.size()]);
		    // A TreeSet sorts and removes repeats, so ["b","a","b"] becomes ["a","b"].
		    Set<String> set1 = new TreeSet<String>(Arrays.asList(dest1));

		    fromArray = set1.toArray(new String[0]);
		    
		    
		    //to
		    String[] dest2 = toList.toArray(new String[toList.size()]);
		    Set<String>set2 = new TreeSet<String>(Arrays.asList(dest2));

		    toArray = set2.toArray(new String[0]);
		    
		    
		    //car types
		    String[] strN = carTypes.toArray(new String[carTypes.size()]);
		    Set<String>set6 = new TreeSet<String>(Arrays.asList(strN));

		    carTypeArray = set6.toArray(new String[0]);
		    
		    //car names
		    String[] strN1 = carTypes.toArray(new String[carNames.size()]);
		    Set<String>set7 = new TreeSet<String>(Arrays.asList(strN1));

		    carNameArray = set7.toArray(new String[0]);
		   }	catch (JSONException e) {
			   
		   }
			// The return value is not read; onPostExecute works from the shared lists.
			return toList.toString(); 
		 }
		 
		 protected void onPostExecute(String result) {
			 
			 // Unlike PostDestinationTask, this callback opens Getprice even when the lists are
			 // empty.
			 progressDialog.dismiss();
			    // it will be a String[] in order to contain all items
			   // from your data source
			   String[] c1 = fromList.toArray(new String[fromList.size()]);
			   Set<String> set12 = new TreeSet<String>(Arrays.asList(c1));
			   c1 = set12.toArray(new String[0]);

			   
			   String[] c2 = toList.toArray(new String[toList.size()]);
			   Set<String> set13 = new TreeSet<String>(Arrays.asList(c2));
			   c2 = set13.toArray(new String[0]);
			  
			   String[] c4 = carNames.toArray(new String[carNames.size()]);
			   Set<String> set33 = new TreeSet<String>(Arrays.asList(c4));
			   c4 = set33.toArray(new String[0]);
			  
			   String[] c5 = carTypes.toArray(new String[carTypes.size()]);
			   Set<String> set43 = new TreeSet<String>(Arrays.asList(c5));
			   c5 = set43.toArray(new String[0]);
			  
			   String towhere="";
			   String fro="";
			   String carm="";
			   String cartype="";
			   
			   // Every entry is followed by a comma, so ["A","B"] becomes "A,B," and an empty
			   // array gives "", which Getprice receives as is.
			   for(int i=0;i<c1.length;i++)
			   {
				   fro=fro + c1[i] +",";
			   }
			  
			   for(int j=0;j<c2.length;j++)
			   {
				   towhere=towhere + c2[j] + ",";
			   }
			   
			   for(int l=0;l<c4.length;l++)
			   {
				   carm=carm + c4[l] + ",";
			   }
			   
			   for(int k=0;k<c5.length;k++)
			   {
				   cartype=cartype + c5[k] + ",";
			   }
			 
			   TextView carav = (TextView)findViewById(R.id.textView4);

   		Intent intent = new Intent(Booknow.this, Getprice.class);
   		// Finishing here takes Booknow off the back stack, so backing out of Getprice does not
   		// return to this screen; the intent built below is still started in this callback.
   		finish();

   		intent.putExtra("destname", destinationName);
   		intent.putExtra("dfro", fro);
   		intent.putExtra("dtoo", towhere);
   		// A fixed value is sent as "dcarp" rather than anything parsed from the reply.
   		intent.putExtra("dcarp", "12.09");
   		intent.putExtra("dcarname", carm);
   		intent.putExtra("dcartype", cartype);

   		intent.putExtra("fname", firstN);
   		intent.putExtra("lname", lastN);
   		intent.putExtra("email", email);
   		intent.putExtra("password", password);

   		intent.putExtra("mobile", mobile);
   		intent.putExtra("telephone", telephone);
   		intent.putExtra("address", address);

   		startActivityForResult(intent, REQUEST_CODE);
		 }

		 @Override
		  protected void onPreExecute() {
			 progressDialog = ProgressDialog.show(Booknow.this, "", "Processing...", true);
    
		  }

		  @Override
		  protected void onProgressUpdate(Void... values) {
		  }
		 
		 }
		 /**
		  * Runs the request as a multipart POST, which is the path every button uses.
		  */
		 private class PostDestinationTask extends AsyncTask<String, Void, String> {
		 
		  @Override
		  protected String doInBackground(String... destName) {

		   for (String des : destName) {
		    destinationName = des;
		   }
		   // Clearing on the background thread before the request keeps one tap's lists from
		   // mixing with the previous tap's.
		   fromList.clear();
		   toList.clear();
		   carTypes.clear();
		   carNames.clear();

		    try 
		    {
		    	
		    	HttpClient httpClient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(url);
				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				// The key goes in a form field named "destname"; the base URL's query value is
				// left empty.
				entity.addPart("destname", new StringBody(destinationName));

				httppost.setEntity(entity);

				// This first call is used only to log the status line. The body is fetched again
				// below, which sends the request a second time.
				HttpResponse response = httpClient.execute(httppost);

				int statusCode = response.getStatusLine().getStatusCode(); // Checking response from the server.
				HttpEntity resEntity = response.getEntity();
				Log.d("",
						"Uploading Response : "
								+ response.getStatusLine());

				resIS = resEntity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(resIS, "UTF-8"));

				ResponseHandler<String> handler = new BasicResponseHandler();
				// BasicResponseHandler returns the body as a string and throws for statuses of 300
				// and above, which lands in the catch and empties json.
				json = httpClient.execute(httppost, handler);

				Log.i("jsone", "jsone is: " + json);
				Log.e("jsone", "jsone is: " + json);
				Log.d("jsone", "jsone is: " + json);
				Log.v("jsone", "jsone is: " + json);
				Log.w("jsone", "jsone is: " + json);
		    }
		    catch(Exception e)
		    {
		    	 Log.e("jsone Exception", "jsone Exception");
		    	 Log.e("jsone Exception", "jsone Exception");
		    	 Log.e("jsone Exception", "jsone Exception");
		    	 Log.e("jsone Exception", "jsone Exception");
		    	 // An empty string makes the JSONObject constructor below throw, so the lists stay
		    	 // empty and onPostExecute takes its error branch.
		    	 json = "";
		    }
		   try {
			   
			   jObj = new JSONObject(json);

		   Log.d("", "destination Response  is :: " + destinationArray);
		    // Getting Array of destinations
		    destinationArray = jObj.getJSONArray(destinationName);
		  // If "cars" is missing, the exception skips the origin loop as well, because that loop
		  // comes after this line.
		  carsArray = jObj.getJSONArray("cars");
		    for (int i = 0; i < destinationArray.length(); i++) 
		    {
		     try {
		      JSONObject c = destinationArray.getJSONObject(i);

		      from = c.getString(TAG_FROM);
		      to = c.getString(TAG_TO);
		      output = id + "\n" + from + "\n" + to + "\n" + saloon
		        + "\n" + estate + "\n" + sixSeater + "\n"
		        + sevenSeater + "\n" + eightSeater + "\n" + executiveCar + "\n" + executiveMpv
		        + "\n";
		      // Only from and to are taken from each element; output reuses the car fields left by
		      // earlier parses.
		      fromList.add(from);
		      toList.add(to);
		     } catch (final JSONException e) {
		    
		     }

		    }
		    
		    for (int i = 0; i < carsArray.length(); i++) 
		    {
		     try {
		      JSONObject ca = carsArray.getJSONObject(i);
		      
		      currentCarType = ca.getString("cartype");
		      currentCarName = ca.getString("carname");
		    
		      carTypes.add(currentCarType);
		      carNames.add(currentCarName);
		      
		      
		     } catch (final JSONException e) {
		    
		     }

		    }
		    
		    //from 
		    
		    String[] dest1 = fromList.toArray(new String[fromList.size()]);
		    Set<String> set1 = new TreeSet<String>(Arrays.asList(dest1));

		    fromArray = set1.toArray(new String[0]);
		    
		    
		    //to
		    String[] dest2 = toList.toArray(new String[toList.size()]);
		    Set<String>set2 = new TreeSet<String>(Arrays.asList(dest2));

		    toArray = set2.toArray(new String[0]);
		    
		    
		    //car types
		    String[] strN = carTypes.toArray(new String[carTypes.size()]);
		    Set<String>set6 = new TreeSet<String>(Arrays.asList(strN));

		    carTypeArray = set6.toArray(new String[0]);
		    
		    //car names
		    String[] strN1 = carTypes.toArray(new String[carNames.size()]);
		    Set<String>set7 = new TreeSet<String>(Arrays.asList(strN1));

		    carNameArray = set7.toArray(new String[0]);
		   }	catch (JSONException e) {
			   
		   }
			// The result is ignored; onPostExecute reads the shared lists.
			return ""; 
		  }

		  @Override
		  protected void onPostExecute(String result) {
		  
		  progressDialog.dismiss();
		  // An empty origin list is the only failure signal. It covers a network error, an error
		  // status, non-JSON text, a missing route array and a missing "cars" array alike.
		  if (fromList.isEmpty()) {
			  Toast.makeText(getBaseContext(), "Internet Connection is down, Please check the internet settings", Toast.LENGTH_SHORT).show();
			  return;
		  }
		    // it will be a String[] in order to contain all items
		   // from your data source
		   String[] c1 = fromList.toArray(new String[fromList.size()]);
		   Set<String> set12 = new TreeSet<String>(Arrays.asList(c1));
		   c1 = set12.toArray(new String[0]);

		   
		   String[] c2 = toList.toArray(new String[toList.size()]);
		   Set<String> set13 = new TreeSet<String>(Arrays.asList(c2));
		   c2 = set13.toArray(new String[0]);
		  
		   // Car names and types are sorted separately, so after sorting, the name and type at the
		   // same position may come from different cars.
		   String[] c4 = carNames.toArray(new String[carNames.size()]);
		   Set<String> set33 = new TreeSet<String>(Arrays.asList(c4));
		   c4 = set33.toArray(new String[0]);
		  
		   String[] c5 = carTypes.toArray(new String[carTypes.size()]);
		   Set<String> set43 = new TreeSet<String>(Arrays.asList(c5));
		   c5 = set43.toArray(new String[0]);
		  
		   String towhere="";
		   String fro="";
		   String carm="";
		   String cartype="";
		   
		   for(int i=0;i<c1.length;i++)
		   {
			   fro=fro + c1[i] +",";
		   }
		  
		   for(int j=0;j<c2.length;j++)
		   {
			   towhere=towhere + c2[j] + ",";
		   }
		   
		   for(int l=0;l<c4.length;l++)
		   {
			   carm=carm + c4[l] + ",";
		   }
		   
		   for(int k=0;k<c5.length;k++)
		   {
			   cartype=cartype + c5[k] + ",";
		   }
		 
		   TextView carav = (TextView)findViewById(R.id.textView4);

		// Booknow is not finished here, so backing out of Getprice returns to this screen with the
		// lists from the last reply.
		Intent intent = new Intent(Booknow.this, Getprice.class);

		intent.putExtra("destname", destinationName);
		intent.putExtra("dfro", fro);
		intent.putExtra("dtoo", towhere);
		intent.putExtra("dcarp", "12.09");
		intent.putExtra("dcarname", carm);
		intent.putExtra("dcartype", cartype);

		intent.putExtra("fname", firstN);
		intent.putExtra("lname", lastN);
		intent.putExtra("email", email);
		// password is the value read from the launching intent in onCreate, forwarded unchanged.
		intent.putExtra("password", password);

		intent.putExtra("mobile", mobile);
		intent.putExtra("telephone", telephone);
		intent.putExtra("address", address);

		startActivityForResult(intent, REQUEST_CODE);

		 }

		  @Override
		  protected void onPreExecute() {
			  progressDialog = ProgressDialog.show(Booknow.this, "", "Processing...", true);
		  }

		  @Override
		  protected void onProgressUpdate(Void... values) {
		  }
		 
		 }
		/**
		 * Reads in 4096-byte chunks until read returns -1, then decodes all bytes at once. A UTF-8
		 * character split across two chunks still decodes correctly. For 10,000 bytes the reads
		 * return 4096, 4096 and 1808. The stream is left open.
		 */
		public static String convertStreamToString(java.io.InputStream is)
				throws Exception {
				java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = is.read(buffer)) > 0) {
				baos.write(buffer, 0, n);
				}
				baos.close();
				return new String(baos.toByteArray(), "UTF-8");
				}
		/*
		 * Wifi Dialog Box..
		 */
		public void wifiDialog() {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setTitle("Need Internet connection to use this App");
			alertbox.setMessage("Please Switch on the Wifi/Mobile Internet");
			alertbox.setPositiveButton("Connect Wifi",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							wifi.setWifiEnabled(true);
							Toast.makeText(getBaseContext(), "Wifi is enabled",
									Toast.LENGTH_SHORT).show();

						}
					});
			alertbox.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			alertbox.show();
		}

	    /**
	     * super is never called, so only the Redbridge branch finishes this screen. A navigation
	     * value matching no branch makes the back button do nothing.
	     */
	    public void onBackPressed() {
	    	// A null or empty "nav" extra sends the user to Rbhome while Booknow stays on the
	    	// stack.
	    	if(TextUtils.isEmpty(navigation))
	    	{
	    		Log.i("","empty  nav is :"+navigation);
	    	      Intent moveToLogin = new Intent(Booknow.this, Rbhome.class);
	    	      startActivity(moveToLogin);
	    	      Log.i("","empty  nav is :"+navigation);
	    	}else if (navigation.equals("Userhome")) {
	    		 
				// A true flag opens Userhome with the user's email and names; otherwise the user
				// goes to Rbhome.
				if(PARAMS.log_state)
	    		{
			    	  Intent 
			          	intent=new Intent(Booknow.this, Userhome.class);
			              intent.putExtra("eml", email);
			              intent.putExtra("fname", firstN);
			              intent.putExtra("lname", lastN);
			              Log.i("","userhome nav is :"+navigation);
			           
			              startActivityForResult(intent, REQUEST_CODE);  
			           
	    		}
				else
				{
					  Intent moveToLogin = new Intent(Booknow.this, Rbhome.class);
					  // CLEAR_TOP removes activities above an existing Rbhome in the task, and
					  // NO_HISTORY keeps Rbhome off the stack once the user leaves it.
					  moveToLogin.setFlags(moveToLogin.FLAG_ACTIVITY_CLEAR_TOP
			              | moveToLogin.FLAG_ACTIVITY_NEW_TASK);
					  moveToLogin.addFlags(moveToLogin.FLAG_ACTIVITY_NO_HISTORY);
				      startActivity(moveToLogin);
					
				}
	    		}else if(navigation.equals("Redbridge")){
	    			Log.i("","Redbridge nav is :"+navigation);
	  		     Intent intent = new Intent(Booknow.this, Redbridge.class);
	  		     startActivity(intent);
	  		    finish();
				}
	    		 
	    
	    }
		
}
