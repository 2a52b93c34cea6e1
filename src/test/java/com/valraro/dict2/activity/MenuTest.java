/*
 * Robolectric tests drive the main dictionary activity through its menu panels and its shortcut
 * notifications, then check what each panel shows or what intent it starts. Every activity test
 * begins with start(), which prepares inline task running and the dictionary file, builds the
 * activity and lets five seconds of posted work run. The click, search and openMenu helpers each
 * advance time after acting, so slides, popups and notices have settled before any assertion. The
 * helpers are static and package-visible so the other activity tests import them. Started intents
 * are read back from the activity's shadow rather than launched.
 */
package com.valraro.dict2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valraro.dict2.R;
import com.valraro.dict2.TestSupport;
import com.valraro.dict2.model.AppInfo;
import com.valraro.dict2.model.HistoryItem;
import com.valraro.dict2.settings.HowToUseDialog;
import com.valraro.dict2.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The main screen's menu: about, history, contact, manual, quiz entry; the shortcut notifications. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/** The main screen after a later launch, the database decoded and the start-up posts run. */
	static eDictionary start() throws Exception {
		// Both preparations come before the build, so they are already in place at the activity's
		// first lifecycle call.
		TestSupport.runTasksInline();
		TestSupport.installDictionaryInFiles();
		// setup() takes the activity through create, start and resume, so the returned instance is
		// fully shown.
		eDictionary d = Robolectric.buildActivity(eDictionary.class, TestSupport.mainIntent(false)).setup().get();
		// Five units of the same clock step that click() advances by one, enough for the start-up
		// posts to finish.
		TestSupport.settle(5);
		return d;
	}

	/** Clicks a view, then runs a second: panels finish sliding, notices and popups still show. */
	static void click(eDictionary d, int id) {
		// performClick calls the click listener directly; no touch events are involved.
		d.findViewById(id).performClick();
		TestSupport.settle(1);
	}

	/**
	 * Each call is one lookup: the text is set, two time units pass, then the multitask button is
	 * tapped, which the history test shows reads Search on the dictionary panel.
	 */
	static void search(eDictionary d, String word) {
		d.searchEditText.setText(word);
		TestSupport.settle(2);
		click(d, R.id.txt_multitask);
	}

	/**
	 * Both taps settle, so the menu has slid open before the item is tapped.
	 */
	static void openMenu(eDictionary d, int item) {
		click(d, R.id.btn_menu);
		click(d, item);
	}

	static String text(eDictionary d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static boolean shown(eDictionary d, int id) {
		return TestSupport.shown(d.findViewById(id));
	}

	@Test
	public void aboutShowsCountsOfSearchesAndOpensLinks() throws Exception {
		eDictionary d = start();
		search(d, "cat");
		search(d, "dog");
		openMenu(d, R.id.menu_about);
		assertTrue(TestSupport.shown(d.aboutLayout));
		assertFalse(TestSupport.shown(d.menuLayout));
		assertEquals("About", d.multitaskText.getText().toString());
		// After "cat" and "dog" are each searched once, the English and Spanish sides both count
		// 2, French 0, and the total is 2.
		assertEquals("English : 2", text(d, R.id.from_english));
		assertEquals("Spanish : 2", text(d, R.id.to_spanish));
		assertEquals("French : 0", text(d, R.id.from_french));
		assertEquals("Total words : 2", text(d, R.id.total_words));
		String about = text(d, R.id.txt_about_features);
		assertTrue(about, about.startsWith("Version 1.0\n\nFeatures:\nOffline dictionary") && about.endsWith("quiz"));
		assertTrue(text(d, R.id.txt_about_hint).startsWith("Hints:\nLong press a result to hear it.\n"));
		// buttons and pages are parallel arrays, so index i pairs a button with the last path
		// segment of its expected link.
		int[] buttons = { R.id.btn_about_more_apps, R.id.btn_about_facebook };
		String[] pages = { "apps", "facebook" };
		for (int i = 0; i < buttons.length; i++) {
			click(d, buttons[i]);
			// getNextStartedActivity removes the intent it returns, so each loop pass sees only
			// the intent from its own click.
			Intent view = shadowOf(d).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://dictionary.example/" + pages[i], view.getDataString());
		}
	}

	@Test
	public void historyListsLookupsAndClearsOnlyWhenConfirmed() throws Exception {
		eDictionary d = start();
		// With no lookups yet, the history item shows a popup instead of opening the panel.
		openMenu(d, R.id.menu_history);
		assertEquals("No history", d.popupText.getText().toString());
		assertTrue(TestSupport.shown(d.popupText));
		assertFalse(TestSupport.shown(d.historyLayout));
		// Back closes the menu, so the searches that follow run on the dictionary panel.
		click(d, R.id.btn_back);
		search(d, "cat");
		search(d, "dog");
		openMenu(d, R.id.menu_history);
		ListView list = (ListView) d.findViewById(R.id.list_history);
		assertTrue(TestSupport.shown(d.historyLayout));
		assertEquals(2, list.getAdapter().getCount());
		// The newest lookup comes first: "dog" was searched after "cat", so it sits at position 0.
		assertEquals("dog", ((HistoryItem) list.getAdapter().getItem(0)).getWord());
		click(d, R.id.btn_clear_history);
		assertTrue(shown(d, R.id.btn_clear_history_yes) && shown(d, R.id.btn_clear_history_no));
		// No hides both confirmation buttons and leaves both entries in place.
		click(d, R.id.btn_clear_history_no);
		assertFalse(shown(d, R.id.btn_clear_history_yes) || shown(d, R.id.btn_clear_history_no));
		assertEquals(2, d.historyList.size());
		// a confirmation left open is closed when the panel opens again
		click(d, R.id.btn_clear_history);
		openMenu(d, R.id.menu_history);
		assertFalse(shown(d, R.id.btn_clear_history_yes));
		click(d, R.id.btn_clear_history);
		// Yes empties the list, shows a notice and returns to an empty search panel whose button
		// reads Search.
		click(d, R.id.btn_clear_history_yes);
		assertEquals(0, d.historyList.size());
		assertEquals("History cleared", d.popupText.getText().toString());
		assertFalse(TestSupport.shown(d.historyLayout));
		assertTrue(TestSupport.shown(d.dictionaryLayout));
		assertEquals("", d.searchEditText.getText().toString());
		assertEquals("Search", d.multitaskText.getText().toString());
	}

	@Test
	public void contactQuestionsToggleAnswersAndMailChooserOpens() throws Exception {
		eDictionary d = start();
		openMenu(d, R.id.menu_contact_us);
		assertTrue(TestSupport.shown(d.contactUsLayout));
		// Tapping a question shows only its own answer, and a second tap hides it again.
		click(d, R.id.linear_question2);
		assertTrue(shown(d, R.id.txt_answer2));
		assertFalse(shown(d, R.id.txt_answer1));
		click(d, R.id.linear_question2);
		assertFalse(shown(d, R.id.txt_answer2));
		click(d, R.id.btn_contact_us);
		// The mail intent reaches the test wrapped in a chooser and is read back from its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("contact@dictionary.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(d.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body carries the same version string that the about text starts with.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("1.0"));
	}

	@Test
	public void manualOpensFromMenu() throws Exception {
		eDictionary d = start();
		openMenu(d, R.id.menu_manual);
		// The how-to-use dialog is added under an empty tag, which is how the lookup finds it.
		assertTrue(d.getSupportFragmentManager().findFragmentByTag("") instanceof HowToUseDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void quizStartsAtEachDifficultyButNotForDetectedSource() throws Exception {
		eDictionary d = start();
		openMenu(d, R.id.menu_quiz);
		assertTrue(TestSupport.shown(d.difficultyLayout));
		int[] levels = { R.id.easy, R.id.normal, R.id.hard };
		// Position i in levels starts the quiz with i + 3 choices: easy 3, normal 4, hard 5.
		for (int i = 0; i < levels.length; i++) {
			click(d, levels[i]);
			Intent quiz = shadowOf(d).getNextStartedActivity();
			assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
			assertEquals(i + 3, quiz.getIntExtra("number_of_choices", 0));
			// Under the test's default network the flag arrives true.
			assertTrue(quiz.getBooleanExtra("network_state", false));
		}
		click(d, R.id.btn_back);
		// With from_language set to 8, the quiz item shows the can't-start popup and the menu
		// stays open.
		d.prefs.edit().putInt("from_language", 8).commit();
		openMenu(d, R.id.menu_quiz);
		assertEquals(d.getString(R.string.cant_start_quiz), d.popupText.getText().toString());
		assertFalse(TestSupport.shown(d.difficultyLayout));
		assertTrue(TestSupport.shown(d.menuLayout));
	}

	@Test
	public void shortcutNotificationsPostAndCancel() throws Exception {
		// No activity is built; the notification methods take only a context.
		Context c = TestSupport.context();
		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		eDictionary.showFastAccessNotification(c);
		// The fast-access notification is ongoing, and its content intent opens the main screen
		// with first_run false.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(eDictionary.class.getName(), open.getComponent().getClassName());
		assertFalse(open.getBooleanExtra("first_run", true));
		AppInfo app = new AppInfo();
		app.icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		app.launchIntent = new Intent("test.OPEN_APP");
		// Only the first of the three static app slots is filled, so the second app's button is
		// expected to be gone.
		SettingsFragment.appOne = app;
		SettingsFragment.appTwo = SettingsFragment.appThree = null;
		eDictionary.showAdvancedNotification(c);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		// The advanced notification replaces the fast one rather than adding to it, so one
		// notification remains.
		assertEquals(1, all.size());
		// apply inflates the remote views into a real view hierarchy, so the row's buttons can be
		// clicked like normal views.
		View row = all.get(0).contentView.apply(c, new FrameLayout(c));
		assertEquals(View.GONE, row.findViewById(R.id.notif_app_two).getVisibility());
		// The app button starts the stored launch intent through the application, not through an
		// activity.
		row.findViewById(R.id.notif_app_one).performClick();
		assertEquals("test.OPEN_APP", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		row.findViewById(R.id.notif_dictionary).performClick();
		assertEquals(eDictionary.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// The static field is cleared so that later tests in the same process do not see this app.
		SettingsFragment.appOne = null;
		eDictionary.cancelNotification(c);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}
}
