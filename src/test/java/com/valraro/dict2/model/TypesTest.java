/*
 * Drives the settings rows, the stored search counters, the billing inventory and results, the two
 * list adapters and the wiki client through the calls the app makes, under Robolectric with
 * background tasks run inline. The settings test builds the main activity with the dictionary
 * already in its files and opens the dialog through the menu, so the rows it checks carry the
 * listeners the fragment attached. The wiki test points the client at a local server through the
 * wiki.address system property and clears it afterwards. Each Robolectric test starts with empty
 * preferences, which the counter and settings checks rely on.
 */
package com.valraro.dict2.model;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valraro.dict2.R;
import com.valraro.dict2.TestSupport;
import com.valraro.dict2.activity.eDictionary;
import com.valraro.dict2.adapter.HistoryAdapter;
import com.valraro.dict2.adapter.SuggestionAdapter;
import com.valraro.dict2.callback.BillingResult;
import com.valraro.dict2.callback.Inventory;
import com.valraro.dict2.callback.Purchase;
import com.valraro.dict2.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import stubserver.WikiServer;

/** Rules carried by the model, adapter and callback types, as the app drives them. */
@RunWith(RobolectricTestRunner.class)
public class TypesTest {
	/**
	 * The same preferences file the app and TestSupport write, so values the dialog stores can be
	 * read back here.
	 */
	private static SharedPreferences prefs() {
		return TestSupport.context().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}

	/**
	 * Resolves a colour resource so it can be compared with a row's getCurrentTextColor.
	 */
	private static int color(int id) {
		return TestSupport.context().getResources().getColor(id);
	}

	/** Opens the settings dialog from the main screen's menu, as the user does. */
	private static Dialog openSettings(eDictionary d) {
		// The settings entry sits in the menu, so the menu is opened first; each click is followed
		// by a one-second settle so posted work and animations finish before the next lookup.
		d.findViewById(R.id.btn_menu).performClick();
		TestSupport.settle(1);
		d.findViewById(R.id.menu_settings).performClick();
		TestSupport.settle(1);
		// The settings fragment is found under the empty tag it is shown with; its dialog holds
		// the rows.
		return ((SettingsFragment) d.getSupportFragmentManager().findFragmentByTag("")).getDialog();
	}

	@Test
	public void settingRowsCheckAndGreyAsListenersDriveThem() throws Exception {
		TestSupport.runTasksInline();
		// The dictionary is placed in the app's files before the activity is built, and the
		// three-second settle lets its startup tasks finish before the menu is touched.
		TestSupport.installDictionaryInFiles();
		eDictionary d = Robolectric.buildActivity(eDictionary.class, TestSupport.mainIntent(false)).setup().get();
		TestSupport.settle(3);
		Dialog dialog = openSettings(d);
		SettingItem advanced = (SettingItem) dialog.findViewById(R.id.advanced_history);
		SettingItem hints = (SettingItem) dialog.findViewById(R.id.settings_activate_hints);
		// Without premium the advanced history row is greyed; its click arrives and is ignored.
		assertTrue(advanced.isDisabled());
		// isDisabled is only a flag: the view stays enabled, so performClick reaches the listener
		// and returns true, and the listener leaves the row unchecked and the stored history at
		// its default of 100.
		assertTrue(advanced.isEnabled());
		assertEquals(color(R.color.text_color_gray), advanced.getCurrentTextColor());
		assertTrue(advanced.performClick());
		assertFalse(advanced.isChecked());
		assertEquals(100, prefs().getInt("history", 100));
		// A general row shows a check mark that follows its stored switch.
		assertNotNull(hints.getCheckMarkDrawable());
		// The hints switch starts checked; each click flips both its check mark and
		// activate_hints.
		assertTrue(hints.isChecked());
		hints.performClick();
		assertFalse(hints.isChecked());
		assertFalse(prefs().getBoolean("activate_hints", true));
		hints.performClick();
		assertTrue(hints.isChecked() && prefs().getBoolean("activate_hints", false));
		// With premium the row is enabled again: white, and the click checks it.
		dialog.dismiss();
		// The dialog is dismissed and opened again after premium_upgrade is stored, so its rows
		// are built anew from the preferences.
		prefs().edit().putBoolean("premium_upgrade", true).commit();
		advanced = (SettingItem) openSettings(d).findViewById(R.id.advanced_history);
		assertFalse(advanced.isDisabled());
		assertEquals(color(R.color.text_color_white), advanced.getCurrentTextColor());
		advanced.performClick();
		assertTrue(advanced.isChecked());
		// With premium the advanced row stores 1000 for history, where the simple row stores 100.
		assertEquals(1000, prefs().getInt("history", 0));
	}

	@Test
	public void dictionaryDataCountsAcrossInstances() {
		// The counts live in the preferences file, so a second instance built on it sees every
		// record the first one made.
		DictionaryData data = new DictionaryData(prefs());
		data.recordSource(2);
		data.recordSource(2);
		data.recordSource(0);
		data.recordTarget(7);
		data.recordAnySource();
		data.recordOnlineResult();
		DictionaryData again = new DictionaryData(prefs());
		// Source and target counts are kept apart: language 7 was recorded only as a target, so
		// its source count is 0.
		assertEquals(2, again.getFromCount(2));
		assertEquals(1, again.getFromCount(0));
		assertEquals(0, again.getFromCount(7));
		assertEquals(1, again.getToCount(7));
		assertEquals(1, again.getDetectedCount());
		assertEquals(1, again.getSearchedOnlineCount());
		// Total = searches by source language + detected + online; targets are not counted again.
		assertEquals(5, again.getTotalCount());
	}

