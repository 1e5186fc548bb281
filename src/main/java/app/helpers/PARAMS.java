/*
 * Holds the app's shared constants and process-wide mutable state as static members of one class,
 * so any screen or helper can read or change them without passing objects around. The nested
 * interfaces group fixed values: home-screen texts, vehicle image locations, screen and icon
 * sizes, and dialog messages. Being interface fields, those are implicitly public, static and
 * final. The plain static fields are not final. Whatever one caller writes, every other caller in
 * the same process sees until it is overwritten or the process ends.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class PARAMS {

	/**
	 * Headings and Explanations are parallel arrays of six entries each, so index i of one
	 * describes index i of the other; adding an item means adding to both at the same position.
	 * The array references are final, but their elements can still be reassigned.
	 */
	public interface Homelist{
		String Headings[]={"Save All Contacts","Recieve All Contacts","Share Single Contact","Recieve Single Contact","MyContact","Add Contact"};
		String 	Explanations[]={"All your Contacts will be saved to the Cloud Storage and you can access these contacts from anywhere to anyphone with your login credentials"
				,"All your Contacts will be updated to your phone book from the Cloud Storage"
				,"You can Share your desired contact with QRcode or By doing Bumping"
				,"You can Receive your desired contact with QRcode or By doing Bumping"
				,"Your Specific you can share or recieve with QRcode or By doing Bumping"
				,"You can Add an Contact From here"};

	}

	/**
	 * One fixed image location per vehicle category, held as compile-time string constants.
	 */
	public interface OurCarsImages{

		String Sixseater="http://cabservice.example/images/appimages/MPV.jpg";
		String Sevenseater="http://cabservice.example/images/appimages/MPV_plus.jpg";
		String Eightseater="http://cabservice.example/images/appimages/8_seater.jpg";
		String Executivecar="http://cabservice.example/images/appimages/executive.jpg";
		String ExecutiveMPV="http://cabservice.example/images/appimages/executive_mpv.jpg";
		String Saloon="http://cabservice.example/images/appimages/saloon.jpg";
		String Estate="http://cabservice.example/images/appimages/estate.jpg";

	}
	/**
	 * Width and height pairs per density bucket; xdpi and xxdpi share the 1280 height and differ
	 * only in width (720 against 800). The M pair is an alternate 240x400 ldpi size.
	 */
	public interface ScreenResolution{
		int ldpiWidth=240;
		int ldpiHeight=320;
		int mdpiWidth=320;
		int mdpiHeight=480;
		int hdpiWidth=480;
		int hdpiHeight=800;
		int xdpiWidth=720;
		int xdpiHeight=1280;
		int xxdpiWidth=800;
		int xxdpiHeight=1280;
		//alternate dimens
		int ldpiWidthM=240;
		int ldpiHeightM=400;

	} 
	/**
	 * Square icon sizes following the density scale relative to the 48 px mdpi baseline: 48 x 0.75
	 * = 36 (ldpi), x 1.5 = 72 (hdpi), x 2 = 96 (xhdpi).
	 */
	public interface IconDimen {
		int ldpiWidth=36;
		int ldpiHeight=36;
		int mdpiWidth=48;
		int mdpiHeight=48;
		int hdpiWidth=72;
		int hdpiHeight=72;
		int xhdpiWidth=96;
		int xhdpiHeight=96;
	}
	
	/**
	 * Sets the window's soft input state to hidden, so the keyboard is not shown when the window
	 * comes into focus; it needs the Window of the screen in question.
	 */
	@SuppressLint("NewApi")
	static public void HideKeyboard(Window window)
	{
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	/**
	 * Every value is the constant 0, and as interface fields they are final, so they cannot be
	 * filled in at runtime.
	 */
	public interface UI_SETTINGS
	{
		int tenPercent = 0;
		int twentyPercent = 0;
		int thirtyPercent = 0;
		int fortyPercent = 0;
		int fiftyPercent = 0;
		int sixtyPercent = 0;
		int seventyPercent = 0;
		int eightyPercent = 0;
		int ninetyPercent = 0;
	}
	public interface WebApi {
		String localroot = "";
		String testingroot="";
		String productionroot="";
	}
	public static String AppName = "";
	//EMAILCHECK
	public static String EMAILCHECK =
			"[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

	/**
	 * Stays null until some caller assigns a byte array.
	 */
	public static byte[] PhotoByte;
	//label
	public static String label_firstname = "FIRST NAME : ";

	//fixed char
	public static String separator="/";
	public static String comma=",";
	/**
	 * Two space characters, not one.
	 */
	public static String space="  ";
	public static String left_paranthesis="(";
	public static String right_paranthesis=")";
	public static String equals="=";
	public static String singlequote="'";
	public static String doublequote="\"";
	public static String backslash="\\";
	public static String forwardslash="/";
	public static String denotes=":";
	public static String astrick="*";


	//toast msgs
	public static String NOCON_TITLE="No Internet Connection";
	public static String NOCON_MSG="You don't have internet connection.";

	//Login and Registration
	public static String LOGINEMAIL = "";
	public static String FIRSTNAME = "";
	public static String LASTNAME = "";
	public static String EMAIL = "";
	public static String REGID = "";
	public static String USERNAME = "";
	public static String PASSWORD = "";
	public static String CONFIRMPASSWORD = "";
	//Create Contacts
	public static String CONTACT= "";
	public static String OFC_PHONE= "";
	public static String OFC_WEBSITE= "";
	public static String OFC_ADDRESS= "";
	public static String COMPANY= "";
	public static String DESIGNATION= "";

	public static String FB_ID = "" ;
	public static String FB_ACCESS_TOKEN = "" ;
	public static String FB_JSON = "" ;

	//App Info
	public static String PLATFORM = "PA111";
	/**
	 * Built once when the class is first loaded, by joining the parts with no separators. For
	 * example, manufacturer "Acme", model "X1" and release "9" give "AcmeX1(android)9".
	 */
	public static String DEVICE = Build.MANUFACTURER+Build.MODEL+"(android)"+Build.VERSION.RELEASE;
	/**
	 * Build.ID identifies the system build, so devices running the same build report the same
	 * value.
	 */
	public static String DEVICEID = Build.ID;

	//ARRAY LIST
	public static ArrayList<String> ContactName = new ArrayList<String>();


	/**
	 * One builder shared by all callers; its contents accumulate unless a caller resets its length
	 * before reuse.
	 */
	public static StringBuilder sb = new StringBuilder();

	public static Map<String,String> AddVCardContactDetails = new HashMap<String, String>();
	public static Map<String,String> ReUseM = new HashMap<String, String>();
	/**
	 * ReUseA uses the raw Map type, so its entries are unchecked. The Pattern just below captures
	 * the text between square brackets: "[abc]" yields group 1 "abc", while "[]" does not match
	 * because at least one character is required.
	 */
	public static ArrayList<Map> ReUseA = new ArrayList<Map>();

	//pattern matching text in square brackets
	public static Pattern pattern = Pattern.compile("\\[([^\\]]+)]");
	// flag for checking Internet Connection
	public static boolean isInternetPresent = false;

	//Icon Width Height
	public static int HomeDescIconWidth =0;
	/**
	 * All icon sizes start at 0 and keep that value until some caller assigns them.
	 */
	public static int HomeDescIconHeight =0;
	public static int BackIconWidth =0;
	public static int BackIconHeight =0;

	public static boolean log_state = false;

	//API TOKENS
	public static String TF_APP_TOKEN = "YOUR_TF_APP_TOKEN";
	public static String PUSH_ID = "YOUR_PUSH_SENDER_ID";


	public static int backButtonCount = 0;

	/**
	 * Fixed user-facing message texts.
	 */
	public interface Msgs{
		String SaveZero ="Ahh.., Please add a Contact to Phone";
		String ReceiveZero ="Ahh.., Save Contacts to Cloud before Update.";
		String ReceiveBefore ="Contacts on Cloud, Update ?";
		String SaveBefore ="Contacts found, Save ?";
		String bumperror ="Connection Problem";
		String goback ="Press one more time to go back";
		String stopSaveContactsProcess ="This will stop saving contacts to cloud.";
		String stopSaveContactsTitle ="Do you want to Exit";
		String stopUpdateContactsProcess ="This will stop updating contacts to phone.";
		String stopUpdateContactsTitle ="Do you want to Exit";
		String NetError ="Connection Problem. Please try again.";
		String SaveCloudSuccess ="New Contacts Saved. Duplicates ignored.";
		String SaveCloudZero ="Wow.., All Contacts are up to date.";
		String SaveError ="Connection Problem. Please try again.";
		String PressAgainToExit ="Press again to exit";
		String AfterUpdatetoPhoneBook ="All Contacts are updated to Phone.";
	}
	/**
	 * Shared lists that keep their entries for the whole process until a caller clears them.
	 */
	public static  ArrayList<String> userEmail = new ArrayList<String>();
	public static  ArrayList<String> webResponse = new ArrayList<String>();

	/**
	 * Shared counters and flags that start at 0 or false; nothing in this class changes them.
	 */
	public static int counter=0;
	public static boolean processstate =false;
	public static boolean CheckState =false;
}
