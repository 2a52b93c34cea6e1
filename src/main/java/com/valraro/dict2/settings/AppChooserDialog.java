/*
 * Dialog fragment listing installed apps to pick from: onCreateView inflates the list, header and
 * progress bar, starts LoadInstalledAppsTask to fill the list in the background and sets
 * AppItemClickListener for taps. Both helpers read the package-visible fields, so those are
 * assigned before the task starts.
 */
package com.valraro.dict2.settings;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valraro.dict2.R;

public class AppChooserDialog extends DialogFragment
{
	ProgressBar progressBar;
	ListView appList;
	TextView header;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View content = inflater.inflate(R.layout.app_list, container);
		appList = (ListView) content.findViewById(R.id.list_apps);
		progressBar = (ProgressBar) content.findViewById(R.id.app_progress_bar);
		header = (TextView) content.findViewById(R.id.app_list_header);
		Typeface tf = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/tahoma.ttf");
		header.setTypeface(tf);
		LoadInstalledAppsTask installAppsTask = new LoadInstalledAppsTask(this);
		// The single empty-string argument reaches loadInstalledApps, which does not read its
		// params.
		installAppsTask.execute(new String[]{""});

		appList.setOnItemClickListener(new AppItemClickListener(this));

		// A transparent window background, so only the inflated layout's own background shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// requestWindowFeature is called while the view is still being created, before the
		// dialog's content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		return content;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The fragment instance is kept across configuration changes, so its fields and the task's
		// reference to this dialog remain the same object.
		setRetainInstance(true);
	}
}
