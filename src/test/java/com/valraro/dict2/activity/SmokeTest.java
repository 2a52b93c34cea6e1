package com.valraro.dict2.activity;

import static org.junit.Assert.*;

import com.valraro.dict2.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void searchesCat() throws Exception {
		TestSupport.runTasksInline();
		TestSupport.installDictionaryInFiles();
		eDictionary d = Robolectric.buildActivity(eDictionary.class, TestSupport.mainIntent(false)).setup().get();
		TestSupport.settle(5);
		System.out.println("parent shown " + TestSupport.shown(d.findViewById(com.valraro.dict2.R.id.linear_parent)) + " search " + d.searchEnabled);
		d.searchEditText.setText("cat");
		TestSupport.settle(3);
		System.out.println("suggestions " + d.suggestionsList.getAdapter() + " " + (d.suggestionsList.getAdapter()==null?0:d.suggestionsList.getAdapter().getCount()));
		d.multitaskText.performClick();
		TestSupport.settle(3);
		for (int i = 0; i < d.suggestionsList.getAdapter().getCount(); i++) System.out.println("row " + d.suggestionsList.getAdapter().getItem(i));
		System.out.println("multitask " + d.multitaskText.getText() + " shown " + TestSupport.shown(d.suggestionsList) + " history " + d.historyList.size());
	}
}
