/*
 * Launches PreparingActivity from a launcher intent under a chosen storage state and chosen stored
 * preferences. It then checks where the dictionary asset was copied, whether the manual dialog and
 * the pin prompt appear, and the intent that hands over to eDictionary. Each launch runs tasks
 * inline and advances the looper one second, so the copy and the dialog are done when the
 * assertions run. All tests share the app's preferences, files and notifications, so a test clears
 * what it wrote before launching again.
 */
package com.valraro.dict2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.valraro.dict2.R;
import com.valraro.dict2.TestSupport;
import com.valraro.dict2.settings.HowToUseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The launcher activity's pin prompt, asset copy, manual dialog and hand-over. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
	/**
	 * This is the same preferences file the activity reads. Key 1.0 becomes true once the pin is
	 * answered, and database_location is true when the copy went to external storage.
	 */
	private final SharedPreferences prefs = TestSupport.context().getSharedPreferences("MyPrefsFile", 0);
	/**
	 * These are the two places the copy can land; the mounted state picks between them.
	 */
	private final File external = new File(Environment.getExternalStorageDirectory(), "com.valraro/dictionary/engine000.tri");
	private final File internal = new File(TestSupport.context().getFilesDir(), "engine000.tri");
	/**
	 * The notification count tells the pin answers apart: yes leaves one notification, no leaves
	 * none.
	 */
	private final NotificationManager nm = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);

	private PreparingActivity launch(boolean mounted) {
		// This is called on every launch, so tasks also run inline when a test launches twice.
		TestSupport.runTasksInline();
		// The storage state is set before the activity is built, because the copy target is chosen
		// while the activity starts.
		ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
		PreparingActivity a = Robolectric.buildActivity(PreparingActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		TestSupport.settle(1);
		return a;
	}

	private static HowToUseDialog manual(PreparingActivity a) {
		// This is null once the dialog has been dismissed, which is how the tests see that back
		// closed it.
		return (HowToUseDialog) a.getSupportFragmentManager().findFragmentByTag("");
	}

	private static void assertStarted(PreparingActivity a, boolean firstRun) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(eDictionary.class.getName(), next.getComponent().getClassName());
		// The default is the opposite of the expected value, so a missing extra fails the check.
		assertEquals(firstRun, next.getBooleanExtra("first_run", !firstRun));
		assertTrue(a.isFinishing());
	}

	/** First launch, both storage states and both answers: copy lands in place, manual dialog, pin -> eDictionary. */
	@Test
	public void firstLaunchCopiesUnderManualThenPinLeadsToDictionary() throws Exception {
		boolean[] mounted = { true, false };
		// Round 0 is mounted storage answered with yes; round 1 is unmounted storage answered with
		// no.
		for (int i = 0; i < 2; i++) {
			PreparingActivity a = launch(mounted[i]);
			File data = mounted[i] ? external : internal;
			// The copy's length equals the asset's, so the copy finished rather than stopping part
			// way.
			assertEquals(TestSupport.assetLength(), data.length());
			assertEquals(mounted[i], prefs.getBoolean("database_location", true));
			assertTrue(TestSupport.shown(a.findViewById(R.id.linear_pin_parent)));
			HowToUseDialog manual = manual(a);
			assertTrue(manual.getDialog().isShowing());
			// While the pin shows, the manual hides its close button and progress bar, so only
			// back leaves it.
			assertEquals(View.GONE, manual.closeButton.getVisibility());
			assertEquals(View.GONE, manual.progressBar.getVisibility());
			manual.getDialog().onBackPressed(); // cancelable: back closes it, the pin stays
			TestSupport.settle(1);
			assertNull(manual(a));
			// Closing the manual must not hand over; only the pin answer does.
			assertNull(shadowOf(a).getNextStartedActivity());
			assertFalse(prefs.getBoolean("1.0", false));
			a.findViewById(mounted[i] ? R.id.pin_yes : R.id.pin_no).performClick();
			assertTrue(prefs.getBoolean("1.0", false));
			// The notification is already there at the click, before the looper has run.
			assertEquals(mounted[i] ? 1 : 0, shadowOf(nm).getAllNotifications().size());
			// Two seconds let any handover posted by the click run before the started intent is
			// checked.
			TestSupport.settle(2);
			assertStarted(a, true);
			// next round starts from a fresh install
			prefs.edit().clear().commit();
			// Clearing notifications keeps round 1's expected count of 0 from including round 0's
			// one.
			nm.cancelAll();
			data.delete();
		}
	}

	/** First launch without a pin (version already accepted): close button -> eDictionary; copy failure -> toast, finish. */
	@Test
	public void closeButtonWithoutPinAndCopyFailure() throws Exception {
		// With the version already accepted there is no pin, and the manual instead shows a close
		// button and ignores back.
		prefs.edit().putBoolean("1.0", true).commit();
		PreparingActivity a = launch(false);
		assertTrue(internal.exists());
		HowToUseDialog manual = manual(a);
		manual.getDialog().onBackPressed(); // not cancelable: stays
		assertTrue(manual.getDialog().isShowing());
		assertTrue(TestSupport.shown(manual.closeButton));
		assertNull(shadowOf(a).getNextStartedActivity());
		manual.closeButton.performClick();
		assertStarted(a, false);

		internal.delete();
		// Internal copy gone, location stored as external, and storage mounted: the launch must
		// copy to external storage, where the blocking file sits.
		prefs.edit().putBoolean("database_location", true).commit();
		File parent = new File(Environment.getExternalStorageDirectory(), "com.valraro");
		assertTrue(parent.createNewFile()); // a plain file where the folder should go
		a = launch(true);
		View toast = ShadowToast.getLatestToast().getView();
		// The toast uses its own view, so its text is read from toast_text inside that view.
		assertEquals(a.getString(R.string.zip_error), ((TextView) toast.findViewById(R.id.toast_text)).getText().toString());
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** Later launch: file present and version accepted -> straight to eDictionary, no manual, no pin. */
	@Test
	public void laterLaunchGoesStraightToDictionary() throws Exception {
		// Dictionary already in files, location stored as internal and version accepted: this is
		// the later-launch state. Mounted storage at launch does not change where the app looks.
		TestSupport.installDictionaryInFiles();
		prefs.edit().putBoolean("1.0", true).commit();
		PreparingActivity a = launch(true);
		assertNull(manual(a));
		// Here the pin layout is never inflated, so findViewById returns null rather than a hidden
		// view.
		assertNull(a.findViewById(R.id.linear_pin_parent));
		assertStarted(a, false);
	}
}
