/*
 * Shows the raw terms resource as HTML in a WebView; the \A delimiter makes Scanner return the
 * whole stream as one token, and an empty resource makes next() throw.
 */
package app.Evsatia;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.Scanner;

/**
 * Terms and conditions, read from raw/terms.
 */
public class Termc extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webpage);
		String terms = new Scanner(getResources().openRawResource(R.raw.terms), "UTF-8")
				.useDelimiter("\\A").next();
		((WebView) findViewById(R.id.webView1)).loadData(terms, "text/html", "utf-8");
	}
}
