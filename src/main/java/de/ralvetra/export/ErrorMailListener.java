/*
 * Builds a plain-text support report and offers it through an email chooser. The report holds
 * device and Android data, the app version, the stored message, the current camera photo path, and
 * the first stack frame and full stack trace of the error. After starting the chooser it clears
 * the PhotoHandler's pending flag and cancels the dialog, the same ending as CancelListener. The
 * recipient depends on whether the default locale's language is German.
 */
package de.ralvetra.export;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.View;

import de.ralvetra.R;
import de.ralvetra.camera.DroidspiritCameraUI;
import de.ralvetra.dialoge.MyStandardAlertDialog;

import java.util.Locale;

final class ErrorMailListener implements View.OnClickListener
{
	private final MyStandardAlertDialog dialog;
	private final Exception error;
	private final String message;
	private final Activity activity;
	private PhotoHandler photoHandler;
	
	ErrorMailListener (
			final PhotoHandler photoHandler,
			final Activity activity,
			final String message,
			final Exception error,
			final MyStandardAlertDialog dialog)
	{
		this.photoHandler = photoHandler;
		this.activity = activity;
		this.message = message;
		this.error = error;
		this.dialog = dialog;
	}

	@Override
	public void onClick (View v)
	{
		StringBuilder sb = new StringBuilder();
		
		// The report opens with an empty section that the user can fill in before sending.
		String userMessage = "Nutzernachricht: \n\n\n";
		// Modell
		String model = "Modell: " + Build.MODEL + "\n";
		// Android-Entwicklerversion
		String codeName = "(" + Build.VERSION.CODENAME + ")\n";
		// Android-Version
		String androidVersion = "Android Version: " + Build.VERSION.RELEASE + " " + codeName;
		// Android-API-Level
		String androidApiLevel = "Android Api Level: " + Build.VERSION.SDK + "\n";
		// App-Version
		Resources res = activity.getResources();
		String appVersion = res.getString(R.string.appVersion);
		String appVersionFinal = "App-Version: " + appVersion + "\n\n";
		// Meldung
		String msg = "Message: " + message + "\n\n\n";
		//Fotopfad
		String foto = DroidspiritCameraUI.photoPath;
		String fotoFinal = null;
		if (foto != null)
		{
			fotoFinal = "Foto-Pfad: " + foto + "\n\n";
		}
		
		String klasse = "";
		String methode = "";
		Integer zeile = null;
		StackTraceElement[] stackArray = error.getStackTrace();
		
		// Only the top frame supplies the class, method and line. With an empty trace, class and
		// method stay empty strings and still produce "Klasse: " and "Methode: " lines, while the
		// line entry is left out.
		if (stackArray.length != 0)
		{
			StackTraceElement element = stackArray[0];
			klasse = element.getClassName();
			methode = element.getMethodName();
			zeile = element.getLineNumber();
		}
		
		
		
		// Klasse
		klasse = (klasse == null) ? "" : "Klasse: " + klasse + "\n";

		// Methode
		methode = (methode == null) ? "" : "Methode: " + methode + "\n";

		// Zeile
		String zeileFinal = (zeile == null) ? "" : "Zeile: " + zeile.toString() + "\n";

		// Stacktrace
		String stackTrace = "\n\n\nStacktrace:\n\n";
		
		// Sections follow a fixed order: user space, device, versions, message, the optional photo
		// path, then error details.
		sb.append(userMessage);
		sb.append(model);
		sb.append(androidVersion);
		sb.append(androidApiLevel);
		sb.append(appVersionFinal);
		sb.append(msg);
		
		if (fotoFinal != null)
		{
			sb.append(fotoFinal);
		}
		
		if (error != null)
		{
			sb.append(klasse);
			sb.append(methode);
			sb.append(zeileFinal);
			sb.append(stackTrace);
			sb.append(Log.getStackTraceString(error) + "\n");
		}

		// Manuelles Senden
		String email = "";
		// Compares language codes. For example, a default locale of de_DE gives "de", which equals
		// Locale.GERMAN's "de", so the German support address is used. Any other language gets the
		// international address.
		String systemLanguage = Locale.getDefault().getLanguage();
		String languageDeutschInSystem = Locale.GERMAN.toString();
		
		if (systemLanguage.equals(languageDeutschInSystem))
		{
			email = "support@helpdesk.example";
		}
		else
		{
			email = "support@helpdesk-intl.example";
		}
		
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		// The subject joins two string resources with a space.
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				activity.getResources().getString(R.string.infoSupportKey) + " "
						+ activity.getResources().getString(R.string.app_name));
		emailIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
		emailIntent.setType("plain/text");
		activity.startActivity(Intent.createChooser(emailIntent,
				activity.getResources().getString(R.string.mailWirdGesendet)));
		
		// Runs right after the chooser is started, so the flag is cleared and the dialog closed
		// whether or not a mail is actually sent.
		this.photoHandler.resetPending(false);
		dialog.cancel();
	}
}
