/*
 * Tests the quiz activity as the main screen's difficulty buttons start it, with the main
 * activity's controller kept so it can be paused and resumed. correctChoice finds the right answer
 * by reading the question's translations from the decoded database file, then matching them
 * against the choice texts. The tests check the number of choices for each level, the colour
 * feedback, scoring and best score, the timer and the Next step. They also check that the decoded
 * file is deleted once both activities pause and written again when the main screen resumes.
 */
package com.valraro.dict2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.valraro.dict2.R;
import com.valraro.dict2.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The quiz, started from the main screen's menu difficulty buttons. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	private static final int[] LEVELS = { R.id.easy, R.id.normal, R.id.hard };
	/**
	 * The decoded dictionary in the app's files directory; correctChoice reads it, and the pause
	 * test checks that it is removed and recreated.
	 */
	private final File decoded = new File(TestSupport.context().getFilesDir(), "engine003.tri");
	/**
	 * Kept as a field so a test can pause and resume the main screen independently of the quiz.
	 */
	private ActivityController<eDictionary> main;

	/**
	 * Same preparation as MenuTest.start, but it keeps the controller and ends on the difficulty
	 * panel.
	 */
	private eDictionary openDifficulties() throws Exception {
		TestSupport.runTasksInline();
		TestSupport.installDictionaryInFiles();
		main = Robolectric.buildActivity(eDictionary.class, TestSupport.mainIntent(false)).setup();
		TestSupport.settle(5);
		main.get().findViewById(R.id.btn_menu).performClick();
		TestSupport.settle(1);
		main.get().findViewById(R.id.menu_quiz).performClick();
		TestSupport.settle(1);
		return main.get();
	}

	/**
	 * level is an index into LEVELS: 0 easy, 1 normal, 2 hard.
	 */
	private static ActivityController<QuizActivity> start(eDictionary d, int level) {
		d.findViewById(LEVELS[level]).performClick();
		Intent intent = shadowOf(d).getNextStartedActivity();
		ActivityController<QuizActivity> c = Robolectric.buildActivity(QuizActivity.class, intent).setup();
		TestSupport.settle(1);
		return c;
	}

	/** Index of the one choice that is the question's translation in the decoded database; -1 if not exactly one. */
	private int correctChoice(QuizActivity q) {
		// Opened read-only and closed before returning, so the quiz's own use of the file is not
		// held up.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(decoded.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT spanish FROM table1 WHERE english = ?", new String[] { q.questionText.getText().toString() });
		List<String> translations = new ArrayList<String>();
		while (c.moveToNext())
			translations.add(c.getString(0));
		c.close();
		db.close();
		// found stays -1 if nothing matches, becomes the index on the first match and -2 on any
		// further one; for example, matches at 1 and 3 give 1, then -2, and the method returns -1.
		int found = -1;
		for (int i = 0; i < q.answersLayout.getChildCount(); i++)
			if (translations.contains(text(q.answersLayout.getChildAt(i))))
				found = found == -1 ? i : -2;
		return found < 0 ? -1 : found;
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static int background(View v) {
		// A view with no background counts as colour 0, so an untouched choice never equals orange
		// or green.
		return v.getBackground() == null ? 0 : ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void quizAtEachDifficulty() throws Exception {
		eDictionary d = openDifficulties();
		assertTrue(TestSupport.shown(d.findViewById(R.id.linear_difficulty)));
		for (int level = 0; level < 3; level++) {
			ActivityController<QuizActivity> c = start(d, level);
			QuizActivity q = c.get();
			// Level 0 gives 3 choices, 1 gives 4, 2 gives 5.
			assertEquals(3 + level, q.answersLayout.getChildCount());
			assertTrue(q.questionText.getText().length() > 0);
			int right = correctChoice(q);
			assertTrue(right >= 0);
			// The wrong pick is position 1 when the right answer sits at 0, and position 0
			// otherwise.
			View wrong = q.answersLayout.getChildAt(right == 0 ? 1 : 0);
			wrong.performClick();
			// A wrong tap turns that choice orange and does not yet show Next.
			assertEquals(q.getResources().getColor(R.color.orange), background(wrong));
			assertFalse(TestSupport.shown(q.loadingText));
			q.answersLayout.getChildAt(right).performClick();
			assertEquals(q.getResources().getColor(R.color.green), background(q.answersLayout.getChildAt(right)));
			assertTrue(TestSupport.shown(q.loadingText));
			assertEquals("Next", text(q.loadingText));
			assertEquals("0", text(q.scoreText)); // the wrong tap cost the point
			// Each quiz is torn down before the next level starts a new one.
			c.pause().stop().destroy();
		}
	}

	/** Score and best score per difficulty across restarts, timer, Next, engine003 removed on pause; detect blocks. */
	@Test
	public void scoringTimerNextAndPause() throws Exception {
		eDictionary d = openDifficulties();
		ActivityController<QuizActivity> c = start(d, 2);
		QuizActivity q = c.get();
		int t = Integer.parseInt(text(q.timerText));
		TestSupport.settle(3);
		// After three time units the timer reads three digits and has advanced by at least 2.
		assertTrue(text(q.timerText).matches("\\d{3}") && Integer.parseInt(text(q.timerText)) >= t + 2);
		String first = text(q.questionText);
		q.loadingText.performClick(); // not "Next" yet: nothing happens
		TestSupport.settle(1);
		assertEquals(first, text(q.questionText));
		for (int round = 1; round <= 2; round++) {
			q.answersLayout.getChildAt(correctChoice(q)).performClick();
			q.answersLayout.getChildAt(correctChoice(q)).performClick(); // a second tap scores nothing
			assertEquals("" + round, text(q.scoreText));
			assertEquals("" + round, text(q.bestScoreText));
			q.loadingText.performClick();
			TestSupport.settle(1);
			assertNotEquals(first, text(q.questionText));
			// After Next the hard level still offers five choices and hides Next until the next
			// right answer.
			assertEquals(5, q.answersLayout.getChildCount());
			assertFalse(TestSupport.shown(q.loadingText));
			first = text(q.questionText);
		}
		// The file goes only after both activities have paused.
		main.pause();
		c.pause();
		assertFalse(decoded.exists());
		main.resume(); // the main screen decodes again
		assertTrue(decoded.exists());
		c.stop().destroy();
		// Only hard, level 2, scored twice, so its best is 2 while the other levels stay 0.
		String[] best = { "0", "0", "2" };
		for (int level = 0; level < 3; level++) {
			c = start(d, level);
			assertEquals(best[level], text(c.get().bestScoreText));
			assertEquals("0", text(c.get().scoreText));
			c.pause().stop().destroy();
		}

		d.prefs.edit().putInt("from_language", 8).commit();
		// The quiz item is tapped without opening the menu again; with from_language 8 it shows
		// the can't-start popup.
		d.findViewById(R.id.menu_quiz).performClick();
		assertEquals(d.getString(R.string.cant_start_quiz), d.popupText.getText().toString());
	}
}
