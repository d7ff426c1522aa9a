package cn.callalin.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.callalin.android.common.activity.CheXianMain;
import cn.callalin.android.common.activity.DaiJiaMain;
import cn.callalin.android.common.activity.ZhiNanMain;
import cn.callalin.stubserver.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Does the calling app's part for the library's screens, which another app of the library starts:
 * with the stand-in server behind the proxy settings, it stores the guide's phone number in the
 * "ZhiNan" preferences, then starts ZhiNanMain, CheXianMain and DaiJiaMain from their intents. For
 * each it saves target/screenshot-NAME.png and prints the screen's visible texts.
 * Run with: mvn -q test -Dtest=LibraryLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryLauncher {

	@Test
	public void launch() throws Exception {
		StubServer server = new StubServer();
		server.startAsProxy();
		try {
			Application app = RuntimeEnvironment.getApplication();
			app.getSharedPreferences("ZhiNan", Context.MODE_PRIVATE).edit()
					.putString("zhiNanPhoneNumber", "4008009001").commit();
			for (Class<? extends Activity> screen : Arrays.asList(ZhiNanMain.class, CheXianMain.class, DaiJiaMain.class)) {
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
						new Intent(app, screen)).setup();
				// each screen loads on its own thread and posts back to the main looper
				for (int i = 0; i < 10; i++) {
					Thread.sleep(200);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				}
				System.out.println(screen.getSimpleName() + ":");
				AppLauncher.show(controller.get(), new File("target/screenshot-" + screen.getSimpleName() + ".png"));
				controller.pause().stop().destroy();
			}
		} finally {
			server.stop();
		}
	}
}
