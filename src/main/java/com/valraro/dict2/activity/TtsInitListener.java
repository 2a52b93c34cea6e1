/*
 * Runs when the text-to-speech engine has finished starting. On success it sets the chosen locale
 * and speaks the stored text; otherwise it logs the failure, or shows a not-found message when the
 * language is unavailable.
 */
package com.valraro.dict2.activity;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.valraro.dict2.R;

import java.util.Locale;

class TtsInitListener implements TextToSpeech.OnInitListener {
	final eDictionary dictionary;
	private final Locale[] locales;
	private final int localeIndex;
	private final String text;

	TtsInitListener(final eDictionary dictionary, final Locale locales[],
			final int localeIndex, final String text) {
		this.dictionary = dictionary;
		this.locales = locales;
		this.localeIndex = localeIndex;
		this.text = text;
	}

	@Override
	public void onInit(final int status) {
		if (status == TextToSpeech.SUCCESS) {
			// dictionary.tts must already hold the engine when this runs, and localeIndex must be
			// a valid index into locales.
			final int res = this.dictionary.tts
					.setLanguage(this.locales[this.localeIndex]);
			if ((res == TextToSpeech.LANG_MISSING_DATA)
					|| (res == TextToSpeech.LANG_NOT_SUPPORTED)) {
				Log.e("TTS", "This Language is not supported");
				this.dictionary.showNotificationText(
						this.dictionary.getLocalizedString(R.string.tts_not_found),
						3000);
			} else {
				this.dictionary.tts.setSpeechRate(0.85f);
				this.dictionary.tts.setPitch(1.3f);
					// QUEUE_FLUSH drops any speech still queued, so only this text is heard, at
					// rate 0.85 and pitch 1.3.
					this.dictionary.tts.speak(this.text, TextToSpeech.QUEUE_FLUSH,
							null);
			}
		} else {
			// Initialization failed.
			Log.e("TTS", "Initilization Failed!");
		}

	}

}
