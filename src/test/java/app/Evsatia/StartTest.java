/*
 * Checks what the launcher activity, CheckAppVersion, does with CabOffice's version reply. A
 * normal answer leads on to Rbhome. Another version number shows the reply's title and message
 * with a store link. A server error toasts and goes home anyway. A dropped request, or no network
 * at all, gives the "No Internet Connection" alert.
 */
package app.Evsatia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import cab.CabOffice;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

	@Test
	public void launcherChecksTheVersionAndOpensHome() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("app.Evsatia");
		// The manifest must name CheckAppVersion as the launcher, or the rest of the startup
		// checks would test a screen users never see first.
		assertEquals(CheckAppVersion.class.getName(), launch.getComponent().getClassName());
		open(CheckAppVersion.class, launch);
		follow(Rbhome.class);
	}

	@Test
	public void anotherVersionShowsTheServersMessage() throws Exception {
		// CabOffice's currentversion.php now reports version 3, and the title and message checked
		// below come from that same reply.
		CabOffice.setVersion("3");
		open(CheckAppVersion.class, new Intent());
		AlertDialog dialog = dialog();
		assertEquals("New version available", shadowOf(dialog).getTitle());
		assertEquals("A new version of the app is in the store. Please update it to keep booking with us.",
				shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button opens the store page for the app's package id through a market: URI.
		assertEquals("market://details?id=app.evsatia", started().getDataString());
	}

	@Test
	public void serverErrorSaysTheConnectionIsDownAndGoesHome() throws Exception {
		// Every request is now answered with status 500. Startup must still reach Rbhome after the
		// toast.
		CabOffice.fail(500);
		open(CheckAppVersion.class, new Intent());
		await(() -> ShadowToast.showedToast(CONNECTION_DOWN));
		assertEquals(Rbhome.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void noConnectionShowsTheNoInternetAlert() throws Exception {
		// A status of 0 makes CabOffice throw before any response is sent, so the request gets no
		// answer.
		CabOffice.fail(0);
		open(CheckAppVersion.class, new Intent());
		AlertDialog noAnswer = dialog();
		assertEquals("No Internet Connection", shadowOf(noAnswer).getTitle());
		// The first alert is dismissed before the offline launch, so only the alert from that
		// launch stays open. That second case also checks the message.
		noAnswer.dismiss();
		offline();
		open(CheckAppVersion.class, new Intent());
		AlertDialog dialog = dialog();
		assertEquals("No Internet Connection", shadowOf(dialog).getTitle());
		assertEquals("You don't have internet connection.", shadowOf(dialog).getMessage());
	}
}
