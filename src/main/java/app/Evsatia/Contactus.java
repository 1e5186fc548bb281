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

	

		ImageView eml = (ImageView) findViewById(R.id.imageView3);
		eml.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Contactus.this.eml();
			}
		});

		
		TextView emlt = (TextView) findViewById(R.id.textView2);
		emlt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Contactus.this.eml();
			}
		});
		
		
		
		ImageView cll = (ImageView) findViewById(R.id.imageView4);
		cll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:02000000000"));
				startActivity(intent);
			}
		});
		
		TextView cllt = (TextView) findViewById(R.id.textView3);
		cllt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:02000000000"));
				startActivity(intent);
			}
		});
		
		ImageView rbws = (ImageView) findViewById(R.id.imageView6);
		rbws.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent rbwsi = new Intent(Contactus.this, Rbws.class);
				startActivity(rbwsi);
			}
		});
		
		TextView rbwst = (TextView) findViewById(R.id.textView5);
		rbwst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent rbwst = new Intent(Contactus.this, Rbws.class);
				startActivity(rbwst);
			}
		});
	}
public void eml()
{
	Intent emailIntent = new Intent(Intent.ACTION_SEND);
    String[] mailto = { address };
    emailIntent.setType("text/plain");
    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
    
    
    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
}
//website link
public void brw(){
	Uri Url = Uri.parse("https://www.minicab-service.example");
    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Url);
    startActivity(launchBrowser);
	
}
}
