/*
 * Builds the app's three-tab home screen and warns the user about connectivity. onCreate sets a
 * session flag to "1", offers to turn Wi-Fi on when it is off, and shows a toast when neither
 * Wi-Fi nor mobile data is available. It then adds the My Account, Book Now and Redbridge tabs,
 * and each tab hosts its own activity. Each tab's label string is also its tag and the key
 * createTabView uses to pick the icon. The dialog helpers either write the boolean "sta" into the
 * private MyPrefsFile preferences or open other screens.
 */
package app.Evsatia;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import app.helpers.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Rbhome extends TabActivity 
{
	/**
	 * Assigned in onCreate. The setup helpers and the Cancel handler in termsDialog dereference
	 * it, so they must only run after onCreate has found the host.
	 */
	private TabHost mTabHost;
	 private static final int REQUEST_CODE = 10;
     SessionManager sessionManager;
     /**
      * Name of the private preferences store that holds the boolean "sta" flag. termsDialog writes
      * the flag and onCreate reads it.
      */
     public static final String PREFS_NAME = "MyPrefsFile";
     WifiManager wifiManager;
     TabSpec spec;
      /**
       * Holds the "st" extra when the launching intent carries extras. It stays null when the
       * intent has none.
       */
      String stt;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.rbhome);
		 sessionManager=new SessionManager(Rbhome.this);
		 // Sets the flag that Redbridge.onBackPressed reads. With "1", that handler only logs, so
		 // pressing back does nothing there.
		 sessionManager.settestRedStatus("1");

		 SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	        // Defaults to false when termsDialog has never stored the flag.
	        boolean status = settings.getBoolean("sta", false);
		 wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// AlertDialog.show does not block, so onCreate carries on. This dialog and the toast from
		// checkNetworkState can both appear.
		if(!wifiManager.isWifiEnabled())
        {
      	  wifiDialog();
        }	
		Bundle extras = getIntent().getExtras();
		if(extras !=null)
		{
		  stt= extras.getString("st");
		}
		    
		checkNetworkState();

		// Initialize a TabHost
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
	     
		// Create an Intent to launch an Activity for each tab
		Intent bookIntent = new Intent().setClass(this, Booknow.class);
		Intent redbridgeIntent = new Intent().setClass(this, Redbridge.class);
		Intent accountIntent=new Intent().setClass(this, Myaccount.class);
		
		// Initialize a TabSpec for each tab and add it to the TabHost
		setupAccountTab(accountIntent, "My Account");
		setupBookTab(bookIntent, "Book Now");	
		setupRedbridgeTab(redbridgeIntent, "Redbridge");
	}
	
	
	/**
	 * The three setup methods share one body. Each inflates an indicator with createTabView, uses
	 * the label as the spec's tag, and makes the given activity intent the tab content.
	 */
	private void setupBookTab(final Intent intent,final String tag) 
	{
		View tabview = createTabView(mTabHost.getContext(), tag);
		TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview)
		 	.setContent(intent);
		 
		mTabHost.addTab(tabSpec);
	}

	private void setupRedbridgeTab(final Intent intent, final String tag) 
	{
	 	 
		View tabview = createTabView(mTabHost.getContext(), tag);
		TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview)
		 	.setContent(intent);
		 
		mTabHost.addTab(tabSpec);
	}
	
	private void setupAccountTab(final Intent intent, final String tag) 
	{
		View tabview = createTabView(mTabHost.getContext(), tag);
		TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(tabview)
		 	.setContent(intent);
		 
		mTabHost.addTab(tabSpec);
	}
	
	
	
	
	/**
	 * Inflates the indicator, sets the label and picks the icon by comparing references with ==.
	 * The checks match because callers pass the literals "Book Now" and "My Account", and
	 * identical literals are interned. Any other label, such as "Redbridge", gets the third icon.
	 */
	private static View createTabView(final Context context, final String text) 
	{
		 View view = LayoutInflater.from(context).inflate(R.layout.rbhome_bg,null);
		 TextView tv = (TextView) view.findViewById(R.id.rbhText);
		 tv.setText(text);
		 if(text=="Book Now")
		 {
		 ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(R.drawable.booknowt);

		 }
		 else if(text=="My Account")
			 
		 {
			 ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(R.drawable.myaccountt);

		 }
		 else
		 {
			 ((ImageView) view.findViewById(R.id.imageView1)).setImageResource(R.drawable.redbridget);
		 }
		 return view;
	}  
	
	
	/**
	 * Asks the user to accept terms. Accept stores "sta" as true and opens Booknow. Cancel stores
	 * false and switches the host's current tab.
	 */
	public void termsDialog()
	
	{

	       AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
           alertbox.setTitle("Terms and Conditions");
          WebView wv = new WebView(this);
 
          wv.getSettings().setJavaScriptEnabled(true);
          wv.setBackgroundColor(Color.TRANSPARENT);
          alertbox.setView(wv);

     alertbox.setPositiveButton("Accept", new DialogInterface.OnClickListener() 
         { 
             public void onClick(DialogInterface arg0, int arg1) 
             {

            	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("sta", true);
        		// commit writes synchronously, so the flag is on disk before Booknow starts.
        		editor.commit();
            	   Intent i = new Intent(getBaseContext(),Booknow.class);
      			    startActivity(i);
             }
         });
         alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
         { 
             public void onClick(DialogInterface arg0, int arg1) 
             {
                 
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                 SharedPreferences.Editor editor = settings.edit();
                 editor.putBoolean("sta", false);
         		 editor.commit();
            	  mTabHost.setCurrentTab(3);
             }
         });
      alertbox.show();

	
}
	
	 
	/**
	 * Only mobile is checked for null. Example: with mobile info null and Wi-Fi unavailable the
	 * toast shows, while with mobile null and Wi-Fi available it does not.
	 */
	public void checkNetworkState() 
	
 	{
 			  
 		   ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
 			    NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
 			    NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
 			   // Warn when neither wifi nor mobile network is available.
 			    if (((mobile != null && mobile.isAvailable()) || wifi.isAvailable())==false) 
                  {

                      Toast.makeText(Rbhome.this, "No Internet Connection ", Toast.LENGTH_LONG).show();
                    }	
 	}
	
	
	/**
	 * Connect Wifi asks WifiManager to enable Wi-Fi and shows the toast at once, without waiting
	 * for the radio to come up. Cancel only closes the dialog.
	 */
	public void wifiDialog()
	{

 	       AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
         alertbox.setTitle("Need Internet connection to use this App");
          alertbox.setMessage("Please Switch on the Wifi/Mobile Internet");
          alertbox.setPositiveButton("Connect Wifi", new DialogInterface.OnClickListener() 
       { 
           public void onClick(DialogInterface dialog, int which) 
           {

           	 wifiManager.setWifiEnabled(true);
               Toast.makeText(getBaseContext(), "Wifi is enabled", Toast.LENGTH_SHORT).show(); 
           }
       });
       alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
       { 
           public void onClick(DialogInterface dialog, int which) 
           {
        	   dialog.cancel();
           }
       });
    alertbox.show();
	}
	
	/**
	 * Connect opens the system location settings screen. Cancel only closes the dialog.
	 */
	public void locationDialog()
	{

 	       AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
         alertbox.setTitle("Location Service is not Connected");
          alertbox.setMessage("Please Switch on the Location Service");
          alertbox.setPositiveButton("Connect", new DialogInterface.OnClickListener() 
       { 
           public void onClick(DialogInterface dialog, int which) 
           {

           	 Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
                startActivity(intent); 
           }
       });
       alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
       { 
           public void onClick(DialogInterface dialog, int which) 
           {
        	   dialog.cancel();
           }
       });
    alertbox.show();
	}
	
	
	
	
	/**
	 * Copies a raw resource into memory one byte at a time, then decodes it with the platform
	 * default charset. On an IOException it returns the bytes read so far, so a failed read yields
	 * a partial or empty string.
	 */
	private String readTextFromResource(int resourceID) 
    { 
        InputStream raw = getResources().openRawResource(resourceID); 
        ByteArrayOutputStream stream = new ByteArrayOutputStream(); 
        int i; 
        try 
        { 
            i = raw.read(); 
            while (i != -1) 
            { 
                stream.write(i); 
                i = raw.read(); 
            } 
            raw.close(); 
        } 
        catch (IOException e) 
        { 
        } 
        return stream.toString(); 
    }


	/**
	 * The first message shows when mobile is CONNECTED or Wi-Fi is CONNECTING. The second shows
	 * when either one is DISCONNECTED. Any other combination shows nothing.
	 */
	public void isNetworkOnline() {
	    // The conditions are tested left to right. For example, a CONNECTED mobile state shows the
	    // first message even when Wi-Fi is DISCONNECTED.
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED||
                cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING) {
                Toast.makeText(getApplicationContext(), "Network is Connected", Toast.LENGTH_SHORT).show();
    } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED 
    		||
                        cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()
                        == NetworkInfo.State.DISCONNECTED) {
                Toast.makeText(getApplicationContext(), "Network is Not Connected Please Check", Toast.LENGTH_SHORT).show();
    }    
	}
}
