/*
 * Speaks the long-pressed suggestion through the dictionary's text-to-speech, in the source
 * language captured when the loader started.
 */
package com.valraro.dict2.activity;

import android.view.View;
import android.widget.AdapterView;

class SuggestionLoaderLongClickListener implements AdapterView.OnItemLongClickListener {
  final SuggestionLoader loader;

  SuggestionLoaderLongClickListener(SuggestionLoader loader) {
    this.loader = loader;
  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    /* Say suggestion aloud */
    loader.dictionary.initTextToSpeech((String) loader.suggestions.get(position), loader.fromLanguage);
    // Returning true consumes the long press, so the item's normal click does not also fire.
    return true;
  }
}
