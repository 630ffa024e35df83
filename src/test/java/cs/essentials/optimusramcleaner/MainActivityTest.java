/*
 * Drives MainActivity the way a user would, on a faked device. Before each test, the device is
 * given 1536 MB of free RAM out of 4096 MB, and a data partition of 500,000 free blocks. The tests
 * check the labels that onCreate fills in, the battery receiver, and the Clear Off run with its
 * once-per-five-clicks guard. They also check the auto-boost switch, the Settings hint, and the
 * two-step exit on the back key. prefs() opens the same preferences store that the activities use,
 * so tests can seed and read saved keys.
 */
package cs.essentials.optimusramcleaner;

import static cs.essentials.optimusramcleaner.Ui.app;
import static cs.essentials.optimusramcleaner.Ui.background;
import static cs.essentials.optimusramcleaner.Ui.click;
import static cs.essentials.optimusramcleaner.Ui.errorsPrinted;
import static cs.essentials.optimusramcleaner.Ui.follow;
import static cs.essentials.optimusramcleaner.Ui.launch;
import static cs.essentials.optimusramcleaner.Ui.launchAndClick;
import static cs.essentials.optimusramcleaner.Ui.pressBack;
import static cs.essentials.optimusramcleaner.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ProgressBar;
import android.widget.Switch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * One MB here is 1024 × 1024 bytes. The screen's GB figure divides that MB count by 1000, so
	 * 1536 MB shows as "1.536 GB".
	 */
	static final long MB = 1048576;

	@Before
	public void device() {
		setRam(1536 * MB);
		// 500,000 blocks of 4096 B are 1953 whole MB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
	}

	static void setRam(long availMem) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = availMem;
		// Total RAM stays fixed, and only the free amount changes between tests. The "CLEARED RAM"
		// figure comes from the change in availMem.
		info.totalMem = 4096 * MB;
		shadowOf((ActivityManager) app().getSystemService(ActivityManager.class)).setMemoryInfo(info);
	}

	static SharedPreferences prefs() {
		// Uses the null preferences name, as Cpu does with OPTIMUS, so the test and the screens
		// read and write the same store.
		return app().getSharedPreferences((String) null, 0);
	}

	@Test
	public void opensWithRamStorageHintAndSavedTheme() {
		// commit writes the key before launch, so the saved theme is already there when onCreate
		// reads it.
		prefs().edit().putString("theme", "blu").commit();
		MainActivity main = launch();
		assertEquals("Available RAM : 1.536 GB", text(main, R.id.tvMemAvail2));
		assertEquals("Available Memory : 1.953 GB", text(main, R.id.tvMemAvail1));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tvFirstInstruct).getVisibility());
		assertEquals(R.drawable.blueskies, background(main, R.id.layMain));
	}

	@Test
	public void sizesSwitchToGbAbove1000Mb() {
		// Exactly 1000 MB still shows in MB, so the switch to GB happens only above 1000. Below
		// it, 256,256 blocks × 4096 B is 1001 MB, which shows as "1.001 GB".
		setRam(1000 * MB);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 256256, 256256);
		MainActivity main = launch();
		assertEquals("Available RAM : 1000.0 MB", text(main, R.id.tvMemAvail2));
		assertEquals("Available Memory : 1.001 GB", text(main, R.id.tvMemAvail1));
	}

	@Test
	public void batteryBroadcastShowsLevel() {
		MainActivity main = launch();
		app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 77));
		// sendBroadcast only queues the delivery, so the main looper has to run before the label
		// changes.
		shadowOf(main.getMainLooper()).idle();
		assertEquals("Battery status :77%", text(main, R.id.tvMemAvail3));
		main.recreate();
		shadowOf(main.getMainLooper()).idle();
		// After recreate, exactly one battery receiver may be registered. The destroyed instance's
		// registration must be gone, and the new one must be in place.
		assertEquals(1, shadowOf((Application) app()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).size());
	}

	/** Clicks Clear Off and lets the progress run to its end; returns the texts shown on the way. */
	static List<String> clearOff(MainActivity main) throws InterruptedException {
		List<String> shown = new ArrayList<>();
		click(main, R.id.bClearoff);
		// The RAM label shows "..." from the click until the run's end reads it again.
		for (int i = 0; i < 1000 && (text(main, R.id.tvMemAvail2).endsWith("...")
				|| !text(main, R.id.tvMemAvail4).startsWith("CLEARED RAM")); i++) {
			// The clearing runs off the main thread. The sleep gives it real time, and idle then
			// runs the UI updates it has posted.
			Thread.sleep(10);
			shadowOf(main.getMainLooper()).idle();
			shown.add(text(main, R.id.tvMemAvail4));
		}
		return shown;
	}

	@Test
	public void clearOffDeletesCacheAndCookiesThenRereadsLabels() throws Exception {
		MainActivity main = launch();
		File cache = main.getCacheDir();
		assertTrue(new File(cache, "junk").createNewFile());
		File webviewDb = main.getDatabasePath("webview.db");
		webviewDb.getParentFile().mkdirs();
		assertTrue(webviewDb.createNewFile());
		CookieManager.getInstance().setCookie("https://example.com", "a=b");
		// Raised after launch, so the end of the run reads 2048 MB against the 1536 MB shown at
		// start. The difference gives "CLEARED RAM : 512.0 MB".
		setRam(2048 * MB);

		List<String> shown = new ArrayList<>();
		// An empty result means none of the exceptions that the app catches and prints to
		// System.err occurred during the run.
		assertEquals("", errorsPrinted(() -> shown.addAll(clearOff(main))));

		assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.startsWith("CLEARING CACHE ... ")));
		assertEquals("CLEARED RAM : 512.0 MB", text(main, R.id.tvMemAvail4));
		assertEquals(100, ((ProgressBar) main.findViewById(R.id.progressBar1)).getProgress());
		assertFalse(cache.exists());
		assertFalse(webviewDb.exists());
		assertNull(CookieManager.getInstance().getCookie("https://example.com"));
		assertEquals("Available RAM : 2.048 GB", text(main, R.id.tvMemAvail2));
		assertEquals("Available Memory : 1.953 GB", text(main, R.id.tvMemAvail1));
	}

	@Test
	public void clearOffRunsOnceThenToastsFourTimesThenClearsAgain() throws Exception {
		MainActivity main = launch();
		clearOff(main);
		for (int i = 0; i < 4; i++) {
			// Cleared each round, so the toast checked below must come from this click and not
			// from an earlier one.
			ShadowToast.reset();
			click(main, R.id.bClearoff);
			assertEquals("Your phone is now in optimum level.Try after some time...", ShadowToast.getTextOfLatestToast());
			// The label still shows the first run's result, which means the refused click started
			// no new run.
			assertTrue(text(main, R.id.tvMemAvail4).startsWith("CLEARED RAM"));
		}
		// Created only after the four refused clicks, so its removal shows that the fifth click
		// really ran the clearing again.
		File junk = new File(main.getCacheDir(), "junk");
		assertTrue(junk.createNewFile());
		List<String> shown = clearOff(main);
		assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.startsWith("CLEARING")));
		assertFalse(junk.exists());
	}

	@Test
	public void autoBoostSwitchStartsAndStopsServiceAndIsRemembered() {
		MainActivity main = launch();
		click(main, R.id.switch1);
		assertEquals(AutoService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		assertEquals("on", prefs().getString("auto", null));
		// A fresh launch has to read "on" from preferences and show the switch as checked.
		MainActivity again = launch();
		Switch auto = again.findViewById(R.id.switch1);
		assertTrue(auto.isChecked());
		click(again, R.id.switch1);
		assertEquals(AutoService.class.getName(), shadowOf(again).getNextStoppedService().getComponent().getClassName());
		assertEquals("off", prefs().getString("auto", null));
		assertFalse(launch().<Switch>findViewById(R.id.switch1).isChecked());
	}

	@Test
	public void settingsButtonSavesClickedAndHidesHintFromThenOn() {
		MainActivity main = launch();
		click(main, R.id.bSet);
		assertEquals("clicked", prefs().getString("set", null));
		Settings settings = follow(main, Settings.class);
		// The hint stays hidden on any later launch once "set" is saved.
		assertEquals(View.INVISIBLE, launch().findViewById(R.id.tvFirstInstruct).getVisibility());

		// Back on Settings finishes it and starts MainActivity, and follow checks which activity
		// was started.
		click(settings, R.id.bBackSet);
		assertTrue(settings.isFinishing());
		follow(settings, MainActivity.class);
		Settings again = follow(launchAndClick(R.id.bSet), Settings.class);
		pressBack(again);
		assertTrue(again.isFinishing());
		follow(again, MainActivity.class);
	}

	@Test
	public void backWarnsOnceThenThanksAndFinishes() {
		MainActivity main = launch();
		pressBack(main);
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		pressBack(main);
		assertEquals("Thank you for using Optimus", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}
}
