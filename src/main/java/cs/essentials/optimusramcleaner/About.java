/*
 * Shows a full-screen about page whose background follows the saved theme, with a back button and
 * two buttons that open web pages. onCreate reads the "theme" preference, binds the views, applies
 * the background through checktheme and then wires the listeners. checktheme must run after
 * findViewById because it draws on themeColor.
 */
package cs.essentials.optimusramcleaner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

public class About extends Activity {
	//saved data perfs
	private static final String OPTIMUS = null;
	//variables and widgets
	String theme;
	//button
	Button backAbo;
	//prefs
	SharedPreferences prefy;
	RelativeLayout themeColor;
	Button fb,web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//prefs init...
		prefy=getSharedPreferences(OPTIMUS, MODE_PRIVATE);	
		//prefs from firstactivity
		theme = prefy.getString("theme", "default");
		setContentView(R.layout.about);
		themeColor = (RelativeLayout)findViewById(R.id.layabout);
		backAbo = (Button)findViewById(R.id.bBackAbout);
		//social and web buttons
		fb = (Button)findViewById(R.id.fbButton); 
		web = (Button)findViewById(R.id.webButton);
		checktheme();
		backAbo.setOnClickListener(new OnClickListener() {
			//back into Mainactivity
			@Override
			public void onClick(View v) {
				// Finishing returns to the activity below on the stack. The transition call right
				// after finish replaces the default exit animation.
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		//listener fb button
		fb.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        Uri uri2 = Uri.parse("https://www.facebook.com/exampledeveloper");
		        // Hands the URI to whatever app handles ACTION_VIEW for it, usually a browser.
		        startActivity(new Intent(Intent.ACTION_VIEW, uri2));
		    }
		});
		//listener webs button
		web.setOnClickListener(new OnClickListener() {
		   @Override
		    public void onClick(View v) {
		        Uri uri = Uri.parse("https://www.developer.example"); 
		        startActivity(new Intent(Intent.ACTION_VIEW, uri));
		    }
		});
	}
	/**
	 * Tests the saved name by substring, in order: "default" or any other value containing "def"
	 * picks defaulti, then come "lav", "blu" and "sun". "lavender" thus gets the lavender
	 * drawable, and a value matching none keeps the layout's own background.
	 */
	private void checktheme(){
		if(theme.contains("default")){
			themeColor.setBackgroundResource(R.drawable.defaulti);
		}
		else if(theme.contains("def")){
			themeColor.setBackgroundResource(R.drawable.defaulti);
		}
		else if(theme.contains("lav")){
			themeColor.setBackgroundResource(R.drawable.lavender);
		}
		else if(theme.contains("blu")){
			themeColor.setBackgroundResource(R.drawable.blueskies);
		}
		else if(theme.contains("sun")){
			themeColor.setBackgroundResource(R.drawable.sunset);
		}
	}
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
