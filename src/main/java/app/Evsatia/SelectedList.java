/*
 * A spinner selection listener that only reports the picked item in a short toast, through the
 * item's toString; clearing the selection does nothing.
 */
package app.Evsatia;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class SelectedList implements AdapterView.OnItemSelectedListener {

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		Toast.makeText(parent.getContext(),
				"OnItemSelectedListener : " + parent.getItemAtPosition(pos).toString(),
				Toast.LENGTH_SHORT).show();
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
