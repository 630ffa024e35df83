/*
 * Walks the secondary screens that open from Settings and from MainActivity. settings() opens
 * Settings from a fresh MainActivity, and themes() goes on from there to Theme, where Settings
 * finishes itself. The tests check the theme buttons and that every screen paints the saved theme.
 * They also check that Cpu shows this machine's /proc/cpuinfo and returns to a Settings left open,
 * that the About links are view intents, and that the activity log shows recent log lines.
 */
package cs.essentials.optimusramcleaner;

import static cs.essentials.optimusramcleaner.MainActivityTest.prefs;
import static cs.essentials.optimusramcleaner.Ui.background;
import static cs.essentials.optimusramcleaner.Ui.click;
import static cs.essentials.optimusramcleaner.Ui.follow;
import static cs.essentials.optimusramcleaner.Ui.launchAndClick;
import static cs.essentials.optimusramcleaner.Ui.pressBack;
import static cs.essentials.optimusramcleaner.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	static Settings settings() {
		return follow(launchAndClick(R.id.bSet), Settings.class);
	}

	static Theme themes() {
		Settings settings = settings();
		click(settings, R.id.bThemes);
		// Unlike the CPU button, the themes button finishes Settings, so backing out of Theme
		// cannot return to it.
		assertTrue(settings.isFinishing());
		return follow(settings, Theme.class);
	}

	@Test
	public void themeButtonsSetBackgroundAndSaveKey() {
		Theme theme = themes();
		// Each test starts with empty preferences, so the Theme screen announces the default theme
		// when it opens.
		assertEquals("Default", ShadowToast.getTextOfLatestToast());
		// Each row pairs a button with the drawable it must set, in the same order as the keys
		// below. The last key, "def", is the one that Cpu.checktheme catches in its own branch.
		int[][] picks = {{R.id.bLav, R.drawable.lavender}, {R.id.bBlu, R.drawable.blueskies},
				{R.id.bSun, R.drawable.sunset}, {R.id.bDef, R.drawable.defaulti}};
		String[] keys = {"lav", "blu", "sun", "def"};
		for (int i = 0; i < picks.length; i++) {
			click(theme, picks[i][0]);
			assertEquals(picks[i][1], background(theme, R.id.laytheme));
			assertEquals(keys[i], prefs().getString("theme", null));
		}
		click(theme, R.id.bBackTheme);
		follow(theme, MainActivity.class);
	}

	@Test
	public void everyScreenReadsTheSavedTheme() {
		Theme theme = themes();
		click(theme, R.id.bSun);
		// The back key on Theme starts MainActivity, which reads the key saved just before.
		pressBack(theme);
		MainActivity main = follow(theme, MainActivity.class);
		assertEquals(R.drawable.sunset, background(main, R.id.layMain));
		Settings settings = settings();
		assertEquals(R.drawable.sunset, background(settings, R.id.laysettings));
		// Opens a second Settings and Theme only to read the toast. The clicks below still go to
		// the Settings opened earlier, which stays open.
		themes();
		assertEquals("Sunset", ShadowToast.getTextOfLatestToast());
		click(settings, R.id.bAbout);
		assertEquals(R.drawable.sunset, background(follow(settings, About.class), R.id.layabout));
		click(settings, R.id.bCPU);
		assertEquals(R.drawable.sunset, background(follow(settings, Cpu.class), R.id.layCpu));
		assertEquals(R.drawable.sunset, background(follow(launchAndClick(R.id.bActivityLog), Log.class), R.id.layLog));
	}

	@Test
	public void cpuShowsProcCpuinfoAndBackReturnsToSettings() throws Exception {
		Settings settings = settings();
		click(settings, R.id.bCPU);
		// Settings stays open, so Cpu's finish returns to it and no MainActivity is started.
		assertFalse(settings.isFinishing());
		Cpu cpu = follow(settings, Cpu.class);
		String shown = text(cpu, R.id.tvCpu);
		// Reads the real /proc/cpuinfo of the machine running the tests, the same file Cpu reads.
		// The test therefore throws on a host that has no such file.
		for (String line : Files.readAllLines(Paths.get("/proc/cpuinfo"))) {
			assertTrue(line, shown.contains(line + "\n"));
		}
		click(cpu, R.id.bBackCpu);
		assertTrue(cpu.isFinishing());
		// Opens the screen a second time to check that the back key closes it like the Back
		// button.
		click(settings, R.id.bCPU);
		Cpu again = follow(settings, Cpu.class);
		pressBack(again);
		assertTrue(again.isFinishing());
	}

	@Test
	public void aboutLinksOpenTheirAddressesAndBackCloses() {
		Settings settings = settings();
		click(settings, R.id.bAbout);
		About about = follow(settings, About.class);
		// Each link button must start an ACTION_VIEW intent for its address.
		click(about, R.id.fbButton);
		Intent fb = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, fb.getAction());
		assertEquals("https://www.facebook.com/exampledeveloper", fb.getDataString());
		click(about, R.id.webButton);
		assertEquals("https://www.developer.example", shadowOf(about).getNextStartedActivity().getDataString());
		pressBack(about);
		assertTrue(about.isFinishing());
	}

	@Test
	public void activityLogShowsDeviceLogAndBackOpensMain() {
		// Written before the Log screen opens, so they are already in the log it shows.
		android.util.Log.i("ScreensTest", "first line to find");
		android.util.Log.w("ScreensTest", "second line to find");
		Log log = follow(launchAndClick(R.id.bActivityLog), Log.class);
		String shown = text(log, R.id.tvLogger);
		// The first line must be followed by a newline. The second can be the last line shown, so
		// no newline is required after it.
		assertTrue(shown, shown.contains("first line to find\n"));
		assertTrue(shown, shown.contains("second line to find"));
		// Unlike Cpu, Log's Back button starts MainActivity as well as finishing.
		click(log, R.id.bBackLog);
		assertTrue(log.isFinishing());
		follow(log, MainActivity.class);
	}
}
