/*
 * Collects the remaining details for a cab booking whose route, fare, car and luggage limits
 * arrive as intent extras, checks them when the submit image is tapped, and posts them as a
 * multipart form. onCreate reads the extras, shows or hides the pickup, drop and train-number
 * inputs according to the route name, prefills contact fields from SessionManager when
 * PARAMS.log_state is set, and builds spinners whose listeners copy each choice into a String
 * field. A CountryList task fills the country spinner in the background. A BookingSubmitTask sends
 * the snapshotted fields, reads a reference number from the JSON reply and opens Thanku for cash
 * or Paymntpro for card. getJson and both tasks share the static jsone and jObj buffers, and the
 * submit task reads fields that only the click handler and spinner listeners fill, so submission
 * must go through that handler.
 */
package app.Evsatia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bookingdetails extends Activity {
	
	/**
	 * Read-only display of the route endpoints, fare and car name taken from the extras, plus the
	 * text view that holds the chosen pickup date; the submit handler reads the date back from
	 * pickupDateText rather than from year, month and day.
	 */
	TextView fromTextView, toTextView, priceTextView,carNameTextView,pickupDateText;
	/**
	 * Dialog id passed to showDialog by the date image and matched in onCreateDialog; any other id
	 * makes onCreateDialog return null.
	 */
	static final int BKDET_DIALOG_ID=888;
	
	/**
	 * Filled from the launching intent's extras; dfro, dtoo and dcartype are later posted as the
	 * from, to and cartype parts, and dfro and dtoo must be non-empty for submission.
	 */
	String dfro,dtoo,dcarp,dcarname,dcartype;
	/**
	 * emailcheck is set by checkemail on every submit tap and read by the validation chain;
	 * phonecheck is set only by phoneval.
	 */
	private boolean emailcheck;
	private boolean phonecheck;
	/**
	 * dname is the route name that picks which address rows are visible and is posted as the route
	 * part; fare is shown as given and posted with its pound sign replaced.
	 */
	String dname,extraEmail,extraFirstName,extraLastName,extraPassword,extraConfirmPassword,extraTelephone,extraMobile,extraAddress,fare,note,carDescription,output,fillflightnumber,gettrainnumber;
	/**
	 * Upper bounds for the passenger, suitcase, handbag and child-seat spinners; each must parse
	 * as a decimal integer because the spinner builders call Integer.valueOf on it.
	 */
	String page,passengers,suitcases,handbags,childseats,paymentstats;
	
	/**
	 * drpe's text becomes dropAddress and pcke's becomes pickAddress; the visibility of drpe, pcke
	 * and the door-number and postcode fields also decides which of them the submit check
	 * requires.
	 */
	EditText flightnumber, etrainnumber, drpe, pcke, emailField,commentsField, telephoneField, mobileField, firstNameField, lastNameField,edropdoorno,edroppostcode,epickdoorno,epickpostcode;
	
	/**
	 * Snapshots of the input fields taken at the start of each submit tap; BookingSubmitTask posts
	 * these strings, so edits made after the tap are not sent.
	 */
	String device,firstName,lastName,email,mobile,telephone,comments,dropAddress,pickAddress,getpickdoorno,getpickpostcode,arrivaldate,pickadd,getdropdoorno,getdroppostcode; 
	
	Spinner NOCS,NOHB,NOSC;
	
	/**
	 * Set by the luggage spinner listeners to the selected item text, which can be "Select" until
	 * the user chooses.
	 */
	String selectedChildSeats,selectedHandbags,selectedSuitcases;
	ImageView submitImage;
	ImageView datePickerImage;
	
	private ImageView btnSubmit;
	
	/**
	 * Hour, minute and passenger values come from spinner listeners; countryfromSelected stays
	 * null until the loaded country list reports a selection; bookingStatus is chosen inside
	 * BookingSubmitTask from the checked payment box.
	 */
	String selectedHour,selectedMinutes,selectedPassengers,bookingStatus,countryfromSelected;
	/**
	 * Parsed from the booking reply; referenceNumber is cleared before each request and a null
	 * value after it is treated as a failed submission.
	 */
	String payment,status,referenceNumber;
	
	String df,ds,di,de,dei,dt,dex,dexe,dse,dsi,rst,dttt[];
	String ddctp,ddfrm,ddto,deflightnumber,destname,dropadd,flightno,flno,pad,pcps,pps,spickdate;
	/**
	 * Multipart part names used as keys when BookingSubmitTask builds the request body.
	 */
	String fromPart="from",toPart="to",routePart="desttoname",carTypePart="cartype",dropAddressPart="dropaddress", pickAddressPart="pickaddress",arrivalDatePart="arrivaldate",hourPart="hour",minutesPart="min",pricePart="price",passengersPart="nop",suitcasesPart="nos",handbagsPart="noh",childSeatsPart="noc",flightNumberPart="flightno",firstNamePart="fname",lastNamePart="lname",emailPart="email",mobilePart="mobile",telephonePart="telephone",commentsPart="comments",appPart="app",statusPart="status",ampersand="&",equalsSign="=",pri="fare";
	/**
	 * Part names for the door numbers, postcodes and train number, added alongside the names in
	 * the field list above.
	 */
	String dropdoorno = "dropdoorno";
	String droppostcode = "droppostcode";
	String pickdoorno = "pickdoorno";
	String pickpostcode = "pickpostcode";
	String trainno = "trainno";
	private static final String dan="&";
	private static final String dctp="cartype=";
	private static final String dfrm="from=";
	private static final String dsna="desttoname=";
	private static final String dtto="to=";
	
	String stoo="abcdefghijklmnopqrstuvwxyz";
	 CheckBox cardCheckBox,cashCheckBox;
	 String[] To = stoo.split("");
	 
	 /**
	  * refusedDate records the last date rejected by the date picker for being before today.
	  */
	 StringBuilder refusedDate;Date now = new Date();
	 String gtur;
	 int serverResponseCode = 0;
	 
	    /**
	     * Static, so it is shared by every instance; getJson stores the GET response body stream
	     * here before reading it.
	     */
	    static InputStream responseStream=null;
	    /**
	     * Holds the response body stream of whichever task, CountryList or BookingSubmitTask, ran
	     * last.
	     */
	    InputStream uploadStream=null;
	    InputStream is;
	    /**
	     * jObj and jsone are static and shared by getJson, CountryList and BookingSubmitTask; each
	     * writes its raw reply into jsone, and CountryList passes its result to the UI thread only
	     * through this field.
	     */
	    static JSONObject jObj = null;
	    static String jsone = "";
	    FileOutputStream fos;
	    
	/**
	 * Endpoint that BookingSubmitTask posts the booking form to.
	 */
	private static String bookurl ="https://www.minicab.example/mobapp/billingdetails_upd.php";
	/**
	 * Request code passed when starting Thanku or Paymntpro after a successful booking.
	 */
	private static final int REQUEST_CODE =10;

	ArrayList<String> dest=new ArrayList<String>(),dff=new ArrayList<String>(),
		dtt=new ArrayList<String>(),dcc=new ArrayList<String>();
	List<String>  dtot= new ArrayList<String>();
			
	    String[] arr =explode(stoo);
	    
	    /**
	     * Six entries with IG5 and IG6 repeated, so dsst keeps four distinct values in hash order
	     * and dstt keeps the same four in sorted order.
	     */
	    final List<String> lst = Arrays.asList("IG3","IG5","IG6","IG7","IG5","IG6");
	    final Set<String> dsst = new HashSet<String>(lst);
	    final Set<String> dstt = new TreeSet<String>(lst);
	    StringBuilder responseBuilder,sbr;
	    
	
	    
		JSONArray gtf = null; 

	/**
	 * Date the picker dialog opens on; Pickdate seeds it with today and onDateSet overwrites it
	 * with every pick, including refused ones. The month is zero-based as Calendar gives it.
	 */
	private int year,day,month;

	/**
	 * Today's date, copied from the today field in onCreate and used as the lower bound when a
	 * picked date is checked.
	 */
	private int currentDay,currentYear,currentMonth;
	

	/**
	 * Read once, when the activity object is created, so the past-date check compares against that
	 * moment even if the screen stays open past midnight.
	 */
	final Calendar today = Calendar.getInstance();
	/**
	 * spinner1 holds hours, spinner2 minutes, spinner3 passengers and countryfrom the loaded
	 * country names.
	 */
	private Spinner spinner1,spinner2,spinner3,countryfrom;
	/**
	 * The route branch in onCreate toggles these rows; the submit check later reads the visibility
	 * of the train, flight and country rows to choose which fields are required.
	 */
	LinearLayout pickdoornolay,pickpostcodelay,dropdoornolay,droppostcodelay,trainnumberlay,flightnumberlay,countryfromlay;
	LinearLayout pickLayout,dropLayout;
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private View popupView;
	String[] car={"Saloon","Executive Car","Estate"};
	String countryPart="country";
	String[] Fare;
	/**
	 * Stripped from fare before posting and before passing the amount on, so a fare of "£25.00" is
	 * posted as " 25.00" and handed on as "25.00".
	 */
	String poundSign="\u00a3";
	SessionManager sessionManager;
	/**
	 * Binds the views, starts the country download, applies the extras to the layout, then builds
	 * the date picker and spinners. The spinners come after the extras because their item counts
	 * are parsed from the passengers, suitcases, handbags and childseats extras.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookingdetails);
		
		sessionManager=new SessionManager(this);
		fromTextView=(TextView)findViewById(R.id.tfrm);
		toTextView=(TextView)findViewById(R.id.destto);
		
		priceTextView=(TextView)findViewById(R.id.tprice);
		carNameTextView=(TextView)findViewById(R.id.tvt);
		
		firstNameField =(EditText)findViewById(R.id.efn);
		lastNameField=(EditText)findViewById(R.id.eln);
		emailField=(EditText)findViewById(R.id.eml);
		mobileField=(EditText)findViewById(R.id.emob);
		telephoneField=(EditText)findViewById(R.id.etp);
		commentsField=(EditText)findViewById(R.id.ecm);
		drpe=(EditText)findViewById(R.id.tda);
		pcke=(EditText)findViewById(R.id.ttpa);
		edropdoorno=(EditText)findViewById(R.id.dropdoorno);
		edroppostcode=(EditText)findViewById(R.id.droppostcode);
		epickdoorno=(EditText)findViewById(R.id.epickdoorno);
		epickpostcode=(EditText)findViewById(R.id.epickpostcode);

		flightnumber=(EditText)findViewById(R.id.eflightnumber);
		countryfrom=(Spinner)findViewById(R.id.choosecountry);
		
		etrainnumber=(EditText)findViewById(R.id.etrainnumber);
		cardCheckBox=(CheckBox)findViewById(R.id.chck1);
		cashCheckBox=(CheckBox)findViewById(R.id.chck2);
		
		pickupDateText=(TextView)findViewById(R.id.et1);
		dropLayout =(LinearLayout)findViewById(R.id.lda);
		pickLayout=(LinearLayout)findViewById(R.id.lpa);
		dropdoornolay = (LinearLayout)findViewById(R.id.dropdoornolay); 
		droppostcodelay = (LinearLayout)findViewById(R.id.droppostcodelay); 
		pickdoornolay = (LinearLayout)findViewById(R.id.pickdoornolay); 
		pickpostcodelay = (LinearLayout)findViewById(R.id.pickpostcodelay); 
		trainnumberlay = (LinearLayout)findViewById(R.id.trainnumberlay); 
		flightnumberlay = (LinearLayout)findViewById(R.id.flightnumberlay);
		countryfromlay = (LinearLayout)findViewById(R.id.countryfromlay);
		submitImage = (ImageView)findViewById(R.id.co1);
		// Today's date, copied into the current fields that onDateSet compares a picked date
		// against.
		currentYear = today.get(Calendar.YEAR);
		currentMonth = today.get(Calendar.MONTH);
		currentDay = today.get(Calendar.DAY_OF_MONTH);
		
		// Started before the extras are read; onPreExecute runs now on the UI thread and puts a
		// placeholder in the country spinner, and the real list replaces it when the download
		// ends.
		new CountryList().execute("Adapter");
		// Neither checkbox listener does anything; the payment choice is read from isChecked at
		// submit time, where neither or both checked is rejected.
		cardCheckBox.setOnClickListener(new OnClickListener() {
	    	
			 public void onClick(View v) {
					
				 
			 	
			 }
		 });
		
		cashCheckBox.setOnClickListener(new OnClickListener() {
	    	
			 public void onClick(View v) {
					
				 	
			 }
		 

		 });
		
		//To get the value from intent.
		Bundle extras = getIntent().getExtras();
		 
        // Everything the screen shows and posts about the route and fare comes from these extras.
        if (extras != null){
			
		 	dfro = extras.getString("dfro");
			dtoo = extras.getString("dtoo");
		    dcarp = extras.getString("dcarp");
		    dcarname = extras.getString("dcarname");
		    dcartype = extras.getString("dcartype");
		   	 
		   	dname = extras.getString("destname");
		    extraEmail = extras.getString("email");
		    extraFirstName = extras.getString("fname");
		    extraLastName = extras.getString("lname");
		    extraPassword = extras.getString("");
		    extraConfirmPassword = extras.getString("");
		    extraTelephone = extras.getString("telephone");
		    extraMobile = extras.getString("mobile");
		    extraAddress = extras.getString("address");
		    fare = extras.getString("fare");
		    note =extras.getString("note");
		    carDescription =extras.getString("cardescription");		    
		    passengers = extras.getString("passengers");
		    suitcases = extras.getString("suitcases");
		    paymentstats = extras.getString("paymentstats");
		    handbags = extras.getString("handbags");
		    childseats = extras.getString("childseats");
		   
		    // Only an exact match on this text hides the cash box, leaving card as the only
		    // payment that can be chosen; any other value keeps it visible.
		    if(paymentstats.equals("Payment in CREDIT CARD ONLY")){
		    	cashCheckBox.setVisibility(View.GONE);
	
		    	}else
		    		cashCheckBox.setVisibility(View.VISIBLE);
		    
		    // The route name picks which address inputs exist: airport_to_town and station_to_town
		    // show only drop fields, town_to_town shows both, town_to_airport and town_to_station
		    // show only pickup fields, station_to_airport shows only the train number, and any
		    // other name hides all of them. airport_to_town leaves the flight and country rows
		    // untouched, so the flight branch of the submit check runs only if those rows are
		    // visible as laid out.
		    if(dname.equals("airport_to_town")) {
		    pickLayout.setVisibility(View.GONE);
		    pickdoornolay.setVisibility(View.GONE);
		    pickpostcodelay.setVisibility(View.GONE);
		    dropLayout.setVisibility(View.VISIBLE);
		    dropdoornolay.setVisibility(View.VISIBLE);
		    droppostcodelay.setVisibility(View.VISIBLE);
		    trainnumberlay.setVisibility(View.GONE);
		    pcke.setVisibility(View.GONE);
		    epickdoorno.setVisibility(View.GONE);
		    epickpostcode.setVisibility(View.GONE);
		    drpe.setVisibility(View.VISIBLE);
            edropdoorno.setVisibility(View.VISIBLE);
            edroppostcode.setVisibility(View.VISIBLE);
		    }else if(dname.equals("town_to_town")){
		    	pickLayout.setVisibility(View.VISIBLE);
		    pickdoornolay.setVisibility(View.VISIBLE);
		    pickpostcodelay.setVisibility(View.VISIBLE);
		    dropLayout.setVisibility(View.VISIBLE);
		    dropdoornolay.setVisibility(View.VISIBLE);
		    droppostcodelay.setVisibility(View.VISIBLE);
		    trainnumberlay.setVisibility(View.GONE);
		    flightnumberlay.setVisibility(View.GONE);
		    countryfromlay.setVisibility(View.GONE);
		    pcke.setVisibility(View.VISIBLE);
		    epickdoorno.setVisibility(View.VISIBLE);
		    epickpostcode.setVisibility(View.VISIBLE);
		    drpe.setVisibility(View.VISIBLE);
            edropdoorno.setVisibility(View.VISIBLE);
            edroppostcode.setVisibility(View.VISIBLE);
		    }else if(dname.equals("town_to_airport"))
		    {
		    	pickLayout.setVisibility(View.VISIBLE);
			    pickdoornolay.setVisibility(View.VISIBLE);
			    pickpostcodelay.setVisibility(View.VISIBLE);
			    dropLayout.setVisibility(View.GONE);
			    dropdoornolay.setVisibility(View.GONE);
			    droppostcodelay.setVisibility(View.GONE);
			    trainnumberlay.setVisibility(View.GONE);
			    countryfromlay.setVisibility(View.GONE);
			    flightnumberlay.setVisibility(View.GONE);
			    pcke.setVisibility(View.VISIBLE);
			    epickdoorno.setVisibility(View.VISIBLE);
			    epickpostcode.setVisibility(View.VISIBLE);
			    drpe.setVisibility(View.GONE);
	            edropdoorno.setVisibility(View.GONE);
	            edroppostcode.setVisibility(View.GONE);
		    }else if(dname.equals("town_to_station"))
		    {
		    	pickLayout.setVisibility(View.VISIBLE);
			    pickdoornolay.setVisibility(View.VISIBLE);
			    pickpostcodelay.setVisibility(View.VISIBLE);
			    dropLayout.setVisibility(View.GONE);
			    dropdoornolay.setVisibility(View.GONE);
			    droppostcodelay.setVisibility(View.GONE);
			    trainnumberlay.setVisibility(View.GONE);
			    countryfromlay.setVisibility(View.GONE);
			    flightnumberlay.setVisibility(View.GONE);
			    pcke.setVisibility(View.VISIBLE);
			    epickdoorno.setVisibility(View.VISIBLE);
			    epickpostcode.setVisibility(View.VISIBLE);
			    drpe.setVisibility(View.GONE);
	            edropdoorno.setVisibility(View.GONE);
	            edroppostcode.setVisibility(View.GONE);
		    }else if(dname.equals("station_to_town"))
		    {
		     dropLayout.setVisibility(View.VISIBLE);
		     dropdoornolay.setVisibility(View.VISIBLE);
		     droppostcodelay.setVisibility(View.VISIBLE);
		     pickLayout.setVisibility(View.GONE);
		     pickdoornolay.setVisibility(View.GONE);
		     pickpostcodelay.setVisibility(View.GONE);
		     countryfromlay.setVisibility(View.GONE);
		     flightnumberlay.setVisibility(View.GONE);
		     pcke.setVisibility(View.GONE);
			 epickdoorno.setVisibility(View.GONE);
			 epickpostcode.setVisibility(View.GONE);
			 drpe.setVisibility(View.VISIBLE);
		     edropdoorno.setVisibility(View.VISIBLE);
		     edroppostcode.setVisibility(View.VISIBLE);
		    }else if(dname.equals("station_to_airport"))
		    {
		     dropLayout.setVisibility(View.GONE);
		     dropdoornolay.setVisibility(View.GONE);
		     droppostcodelay.setVisibility(View.GONE);
		     pickLayout.setVisibility(View.GONE);
		     pickdoornolay.setVisibility(View.GONE);
		     pickpostcodelay.setVisibility(View.GONE);
		     flightnumberlay.setVisibility(View.GONE);
		     countryfromlay.setVisibility(View.GONE);
		     trainnumberlay.setVisibility(View.VISIBLE);
		     pcke.setVisibility(View.GONE);
			 epickdoorno.setVisibility(View.GONE);
			 epickpostcode.setVisibility(View.GONE);
			 drpe.setVisibility(View.GONE);
		     edropdoorno.setVisibility(View.GONE);
		     edroppostcode.setVisibility(View.GONE);
		    }
		    else {
		    	trainnumberlay.setVisibility(View.GONE);
		    	pickLayout.setVisibility(View.GONE);
		    	pickdoornolay.setVisibility(View.GONE);
			    pickpostcodelay.setVisibility(View.GONE);
		    	dropLayout.setVisibility(View.GONE);
			    dropdoornolay.setVisibility(View.GONE);
			    droppostcodelay.setVisibility(View.GONE);
				pcke.setVisibility(View.GONE);
				epickdoorno.setVisibility(View.GONE);
				epickpostcode.setVisibility(View.GONE);
				drpe.setVisibility(View.GONE);
				edropdoorno.setVisibility(View.GONE);
				edroppostcode.setVisibility(View.GONE);
			}
		    
		 	// Personal fields are logged only as presence flags, not their values.
		 	Log.e("dfro", "dfro is :"+dfro);
		   	Log.i("dtoo", "dtoo is :"+dtoo);
		 	Log.w("fare", "fare is :"+fare);
		 	Log.d("dcarname", "dcarname is :"+dcarname);
		 	Log.e("efn", "efn is :"+(extraFirstName != null));
		 	Log.i("eln", "eln is :"+(extraLastName != null));
		 	Log.w("eem", "eem is :"+(extraEmail != null));
		 	Log.d("emb", "emb is :"+(extraMobile != null));
		 	Log.e("eph", "eph is :"+(extraTelephone != null));
			 	 
			// Shows the route, fare and car exactly as received; the fare text keeps its currency
			// sign here.
			fromTextView.setText(dfro);
			toTextView.setText(dtoo);
			priceTextView.setText(fare);
			carNameTextView.setText(dcarname);

			//fill in the stored user details
				
			if(PARAMS.log_state){
	      
				// When the session flag is set the contact fields start with the stored values,
				// but they stay editable and the submit check validates whatever they hold.
				emailField.setText(sessionManager.getGuestEmail());
				mobileField.setText(sessionManager.getMobNo());
				telephoneField.setText(sessionManager.getTelNo());
				firstNameField.setText(sessionManager.getFirstName());
				lastNameField.setText(sessionManager.getLastName());
				
				
				
			}
			
			// Logs only whether the session holds phone numbers, not the numbers.
			Log.e("sm.getMobNo()", "sm.getMobNo() in bbnow is :"+(sessionManager.getMobNo() != null));
			Log.e("sm.getTelNo()", "sm.getTelNo() in bbnow is :"+(sessionManager.getTelNo() != null));
			
         } 
        
        
      //To get the current date details. 
		Pickdate();
	     
		//date picker dialog
		Pickupdate();
		
		////fill the hours spinner
		 Hour();
		 
		////fill the mins spinner
		 Mins();
		 
		 
		 ////fill the number of passengers spinner
		 NOPS();
		 
		////fill the number of suitcases spinner
		 NOSC();
		 
		////fill the number of handbags spinner
		 NOHB();
		 
		////fill the number of childseats spinner
		 NOCS();
		 
		

		///when submit image button clicks
		submitImage.setOnClickListener(new OnClickListener() {

			// Snapshots every input, runs checkemail, then walks one long else-if chain in which
			// the first failing check shows a toast and ends the tap. After common checks on date,
			// spinners, route and fare it branches three ways: train row visible, flight and
			// country rows both visible, or neither. Each branch checks name, email and phone,
			// then the visible address group, then that exactly one payment box is checked. Only a
			// tap that passes every check starts BookingSubmitTask.
			public void onClick(View v) {
				
				// Built from manufacturer, model and OS release with "(android)" between them, and
				// posted as the app part.
				device=Build.MANUFACTURER
						+ Build.MODEL + "(android)" + Build.VERSION.RELEASE;
				
			
						
				// The picker writes "year-month-day " with a trailing space, so a chosen date is
				// never the empty string.
				arrivaldate = pickupDateText.getText().toString();
				
				firstName = firstNameField.getText().toString();
				lastName = lastNameField.getText().toString();
				email = emailField.getText().toString();
				mobile = mobileField.getText().toString();
				telephone = telephoneField.getText().toString();
				comments = commentsField.getText().toString();
				dropAddress = drpe.getText().toString();
				pickAddress = pcke.getText().toString();
				fillflightnumber=flightnumber.getText().toString();
				getdropdoorno=edropdoorno.getText().toString();
				getdroppostcode=edroppostcode.getText().toString();
				getpickdoorno=epickdoorno.getText().toString();
				getpickpostcode=epickpostcode.getText().toString();
				gettrainnumber=etrainnumber.getText().toString();
				
				// Must run before the chain because it sets emailcheck, which the email checks in
				// every branch read.
				checkemail(email);
				
				// Checks run top to bottom and each tap reports at most one problem, so a form
				// missing both date and name shows only the date message.
				if(arrivaldate.equals("")){
					
					Toast.makeText(getBaseContext(), "Please fill the pickup date", Toast.LENGTH_SHORT).show();
				}else if(spinner1.getSelectedItem().equals("Select")){
					
					Toast.makeText(getBaseContext(), "Please select time of pickup", Toast.LENGTH_SHORT).show();
			
				  }else if(spinner2.getSelectedItem().equals("Select")){
					
					Toast.makeText(getBaseContext(), "Please select minutes", Toast.LENGTH_SHORT).show();
				}else if(spinner3.getSelectedItem().equals("Select")){
					
					Toast.makeText(getBaseContext(), "Please select number of passengers", Toast.LENGTH_SHORT).show();
				}else if(NOSC.getSelectedItem().equals("Select")){
					
					Toast.makeText(getBaseContext(), "Please select number of suitcases", Toast.LENGTH_SHORT).show();
				}
				else if(NOHB.getSelectedItem().equals("Select")){
					
					Toast.makeText(getBaseContext(), "Please select number of handbags", Toast.LENGTH_SHORT).show();
				}else if(NOCS.getSelectedItem().equals("Select")){
				 	
					Toast.makeText(getBaseContext(), "Please select number of childseats", Toast.LENGTH_SHORT).show();
				}else			
			if(dfro.equals("")){
				
				Toast.makeText(getBaseContext(), "Please fill the from destination", Toast.LENGTH_SHORT).show();
				
			}
			else if(dtoo.equals("")){
				
				Toast.makeText(getBaseContext(), "Please fill the to destination", Toast.LENGTH_SHORT).show();
				
			}
			else if(dname.equals("")){
				
				Toast.makeText(getBaseContext(), "Please fill the destination name", Toast.LENGTH_SHORT).show();
				
			}
			else if(dcartype.equals("")){
				
				Toast.makeText(getBaseContext(), "Please fill the car type", Toast.LENGTH_SHORT).show();
				
			}else if(arrivaldate.equals(refusedDate)){
				
				Toast.makeText(getBaseContext(), "Previous date will not be allowed", Toast.LENGTH_SHORT).show();
				
			}else if(selectedHour.equals("")){
				
				Toast.makeText(getBaseContext(), "Please fill the hours", Toast.LENGTH_SHORT).show();
				
			}else if(selectedMinutes.equals("")){
				
				Toast.makeText(getBaseContext(), "Please fill the mins", Toast.LENGTH_SHORT).show();
				
			}else if(fare.equals("")){
				
				Toast.makeText(getBaseContext(), "Please check fare is empty", Toast.LENGTH_SHORT).show();
				
			}else if(selectedPassengers.equals("0")){
				Toast.makeText(getBaseContext(), "Please fill Number of passengers", Toast.LENGTH_SHORT).show();
				
			}else if(trainnumberlay.getVisibility()==View.VISIBLE){
				if(gettrainnumber.equals("")){
					
					Toast.makeText(getBaseContext(), "Please fill Train Number", Toast.LENGTH_SHORT).show();
	
				}else if(firstName.equals("")){
					
					Toast.makeText(getBaseContext(), "Please fill Firstname", Toast.LENGTH_SHORT).show();
	
				}else if(lastName.equals("")){
					
					Toast.makeText(getBaseContext(), "Please fill Lastname", Toast.LENGTH_SHORT).show();
	
				}else if(email.equals("")){
					
					Toast.makeText(getBaseContext(), "Please fill the email", Toast.LENGTH_SHORT).show();
	
				}else if(!emailcheck){
					
					Toast.makeText(getBaseContext(), "Please Fill the Valid Email", Toast.LENGTH_SHORT).show();
	
				}else if(mobile.equals("")){
					
					Toast.makeText(getBaseContext(), "Please fill the mobile number", Toast.LENGTH_SHORT).show();
	
				}
				else if(mobile.length()<10){
					
					Toast.makeText(getBaseContext(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
	
				}
				else if(!telephone.equals("")&&telephone.length()<10){
					
					Toast.makeText(getBaseContext(), "Please enter valid Telephone number", Toast.LENGTH_SHORT).show();
	
				}else if(pcke.getVisibility()==View.VISIBLE&&epickdoorno.getVisibility()==View.VISIBLE&&epickpostcode.getVisibility()==View.VISIBLE&&drpe.getVisibility()==View.VISIBLE&&edropdoorno.getVisibility()==View.VISIBLE&&edroppostcode.getVisibility()==View.VISIBLE)
				{
					if(getpickdoorno.equals("")){
						
						Toast.makeText(getBaseContext(), "Please fill the Pick Door No", Toast.LENGTH_SHORT).show();
		
					}else 
						if(pickAddress.equals("")){
							
							Toast.makeText(getBaseContext(), "Please fill the Pick Address", Toast.LENGTH_SHORT).show();
			
						}else 
							if(getpickpostcode.equals("")){
								
								Toast.makeText(getBaseContext(), "Please fill the Pick PostCode", Toast.LENGTH_SHORT).show();
				
							}else if(getdropdoorno.equals("")){
						
						Toast.makeText(getBaseContext(), "Please fill the Drop Door No", Toast.LENGTH_SHORT).show();
		
					}else
						if(dropAddress.equals("")){
							
							Toast.makeText(getBaseContext(), "Please fill the Drop Address", Toast.LENGTH_SHORT).show();
			
						}else 
							if(getdroppostcode.equals("")){
								
								Toast.makeText(getBaseContext(), "Please fill the Drop PostCode", Toast.LENGTH_SHORT).show();
				
							}else if(!cardCheckBox.isChecked()&&!cashCheckBox.isChecked())
							{
								Toast.makeText(getBaseContext(), "Please select the payment mode", Toast.LENGTH_SHORT).show();
				
							}
							else if(cardCheckBox.isChecked()&&cashCheckBox.isChecked())
							{
								Toast.makeText(getBaseContext(), "Please select one of the payment mode", Toast.LENGTH_SHORT).show();
				
							}
							
						else{
				
					new BookingSubmitTask().execute("Adapter");				
				}
							  
					
					 
					 
				}
				else if(pcke.getVisibility()==View.VISIBLE&&epickdoorno.getVisibility()==View.VISIBLE&&epickpostcode.getVisibility()==View.VISIBLE)
					{
						if(getpickdoorno.equals("")){
							
							Toast.makeText(getBaseContext(), "Please fill the Pick Door No", Toast.LENGTH_SHORT).show();
			
						}else 
							if(pickAddress.equals("")){
								
								Toast.makeText(getBaseContext(), "Please fill the Pick Address", Toast.LENGTH_SHORT).show();
				
							}else 
								if(getpickpostcode.equals("")){
									
									Toast.makeText(getBaseContext(), "Please fill the Pick PostCode", Toast.LENGTH_SHORT).show();
					
								}else if(!cardCheckBox.isChecked()&&!cashCheckBox.isChecked())
								{
									Toast.makeText(getBaseContext(), "Please select the payment mode", Toast.LENGTH_SHORT).show();
					
								}
								else if(cardCheckBox.isChecked()&&cashCheckBox.isChecked())
								{
									Toast.makeText(getBaseContext(), "Please select one of the payment mode", Toast.LENGTH_SHORT).show();
					
								}
								
							else{
					
						new BookingSubmitTask().execute("Adapter");				
					}
					}
					else
					if(drpe.getVisibility()==View.VISIBLE&&edropdoorno.getVisibility()==View.VISIBLE&&edroppostcode.getVisibility()==View.VISIBLE)
					{
						if(getdropdoorno.equals("")){
							
							Toast.makeText(getBaseContext(), "Please fill the Drop Door No", Toast.LENGTH_SHORT).show();
			
						}else
							if(dropAddress.equals("")){
								
								Toast.makeText(getBaseContext(), "Please fill the Drop Address", Toast.LENGTH_SHORT).show();
				
							}else 
								if(getdroppostcode.equals("")){
									
									Toast.makeText(getBaseContext(), "Please fill the Drop PostCode", Toast.LENGTH_SHORT).show();
					
								}else if(!cardCheckBox.isChecked()&&!cashCheckBox.isChecked())
								{
									Toast.makeText(getBaseContext(), "Please select the payment mode", Toast.LENGTH_SHORT).show();
					
								}
								else if(cardCheckBox.isChecked()&&cashCheckBox.isChecked())
								{
									Toast.makeText(getBaseContext(), "Please select one of the payment mode", Toast.LENGTH_SHORT).show();
					
								}
								
							else{
					
						new BookingSubmitTask().execute("Adapter");				
					}
					           }
					 else if(!cardCheckBox.isChecked()&&!cashCheckBox.isChecked())
					{
						Toast.makeText(getBaseContext(), "Please select the payment mode", Toast.LENGTH_SHORT).show();
		
					}
					else if(cardCheckBox.isChecked()&&cashCheckBox.isChecked())
					{
						Toast.makeText(getBaseContext(), "Please select one of the payment mode", Toast.LENGTH_SHORT).show();
		
					} else{
			
			            new BookingSubmitTask().execute("Adapter");				
				        }
				
							
			}
			else if(flightnumberlay.getVisibility()==View.VISIBLE&&countryfromlay.getVisibility()==View.VISIBLE){
				if(fillflightnumber.equals("")){
					
					Toast.makeText(getBaseContext(), "Please fill Flight Number", Toast.LENGTH_SHORT).show();
	
				}else if(countryfromSelected == null || countryfromSelected.equals("")){
					
					Toast.makeText(getBaseContext(), "Please select Country", Toast.LENGTH_SHORT).show();
	
				}else if(firstName.equals("")){
					
					Toast.makeText(getBaseContext(), "Please fill Firstname", Toast.LENGTH_SHORT).show();
	
				}else if(lastName.equals("")){
					
					Toast.makeText(getBaseContext(), "Please fill Lastname", Toast.LENGTH_SHORT).show();
	
				}else if(email.equals("")){
					
					Toast.makeText(getBaseContext(), "Please fill the email", Toast.LENGTH_SHORT).show();
	
				}else if(!emailcheck){
					
					Toast.makeText(getBaseContext(), "Please Fill the Valid Email", Toast.LENGTH_SHORT).show();
	
				}else if(mobile.equals("")){
					
					Toast.makeText(getBaseContext(), "Please fill the mobile number", Toast.LENGTH_SHORT).show();
	
				}
				else if(mobile.length()<10){
					
					Toast.makeText(getBaseContext(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
	
				}
				else if(!telephone.equals("")&&telephone.length()<10){
					
					Toast.makeText(getBaseContext(), "Please enter valid Telephone number", Toast.LENGTH_SHORT).show();
	
				}else if(pcke.getVisibility()==View.VISIBLE&&epickdoorno.getVisibility()==View.VISIBLE&&epickpostcode.getVisibility()==View.VISIBLE&&drpe.getVisibility()==View.VISIBLE&&edropdoorno.getVisibility()==View.VISIBLE&&edroppostcode.getVisibility()==View.VISIBLE)
				{
					if(getpickdoorno.equals("")){
						
						Toast.makeText(getBaseContext(), "Please fill the Pick Door No", Toast.LENGTH_SHORT).show();
		
					}else 
						if(pickAddress.equals("")){
							
							Toast.makeText(getBaseContext(), "Please fill the Pick Address", Toast.LENGTH_SHORT).show();
			
						}else 
							if(getpickpostcode.equals("")){
								
								Toast.makeText(getBaseContext(), "Please fill the Pick PostCode", Toast.LENGTH_SHORT).show();
								
							}else if(getdropdoorno.equals("")){
						
						Toast.makeText(getBaseContext(), "Please fill the Drop Door No", Toast.LENGTH_SHORT).show();
		
					}else
						if(dropAddress.equals("")){
							
							Toast.makeText(getBaseContext(), "Please fill the Drop Address", Toast.LENGTH_SHORT).show();
			
						}
						else if(getdroppostcode.equals("")){
							
							Toast.makeText(getBaseContext(), "Please fill the Drop PostCode", Toast.LENGTH_SHORT).show();
			 
						}else if(!cardCheckBox.isChecked()&&!cashCheckBox.isChecked())
						{
							Toast.makeText(getBaseContext(), "Please select the payment mode", Toast.LENGTH_SHORT).show();
			
						}
						else if(cardCheckBox.isChecked()&&cashCheckBox.isChecked())
						{
							Toast.makeText(getBaseContext(), "Please select one of the payment mode", Toast.LENGTH_SHORT).show();
			
						}
						
					else{
			
				new BookingSubmitTask().execute("Adapter");				
			}
						  
					
					 
					 
				}
				else if(pcke.getVisibility()==View.VISIBLE&&epickdoorno.getVisibility()==View.VISIBLE&&epickpostcode.getVisibility()==View.VISIBLE)
					{
						if(getpickdoorno.equals("")){
							
							Toast.makeText(getBaseContext(), "Please fill the Pick Door No", Toast.LENGTH_SHORT).show();
			
						}else 
							if(pickAddress.equals("")){
								
								Toast.makeText(getBaseContext(), "Please fill the Pick Address", Toast.LENGTH_SHORT).show();
				
							}else 
								if(getpickpostcode.equals("")){
									
									Toast.makeText(getBaseContext(), "Please fill the Pick PostCode", Toast.LENGTH_SHORT).show();
					
								}else if(!cardCheckBox.isChecked()&&!cashCheckBox.isChecked())
								{
									Toast.makeText(getBaseContext(), "Please select the payment mode", Toast.LENGTH_SHORT).show();
					
								}
								else if(cardCheckBox.isChecked()&&cashCheckBox.isChecked())
								{
									Toast.makeText(getBaseContext(), "Please select one of the payment mode", Toast.LENGTH_SHORT).show();
					
								}
								
							else{
					
						new BookingSubmitTask().execute("Adapter");				
					}
					}
					else
					if(drpe.getVisibility()==View.VISIBLE&&edropdoorno.getVisibility()==View.VISIBLE&&edroppostcode.getVisibility()==View.VISIBLE)
					{
						if(getdropdoorno.equals("")){
							
							Toast.makeText(getBaseContext(), "Please fill the Drop Door No", Toast.LENGTH_SHORT).show();
			
						}else
							if(dropAddress.equals("")){
								
								Toast.makeText(getBaseContext(), "Please fill the Drop Address", Toast.LENGTH_SHORT).show();
				
							}else 
								if(getdroppostcode.equals("")){
									
									Toast.makeText(getBaseContext(), "Please fill the Drop PostCode", Toast.LENGTH_SHORT).show();
					
								}else if(!cardCheckBox.isChecked()&&!cashCheckBox.isChecked())
								{
									Toast.makeText(getBaseContext(), "Please select the payment mode", Toast.LENGTH_SHORT).show();
					
								}
								else if(cardCheckBox.isChecked()&&cashCheckBox.isChecked())
								{
									Toast.makeText(getBaseContext(), "Please select one of the payment mode", Toast.LENGTH_SHORT).show();
					
								}
								
							else{
					
						new BookingSubmitTask().execute("Adapter");				
					}
					           }
					 else if(!cardCheckBox.isChecked()&&!cashCheckBox.isChecked())
					{
						Toast.makeText(getBaseContext(), "Please select the payment mode", Toast.LENGTH_SHORT).show();
		
					}
					else if(cardCheckBox.isChecked()&&cashCheckBox.isChecked())
					{
						Toast.makeText(getBaseContext(), "Please select one of the payment mode", Toast.LENGTH_SHORT).show();
		
					} else{
			
			            new BookingSubmitTask().execute("Adapter");				
				        }
			}
			else if(firstName.equals("")){
				
				Toast.makeText(getBaseContext(), "Please fill Firstname", Toast.LENGTH_SHORT).show();

			}else if(lastName.equals("")){
				
				Toast.makeText(getBaseContext(), "Please fill Lastname", Toast.LENGTH_SHORT).show();

			}else if(email.equals("")){
				
				Toast.makeText(getBaseContext(), "Please fill the email", Toast.LENGTH_SHORT).show();

			}else if(!emailcheck){
				
				Toast.makeText(getBaseContext(), "Please Fill the Valid Email", Toast.LENGTH_SHORT).show();

			}else if(mobile.equals("")){
				
				Toast.makeText(getBaseContext(), "Please fill the mobile number", Toast.LENGTH_SHORT).show();

			}
			else if(mobile.length()<10){
				
				Toast.makeText(getBaseContext(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();

			}
			else if(!telephone.equals("")&&telephone.length()<10){
				
				Toast.makeText(getBaseContext(), "Please enter valid Telephone number", Toast.LENGTH_SHORT).show();

			}else if(pcke.getVisibility()==View.VISIBLE&&epickdoorno.getVisibility()==View.VISIBLE&&epickpostcode.getVisibility()==View.VISIBLE&&drpe.getVisibility()==View.VISIBLE&&edropdoorno.getVisibility()==View.VISIBLE&&edroppostcode.getVisibility()==View.VISIBLE)
			{
				if(getpickdoorno.equals("")){
					
					Toast.makeText(getBaseContext(), "Please fill the Pick Door No", Toast.LENGTH_SHORT).show();
	
				}else 
					if(pickAddress.equals("")){
						
						Toast.makeText(getBaseContext(), "Please fill the Pick Address", Toast.LENGTH_SHORT).show();
		
					}else 
						if(getpickpostcode.equals("")){
							
							Toast.makeText(getBaseContext(), "Please fill the Pick PostCode", Toast.LENGTH_SHORT).show();
							
						}else if(getdropdoorno.equals("")){
					
					Toast.makeText(getBaseContext(), "Please fill the Drop Door No", Toast.LENGTH_SHORT).show();
	
				}else
					if(dropAddress.equals("")){
						
						Toast.makeText(getBaseContext(), "Please fill the Drop Address", Toast.LENGTH_SHORT).show();
		
					}
					else if(getdroppostcode.equals("")){
						
						Toast.makeText(getBaseContext(), "Please fill the Drop PostCode", Toast.LENGTH_SHORT).show();
		 
					}else if(!cardCheckBox.isChecked()&&!cashCheckBox.isChecked())
					{
						Toast.makeText(getBaseContext(), "Please select the payment mode", Toast.LENGTH_SHORT).show();
		
					}
					else if(cardCheckBox.isChecked()&&cashCheckBox.isChecked())
					{
						Toast.makeText(getBaseContext(), "Please select one of the payment mode", Toast.LENGTH_SHORT).show();
		
					}
					
				else{
		
			new BookingSubmitTask().execute("Adapter");				
		}
					  
				
				 
				 
			}
			else if(pcke.getVisibility()==View.VISIBLE&&epickdoorno.getVisibility()==View.VISIBLE&&epickpostcode.getVisibility()==View.VISIBLE)
				{
					if(getpickdoorno.equals("")){
						
						Toast.makeText(getBaseContext(), "Please fill the Pick Door No", Toast.LENGTH_SHORT).show();
		
					}else 
						if(pickAddress.equals("")){
							
							Toast.makeText(getBaseContext(), "Please fill the Pick Address", Toast.LENGTH_SHORT).show();
			
						}else 
							if(getpickpostcode.equals("")){
								
								Toast.makeText(getBaseContext(), "Please fill the Pick PostCode", Toast.LENGTH_SHORT).show();
								
							}
					else if(!cardCheckBox.isChecked()&&!cashCheckBox.isChecked())
				    {
					 Toast.makeText(getBaseContext(), "Please select the payment mode", Toast.LENGTH_SHORT).show();
	
				    }
					else if(cardCheckBox.isChecked()&&cashCheckBox.isChecked())
					{
						Toast.makeText(getBaseContext(), "Please select one of the payment mode", Toast.LENGTH_SHORT).show();
		
					}
					
				else{
		
			new BookingSubmitTask().execute("Adapter");				
		}
				}
			else
				if(drpe.getVisibility()==View.VISIBLE&&edropdoorno.getVisibility()==View.VISIBLE&&edroppostcode.getVisibility()==View.VISIBLE)
				{
					if(getdropdoorno.equals("")){
						
						Toast.makeText(getBaseContext(), "Please fill the Drop Door No", Toast.LENGTH_SHORT).show();
		
					}else
						if(dropAddress.equals("")){
							
							Toast.makeText(getBaseContext(), "Please fill the Drop Address", Toast.LENGTH_SHORT).show();
			
						}else 
							if(getdroppostcode.equals("")){
								
								Toast.makeText(getBaseContext(), "Please fill the Drop PostCode", Toast.LENGTH_SHORT).show();
				
							}
							else if(cardCheckBox.isChecked()&&cashCheckBox.isChecked())
							{
								Toast.makeText(getBaseContext(), "Please select one of the payment mode", Toast.LENGTH_SHORT).show();
				
							}
							else if(!cardCheckBox.isChecked()&&!cashCheckBox.isChecked())
						    {
							 Toast.makeText(getBaseContext(), "Please select the payment mode", Toast.LENGTH_SHORT).show();
			
						    }
						else{
				
					new BookingSubmitTask().execute("Adapter");				
				}
				           }
			 else if(!cardCheckBox.isChecked()&&!cashCheckBox.isChecked())
			{
				Toast.makeText(getBaseContext(), "Please select the payment mode", Toast.LENGTH_SHORT).show();

			}
			else if(cardCheckBox.isChecked()&&cashCheckBox.isChecked())
			{
				Toast.makeText(getBaseContext(), "Please select one of the payment mode", Toast.LENGTH_SHORT).show();

			} else{
	
	            new BookingSubmitTask().execute("Adapter");				
		        }
		
		}
		});
       
}

//homepage method start.
public void homePage(View v){
	// Clearing the flag before going home means the next booking screen opened in this process
	// does not prefill contact fields from the session.
	PARAMS.log_state=false;
	Intent home=new Intent(this,Rbhome.class);
	startActivity(home);	
}
//end here

//to check email format.
public void checkemail(String email){
	
	Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
	Matcher matcher = pattern.matcher(email);
	emailcheck = matcher.matches();
	
}

//end here

///to check phone format.
public void phoneval(String pno){
	// Exactly ten digits and nothing else: "0712345678" matches, "071 2345678" and "071234567" do
	// not.
	Pattern pattern = Pattern.compile("\\d{10}");
	Matcher matcher = pattern.matcher(pno);
	phonecheck = matcher.matches();
	
}

//end here

//fill the number of hours spinner here. 
public void Hour(){
	 
 // Builds "Select" followed by "0" to "23", 25 items in all; the listener stores the selected
 // text, and the submit check rejects "Select" by reading the spinner directly.
 spinner1 = (Spinner) findViewById(R.id.spin1);
 
    List<String> hr = new ArrayList<String>();
    hr.add("Select");
    for(int h=0;h<24;h++)
    hr.add(Integer.toString(h));

     
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, hr);
    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 
    spinner1.setAdapter(dataAdapter);

     
    spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapter, View v,
                int i, long lng) {
 
         // Reads the spinner's current item instead of using the position argument; both give the
         // same text here.
         selectedHour=String.valueOf(spinner1.getSelectedItem());
         
        }
 
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    });
}

//end here

//fill the number of mins spinner here.
public void Mins(){
	 
	 // Same scheme as the hour spinner: "Select" then "0" to "59", 61 items.
	 spinner2 = (Spinner) findViewById(R.id.l4spin1);
	 
	    List<String> mins = new ArrayList<String>();
	    mins.add("Select");
	    for(int m=0;m<60;m++)
	    mins.add(Integer.toString(m));

	     
	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, mins);
	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 
	    spinner2.setAdapter(dataAdapter);
	 
	    spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> adapter, View v,
	                int i, long lng) {
	 
	         selectedMinutes=String.valueOf(spinner2.getSelectedItem());
	         
	        }
	 
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });
	}

//end here  

//fill the number of passengers spinner here.
public void NOPS(){
	 
	 spinner3 = (Spinner) findViewById(R.id.l5spin1);
	 
	 List<String> pass = new ArrayList<String>();
	 pass.add("Select");
	 
	    // The passenger count starts at 1, so a passengers extra of "4" gives Select, 1, 2, 3, 4,
	    // and "0" gives only Select, which can never pass the check.
	    for(int p=1;p<=Integer.valueOf(passengers);p++)
	    pass.add(Integer.toString(p));

	     
	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, pass);
	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 
	    spinner3.setAdapter(dataAdapter);
	 
	    spinner3.setOnItemSelectedListener(new OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> adapter, View v,
	                int i, long lng) {
	 
	         selectedPassengers=String.valueOf(spinner3.getSelectedItem());
	         
	        }
	 
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });
	}

//end here 

//fill the number of suitcases spinner here.
public void NOSC(){
	 
	 // Unlike passengers, suitcase counts start at 0, so a suitcases extra of "2" gives Select, 0,
	 // 1, 2.
	 NOSC = (Spinner) findViewById(R.id.suitcasespin);
	 
	 List<String> pass = new ArrayList<String>();
	 pass.add("Select");
	 
	    // The bound is parsed again on every pass of the loop; a value that is not an integer
	    // throws here and stops onCreate.
	    for(int p=0;p<=Integer.valueOf(suitcases);p++)
	    pass.add(Integer.toString(p));

	     
	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, pass);
	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 
	    NOSC.setAdapter(dataAdapter);
	 
	    NOSC.setOnItemSelectedListener(new OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> adapter, View v,
	                int i, long lng) {
	 
	         selectedSuitcases=String.valueOf(NOSC.getSelectedItem());
	         
	        }
	 
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });
	}

//end here

//fill the number of Handbags spinner here.
public void NOHB(){
	 
	 // Handbag counts run from 0 to the handbags extra, after "Select".
	 NOHB = (Spinner) findViewById(R.id.hangbagspin);
	 
	 List<String> pass = new ArrayList<String>();
	 pass.add("Select");
	 
	    for(int p=0;p<=Integer.valueOf(handbags);p++)
	    pass.add(Integer.toString(p));

	     
	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, pass);
	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 
	    NOHB.setAdapter(dataAdapter);
	 
	    NOHB.setOnItemSelectedListener(new OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> adapter, View v,
	                int i, long lng) {
	 
	         selectedHandbags=String.valueOf(NOHB.getSelectedItem());
	         
	        }
	 
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });
	}

//end here

//fill the childseat number added spinner fill here.

public void NOCS(){
	 
	 // Child-seat counts run from 0 to the childseats extra, after "Select".
	 NOCS = (Spinner) findViewById(R.id.childseatspin);
	 
	 List<String> pass = new ArrayList<String>();
	 pass.add("Select");
	 
	    for(int p=0;p<=Integer.valueOf(childseats);p++)
	    pass.add(Integer.toString(p));

	     
	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, pass);
	    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 
	    NOCS.setAdapter(dataAdapter);
	 
	    NOCS.setOnItemSelectedListener(new OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> adapter, View v,
	                int i, long lng) {
	 
	         selectedChildSeats=String.valueOf(NOCS.getSelectedItem());
	         
	        }
	 
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });
	}

//end here

//To remove duplicate entries from the list.method starts here
public static void removeDuplicatesInAnyOrder(ArrayList dtt)
{
 // Copying through a HashSet drops repeats but loses order, so [b, a, b] becomes a two-item list
 // in hash order.
 HashSet h = new HashSet(dtt);
 dtt.clear();
 dtt.addAll(h);
}
//method ends here

//To remove duplicate entries and sort the list.method starts here
public static void removeDuplicatesSorted(ArrayList dtt)
{
 // Copying through a TreeSet drops repeats and sorts by natural order, so [b, a, b] becomes [a,
 // b]; elements must be mutually comparable and non-null or the TreeSet constructor throws.
 TreeSet ht = new TreeSet(dtt);
 dtt.clear();
 dtt.addAll(ht);
}
//method ends here


public void Pickdate(){

	 // Get Current Date
	 Calendar c = Calendar.getInstance();
	 // Seeds the picker with today so the dialog first opens on the current date; the month stays
	 // zero-based as Calendar returns it.
	 year = c.get(Calendar.YEAR);
	 month = c.get(Calendar.MONTH);
	 day = c.get(Calendar.DAY_OF_MONTH);
	

}

//date picker dailog
public void Pickupdate(){
	
	datePickerImage=(ImageView)findViewById(R.id.iv1);
    
    datePickerImage.setOnClickListener(new OnClickListener() {
         public void onClick(View v) {
              // showDialog builds the dialog through onCreateDialog on first use and reuses it on
              // later taps, so the date passed in year, month and day takes effect only the first
              // time.
              showDialog(BKDET_DIALOG_ID);
              
         }
    });	
}


@Override
protected Dialog onCreateDialog(int id) {
     // Only BKDET_DIALOG_ID produces a dialog; any other id returns null.
     switch (id) {
     case BKDET_DIALOG_ID:
          return new DatePickerDialog(this, datePickerListener, year, month,day);
     }
     return null;
}
/**
 * Runs on the UI thread when the user confirms a date, and either refuses it or writes it into
 * pickupDateText for the submit handler to read.
 */
private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

     // when dialog box is closed, below method will be called.
     public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
         // The picked values replace year, month and day even when the date is refused, so they no
         // longer match what the text field shows.
         year = selectedYear;
         month = selectedMonth;
         day = selectedDay;
         
         // Compares year first, then month, then day; picking an earlier month of the current year
         // is refused, while today itself is accepted.
         if(year<currentYear||(year==currentYear&&(month<currentMonth||(month==currentMonth&&day<currentDay)))){
             
        	 Toast.makeText(getBaseContext(), "Previous date is not allowed", Toast.LENGTH_SHORT).show();
        	 // A refused date is recorded but pickupDateText keeps its old value, so an earlier
        	 // valid date or the empty text remains what gets submitted.
        	 refusedDate=new StringBuilder().append(year)
                                 .append("-").append((month + 1)).append("-")
                                 .append(day)
                                 .append(" ");
         } else
         {
         
         // Show selected date
         pickupDateText.setText(new StringBuilder().append(year)
                         .append("-").append((month + 1)).append("-")
                         .append(day)
                         .append(" "));
         }
         
         
     }
};

