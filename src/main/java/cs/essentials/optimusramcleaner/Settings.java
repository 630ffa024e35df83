/*
 * Full-screen settings menu whose background follows the saved "theme" preference, with buttons
 * that open the theme picker, CPU and About screens or return to MainActivity. The preference is
 * read once in onCreate, so a theme saved elsewhere only shows once this screen is created again.
 * The Theme and back buttons finish this screen, while CPU and About leave it on the back stack so
 * going back from them lands here.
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

public class Settings extends Activity {

	Button cpu;
	Button about;
	Button backset;
	Button themer;
	String theme;
	RelativeLayout themeColor;
	SharedPreferences prefy;
	/**
	 * The same OPTIMUS value is passed to getSharedPreferences in Theme, so both screens read and
	 * write one preferences file under the key "theme".
	 */
	private static final String OPTIMUS = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		prefy = getSharedPreferences(OPTIMUS, MODE_PRIVATE);
    	// With nothing saved yet the value is "default", which the first branch of checktheme
    	// matches.
    	theme = prefy.getString("theme", "default");
		setContentView(R.layout.settings);
		cpu = (Button) findViewById(R.id.bCPU);
		themeColor = (RelativeLayout) findViewById(R.id.laysettings);
		about=(Button) findViewById(R.id.bAbout);
		backset=(Button) findViewById(R.id.bBackSet);
		themer=(Button) findViewById(R.id.bThemes);
		// Called only after themeColor is assigned, since checktheme sets its background.
		checktheme();
		
		themer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.this,Theme.class));
				finish();
				overridePendingTransition(R.anim.slde_in_right, R.anim.slide_out_left);
				
			}
		});
		
		cpu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(Settings.this,Cpu.class));
	
				overridePendingTransition(R.anim.slde_in_right, R.anim.slide_out_left);
				
			}
		});

		about.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.this,About.class));
				overridePendingTransition(R.anim.slde_in_right, R.anim.slide_out_left);
				
			}
		});
		
		backset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.this,MainActivity.class));
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				
			}
		});
		
	}
	
	/**
	 * Branch order matters: Theme saves the short code "def", which does not contain "default" and
	 * so falls to the second branch. A value matching no branch leaves the background from the
	 * layout unchanged.
	 */
	private void checktheme() {
		if (theme.contains("default")){
			themeColor.setBackgroundResource(R.drawable.defaulti);	
		}else if (theme.contains("def")){
			themeColor.setBackgroundResource(R.drawable.defaulti);	
		}else if (theme.contains("lav")){
			themeColor.setBackgroundResource(R.drawable.lavender);	
		}else if (theme.contains("blu")){
			themeColor.setBackgroundResource(R.drawable.blueskies);	
		}else if (theme.contains("sun")){
			themeColor.setBackgroundResource(R.drawable.sunset);	
		}	
	}

	@Override
    public void onBackPressed() {
		startActivity(new Intent(Settings.this,MainActivity.class));
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
