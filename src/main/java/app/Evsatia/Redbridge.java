/*
 * Shows the Redbridge tab as four tappable images, each of which starts another screen. It also
 * replaces the back button behaviour, depending on the session flag that Rbhome sets to "1" when
 * it is created.
 */
package app.Evsatia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.helpers.SessionManager;

public class Redbridge extends Activity {
	SessionManager sessionManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redbridge);
		sessionManager = new SessionManager(Redbridge.this);

		ImageView ourcars = (ImageView) findViewById(R.id.imageView3);
		ourcars.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent ourcars = new Intent(getBaseContext(), Ourcars.class);

				startActivity(ourcars);

			}

		});
		ImageView getprice = (ImageView) findViewById(R.id.imageView4);
		// Only this entry point adds the "nav" extra. The Ourcars, Termc and Contactus intents
		// carry no extras.
		getprice.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent getprice = new Intent(getBaseContext(), Booknow.class);
				getprice.putExtra("nav", "Redbridge");
				startActivity(getprice);

			}

		});
		ImageView termc = (ImageView) findViewById(R.id.imageView5);
		termc.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent termc = new Intent(getBaseContext(), Termc.class);

				startActivity(termc);

			}

		});
		ImageView contactus = (ImageView) findViewById(R.id.imageView6);
		contactus.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent contactus = new Intent(getBaseContext(), Contactus.class);

				startActivity(contactus);

			}

		});

	}

	/**
	 * super is not called, so back never closes this screen. With "1" it only logs, with "0" it
	 * starts a new Rbhome, and any other value does nothing.
	 */
	@Override
	public void onBackPressed() {
		if (sessionManager.gettestRedStatus().equals("1")) {
			Log.e("", "tosssssssssssst if is");
		} else if (sessionManager.gettestRedStatus().equals("0")) {
			Log.e("", "tosssssssssssst else if is");
			Intent i = new Intent(Redbridge.this,Rbhome.class);
		     startActivity(i);
		}
	}
}