//end here
	
	
	public String[] explode(String stoo){
		
		// Splits the string into one-character strings, one per char, so "abc" gives ["a", "b",
		// "c"] and an empty string gives an empty array.
		String[] arr=new String[stoo.length()];
		for(int k=0;k<stoo.length();k++)
			arr[k]=String.valueOf(stoo.charAt(k));
		
		return arr;
		
	
	}
	
	/**
	 * Sends a GET with user agent "android", reads the body as ISO-8859-1 into the shared jsone
	 * with a newline after each line, and parses that into the shared jObj. Every exception is
	 * swallowed, so a failed parse leaves jObj as it was and the caller may get the object from an
	 * earlier call or null.
	 */
	public JSONObject  getJson(String url){
    	try {
		
    		
    		DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.useragent", "android");
			// Creating HTTP GET  request
			HttpGet request = new HttpGet();
			request.setHeader(HTTP.CONTENT_TYPE, "text/plain; charset=utf-8");
					
			try {
				request.setURI(new URI(url));
			} catch (URISyntaxException e) {
			}
			// Getting response 
			HttpResponse httpResponse = httpClient.execute(request);
			HttpEntity httpEntity = httpResponse.getEntity();
            // Getting the response into InputStream
            responseStream = httpEntity.getContent();
		} catch (UnsupportedEncodingException e) {
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
    	try {

            // ISO-8859-1 turns each byte into exactly one char, so multi-byte text is not decoded
            // as UTF-8 here.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            responseStream.close();
            jsone = sb.toString();
		} catch (Exception e) {
    	}
    	try {
            jObj = new JSONObject(jsone);
        } catch (JSONException e) {
        }
    	// return JSON object
        return jObj;
    }
	


/**
 * Expects a JSON object holding parallel arrays "id" and "name", e.g.
 * {"id":["1","2"],"name":["A","B"]}; only the names fill the spinner, and ids are collected and
 * logged.
 */
public void setCountryList(String countrylist){
	
	JSONObject countryList=null;
	
	try{
		// Bad or empty input becomes an empty object, so both array lookups below throw, are
		// logged, and the spinner ends up empty with countryfromSelected still null.
		countryList=new JSONObject(countrylist);
	}catch(JSONException e1){
		Log.e("json list object", e1.toString());
		// empty object so the lookups below fail with a logged JSONException
		countryList=new JSONObject();
	}
	
	JSONArray idArray=new JSONArray();
	JSONArray nameArray=new JSONArray();
	
	List<String> ids= new ArrayList<String>();
	List<String> names=new ArrayList<String>();
	
	try{
		idArray=countryList.getJSONArray("id");
		for(int i=0;i<idArray.length();i++)
		{ids.add(idArray.getString(i));
		Log.d("country id : ", idArray.getString(i));}
	}catch(JSONException e1){
		Log.e("json id", e1.toString());
	}
	
	try{
		nameArray=countryList.getJSONArray("name");
		for(int i=0;i<nameArray.length();i++)
		{names.add(nameArray.getString(i));
		Log.d("country name : ", nameArray.getString(i));
		}
	}catch(JSONException e){
		Log.e("json e", e.toString());
	}
	
	Log.d("hello this :", names.toString());
	
	   ArrayAdapter<String> data2Adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, names);
	   data2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 
	    // Replaces the "loading....." placeholder and its do-nothing listener installed by
	    // CountryList.onPreExecute.
	    countryfrom.setAdapter(data2Adapter);

	     
	    countryfrom.setOnItemSelectedListener(new OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> adapter, View v,
	                int i, long lng) {
	 
	         // Stores the name text, not the matching id, so the country part in the booking is
	         // the displayed name.
	         countryfromSelected=String.valueOf(countryfrom.getSelectedItem());
	         
	        }
	 
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });	
}

