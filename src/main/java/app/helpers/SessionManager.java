/*
 * Keeps login state and user profile fields in one private SharedPreferences file that outlives
 * the process. The constructor opens the file and creates a single editor that every setter
 * reuses. Each setter writes one key and commits immediately, so the value is on disk before the
 * call returns. Getters return null, or false for the login flag, when a key was never written or
 * was cleared by logoutUser.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {

	SharedPreferences pref;  
	SharedPreferences.Editor editor; 
	Context context;

	/**
	 * MODE_PRIVATE limits the file to this app's user id.
	 */
	int PRIVATE_MODE = Context.MODE_PRIVATE;  

	/**
	 * Used as the preferences file name. Changing it opens a different, empty file, and values
	 * saved under the old name are no longer read.
	 */
	private static final String PREF_NAME = "RedBridge";  

	// All Shared Preferences Keys
	private static final String IS_LOGIN = "IsLoggedIn";  


	private static final String TESTREDBIDGE_STATUS = "testRedbidge_status";
	private static final String CHECK = "check";
	private static final String GUESTEMAIL = "GUESTEMAIL";
	private static final String FIRST_NAME = "first_name";
	private static final String LAST_NAME = "last_name";
	private static final String MOBILE_NO = "Mobile_no";
	private static final String TELE_NO = "Tele_no";

	private static final String ADDRESS = "address";
	private static final String PASSWORD = "Password";


	private static final String FNAME = "fname";
	private static final String LNAME = "lname";

	/**
	 * The context must be non-null. The editor is created once here and shared by all setters, so
	 * each commit writes every change made through it since the last commit.
	 */
	public SessionManager(Context context) {  
		this.context = context;  
		pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);  
		editor = pref.edit();  
	}


	// Save to Preference
	public void LoggedIn() {
		editor.putBoolean(IS_LOGIN, true);
		editor.commit();  
	}

	/**
	 * Returns false until LoggedIn has committed the flag, and again after logoutUser.
	 */
	public Boolean IsLogin() {  
		return pref.getBoolean(IS_LOGIN, false);
	}


	//Logout the user
	public void logoutUser() {

		// Removes every key in the file, not just the login flag. Names, numbers, address, guest
		// email, status strings and password all read back as null afterwards.
		editor.clear();
		editor.commit();

	}


	public void settestRedStatus(String testRedStatus){
		Log.e("testRedStatus in session is :",""+"testRedStatus in session is :"+testRedStatus);
		editor.putString(TESTREDBIDGE_STATUS, testRedStatus);
		editor.commit();
	}
	public String  gettestRedStatus() {  

		// Each getter reads only its own key and falls back to null when that key is absent.
		// Renaming a key constant orphans the value stored under the old key.
		return pref.getString(TESTREDBIDGE_STATUS, null);
	}
	public void setCheckLoginStatus(String check){
		Log.e("check in session is :",""+"check in session is :"+check);
		editor.putString(CHECK, check);
		editor.commit();
	}

	public String getCheckLoginStatus() {  
		return pref.getString(CHECK, null);
	}



	public String getGuestEmail() {  
		return pref.getString(GUESTEMAIL, null);
	}
	public void setGuestEmail(String guest_email){
		Log.e("GUESTEMAIL in session is :","GUESTEMAIL in session is updated");
		editor.putString(GUESTEMAIL, guest_email);
		editor.commit();
	}




	public void setFirstName(String FirstName){
		Log.e("FirstName in session is :","FirstName in session is updated");
		editor.putString(FIRST_NAME, FirstName);
		editor.commit();
	}
	public String  getFirstName() {  

		return pref.getString(FIRST_NAME, null);
	}

	public void setLastName(String LastName){
		Log.e("LastName in session is :","LastName in session is updated");
		editor.putString(LAST_NAME, LastName);
		editor.commit();
	}
	public String getLastName() {  
		return pref.getString(LAST_NAME, null);
	}

	public void setMobNo(String MobNo){
		Log.e("MobNo in session is :","MobNo in session is updated");
		editor.putString(MOBILE_NO, MobNo);
		editor.commit();
	}
	public String getMobNo() {  
		return pref.getString(MOBILE_NO, null);
	}

	public void setTelNo(String TelNo){
		Log.e("TelNo in session is :","TelNo in session is updated");
		editor.putString(TELE_NO, TelNo);
		editor.commit();
	}
	public String getTelNo() {  
		return pref.getString(TELE_NO, null);
	}

	public void setAddress(String address){
		Log.e("address in session is :","address in session is updated");
		editor.putString(ADDRESS, address);
		editor.commit();
	}
	public String getAddress() {  
		return pref.getString(ADDRESS, null);
	}
	public void setPassword(String Password){
		Log.e("Password in session is :","Password in session is updated");
		editor.putString(PASSWORD, Password);
		editor.commit();
	}
	public String getPassword() {  
		return pref.getString(PASSWORD, null);
	}








}
