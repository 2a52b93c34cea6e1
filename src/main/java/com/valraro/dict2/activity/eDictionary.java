/*
 * Runs the main screen. onCreate binds views and listeners and applies stored window settings, and
 * onResume decodes the dictionary file each time through UnzipTask. Taps then start search tasks
 * or open the language list, menu and panels, while uiState records which view is open so Back
 * knows whether to close the window or return through leavePanel. History is read from a private
 * file at creation and rewritten at every pause. Static helpers animate views open and closed and
 * post one ongoing notification that reopens this activity.
 */
package com.valraro.dict2.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.vending.billing.BillingHelper;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;
import com.valraro.dict2.R;
import com.valraro.dict2.adapter.SuggestionAdapter;
import com.valraro.dict2.callback.InventoryListener;
import com.valraro.dict2.callback.Purchase;
import com.valraro.dict2.model.AppInfo;
import com.valraro.dict2.model.DictionaryData;
import com.valraro.dict2.model.HistoryItem;
import com.valraro.dict2.settings.SettingsFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/**
 * Main dictionary screen. It decodes the dictionary file, joins the search box, the multitask
 * button, the language picker, the menu and its panels to their listeners and tasks, and holds the
 * state they share. uiState is 1 for the main view, 2 with the language list open, 3 with the menu
 * open and 4 with a panel open.
 */
public class eDictionary extends FragmentActivity implements View.OnClickListener {
	/** Column names of table1, in language order. */
	static final String[] languageColumns = { "arabic", "chinese", "english", "french",
			"german", "italian", "russian", "spanish" };
	/**
	 * Same order as languageColumns and languageCodes, so one language index selects the locale
	 * handed to TtsInitListener.
	 */
	private static final Locale[] LOCALES = { new Locale("ar"), Locale.CHINESE, Locale.ENGLISH,
			Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN, new Locale("ru"), new Locale("es") };
	/**
	 * Every menu entry shares the single MenuClickListener created in onCreate.
	 */
	private static final int[] MENU_ITEMS = { R.id.menu_set_language, R.id.menu_history,
			R.id.menu_quiz, R.id.menu_settings, R.id.menu_manual, R.id.menu_about,
			R.id.menu_contact_us, R.id.menu_upgrade };
	/**
	 * Both notification kinds use this id, so posting one replaces the other and
	 * cancelNotification removes whichever is shown.
	 */
	private static final int NOTIFICATION_ID = 1;

	final String[] languageCodes = { "ar", "zh", "en", "fr", "de", "it", "ru", "es" };
	/**
	 * Stored language prefs are indexes into this array. A from_language of 8 selects
	 * LocalSearchTask and blocks swapping, while languageItems takes only indexes 0 to 7.
	 */
	String[] languageNames;
	SharedPreferences prefs;
	Typeface typeface;
	DictionaryData dictionaryData;
	/**
	 * HistoryItem entries, newest first; saveHistory writes at most the "history" pref's count of
	 * them.
	 */
	List historyList = new ArrayList();
	/**
	 * searchMode 1 makes the next search tap offer the online searches instead;
	 * cancelSearchEditText resets it to 0.
	 */
	int uiState = 1, searchMode, dragMode;
	/**
	 * autoSearchEnabled is cleared only while this code itself sets the search text, then set
	 * again.
	 */
	boolean autoSearchEnabled = true, searchEnabled, networkAvailable, premiumPurchased,
			searchOnlinePurchased, shareHinted;
	Handler mainHandler = new Handler(), delayHandler = new Handler();
	/**
	 * A single instance, so removeCallbacks in onClick can drop a pending post of it.
	 */
	Runnable searchRunnable = new SearchRunnable(this);
	Runnable hideHintRunnable;
	SuggestionLoader loadTask;
	/**
	 * At most one tracked task of each kind; cancelRunningTasks cancels both before a new search
	 * starts.
	 */
	AsyncTask searchTask;
	TextToSpeech tts;
	BillingHelper billingHelper;
	InventoryListener purchaseListener;
	AdView adView;
	Dialog purchaseDialog;
	EditText searchEditText;
	TextView multitaskText, didYouMeanText, menuNotificationText, fromLanguageText, toLanguageText,
			popupText;
	View pickLangButton, backButton, menuButton, detectLangButton, resultLabel, searchOnlineButton,
			searchOnlineLayout, menuLayout, dictionaryLayout, aboutLayout, historyLayout,
			contactUsLayout, difficultyLayout;
	ListView suggestionsList, languageList;
	ProgressBar progressBar;
	WebView wikiView;
	private List languageItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// prefs must be set before DictionaryData and the language labels below read from it.
		prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");
		languageNames = getResources().getStringArray(R.array.languages);
		languageItems = Arrays.asList(languageNames).subList(0, 8);
		dictionaryData = new DictionaryData(prefs);
		loadHistory();

