/*
 * Shows one fixed web page full screen: onCreate sets the webpage layout and loads the address
 * into its WebView, with no other state.
 */
package app.Evsatia;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The office's website, the one Contactus.openWebsite names.
 */
public class Rbws extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webpage);
		((WebView) findViewById(R.id.webView1)).loadUrl("https://www.minicab-service.example");
	}
}
