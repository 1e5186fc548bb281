/*
 * Drives the account screens against CabOffice, whose accounts include JANE: Myaccount login and
 * its forgot-password panel, Registration, Userhome, Changepassword and Updateprofile. Each test
 * types into fields and clicks the ids that act as buttons. It then checks the toast text, the
 * next started intent, SessionManager values and CabOffice's stored accounts. Failures come from
 * CabOffice.fail with 0 or 500, which the app answers differently. Several tests also check that a
 * request never appears among CabOffice.plainRequests() and that logs hold none of Jane's details.
 */
package app.Evsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.helpers.SessionManager;
import cab.CabOffice;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
	/**
	 * Held by CabOffice from the start: logging in with jane1234 works without registering, and
	 * these details are what logsHoldNone must not find.
	 */
	static final String JANE = "jane.doe@example.com";
	static final String[] JANES_DETAILS = {JANE, "Doe", "07700900123", "02085550101", "12 High Road"};

	SessionManager session() {
		return new SessionManager(RuntimeEnvironment.getApplication());
	}

	/**
	 * Only fills the two fields; the caller clicks imageView5, the login control, so refusals can
	 * be caught with toastAfter.
	 */
	Myaccount logIn(String email, String password) {
		Myaccount account = open(Myaccount.class, new Intent());
		type(account, R.id.editText1, email);
		type(account, R.id.editText2, password);
		return account;
	}

	@Test
	public void logInOpensUserHome() throws Exception {
		Myaccount account = logIn(JANE, "jane1234");
		click(account, R.id.imageView5);
		// started() consumes the intent, so later checks see only screens started after this one.
		Intent home = started();
		assertEquals(Userhome.class.getName(), home.getComponent().getClassName());
		assertEquals(JANE, home.getStringExtra("eml"));
		assertEquals(JANE, session().getGuestEmail());
		assertFalse(CabOffice.plainRequests().contains("login.php"));
	}

	@Test
	public void logInWhenTheServerFailsSaysSo() throws Exception {
		Myaccount account = logIn(JANE, "jane1234");
		click(account, R.id.imageView5);
		assertEquals(Userhome.class.getName(), started().getComponent().getClassName());
		// With the first login's intent already taken, a failing office must toast the login
		// failure and start nothing.
		CabOffice.fail(0);
		assertEquals("Sorry login failed", toastAfter(() -> click(account, R.id.imageView5)));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		CabOffice.fail(500);
		// Cleared so the earlier "Sorry login failed" toast cannot satisfy the await; under
		// fail(500) the app shows that toast and CONNECTION_DOWN, then returns to Rbhome.
		ShadowToast.reset();
		click(account, R.id.imageView5);
		await(() -> ShadowToast.showedToast("Sorry login failed"));
		assertTrue(ShadowToast.showedToast(CONNECTION_DOWN));
		assertEquals(Rbhome.class.getName(), started().getComponent().getClassName());
		// Exactly one screen was started: nothing follows Rbhome.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void logInRefusals() throws Exception {
		// Each refusal gets a fresh Myaccount; together they show the order of checks: empty
		// email, empty password, wrong password, then an address CabOffice does not know.
		Myaccount empty = logIn("", "x");
		assertEquals("Please fill the email", toastAfter(() -> click(empty, R.id.imageView5)));
		Myaccount noPassword = logIn(JANE, "");
		assertEquals("Please fill the password", toastAfter(() -> click(noPassword, R.id.imageView5)));
		Myaccount wrong = logIn(JANE, "wrong");
		assertEquals("Please enter Valid Password", toastAfter(() -> click(wrong, R.id.imageView5)));
		Myaccount unknown = logIn("nobody@example.com", "x");
		assertEquals("Please enter Valid email address", toastAfter(() -> click(unknown, R.id.imageView5)));
		// No network is connected from here to the end of the test, so a valid login stops before
		// any request, with an alert rather than a toast.
		offline();
		click(logIn(JANE, "jane1234"), R.id.imageView5);
		assertEquals("No Internet Connection", shadowOf(dialog()).getTitle());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordPanelSendsTheEmail() throws Exception {
		Myaccount account = open(Myaccount.class, new Intent());
		// rl15 is the forgot-password panel, hidden until textView5 toggles it; textView9 is its
		// email field and imageView8 its send control.
		View panel = account.findViewById(R.id.rl15);
		assertEquals(View.GONE, panel.getVisibility());
		click(account, R.id.textView5);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Please fill the email", toastAfter(() -> click(account, R.id.imageView8)));
		type(account, R.id.textView9, JANE);
		assertEquals("Your password has been sent to " + JANE, toastAfter(() -> click(account, R.id.imageView8)));
		type(account, R.id.textView9, "nobody@example.com");
		assertEquals("Please enter Valid email address", toastAfter(() -> click(account, R.id.imageView8)));
		assertFalse(CabOffice.plainRequests().contains("forgotpassword.php"));
		// A failing office gives the same toast text as a failed login.
		CabOffice.fail(0);
		assertEquals("Sorry login failed", toastAfter(() -> click(account, R.id.imageView8)));
		click(account, R.id.textView5);
		assertEquals(View.GONE, panel.getVisibility());
	}

	/**
	 * values and ids line up by index: first name, last name, email, password, confirmation,
	 * phone, mobile, address; tests then blank or change one field.
	 */
	Registration form(String email, String password, String confirm) {
		Registration form = open(Registration.class, new Intent());
		String[] values = {"Ann", "Smith", email, password, confirm, "02085550303", "07700900789", "1 Mill Lane"};
		int[] ids = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5,
				R.id.editText6, R.id.editText7, R.id.editText8};
		for (int i = 0; i < ids.length; i++)
			type(form, ids[i], values[i]);
		return form;
	}

	@Test
	public void registerThenLogIn() throws Exception {
		Registration form = form("ann@example.com", "ann12345", "ann12345");
		// A successful registration toasts, clears the email field and opens Myaccount, and
		// CabOffice then holds the new account.
		assertEquals("Please login", toastAfter(() -> click(form, R.id.imageView11)));
		assertEquals("", text(form, R.id.editText3));
		Myaccount account = follow(Myaccount.class);
		assertEquals("Smith", CabOffice.account("ann@example.com").get("lname"));
		type(account, R.id.editText1, "ann@example.com");
		type(account, R.id.editText2, "ann12345");
		click(account, R.id.imageView5);
		Userhome home = follow(Userhome.class);
		// Userhome fills in the name from the server after it opens, so the test waits for the
		// text.
		await(() -> text(home, R.id.textView7).length() > 0);
		assertEquals("Ann Smith", text(home, R.id.textView7));
	}

	@Test
	public void registrationChecksTheFormInOrder() throws Exception {
		// The password "a" passes, so no length rule comes first; the cases show the order of
		// checks: first name, email format, matching passwords, mobile before phone, then an email
		// already held, which leaves Jane's stored account untouched.
		Registration noName = form("ann@example.com", "a", "a");
		type(noName, R.id.editText1, "");
		assertEquals("Please fill the firstname", toastAfter(() -> click(noName, R.id.imageView11)));
		Registration badEmail = form("ann.example.com", "a", "a");
		assertEquals("Please Fill the Valid Email", toastAfter(() -> click(badEmail, R.id.imageView11)));
		Registration mismatch = form("ann@example.com", "a", "b");
		assertEquals("Please check password and confirm password should be equal",
				toastAfter(() -> click(mismatch, R.id.imageView11)));
		Registration noMobile = form("ann@example.com", "a", "a");
		type(noMobile, R.id.editText7, "");
		assertEquals("Please fill the mobile number", toastAfter(() -> click(noMobile, R.id.imageView11)));
		Registration noPhone = form("ann@example.com", "a", "a");
		type(noPhone, R.id.editText6, "");
		assertEquals("Please fill the phone number", toastAfter(() -> click(noPhone, R.id.imageView11)));
		Registration existing = form(JANE, "a", "a");
		assertEquals("Email already existed", toastAfter(() -> click(existing, R.id.imageView11)));
		assertEquals("Jane", CabOffice.account(JANE).get("fname"));
	}

	@Test
	public void registrationWhenTheServerFailsSaysSo() throws Exception {
		// fail(0) toasts CONNECTION_DOWN and stays on the form; fail(500) also toasts "Server
		// error" and goes to Rbhome.
		CabOffice.fail(0);
		Registration form = form("ann@example.com", "ann12345", "ann12345");
		assertEquals(CONNECTION_DOWN, toastAfter(() -> click(form, R.id.imageView11)));
		CabOffice.fail(500);
		click(form, R.id.imageView11);
		await(() -> ShadowToast.showedToast(CONNECTION_DOWN) && ShadowToast.showedToast("Server error"));
		assertEquals(Rbhome.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void userHomeShowsTheNameAndKeepsTheProfile() throws Exception {
		// userHome logs in through the session and waits for the name, so the profile has arrived
		// before the session reads below.
		Userhome home = userHome(JANE);
		assertEquals("Jane Doe", text(home, R.id.textView7));
		assertEquals("07700900123", session().getMobNo());
		// The session keeps the address with ", Ilford" after the street held in JANES_DETAILS.
		assertEquals("12 High Road, Ilford", session().getAddress());
		assertEquals("jane1234", session().getPassword());
		assertFalse(CabOffice.plainRequests().contains("getdetails.php"));
		logsHoldNone(JANES_DETAILS);
		// Back on Userhome does not leave; it only toasts a hint.
		assertEquals("Scroll down to logout", toastAfter(() -> home.onBackPressed()));
		// imageView3 starts booking with the email and nav "Userhome", the extras that bring
		// Booknow's back press to Userhome.
		click(home, R.id.imageView3);
		Intent booknow = started();
		assertEquals(JANE, booknow.getStringExtra("email"));
		assertEquals("Userhome", booknow.getStringExtra("nav"));
	}

	@Test
	public void userHomeWhileLoggedOutGoesHome() throws Exception {
		// freshState leaves log_state false, so Userhome hands over to Rbhome and closes.
		Userhome home = open(Userhome.class, new Intent());
		assertEquals(Rbhome.class.getName(), started().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void logOutGoesHome() throws Exception {
		Userhome home = userHome(JANE);
		// imageView7 and textView6 are two logout controls; each clears the session email and goes
		// to Rbhome, so a second userHome is opened to test the other.
		click(home, R.id.imageView7);
		assertEquals(Rbhome.class.getName(), started().getComponent().getClassName());
		assertNull(session().getGuestEmail());
		Userhome again = userHome(JANE);
		click(again, R.id.textView6);
		assertEquals(Rbhome.class.getName(), started().getComponent().getClassName());
		assertTrue(again.isFinishing());
		assertNull(session().getGuestEmail());
	}

	@Test
	public void changePasswordThenLogInWithIt() throws Exception {
		// imageView5 on Userhome opens Changepassword with the email filled in; imageView11
		// submits it.
		click(userHome(JANE), R.id.imageView5);
		Changepassword change = follow(Changepassword.class);
		assertEquals(JANE, text(change, R.id.editText1));
		type(change, R.id.editText2, "new5678");
		type(change, R.id.editText3, "other");
		assertEquals("Please check password and confirm password should be equal",
				toastAfter(() -> click(change, R.id.imageView11)));
		type(change, R.id.editText3, "new5678");
		assertEquals("Password isSuccessfully Updated", toastAfter(() -> click(change, R.id.imageView11)));
		// After a change the app returns to Userhome, and CabOffice accepts the new password for
		// login.
		assertEquals(Userhome.class.getName(), started().getComponent().getClassName());
		click(logIn(JANE, "new5678"), R.id.imageView5);
		assertEquals(Userhome.class.getName(), started().getComponent().getClassName());
		// The change screen still answers after its successor's intent was taken, so the same form
		// is sent again with the office failing.
		CabOffice.fail(0);
		assertEquals(CONNECTION_DOWN, toastAfter(() -> click(change, R.id.imageView11)));
	}

	@Test
	public void updateProfileComesBackFromTheServer() throws Exception {
		// imageView6 opens Updateprofile, filled from the server, the password field editText4
		// included.
		click(userHome(JANE), R.id.imageView6);
		Updateprofile update = follow(Updateprofile.class);
		assertEquals(JANE, text(update, R.id.editText1));
		assertEquals("Jane", text(update, R.id.editText2));
		assertEquals("jane1234", text(update, R.id.editText4));
		logsHoldNone(JANES_DETAILS);
		// "0770" is not empty, yet it is refused with the empty-mobile message, so its length is
		// checked.
		type(update, R.id.editText7, "0770");
		assertEquals("Please fill the mobile number", toastAfter(() -> click(update, R.id.imageView11)));
		// A non-ASCII first name must survive the trip to CabOffice and back into Userhome.
		type(update, R.id.editText2, "Zo\u00eb");
		type(update, R.id.editText7, "07700900999");
		assertEquals("Successfully Updated", toastAfter(() -> click(update, R.id.imageView11)));
		assertFalse(CabOffice.plainRequests().contains("updateprofile.php"));
		Userhome home = follow(Userhome.class);
		await(() -> text(home, R.id.textView7).length() > 0);
		assertEquals("Zo\u00eb Doe", text(home, R.id.textView7));
		assertEquals("07700900999", session().getMobNo());
		CabOffice.fail(0);
		assertEquals(CONNECTION_DOWN, toastAfter(() -> click(update, R.id.imageView11)));
	}
}
