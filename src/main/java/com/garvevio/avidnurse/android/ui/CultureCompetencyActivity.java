/*
 * Lists cultural-competency topics, each a layout that opens a bundled HTML page. A tap on a topic
 * reads its asset as UTF-8 into a string and starts WebBrowserActivity with the text in the "HTML
 * as Text" extra. The back area finishes the activity.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garvevio.avidnurse.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CultureCompetencyActivity extends Activity implements View.OnClickListener {
	
	private LinearLayout _backButton;
	private LinearLayout _americanIndians;	
	private LinearLayout _asiansAsianAmericans;
	private LinearLayout _hawaiianIslanders;
	private LinearLayout _latinosHispanics;
	private LinearLayout _gayLesbian;
	private LinearLayout _ruralAmericans;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.culture_competency);
       
        _backButton = (LinearLayout)findViewById(R.id.cultureBackLinearLayout);
        _backButton.setOnClickListener(this);

        _americanIndians = (LinearLayout)findViewById(R.id.culturesAmericanIndiansButton);
        _americanIndians.setOnClickListener(this);
        
        _asiansAsianAmericans = (LinearLayout)findViewById(R.id.culturesAsiansAsianAmericanslButton);
        _asiansAsianAmericans.setOnClickListener(this);
        
        _hawaiianIslanders = (LinearLayout)findViewById(R.id.culturesHawaiianIslandersButton);
        _hawaiianIslanders.setOnClickListener(this);
        
        _latinosHispanics = (LinearLayout)findViewById(R.id.culturesLatinosHispanicsButton);
        _latinosHispanics.setOnClickListener(this);
        
        _gayLesbian = (LinearLayout)findViewById(R.id.culturesGayLesbianButton);
        _gayLesbian.setOnClickListener(this);
        
        _ruralAmericans = (LinearLayout)findViewById(R.id.culturesRuralAmericansButton);
        _ruralAmericans.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Each topic view maps to one asset file name, which must match a file in the assets
		// exactly or the tap does nothing visible.
		if(v == _americanIndians)
		{
			getAsset("culture-american-indians.html");
		}
		else if(v == _asiansAsianAmericans)
		{
			getAsset("culture-asians.html");
		}
		else if(v == _hawaiianIslanders)
		{
			getAsset("culture-hawaiian.html");
		}
		else if(v == _latinosHispanics)
		{
			getAsset("culture-latinos.html");
		}
		else if(v == _gayLesbian)
		{
			getAsset("culture-lesbian.html");
		}
		else if(v == _ruralAmericans)
		{
			getAsset("culture-rural.html");
		}
		else if(v == _backButton)
		{
			finish();
		}
	}
	
	/**
	 * Builds the page one character at a time until read returns -1, closes the asset stream, then
	 * launches the browser with the text.
	 */
	private void getAsset(String asset)
	{
	  AssetManager mgr = getAssets();
      InputStream is;

      try {
		is = mgr.open(asset);
      
		  StringBuilder sb=new StringBuilder(); 
		  
		  BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		  
		  int c = 0;
		  while( (c=reader.read())!=-1){
		      sb.append((char)c);
		  }
		  is.close();
		  
		  String html = sb.toString();
		  
		  //Start the web browser
		  Intent intent = new Intent(this, WebBrowserActivity.class);
		 
		  intent.putExtra("HTML as Text", html);
		  
		  startActivity(intent);
      } catch (IOException e) {
			// On an IOException, such as an unknown asset name, the trace is printed and no
			// activity starts.
			e.printStackTrace();
		}
	}
}
