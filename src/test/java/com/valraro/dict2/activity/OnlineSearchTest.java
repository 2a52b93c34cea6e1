/*
 * Tests the main screen's online actions, Translate and Wikipedia, against local stub servers that
 * answer from data files. The servers start before each test and their addresses are published as
 * system properties, then stop afterwards. buySearchOnline records an owned purchase and replays
 * the purchase query to the activity's listener, because the actions give results only once online
 * search is bought. The tests check what each action lists or loads, how the online search counter
 * moves, and the notice shown when no network is active.
 */
package com.valraro.dict2.activity;

import static com.valraro.dict2.activity.MenuTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;

import com.valraro.dict2.R;
import com.valraro.dict2.TestSupport;
import com.valraro.dict2.callback.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.TranslationServer;
import stubserver.WikiServer;

/** Translate and Wikipedia buttons of the main screen against the loopback stand-in services. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSearchTest {
	private TranslationServer translation;
	private WikiServer wiki;

	@Before
	public void startServers() throws Exception {
		// The data paths are relative, so they resolve against the test run's working directory.
		translation = new TranslationServer(new File("stubs/data/translations.tsv"));
		wiki = new WikiServer(new File("stubs/data/wiki"));
		// start() returns the address string, which is stored before any activity is built in the
		// test.
		System.setProperty("translate.address", translation.start());
		System.setProperty("wiki.address", wiki.start());
	}

	@After
	public void stopServers() {
		// JUnit runs @After even when a test fails, so both servers are always stopped.
		translation.stop();
		wiki.stop();
	}

	/** Search online bought, as only a test's own call can make it. */
	static eDictionary buySearchOnline(eDictionary d) {
		// The payload is the app's own package name; PurchaseTest shows that a foreign payload is
		// refused.
		d.billingHelper.markPurchased(new Purchase("search_online", d.getPackageName()));
		// Replaying the query through the activity's own listener is what moves the activity into
		// the bought state.
		d.billingHelper.queryPurchases(d.purchaseListener);
		return d;
	}

	/** Types the word, opens the online buttons and taps one of them. */
	static void searchOnline(eDictionary d, String word, int button) {
		d.searchEditText.setText(word);
		TestSupport.settle(2);
		click(d, R.id.btn_search_online);
		assertTrue(TestSupport.shown(d.searchOnlineLayout));
		click(d, button);
	}

	static void noNetwork(eDictionary d) {
		// A null active network is how the shadow reports that there is no connection at all.
		shadowOf((ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void translateListsStandInTranslations() throws Exception {
		eDictionary d = start();
		// Before online search is bought, Translate opens the purchase dialog with its search row
		// offered, and no list appears.
		searchOnline(d, "cat", R.id.btn_translate);
		assertTrue(TestSupport.shown(ShadowDialog.getLatestDialog().findViewById(R.id.lin_searchb)));
		assertFalse(TestSupport.shown(d.suggestionsList));
		buySearchOnline(d);
		// The Translate button is still on screen, so it is tapped directly; once bought, it lists
		// two rows and counts one online search.
		click(d, R.id.btn_translate);
		ListAdapter rows = d.suggestionsList.getAdapter();
		assertTrue(TestSupport.shown(d.suggestionsList));
		assertEquals(2, rows.getCount());
		assertEquals("gato", rows.getItem(0));
		assertEquals("felino", rows.getItem(1));
		assertEquals(1, d.dictionaryData.getSearchedOnlineCount());
		assertTrue(TestSupport.shown(d.multitaskText));
		assertFalse(TestSupport.shown(d.searchOnlineLayout));
		// Chinese goes out as zh-TW; a word the service does not know lists nothing and counts nothing
		d.prefs.edit().putInt("to_language", 1).commit();
		searchOnline(d, "cat", R.id.btn_translate);
		// With to_language 1 the same word returns the Chinese row; the counter goes from 1 to 2.
		assertEquals("貓", d.suggestionsList.getAdapter().getItem(0));
		searchOnline(d, "qwerty", R.id.btn_translate);
		// An unknown word hides the list and leaves the counter at 2.
		assertFalse(TestSupport.shown(d.suggestionsList));
		assertEquals(2, d.dictionaryData.getSearchedOnlineCount());
	}

	@Test
	public void wikiShowsArticleOrNotFoundLine() throws Exception {
		// The preference is written before start(), so the activity already sees it when it is
		// created.
		TestSupport.context().getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("activate_share", false).commit();
		eDictionary d = buySearchOnline(start());
		// Each case pairs a search word with the expected start of the page HTML loaded into the
		// web view.
		String[][] cases = { { "cat", "<font color=white><b>Cat</b><br>The cat (Felis catus)" },
				{ "Zzqx", "<font color=white>Can't find this word</font>" } };
		for (String[] c : cases) {
			// the second press of Search after a local search offers the online buttons
			search(d, c[0]);
			click(d, R.id.txt_multitask);
			assertTrue(TestSupport.shown(d.searchOnlineLayout));
			click(d, R.id.btn_wiki);
			assertTrue(TestSupport.shown(d.wikiView));
			String page = shadowOf(d.wikiView).getLastLoadDataWithBaseURL().data;
			assertTrue(page, page.startsWith(c[1]));
			// The counter is 1 after both cases, so the not-found page adds nothing to it.
			assertEquals(1, d.dictionaryData.getSearchedOnlineCount());
		}
	}

	@Test
	public void withoutNetworkBothEndInConnectionLost() throws Exception {
		eDictionary d = buySearchOnline(start());
		noNetwork(d);
		for (int button : new int[] { R.id.btn_translate, R.id.btn_wiki }) {
			searchOnline(d, "cat", button);
			// Both buttons end in the same notice with the progress bar hidden and neither result
			// view shown.
			assertEquals("No internet connection", d.menuNotificationText.getText().toString());
			assertTrue(TestSupport.shown(d.menuNotificationText));
			assertFalse(TestSupport.shown(d.suggestionsList) || TestSupport.shown(d.wikiView));
			assertEquals(View.INVISIBLE, d.progressBar.getVisibility());
			// Three time units pass before the next button is tried.
			TestSupport.settle(3);
		}
		// Failed lookups never touch the online search counter.
		assertEquals(0, d.dictionaryData.getSearchedOnlineCount());
	}
}
