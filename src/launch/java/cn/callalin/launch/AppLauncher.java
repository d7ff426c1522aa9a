package cn.callalin.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.city.weizhang.android.Main;
import cn.callalin.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would under Robolectric: the manifest's MyApplication, then Main
 * through create, start and resume, with the stand-in server behind the proxy settings. It waits
 * for Main's first refresh, saves target/screenshot.png and prints the screen's visible texts.
 * Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		StubServer server = new StubServer();
		server.startAsProxy();
		try {
			ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
			Main main = controller.get();
			// Main's refresh runs on its own thread and posts back to the main looper.
			long end = System.currentTimeMillis() + 20000;
			View progress = main.findViewById(cn.callalin.city.weizhang.android.launcher.tianjin.R.id.my_progress);
			do {
				Thread.sleep(200);
				shadowOf(Looper.getMainLooper()).idle();
			} while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
			show(main, new File("target/screenshot.png"));
			controller.pause().stop().destroy();
		} finally {
			server.stop();
		}
	}

	/** Saves the activity's window to the file and prints its visible texts. */
	static void show(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		OutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
		System.out.println("Visible texts:");
		printTexts(root);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