/**
 * Posts an empty multipart form in the background and hands the reply to setCountryList on the UI
 * thread. The reply travels through the shared jsone field, not the returned string, which is
 * always empty.
 */
private class CountryList extends AsyncTask<String,Void,String>{

	@Override
	protected String doInBackground(String... params) {
		
		try {
			String url="http://minicab.example/mobapp/countries_list.php";
			 HttpClient httpClient = new DefaultHttpClient();
			   HttpPost httppost = new HttpPost(url);
	            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	            
	            httppost.setEntity(reqEntity);
	            
	            
	            HttpResponse httpResponse = httpClient.execute(httppost);
	               HttpEntity httpEntity = httpResponse.getEntity();
	               Log.d("", "Uploading "
				+ "Response : "
				+ httpResponse.getStatusLine());
	               // The body is read with UTF-8 here, unlike getJson, and its lines are joined
	               // with no separator.
	               uploadStream = httpEntity.getContent();

	        	try {
	        		
	        		

	        	        BufferedReader reader = new BufferedReader(new InputStreamReader(
	        	                uploadStream, "UTF-8"));
	        	        
	        	       
	        	        responseBuilder = new StringBuilder();
       	              
	       
     	      	        
     	                        
     	        while (true) {
     	          
     	         String sResponse = reader.readLine();
     	         if (sResponse == null)
     	          break;
     	         responseBuilder.append(sResponse);
     	        }
     	       
     	     // Written only after the whole body has been read; any exception skips this, leaving
     	     // jsone with whatever it held before, and setCountryList then logs the parse failure.
     	     jsone=	responseBuilder.toString();

     	     Log.d("countries list : ", jsone);
			} catch (Exception e) {
	    	}
		}
		
     	
		 catch (Exception e) {}

		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		
		// Runs on the UI thread, which setCountryList needs because it replaces the spinner's
		// adapter and listener.
		setCountryList(jsone);
		
	}
	@Override
	protected void onPreExecute() {

		
		 // Shows a single placeholder entry with a listener that ignores selections, so
		 // countryfromSelected cannot pick up the placeholder text.
		 String cl[] = {"loading....."};
	   ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Bookingdetails.this, R.layout.spinner_item, cl);
	   dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 
	    countryfrom.setAdapter(dataAdapter);

	     
	    countryfrom.setOnItemSelectedListener(new OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> adapter, View v,
	                int i, long lng) {
	 
	       
	        }
	 
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	    });
		
		
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		
	}
	
}

