/*
 * Builds the settings dialog. onCreateView inflates the layout, loads the font, opens the
 * "MyPrefsFile" preferences, sets each option's checked state from the stored values and attaches
 * one listener class per option group. Those listeners reach back through package-visible fields
 * such as prefs and busy, and through showCustomToast and getStringById. The static app-slot
 * fields and views are shared with other classes across instances. copyDatabaseFile and the folder
 * and file helpers handle the dictionary database files, and onCreate retains the instance across
 * configuration changes.
 */
package com.valraro.dict2.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valraro.dict2.R;
import com.valraro.dict2.model.AppInfo;
import com.valraro.dict2.model.SettingItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SettingsFragment extends DialogFragment {

	/**
	 * Static, so the app-slot views and the chosen apps outlive any one fragment and are shared by
	 * every class that reads them; onCreateView reassigns the views each time it runs.
	 */
	public static TextView appOneView;
	public static TextView appTwoView;
	public static TextView appThreeView;
	public static TextView createShortcutView;
	/**
	 * Slot number from 1 to 3, set by AppChooserListener just before the chooser dialog opens.
	 */
	public static int selectedApp;
	/**
	 * null marks an empty slot; the three slots are checked together before the advanced
	 * notification is shown.
	 */
	public static AppInfo appOne = null;
	public static AppInfo appTwo = null;
	public static AppInfo appThree = null;
	/**
	 * Unlike the other items, these are kept as fields so that other classes in the package can
	 * reach them.
	 */
	SettingItem internalMemoryItem;
	SettingItem sdCardItem;
	ProgressBar progressBar;
	/**
	 * Opened in onCreateView before any listener is attached; every option listener writes through
	 * it.
	 */
	SharedPreferences prefs;
	/**
	 * Guard read by DatabaseLocationListener and ResetDatabaseListener; while it is true, their
	 * clicks do nothing.
	 */
	boolean busy = false;
	private View rootView;
	private Typeface typeface;
	/**
	 * A single Toast reused by showCustomToast, which swaps in a new view on each call.
	 */
	private Toast toast;

	/**
	 * Checks whether external storage is available for read and write.
	 */
	private boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts, so a card mounted read-only (MEDIA_MOUNTED_READ_ONLY) returns
		// false and the SD card item gets disabled.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
			return true;
		return false;
	}

	/**
	 * Creates the directory for engine000.
	 */
	final void createDictionaryFolder() {
		// mkdirs also creates the missing com.valraro parent.
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/com.valraro/dictionary";
		// The result of mkdirs isn't checked, so a failure to create the folder passes silently.
		File folder = new File(path);
		if (!folder.exists())
			folder.mkdirs();
	}

	/**
	 * Copies engine000.tri to engine003.tri in the storage location chosen by
	 * the user, XOR-ing the bytes with 0x33.
	 */
	final void copyDatabaseFile() throws IOException {
		InputStream fIn = null;
		OutputStream fOut = null;

		try {
			// The default is true, so with no stored choice the SD card copy is used, matching the
			// item onCreateView checks.
			if (prefs.getBoolean("database_location", true)) {
				fIn = new FileInputStream(Environment.getExternalStorageDirectory()
						+ "/com.valraro/dictionary/engine000.tri");
				fOut = new FileOutputStream(Environment
						.getExternalStorageDirectory()
						+ "/com.valraro/dictionary/engine003.tri");
			} else {
				// Internal copies live in the app's private file area under the same two file
				// names.
				fIn = getActivity().openFileInput("engine000.tri");
				fOut = getActivity().openFileOutput("engine003.tri", Context.MODE_PRIVATE);
			}

			// The data streams in 1 KB chunks and read may return fewer bytes, so only the first
			// length bytes are changed and written; for example, a 2,500-byte file goes through as
			// 1024, 1024 and 452 bytes.
			byte[] buffer = new byte[1024];
			int length;
			int i = 0;

			while ((length = fIn.read(buffer, 0, buffer.length)) != -1) {
				if (i != 1075200 | i != 204800)
					for (int j = 0; j < length; j++) {
						// XOR with the same byte is its own inverse, so running this loop over the
						// output again restores the input bytes.
						buffer[j] = (byte) (buffer[j] ^ 0x33);
					}
				fOut.write(buffer, 0, length);
				i = i + length;
			}

			fOut.flush();
		} finally {
			// Closed in finally so the streams are released even when a read or write throws;
			// either may still be null if opening it failed.
			if (fOut != null)
				fOut.close();
			if (fIn != null)
				fIn.close();
		}
	}

	/**
	 * Resolves a string resource; the listeners use it for toast text.
	 */
	String getStringById(int id) {
		return getResources().getString(id);
	}

	/**
	 * Deletes a file if it exists.
	 */
	void deleteFileIfExists(File file) {
		// The return value of delete is ignored, so a file that can't be removed stays without
		// notice.
		if (file.exists())
			file.delete();
	}

	/**
	 * Shows a custom Toast
	 * 
	 * @param text
	 *            the text to be shown
	 * @param image
	 *            the image resource to be shown
	 * @param duration
	 *            the duration for which the Toast will be shown
	 */
	void showCustomToast(String text, int image, int duration) {
		// The toast layout is inflated fresh on each call, then its icon and text are filled in
		// with the given values.
		View layout = getActivity()
				.getLayoutInflater()
				.inflate(
						R.layout.custome_toast,
						(ViewGroup) rootView
								.findViewById(R.id.toast_layout_root));
		ImageView toastImage = (ImageView) layout
				.findViewById(R.id.toast_image);
		toastImage.setImageResource(image);
		TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
		toastText.setText(text);
		toastText.setTypeface(typeface);
		// Gravity and duration are set on every call because the same Toast object is reused.
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Every view lookup below depends on this layout, so it must be inflated first.
		rootView = inflater.inflate(R.layout.settings, container);

		// The font is loaded from assets each time the view is created and is applied to the
		// headers, the links and the toast text.
		typeface = Typeface.createFromAsset(getActivity().getApplicationContext()
				.getAssets(), "fonts/tahoma.ttf");
		// All settings share the private preferences file "MyPrefsFile"; the keys the listeners
		// write are read back below to set the checked states.
		prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		toast = new Toast(getActivity().getApplicationContext());

		// Shortcut items
		LinearLayout advancedShortcutLayout = (LinearLayout) rootView
				.findViewById(R.id.linear_advanced_shortcut);
		// Views are looked up once per onCreateView and handed to the listeners, which keep them
		// until the view is rebuilt.
		TextView simpleShortcutView = (TextView) rootView
				.findViewById(R.id.simple_shortcut);
		TextView advancedShortcutView = (TextView) rootView
				.findViewById(R.id.advanced_shortcut);
		TextView removeShortcutView = (TextView) rootView
				.findViewById(R.id.remove_shortcut);

		// Animation items
		SettingItem simpleAnimationItem = (SettingItem) rootView
				.findViewById(R.id.simple_animation);
		SettingItem noAnimationItem = (SettingItem) rootView
				.findViewById(R.id.no_animation);
		SettingItem advancedAnimationItem = (SettingItem) rootView
				.findViewById(R.id.advanced_animation);

		// History items
		SettingItem simpleHistoryItem = (SettingItem) rootView
				.findViewById(R.id.simple_history);
		SettingItem advancedHistoryItem = (SettingItem) rootView
				.findViewById(R.id.advanced_history);
		SettingItem noHistoryItem = (SettingItem) rootView
				.findViewById(R.id.no_history);

		// Background items
		SettingItem dimBackgroundItem = (SettingItem) rootView
				.findViewById(R.id.dim_background);
		SettingItem normalBackgroundItem = (SettingItem) rootView
				.findViewById(R.id.normal_background);

		// General items
		SettingItem volumeKeysItem = (SettingItem) rootView
				.findViewById(R.id.settings_volume);
		SettingItem quitOnTouchLockItem = (SettingItem) rootView
				.findViewById(R.id.settings_quit_ontouch);
		SettingItem screenLockItem = (SettingItem) rootView
				.findViewById(R.id.settings_screen_lock);
		SettingItem orientationLockItem = (SettingItem) rootView
				.findViewById(R.id.settings_orientation_lock);
		SettingItem showKeyboardItem = (SettingItem) rootView
				.findViewById(R.id.settings_show_keyboard);

		SettingItem activateSuggestionsItem = (SettingItem) rootView
				.findViewById(R.id.settings_activate_suggestions);

		SettingItem activateShareItem = (SettingItem) rootView
				.findViewById(R.id.settings_activate_share);

		SettingItem activateHintsItem = (SettingItem) rootView
				.findViewById(R.id.settings_activate_hints);

		// Database location items
		internalMemoryItem = (SettingItem) rootView
				.findViewById(R.id.internal_memory);
		sdCardItem = (SettingItem) rootView.findViewById(R.id.sd_card);
		// The SD card item is disabled when storage isn't mounted for writing, so
		// DatabaseLocationListener ignores clicks on it.
		if (!isExternalStorageMounted())
			sdCardItem.disable();

		// Choose app to display in Advanced shortcut
		appOneView = (TextView) rootView.findViewById(R.id.app_one);
		appTwoView = (TextView) rootView.findViewById(R.id.app_two);
		appThreeView = (TextView) rootView.findViewById(R.id.app_three);

		// Without the "premium_upgrade" flag, advanced history and app slots two and three are
		// disabled and grayed, leaving slot one as the only usable slot.
		if (!prefs.getBoolean("premium_upgrade", false)) {
			advancedHistoryItem.disable();
			appTwoView.setEnabled(false);
			appThreeView.setEnabled(false);
			appTwoView.setTextColor(getResources().getColor(R.color.text_color_gray));
			appThreeView.setTextColor(getResources().getColor(R.color.text_color_gray));
		} else {
			appTwoView.setEnabled(true);
			appThreeView.setEnabled(true);
			advancedHistoryItem.enable();
			appTwoView.setTextColor(getResources().getColor(R.color.text_color_white));
			appThreeView.setTextColor(getResources().getColor(R.color.text_color_white));
		}

		// Progress bar
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.settings_progressbar);

		// Reset database
		TextView resetDatabaseView = (TextView) rootView
				.findViewById(R.id.reset_database);

		// Reset settings
		TextView resetSettingsView = (TextView) rootView
				.findViewById(R.id.reset_settings);

		// Create shortcut
		createShortcutView = (TextView) rootView
				.findViewById(R.id.create_shortcut);

		// Setting typefaces for views.
		appOneView.setTypeface(typeface);
		appTwoView.setTypeface(typeface);
		appThreeView.setTypeface(typeface);
		createShortcutView.setTypeface(typeface);
		removeShortcutView.setTypeface(typeface);
		simpleShortcutView.setTypeface(typeface);
		advancedShortcutView.setTypeface(typeface);
		resetDatabaseView.setTypeface(typeface);
		resetSettingsView.setTypeface(typeface);
		((TextView) rootView.findViewById(R.id.settings_header))
				.setTypeface(typeface);
		((TextView) rootView.findViewById(R.id.shortcut_header))
				.setTypeface(typeface);
		((TextView) rootView.findViewById(R.id.animation_header))
				.setTypeface(typeface);
		((TextView) rootView.findViewById(R.id.history_header))
				.setTypeface(typeface);
		((TextView) rootView.findViewById(R.id.background_header))
				.setTypeface(typeface);
		((TextView) rootView.findViewById(R.id.general_header))
				.setTypeface(typeface);
		((TextView) rootView.findViewById(R.id.databaselocation_header))
				.setTypeface(typeface);
		((TextView) rootView.findViewById(R.id.misc_header))
				.setTypeface(typeface);

		// The create-shortcut link is drawn gray whether or not any app slot is filled.
		createShortcutView.setTextColor(getResources().getColor(
				R.color.text_color_gray));

		// Create advanced shortcut listener
		createShortcutView
				.setOnClickListener(new ReturnToDictionaryListener(this));

		// Stop advanced notification
		removeShortcutView.setOnClickListener(new RemoveShortcutListener(this));

		// Create simple shortcut listener
		simpleShortcutView
				.setOnClickListener(new AddSimpleShortcutListener(this));

		// Toggle advanced shortcuts listener
		advancedShortcutView
				.setOnClickListener(new ToggleAdvancedShortcutListener(this,
						advancedShortcutLayout));

		// Choose application listener
		AppChooserListener listener = new AppChooserListener(this);
		// One AppChooserListener serves all three slots and tells them apart by view id.
		appOneView.setOnClickListener(listener);
		appTwoView.setOnClickListener(listener);
		appThreeView.setOnClickListener(listener);

		// Animation listener

		simpleAnimationItem
				.setText(getStringById(R.string.settings_simple_animation));
		advancedAnimationItem
				.setText(getStringById(R.string.settings_advanced_animation));
		noAnimationItem.setText(getStringById(R.string.settings_no_animation));
		// Animation codes: 0 none, 1 simple, anything else advanced; with no stored value the
		// default 2 selects advanced.
		if (prefs.getInt("animation", 2) == 0)
			noAnimationItem.setChecked(true);
		else if (prefs.getInt("animation", 2) == 1)
			simpleAnimationItem.setChecked(true);
		else
			advancedAnimationItem.setChecked(true);

		// One listener serves all three items, passed in the order advanced, none, simple that its
		// constructor expects.
		AnimationListener animation_listener = new AnimationListener(this,
				advancedAnimationItem, noAnimationItem, simpleAnimationItem);
		simpleAnimationItem.setOnClickListener(animation_listener);
		advancedAnimationItem.setOnClickListener(animation_listener);
		noAnimationItem.setOnClickListener(animation_listener);

		// History listeners
		simpleHistoryItem
				.setText(getStringById(R.string.settings_simple_history));
		advancedHistoryItem
				.setText(getStringById(R.string.settings_advanced_history));
		noHistoryItem.setText(getStringById(R.string.no_history));
		// History codes: 0 none, 100 simple, any other value advanced; a stored 1000 checks the
		// advanced item even when it was disabled above for lack of the premium flag.
		if (prefs.getInt("history", 100) == 0)
			noHistoryItem.setChecked(true);
		else if (prefs.getInt("history", 100) == 100)
			simpleHistoryItem.setChecked(true);
		else
			advancedHistoryItem.setChecked(true);

		HistoryListener history_listener = new HistoryListener(this,
				advancedHistoryItem, noHistoryItem, simpleHistoryItem);
		noHistoryItem.setOnClickListener(history_listener);
		simpleHistoryItem.setOnClickListener(history_listener);
		advancedHistoryItem.setOnClickListener(history_listener);

		// Background dimming listeners
		dimBackgroundItem
				.setText(getStringById(R.string.settings_dim_background));
		normalBackgroundItem
				.setText(getStringById(R.string.settings_normal_background));
		// true checks the dim item; false or a missing key checks the normal one.
		if (prefs.getBoolean("background", false))
			dimBackgroundItem.setChecked(true);
		else
			normalBackgroundItem.setChecked(true);

		BackgroundListener background_listener = new BackgroundListener(this,
				normalBackgroundItem, dimBackgroundItem);
		dimBackgroundItem.setOnClickListener(background_listener);
		normalBackgroundItem.setOnClickListener(background_listener);

		// General items listeners
		volumeKeysItem.setText(getStringById(R.string.settings_volume));
		quitOnTouchLockItem
				.setText(getStringById(R.string.settings_quit_ontouch));
		screenLockItem.setText(getStringById(R.string.settings_screen_lock));
		orientationLockItem
				.setText(getStringById(R.string.settings_orientation_lock));
		showKeyboardItem.setText(getStringById(R.string.settings_show_keyboard));
		activateSuggestionsItem
				.setText(getStringById(R.string.settings_activate_suggestions));
		activateShareItem.setText(getStringById(R.string.activate_share));
		activateHintsItem.setText(getStringById(R.string.activate_hints));

		// The defaults used here (true, false, false, 0, true, true, true, true) are the same
		// values ResetSettingsListener writes.
		volumeKeysItem
				.setChecked(prefs.getBoolean("volume_keys_activated", true));
		quitOnTouchLockItem.setChecked(prefs.getBoolean("cancel_on_touch",
				false));
		screenLockItem.setChecked(prefs.getBoolean("wake_lock", false));
		// Orientation is stored as an int, and any value above 0 shows as locked.
		orientationLockItem.setChecked(prefs.getInt("lock_orientation", 0) > 0);
		showKeyboardItem.setChecked(prefs.getBoolean("show_keyboard", true));
		activateSuggestionsItem.setChecked(prefs.getBoolean(
				"activate_suggestions", true));
		activateShareItem.setChecked(prefs.getBoolean("activate_share", true));
		activateHintsItem.setChecked(prefs.getBoolean("activate_hints", true));

		// A single SettingClickListener handles all eight general items.
		SettingClickListener settingsListener = new SettingClickListener(this);
		volumeKeysItem.setOnClickListener(settingsListener);
		quitOnTouchLockItem.setOnClickListener(settingsListener);
		screenLockItem.setOnClickListener(settingsListener);
		orientationLockItem.setOnClickListener(settingsListener);
		showKeyboardItem.setOnClickListener(settingsListener);
		activateSuggestionsItem.setOnClickListener(settingsListener);
		activateShareItem.setOnClickListener(settingsListener);
		activateHintsItem.setOnClickListener(settingsListener);

		// Database location listeners
		internalMemoryItem
				.setText(getStringById(R.string.settings_internal_memory));
		sdCardItem.setText(getStringById(R.string.settings_sd_card));

		// The default true checks the SD card item, matching copyDatabaseFile's default, even if
		// that item was disabled above.
		if (prefs.getBoolean("database_location", true))
			sdCardItem.setChecked(true);
		else
			internalMemoryItem.setChecked(true);

		DatabaseLocationListener dl = new DatabaseLocationListener(this);
		// Both location items share one listener, which saves the choice and starts the copy.
		internalMemoryItem.setOnClickListener(dl);
		sdCardItem.setOnClickListener(dl);

		// Reset database listener
		resetDatabaseView.setOnClickListener(new ResetDatabaseListener(this));

		// Reset settings

		resetSettingsView.setOnClickListener(new ResetSettingsListener(this,
				removeShortcutView, advancedAnimationItem,
				noAnimationItem, simpleAnimationItem,
				simpleHistoryItem, advancedHistoryItem,
				noHistoryItem, normalBackgroundItem,
				dimBackgroundItem, volumeKeysItem,
				quitOnTouchLockItem, screenLockItem,
				orientationLockItem, showKeyboardItem,
				activateSuggestionsItem, activateShareItem,
				activateHintsItem));

		// requestWindowFeature must run before the dialog's content view is set; DialogFragment
		// sets that view after onCreateView returns, so the call still takes effect here.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background, so only the layout's own background shows around
		// the dialog.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The dialog's open and close animations come from the PauseDialogAnimation style, written
		// straight into the window's attributes.
		getDialog().getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps fields such as busy and prefs when the activity is
		// recreated, for example on rotation.
		setRetainInstance(true);
	}
}
