/*
 * Walks the booking path from Booknow through Getprice and Bookingdetails to Thanku or Paymntpro,
 * against CabOffice's fixed places, cars and fares. The static helpers chain: route clicks a
 * journey image and follows to Getprice, and details picks places and car and waits for the fare
 * before going on. when and filled then complete the journey and contact adds the passenger, so
 * each test starts from the step it checks. CabOffice.fail, markPaid and bookingsOf steer and
 * inspect the office; the tests check toasts, visibility, intent extras and stored bookings.
 */
package app.Evsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import cab.CabOffice;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BookingTest extends AppTest {
	/**
	 * The exact text Getprice shows when a journey has no service, line breaks included.
	 */
	static final String OFFICE_NOTE = "To know the price for this journey please ring our office.\n\nWe are available 24/7 to help you.\n020 7946 0101.\n020 7946 0102.\n020 7946 0103.\n";

	/** Getprice as a route image in Booknow opens it. */
	static Getprice route(Booknow booknow, int image) throws InterruptedException {
		click(booknow, image);
		return follow(Getprice.class);
	}

	static void awaitPrice(Getprice price, String text) throws InterruptedException {
		// The fare arrives after a request, so the test waits for the exact text rather than
		// reading it once.
		await(() -> text(price, R.id.textView6).equals(text));
	}

	static List<String> items(Activity activity, int id) {
		Spinner spinner = (Spinner) activity.findViewById(id);
		String[] items = new String[spinner.getCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = (String) spinner.getItemAtPosition(i);
		return Arrays.asList(items);
	}

	/** Bookingdetails for a journey priced in Getprice. */
	static Bookingdetails details(Booknow booknow, int image, String from, String to, String car, String fare)
			throws InterruptedException {
		Getprice price = route(booknow, image);
		select(price, R.id.spinner1, from);
		select(price, R.id.spinner2, to);
		select(price, R.id.spinner3, car);
		// Waiting for the fare means the journey just picked is the one priced before Getprice's
		// continue control, imageView3, is pressed.
		awaitPrice(price, "\u00a3" + fare);
		click(price, R.id.imageView3);
		return follow(Bookingdetails.class);
	}

	static void pickDate(Bookingdetails details, int daysFromToday) {
		// Counts days from the device's today, so dates stay relative whatever day the tests run;
		// -1 gives yesterday.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		pickDate(details, R.id.iv1, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
	}

	/** The date, time, passengers and luggage of a journey picked. */
	static void when(Bookingdetails details) {
		// Three days ahead, clear of the past-date refusal.
		pickDate(details, 3);
		select(details, R.id.spin1, "7");
		select(details, R.id.l4spin1, "30");
		select(details, R.id.l5spin1, "2");
		select(details, R.id.suitcasespin, "1");
		select(details, R.id.hangbagspin, "0");
		select(details, R.id.childseatspin, "0");
	}

	/** A town to airport journey's details filled in, all but the payment mode. */
	static Bookingdetails filled(Booknow booknow) throws InterruptedException {
		// imageView5 is the town-to-airport journey; IG6 to STANSTED by Saloon costs £40.00 at
		// CabOffice.
		Bookingdetails details = details(booknow, R.id.imageView5, "IG6", "STANSTED", "Saloon", "40.00");
		when(details);
		type(details, R.id.epickdoorno, "12");
		type(details, R.id.ttpa, "High Road, Ilford");
		type(details, R.id.epickpostcode, "IG6 2AA");
		return details;
	}

	static void contact(Bookingdetails details) {
		type(details, R.id.efn, "Ann");
		type(details, R.id.eln, "Smith");
		type(details, R.id.eml, "ann@example.com");
		type(details, R.id.emob, "07700900789");
	}

	@Test
	public void routeOpensGetpriceWithTheServersPlacesAndCars() throws Exception {
		Booknow booknow = open(Booknow.class, new Intent());
		click(booknow, R.id.imageView5);
		Intent getprice = started();
		assertEquals("town_to_airport", getprice.getStringExtra("destname"));
		// Places and cars come as one comma-joined string, each item followed by a comma.
		assertEquals("IG1,IG6,", getprice.getStringExtra("dfro"));
		assertEquals("HEATHROW TERMINAL 1,LONDON CITY,STANSTED,", getprice.getStringExtra("dtoo"));
		assertEquals("Eight Seater,Estate,Executive Car,Executive MPV,Saloon,Seven Seater,Six Seater,",
				getprice.getStringExtra("dcarname"));
		// imageView6 is the town-to-town journey, with its own destinations.
		click(booknow, R.id.imageView6);
		assertEquals("E16,IG6,", started().getStringExtra("dtoo"));
		CabOffice.fail(0);
		assertEquals(CONNECTION_DOWN, toastAfter(() -> click(booknow, R.id.imageView6)));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void getpriceShowsTheFareOfEachCar() throws Exception {
		Getprice price = route(open(Booknow.class, new Intent()), R.id.imageView5);
		assertEquals(Arrays.asList("IG1", "IG6"), items(price, R.id.spinner1));
		assertEquals(7, items(price, R.id.spinner3).size());
		// The first car, Eight Seater, is priced before any pick, so a fare shows as soon as the
		// screen opens.
		awaitPrice(price, "\u00a390.00");
		assertEquals("Eight seater minibus: up to 8 passengers with 6 suitcases and 6 handbags",
				text(price, R.id.textView55));
		select(price, R.id.spinner3, "Saloon");
		awaitPrice(price, "\u00a360.00");
		assertEquals("Saloon car: up to 4 passengers with 2 suitcases and 2 handbags", text(price, R.id.textView55));
		assertEquals("Price includes tolls and airport drop-off charges.", text(price, R.id.textView77));
		assertEquals(View.VISIBLE, price.findViewById(R.id.imageView3).getVisibility());
		// With the office failing, the next car's fare request fails: the fare text becomes
		// CONNECTION_DOWN and the continue control hides.
		CabOffice.fail(0);
		select(price, R.id.spinner3, "Estate");
		awaitPrice(price, CONNECTION_DOWN);
		assertEquals(View.GONE, price.findViewById(R.id.imageView3).getVisibility());
	}

	@Test
	public void getpriceNoServiceAndSamePlaces() throws Exception {
		Getprice price = route(open(Booknow.class, new Intent()), R.id.imageView5);
		// Only the destination changes; from stays at IG1, its first item, and CabOffice has no
		// service from IG1 to STANSTED.
		select(price, R.id.spinner2, "STANSTED");
		awaitPrice(price, "No Service\n");
		assertEquals(OFFICE_NOTE, text(price, R.id.textView77));
		assertEquals(View.GONE, price.findViewById(R.id.imageView3).getVisibility());
		Getprice town = route(open(Booknow.class, new Intent()), R.id.imageView6);
		select(town, R.id.spinner1, "IG6");
		select(town, R.id.spinner2, "IG6");
		// Equal places are reported in textView55, the car description text.
		await(() -> text(town, R.id.textView55).equals("From and To destinations should not be equal\n"));
		assertEquals(View.GONE, town.findViewById(R.id.imageView3).getVisibility());
	}

	@Test
	public void bookingDetailsShowEachRoutesFields() throws Exception {
		// Each journey type shows its own field groups: town journeys show both address groups,
		// station journeys the train number, airport journeys the flight number and country.
		Bookingdetails town = details(open(Booknow.class, new Intent()), R.id.imageView6, "IG1", "IG6", "Estate", "14.00");
		assertEquals("\u00a314.00", text(town, R.id.tprice));
		assertEquals(View.VISIBLE, town.findViewById(R.id.lpa).getVisibility());
		assertEquals(View.VISIBLE, town.findViewById(R.id.lda).getVisibility());
		assertEquals(View.GONE, town.findViewById(R.id.trainnumberlay).getVisibility());
		assertEquals(View.GONE, town.findViewById(R.id.flightnumberlay).getVisibility());
		Bookingdetails station = details(open(Booknow.class, new Intent()), R.id.imageView8, "KINGS CROSS", "LUTON",
				"Saloon", "50.00");
		assertEquals(View.VISIBLE, station.findViewById(R.id.trainnumberlay).getVisibility());
		assertEquals(View.GONE, station.findViewById(R.id.lpa).getVisibility());
		// Station journeys also hide chck2, the cash choice.
		assertEquals(View.GONE, station.findViewById(R.id.chck2).getVisibility());
		Bookingdetails airport = details(open(Booknow.class, new Intent()), R.id.imageView4, "STANSTED", "IG6",
				"Saloon", "45.00");
		assertEquals(View.VISIBLE, airport.findViewById(R.id.flightnumberlay).getVisibility());
		assertEquals(View.VISIBLE, airport.findViewById(R.id.countryfromlay).getVisibility());
		assertEquals(View.VISIBLE, airport.findViewById(R.id.lda).getVisibility());
		assertEquals(View.GONE, airport.findViewById(R.id.lpa).getVisibility());
		// The country list loads after the screen opens, so the test waits for all ten entries.
		await(() -> items(airport, R.id.choosecountry).size() == 10);
		assertEquals("United Kingdom", items(airport, R.id.choosecountry).get(0));
	}

	@Test
	public void airportBookingWithoutTheCountryListAsksForTheCountry() throws Exception {
		// With the static field emptied and the office failing before Bookingdetails opens, the
		// country spinner ends up empty, so the country check at co1 refuses.
		Bookingdetails.jsone = "";
		Getprice price = route(open(Booknow.class, new Intent()), R.id.imageView4);
		select(price, R.id.spinner1, "STANSTED");
		select(price, R.id.spinner2, "IG6");
		select(price, R.id.spinner3, "Saloon");
		awaitPrice(price, "\u00a345.00");
		CabOffice.fail(0);
		click(price, R.id.imageView3);
		Bookingdetails airport = follow(Bookingdetails.class);
		when(airport);
		type(airport, R.id.eflightnumber, "BA123");
		await(() -> items(airport, R.id.choosecountry).isEmpty());
		assertEquals("Please select Country", toastAfter(() -> click(airport, R.id.co1)));
	}

	@Test
	public void bookingDetailsChecks() throws Exception {
		Bookingdetails details = details(open(Booknow.class, new Intent()), R.id.imageView5, "IG6", "STANSTED",
				"Saloon", "40.00");
		// A past date is refused and the date field et1 stays empty, so the next click meets the
		// date check first.
		assertEquals("Previous date is not allowed", toastAfter(() -> pickDate(details, -1)));
		assertEquals("", text(details, R.id.et1));
		assertEquals("Please fill the pickup date", toastAfter(() -> click(details, R.id.co1)));
		// The checks run in form order: date, then the passenger's first name, then the pickup
		// door number, and the payment mode last.
		Bookingdetails nearly = filled(open(Booknow.class, new Intent()));
		assertEquals("Please fill Firstname", toastAfter(() -> click(nearly, R.id.co1)));
		contact(nearly);
		type(nearly, R.id.epickdoorno, "");
		assertEquals("Please fill the Pick Door No", toastAfter(() -> click(nearly, R.id.co1)));
		type(nearly, R.id.epickdoorno, "12");
		assertEquals("Please select the payment mode", toastAfter(() -> click(nearly, R.id.co1)));
	}

	@Test
	public void cashBookingWhileLoggedInEndsWithThanks() throws Exception {
		click(userHome("jane.doe@example.com"), R.id.imageView3);
		Bookingdetails details = filled(follow(Booknow.class));
		assertEquals("Jane", text(details, R.id.efn));
		assertEquals("07700900123", text(details, R.id.emob));
		((CheckBox) details.findViewById(R.id.chck2)).setChecked(true);
		click(details, R.id.co1);
		Thanku thanks = follow(Thanku.class);
		List<Map<String, String>> booked = CabOffice.bookingsOf("jane.doe@example.com");
		// The newest of Jane's bookings is the one just made; Thanku must show its reference.
		Map<String, String> booking = booked.get(booked.size() - 1);
		assertEquals("Thank you. Your order reference is " + booking.get("ref"), text(thanks, R.id.textView1));
		assertEquals("Amount: \u00a340.00", text(thanks, R.id.textView2));
		assertEquals("1", booking.get("status"));
		assertEquals("IG6", booking.get("from"));
		assertEquals("STANSTED", booking.get("to"));
		assertEquals("40.00", booking.get("price"));
		assertEquals("High Road, Ilford", booking.get("pickaddress"));
		// Neither the booking request nor any log line may expose Jane's details.
		assertFalse(CabOffice.plainRequests().contains("billingdetails_upd.php"));
		logsHoldNone("jane.doe@example.com", "Doe", "07700900123", "02085550101", "High Road", "IG6 2AA");
	}

	@Test
	public void bookingWhenTheServerFailsSaysSo() throws Exception {
		Bookingdetails details = filled(open(Booknow.class, new Intent()));
		contact(details);
		((CheckBox) details.findViewById(R.id.chck2)).setChecked(true);
		CabOffice.fail(0);
		assertEquals(CONNECTION_DOWN, toastAfter(() -> click(details, R.id.co1)));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void cardBookingIsPaidOnlyOnceTheServiceSaysSo() throws Exception {
		Bookingdetails details = filled(open(Booknow.class, new Intent()));
		contact(details);
		((CheckBox) details.findViewById(R.id.chck1)).setChecked(true);
		click(details, R.id.co1);
		Intent payment = started();
		assertEquals(Paymntpro.class.getName(), payment.getComponent().getClassName());
		String ref = CabOffice.bookingsOf("ann@example.com").get(0).get("ref");
		assertEquals(ref, payment.getStringExtra("orderreference"));
		assertEquals("40.00", payment.getStringExtra("mainamount"));
		// Opened with the same intent and not through follow, since started() already took it; the
		// office first answers Not paid, which Paymntpro shows as text.
		Paymntpro unpaid = open(Paymntpro.class, payment);
		await(() -> text(unpaid, R.id.textView1).equals("Order " + ref + " : Not paid"));
		CabOffice.markPaid(ref);
		// After markPaid a second Paymntpro gets Paid and moves on to Thanku.
		open(Paymntpro.class, payment);
		Thanku thanks = follow(Thanku.class);
		assertEquals("Amount: \u00a340.00", text(thanks, R.id.textView2));
	}

	@Test
	public void homeControlAndBackGoWhereTheCodeSays() throws Exception {
		Bookingdetails details = details(open(Booknow.class, new Intent()), R.id.imageView6, "IG1", "IG6", "Saloon", "12.00");
		((ViewGroup) details.findViewById(R.id.tfrm).getParent()).getChildAt(0).performClick();
		assertEquals(Rbhome.class.getName(), started().getComponent().getClassName());
		// Back from Booknow goes where its nav extra says: none gives Rbhome, Redbridge gives
		// Redbridge, and Userhome gives Userhome with the email as eml.
		open(Booknow.class, new Intent()).onBackPressed();
		assertEquals(Rbhome.class.getName(), started().getComponent().getClassName());
		Booknow fromRedbridge = open(Booknow.class, new Intent().putExtra("nav", "Redbridge"));
		fromRedbridge.onBackPressed();
		assertEquals(Redbridge.class.getName(), started().getComponent().getClassName());
		assertTrue(fromRedbridge.isFinishing());
		loggedInAs("jane.doe@example.com");
		open(Booknow.class, new Intent().putExtra("nav", "Userhome").putExtra("email", "jane.doe@example.com"))
				.onBackPressed();
		assertEquals("jane.doe@example.com", started().getStringExtra("eml"));
		// Back from Getprice returns to Booknow with nav Userhome and closes Getprice.
		Getprice price = route(open(Booknow.class, new Intent()), R.id.imageView5);
		awaitPrice(price, "\u00a390.00");
		price.onBackPressed();
		Intent booknow = started();
		assertEquals(Booknow.class.getName(), booknow.getComponent().getClassName());
		assertEquals("Userhome", booknow.getStringExtra("nav"));
		assertTrue(price.isFinishing());
	}
}
