/*
 * Drives the app through a chain of activities inside one Robolectric test. Background tasks run
 * inline, and the main looper is advanced by fixed seconds after each step. Each activity is built
 * from the intent the previous one started, and the loop ends when one starts nothing further. The
 * last activity then gets the language pick and the search. shoot and png share a running counter,
 * so file names sort in capture order.
 */
package com.valraro.dict2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.TranslationServer;
import stubserver.WikiServer;

/**
 * The start command (mvn -B -q test -Dtest=AppLauncher; left out of the normal run): starts the
 * stand-in servers, launches the app from its launcher intent, answers the pin prompt, follows each
 * started activity, searches "cat" on the main screen and writes a PNG of every window shown into
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	private final File dir = new File("target/screens");
	/**
	 * This counter numbers every shot across the run. png raises it only for views it actually
	 * draws.
	 */
	private int count;

	@Test
	public void launch() throws Exception {
		TranslationServer translation = new TranslationServer(new File("stubs/data/translations.tsv"));
		WikiServer wiki = new WikiServer(new File("stubs/data/wiki"));
		// start returns the address, which becomes the property the app reads, so the servers must
		// be running before any activity is built.
		System.setProperty("translate.address", translation.start());
		System.setProperty("wiki.address", wiki.start());
		dir.mkdirs();
		// Older shots are cleared so this run's numbering from 01 isn't mixed with files from a
		// previous run.
		for (File old : dir.listFiles())
			old.delete();
		// This must be set before the first activity starts, so the activity's tasks finish within
		// each settle call.
		TestSupport.runTasksInline();
		Intent intent = TestSupport.context().getPackageManager().getLaunchIntentForPackage("com.valraro.dict2");
		ActivityController<?> controller = null;
		Activity activity = null;
		while (intent != null) {
			// The previous activity is torn down only if it finished itself. One that stayed open
			// is left running.
			if (controller != null && activity.isFinishing())
				controller.pause().stop().destroy();
			// The class named by the started intent is loaded by name, so any activity in the
			// chain can be built without knowing its type.
			controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup();
			activity = controller.get();
			TestSupport.settle(5);
			shoot(activity, "start");
			View no = activity.findViewById(R.id.pin_no);
			// The pin prompt appears only while the version isn't accepted. A cancelable manual
			// dialog is closed with back first and shot, then the pin is answered with no, which
			// FirstLaunchTest shows posts no notification.
			if (no != null && TestSupport.shown(no)) {
				DialogFragment manual = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
						.findFragmentByTag("");
				if (manual != null && manual.isCancelable()) {
					manual.getDialog().onBackPressed();
					TestSupport.settle(1);
					shoot(activity, "manual-closed");
				}
				no.performClick();
				TestSupport.settle(3);
			}
			// This returns null once the activity started nothing, which ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		ListView languages = (ListView) activity.findViewById(R.id.list_languages);
		// The language list shows on a first run. List positions are the stored language indexes,
		// and 2 is English.
		if (TestSupport.shown(languages)) {
			languages.performItemClick(languages.getChildAt(2), 2, 2);
			TestSupport.settle(2);
			shoot(activity, "picked-english");
		}
		((TextView) activity.findViewById(R.id.edit_search)).setText("cat");
		TestSupport.settle(2);
		shoot(activity, "typed");
		activity.findViewById(R.id.txt_multitask).performClick();
		TestSupport.settle(3);
		shoot(activity, "searched");
		translation.stop();
		wiki.stop();
	}

	/** Writes the activity's window, then each dialog window on screen, as NN-step-window.png. */
	private void shoot(Activity activity, String step) throws Exception {
		View decor = activity.getWindow().getDecorView();
		png(decor, step + "-" + activity.getClass().getSimpleName());
		// Every other root view that is showing counts as a dialog. The activity's own decor is
		// skipped so it isn't written twice.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews())
			if (root != decor && root.isShown())
				png(root, step + "-dialog");
	}

	private void png(View root, String name) throws Exception {
		// A view that was never laid out has zero size, and createBitmap rejects that, so such a
		// view is skipped and takes no number.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// For example, the third shot written, taken at step typed on the main activity, is
			// named 03-typed-eDictionary.png.
			FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++count, name)));
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}
}
