/*
 * Checks one run of AutoService after the auto-boost switch has started it. The test takes the
 * service intent that the switch click sent and builds the IntentService with it. It seeds the
 * cache and a cookie, then calls onHandleIntent directly. It then checks that the cache and cookie
 * are gone, that nothing was printed to System.err, and that an alarm was set to start the same
 * service again 12 hours from the run.
 */
package cs.essentials.optimusramcleaner;

import static cs.essentials.optimusramcleaner.Ui.launch;
import static cs.essentials.optimusramcleaner.Ui.click;
import static cs.essentials.optimusramcleaner.Ui.errorsPrinted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.text.format.DateUtils;
import android.webkit.CookieManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class AutoServiceTest {
	@Test
	public void runClearsCacheAndCookiesAndStartsItselfAgainIn12Hours() throws Exception {
		MainActivity main = launch();
		click(main, R.id.switch1);
		Intent start = shadowOf(main).getNextStartedService();
		// The service is built from the intent that the click actually sent, so onHandleIntent
		// gets the same action and extras that MainActivity put there.
		AutoService service = Robolectric.buildIntentService(AutoService.class, start).create().get();
		File cache = service.getCacheDir();
		// The file makes the cache directory non-empty, so the later exists check proves that the
		// whole directory was removed, not just emptied.
		assertTrue(new File(cache, "junk").createNewFile());
		CookieManager.getInstance().setCookie("https://example.com", "a=b");
		// Taken just before the run, so the alarm time can be bounded on both sides.
		long before = System.currentTimeMillis();

		assertEquals("", errorsPrinted(() -> {
			service.onHandleIntent(start);
			return null;
		}));

		assertFalse(cache.exists());
		assertNull(CookieManager.getInstance().getCookie("https://example.com"));
		AlarmManager alarms = service.getSystemService(AlarmManager.class);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// Takes the 12-hour delay off the trigger time to get the moment the alarm was scheduled.
		// That moment must fall within the run. For example, a run at T must give a trigger of T +
		// 43,200,000 ms.
		long at = alarm.getTriggerAtMs() - 12 * DateUtils.HOUR_IN_MILLIS;
		assertTrue(at >= before && at <= System.currentTimeMillis());
		// The alarm's PendingIntent must start a service whose component is AutoService, so each
		// run schedules the next one.
		ShadowPendingIntent next = shadowOf(alarm.operation);
		assertTrue(next.isService());
		assertEquals(AutoService.class.getName(), next.getSavedIntent().getComponent().getClassName());
	}
}