	@Test
	public void billingInventoryAndResults() {
		Inventory inventory = new Inventory();
		// Lookups go by SKU: an inventory holding only search_online still answers null for
		// premium_upgrade, and hands back the very object that was added.
		assertNull(inventory.getPurchase("premium_upgrade"));
		Purchase bought = new Purchase("search_online", "payload");
		inventory.addPurchase(bought);
		assertSame(bought, inventory.getPurchase("search_online"));
		assertNull(inventory.getPurchase("premium_upgrade"));
		// Response 0 is the only success code; toString puts the message first and the response
		// number in brackets after it.
		BillingResult ok = new BillingResult(0, "Setup successful");
		BillingResult unpaid = new BillingResult(1, "Purchase not completed: unpaid");
		assertTrue(ok.isSuccess() && !ok.isFailure());
		assertTrue(unpaid.isFailure() && !unpaid.isSuccess());
		assertEquals("Purchase not completed: unpaid (response 1)", unpaid.toString());
	}

	@Test
	public void adapterRowsMarkQueryKindAndLanguages() {
		Context c = TestSupport.context();
		FrameLayout parent = new FrameLayout(c);
		// query, animation, isResult -> bold range in "Concat", animated, colour
		Object[][] cases = { { "cat", 0, false, 3 }, { "CON", 1, true, 0 }, { "", 2, false, -1 } };
		// Worked cases: "cat" is found at index 3 of Concat, so the bold span runs 3 to 6; "CON"
		// matches at 0 regardless of case and runs 0 to 3; the empty query gets no span at all.
		for (Object[] k : cases) {
			SuggestionAdapter adapter = new SuggestionAdapter(c, R.layout.suggestion_item, Arrays.asList("Concat"),
					(String) k[0], (Integer) k[1], (Boolean) k[2], Typeface.MONOSPACE);
			View row = adapter.getView(0, null, parent);
			TextView text = (TextView) row.findViewById(R.id.txt_suggestion);
			assertEquals("Concat", text.getText().toString());
			StyleSpan[] bold = ((Spanned) text.getText()).getSpans(0, 6, StyleSpan.class);
			int start = (Integer) k[3];
			assertEquals(start < 0 ? 0 : 1, bold.length);
			// The span end is start plus 3 because both non-empty queries have three letters.
			if (start >= 0)
				assertEquals(start + 3, ((Spanned) text.getText()).getSpanEnd(bold[0]));
			// Any non-zero animation value leaves an animation on the row; isResult picks white
			// text and otherwise grey, and the given typeface is applied unchanged.
			assertEquals((Integer) k[1] != 0, row.getAnimation() != null);
			assertEquals(color((Boolean) k[2] ? R.color.text_color_white : R.color.text_color_gray),
					text.getCurrentTextColor());
			assertSame(Typeface.MONOSPACE, text.getTypeface());
		}
		// The history row shows word and translation as given and joins the two language codes
		// with " -> "; the two trailing numbers appear in none of the three fields checked.
		HistoryAdapter history = new HistoryAdapter(c, R.layout.history_item,
				Arrays.asList(new HistoryItem("cat", "gato", "en", "es", 2, 7)), 0, Typeface.DEFAULT);
		View row = history.getView(0, null, parent);
		String[] expected = { "cat", "gato", "en -> es" };
		int[] ids = { R.id.txt_history_word, R.id.txt_history_translation, R.id.txt_history_languages };
		for (int i = 0; i < ids.length; i++)
			assertEquals(expected[i], ((TextView) row.findViewById(ids[i])).getText().toString());
	}

	@Test
	public void wikiClientErrorPaths() throws Exception {
		// start returns the server's address, which goes into wiki.address before any WikiClient
		// call is made.
		WikiServer server = new WikiServer(new File("stubs/data/wiki"));
		System.setProperty("wiki.address", server.start());
		try {
			// An existing title fetches an article whose formatted form contains the bolded title
			// followed by a line break.
			assertTrue(WikiClient.formatArticle(WikiClient.fetchArticle("cat", true)).contains("<b>Cat</b><br>"));
			try {
				// A missing page must surface as WikiNotFoundException, kept apart from the
				// ServiceException an unreachable server gives.
				WikiClient.fetchArticle("No such page", false);
				fail("404 must be not found");
			} catch (WikiNotFoundException expected) {
			}
			// Stopping the server makes the same request fail at the connection, which must come
			// out as ServiceException.
			server.stop();
			try {
				WikiClient.fetchArticle("cat", true);
				fail("dead server must fail");
			} catch (ServiceException expected) {
			}
		} finally {
			// Cleared in finally so later tests in the same JVM do not inherit the address.
			System.clearProperty("wiki.address");
		}
	}
}
