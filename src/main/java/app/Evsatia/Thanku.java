/*
 * Shows the order reference and amount passed as intent extras, under the same keys Paymntpro
 * sends; the amount is shown as given, after a pound sign.
 */
package app.Evsatia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Confirms a booking: its order reference and amount.
 */
public class Thanku extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thanku);
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.textView1)).setText("Thank you. Your order reference is "
				+ extras.getString("orderreference"));
		((TextView) findViewById(R.id.textView2)).setText("Amount: \u00a3" + extras.getString("mainamount"));
	}
}
