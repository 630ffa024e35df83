/*
 * Drives the main screen: it shows available RAM, free internal storage and battery level, and
 * runs a staged clear when Clear Off is pressed. A press snapshots the RAM figure, deletes this
 * app's cache directory and starts a worker thread that counts progressStatus to 100, posting each
 * step to the UI thread. onProgress labels a stage per range and, at 100, frees storage, refreshes
 * the memory figures, clears web data, requests garbage collection and shows how far available RAM
 * moved. The switch starts or stops AutoService and saves its state, and the other buttons open
 * Settings and Log.
 */
package cs.essentials.optimusramcleaner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;

public class MainActivity extends Activity implements OnCheckedChangeListener {
	 //SharedPrefs
		private static final String OPTIMUS = null;
		SharedPreferences prefy;
		//first run
		int backCount =0;
		/**
		 * Gates Clear Off. It is 0 before the first clear, counts up on each later press and is
		 * reset to 1 when it reaches 5 and a clear runs.
		 */
		int clearCount=0;
		// variables
		ProgressBar Progressbar;
		/**
		 * Runs from 0 to 100. It is written by the worker thread and read on the UI thread by the
		 * posted runnables.
		 */
		private int progressStatus = 0;
		/**
		 * Created while the activity is constructed on the main thread, so posted runnables run
		 * where views may be changed.
		 */
		private Handler handler = new Handler();
		ActivityManager activityManager;
		//deviceutils init
		long availSize,totalSize;
		double freeIntm,intmb,intgb,inmb,ingb,inttb,intb,fmb,ftgb,ftmb,fttb,ftb,totamem,fgb,migmb;
		double oldInt;
		String autoM;
		String savedText,item;
		//theme
		String theme;
		// instructions
		TextView t1,batInfo; 
		StringBuffer sb;
		// autoMate
		Switch auto;
		// general init
		long freeRam;
		Context context;
		/**
		 * Bytes from ActivityManager.MemoryInfo. avail is refreshed by each showRam call.
		 */
		long avail,tot;
		/**
		 * oldRam holds avail as it was just before a clear, for the difference shown afterwards.
		 */
		long oldRam,used;
		File dir;
		TextView ramInfo,ShowText,intMemInfo,setInfo;
		RelativeLayout themeColor;
		Button set,clear,logi;
		 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//prefs init...
		prefy=getSharedPreferences(OPTIMUS, MODE_PRIVATE);	
		setContentView(R.layout.mainactivity);
		//progressbar
		Progressbar = (ProgressBar) findViewById(R.id.progressBar1);
		//get item click info from prefs
		savedText = prefy.getString("text", "default");
		// automate prefs
		autoM = prefy.getString("auto", "default");
		item = prefy.getString("set", "default");
		//get theme 
		theme = prefy.getString("theme", "default");
		set = (Button)findViewById(R.id.bSet);
		themeColor = (RelativeLayout)findViewById(R.id.layMain);
		logi = (Button)findViewById(R.id.bActivityLog);
		clear = (Button)findViewById(R.id.bClearoff);
		t1 = (TextView)findViewById(R.id.tvFirstInstruct);
		ramInfo = (TextView)findViewById(R.id.tvMemAvail2);
		batInfo = (TextView) findViewById(R.id.tvMemAvail3);
		ShowText = (TextView)findViewById(R.id.tvMemAvail4);
		intMemInfo = (TextView)findViewById(R.id.tvMemAvail1);
		auto = (Switch)findViewById(R.id.switch1);
		