		searchEditText = (EditText) findViewById(R.id.edit_search);
		multitaskText = (TextView) findViewById(R.id.txt_multitask);
		didYouMeanText = (TextView) findViewById(R.id.txt_did_you_mean);
		menuNotificationText = (TextView) findViewById(R.id.txt_menu_notification);
		fromLanguageText = (TextView) findViewById(R.id.txt_from_language);
		toLanguageText = (TextView) findViewById(R.id.txt_to_language);
		popupText = (TextView) findViewById(R.id.txt_popup);
		pickLangButton = findViewById(R.id.linear_languages);
		backButton = findViewById(R.id.btn_back);
		menuButton = findViewById(R.id.btn_menu);
		detectLangButton = findViewById(R.id.btn_detect_language);
		resultLabel = findViewById(R.id.txt_result_label);
		searchOnlineButton = findViewById(R.id.btn_search_online);
		searchOnlineLayout = findViewById(R.id.linear_search_online);
		menuLayout = findViewById(R.id.linear_menu);
		dictionaryLayout = findViewById(R.id.linear_dictionary);
		aboutLayout = findViewById(R.id.linear_about);
		historyLayout = findViewById(R.id.linear_history);
		contactUsLayout = findViewById(R.id.linear_contact_us);
		difficultyLayout = findViewById(R.id.linear_difficulty);
		suggestionsList = (ListView) findViewById(R.id.list_suggestions);
		languageList = (ListView) findViewById(R.id.list_languages);
		progressBar = (ProgressBar) findViewById(R.id.progress_search);
		wikiView = (WebView) findViewById(R.id.web_wiki);
		// The pages are white text, so the view's own white page must not show
		wikiView.setBackgroundColor(Color.TRANSPARENT);

		TextView[] texts = { searchEditText, multitaskText, didYouMeanText, menuNotificationText,
				fromLanguageText, toLanguageText, popupText };
		for (TextView text : texts)
			text.setTypeface(typeface);
		// Default indexes 2 and 7, which in languageColumns order are english and spanish.
		fromLanguageText.setText(languageNames[prefs.getInt("from_language", 2)]);
		toLanguageText.setText(languageNames[prefs.getInt("to_language", 7)]);
		languageList.setAdapter(new SuggestionAdapter(this, R.layout.suggestion_item, languageItems,
				"", 0, true, typeface));

		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		multitaskText.setOnLongClickListener(new SearchLongClickListener(this));
		detectLangButton.setOnClickListener(new DefaultTextClickListener(this, fromLanguageText));
		View[] buttons = { multitaskText, pickLangButton, toLanguageText, backButton, menuButton,
				searchOnlineButton, findViewById(R.id.btn_translate), findViewById(R.id.btn_wiki) };
		for (View button : buttons)
			button.setOnClickListener(this);
		MenuClickListener menuListener = new MenuClickListener(this);
		for (int id : MENU_ITEMS)
			findViewById(id).setOnClickListener(menuListener);
		findViewById(R.id.relative_header).setOnLongClickListener(new LongPressDragListener(this,
				(LinearLayout) findViewById(R.id.linear_parent),
				(RelativeLayout) findViewById(R.id.relative_ads),
				(ImageView) findViewById(R.id.view_close)));
		// Kept in a field so showPopup schedules this same runnable each time.
		hideHintRunnable = new Runnable() {
			@Override
			public void run() {
				popupText.setVisibility(View.GONE);
			}
		};

