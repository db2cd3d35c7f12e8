package com.fendario.game.puzzle.picture3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host: launches the manifest's launcher activity as Android
 * does, lets the splash time pass, follows into the screen it opens and prints that screen.
 * Run it with the README's start command; surefire's default includes leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Starts the launcher activity, waits out the splash and returns the activity it opened. */
	public static Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The manifest must declare a launcher activity; without one, launcher is null and the
		// next line throws.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity splash = Robolectric.buildActivity(activityClass(main), main).setup().get();
		// Advances the paused main looper by three seconds, so anything the splash posted with a
		// shorter delay runs now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// A splash that is still open, or that started nothing, is returned as the screen itself.
		if (!splash.isFinishing() || next == null) {
			return splash;
		}
		return Robolectric.buildActivity(activityClass(next), next).setup().get();
	}

	/** The activity class an explicit intent names. */
	public static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The intent must name a component; one that does not fails here.
			return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a user sees on the activity's screen, in layout order. */
	public static String visibleTexts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// isShown is false when the view or any ancestor is hidden, so a hidden group's whole
		// subtree is skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out; each text goes on its own line, indented by two spaces.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void start() {
		Activity screen = launch();
		System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + visibleTexts(screen));
	}
}
