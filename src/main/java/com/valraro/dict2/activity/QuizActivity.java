/*
 * Quiz screen for one difficulty, set by the number_of_choices extra: 3 is easy, 4 is normal and
 * any other value is hard. onCreate binds the views, shows the stored best score and language
 * pair, and adds a banner ad for users without the premium flag who have a network. Each onResume
 * starts a QuizLoader when the dictionary file exists where database_location points. Each onPause
 * deletes the temporary engine003.tri copy that copyDatabase builds, and saves the displayed best
 * score under the key for the difficulty.
 */
package com.valraro.dict2.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.valraro.dict2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QuizActivity extends FragmentActivity {
	/**
	 * Holds 3, 4 or another value, and selects both the difficulty label and the best-score
	 * preference key.
	 */
	int numberOfChoices;
	private AdView adView;
	TextView timerText, scoreText, bestScoreText;
	private TextView difficultyText, fromLanguageText, toLanguageText;
	TextView questionText;
	int elapsedSeconds;
	LinearLayout answersLayout;
	TextView loadingText;
	ProgressBar loadingProgress;
	SharedPreferences prefs;
	/**
	 * It is created along with the activity, so it posts to the main thread's looper, where
	 * timerTask then runs.
	 */
	Handler handler = new Handler();

	int score = 0;
	private Toast toast;
	private File tempFile;
	boolean answered;
	
	Runnable timerTask = new TimerRunnable(this);
	
	String getResString(int id){
		return getResources().getString(id);
	}
	
	/**
	 * Works like PreparingActivity.showToast but sets no custom typeface; it reuses the one Toast
	 * made in onCreate.
	 */
	void showToast(String text, int icon, int duration) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custome_toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		ImageView image = (ImageView) layout.findViewById(R.id.toast_image);
		image.setImageResource(icon);
		TextView textView = (TextView) layout.findViewById(R.id.toast_text);
		textView.setText(text);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();

	}
	
	/**
	 * Copies engine000.tri to engine003.tri in the folder that database_location selects, XORing
	 * each byte with 51 on the way, so the copy has the same length as the source. An I/O error
	 * reaches the caller after both streams are closed.
	 */
	final void copyDatabase() throws IOException {
		// Open the local db as the input stream
		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			if (prefs.getBoolean("database_location", true)) {
				myInput = new FileInputStream(
						Environment.getExternalStorageDirectory()
								+ "/com.valraro/dictionary/engine000.tri");
				myOutput = new FileOutputStream(
						Environment.getExternalStorageDirectory()
								+ "/com.valraro/dictionary/engine003.tri");
			} else {
				// openFileInput and openFileOutput work in getFilesDir(), the same folder tempFile
				// uses. MODE_PRIVATE overwrites any existing file.
				myInput = this.openFileInput("engine000.tri");
				// Open the output file as the output stream
				myOutput = this.openFileOutput("engine003.tri", MODE_PRIVATE);
			}

			// transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			// counter adds up the bytes written: a 2500-byte file is read as 1024, 1024 and 452
			// bytes, which leaves counter at 2500.
			int length, counter = 0;
			// read returns -1 only at end of file, and only length bytes are written, so a short
			// last block is handled.
			while ((length = myInput.read(buffer, 0, buffer.length)) != -1) {
				// this condition is always true, so every block is xored
				if ((counter != 1075200) | (counter != 204800))
					for (int i = 0; i < length; i++)
						buffer[i] = (byte) (buffer[i] ^ 51);
				myOutput.write(buffer, 0, length);
				counter += length;
			}
			// Close the streams
			myOutput.flush();
		} finally {
			// Each stream is closed only if it was opened, so if opening the input fails, both are
			// still null and nothing is closed.
			if (myOutput != null)
				myOutput.close();
			if (myInput != null)
				myInput.close();
		}

	}
	
	/**
	 * Schedules a tick only once elapsedSeconds is 0. Removing pending posts first leaves at most one
	 * tick queued.
	 */
	public void scheduleTick(){
		if(elapsedSeconds == 0){
			handler.removeCallbacks(timerTask);
			handler.postDelayed(timerTask, 1000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz);
		// The launching intent must carry extras; otherwise getExtras returns null and this line
		// throws.
		numberOfChoices = getIntent().getExtras().getInt("number_of_choices");
		timerText = (TextView) findViewById(R.id.txt_timer_quiz);
		difficultyText = (TextView) findViewById(R.id.txt_difficulty_quiz);
		scoreText = (TextView) findViewById(R.id.txt_score_quiz);
		fromLanguageText = (TextView) findViewById(R.id.txt_from_quiz);
		toLanguageText = (TextView) findViewById(R.id.txt_to_quiz);
		answersLayout = (LinearLayout) findViewById(R.id.linear_answers_quiz);		
		loadingText = (TextView) findViewById(R.id.loading_txt_quiz);
		questionText = (TextView) findViewById(R.id.txt_question_quiz);
		bestScoreText = (TextView) findViewById(R.id.txt_best_score_quiz);
		loadingProgress = (ProgressBar) findViewById(R.id.loading_progressbar_quiz);
		prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		
		// tempFile points at the same engine003.tri path that copyDatabase writes, which lets
		// onPause delete the copy.
		if (prefs.getBoolean("database_location", true)) {
			tempFile = new File(Environment.getExternalStorageDirectory()
					+ "/com.valraro/dictionary/engine003.tri");
		} else {
			tempFile = new File(getFilesDir().getPath() + File.separator
					+ "engine003.tri");
		}
		
		questionText.setText("");
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/lcd2mono.ttf");
		timerText.setTypeface(typeface);
		scoreText.setTypeface(typeface);
		bestScoreText.setTypeface(typeface);
		
		if(numberOfChoices == 3){
			// Only the first word of the difficulty string is shown, so a string such as "Easy
			// mode" would display "Easy".
			difficultyText.setText(getResString(R.string.easy).split(" ")[0]);
			// Best scores are stored as strings and default to "0"; onPause writes back whatever
			// this TextView shows, under the same key.
			bestScoreText.setText(prefs.getString("best_score_easy", "0"));
		} else if(numberOfChoices == 4){
			difficultyText.setText(getResString(R.string.normal).split(" ")[0]);
			bestScoreText.setText(prefs.getString("best_score_normal", "0"));
		} else{
			difficultyText.setText(getResString(R.string.hard).split(" ")[0]);
			bestScoreText.setText(prefs.getString("best_score_high", "0"));
		}
		scoreText.setText(score+"");
		// The stored language indexes, 2 and 7 by default, select entries of the languages array
		// and must lie within it.
		fromLanguageText.setText(getResources().getStringArray(R.array.languages)[prefs.getInt("from_language", 2)]);
		toLanguageText.setText(getResources().getStringArray(R.array.languages)[prefs.getInt("to_language", 7)]);
		toast = new Toast(getApplicationContext());
		loadingText.setOnClickListener(new NextClickListener(this));
		if(prefs.getBoolean("premium_upgrade", false) == false){
			// user don't upgrade the version so we should show ads
			if(getIntent().getExtras().getBoolean("network_state") == true){
				// there is internet connection
				adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
				RelativeLayout layout = (RelativeLayout)findViewById(R.id.quiz_relative_ads);
				layout.addView(adView);
				AdRequest request = new AdRequest();
				adView.loadAd(request); 
			}
		}
		
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void onPause() {
		super.onPause();
		// The temporary copy is removed each time the screen is paused.
		if(tempFile.exists())
			tempFile.delete();
		SharedPreferences.Editor editor = prefs.edit();
		// Uses the same difficulty-to-key mapping as onCreate, so the score read there is the one
		// saved here.
		if(numberOfChoices == 3){
			editor.putString("best_score_easy", bestScoreText.getText().toString());
		} else if(numberOfChoices == 4){
			editor.putString("best_score_normal", bestScoreText.getText().toString());
		} else
			editor.putString("best_score_high", bestScoreText.getText().toString());
		editor.commit();
	}
	
	protected void onResume() {
		super.onResume();
		File file;
		 if (prefs.getBoolean("database_location", true)) {
				// file in external device
				file = new File(Environment.getExternalStorageDirectory()
						+ "/com.valraro/dictionary/engine000.tri");
			} else {
				// file is in private data folder
				file = new File(getFilesDir().getPath() + File.separator
						+ "engine000.tri");
			}
		// No loader runs when the source file is absent, and the screen stays as onCreate set it
		// up.
		if(file.exists()){
			QuizLoader loader = new QuizLoader(this);
			String[] params = {""};
			loader.execute(params);
		}
		
	}
	protected void onStart() {
        super.onStart();
        // Paired with onEndSession in onStop.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
}

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
}
}