		// instructions widget
		ShowText.setText("Press Clear Off button");
		// battery reciever action
		registerReceiver(this.mBatInfoReciever, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		//calls intent action
		auto.setOnCheckedChangeListener(this);
		// checkautoaction
		checkAutoMate();
		
		// on firstime use instructions
		checkInstructions();
		
		checktheme();
		// Button Clear.
			clear.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					// Snapshot taken before any clearing, so freedRam can compare it with the
					// figure read at step 100.
					oldRam = avail;
					oldInt = intmb;
					// Press sequence: the first press runs (count 0 to 1), and the next four only
					// toast (count 2 to 5). The sixth runs and resets the count to 1, so after the
					// first clear every fifth press runs one, and a press during the animation
					// only toasts.
					if(clearCount==5){
						ramInfo.setText("Available RAM : ...");
		                intMemInfo.setText("Available memory : ...");
						progressStatus=0;
						clearCount=1;
						 // delete the app's cache directory
		    	        try
		    	        {
		    	        	dir = getCacheDir();
		    	        	if (dir!= null)
		    	        	{
		    	        		deleteDir(dir);
		    	        	}
		    			} catch (Exception e) {}
						new Thread(new Runnable() {
							public void run() {
								while (progressStatus < 100) {
									progressStatus += 1;
									// Update the progress bar and display the 
									// current value in the text view
									try {
										// 100 steps of 20 ms make the bar take about two seconds.
										Thread.sleep(20);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									// Views may only be changed on the UI thread. onProgress reads
									// progressStatus when the runnable runs, which can be ahead of
									// the step that posted it.
									handler.post(new Runnable() {
										public void run() {
											Progressbar.setProgress(progressStatus);
											onProgress();
										}
									});
								}
							}
						}).start();
					}
					else if(clearCount==0){
						ramInfo.setText("Available RAM : ...");
		                intMemInfo.setText("Available memory : ...");
						progressStatus=0;
						clearCount=clearCount+1;
						 // delete the app's cache directory
		    	        try
		    	        {
		    	        	dir = getCacheDir();
		    	        	if (dir!= null)
		    	        	{
		    	        		deleteDir(dir);
		    	        	}
		    			} catch (Exception e) {}
						new Thread(new Runnable() {
							public void run() {
								while (progressStatus < 100) {
									progressStatus += 1;
									// Update the progress bar and display the 
									// current value in the text view
									try {
										Thread.sleep(20);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									handler.post(new Runnable() {
										public void run() {
											Progressbar.setProgress(progressStatus);
											onProgress();
										}
									});
								}
							}
						}).start();
					}
					else{
						// Reached on counts 1 to 4, which only move the counter toward 5.
						Toast.makeText(MainActivity.this, "Your phone is now in optimum level.Try after some time...", Toast.LENGTH_SHORT).show();
						clearCount=clearCount+1;
						    
					} 
				}
		});
		//Set Button
				set.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// Marks the instructions as seen. They are hidden the next time this
						// activity is created, not at once.
						saveInstructionsSeen();
		    			startActivity(new Intent(MainActivity.this, Settings.class));
		    			overridePendingTransition(R.anim.slde_in_right, R.anim.slide_out_left);
						
					}
			});
				//Log Button
		logi.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
		    			startActivity(new Intent(MainActivity.this, Log.class));
		    			overridePendingTransition(R.anim.slde_in_right, R.anim.slide_out_left);
						
					}
			});
		// Fills both memory lines on opening. cacheclear calls the same pair again after a clear.
		showRam();
		showInternalMemory();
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
	/**
	 * availMem and totalMem come in bytes. Only avail feeds the display.
	 */
	private void showRam(){
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		avail = memoryInfo.availMem;
		tot = memoryInfo.totalMem;
		ramCal();
	}
	/**
	 * Same depth-first deletion as in AutoService: children first, and the first failure stops
	 * with false. Null, or a path that is neither a file nor a directory, gives false.
	 */
	public static boolean deleteDir(File dir) 
	{
	       if (dir != null && dir.isDirectory())
	       {
	           String[] children = dir.list();
	           for (int i = 0; i < children.length; i++)
	           {
	               boolean success = deleteDir(new File(dir, children[i]));
	               if (!success)
	               {
	                   return false;
	              }
	         }

	           // The directory is now empty so delete it
	           return dir.delete();
	       }
	         
	   else if(dir!= null && dir.isFile())
	       {
	           return dir.delete();
	       } 
	       else 
	       {
	       return false;
	       }
	}
	// showRam Functions
	private void ramCal() {
		
		// Long division by 1,048,576 keeps whole MiB only, so 1,932,525,568 bytes gives 1843.
		inmb = (avail / 1048576);
		intrammb();
		
	}
	private void intrammb() {
		// Above 1000 MB the value is shown in GB by dividing by 1000 as a double: 1843 becomes
		// "1.843 GB", while 812 stays "812.0 MB".
		if (inmb > 1000) {
			ingb = (inmb / 1000);
			ramInfo.setText("Available RAM : " + ingb
					+ " GB");
		} else if (inmb > 1000000) {
			intb = (inmb / 1000000);
			ramInfo.setText("Available RAM : " + intb
					+ " TB");
		} else {
			ramInfo.setText("Available RAM : " + inmb
					+ " MB");
		}
	}
	// end
	// show Internal Memory
		@SuppressWarnings("deprecation")
		private void showInternalMemory() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				{
					showInternalMemoryApi18();
					
				} else
				{
					File path = Environment.getDataDirectory();
					StatFs stat = new StatFs(path.getPath());
					// The int getters are widened to long before multiplying, so the product of
					// block size and block count does not overflow int.
					long blockSize = stat.getBlockSize();
					long availableBlocks = stat.getAvailableBlocks();
					long totalBlocks = stat.getBlockCount();
					// For example, 4096-byte blocks × 2,000,000 free blocks = 8,192,000,000 bytes.
					availSize = blockSize * availableBlocks;
					totalSize = blockSize * totalBlocks;
					displayInternalMemory();
				}
		}
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
		private void showInternalMemoryApi18() {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long availableBlocks = stat.getAvailableBlocksLong();
			long totalBlocks = stat.getBlockCountLong();
			availSize = blockSize * availableBlocks;
			totalSize = blockSize * totalBlocks;
			displayInternalMemory();
		}
		private void displayInternalMemory() {
			
				// Same conversion as ramCal: 8,192,000,000 bytes / 1,048,576 = 7812, shown as
				// "7.812 GB".
				intmb = (availSize / 1048576);
				intmemmb();
			
		}
		private void intmemmb(){
			if (intmb > 1000) {
				intgb = (intmb / 1000);
				intMemInfo.setText("Available Memory : " + intgb
						+ " GB");
			} else if (intmb > 1000000) {
				inttb = (intmb / 1000000);
				intMemInfo.setText("Available Memory : " + inttb
						+ " TB");
			} else {
				intMemInfo.setText("Available Memory : " + intmb
						+ " MB");
			}
		}
	//end
	//battery percentage
	 private BroadcastReceiver mBatInfoReciever = new BroadcastReceiver(){
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            // "level" is shown as received, followed by "%". A missing extra shows 0.
	            int level = intent.getIntExtra("level", 0);
	        
	            batInfo.setText("Battery status :"+String.valueOf(level)+"%");
	           
	          
	        }

	    };
	//end
	    // Auto Boost
	    	@Override
	    	public void onCheckedChanged(CompoundButton buttonView,
	    			boolean isChecked) {
	    		// Each change commits "auto" at once, so the next onCreate can restore the switch
	    		// through checkAutoMate.
	    		if(isChecked){
	        		Toast.makeText(this,"AUTO BOOST ACTIVATED", Toast.LENGTH_SHORT).show();
	        		Intent intentstart = new Intent(MainActivity.this,AutoService.class);
	    			startService(intentstart);
	    			
	    			 // saving prefs
		    	     SharedPreferences prefs = getSharedPreferences(OPTIMUS, MODE_PRIVATE);
		    	     SharedPreferences.Editor editor = prefs.edit();
		    	     editor.putString("auto", "on");
		    	     editor.commit();      
	        		
	        	}
	        	else{
	        		Toast.makeText(this, "AUTO BOOST DEACTIVATED", Toast.LENGTH_SHORT).show();
	        		Intent intentstop = new Intent(MainActivity.this,AutoService.class);
	    			stopService(intentstop);
		    	     //saving prefs
		    	     SharedPreferences prefs = getSharedPreferences(OPTIMUS, MODE_PRIVATE);
		    	     SharedPreferences.Editor editor = prefs.edit();
		    	     editor.putString("auto", "off");
		    	     editor.commit();
	        	}
	    	
	    	}
	    	//end
	    //check for switch state
	    private void checkAutoMate() {
	    	// Substring test on the saved value. Anything containing "on" checks the switch, while
	    	// "off", the "default" fallback or any other value leaves it unchecked.
	    	if(autoM.contains("on")){
	    		auto.setChecked(true);
	    	}
	    	else if(autoM.contains("off")){
	    		auto.setChecked(false);
	    	}
	    	else{
	    		auto.setChecked(false);
	    	}
		} 
	    
	    //check if it is ticked or not.ifnot on reopen
	    private void checkInstructions(){
	    	// The instructions stay hidden once "set" holds "clicked", which saveInstructionsSeen saves.
	    	if(item.contains("clicked")){
				 t1.setVisibility(View.INVISIBLE);
	    	}
	    	else{
	    		 t1.setVisibility(View.VISIBLE);
	    	}
		}
	    /// if instruction ticked
	    private void saveInstructionsSeen() {
			// Writes "set" only the first time. commit is synchronous, so the value is stored
			// before Settings opens.
			if(item.contains("clicked")){
				item="clicked";
			}
			else{
				item="clicked";
				 SharedPreferences prefs = getSharedPreferences(OPTIMUS, MODE_PRIVATE);
		    	 SharedPreferences.Editor editor = prefs.edit();
		    	 editor.putString("set", item);
		    	 editor.commit();
			}
		}
		//instruction ends...
	    // if clear button is clicked
		private void onProgress() {
			// Each posted step relabels the stage: below 25 is cache, 26–49 RAM, 51–74 cookies and
			// 76–98 processes. At exactly 25, 50, 75 or 99 no branch matches, so the previous
			// label stays.
			if (progressStatus < 25) {
				ShowText.setText("CLEARING CACHE ... " + progressStatus + "%");
			} else if (progressStatus > 25 && progressStatus < 50) {
				ShowText.setText("CLEARING RAM ... " + progressStatus + "%");
			}
			else if (progressStatus > 50 && progressStatus < 75) {
				ShowText.setText("CLEARING COOKIES ... " + progressStatus + "%");
			}
			else if (progressStatus > 75 && progressStatus < 99) {
				ShowText.setText("KILLING BACKGROUND PROCESSES... " + progressStatus + "%");
			}
			else if (progressStatus == 100) {
				// cacheclear also re-reads avail through showRam, so freedRam compares against the
				// figure taken here, before clearWebData and freeMemory run.
				cacheclear();
				//cookies clear
				clearWebData();
				//ram free
				freeMemory();
				freedRam();
			}
		}
		private void freedRam(){
			// Math.abs reports the size of the change whichever way it went: 1,500 MiB before and
			// 1,620 MiB after gives 120 MiB.
			freeRam = Math.abs(oldRam - avail);
			freeRamCal();
		}
		private void freeRamCal() {
			
			// 125,829,120 bytes / 1,048,576 = 120, shown as "CLEARED RAM : 120.0 MB" because fmb
			// is a double.
			fmb = (freeRam / 1048576);
			freeIntRamMb();
		
		}
		private void freeIntRamMb() {
			if (fmb > 1000) {
				fgb = (fmb / 1000);
				ShowText.setText("CLEARED RAM : " + fgb
						+ " GB");
			} else if (fmb > 1000000) {
				ftb = (fmb / 1000000);
				ShowText.setText("CLEARED RAM : " + ftb
						+ " TB");
			} else {
				ShowText.setText("CLEARED RAM : " + fmb
						+ " MB");
			}
		}
		//free memory functionp  only.
		private void freeMemory() {
			// These only request finalization and collection in this app's own process.
			System.runFinalization();
			   Runtime.getRuntime().gc();
			   System.gc();
		}
		//cache clear function                                     
		private void cacheclear() {
		PackageManager pm = getPackageManager();
	    long desiredFreeStorage = Long.MAX_VALUE;
	    try {
	       // Same reflective request as in AutoService, followed by a refresh of both memory
	       // figures.
	       Method m = pm.getClass().getMethod("freeStorageAndNotify", Long.TYPE, Class.forName("android.content.pm.IPackageDataObserver"));
	       m.invoke(pm, desiredFreeStorage, null);
	    } catch (Exception e) {
	       e.printStackTrace();
	    } 
	    showRam();
	    showInternalMemory();
		}
		
		//end
		
		// clear cookies
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		private void clearAllCookies() {
			CookieManager localCookieManager = CookieManager.getInstance();
			if (localCookieManager != null)
			    localCookieManager.removeAllCookies(null);
		}
		private void clearWebData() {
			try {
				
				// From API 21 the asynchronous removeAllCookies is used, while older versions need
				// CookieSyncManager created before CookieManager is used. The two WebView
				// databases are then removed from this app's storage, and any exception is
				// ignored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					clearAllCookies();
				} else {
					CookieSyncManager.createInstance(this);
					CookieManager localCookieManager = CookieManager.getInstance();
					if (localCookieManager != null) {
						localCookieManager.removeAllCookie();
					}
				}
				deleteDatabase("webview.db");
				deleteDatabase("webviewCache.db");
			} catch (Exception localException) {
			}
		}
		@Override
		protected void onDestroy() {
			// Pairs with registerReceiver in onCreate. Leaving the receiver registered past
			// destruction would leak it.
			unregisterReceiver(mBatInfoReciever);
			super.onDestroy();
		}
		//back press
	
		@Override
		public void onBackPressed() {
			// backCount is never reset. The first press only warns, and any later press exits.
			if(backCount!=0){
				Toast.makeText(MainActivity.this,"Thank you for using Optimus", Toast.LENGTH_SHORT).show();
				super.onBackPressed();
			}
			else{
				backCount=backCount+1;
				Toast.makeText(MainActivity.this,"Press back again to exit", Toast.LENGTH_SHORT).show();
			}
		}
		//back pressed dialog ends..
}
