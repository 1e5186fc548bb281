/*
 * Shows the vehicles screen, resets the session's testRedStatus to "0" each time it is created,
 * and hands ImageLoader one remote picture for each of seven image views.
 */
package app.Evsatia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import app.helpers.ImageLoader;
import app.helpers.SessionManager;

public class Ourcars extends Activity{

	SessionManager sm;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sm = new SessionManager(Ourcars.this);
        setContentView(R.layout.ourcars);
        // Written on every creation, before any image is requested.
        sm.settestRedStatus("0");
        
       

        // A new loader is built on each creation; it gets the application context, not the
        // activity.
        ImageLoader imageLoader=new ImageLoader(getApplicationContext());  
        ImageView saloonImage=(ImageView)findViewById(R.id.imageView3);
        ImageView estateImage=(ImageView)findViewById(R.id.imageView4);
        ImageView sixSeaterImage=(ImageView)findViewById(R.id.imageView5);
        ImageView sevenSeaterImage=(ImageView)findViewById(R.id.imageView6);
        ImageView eightSeaterImage=(ImageView)findViewById(R.id.imageView7);
        ImageView executiveImage=(ImageView)findViewById(R.id.imageView8);
        ImageView executiveMpvImage=(ImageView)findViewById(R.id.imageView9);
        // Each view's picture is fixed here by its layout id, so changing an id in the layout
        // means changing the matching line.
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/saloon.jpg", saloonImage);
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/estate.jpg", estateImage);
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/MPV.jpg", sixSeaterImage);
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/MPV_plus.jpg", sevenSeaterImage);
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/8_seater.jpg", eightSeaterImage);
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/executive.jpg", executiveImage);
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/executive_mpv.jpg", executiveMpvImage);
	}
	
	
}
