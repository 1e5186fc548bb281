/*
 * Contact screen where each action is bound to both an icon and its label, so either one works.
 * Email opens a chooser with the recipient and subject filled in, call dials the fixed number
 * directly, and website opens Rbws. On creation it sets the SessionManager testRed status to "0".
 */
package app.Evsatia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.SessionManager;

public class Contactus extends Activity {
	SessionManager sessionManager;
	String  address="info@minicab-service.example",
			subject="MinicabService";
	
	@Override
	public void onCreate(Bundle savedInstance){
		super.onCreate(savedInstance);
		setContentView(R.layout.contactus);
		
		sessionManager = new SessionManager(this);
		sessionManager.settestRedStatus("0");

	

		ImageView emailImage = (ImageView) findViewById(R.id.imageView3);
		emailImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Contactus.this.sendEmail();
			}
		});

		
		TextView emailText = (TextView) findViewById(R.id.textView2);
		emailText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Contactus.this.sendEmail();
			}
		});
		
		
		
		ImageView callImage = (ImageView) findViewById(R.id.imageView4);
		callImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call without showing the dialer first. The platform
				// throws a SecurityException unless the app holds the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:02000000000"));
				startActivity(intent);
			}
		});
		
		TextView callText = (TextView) findViewById(R.id.textView3);
		callText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:02000000000"));
				startActivity(intent);
			}
		});
		
		ImageView websiteImage = (ImageView) findViewById(R.id.imageView6);
		websiteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent website = new Intent(Contactus.this, Rbws.class);
				startActivity(website);
			}
		});
		
		TextView websiteText = (TextView) findViewById(R.id.textView5);
		websiteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent website = new Intent(Contactus.this, Rbws.class);
				startActivity(website);
			}
		});
	}
public void sendEmail()
{
	// EXTRA_EMAIL expects a String array, so the single address is wrapped in one. createChooser
	// asks the user to pick an app each time, listing apps that accept "text/plain".
	Intent emailIntent = new Intent(Intent.ACTION_SEND);
    String[] mailto = { address };
    emailIntent.setType("text/plain");
    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
    
    
    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
}
//website link
public void openWebsite(){
	// Opens the site in a browser through ACTION_VIEW, unlike the website icon and label above,
	// which open Rbws.
	Uri url = Uri.parse("https://www.minicab-service.example");
    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, url);
    startActivity(launchBrowser);
	
}
}