//submit the booking details to the server here.
private class BookingSubmitTask extends AsyncTask<String, Void, String>
{

	/**
	 * Clears jsone and referenceNumber first, so any failure below leaves referenceNumber null and
	 * onPostExecute reports it as a connection problem.
	 */
	@Override
	protected String doInBackground(String... params) {
		jsone = "";
		referenceNumber = null;
		// Card gives status "4" and cash gives "1"; the submit check has already ensured exactly
		// one box is checked.
		if(cardCheckBox.isChecked()){
			
			bookingStatus="4";
			
		}else if(cashCheckBox.isChecked()){
			
			bookingStatus="1";
			
		}
		
		Log.d("booking posted data : ", bookurl);
		Log.v("get post door no : ", String.valueOf(getpickdoorno != null));
		Log.v("get post code : ", String.valueOf(getpickpostcode != null));
		
		try {
			HttpClient httpClient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(bookurl);
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // Parts without a charset argument use StringBody's default charset; names and
            // addresses pass UTF-8 explicitly.
            reqEntity.addPart(fromPart, new StringBody(dfro));
            reqEntity.addPart(toPart, new StringBody(dtoo));
            reqEntity.addPart(routePart, new StringBody(dname));
            // Spaces in the car type become underscores, so "Executive Car" is sent as
            // "Executive_Car".
            reqEntity.addPart(carTypePart, new StringBody(dcartype.replaceAll(" ","_")));
            // Drop fields are grouped in a try, so if building one part throws, the rest of that
            // group is skipped and the request is still sent without them.
            try{
            	reqEntity.addPart(dropAddressPart, new StringBody(dropAddress, Charset.forName("UTF-8")));
                reqEntity.addPart(dropdoorno, new StringBody(getdropdoorno));
                reqEntity.addPart(droppostcode, new StringBody(getdroppostcode));
                }catch(Exception e){
                	
                }

            reqEntity.addPart(trainno, new StringBody(gettrainnumber));
            // Pickup fields get the same treatment: a failure skips the rest of this group only.
            try{
               reqEntity.addPart(pickAddressPart, new StringBody(pickAddress, Charset.forName("UTF-8")));
               reqEntity.addPart(pickdoorno, new StringBody(getpickdoorno));
               reqEntity.addPart(pickpostcode, new StringBody(getpickpostcode));
                }catch(Exception e){
                }
            reqEntity.addPart(arrivalDatePart, new StringBody(arrivaldate));

            reqEntity.addPart(hourPart, new StringBody(selectedHour));
            reqEntity.addPart(minutesPart, new StringBody(selectedMinutes));

            // Replaces the pound sign with a space rather than removing it, so "£25" is posted as
            // " 25".
            reqEntity.addPart(pricePart, new StringBody(fare.replaceAll(poundSign, " ")));
            reqEntity.addPart(passengersPart, new StringBody(selectedPassengers));
            reqEntity.addPart(suitcasesPart, new StringBody(selectedSuitcases));
            reqEntity.addPart(handbagsPart, new StringBody(selectedHandbags));
            reqEntity.addPart(childSeatsPart, new StringBody(selectedChildSeats));
            // If building either part throws, for example when no country was ever selected and
            // countryfromSelected is null, the rest of this group is skipped and the booking goes
            // out without it.
            try{
            reqEntity.addPart(flightNumberPart, new StringBody(fillflightnumber));
            reqEntity.addPart(countryPart, new StringBody(countryfromSelected));
            
            }catch(Exception e){
            	
            }
            reqEntity.addPart(firstNamePart, new StringBody(firstName, Charset.forName("UTF-8")));

            reqEntity.addPart(lastNamePart, new StringBody(lastName, Charset.forName("UTF-8")));

            reqEntity.addPart(emailPart, new StringBody(email));

            reqEntity.addPart(mobilePart, new StringBody(mobile));
            reqEntity.addPart(telephonePart, new StringBody(telephone));
            reqEntity.addPart(commentsPart, new StringBody(comments));
            reqEntity.addPart(appPart, new StringBody(device));
            // bookingStatus is set only inside the payment branch at the top of this method.
            reqEntity.addPart(statusPart, new StringBody(bookingStatus));
          
            reqEntity.addPart("app", new StringBody(device));
            Log.v("app", device);

            
            httppost.setEntity(reqEntity);
            HttpResponse httpResponse = httpClient.execute(httppost);
               HttpEntity httpEntity = httpResponse.getEntity();
               Log.d("", "Uploading "
				+ "Response : "
				+ httpResponse.getStatusLine());
	               uploadStream = httpEntity.getContent();

	     	        	// Reads the reply as UTF-8 and joins its lines with no separator before
	     	        	// storing it in jsone.
	     	        	BufferedReader reader = new BufferedReader(new InputStreamReader(
	     	                uploadStream, "UTF-8"));
	     	        
	     	        
	     	       responseBuilder = new StringBuilder();
	    	              
	       
	      	      	        
	      	                        
	      	        while (true) {
	      	          
	      	         String sResponse = reader.readLine();
	      	         if (sResponse == null)
	      	          break;
	      	         responseBuilder.append(sResponse);
	      	        }
	      	        
	      	        jsone=	responseBuilder.toString();
		
		}catch(Exception e){
		// A failure anywhere in building, sending or reading leaves jsone as the empty string set
		// at the start, so the parse below fails and referenceNumber stays null.
		e.printStackTrace();	
		}
	
		// Expects {"response":[{"payment":...,"status":...,"refnumber":...}]}. Each element
		// overwrites the fields, so the last element wins; an element missing a key throws partway
		// and keeps whatever it had already assigned.
		try {
			jObj = new JSONObject(jsone);
			JSONArray responses = jObj.getJSONArray("response");
			for(int k=0;k<responses.length();k++){
	            try{
	                JSONObject d = responses.getJSONObject(k);
	                payment = d.getString("payment");
	                status = d.getString("status");
	                referenceNumber = d.getString("refnumber");
	               
	                output = payment + "\n" +status+ "\n" +referenceNumber+ "\n";
	                Log.v("BKd output : ", output);
			
		}catch (JSONException e) {
             
		}
		}
	   }catch (JSONException e) {
            
			}
		
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog from onPreExecute is dismissed before branching. A null reference number,
		// whether from a network error or a reply without one, gives the connection toast and no
		// navigation.
		progressDialog.dismiss();	
		if(referenceNumber == null){
			Toast.makeText(getBaseContext(), "Internet Connection is down, Please check the internet settings", Toast.LENGTH_SHORT).show();
		}else if(cashCheckBox.isChecked()){
	 	   
	 	   // For cash the flow continues to Thanku; both targets receive the reference and the
	 	   // fare with the pound sign removed, so "£25" becomes "25".
	 	   Intent i=new Intent(getBaseContext(),Thanku.class);
	 	  i.putExtra("orderreference", referenceNumber);
	 	  i.putExtra("mainamount", fare.replaceAll(poundSign, ""));
	        startActivityForResult(i, REQUEST_CODE);   
	    }else{
	    	
	    	// Any successful booking without the cash box checked, which after validation means
	    	// card, continues to Paymntpro with the same extras.
	    	Intent i=new Intent(getBaseContext(),Paymntpro.class);
	    	i.putExtra("orderreference", referenceNumber);
	    	i.putExtra("mainamount", fare.replaceAll(poundSign, ""));
	         startActivityForResult(i, REQUEST_CODE);  

	    }
		
	}
	
	/**
	 * Created in onPreExecute and dismissed in onPostExecute; both run on the UI thread.
	 */
	ProgressDialog progressDialog;
	@Override
	protected void onPreExecute() {
		// Shows an indeterminate dialog before the request starts, so the screen is covered while
		// the booking is sent.
		progressDialog = ProgressDialog.show(Bookingdetails.this, "", "Processing...", true);
		

	}

	@Override
	protected void onProgressUpdate(Void... values) {
		

	}
	
}



}
