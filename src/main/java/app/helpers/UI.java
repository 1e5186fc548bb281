/*
 * Builds and shows an alert at once; its single OK button has no listener, so pressing it only
 * closes the dialog.
 */
package app.helpers;

import android.app.AlertDialog;
import android.content.Context;

public class UI {

	// Shows an alert with the given title, message and icon (0 for none).
	public static void ALERT_NoInternet(Context context, String title, String message, int icon) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setIcon(icon)
				.setPositiveButton("OK", null)
				.show();
	}
}
