/*
 * Drives eDictionary through its views and fields as a user would. The dictionary asset is placed
 * in app files before each test, and tasks run inline. start builds the activity and advances one
 * second. search types text, waits half a second, presses the multitask button and advances two
 * seconds. rows reads the result list back through its adapter. Suggestions, hints and notices
 * appear and vanish on timers, so the tests step the main looper with idle in milliseconds or
 * settle in seconds. Languages and settings are chosen by writing MyPrefsFile before start.
 */
package com.valraro.dict2.activity;

import static com.valraro.dict2.TestSupport.settle;
import static com.valraro.dict2.TestSupport.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;

import com.google.ads.AdView;
import com.valraro.dict2.R;
import com.valraro.dict2.TestSupport;
import com.valraro.dict2.model.HistoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The main screen (eDictionary) as a user drives it: start, typing, searches, languages, speech, share, navigation. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Each start call replaces this activity, so the helpers always act on the newest one.
	 */
	private eDictionary d;

	@Before
	public void setUp() throws Exception {
		TestSupport.runTasksInline();
		// Runs before every test, so each one begins with the dictionary in app files and
		// database_location false.
		TestSupport.installDictionaryInFiles();
	}

	private static SharedPreferences prefs() {
		return TestSupport.context().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	private static String str(int id) {
		return TestSupport.context().getString(id);
	}

	/**
	 * Millisecond steps are needed to check timing inside the one-second suggestion delay; settle
	 * only works in whole seconds.
	 */
	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private ActivityController<eDictionary> start(boolean firstRun) {
		ActivityController<eDictionary> c = Robolectric.buildActivity(eDictionary.class,
				TestSupport.mainIntent(firstRun)).setup();
		d = c.get();
		settle(1);
		return c;
	}

	private void search(String text) {
		d.searchEditText.setText(text);
		// Half a second stays under the suggestion delay, so the button's search fills the list
		// before any suggestions would.
		idle(500);
		d.multitaskText.performClick();
		settle(2);
	}

	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		ListAdapter a = d.suggestionsList.getAdapter();
		// With no adapter set, this returns an empty list instead of failing.
		for (int i = 0; a != null && i < a.getCount(); i++)
			rows.add((String) a.getItem(i));
		return rows;
	}

	/** Long press on a result row, then the speech engine reports it is ready. */
	private ShadowTextToSpeech speakRow(int position) {
		// Child views are indexed from the first visible row, so the position is shifted to find
		// the right child.
		d.suggestionsList.getChildAt(position - d.suggestionsList.getFirstVisiblePosition()).performLongClick();
		// The long press creates the engine in d.tts. The test fires its init listener with
		// SUCCESS itself, and the spoken text is read afterwards.
		shadowOf(d.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return shadowOf(d.tts);
	}

	private static boolean keyboardShown() {
		return shadowOf((InputMethodManager) TestSupport.context().getSystemService(Context.INPUT_METHOD_SERVICE))
				.isSoftInputVisible();
	}

	private View view(int id) {
		return d.findViewById(id);
	}

	@Test
	public void startDecodesShowsAdKeyboardAndHint() throws Exception {
		ActivityController<eDictionary> c = start(false);
		// The start turns engine000.tri into engine003.tri. Its first 15 bytes being the SQLite
		// header show the result is a database file.
		File decoded = new File(d.getFilesDir(), "engine003.tri");
		byte[] head = new byte[15];
		FileInputStream in = new FileInputStream(decoded);
		in.read(head);
		in.close();
		assertEquals("SQLite format 3", new String(head, "US-ASCII"));
		assertTrue(d.searchEnabled && !shown(d.progressBar) && shown(view(R.id.linear_parent)));
		assertTrue(((ViewGroup) view(R.id.relative_ads)).getChildAt(0) instanceof AdView);
		assertTrue(d.searchEditText.hasFocus() && keyboardShown());
		assertFalse(shown(d.languageList) || shown(d.popupText));
		// The menu hint shows within four seconds of setup and is gone by eight.
		settle(3);
		assertTrue(shown(d.popupText));
		assertEquals(str(R.string.menu), d.popupText.getText().toString());
		settle(4);
		assertFalse(shown(d.popupText));
		// the quiz deletes the decoded copy when it pauses: coming back decodes it again
		decoded.delete();
		// Pause and resume must produce the file again after it has been deleted.
		c.pause().resume();
		settle(1);
		assertTrue(decoded.length() > 0 && d.searchEnabled);
	}

	@Test
	public void startBranchesFirstRunNoNetworkAndMissingFile() {
		// A first run opens the language list with its detect button, and shows no ad and no
		// keyboard.
		start(true);
		assertTrue(shown(d.languageList) && shown(d.detectLangButton));
		assertEquals(0, ((ViewGroup) view(R.id.relative_ads)).getChildCount());
		assertFalse(keyboardShown());
		// With no active network there is no ad, even on a normal start.
		shadowOf((ConnectivityManager) TestSupport.context().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		start(false);
		assertEquals(0, ((ViewGroup) view(R.id.relative_ads)).getChildCount());
		// With the asset copy gone, the start shows the zip_error toast and finishes.
		new File(d.getFilesDir(), "engine000.tri").delete();
		start(false);
		assertEquals(str(R.string.zip_error), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isFinishing());
	}

	@Test
	public void suggestionsLoadOneSecondAfterLastKeyTapFillsLongPressSpeaks() {
		ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
		start(false);
		d.searchEditText.setText("m");
		idle(500);
		d.searchEditText.setText("mo");
		// Text changes at 0 ms and 500 ms. Nothing shows 900 ms after the last change, and rows
		// show by 1100 ms, so each change restarts a delay of about one second.
		idle(900);
		assertFalse(shown(d.suggestionsList));
		idle(200);
		assertTrue(shown(d.suggestionsList));
		int mouse = rows().indexOf("mouse");
		assertTrue(rows().size() > 1 && mouse >= 0);
		// The first row is spoken in English, the source language.
		assertEquals(rows().get(0), speakRow(0).getLastSpokenText());
		assertEquals("en", shadowOf(d.tts).getCurrentLanguage().getLanguage());
		// Picking a suggestion puts it in the field and hides the list.
		d.suggestionsList.performItemClick(null, mouse, mouse);
		settle(2);
		assertEquals("mouse", d.searchEditText.getText().toString());
		assertFalse(shown(d.suggestionsList));
		// one character, or the LIKE wildcards, load nothing
		for (String text : new String[] { "m", "m%", "m_" }) {
			// The loop starts from a loaded state each time, so a shown list would mean the text
			// itself loaded rows.
			d.searchEditText.setText(text);
			settle(2);
			assertFalse(text, shown(d.suggestionsList));
		}
		// a database file that can't be opened (no external copy here) loads nothing
		prefs().edit().putBoolean("database_location", true).commit();
		d.searchEditText.setText("mo");
		settle(2);
		// Neither the list nor the progress bar stays visible, so a failed open leaves no spinner
		// behind.
		assertFalse(shown(d.suggestionsList) || shown(d.progressBar));
	}

	@Test
	public void searchListsTranslationsRecordsHistoryAndStatisticsOffersShare() {
		start(false);
		// The default pair is English (2) to Spanish (7), as the counters below show. The search
		// gives one row and one history item.
		search("cat");
		assertEquals(Arrays.asList("gato"), rows());
		assertTrue(shown(d.suggestionsList));
		HistoryItem item = (HistoryItem) d.historyList.get(0);
		assertEquals("cat gato en es", item.getWord() + " " + item.getTranslation() + " "
				+ item.getFromCode() + " " + item.getToCode());
		assertEquals(1, d.dictionaryData.getFromCount(2));
		assertEquals(1, d.dictionaryData.getToCount(7));
		// After a result, the multitask button offers sharing instead of searching.
		assertEquals(str(R.string.share), d.multitaskText.getText().toString());
	}

	@Test
	public void searchDidYouMeanCantFindQuotedAndEmpty() {
		// Spanish (7) to Italian (5): the misspelled gatto finds no entry, so suggestions appear
		// under did-you-mean and history stays empty.
		prefs().edit().putInt("from_language", 7).putInt("to_language", 5).commit();
		start(false);
		search("gatto");
		int gato = rows().indexOf("gato");
		assertTrue(gato >= 0 && shown(d.didYouMeanText) && d.historyList.isEmpty());
		// The button keeps its search label because there is no result to share.
		assertEquals(str(R.string.dictionary_button_stat_search), d.multitaskText.getText().toString());
		d.suggestionsList.performItemClick(null, gato, gato);
		settle(1);
		assertEquals("gato", d.searchEditText.getText().toString());
		assertFalse(shown(d.didYouMeanText));
		d.searchEditText.setText("qqqq");
		// The keyboard's search action runs the same search as the button.
		d.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(2);
		assertEquals(Arrays.asList(str(R.string.cant_find)), rows());
		// A blank query starts no task, so the field keeps the same task object.
		Object task = d.searchTask;
		search("   ");
		assertSame(task, d.searchTask);
		// French (3) to English (2): a phrase with an apostrophe and an accented letter is found
		// as one entry.
		prefs().edit().putInt("from_language", 3).putInt("to_language", 2).commit();
		search("s'il vous plaît");
		assertEquals(Arrays.asList("please"), rows());
		// a dropped last letter is found by the patterns of the end position
		prefs().edit().putInt("from_language", 4).commit();
		search("Schweste");
		assertTrue(rows().contains("Schwester"));
	}

	@Test
	public void detectLanguageSearchNamesTheSourceByScript() {
		// Source 8 is detect, so typing alone loads no suggestions. Each search row is the
		// detected language name, two spaces, a colon, two spaces and the Spanish result.
		prefs().edit().putInt("from_language", 8).putInt("to_language", 7).commit();
		start(false);
		d.searchEditText.setText("gatto");
		settle(2);
		assertFalse(shown(d.suggestionsList));
		String[][] cases = { { "gatto", "Italian  :  gato" }, { "кошка", "Russian  :  gato" },
				{ "قطة", "Arabic  :  gato" }, { "qqqq", str(R.string.cant_find) } };
		for (String[] c : cases) {
			search(c[0]);
			assertEquals(Arrays.asList(c[1]), rows());
		}
		// Three of the four searches count; the one that finds nothing does not.
		assertEquals(3, d.dictionaryData.getDetectedCount());
	}

	@Test
	public void detectRowsKeepNoListenerOfAnEarlierSearch() {
		// After a did-you-mean search, a detect search must not keep its listeners. Clicking the
		// not-found row leaves the text alone, and a long press on a detect row creates no speech
		// engine.
		prefs().edit().putInt("from_language", 7).putInt("to_language", 5).commit();
		start(false);
		search("gatto");
		assertTrue(shown(d.didYouMeanText));
		prefs().edit().putInt("from_language", 8).commit();
		search("qqqq");
		d.suggestionsList.performItemClick(null, 0, 0);
		assertEquals("qqqq", d.searchEditText.getText().toString());
		search("Pferd");
		assertEquals(Arrays.asList("German  :  cavallo"), rows());
		d.suggestionsList.getChildAt(0).performLongClick();
		assertNull(d.tts);
	}

	@Test
	public void languagesPickDetectSwapAndStore() {
		start(false);
		d.pickLangButton.performClick();
		settle(1);
		assertTrue(shown(d.languageList) && shown(d.detectLangButton));
		// List positions are the stored indexes: 3 is French, 5 is Italian. A list opened from the
		// target label has no detect button.
		d.languageList.performItemClick(null, 3, 3);
		d.toLanguageText.performClick();
		settle(1);
		assertTrue(shown(d.languageList) && !shown(d.detectLangButton));
		d.languageList.performItemClick(null, 5, 5);
		assertFalse(shown(d.languageList));
		assertEquals("French Italian 3 5", languages());
		// A long press on the multitask button swaps and stores both languages. With detect as the
		// source it refuses, and both stay as they are.
		assertTrue(d.multitaskText.performLongClick());
		assertEquals("Italian French 5 3", languages());
		d.pickLangButton.performClick();
		settle(1);
		d.detectLangButton.performClick();
		assertFalse(d.multitaskText.performLongClick());
		assertEquals("Detect language French 8 3", languages());
		// A new start reads the stored pair back.
		start(false);
		assertEquals("Detect language French 8 3", languages());
	}

	private String languages() {
		return d.fromLanguageText.getText() + " " + d.toLanguageText.getText() + " "
				+ prefs().getInt("from_language", -1) + " " + prefs().getInt("to_language", -1);
	}

	@Test
	public void longPressSpeaksResultElseNoticeForUnsupportedLanguage() {
		// Only Spanish is available, so after another target is picked the long press finds no
		// voice.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
		start(false);
		search("cat");
		ShadowTextToSpeech tts = speakRow(0);
		assertEquals("gato", tts.getLastSpokenText());
		assertEquals("es", tts.getCurrentLanguage().getLanguage());
		d.toLanguageText.performClick();
		settle(1);
		d.languageList.performItemClick(null, 1, 1);
		search("dog");
		// The notice takes the menu button's place and is gone within four seconds.
		assertNull(speakRow(0).getLastSpokenText());
		assertTrue(shown(d.menuNotificationText) && !shown(d.menuButton));
		assertEquals(str(R.string.tts_not_found), d.menuNotificationText.getText().toString());
		settle(4);
		assertTrue(!shown(d.menuNotificationText) && shown(d.menuButton));
	}

	@Test
	public void shareSendsWordAndResultsThenTypingTurnsBackToSearch() {
		start(false);
		search("cat");
		// A click on the share-labelled button opens a chooser around a send intent whose text is
		// the word, a colon, a newline and the results.
		d.multitaskText.performClick();
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("cat:\ngato", send.getStringExtra(Intent.EXTRA_TEXT));
		// Any new text turns the button back to search.
		d.searchEditText.setText("dog");
		settle(1);
		assertEquals(str(R.string.dictionary_button_stat_search), d.multitaskText.getText().toString());
	}

	@Test
	public void historyKeptAcrossRestartsUpToTheHistorySetting() {
		// Each pair is the history setting and the number of items after a restart: 100 keeps both
		// searches, 1 keeps only the latest, 0 keeps none.
		int[][] cases = { { 100, 2 }, { 1, 1 }, { 0, 0 } };
		for (int[] c : cases) {
			// The history file is removed so each case starts empty.
			TestSupport.context().deleteFile("history");
			prefs().edit().putInt("history", c[0]).commit();
			ActivityController<eDictionary> c1 = start(false);
			search("cat");
			search("dog");
			// The first activity is fully torn down, so what the next start shows has come through
			// a restart.
			c1.pause().stop().destroy();
			start(false);
			assertEquals(c[1], d.historyList.size());
			if (c[1] > 0)
				assertEquals("dog", ((HistoryItem) d.historyList.get(0)).getWord());
		}
	}

	private boolean key(int code) {
		// Returns whether the down event was handled, which is how the volume-key setting is
		// checked. The up event follows so the key isn't left pressed.
		boolean down = d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		return down;
	}

	@Test
	public void menuBackButtonAndBackKeyLeavePanelsBackKeyInMainViewCloses() {
		start(false);
		// Pass 0 leaves the menu with the back button, pass 1 with the back key.
		for (int pass = 0; pass < 2; pass++) {
			d.menuButton.performClick();
			settle(1);
			assertTrue(shown(d.menuLayout) && shown(d.backButton) && !shown(d.dictionaryLayout));
			if (pass == 0)
				d.backButton.performClick();
			else
				key(KeyEvent.KEYCODE_BACK);
			settle(1);
			assertTrue(!shown(d.menuLayout) && !shown(d.backButton) && shown(d.dictionaryLayout));
		}
		assertTrue(prefs().getBoolean("menu_clicked", false));
		// Back in the main view doesn't finish at once: a close view shows, and the activity
		// finishes within two seconds.
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(d.isFinishing());
		settle(2);
		assertTrue(!shown(view(R.id.linear_parent)) && shown(view(R.id.view_close)) && d.isFinishing());
	}

	private static void touch(View v, int action, float x) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
	}

	@Test
	public void longPressOnHeaderDragsTheWindowSideways() {
		start(false);
		View header = view(R.id.relative_header), parent = view(R.id.linear_parent), ads = view(R.id.relative_ads);
		// A long press arms dragging. The first move sets the reference x, the second moves the
		// parent and the ads by the 50-pixel difference, and after the up event further moves
		// change nothing.
		assertTrue(header.performLongClick());
		touch(header, MotionEvent.ACTION_MOVE, 100);
		float x = parent.getX(), adsX = ads.getX();
		touch(header, MotionEvent.ACTION_MOVE, 150);
		assertEquals(x + 50, parent.getX(), 0);
		assertEquals(adsX + 50, ads.getX(), 0);
		touch(header, MotionEvent.ACTION_UP, 150);
		touch(header, MotionEvent.ACTION_MOVE, 200);
		assertEquals(x + 50, parent.getX(), 0);
	}

	private View row(int position) {
		// Builds a row fresh through the adapter, so its animation can be checked without drawing
		// it.
		return d.suggestionsList.getAdapter().getView(position, null, d.suggestionsList);
	}

	private boolean touchOutside() {
		// ACTION_OUTSIDE reaches the activity as a touch outside its window; only cancel_on_touch
		// makes it finish.
		return d.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
	}

	@Test
	public void storedSettingsTakeEffect() {
		// Dim-behind and keep-screen-on both start off and turn on through background and
		// wake_lock.
		int both = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		start(false);
		assertEquals(0, d.getWindow().getAttributes().flags & both);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, d.getRequestedOrientation());
		d.searchEditText.setText("on");
		settle(2);
		// The default animation setting is on, so a freshly built row carries an animation.
		assertNotNull(row(0).getAnimation());
		for (int i = 0; i < 2; i++) {
			// Each handled volume-down press scrolls one row, so two presses bring position 2 to
			// the top.
			assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
			settle(1);
		}
		assertEquals(2, d.suggestionsList.getFirstVisiblePosition());
		touchOutside();
		assertFalse(d.isFinishing());
		// Each listed setting is turned the other way, and a fresh start then picks them all up.
		prefs().edit().putBoolean("background", true).putBoolean("wake_lock", true).putInt("lock_orientation", 2)
				.putBoolean("cancel_on_touch", true).putBoolean("show_keyboard", false)
				.putBoolean("activate_hints", false).putBoolean("activate_suggestions", false)
				.putBoolean("activate_share", false).putInt("animation", 0)
				.putBoolean("volume_keys_activated", false).commit();
		((InputMethodManager) d.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(null, 0);
		start(false);
		assertEquals(both, d.getWindow().getAttributes().flags & both);
		// lock_orientation 2 gives landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, d.getRequestedOrientation());
		assertFalse(keyboardShown());
		d.searchEditText.setText("on");
		// Four seconds is past both the suggestion delay and the hint time, so neither appearing
		// shows both are off.
		settle(4);
		assertFalse(shown(d.suggestionsList) || shown(d.popupText));
		search("cat");
		assertEquals(Arrays.asList("gato"), rows());
		// With sharing off, the button keeps its search label after a result.
		assertEquals(str(R.string.dictionary_button_stat_search), d.multitaskText.getText().toString());
		assertNull(row(0).getAnimation());
		// With volume keys off, the key is not handled.
		assertFalse(key(KeyEvent.KEYCODE_VOLUME_DOWN));
		touchOutside();
		assertTrue(d.isFinishing());
	}
}
