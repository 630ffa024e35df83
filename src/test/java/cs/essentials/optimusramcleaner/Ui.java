package cs.essentials.optimusramcleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A user's moves in the tests: launch, click, follow the screen that opened, press back. */
final class Ui {
	private Ui() {}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The manifest's MAIN/LAUNCHER activity, which must be MainActivity. */
	static MainActivity launch() {
		try {
			return (MainActivity) Launch.open();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static MainActivity launchAndClick(int id) {
		MainActivity main = launch();
		click(main, id);
		return main;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(activity.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The activity that {@code from} started last, checked to be {@code type}, opened as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(activity.getMainLooper()).idle();
	}

	static int background(Activity activity, int layout) {
		View view = activity.findViewById(layout);
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** What {@code run} printed to System.err, where the app prints the exceptions that it catches. */
	static String errorsPrinted(Callable<?> run) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream err = System.err;
		System.setErr(new PrintStream(printed, true));
		try {
			run.call();
		} finally {
			System.setErr(err);
		}
		return printed.toString();
	}
}
