/*
 * Shows a full-screen page with the device log as captured when the page opens, on the saved theme
 * background. onCreate reads the theme, binds the views, runs "logcat -d" and puts all its output
 * into one TextView. The back button and the system back key both start MainActivity anew and
 * finish this page.
 */
package cs.essentials.optimusramcleaner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Log extends Activity {
	//button
	Button backLog;
	TextView logger;
	//theme
	String theme;
	//prefs
	SharedPreferences prefy;
	//savedPreferences
	private static final String OPTIMUS=null;
	//relativelayout
	RelativeLayout themeColor;
	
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
		setContentView(R.layout.log);
		backLog = (Button)findViewById(R.id.bBackLog);
		logger = (TextView)findViewById(R.id.tvLogger);
		themeColor = (RelativeLayout)findViewById(R.id.layLog);
		checktheme();
		backLog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
    			// Starting MainActivity here creates a fresh instance whose onCreate re-reads
    			// preferences and memory figures, then finish removes this page.
    			startActivity(new Intent(Log.this, MainActivity.class));
    		    finish();
    		    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    			
			}
		});
		
		 try {
		        // "-d" makes logcat dump the current buffer and exit, so the read loop below
		        // reaches end of stream instead of waiting for new lines.
		        Process process = Runtime.getRuntime().exec("logcat -d");
		        BufferedReader bufferedReader = new BufferedReader(
		        new InputStreamReader(process.getInputStream()));

		        StringBuilder log=new StringBuilder();
		        String line;
		        while ((line = bufferedReader.readLine()) != null) {
		          // readLine drops each line break, so it is added back to keep the text in lines.
		          log.append(line).append('\n');
		        }
		        bufferedReader.close();
		        process.destroy();
		        // The text is set only after the whole dump is read. An IOException leaves the
		        // view with its layout text.
		        logger.setText(log.toString());
		    }
		    catch (IOException e) {
		    }

		
		
	}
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
			
			// Mirrors the back button, so both paths land on a new MainActivity with the same
			// slide animation.
			startActivity(new Intent(this, MainActivity.class));
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				
		}
}
