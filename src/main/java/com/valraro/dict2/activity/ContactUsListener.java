/*
 * Opens a mail chooser. The message has the app name as subject and a body footer with app
 * version, OS release, default locale and device name, all read from the activity reached through
 * the shared menu listener.
 */
package com.valraro.dict2.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import com.valraro.dict2.R;

import java.util.Locale;

class ContactUsListener implements View.OnClickListener {

	final private MenuClickListener menuClickListener;

	ContactUsListener(MenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

	@Override
	public void onClick(View v) {
		Intent sendMail = new Intent(Intent.ACTION_SEND);
		sendMail.setType("plain/text");
		sendMail.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@dictionary.example" });
		sendMail.putExtra(Intent.EXTRA_SUBJECT, menuClickListener.dictionary.getString(R.string.app_name));
		// If a string resource or the package lookup throws, the exception is only printed and
		// EXTRA_TEXT is never set. The chooser still opens, with just the recipient and subject.
		try {
			String mailText = "";
			// The body begins with two blank lines and a dashed separator, and each diagnostic
			// line follows as a localized label, a space and the value.
			mailText += "\n\n ------------ \n" + menuClickListener.dictionary.getString(R.string.mail_text1) + " "
					+ menuClickListener.dictionary.getPackageManager().getPackageInfo(menuClickListener.dictionary.getPackageName(), 0).versionName;
			mailText += "\n" + menuClickListener.dictionary.getString(R.string.mail_text2) + " " + Build.VERSION.RELEASE;
			mailText += "\n" + menuClickListener.dictionary.getString(R.string.mail_text3) + " " + Locale.getDefault().toString();
			mailText += "\n" + menuClickListener.dictionary.getString(R.string.mail_text4) + " " + menuClickListener.dictionary.getDeviceName();
			sendMail.putExtra(Intent.EXTRA_TEXT, mailText);
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		menuClickListener.dictionary.startActivity(Intent.createChooser(sendMail, menuClickListener.dictionary.getString(R.string.contact_us_send_mail)));
	}
}
