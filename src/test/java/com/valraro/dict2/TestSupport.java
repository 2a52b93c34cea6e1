package com.valraro.dict2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

/** Shared steps of the tests: background tasks run inline, the looper is run past animations. */
public final class TestSupport {
	private TestSupport() {
	}

	/** AsyncTasks run on the calling thread, so a step is finished once the looper is idle. */
	public static void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	/** Runs everything posted in the next seconds: delayed runnables, animations, task results. */
	public static void settle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Puts the dictionary asset in the app's files as the first launch does with storage unmounted. */
	public static void installDictionaryInFiles() throws Exception {
		context().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
				.putBoolean("database_location", false).commit();
		InputStream in = context().getAssets().open("engine000.tri");
		OutputStream out = new FileOutputStream(context().getFilesDir() + "/engine000.tri");
		byte[] buffer = new byte[65536];
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		in.close();
		out.close();
	}

	/** Length of the dictionary asset, which a copy of it must match. */
	public static long assetLength() throws Exception {
		InputStream in = context().getAssets().open("engine000.tri");
		long n = 0;
		for (long k; (k = in.skip(1 << 20)) > 0;)
			n += k;
		in.close();
		return n;
	}

	public static Intent mainIntent(boolean firstRun) {
		return new Intent().putExtra("first_run", firstRun);
	}

	public static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
