/*
 * Entry screen that finds the dictionary data file, starts copying it into place when it is
 * missing, and otherwise forwards to the main dictionary screen. On the first launch of each app
 * version it first shows a pin dialog, whose yes button goes through PinYesListener and
 * animatePinOut. The database_location preference chooses external storage or the private files
 * folder. The shared toast and typeface are made in onCreate, so showToast works only after it.
 */
package com.valraro.dict2.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valraro.dict2.R;

import java.io.File;

public class PreparingActivity extends FragmentActivity {
	private Toast toast;
	String versionKey = "";
	private Typeface typeface;
	private File file;
	SharedPreferences prefs;
	
	boolean pinShown;

	/**
	 * Reuses the single Toast built in onCreate and gives it a freshly inflated custom layout with
	 * the icon, the text and the Tahoma typeface, pinned to the top of the screen.
	 */
	void showToast(String text, int icon, int duration) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custome_toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		ImageView image = (ImageView) layout.findViewById(R.id.toast_image);
		image.setImageResource(icon);
		TextView textView = (TextView) layout.findViewById(R.id.toast_text);
		textView.setText(text);
		textView.setTypeface(typeface);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();

	}
	
	/**
	 * Starts the first shrink animation on the pin dialog's root layout and hands the second
	 * shrink animation to a PinAnimationListener attached to the first.
	 */
	final void animatePinOut() {
			Animation animation;
			final Animation animation2 = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.activity_shrink1);
			animation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.activity_shrink2);
			findViewById(R.id.linear_pin_parent).startAnimation(animation2);
			animation2
					.setAnimationListener(new PinAnimationListener(this, animation));
	}
	
	/**
	 * Creates the external folder for the dictionary file. mkdirs also creates the com.valraro
	 * parent, and its result is ignored.
	 */
	final void createDictionaryDir(){
		// This is the folder where onCreate expects engine000.tri when database_location is true.
		File dictionaryDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.valraro/dictionary");
		if(!dictionaryDir.exists()){
			dictionaryDir.mkdirs();
		}
	}
	
	/**
	 * Only the fully mounted state counts, so a card that is mounted read-only or is absent
	 * returns false.
	 */
	private boolean isStorageMounted(){
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)){
			return true;
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MyPrefsFile is the same preferences file that QuizActivity reads for the database
		// location and the best scores.
		prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		toast = new Toast(getApplicationContext());
		typeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/tahoma.ttf");

		
		 // PIN SECTION //
			try {
				// The version name becomes the preference key, so each new version shows the pin
				// dialog again until the user accepts it.
				versionKey += getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// An unset key reads as false, so the dialog shows until PinYesListener stores true.
			if (prefs.getBoolean(versionKey, false) == false) {
				pinShown = true;
				// show pin instructions
				setContentView(R.layout.pin_dialog);
				this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				
				((TextView)findViewById(R.id.pin_msg)).setTypeface(typeface);
				((TextView)findViewById(R.id.pin_yes)).setTypeface(typeface);
				((TextView)findViewById(R.id.pin_no)).setTypeface(typeface);

				((TextView)findViewById(R.id.pin_yes)).setOnClickListener(new PinYesListener(this));
				((TextView)findViewById(R.id.pin_no)).setOnClickListener(new ContinueClickListener(this));
				
			}
			
			 // The default is true, so when no choice is stored the file is looked for on external
			 // storage.
			 if (prefs.getBoolean("database_location", true)) {
					// file in external device
	    		 	if (isStorageMounted() == true) {
	    		 		file = new File(Environment.getExternalStorageDirectory()
	    						+ "/com.valraro/dictionary/engine000.tri");
	    		 	} else {
	    		 		// external storage is not mounted, fall back to the private data folder
	    		 		SharedPreferences.Editor editor = prefs.edit();
						// Storing false makes this launch, later launches and QuizActivity all use
						// the private folder.
						editor.putBoolean("database_location", false);
						editor.commit();
	    		 		file = new File(getFilesDir().getPath() + File.separator + "engine000.tri");
	    		 	}
					
				} else {
					// file is in private data folder
					file = new File(getFilesDir().getPath() + File.separator
							+ "engine000.tri");
				}
			// if file not exist then start the preparing task
			// if file exist go to first activity
			if (!file.exists()) {
				// When the file is missing, the activity stays on this screen and runs the copy
				// task with itself and a one-element parameter array.
				AssetCopyTask task = new AssetCopyTask(this);
				String[] param = { "" };
				task.execute(param);
			} else if(pinShown == false){
				
				// The screen moves on at once only when the file exists and no pin dialog is
				// shown; with the dialog up, it waits for the user.
				Intent intent = new Intent(PreparingActivity.this, eDictionary.class);
				intent.putExtra("first_run", false);
				startActivity(intent);
				finish();
			} 
			
	}
	@Override
	protected void onStart() {
        super.onStart();
        // Each Flurry session started here is closed in onStop, so the two calls stay paired with
        // the time the activity is visible.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
}

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
}
}
