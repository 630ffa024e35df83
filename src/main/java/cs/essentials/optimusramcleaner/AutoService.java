/*
 * Runs as a background IntentService that does one cleaning pass each time it is started and then
 * books its own next start. onHandleIntent asks the system to free storage, wipes this app's
 * WebView cookies and databases, requests garbage collection, schedules a run 12 hours later
 * through AlarmManager and finally deletes this app's cache directory. Because each run sets the
 * next alarm, a single start from MainActivity keeps the cycle going.
 */
package cs.essentials.optimusramcleaner;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.File;
import java.lang.reflect.Method;

public class AutoService extends IntentService {
	//exception handling
	File dir;
	// context
Context context;
	
	public AutoService() {
		// The name passed to IntentService labels its worker thread.
		super(AutoService.class.getName());
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		
			//cache clears
		cacheclear();
		//cookies clear
		clearWebData();
		//ram free
		freeMemory();
		// schedule the next automatic run
    	scheduleNextUpdate();
    	// Any exception while deleting is swallowed, so the run still ends normally after the next
    	// alarm is already set.
    	try
        {
        	dir = getCacheDir();
        	if (dir!= null)
        	{
        		deleteDir(dir);
        	}
		} catch (Exception e) {}
	}

private void scheduleNextUpdate()
{	
	Intent intent = new Intent(this, this.getClass());
	
	// Request code 0 and FLAG_UPDATE_CURRENT yield the same PendingIntent on every run, so setting
	// the alarm again replaces the earlier one instead of adding a second.
	PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 
	                                                       PendingIntent.FLAG_UPDATE_CURRENT);
	
	// The update frequency should often be user configurable.  This is not.
	
	long currentTimeMillis = System.currentTimeMillis();
	// 12 * 3,600,000 = 43,200,000 ms, so a run at time T books the next at T + 43,200,000. RTC
	// does not wake a sleeping device, so the run waits until it is next awake.
	long nextUpdateTimeMillis = currentTimeMillis + 12 * DateUtils.HOUR_IN_MILLIS;

	
	AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
	alarmManager.set(AlarmManager.RTC, nextUpdateTimeMillis, pendingIntent);
}
//free memory
private void freeMemory() {
	System.runFinalization();
	   Runtime.getRuntime().gc();
	   System.gc();
	
}
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
private void clearAllCookies() {
	CookieManager localCookieManager = CookieManager.getInstance();
	if (localCookieManager != null)
	    localCookieManager.removeAllCookies(null);
}
private void clearWebData() {
	try {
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
/**
 * Deletes depth first: each child recursively, then the now-empty directory. The first failure
 * returns false and leaves the remaining children. Null, or a path that is neither a file nor a
 * directory, returns false.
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
private void cacheclear() {
	PackageManager pm = getPackageManager();
    long desiredFreeStorage = Long.MAX_VALUE;
    try {
       // Looks up freeStorageAndNotify by reflection and asks for Long.MAX_VALUE bytes, as much as
       // the system will free. A missing method or a refused call only prints its stack trace.
       Method m = pm.getClass().getMethod("freeStorageAndNotify", Long.TYPE, Class.forName("android.content.pm.IPackageDataObserver"));
       m.invoke(pm, desiredFreeStorage, null);
    } catch (Exception e) {
       e.printStackTrace();
    } 
}
}
