/*
 * Drives the booking history screen against CabOffice's data for one user and checks four things:
 * the table it fills, the date and status search, the detail screen a row opens, and the Services
 * calls behind them. It also checks the fallbacks when CabOffice stops answering. Every screen
 * test enters through history() and reads tables through rows() and awaitRows(), which skip the
 * table's first child and take the next count children as booking rows. CabOffice.fail(0) makes
 * every later request go unanswered, so each test calls it only after its normal checks.
 */
package app.Evsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.helpers.Services;
import cab.CabOffice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTest {
	/**
	 * In CabOffice's data this account has three bookings: 100101 Completed, 100102 Cancelled and
	 * 100103 Pending. The counts and refs asserted below depend on them.
	 */
	static final String JANE = "jane.doe@example.com";

	/** Bookinghistory as Userhome's Booking history button opens it. */
	static Bookinghistory history(String email) throws InterruptedException {
		click(userHome(email), R.id.imageView4);
		return follow(Bookinghistory.class);
	}

	/** The rows of a table, each as its cells' texts joined by "|". */
	static List<String> rows(TableLayout table) {
		List<String> rows = new ArrayList<>();
		// Every child must be a TableRow and every cell a TextView, or the casts throw. A row
		// whose cells read 100101 and Saloon becomes "100101|Saloon", and a row with no cells
		// becomes an empty string.
		for (int r = 0; r < table.getChildCount(); r++) {
			TableRow row = (TableRow) table.getChildAt(r);
			StringBuilder cells = new StringBuilder();
			for (int c = 0; c < row.getChildCount(); c++)
				cells.append(c == 0 ? "" : "|").append(((TextView) row.getChildAt(c)).getText());
			rows.add(cells.toString());
		}
		return rows;
	}

	static List<String> awaitRows(Bookinghistory history, int count) throws InterruptedException {
		TableLayout table = (TableLayout) history.findViewById(R.id.tableLayout1);
		// The condition is exact equality on count + 1 children, the extra one being the first
		// child, which holds no booking. A table that grows past that size never satisfies it.
		await(() -> table.getChildCount() == count + 1);
		// The sublist drops that first child, so for count 3 it returns children 1 to 3 as booking
		// rows.
		return rows(table).subList(1, count + 1);
	}

	@Test
	public void historyListsTheUsersBookings() throws Exception {
		Bookinghistory history = history(JANE);
		List<String> rows = awaitRows(history, 3);
		// Cells are ref, order date, from, to, price and car, in the order of CabOffice's booking
		// list fields.
		assertEquals("100101|2026-01-12|IG1|HEATHROW TERMINAL 1|60.00|Saloon", rows.get(0));
		assertEquals("100103|2026-06-21|STRATFORD|IG1|28.00|SixSeater", rows.get(2));
		// Back must start Userhome again and hand it the same email under "eml", so the user stays
		// signed in.
		history.onBackPressed();
		Intent back = started();
		assertEquals(Userhome.class.getName(), back.getComponent().getClassName());
		assertEquals(JANE, back.getStringExtra("eml"));
	}

	@Test
	public void noBookingsOffersBooknow() throws Exception {
		// This address has no bookings, so CabOffice answers "No bookings found". The screen shows
		// an alert instead of rows.
		history("sam.lee@example.com");
		AlertDialog dialog = dialog();
		assertEquals("Sorry no bookings", org.robolectric.Shadows.shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Booknow.class.getName(), started().getComponent().getClassName());
	}

	static List<String> search(Bookinghistory history, String status, int count) throws InterruptedException {
		select(history, R.id.spinner1, status);
		((TableLayout) history.findViewById(R.id.tableLayout1)).removeAllViews();
		click(history, R.id.imageView3);
		List<String> refs = new ArrayList<>();
		for (String row : awaitRows(history, count))
			refs.add(row.split("\\|")[0]);
		return refs;
	}

	@Test
	public void searchByDatesAndStatus() throws Exception {
		Bookinghistory history = history(JANE);
		awaitRows(history, 3);
		// pickDate takes a zero-based month, so 0 and 11 show as months 1 and 12. The field text
		// has no zero padding and ends in a space, which CabOffice trims before parsing.
		pickDate(history, R.id.imageview4, 2026, 0, 1);
		pickDate(history, R.id.imageview5, 2026, 11, 31);
		assertEquals("2026-1-1 ", text(history, R.id.et2));
		assertEquals("2026-12-31 ", text(history, R.id.et3));
		assertEquals(List.of("100101", "100102", "100103"), search(history, "All", 3));
		assertEquals(List.of("100101"), search(history, "Completed", 1));
		assertEquals(List.of("100103"), search(history, "Pending", 1));
		assertEquals(List.of("100102"), search(history, "Cancelled", 1));
		// Moving the start to 5 March drops 100101, ordered 12 January. 100103 remains because it
		// was ordered 21 June. The assertion also shows that 100102 was ordered before 5 March.
		pickDate(history, R.id.imageview4, 2026, 2, 5);
		assertEquals(List.of("100103"), search(history, "All", 1));
		// From here CabOffice drops every request unanswered. The search must then toast the
		// connection message and start Rbhome.
		CabOffice.fail(0);
		click(history, R.id.imageView3);
		await(() -> ShadowToast.showedToast(CONNECTION_DOWN));
		assertEquals(Rbhome.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void servicesSendTheFieldsTheServerReadsAndReturnNothingWhenItFails() throws Exception {
		// Status "2" is the Cancelled code. CabOffice compares it with each booking's stored
		// status, so only 100102 may appear.
		String cancelled = Services.getBookingInfoResult("2026-1-1 ", "2026-12-31 ", "2", JANE);
		// Passing the reply as the message prints it when the check fails.
		assertTrue(cancelled, cancelled.contains("\"order_ref_number\":\"100102\""));
		assertFalse(cancelled.contains("100101"));
		CabOffice.fail(0);
		// With requests dropped, each Services call returns null rather than throwing.
		assertNull(Services.getBookingInfoResult("2026-1-1 ", "2026-12-31 ", "2", JANE));
		assertNull(Services.getUserDetailsResult(JANE));
		assertNull(Services.getDestinationResult("town_to_town"));
	}

	@Test
	public void rowOpensTheBookingAndItsStatusHistory() throws Exception {
		Bookinghistory history = history(JANE);
		awaitRows(history, 3);
		((TableLayout) history.findViewById(R.id.tableLayout1)).getChildAt(1).performClick();
		Individualinfo info = follow(Individualinfo.class);
		// The detail fields are read only once editText2 has text, which shows that the reply has
		// been applied.
		await(() -> text(info, R.id.editText2).length() > 0);
		assertEquals(JANE, text(info, R.id.editText1));
		assertEquals("100101", text(info, R.id.editText2));
		assertEquals("Completed", text(info, R.id.editText3));
		assertEquals("HEATHROW TERMINAL 1", text(info, R.id.editText5));
		assertEquals("2026-01-20 06:30", text(info, R.id.editText6));
		assertEquals("60.00", text(info, R.id.editText8));
		// After the header comes one row per step of the booking's status history, in stored
		// order. The first column carries the ref.
		assertEquals(List.of("Status Date|By|Status", "100101|Customer|Pending", "100101|Office|Completed"),
				rows((TableLayout) info.findViewById(R.id.tableLayout1)));
		// A second click, with requests now dropped, must still open Individualinfo and then toast
		// the connection message.
		CabOffice.fail(0);
		((TableLayout) history.findViewById(R.id.tableLayout1)).getChildAt(1).performClick();
		follow(Individualinfo.class);
		await(() -> ShadowToast.showedToast(CONNECTION_DOWN));
	}
}