		// Stored settings that act on the window
		if (prefs.getBoolean("background", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		if (prefs.getBoolean("wake_lock", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 0 leaves rotation free, 1 locks portrait, 2 locks landscape.
		if (prefs.getInt("lock_orientation", 0) == 1)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else if (prefs.getInt("lock_orientation", 0) == 2)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setFinishOnTouchOutside(prefs.getBoolean("cancel_on_touch", false));

		// Taken once at creation; startQuiz checks the network again itself.
		networkAvailable = isNetworkConnected();
		// The listener is created before billing setup starts.
		purchaseListener = new PremiumStatusListener(this);
		billingHelper = new BillingHelper(this);
		billingHelper.startSetup(new EngineResultListener(this));

		Animation open = AnimationUtils.loadAnimation(this, R.anim.activity_expand1);
		open.setAnimationListener(new ShowMainLayoutListener(this));
		findViewById(R.id.view_close).startAnimation(open);
		// Startup work runs 500 ms after creation; hints follow after 3000 ms unless the
		// activate_hints setting is off.
		mainHandler.postDelayed(new StartupRunnable(this), 500);
		if (prefs.getBoolean("activate_hints", true))
			delayHandler.postDelayed(new HintRunnable(this), 3000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The quiz deletes the decoded copy when it pauses, so it is decoded on every resume.
		new UnzipTask(this).execute(new String[] { "" });
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved at every pause so history survives if the process is later killed.
		saveHistory();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the speech engine held by the last initTextToSpeech call.
		if (tts != null)
			tts.shutdown();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch below works on the trimmed text.
		String text = searchEditText.getText().toString().trim();
		switch (v.getId()) {
		case R.id.txt_multitask:
			// While the label fades back to "search" the shown results no longer match the text
			if (!shareHinted && multitaskText.getText().toString().equals(getString(R.string.share))) {
				shareResults(text);
			} else if (multitaskText.getText().toString()
					.equals(getString(R.string.dictionary_button_stat_search))
					&& searchEnabled && text.length() > 0) {
				// A second search of the same text offers the online searches
				if (searchMode == 1) {
					offerOnlineSearch();
				} else {
					cancelRunningTasks();
					// Drops a pending automatic search so it does not run again after this
					// explicit one.
					mainHandler.removeCallbacks(searchRunnable);
					// Source index 8 searches with LocalSearchTask; any other index queries the
					// database.
					searchTask = prefs.getInt("from_language", 2) == 8 ? new LocalSearchTask(this)
							: new DatabaseSearchTask(this);
					searchTask.execute(new String[] { text });
				}
			}
			break;
		case R.id.btn_search_online:
			// Ignored while the online buttons already show, so repeated taps do not restart the
			// animation.
			if (text.length() > 0 && searchOnlineLayout.getVisibility() != View.VISIBLE)
				offerOnlineSearch();
			break;
		case R.id.btn_translate:
		case R.id.btn_wiki:
			// Without the search_online purchase, only the purchase dialog opens and no task
			// starts.
			if (!searchOnlinePurchased) {
				showPurchaseDialog();
				break;
			}
			Animation out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
			out.setAnimationListener(new LayoutSwapAnimationListener(this,
					(LinearLayout) searchOnlineLayout, multitaskText,
					AnimationUtils.loadAnimation(this, R.anim.fade_in)));
			searchOnlineLayout.startAnimation(out);
			// The online layout fades out and the multitask button returns in its place.
			searchOnlineButton.setVisibility(View.VISIBLE);
			cancelRunningTasks();
			searchTask = v.getId() == R.id.btn_translate ? new TranslateTask(this)
					: new WikiLookupTask(this);
			searchTask.execute(new String[] { text });
			break;
		case R.id.linear_languages:
			showLanguageList(fromLanguageText, true);
			break;
		case R.id.txt_to_language:
			showLanguageList(toLanguageText, false);
			break;
		case R.id.btn_menu:
			if (menuLayout.getVisibility() == View.VISIBLE) {
				leavePanel();
			} else {
				// Records that the menu has been opened at least once.
				prefs.edit().putBoolean("menu_clicked", true).commit();
				// Any open panel or language list is closed before the menu replaces the
				// dictionary.
				leavePanel();
				collapseView(dictionaryLayout, 500, true);
				expandView(menuLayout, 500, true);
				backButton.setVisibility(View.VISIBLE);
				pickLangButton.setVisibility(View.GONE);
				uiState = 3;
			}
			break;
		case R.id.btn_back:
			leavePanel();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// From the main view, Back plays a shrink animation whose listener starts a second
			// one. From any other state it returns to the main view; true stops the default
			// finish.
			if (uiState == 1) {
				Animation shrink = AnimationUtils.loadAnimation(this, R.anim.activity_shrink1);
				shrink.setAnimationListener(new ShowCloseListener(this,
						AnimationUtils.loadAnimation(this, R.anim.activity_shrink2)));
				findViewById(R.id.linear_parent).startAnimation(shrink);
			} else {
				leavePanel();
			}
			return true;
		}
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				&& prefs.getBoolean("volume_keys_activated", true)) {
			// Volume keys scroll the suggestions one item, clamped at the top; true keeps the
			// volume from changing.
			suggestionsList.setSelection(Math.max(0, suggestionsList.getFirstVisiblePosition()
					+ (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? 1 : -1)));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Closes the menu, the panels and the language list and shows the dictionary again. */
	private void leavePanel() {
		View[] panels = { menuLayout, aboutLayout, historyLayout, contactUsLayout, difficultyLayout };
		for (View panel : panels)
			collapseView(panel, 500, true);
		// The language list and detect button hide at once; the panels shrink over 500 ms.
		collapseView(languageList, 500, false);
		collapseView(detectLangButton, 500, false);
		// Expanded only when hidden, since an animated expand first sets the height to 0 and would
		// flicker a visible layout.
		if (dictionaryLayout.getVisibility() != View.VISIBLE)
			expandView(dictionaryLayout, 500, true);
		backButton.setVisibility(View.GONE);
		pickLangButton.setVisibility(View.VISIBLE);
		setMultitaskText(multitaskText, getString(R.string.dictionary_button_stat_search));
		uiState = 1;
	}

	private void showLanguageList(TextView side, boolean source) {
		// A visible back button means the menu or a panel is open, so it is closed first.
		if (backButton.getVisibility() == View.VISIBLE)
			leavePanel();
		// A new listener each time binds the picked item to the side being changed.
		languageList.setOnItemClickListener(new ListItemClickListener(this, side, languageItems));
		expandView(languageList, 500, true);
		// The detect button belongs only to the source side.
		if (source)
			expandView(detectLangButton, 500, true);
		else
			collapseView(detectLangButton, 500, false);
		uiState = 2;
	}

	/** Swaps the multitask button for the translate and Wikipedia buttons. */
	private void offerOnlineSearch() {
		// The multitask button fades out and its listener brings in the online buttons, while the
		// online search button fades out and is hidden.
		Animation out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		out.setAnimationListener(new ViewSwapAnimationListener(this, multitaskText,
				AnimationUtils.loadAnimation(this, R.anim.fade_in)));
		multitaskText.startAnimation(out);
		Animation hide = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		hide.setAnimationListener(new HideAfterAnimationListener(this));
		searchOnlineButton.startAnimation(hide);
	}

	private void shareResults(String word) {
		// The body is the word and a colon, then one adapter item per line, e.g. "cat:", "gato",
		// "felino". An adapter that is still null gives the word alone.
		StringBuilder body = new StringBuilder(word).append(":");
		ListAdapter adapter = suggestionsList.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			body.append("\n").append(adapter.getItem(i));
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, word);
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		startActivity(Intent.createChooser(send, getString(R.string.share)));
	}

	/** Turns the multitask button back to "search" once the text changes. */
	void markShareShown() {
		searchOnlineButton.setVisibility(View.VISIBLE);
		// Once shareHinted is set, this neither sets it again nor restarts the animation.
		if (!shareHinted && (searchOnlineLayout.getVisibility() == View.VISIBLE || !multitaskText
				.getText().toString().equals(getString(R.string.dictionary_button_stat_search)))) {
			shareHinted = true;
			animateStatusChange(multitaskText, getString(R.string.dictionary_button_stat_search));
		}
	}

	void animateStatusChange(TextView view, String text) {
		Animation out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		out.setAnimationListener(new TextSwapAnimationListener(this, view, text,
				AnimationUtils.loadAnimation(this, R.anim.fade_in)));
		(searchOnlineLayout.getVisibility() == View.VISIBLE ? searchOnlineLayout : view)
				.startAnimation(out);
	}

	void setMultitaskText(TextView view, String text) {
		view.setText(text);
	}

	void animateMenuButton() {
		menuButton.setVisibility(View.VISIBLE);
		menuButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
	}

	/** Shows text in place of the menu button for ms milliseconds. */
	void showNotificationText(String text, int ms) {
		// The menu button stays hidden until the fade-out posted below starts after ms
		// milliseconds.
		menuButton.setVisibility(View.GONE);
		menuNotificationText.setText(text);
		menuNotificationText.setVisibility(View.VISIBLE);
		mainHandler.postDelayed(new AnimationStartRunnable(this,
				AnimationUtils.loadAnimation(this, R.anim.fade_out)), ms);
	}

	/** Shows a hint that hideHintRunnable hides ms milliseconds after it appeared. */
	void showPopup(String text, int ms) {
		popupText.setText(text);
		popupText.setVisibility(View.VISIBLE);
		Animation in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		in.setAnimationListener(new DelayedRunnableListener(this, delayHandler, hideHintRunnable, ms));
		popupText.startAnimation(in);
	}

	void cancelRunningTasks() {
		// cancel(true) also interrupts a task that is already running.
		if (loadTask != null)
			loadTask.cancel(true);
		if (searchTask != null)
			searchTask.cancel(true);
	}

	void cancelSearchEditText(boolean clearResults) {
		// Clearing the text with auto-search off keeps the empty text from starting a search.
		autoSearchEnabled = false;
		searchEditText.setText("");
		autoSearchEnabled = true;
		searchMode = 0;
		if (clearResults) {
			collapseView(suggestionsList, 500, true);
			collapseView(didYouMeanText, 500, true);
			collapseView(wikiView, 500, true);
		}
	}

	/** Stores the languages the two buttons show as indexes into languageNames. */
	void saveLanguageSelections() {
		List names = Arrays.asList(languageNames);
		// A label that is not in languageNames is stored as -1 by indexOf.
		prefs.edit().putInt("from_language", names.indexOf(fromLanguageText.getText().toString()))
				.putInt("to_language", names.indexOf(toLanguageText.getText().toString())).commit();
	}

	/** Swaps source and target; detection (8) has no target side, so it is refused. */
	boolean swapLanguages() {
		// A refusal leaves both labels and the prefs unchanged.
		if (prefs.getInt("from_language", 2) == 8)
			return false;
		CharSequence from = fromLanguageText.getText();
		fromLanguageText.setText(toLanguageText.getText());
		toLanguageText.setText(from);
		saveLanguageSelections();
		return true;
	}

	void setOnQuestionClickListener(LinearLayout question, TextView answer) {
		question.setOnClickListener(new ToggleViewClickListener(this, answer));
	}

	void initTextToSpeech(String text, int language) {
		// The previous engine is shut down first so one instance is held at a time. The new one
		// speaks once its asynchronous init calls TtsInitListener.
		if (tts != null)
			tts.shutdown();
		tts = new TextToSpeech(this, new TtsInitListener(this, LOCALES, language, text));
	}

	String getLocalizedString(int id) {
		return getResources().getString(id);
	}

	String getDeviceName() {
		// For example, manufacturer "Brand" with model "Brand 5" gives "Brand 5", and model "Z5"
		// gives "Brand Z5".
		return Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL
				: Build.MANUFACTURER + " " + Build.MODEL;
	}

	boolean isNetworkConnected() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Null when no network is active, which counts as disconnected.
		return info != null && info.isConnected();
	}

	void startQuiz(int level) {
		Intent intent = new Intent(this, QuizActivity.class);
		// Levels start at three choices: level 0 gives 3, level 2 gives 5.
		intent.putExtra("number_of_choices", level + 3);
		intent.putExtra("network_state", isNetworkConnected());
		startActivity(intent);
	}

	/** Asks the translation service for the query; empty when it has none or fails. */
	List fetchTranslations(String query, String from, String to) {
		List results = new ArrayList();
		try {
			// The base address comes from the translate.address system property when set. Query
			// and pair are URL-encoded, so "en|es" is sent as "en%7Ces".
			HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(
					"translate.address", "https://api.mymemory.translated.net") + "/get?q="
					+ URLEncoder.encode(query, "UTF-8") + "&langpair="
					+ URLEncoder.encode(from + "|" + to, "UTF-8")).openConnection();
			// The \A delimiter makes next() return the whole body; an empty body parses as an
			// empty object.
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			JSONArray matches = new JSONObject(scanner.hasNext() ? scanner.next() : "{}")
					.optJSONArray("matches");
			connection.disconnect();
			// A missing "matches" key gives null and an empty result.
			for (int i = 0; matches != null && i < matches.length(); i++) {
				String translation = matches.getJSONObject(i).optString("translation").trim();
				// Translations are kept trimmed, non-empty and distinct, in response order. On an
				// exception, whatever was collected before it is returned.
				if (translation.length() > 0 && !results.contains(translation))
					results.add(translation);
			}
		} catch (Exception e) {
			Log.e("Error: ", String.valueOf(e.getMessage()));
		}
		return results;
	}

	/** A purchase is valid when it carries the payload this app asked for. */
	boolean isValidPurchase(Purchase purchase) {
		// Both launch methods send getPackageName() as the payload, which this check compares
		// against.
		return getPackageName().equals(purchase.getDeveloperPayload());
	}

	void launchUpgradePurchase() {
		billingHelper.launchPurchaseFlow(this, "premium_upgrade", new PurchaseResultListener(this),
				getPackageName());
	}

	void launchSearchOnlinePurchase() {
		billingHelper.launchPurchaseFlow(this, "search_online", new PurchaseResultListener(this),
				getPackageName());
	}

	void showPurchaseDialog() {
		// A new dialog on each call; sections for items already owned are hidden.
		purchaseDialog = new Dialog(this);
		purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		purchaseDialog.setContentView(R.layout.purchase);
		if (premiumPurchased)
			purchaseDialog.findViewById(R.id.lin_premiumb).setVisibility(View.GONE);
		if (searchOnlinePurchased)
			purchaseDialog.findViewById(R.id.lin_searchb).setVisibility(View.GONE);
		purchaseDialog.findViewById(R.id.btn_buy_premium).setOnClickListener(new PremiumClickListener(this));
		purchaseDialog.findViewById(R.id.btn_buy_search).setOnClickListener(new SearchClickListener(this));
		purchaseDialog.show();
	}

	/** Writes engine003.tri from engine000.tri with every byte XORed with 0x33. */
	final void copyDatabaseFile() throws IOException {
		InputStream in;
		OutputStream out;
		// The database_location setting chooses external storage by default, else app-private
		// files.
		if (prefs.getBoolean("database_location", true)) {
			in = new FileInputStream(Environment.getExternalStorageDirectory()
					+ "/com.valraro/dictionary/engine000.tri");
			out = new FileOutputStream(Environment.getExternalStorageDirectory()
					+ "/com.valraro/dictionary/engine003.tri");
		} else {
			in = openFileInput("engine000.tri");
			out = openFileOutput("engine003.tri", MODE_PRIVATE);
		}
		byte[] buffer = new byte[8192];
		int length;
		// Only the first length bytes of each read are XORed and written, so a short final chunk
		// is handled. XORing again with the generator's key restores the plain SQLite bytes.
		while ((length = in.read(buffer)) != -1) {
			for (int i = 0; i < length; i++)
				buffer[i] = (byte) (buffer[i] ^ 0x33);
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}

	/** History is a file of tab-separated lines, newest first. */
	private void loadHistory() {
		try {
			// A missing file throws an IOException that is caught, leaving the list empty.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					openFileInput("history"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.split("\t");
				// Six tab fields in saveHistory's write order: word, translation, source code,
				// target code, source index, target index.
				historyList.add(new HistoryItem(f[0], f[1], f[2], f[3], Integer.parseInt(f[4]),
						Integer.parseInt(f[5])));
			}
			reader.close();
		} catch (IOException e) {
			// no history yet
		}
	}

	private void saveHistory() {
		try {
			// MODE_PRIVATE replaces the file, so each save rewrites the whole history.
			Writer writer = new OutputStreamWriter(openFileOutput("history", MODE_PRIVATE), "UTF-8");
			// Writes the newest entries up to the "history" setting, default 100: with 150
			// entries, the first 100 are kept.
			for (int i = 0; i < historyList.size() && i < prefs.getInt("history", 100); i++) {
				HistoryItem item = (HistoryItem) historyList.get(i);
				writer.write(item.getWord() + "\t" + item.getTranslation() + "\t" + item.getFromCode()
						+ "\t" + item.getToCode() + "\t" + item.getFromIndex() + "\t"
						+ item.getToIndex() + "\n");
			}
			writer.close();
		} catch (IOException e) {
			Log.e("Error: ", String.valueOf(e.getMessage()));
		}
	}

	/** Shows a view, growing its height over duration ms when animate is set. */
	static void expandView(View view, int duration, boolean animate) {
		// Stops a running collapse so it cannot hide the view after this call.
		view.clearAnimation();
		// Measures at most the parent's width with unbounded height to find the natural height,
		// which ExpandAnimation grows to from 0.
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(),
				View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		view.getLayoutParams().height = animate ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
		view.setVisibility(View.VISIBLE);
		if (animate) {
			Animation animation = new ExpandAnimation(view, view.getMeasuredHeight());
			animation.setDuration(duration);
			view.startAnimation(animation);
		}
	}

	/** Hides a view, shrinking its height over duration ms when animate is set. */
	static void collapseView(View view, int duration, boolean animate) {
		// A view that is already gone is left alone, so no animation runs on it.
		if (view.getVisibility() == View.GONE)
			return;
		view.clearAnimation();
		if (!animate) {
			view.setVisibility(View.GONE);
			return;
		}
		// Shrinks from the current laid-out height.
		Animation animation = new CollapseAnimation(view, view.getHeight());
		animation.setDuration(duration);
		view.startAnimation(animation);
	}

	public static void showFastAccessNotification(Context context) {
		notify(context, new Notification.Builder(context)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notification_text)));
	}

