/*
 * Tests the upgrade dialog against the billing helper in its test form, and the ad areas of the
 * main screen and the quiz. own() marks a purchase as held with a given payload without going
 * through the buy flow. Opening the dialog then tapping a buy button shows how the activity treats
 * an unheld, a held or a foreign-payload purchase, and whether the flags and preferences get
 * stored. startQuiz builds the quiz from the intent the easy button starts, so its ad area can be
 * checked too.
 */
package com.valraro.dict2.activity;

import static com.valraro.dict2.activity.MenuTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.valraro.dict2.R;
import com.valraro.dict2.TestSupport;
import com.valraro.dict2.callback.Purchase;
import com.valraro.dict2.model.SettingItem;
import com.valraro.dict2.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Upgrade through the billing stand-in, and the ad areas of the main screen and the quiz. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * The dialog is taken as the latest one shown after the upgrade menu item is tapped.
	 */
	static Dialog openPurchaseDialog(eDictionary d) {
		openMenu(d, R.id.menu_upgrade);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/**
	 * Marks the purchase as held, so later buy taps and purchase queries see it.
	 */
	static void own(eDictionary d, String sku, String payload) {
		d.billingHelper.markPurchased(new Purchase(sku, payload));
	}

	/** The quiz as the easy button of the menu starts it. */
	static QuizActivity startQuiz(eDictionary d) {
		// Back first closes whatever panel is open, so the menu opens from the main screen.
		click(d, R.id.btn_back);
		openMenu(d, R.id.menu_quiz);
		click(d, R.id.easy);
		// The quiz is built from the exact intent the easy button started, so it gets the same
		// extras a real launch would.
		return Robolectric.buildActivity(QuizActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
	}

	@Test
	public void upgradeButtonsEndUnpaid() throws Exception {
		eDictionary d = start();
		Dialog dialog = openPurchaseDialog(d);
		for (int button : new int[] { R.id.btn_buy_premium, R.id.btn_buy_search }) {
			dialog.findViewById(button).performClick();
			assertTrue(TestSupport.shown(d.menuNotificationText));
			// With nothing held, both buy buttons end in an error notice, and three time units
			// pass between them.
			assertTrue(d.menuNotificationText.getText().toString().startsWith("Error purchasing: "));
			TestSupport.settle(3);
		}
		assertFalse(d.premiumPurchased || d.searchOnlinePurchased);
		// Reading with a default of true means these assertions pass only if each key is stored as
		// false, not merely absent.
		assertFalse(d.prefs.getBoolean("premium_upgrade", true) || d.prefs.getBoolean("search_online", true));
		assertTrue(TestSupport.shown(dialog.findViewById(R.id.lin_premiumb)));
	}

	@Test
	public void paidPurchaseIsStoredAndForeignPayloadRefused() throws Exception {
		eDictionary d = start();
		// Premium is held with the right payload; search online is held but with a foreign
		// payload.
		own(d, "premium_upgrade", d.getPackageName());
		own(d, "search_online", "another.app");
		Dialog dialog = openPurchaseDialog(d);
		dialog.findViewById(R.id.btn_buy_search).performClick();
		// The foreign payload fails verification, so nothing is stored for search online.
		assertEquals("Error purchasing. Authenticity verification failed.", d.menuNotificationText.getText().toString());
		assertFalse(d.searchOnlinePurchased || d.prefs.getBoolean("search_online", false));
		dialog.findViewById(R.id.btn_buy_premium).performClick();
		assertEquals(d.getString(R.string.purchased), d.menuNotificationText.getText().toString());
		assertTrue(d.premiumPurchased && d.prefs.getBoolean("premium_upgrade", false));
		// Once premium is stored, its row leaves the dialog, the search row stays offered, and the
		// ad area hides.
		assertFalse(TestSupport.shown(dialog.findViewById(R.id.lin_premiumb)));
		assertTrue(TestSupport.shown(dialog.findViewById(R.id.lin_searchb)));
		assertFalse(shown(d, R.id.relative_ads));
	}

	@Test
	public void boughtPremiumHidesAdsAndUnlocksSettings() throws Exception {
		eDictionary d = start();
		own(d, "premium_upgrade", d.getPackageName());
		d = start(); // the store still answers bought after a restart
		assertFalse(shown(d, R.id.relative_ads));
		assertTrue(d.prefs.getBoolean("premium_upgrade", false));
		openMenu(d, R.id.menu_settings);
		SettingsFragment settings = (SettingsFragment) d.getSupportFragmentManager().findFragmentByTag("");
		// Premium enables the advanced history setting and the second and third app slots.
		assertFalse(((SettingItem) settings.getView().findViewById(R.id.advanced_history)).isDisabled());
		assertTrue(SettingsFragment.appTwoView.isEnabled() && SettingsFragment.appThreeView.isEnabled());
		// The settings dialog is dismissed and time advances, so the upgrade dialog can open next.
		settings.dismiss();
		TestSupport.settle(1);
		assertFalse(TestSupport.shown(openPurchaseDialog(d).findViewById(R.id.lin_premiumb)));
		assertEquals(0, ((ViewGroup) startQuiz(d).findViewById(R.id.quiz_relative_ads)).getChildCount());
	}

	@Test
	public void adAreasShowBannerForFreeUserWithNetwork() throws Exception {
		eDictionary d = start();
		ViewGroup ads = (ViewGroup) d.findViewById(R.id.relative_ads);
		assertTrue(TestSupport.shown(ads));
		// The banner is the first child of the ad area and already holds views of its own.
		assertSame(d.adView, ads.getChildAt(0));
		assertTrue(d.adView.getChildCount() > 0);
		assertTrue(((ViewGroup) startQuiz(d).findViewById(R.id.quiz_relative_ads)).getChildAt(0) instanceof AdView);
		// without a network neither the main screen nor the quiz it starts shows an ad
		shadowOf((ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The rebuild sees no network, so it creates no banner at all.
		d = start();
		assertNull(d.adView);
		assertEquals(0, ((ViewGroup) d.findViewById(R.id.relative_ads)).getChildCount());
		assertEquals(0, ((ViewGroup) startQuiz(d).findViewById(R.id.quiz_relative_ads)).getChildCount());
	}
}
