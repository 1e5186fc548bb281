/*
 * Opens the home screen and the screens reachable from it, then checks what each shows or starts.
 * This covers the three tabs with their indicators, the no-network warning and Wi-Fi prompt, and
 * the Redbridge shortcuts with their back behaviour. It also covers the car pictures fetched over
 * the network, the terms page, the contact actions and the forgotten password layout. Most checks
 * read the Intent a click started and compare its target class, action or extras, instead of
 * following it. The network tests change Robolectric's Wi-Fi and connectivity state before Rbhome
 * opens, so Rbhome reads that state as it starts.
 */
package app.Evsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class HomeTabsTest extends AppTest {
	/**
	 * These are the seven ImageViews of Ourcars. Each must end up showing a downloaded picture,
	 * and ourCarsShowsTheServersPictures waits on and inspects all of them.
	 */
	static final int[] OUR_CARS = {R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6,
			R.id.imageView7, R.id.imageView8, R.id.imageView9};

	@Test
	public void homeShowsThreeTabsThatOpenTheirScreens() throws Exception {
		TabHost tabs = (TabHost) open(Rbhome.class, new Intent()).findViewById(android.R.id.tabhost);
		String[] labels = {"My Account", "Book Now", "Redbridge"};
		int[] icons = {R.drawable.myaccountt, R.drawable.booknowt, R.drawable.redbridget};
		Class<?>[] screens = {Myaccount.class, Booknow.class, Redbridge.class};
		for (int i = 0; i < labels.length; i++) {
			// A tab is looked up by its tag, which must equal its label. A renamed tag makes
			// getSpecByTag find nothing, and the next line fails.
			TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(labels[i]);
			View indicator = shadowOf(spec).getIndicatorAsView();
			assertEquals(labels[i], text(indicator, R.id.rbhText));
			ImageView icon = (ImageView) indicator.findViewById(R.id.imageView1);
			// This compares the drawable resource the icon was created from, not the pixels, so
			// each tab must use its own resource.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			Intent content = shadowOf(spec).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
			// Opening the content Intent checks that each tab's screen can start with the exact
			// Intent the tab carries. asSubclass is needed because the array is typed Class<?>.
			open(screens[i].asSubclass(Activity.class), content);
		}
	}

	/**
	 * Reads a TextView's text under any View, such as a tab indicator. The cast throws if the id
	 * is not a TextView, and a missing id gives a NullPointerException.
	 */
	static String text(View parent, int id) {
		return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void homeAsksForWifiAndWarnsWithoutNetwork() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts off, so the positive button's effect can be seen in isWifiEnabled at the
		// end.
		wifi.setWifiEnabled(false);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both Wi-Fi and mobile are marked disconnected, so no network type reports a connection
		// when Rbhome starts.
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE})
			shadowOf(connectivity).setNetworkInfo(type,
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, false));
		// The expected toast text ends in a space, and the match is exact.
		assertEquals("No Internet Connection ", toastAfter(() -> open(Rbhome.class, new Intent())));
		AlertDialog prompt = dialog();
		assertEquals("Need Internet connection to use this App", shadowOf(prompt).getTitle());
		// Pressing the prompt's positive button must switch Wi-Fi on and toast that it did.
		assertEquals("Wifi is enabled",
				toastAfter(() -> prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void homeOpensWithoutAMobileRadio() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null NetworkInfo for mobile is what a device without a mobile radio reports. Rbhome
		// must still lay out its tabs instead of failing on the null.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertTrue(open(Rbhome.class, new Intent()).findViewById(android.R.id.tabhost).isShown());
	}

	@Test
	public void redbridgeImagesOpenTheirScreensAndBackFollowsTheFlag() throws Exception {
		open(Rbhome.class, new Intent());
		Redbridge redbridge = open(Redbridge.class, new Intent());
		int[] images = {R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6};
		Class<?>[] screens = {Ourcars.class, Booknow.class, Termc.class, Contactus.class};
		for (int i = 0; i < images.length; i++) {
			click(redbridge, images[i]);
			Intent next = started();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only the Booknow shortcut passes "nav", naming Redbridge as where the booking
			// started.
			if (screens[i] == Booknow.class)
				assertEquals("Redbridge", next.getStringExtra("nav"));
		}
		// At first, back from Redbridge starts nothing. After Contactus has been opened, the same
		// press starts Rbhome. The outcome therefore depends on state that opening Contactus
		// changes.
		redbridge.onBackPressed();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		open(Contactus.class, new Intent());
		redbridge.onBackPressed();
		assertEquals(Rbhome.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void ourCarsShowsTheServersPictures() throws Exception {
		Ourcars cars = open(Ourcars.class, new Intent());
		// The pictures arrive after the screen opens, so the check waits until all seven views
		// hold a BitmapDrawable rather than a placeholder.
		await(() -> {
			for (int id : OUR_CARS)
				if (!(((ImageView) cars.findViewById(id)).getDrawable() instanceof BitmapDrawable))
					return false;
			return true;
		});
		Set<Integer> colours = new HashSet<>();
		for (int id : OUR_CARS) {
			BitmapDrawable picture = (BitmapDrawable) ((ImageView) cars.findViewById(id)).getDrawable();
			// Every picture must be 160 pixels wide. The pixel at (80, 50) lies inside that width.
			assertEquals(160, picture.getBitmap().getWidth());
			colours.add(picture.getBitmap().getPixel(80, 50));
		}
		// Seven different colours at the same point show that each view got its own picture, not
		// one image repeated.
		assertEquals(7, colours.size());
	}

	@Test
	public void termsShowTheTermsText() {
		Termc terms = open(Termc.class, new Intent());
		WebView page = (WebView) terms.findViewById(R.id.webView1);
		// The page is loaded from a string, so the check reads the last loaded data, not a URL.
		assertTrue(shadowOf(page).getLastLoadData().data.contains("<h2>Terms and Conditions</h2>"));
	}

	@Test
	public void contactUsMailsCallsAndShowsTheWebsite() throws Exception {
		Contactus contact = open(Contactus.class, new Intent());
		// The icon and the text beside it must do the same thing. Each pair is clicked in turn and
		// must give the same Intent.
		for (int id : new int[] {R.id.imageView3, R.id.textView2}) {
			click(contact, id);
			Intent chooser = started();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The mail Intent is wrapped in a chooser, so its address and subject are read from
			// the chooser's EXTRA_INTENT.
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertEquals("info@minicab-service.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			assertEquals("MinicabService", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		}
		for (int id : new int[] {R.id.imageView4, R.id.textView3}) {
			click(contact, id);
			Intent call = started();
			// This is ACTION_CALL, which dials directly rather than opening the dialer, with a
			// tel: URI.
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:02000000000", call.getDataString());
		}
		for (int id : new int[] {R.id.imageView6, R.id.textView5}) {
			click(contact, id);
			// The website link opens Rbws inside the app, which loads the page in its WebView.
			Rbws site = follow(Rbws.class);
			assertEquals("https://www.minicab-service.example",
					shadowOf((WebView) site.findViewById(R.id.webView1)).getLastLoadedUrl());
		}
	}

	@Test
	public void forgotpasswordOpensWithItsLayout() {
		Forgotpassword screen = open(Forgotpassword.class, new Intent());
		// The first child of the content view being a LinearLayout shows that the screen's layout
		// was inflated.
		assertTrue(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
	}
}
