/*
 * Base for the screen tests. CabOffice starts once per class, and before each test it is reset and
 * PARAMS.log_state cleared, so no account state or login flag carries over. Tests open real
 * activities through Robolectric and act on them through these helpers, waiting with await, which
 * turns the main looper while AsyncTask work runs on its own threads. started and follow consume
 * the next started intent, toastAfter and dialog watch what the app shows, and offline, loggedInAs
 * and userHome set the connection and login state the app reads.
 */
package app.Evsatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.helpers.PARAMS;
import app.helpers.SessionManager;
import cab.CabOffice;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app's screens under Robolectric against the cab office stand-in. The JDK's own TLS
 * serves the stand-in's https, so Robolectric does not put Conscrypt in front of it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {
	/**
	 * The toast text the app shows when a request to the office fails; tests compare against it
	 * exactly.
	 */
	static final String CONNECTION_DOWN = "Internet Connection is down, Please check the internet settings";

	@BeforeClass
	public static void startCabOffice() throws Exception {
		CabOffice.start();
	}

	@Before
	public void freshState() throws Exception {
		CabOffice.reset();
		PARAMS.log_state = false;
	}

	/** Runs the main looper, while AsyncTask work goes on on its own threads, until done holds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms give about ten seconds before failing; the looper turns before each
		// check so posted results such as onPostExecute have run.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent of the next screen started, once one has been. */
	static Intent started() throws InterruptedException {
		// Peeks so the wait consumes nothing; the get then removes the intent, so the next call
		// waits for a newer screen.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the next screen started, as the system would, and checks which it is. */
	static <T extends Activity> T follow(Class<T> expected) throws InterruptedException {
		Intent next = started();
		org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
		// Opens with the very intent the app built, so its extras reach the new screen.
		return open(expected, next);
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** No network connected, as ConnectionDetector sees it. */
	static void offline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/** Logged in as Myaccount leaves it: the flag and the email in the session. */
	static void loggedInAs(String email) {
		PARAMS.log_state = true;
		new SessionManager(RuntimeEnvironment.getApplication()).setGuestEmail(email);
	}

	/** Userhome once it shows the user's name from the server. */
	static Userhome userHome(String email) throws InterruptedException {
		loggedInAs(email);
		Userhome home = open(Userhome.class, new Intent().putExtra("eml", email));
		await(() -> text(home, R.id.textView7).length() > 0);
		return home;
	}

	/** Picks an item of a spinner as a user would and lets its listener run. */
	static void select(Activity activity, int id, String item) {
		Spinner spinner = (Spinner) activity.findViewById(id);
		// No break: if an item appears twice the last match is selected, and the assertion catches
		// an item that is not there at all.
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).equals(item))
				spinner.setSelection(i);
		org.junit.Assert.assertEquals(item, spinner.getSelectedItem());
		// The selection listener runs from the main looper, so idling lets it act before the
		// caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a date (month from 0) in the date dialog that the control opens. */
	static void pickDate(Activity activity, int control, int year, int month, int day) {
		click(activity, control);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		// The positive button hands the date to the activity's listener, and the idle lets what
		// follows run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick returns false when no click listener is set, so a wrong id or a control
		// without a handler fails here.
		org.junit.Assert.assertTrue(view.performClick());
	}

	static String toastAfter(Runnable action) throws InterruptedException {
		// Reset first so a toast from an earlier step is not taken as this action's; if the action
		// shows several, the latest one at the moment one appears is returned.
		ShadowToast.reset();
		action.run();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** No line in the log holds any of these values. */
	static void logsHoldNone(String... values) {
		// Checks every message Robolectric captured in this test and fails with the message that
		// holds a value.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			for (String value : values)
				org.junit.Assert.assertFalse(item.msg, item.msg.contains(value));
	}

	/** The alert showing, once one is (progress dialogs aside). */
	static AlertDialog dialog() throws InterruptedException {
		// ProgressDialog is itself an AlertDialog, so it is ruled out to reach the alert behind a
		// progress spinner.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
