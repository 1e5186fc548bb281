/*
 * Shows the forgot-password layout; nothing here reads input or contacts a server.
 */
package app.Evsatia;

import android.app.Activity;
import android.os.Bundle;

public class Forgotpassword extends Activity
{
	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		setContentView(R.layout.forgotpassword);
	}
}
