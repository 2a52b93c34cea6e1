/*
 * Sends each menu item click to a panel or dialog on the shared activity. Most panel items expand
 * their layout, collapse the menu layout over 500 ms, set uiState to 4 and change the header text.
 * The manual and settings items instead show dialog fragments, and upgrade hands off to
 * showPurchaseDialog. The child listeners for the about, history, contact and difficulty views are
 * created here and receive this listener, through which they reach the activity. Each click looks
 * up the views again and attaches new listeners, so nothing is cached between clicks.
 */
package com.valraro.dict2.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valraro.dict2.R;
import com.valraro.dict2.adapter.HistoryAdapter;
import com.valraro.dict2.settings.HowToUseDialog;
import com.valraro.dict2.settings.SettingsFragment;

class MenuClickListener implements View.OnClickListener {

	/**
	 * The child listeners built below read the activity's views and state through this field.
	 */
	final eDictionary dictionary;

	MenuClickListener(eDictionary dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The about panel is rebuilt on every click: its labels are styled, the per-language
		// statistics are filled in, and the version, features and hints text is composed.
		case R.id.menu_about:
			TextView featuresText = (TextView) dictionary.findViewById(R.id.txt_about_features);
			final TextView preview_from_arabic = (TextView) dictionary.findViewById(R.id.from_arabic);
			final TextView preview_from_chinese = (TextView) dictionary.findViewById(R.id.from_chinese);
			final TextView preview_from_english = (TextView) dictionary.findViewById(R.id.from_english);
			final TextView preview_from_french = (TextView) dictionary.findViewById(R.id.from_french);
			final TextView preview_from_german = (TextView) dictionary.findViewById(R.id.from_german);
			final TextView preview_from_italian = (TextView) dictionary.findViewById(R.id.from_italian);
			final TextView preview_from_russian = (TextView) dictionary.findViewById(R.id.from_russian);
			final TextView preview_from_spanish = (TextView) dictionary.findViewById(R.id.from_spanish);

			final TextView preview_to_arabic = (TextView) dictionary.findViewById(R.id.to_arabic);
			final TextView preview_to_chinese = (TextView) dictionary.findViewById(R.id.to_chinese);
			final TextView preview_to_english = (TextView) dictionary.findViewById(R.id.to_english);
			final TextView preview_to_french = (TextView) dictionary.findViewById(R.id.to_french);
			final TextView preview_to_german = (TextView) dictionary.findViewById(R.id.to_german);
			final TextView preview_to_italian = (TextView) dictionary.findViewById(R.id.to_italian);
			final TextView preview_to_russian = (TextView) dictionary.findViewById(R.id.to_russian);
			final TextView preview_to_spanish = (TextView) dictionary.findViewById(R.id.to_spanish);

			final TextView detected_words = (TextView) dictionary.findViewById(R.id.detected_words);
			final TextView searched_online_words = (TextView) dictionary.findViewById(R.id.searched_online_words);
			final TextView total_words = (TextView) dictionary.findViewById(R.id.total_words);

			final TextView hint = (TextView) dictionary.findViewById(R.id.txt_about_hint);
			// Every text view in the panel, including the statistics headers fetched inline, gets
			// the activity's typeface again on each click.
			hint.setTypeface(dictionary.typeface);
			((TextView) dictionary.findViewById(R.id.statistics_from)).setTypeface(dictionary.typeface);
			((TextView) dictionary.findViewById(R.id.statistics_to)).setTypeface(dictionary.typeface);
			((TextView) dictionary.findViewById(R.id.txt_statistics)).setTypeface(dictionary.typeface);
			preview_from_arabic.setTypeface(dictionary.typeface);
			preview_from_chinese.setTypeface(dictionary.typeface);
			preview_from_english.setTypeface(dictionary.typeface);
			preview_from_french.setTypeface(dictionary.typeface);
			preview_from_german.setTypeface(dictionary.typeface);
			preview_from_italian.setTypeface(dictionary.typeface);
			preview_from_russian.setTypeface(dictionary.typeface);
			preview_from_spanish.setTypeface(dictionary.typeface);

			preview_to_arabic.setTypeface(dictionary.typeface);
			preview_to_chinese.setTypeface(dictionary.typeface);
			preview_to_english.setTypeface(dictionary.typeface);
			preview_to_french.setTypeface(dictionary.typeface);
			preview_to_german.setTypeface(dictionary.typeface);
			preview_to_italian.setTypeface(dictionary.typeface);
			preview_to_russian.setTypeface(dictionary.typeface);
			preview_to_spanish.setTypeface(dictionary.typeface);
			searched_online_words.setTypeface(dictionary.typeface);
			detected_words.setTypeface(dictionary.typeface);
			total_words.setTypeface(dictionary.typeface);

			// Each row's view is chosen by its name but filled by index 0 to 7 in order. Index i
			// pairs languageNames[i] with the count for i; for example, index 2 gives
			// languageNames[2] + " : " + getFromCount(2). The names array and the counts must
			// therefore use the same index order.
			preview_from_arabic.setText(dictionary.languageNames[0] + " : " + dictionary.dictionaryData.getFromCount(0));
			preview_from_chinese.setText(dictionary.languageNames[1] + " : " + dictionary.dictionaryData.getFromCount(1));
			preview_from_english.setText(dictionary.languageNames[2] + " : " + dictionary.dictionaryData.getFromCount(2));
			preview_from_french.setText(dictionary.languageNames[3] + " : " + dictionary.dictionaryData.getFromCount(3));
			preview_from_german.setText(dictionary.languageNames[4] + " : " + dictionary.dictionaryData.getFromCount(4));
			preview_from_italian.setText(dictionary.languageNames[5] + " : " + dictionary.dictionaryData.getFromCount(5));
			preview_from_russian.setText(dictionary.languageNames[6] + " : " + dictionary.dictionaryData.getFromCount(6));
			preview_from_spanish.setText(dictionary.languageNames[7] + " : " + dictionary.dictionaryData.getFromCount(7));

			preview_to_arabic.setText(dictionary.languageNames[0] + " : " + dictionary.dictionaryData.getToCount(0));
			preview_to_chinese.setText(dictionary.languageNames[1] + " : " + dictionary.dictionaryData.getToCount(1));
			preview_to_english.setText(dictionary.languageNames[2] + " : " + dictionary.dictionaryData.getToCount(2));
			preview_to_french.setText(dictionary.languageNames[3] + " : " + dictionary.dictionaryData.getToCount(3));
			preview_to_german.setText(dictionary.languageNames[4] + " : " + dictionary.dictionaryData.getToCount(4));
			preview_to_italian.setText(dictionary.languageNames[5] + " : " + dictionary.dictionaryData.getToCount(5));
			preview_to_russian.setText(dictionary.languageNames[6] + " : " + dictionary.dictionaryData.getToCount(6));
			preview_to_spanish.setText(dictionary.languageNames[7] + " : " + dictionary.dictionaryData.getToCount(7));

			// The three totals use localized labels with the same " : " separator as the language
			// rows.
			detected_words.setText(dictionary.getString(R.string.detected_words) + " : " + dictionary.dictionaryData.getDetectedCount());
			searched_online_words.setText(dictionary.getString(R.string.searched_online) + " : " + dictionary.dictionaryData.getSearchedOnlineCount());
			total_words.setText(dictionary.getString(R.string.total_words) + " : " + dictionary.dictionaryData.getTotalCount());

			// If the package lookup throws, the message keeps only the version label and the
			// exception is printed. The rest of the panel is still built.
			String message = dictionary.getString(R.string.version);
			try {
				message += dictionary.getPackageManager().getPackageInfo(dictionary.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			message += "\n\n" + dictionary.getString(R.string.features);
			// The hint text is the hint label followed by each entry of the hints array on its own
			// line; an empty array leaves only the label.
			String hintText = dictionary.getString(R.string.hint);
			String hints[] = dictionary.getResources().getStringArray(R.array.hints);
			for (int i = 0; i < hints.length; i++) {
				hintText += "\n" + hints[i];
			}
			hint.setText(hintText);
			String features[] = dictionary.getResources().getStringArray(R.array.feature_items);
			// New listeners for the more-apps and social buttons replace any set on an earlier
			// visit, and each one holds this listener.
			final TextView more_apps = (TextView) dictionary.findViewById(R.id.btn_about_more_apps);
			final TextView facebook = (TextView) dictionary.findViewById(R.id.btn_about_facebook);
			more_apps.setOnClickListener(new MoreAppsClickListener(this));
			facebook.setOnClickListener(new FacebookClickListener(this));
			// Each feature is followed by two newlines, and the trim() call below removes the
			// trailing pair left after the last item.
			for (int i = 0; i < features.length; i++) {
				message += features[i] + "\n\n";
			}
			featuresText.setText(message.trim());
			((TextView) dictionary.findViewById(R.id.txt_about)).setTypeface(dictionary.typeface);
			((TextView) dictionary.findViewById(R.id.txt_about_hint)).setTypeface(dictionary.typeface);
			featuresText.setTypeface(dictionary.typeface);
			facebook.setTypeface(dictionary.typeface);
			more_apps.setTypeface(dictionary.typeface);
			// Every branch here that leaves the menu for a panel writes the same uiState value, 4.
			dictionary.uiState = 4;
			dictionary.setMultitaskText(dictionary.multitaskText, dictionary.getString(R.string.dictionary_button_stat_about));
			// The about panel expands with a 1 ms duration, so it appears at once while the menu
			// collapses over 500 ms.
			eDictionary.expandView(dictionary.aboutLayout, 1, true);
			eDictionary.collapseView(dictionary.menuLayout, 500, true);
			break;
		case R.id.menu_manual:
			// The manual is shown as a cancelable dialog fragment with an empty tag. Unlike the
			// panel items, it leaves the menu open and uiState unchanged.
			FragmentManager fm = dictionary.getSupportFragmentManager();
			HowToUseDialog hdialog = new HowToUseDialog();
			hdialog.setCancelable(true);
			hdialog.show(fm, "");
			break;

		case R.id.menu_history:
			// The history panel opens only when the list holds at least one entry. Otherwise a
			// 1000 ms popup appears and the menu stays open.
			if (dictionary.historyList.size() > 0) {
				final TextView clearHistory = (TextView) dictionary.findViewById(R.id.btn_clear_history);
				final TextView clearHistoryYes = (TextView) dictionary.findViewById(R.id.btn_clear_history_yes);
				final TextView clearHistoryNo = (TextView) dictionary.findViewById(R.id.btn_clear_history_no);
				// Hides a confirm pair left visible from an earlier visit, so the panel reopens
				// with only the clear button showing.
				if (clearHistoryYes.getVisibility() == View.VISIBLE) {
					clearHistoryYes.setVisibility(View.GONE);
					clearHistoryNo.setVisibility(View.GONE);
				}
				clearHistory.setTypeface(dictionary.typeface);
				clearHistoryYes.setTypeface(dictionary.typeface);
				clearHistoryNo.setTypeface(dictionary.typeface);
				// The clear button reveals the confirm pair, yes empties the history and returns
				// to the dictionary panel, and no hides the pair again. New listeners replace the
				// old ones on each visit.
				clearHistory.setOnClickListener(new HistoryClearToggleListener(this, clearHistoryYes, clearHistoryNo));
				clearHistoryYes.setOnClickListener(new HistoryClearConfirmListener(this));
				clearHistoryNo.setOnClickListener(new HistoryClearCancelListener(this, clearHistoryYes, clearHistoryNo));
				eDictionary.expandView(dictionary.historyLayout, 500, true);
				eDictionary.collapseView(dictionary.menuLayout, 500, true);
				dictionary.uiState = 4;
				dictionary.setMultitaskText(dictionary.multitaskText, dictionary.getString(R.string.dictionary_button_stat_history));
				final ListView histList = (ListView) dictionary.findViewById(R.id.list_history);
				// A new adapter is built on each visit from the current history list, the drag
				// mode and the typeface, and is set on the list view.
				final HistoryAdapter historyAdapter = new HistoryAdapter(dictionary.getApplicationContext(), R.layout.history_item, dictionary.historyList, dictionary.dragMode, dictionary.typeface);
				histList.setAdapter(historyAdapter);
			} else {
				dictionary.showPopup(dictionary.getString(R.string.no_history), 1000);
			}
			break;

		case R.id.menu_contact_us:
			eDictionary.expandView(dictionary.contactUsLayout, 500, true);
			dictionary.uiState = 4;
			TextView answer1 = (TextView) dictionary.findViewById(R.id.txt_answer1);
			TextView answer2 = (TextView) dictionary.findViewById(R.id.txt_answer2);
			TextView answer3 = (TextView) dictionary.findViewById(R.id.txt_answer3);
			TextView answer4 = (TextView) dictionary.findViewById(R.id.txt_answer4);
			answer1.setTypeface(dictionary.typeface);
			answer2.setTypeface(dictionary.typeface);
			answer3.setTypeface(dictionary.typeface);
			answer4.setTypeface(dictionary.typeface);
			((TextView) dictionary.findViewById(R.id.txt_question1)).setTypeface(dictionary.typeface);
			((TextView) dictionary.findViewById(R.id.txt_question2)).setTypeface(dictionary.typeface);
			((TextView) dictionary.findViewById(R.id.txt_question3)).setTypeface(dictionary.typeface);
			((TextView) dictionary.findViewById(R.id.txt_question4)).setTypeface(dictionary.typeface);
			((TextView) dictionary.findViewById(R.id.txt_contactus1)).setTypeface(dictionary.typeface);
			((TextView) dictionary.findViewById(R.id.txt_contactus2)).setTypeface(dictionary.typeface);

			// All four answers are collapsed each time the panel opens. Below,
			// setOnQuestionClickListener pairs each question row with its answer view.
			eDictionary.collapseView(answer1, 500, true);
			eDictionary.collapseView(answer2, 500, true);
			eDictionary.collapseView(answer3, 500, true);
			eDictionary.collapseView(answer4, 500, true);

			// The send button gets a new ContactUsListener on each visit, and that listener builds
			// the mail intent when the button is pressed.
			final TextView sendMail = (TextView) dictionary.findViewById(R.id.btn_contact_us);
			sendMail.setOnClickListener(new ContactUsListener(this));

			dictionary.setOnQuestionClickListener((LinearLayout) dictionary.findViewById(R.id.linear_question1), answer1);
			dictionary.setOnQuestionClickListener((LinearLayout) dictionary.findViewById(R.id.linear_question2), answer2);
			dictionary.setOnQuestionClickListener((LinearLayout) dictionary.findViewById(R.id.linear_question3), answer3);
			dictionary.setOnQuestionClickListener((LinearLayout) dictionary.findViewById(R.id.linear_question4), answer4);

			// The menu collapses only after the contact views are wired, and then the header
			// switches to the contact label.
			eDictionary.collapseView(dictionary.menuLayout, 500, true);
			dictionary.setMultitaskText(dictionary.multitaskText, dictionary.getString(R.string.dictionary_button_stat_contact_us));
			break;
		case R.id.menu_set_language:
			// Uses the language button's own click handling instead of opening a panel here;
			// uiState is then set to 4 and the menu collapses.
			dictionary.pickLangButton.performClick();
			dictionary.uiState = 4;
			eDictionary.collapseView(dictionary.menuLayout, 500, true);
			break;
		case R.id.menu_upgrade:
			dictionary.showPurchaseDialog();
			break;
		case R.id.menu_quiz:
			// from_language defaults to 2. The value 8 blocks the quiz with a 3000 ms popup, and
			// any other index opens the level panel.
			int lang = dictionary.prefs.getInt("from_language", 2);
			if (lang == 8) {
				dictionary.showPopup(dictionary.getString(R.string.cant_start_quiz) , 3000);
			} else {
				dictionary.uiState = 4;
				// The header shows the difficulty label while the level panel is open, and the
				// level buttons are restyled and rewired on each visit.
				dictionary.setMultitaskText(dictionary.multitaskText, dictionary.getString(R.string.diffuclty));
				eDictionary.expandView(dictionary.difficultyLayout, 500, true);
				eDictionary.collapseView(dictionary.menuLayout, 500, true);
				((TextView) dictionary.findViewById(R.id.difficulty_txt)).setTypeface(dictionary.typeface);
				((TextView) dictionary.findViewById(R.id.easy)).setTypeface(dictionary.typeface);
				((TextView) dictionary.findViewById(R.id.normal)).setTypeface(dictionary.typeface);
				((TextView) dictionary.findViewById(R.id.hard)).setTypeface(dictionary.typeface);
				// One DifficultyClickListener is shared by the three level buttons and tells them
				// apart by view id.
				View.OnClickListener dif = new DifficultyClickListener(this);
				((TextView) dictionary.findViewById(R.id.easy)).setOnClickListener(dif);
				((TextView) dictionary.findViewById(R.id.normal)).setOnClickListener(dif);
				((TextView) dictionary.findViewById(R.id.hard)).setOnClickListener(dif);
			}
			break;
		// Settings follows the manual's pattern: a cancelable dialog fragment with an empty tag,
		// with the menu left open.
		case R.id.menu_settings:
			FragmentManager fm2 = dictionary.getSupportFragmentManager();
			SettingsFragment dialog = new SettingsFragment();
			dialog.setCancelable(true);
			dialog.show(fm2,"");
			break;
		}
	}
}
