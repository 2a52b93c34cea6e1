/*
 * Exercises each kind of row in the settings dialog through clicks on real views: radio groups,
 * on/off switches, the shortcut notifications and app chooser, moving and resetting the dictionary
 * file, and resetting all settings. Before each test the dictionary is installed in the app's
 * files with external storage reported mounted, the main activity is built and settled, and the
 * dialog is opened through the menu, leaving its fragment in f for the view, item and click
 * helpers. Checks read back stored preferences, the activity's window flags and orientation,
 * posted notifications, the latest toast and the files on disk. The static app choices in
 * SettingsFragment are cleared around each test because they outlive the fragment.
 */
package com.valraro.dict2.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.valraro.dict2.R;
import com.valraro.dict2.TestSupport;
import com.valraro.dict2.activity.eDictionary;
import com.valraro.dict2.model.AppInfo;
import com.valraro.dict2.model.SettingItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The settings dialog, with its notification buttons, opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Parallel to SWITCH_KEYS: the row at index i stores its state under the key at the same
	 * index.
	 */
	private static final int[] SWITCHES = { R.id.settings_volume, R.id.settings_quit_ontouch, R.id.settings_screen_lock,
			R.id.settings_orientation_lock, R.id.settings_show_keyboard, R.id.settings_activate_suggestions,
			R.id.settings_activate_share, R.id.settings_activate_hints };
	private static final String[] SWITCH_KEYS = { "volume_keys_activated", "cancel_on_touch", "wake_lock",
			"lock_orientation", "show_keyboard", "activate_suggestions", "activate_share", "activate_hints" };
	/**
	 * GROUPS, GROUP_KEYS, GROUP_VALUES and DEFAULT_ROW are parallel by group: clicking row r of
	 * group g stores GROUP_VALUES[g][r] under GROUP_KEYS[g], and DEFAULT_ROW[g] is the row checked
	 * in a fresh dialog, e.g. group 1 starts on simple_history, whose value is 100.
	 */
	private static final int[][] GROUPS = { { R.id.no_animation, R.id.simple_animation, R.id.advanced_animation },
			{ R.id.no_history, R.id.simple_history }, { R.id.dim_background, R.id.normal_background } };
	private static final String[] GROUP_KEYS = { "animation", "history", "background" };
	private static final Object[][] GROUP_VALUES = { { 0, 1, 2 }, { 0, 100 }, { true, false } };
	private static final int[] DEFAULT_ROW = { 2, 1, 1 };

	/**
	 * Mode 0 is MODE_PRIVATE; this is the same file the app writes.
	 */
	private final SharedPreferences prefs = TestSupport.context().getSharedPreferences("MyPrefsFile", 0);
	private final NotificationManager nm = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * The two places the dictionary file can live; the move tests compare the file's length at
	 * each with the asset's.
	 */
	private final File internal = new File(TestSupport.context().getFilesDir(), "engine000.tri");
	private final File external = new File(Environment.getExternalStorageDirectory(), "com.valraro/dictionary/engine000.tri");
	private eDictionary d;
	private SettingsFragment f;

	@After
	public void forgetChosenApps() {
		// The chosen apps are static, so they survive the fragment and would carry into the next
		// test unless cleared here and again before each test.
		SettingsFragment.appOne = SettingsFragment.appTwo = SettingsFragment.appThree = null;
	}

	@Before
	public void openSettings() throws Exception {
		forgetChosenApps();
		TestSupport.runTasksInline();
		// External storage is reported mounted so the database can be moved to it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestSupport.installDictionaryInFiles();
		d = Robolectric.buildActivity(eDictionary.class, TestSupport.mainIntent(false)).setup().get();
		// Five seconds lets the activity's startup tasks and animations finish before the menu is
		// opened.
		TestSupport.settle(5);
		d.findViewById(R.id.btn_menu).performClick();
		TestSupport.settle(1);
		reopen();
	}

	private void reopen() {
		// Clicks the settings entry again without pressing btn_menu, then points f at the fragment
		// found under the empty tag.
		d.findViewById(R.id.menu_settings).performClick();
		TestSupport.settle(1);
		f = (SettingsFragment) d.getSupportFragmentManager().findFragmentByTag("");
	}

	private void click(int id) {
		// Settling after the click lets posted runnables and task results run before the caller
		// checks anything.
		view(id).performClick();
		TestSupport.settle(1);
	}

	private View view(int id) {
		return f.getView().findViewById(id);
	}

	private SettingItem item(int id) {
		return (SettingItem) view(id);
	}

	private boolean windowFlag(int flag) {
		// True when the flag bit is set in the current attributes of the activity's window.
		return (d.getWindow().getAttributes().flags & flag) != 0;
	}

	private String toast() {
		// The app's toasts use a custom view, so the text is read from its toast_text field.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	@Test
	public void radioGroupsStoreTheirValueAndMoveTheCheckMark() {
		for (int g = 0; g < GROUPS.length; g++) {
			view(GROUPS[g][DEFAULT_ROW[g]]).performClick(); // already checked: nothing is stored
			// contains, not a value check: clicking the already checked row must not write the key
			// at all.
			assertFalse(GROUP_KEYS[g], prefs.contains(GROUP_KEYS[g]));
			for (int r = 0; r < GROUPS[g].length; r++) {
				view(GROUPS[g][r]).performClick();
				// getAll keeps the stored type, so the Integer 0, 1, 2 or 100, or the Boolean,
				// must match exactly.
				assertEquals(GROUP_VALUES[g][r], prefs.getAll().get(GROUP_KEYS[g]));
				for (int k = 0; k < GROUPS[g].length; k++)
					assertEquals(k == r, item(GROUPS[g][k]).isChecked());
				// Only the background group touches the window: the dim row, row 0, sets
				// FLAG_DIM_BEHIND and the normal row clears it.
				if (g == 2)
					assertEquals(r == 0, windowFlag(WindowManager.LayoutParams.FLAG_DIM_BEHIND));
			}
		}
		assertTrue(item(R.id.advanced_history).isDisabled()); // premium row: no effect
		view(R.id.advanced_history).performClick();
		assertFalse(item(R.id.advanced_history).isChecked());
		// The last history click above stored 100 through simple_history, so still reading 100
		// shows the disabled premium row wrote nothing.
		assertEquals(100, prefs.getInt("history", 0));
	}

	@Test
	public void switchesToggleTheirPrefAndCheckMark() {
		for (int i = 0; i < SWITCHES.length; i++) {
			SettingItem row = item(SWITCHES[i]);
			// Two clicks per switch bring it back to its starting state, so the next switch is
			// tested against the dialog as it opened.
			for (int n = 0; n < 2; n++) {
				boolean on = !row.isChecked();
				row.performClick();
				assertEquals(SWITCH_KEYS[i], on, row.isChecked());
				// Some switches are stored as an Integer where any value above 0 means on, others
				// as a Boolean; both are compared as on or off.
				Object stored = prefs.getAll().get(SWITCH_KEYS[i]);
				assertEquals(SWITCH_KEYS[i], on, stored instanceof Integer ? (Integer) stored > 0 : stored);
				if (SWITCHES[i] == R.id.settings_screen_lock)
					assertEquals(on, windowFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
				// Orientation lock requests 1 (portrait) when on and 4 (sensor) when off.
				if (SWITCHES[i] == R.id.settings_orientation_lock)
					assertEquals(on ? 1 : 4, d.getRequestedOrientation());
			}
		}
	}

	@Test
	public void shortcutNotificationsAndAppChooser() {
		// The simple shortcut posts exactly one notification and remove_shortcut cancels it.
		view(R.id.simple_shortcut).performClick();
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		view(R.id.remove_shortcut).performClick();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());

		view(R.id.advanced_shortcut).performClick();
		assertTrue(TestSupport.shown(view(R.id.linear_advanced_shortcut)));
		// Without premium only the first app slot can be used.
		assertFalse(view(R.id.app_two).isEnabled() || view(R.id.app_three).isEnabled());
		view(R.id.create_shortcut).performClick(); // no app chosen yet
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		view(R.id.app_one).performClick();
		TestSupport.settle(1);
		// The chooser is also shown under the empty tag; its appList holds the launchable apps
		// found on the device.
		AppChooserDialog chooser = (AppChooserDialog) d.getSupportFragmentManager().findFragmentByTag("");
		ListView list = chooser.appList;
		assertEquals(1, list.getCount()); // the only launchable app here is this one
		AppInfo app = (AppInfo) list.getItemAtPosition(0);
		assertEquals(d.getApplicationInfo().loadLabel(d.getPackageManager()).toString(), app.label);
		assertEquals(d.getPackageName(), app.launchIntent.getComponent().getPackageName());
		// The item click passes the row view and position 0 so the chooser's listener fires; it
		// stores the AppInfo in the static appOne, labels the button and dismisses the chooser.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		TestSupport.settle(1);
		assertSame(app, SettingsFragment.appOne);
		assertEquals(app.label, ((TextView) view(R.id.app_one)).getText().toString());
		assertNull(chooser.getDialog());
		view(R.id.create_shortcut).performClick();
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// Inflating the notification's RemoteViews shows which slots are visible: only the chosen
		// first one.
		View shown = n.contentView.apply(d, null);
		assertTrue(TestSupport.shown(shown.findViewById(R.id.notif_app_one)));
		assertFalse(TestSupport.shown(shown.findViewById(R.id.notif_app_two)));
		view(R.id.remove_shortcut).performClick();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());

		// Premium is stored and the dialog reopened so the app slots and the premium history row
		// are built again from it.
		prefs.edit().putBoolean("premium_upgrade", true).commit();
		reopen();
		assertTrue(view(R.id.app_two).isEnabled() && view(R.id.app_three).isEnabled());
		assertFalse(item(R.id.advanced_history).isDisabled());
	}

	@Test
	public void chooserTakesAnAppWithAnAdaptiveIcon() {
		// A second package is registered with the package manager, with an activity and a
		// MAIN/LAUNCHER filter, so the chooser's query for launchable apps finds it.
		ComponentName clock = new ComponentName("com.example.clock", "com.example.clock.Main");
		PackageInfo info = new PackageInfo();
		info.packageName = clock.getPackageName();
		info.versionName = "1";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = clock.getPackageName();
		info.applicationInfo.nonLocalizedLabel = "Clock";
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		ShadowPackageManager pm = shadowOf(d.getPackageManager());
		pm.installPackage(info);
		pm.addActivityIfNotPresent(clock);
		pm.addIntentFilterForActivity(clock, launcher);
		view(R.id.advanced_shortcut).performClick();
		view(R.id.app_one).performClick();
		TestSupport.settle(1);
		ListView list = ((AppChooserDialog) d.getSupportFragmentManager().findFragmentByTag("")).appList;
		AppInfo app = (AppInfo) list.getItemAtPosition(0);
		assertEquals("Clock", app.label);
		// The app's icon must come back as a drawn bitmap of usable width.
		assertTrue(app.icon.getWidth() > 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		TestSupport.settle(1);
		assertEquals("Clock", ((TextView) view(R.id.app_one)).getText().toString());
	}

	@Test
	public void databaseMovesBetweenFilesAndExternal() throws Exception {
		// engine003.tri sits beside engine000.tri in either place and moves with it; it is already
		// present next to the installed file at the start.
		File internalDecoded = new File(internal.getParent(), "engine003.tri");
		File externalDecoded = new File(external.getParent(), "engine003.tri");
		assertTrue(item(R.id.internal_memory).isChecked() && internalDecoded.exists());
		final List<Runnable> queued = new ArrayList<Runnable>();
		// Queuing tasks instead of running them holds the move in progress so the busy state can
		// be checked.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		view(R.id.sd_card).performClick();
		assertTrue(TestSupport.shown(view(R.id.settings_progressbar)));
		view(R.id.sd_card).performClick(); // a second tap while busy: ignored
		view(R.id.reset_database).performClick(); // busy: ignored
		// Only one task was queued, so the repeated SD tap and the reset were dropped while the
		// move was pending.
		assertEquals(1, queued.size());
		// Running the queued task and then settling delivers its result on the main looper, which
		// hides the progress bar.
		queued.get(0).run();
		TestSupport.settle(1);
		assertFalse(TestSupport.shown(view(R.id.settings_progressbar)));
		// Both files on the card match the asset's length and the internal copies are gone, so the
		// move copies first and then deletes.
		assertEquals(TestSupport.assetLength(), external.length());
		assertEquals(TestSupport.assetLength(), externalDecoded.length());
		assertFalse(internal.exists() || internalDecoded.exists());
		assertTrue(item(R.id.sd_card).isChecked() && !item(R.id.internal_memory).isChecked());
		assertTrue(prefs.getBoolean("database_location", false));

		// Back to inline tasks, so the return move completes inside click.
		TestSupport.runTasksInline();
		click(R.id.internal_memory);
		assertEquals(TestSupport.assetLength(), internal.length());
		assertTrue(internalDecoded.exists());
		assertFalse(external.exists() || externalDecoded.exists());
		assertTrue(item(R.id.internal_memory).isChecked() && !item(R.id.sd_card).isChecked());
		assertFalse(prefs.getBoolean("database_location", true));

		// The previous move deleted this file, so mkdir succeeds and leaves a directory where the
		// copy must be written.
		assertTrue(external.mkdir()); // a folder where the file should go: the move fails
		click(R.id.sd_card);
		// The failure shows the zip_error toast and leaves the stored location, the checked row
		// and the internal file as they were.
		assertEquals(d.getString(R.string.zip_error), toast());
		assertFalse(prefs.getBoolean("database_location", true));
		assertTrue(item(R.id.internal_memory).isChecked() && !item(R.id.sd_card).isChecked());
		assertEquals(TestSupport.assetLength(), internal.length());
	}

	@Test
	public void resetDatabaseRewritesTheFile() throws Exception {
		// Six bytes overwrite the installed file so a successful reset can be told apart by
		// length.
		FileOutputStream out = new FileOutputStream(internal);
		out.write("broken".getBytes());
		out.close();
		// click settles, so the inline reset task and its toast have finished before the checks.
		click(R.id.reset_database);
		assertEquals(TestSupport.assetLength(), internal.length());
		assertEquals(TestSupport.assetLength(), new File(internal.getParent(), "engine003.tri").length());
		assertEquals(d.getString(R.string.reset_successfully), toast());
	}

	@Test
	public void resetSettingsRestoresTheDefaultsTheDialogReads() {
		// All radio rows and then all switches, in a fixed order, so states can be compared index
		// by index.
		List<Integer> rows = new ArrayList<Integer>();
		for (int[] group : GROUPS)
			for (int id : group)
				rows.add(id);
		for (int id : SWITCHES)
			rows.add(id);
		boolean[] fresh = new boolean[rows.size()];
		for (int i = 0; i < fresh.length; i++)
			fresh[i] = item(rows.get(i)).isChecked();
		// Each group is moved off its default and a shortcut notification is posted, then every
		// switch is flipped, so the reset has something to undo of each kind.
		for (int id : new int[] { R.id.no_animation, R.id.no_history, R.id.dim_background, R.id.simple_shortcut })
			view(id).performClick();
		for (int id : SWITCHES)
			view(id).performClick();
		view(R.id.reset_settings).performClick();
		// Checked once in the open dialog and once after reopen, which rebuilds the rows from
		// preferences; the increment reopens after each pass.
		for (int open = 0; open < 2; open++, reopen())
			for (int i = 0; i < fresh.length; i++)
				assertEquals("row " + i + " open " + open, fresh[i], item(rows.get(i)).isChecked());
		// Reset also clears both window flags, returns orientation to 4 (sensor), cancels the
		// notification and keeps the database location internal.
		assertFalse(windowFlag(WindowManager.LayoutParams.FLAG_DIM_BEHIND) || windowFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		assertEquals(4, d.getRequestedOrientation());
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		assertFalse(prefs.getBoolean("database_location", true));
	}
}
