/*
 * Background task for AppChooserDialog. onPreExecute makes the dialog non-cancelable and shows the
 * progress bar. doInBackground collects launchable installed apps into apps as AppInfo items
 * sorted by label. onPostExecute hides the bar, shows the header, makes the dialog cancelable
 * again and sets an AppListAdapter over apps. The raw AsyncTask methods are bridged to the typed
 * helpers by casts.
 */
package com.valraro.dict2.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.valraro.dict2.R;
import com.valraro.dict2.adapter.AppListAdapter;
import com.valraro.dict2.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadInstalledAppsTask extends AsyncTask
{
	final AppChooserDialog dialog;

	LoadInstalledAppsTask(AppChooserDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Filled only on the background thread and read only after it finishes, in onAppsLoaded.
	 */
	List apps = new ArrayList();
	protected String loadInstalledApps(String... params) 
	{
		List packages = new ArrayList();
        // Flags 0 request basic package info only.
        PackageManager pm = dialog.getActivity().getPackageManager();
        List<PackageInfo> packs = pm.getInstalledPackages(0);
        
        for (int i=0;i<packs.size();i++) 
        {	
            PackageInfo p = packs.get(i);
            // Packages without a versionName are skipped before any further lookups.
            if (p.versionName == null) {
                continue;
            }
            AppInfo app = new AppInfo();
            // Only packages with a launcher entry are kept; the null check below drops the rest.
            app.launchIntent = pm.getLaunchIntentForPackage(p.packageName);
            if (app.launchIntent != null)
            {
            	app.label = p.applicationInfo.loadLabel(dialog.getActivity().getPackageManager()).toString();
            	// Any icon drawable, adaptive ones included, is drawn into a bitmap of its own size.
            	Drawable icon = p.applicationInfo.loadIcon(dialog.getActivity().getPackageManager());
            	// Math.max(1, ...) is needed because createBitmap rejects sizes of zero or less,
            	// and drawables such as colour drawables report -1.
            	app.icon = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            	// Bounds match the bitmap, so the drawable fills it exactly.
            	icon.setBounds(0, 0, app.icon.getWidth(), app.icon.getHeight());
            	icon.draw(new Canvas(app.icon));
            	packages.add(app);
            }
        }
        
        // Order the launchable apps alphabetically by label
        List<String> alphaList = new ArrayList<String>();
        for(int i = 0; i < packages.size(); i++) {
        	alphaList.add(((AppInfo)packages.get(i)).label);
        }
        // Natural String order, case-sensitive: Zoom sorts before apple.
        Collections.sort(alphaList);
        // sortedIndices[i] is the packages index of the i-th sorted label: the labels Maps, Clock
        // give sortedIndices [1, 0]. Apps with the same label each take their own index.
        int[] sortedIndices = new int[alphaList.size()];
        boolean[] taken = new boolean[packages.size()];
        for(int i = 0; i < alphaList.size(); i++) {
        	for(int j = 0; j < packages.size(); j++) {
        		// Labels are compared trimmed, so ones differing only in surrounding spaces count
        		// as equal; the taken flags send two apps named Notes to different indices.
        		if(!taken[j] && alphaList.get(i).trim().compareTo(((AppInfo)packages.get(j)).label.trim()) == 0) {
        			sortedIndices[i] = j;
        			taken[j] = true;
        			break;
        		}
        	}
        }
        for(int i = 0; i < alphaList.size(); i++) {
        	apps.add((AppInfo)packages.get(sortedIndices[i]));
        }
        alphaList.clear();
		// The return value is not used: onAppsLoaded reads apps instead.
		return null;
	}
	
	protected void onAppsLoaded(String result)
	{
		// The base onPostExecute is called directly, since this method is itself reached from the
		// override below.
		super.onPostExecute(result);
		dialog.getDialog().setCancelable(true);
		dialog.progressBar.setVisibility(View.GONE);
		dialog.header.setVisibility(View.VISIBLE);
		AppListAdapter adapter = new AppListAdapter(dialog.getActivity().getApplicationContext(), R.layout.app_item, apps);
		dialog.appList.setAdapter(adapter);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast to String[] holds only if execute was given a String[], as AppChooserDialog's
		// call is.
		return loadInstalledApps((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onAppsLoaded((String)result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.getDialog().setCancelable(false);
		dialog.progressBar.setVisibility(View.VISIBLE);
	}
}
