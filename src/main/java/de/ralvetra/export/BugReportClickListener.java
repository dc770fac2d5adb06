/*
 * Builds a plain-text bug report from device data, the app version, a message and an optional
 * exception, and hands it to an email chooser when its view is clicked. The dialog passed in is
 * cancelled after the chooser starts, so the listener belongs to a button inside that dialog.
 */
package de.ralvetra.export;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import de.ralvetra.R;
import de.ralvetra.dialoge.MyStandardAlertDialog;

import java.util.Locale;

final class BugReportClickListener implements View.OnClickListener {
	private final String						message;
	private final Exception						exception;
	private final Activity						activity;
	private final MyStandardAlertDialog	dialog;
	
	BugReportClickListener(Activity activity, String message, Exception exception, MyStandardAlertDialog dialog) {
		this.activity = activity;
		this.message = message;
		this.exception = exception;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		StringBuilder text = new StringBuilder();
		text.append("Nutzernachricht: \n\n\n");
		text.append("Modell: " + android.os.Build.MODEL + "\n");
		text.append("Android Version: " + android.os.Build.VERSION.RELEASE + " (" + android.os.Build.VERSION.CODENAME + ")" + "\n");
		text.append("Android Api Level: " + android.os.Build.VERSION.SDK + "\n");
		text.append("App-Version: " + activity.getResources().getString(R.string.appVersion) + "\n\n");
		text.append("Message: " + message + "\n\n\n");
		// These defaults apply when there is no exception or its trace is empty. With a null
		// exception none of the block below runs. With an exception but an empty trace, className
		// and methodName stay empty and line stays null, so the Klasse and Methode headings print
		// with no value and only the Zeile line is skipped.
		String className	= "";
		String methodName	= "";
		Integer line		= null;
		StackTraceElement[] trace = exception != null ? exception.getStackTrace() : new StackTraceElement[0];
		if(trace.length != 0){
			StackTraceElement element = trace[0];
			className = element.getClassName();
			methodName = element.getMethodName();
			// Frames without line information give a negative number, which is printed as is.
			line = element.getLineNumber();
		}
		
		if(exception != null){
			text.append(className==null?"":"Klasse: " + className + "\n");
			text.append(methodName==null?"":"Methode: " + methodName + "\n");
			text.append(line==null?"":"Zeile: " + line.toString() + "\n");
			
			text.append("\n\n\nStacktrace:\n\n");
			text.append(Log.getStackTraceString(exception)+"\n");
		}
		
		// The default locale's language code is compared with that of Locale.GERMAN. A German
		// locale gets the first support address and every other language gets the second.
		String mail = Locale.getDefault().getLanguage().equals(Locale.GERMAN.toString()) ? "support@vendor-de.example" : "support@vendor.example";
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mail });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.infoSupportKey) + " " + activity.getResources().getString(R.string.app_name));
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text.toString());
		emailIntent.setType("plain/text");
		activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(R.string.mailWirdGesendet)));
		
		dialog.cancel();
	}
}
