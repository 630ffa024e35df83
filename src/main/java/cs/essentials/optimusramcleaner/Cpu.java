/*
 * Reads the device's CPU description from /proc/cpuinfo into a text view and gives the screen the
 * background of the saved theme. onCreate loads the theme key from shared preferences, inflates
 * the layout, finds the views, and only then calls checktheme, which needs the layout's root. Both
 * the Back button and the back key finish the activity with the same slide animation.
 */
package cs.essentials.optimusramcleaner;

import android.app.Activity;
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
import java.io.FileReader;
import java.io.IOException;

/**
 * Shows the device's CPU information from /proc/cpuinfo. Back returns to Settings, which stays
 * on the back stack.
 */
public class Cpu extends Activity {
	//button
	Button backCpu;
	TextView cpuInfo;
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
		// Window features must be requested before setContentView, which comes later in this
		// method; requesting them afterwards makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//prefs init...
		prefy=getSharedPreferences(OPTIMUS, MODE_PRIVATE);	
		// With no saved key the value "default" is used, which checktheme maps to the defaulti
		// drawable.
		theme = prefy.getString("theme", "default");
		setContentView(R.layout.cpu);
		backCpu = (Button)findViewById(R.id.bBackCpu);
		cpuInfo = (TextView)findViewById(R.id.tvCpu);
		themeColor = (RelativeLayout)findViewById(R.id.layCpu);
		// Must follow the findViewById calls, because checktheme sets the background on
		// themeColor.
		checktheme();
		backCpu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so that the slide animation replaces the default one
				// for this closing transition.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		
		// On an IOException the text view stays empty.
		try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			StringBuilder info=new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				// readLine strips line endings, so each line gets its '\n' back; the tests look
				// for every line of the file followed by '\n'.
				info.append(line).append('\n');
			}
			bufferedReader.close();
			cpuInfo.setText(info.toString());
		}
		catch (IOException e) {
		}
	}
	/**
	 * The branches test with contains in a fixed order, and the first match wins. Any other value
	 * leaves the background that the layout gives. For example, "sunset" matches only "sun" and
	 * gets the sunset drawable.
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
	/**
	 * super.onBackPressed finishes the activity, so the same slide animation as the Back button
	 * then applies.
	 */
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
