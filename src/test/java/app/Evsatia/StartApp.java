/*
 * Starts the app the way the launcher does, following CheckAppVersion to whatever screen it opens
 * next. When that screen is Rbhome, it also follows the content of the first tab. After each step,
 * save() runs the main looper's pending work, draws the window into a bitmap and writes it as a
 * PNG named after the activity class. Because the class runs in native graphics mode, the drawing
 * gives real pixels instead of blank bitmaps.
 */
package app.Evsatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the launcher activity with the stand-in up, lets its version
 * check finish and saves each screen it reaches under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// This is the same launch Intent a device's launcher would use, so the test starts at the
		// activity the manifest marks as launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("app.Evsatia");
		Activity screen = open(CheckAppVersion.class, launch);
		save(screen);
		Intent next = started();
		// The next screen is found only from the class name in the Intent CheckAppVersion started,
		// so any target it picks is opened and saved.
		screen = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		save(screen);
		if (screen instanceof Rbhome) {
			// Robolectric's TabHost stand-in leaves the current tab unset; on a device the first tab
			// added shows.
			TabHost tabs = (TabHost) screen.findViewById(android.R.id.tabhost);
			tabs.setCurrentTab(0);
			Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
			save(open(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab));
		}
	}

	static void save(Activity activity) throws Exception {
		// Running queued main-thread work first lets layout and posted results land before the
		// window is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. Creating a bitmap with a zero width or
		// height throws.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A second save of the same activity class overwrites the earlier file.
		File file = new File("target/screens", activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Showing " + activity.getClass().getSimpleName() + ", saved " + file);
	}
}
