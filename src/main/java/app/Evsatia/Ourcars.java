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
        sm.settestRedStatus("0");
        
       

        ImageLoader imageLoader=new ImageLoader(getApplicationContext());  
        ImageView im1=(ImageView)findViewById(R.id.imageView3);
        ImageView im2=(ImageView)findViewById(R.id.imageView4);
        ImageView im3=(ImageView)findViewById(R.id.imageView5);
        ImageView im4=(ImageView)findViewById(R.id.imageView6);
        ImageView im5=(ImageView)findViewById(R.id.imageView7);
        ImageView im6=(ImageView)findViewById(R.id.imageView8);
        ImageView im7=(ImageView)findViewById(R.id.imageView9);
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/saloon.jpg", im1);
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/estate.jpg", im2);
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/MPV.jpg", im3);
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/MPV_plus.jpg", im4);
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/8_seater.jpg", im5);
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/executive.jpg", im6);
        imageLoader.DisplayImage("http://minicab-app.example/images/appimages/executive_mpv.jpg", im7);
	}
	
	
}