	/** The dictionary plus the apps chosen in the settings, each opening its app. */
	public static void showAdvancedNotification(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_advanced);
		AppInfo[] apps = { SettingsFragment.appOne, SettingsFragment.appTwo,
				SettingsFragment.appThree };
		int[] ids = { R.id.notif_app_one, R.id.notif_app_two, R.id.notif_app_three };
		for (int i = 0; i < apps.length; i++) {
			if (apps[i] == null) {
				views.setViewVisibility(ids[i], View.GONE);
			} else {
				views.setImageViewBitmap(ids[i], apps[i].icon);
				views.setOnClickPendingIntent(ids[i],
						PendingIntent.getActivity(context, i + 1, apps[i].launchIntent, 0));
			}
		}
		views.setOnClickPendingIntent(R.id.notif_dictionary, dictionaryIntent(context));
		notify(context, new Notification.Builder(context).setContent(views));
	}

	public static void cancelNotification(Context context) {
		((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}

	private static PendingIntent dictionaryIntent(Context context) {
		Intent intent = new Intent(context, eDictionary.class);
		intent.putExtra("first_run", false);
		// NEW_TASK is needed because this intent can start from a non-activity context;
		// FLAG_UPDATE_CURRENT refreshes an existing PendingIntent's extras.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static void notify(Context context, Notification.Builder builder) {
		// Ongoing, so the user cannot swipe it away; a tap opens the dictionary.
		builder.setSmallIcon(R.drawable.ic_launcher).setOngoing(true)
				.setContentIntent(dictionaryIntent(context));
		((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).notify(
				NOTIFICATION_ID, builder.build());
	}
}
