/*
 * Theme picker that shows the saved background with a toast naming it when opened and lets one of
 * four buttons replace it. Each button sets themehead, applies its drawable at once and calls
 * saveTheme, which turns the themehead label into a short code ("def", "lav", "blu", "sun") stored
 * under "theme". Settings reads those codes with its own contains checks, so the labels here, the
 * codes in saveTheme and the checks in both classes must stay in step. Leaving by the back button
 * or system back goes to MainActivity, not Settings.
 */
package cs.essentials.optimusramcleaner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class Theme extends Activity {

	RelativeLayout themeColor;
	SharedPreferences prefy;
	Button backThemr;
	Button bLave;
	Button bBlue;
	Button bSuns;
	Button bDefa;
	String theme;
	/**
	 * Display label that saveTheme maps to a stored code; each button sets it just before calling
	 * saveTheme.
	 */
	String themehead;
	String themer;
	private static final String OPTIMUS = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		prefy = getSharedPreferences(OPTIMUS, MODE_PRIVATE);
    	theme = prefy.getString("theme", "default");
		setContentView(R.layout.themes);
		themeColor = (RelativeLayout) findViewById(R.id.laytheme);
		backThemr=(Button) findViewById(R.id.bBackTheme);
		bLave=(Button) findViewById(R.id.bLav);
		bBlue=(Button) findViewById(R.id.bBlu);
		bSuns=(Button) findViewById(R.id.bSun);
		bDefa=(Button) findViewById(R.id.bDef);
		// Sets themehead from the stored value as well as the background, though saving happens
		// only after a button overwrites it.
		checktheme();
		

		// Returns to MainActivity rather than to Settings, matching onBackPressed below.
		backThemr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Theme.this,MainActivity.class));
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				
			}
		});

		bLave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// themer is only assigned. saveTheme saves from themehead, so this label must match
				// one of saveTheme's strings.
				themer="lav";
				themehead = "LAVENDER";
				themeColor.setBackgroundResource(R.drawable.lavender);
				saveTheme();
			}
		});
		
		bBlue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				themer="blu";
				themehead = "BLUE SKIES";
				themeColor.setBackgroundResource(R.drawable.blueskies);
				saveTheme();
			}
		});
		
		bSuns.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				themer="sun";
				themehead = "SUNSET";
				themeColor.setBackgroundResource(R.drawable.sunset);
				saveTheme();
			}
		});
		
		bDefa.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				themer="def";
				themehead = "DEFAULT THEME";
				themeColor.setBackgroundResource(R.drawable.defaulti);
				saveTheme();
			}
		});
		
		
	}

	private void checktheme() {
		// Same order as in Settings: "default" is the unsaved fallback, and "def" is what
		// saveTheme writes for the default theme. Example: a stored "lav" fails the first two
		// checks and matches the third, showing the Lavender toast.
		if (theme.contains("default")){
			themehead = "DEFAULT THEME";
			defTheme();
			Toast.makeText(this, "Default", Toast.LENGTH_SHORT).show(); 
		}else if (theme.contains("def")){
			themehead = "DEFAULT THEME";
			defTheme();
			Toast.makeText(this, "Default", Toast.LENGTH_SHORT).show(); 
		}else if (theme.contains("lav")){
			themehead = "LAVENDER";
			lavTheme();
			Toast.makeText(this, "Lavender", Toast.LENGTH_SHORT).show(); 
		}else if (theme.contains("blu")){
			themehead = "BLUE SKIES";
			bluTheme();
			Toast.makeText(this, "Blue skies", Toast.LENGTH_SHORT).show(); 
		}else if (theme.contains("sun")){
			themehead = "SUNSET";
			sunTheme();
			Toast.makeText(this, "Sunset", Toast.LENGTH_SHORT).show(); 
		}	
	}

	private void defTheme() {
		themeColor.setBackgroundResource(R.drawable.defaulti);	
	}
	
	private void lavTheme() {
		themeColor.setBackgroundResource(R.drawable.lavender);	
	}
	
	private void bluTheme() {
		themeColor.setBackgroundResource(R.drawable.blueskies);	
	}
	
	private void sunTheme() {
		themeColor.setBackgroundResource(R.drawable.sunset);	
	}
	
	private void saveTheme() {
		// Matches with contains, in this order, so each label must contain exactly one of these
		// strings; a themehead matching none writes nothing. The stored codes are the strings
		// checktheme and Settings test for.
		if(themehead.contains("DEFAULT THEME")){
			Editor editor = getSharedPreferences(OPTIMUS, MODE_PRIVATE).edit();
			editor.putString("theme", "def");
			// commit writes synchronously, so the new value is saved before any later screen reads
			// it.
			editor.commit();
		}else if (themehead.contains("LAVENDER")){
			Editor editor = getSharedPreferences(OPTIMUS, MODE_PRIVATE).edit();
			editor.putString("theme", "lav");
			editor.commit();
		}else if (themehead.contains("BLUE SKIES")){
			Editor editor = getSharedPreferences(OPTIMUS, MODE_PRIVATE).edit();
			editor.putString("theme", "blu");
			editor.commit();
		}else if (themehead.contains("SUNSET")){
			Editor editor = getSharedPreferences(OPTIMUS, MODE_PRIVATE).edit();
			editor.putString("theme", "sun");
			editor.commit();
		}
	}
	
	@Override
    public void onBackPressed() {
		// The system back key behaves like backThemr: it opens MainActivity and finishes this
		// screen.
		startActivity(new Intent(Theme.this,MainActivity.class));
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
	
	
}
