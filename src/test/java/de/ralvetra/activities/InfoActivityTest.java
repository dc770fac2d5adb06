/*
 * Tests InfoActivity, opened the way a user does it through MainActivity's btInfo button. Each
 * test sets the default locale, which decides the page addresses and the support mail, and
 * restoreLocale puts back the locale captured when the test instance was created. Button clicks
 * are checked through the intent each one starts: a view intent for pages, and a chooser wrapping
 * a send intent for support.
 */
package de.ralvetra.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.services.SettingsDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	/**
	 * Captured when the test instance is created, before any test changes the JVM-wide default
	 * locale.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void host() {
		AppHost.prepare();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/** Job 10: the manual, imprint and website buttons open the vendor's pages (English). */
	@Test
	public void pageButtonsOpenVendorPages() {
		Locale.setDefault(Locale.ENGLISH);
		InfoActivity info = open();
		assertEquals("http://vendor.com.example/RalveTra/Handbuch/EN/EN_800x600/Manual.html", view(info, R.id.infobtHandbuchWeb));
		assertEquals("http://vendor.com.example/RalveTra/Handbuch/EN/RalveTra_Manual.pdf", view(info, R.id.infobtHandbuchPdf));
		assertEquals("http://www.vendor.de.example/impressum.html", view(info, R.id.infobtImpressum));
		assertEquals("http://www.vendor.com.example", view(info, R.id.infobtWebsite));
	}

	/** Jobs 10 and 11: in German the pages and the support address are the German ones. */
	@Test
	public void germanPagesAndSupportAddress() {
		Locale.setDefault(Locale.GERMANY);
		InfoActivity info = open();
		assertEquals("http://vendor.de.example/RalveTra/Handbuch/DE/DE_800x600/Handbuch.html", view(info, R.id.infobtHandbuchWeb));
		assertEquals("http://vendor.de.example/RalveTra/Handbuch/DE/RalveTra_Handbuch.pdf", view(info, R.id.infobtHandbuchPdf));
		assertEquals("http://www.vendor.de.example", view(info, R.id.infobtWebsite));
		info.findViewById(R.id.infobtSupport).performClick();
		// The support click starts a chooser, so the mail intent is taken out of its EXTRA_INTENT.
		Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "support@vendor.de.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/** Job 11: the support button sends a support request mail. */
	@Test
	public void supportButtonSendsMail() {
		Locale.setDefault(Locale.ENGLISH);
		InfoActivity info = open();
		info.findViewById(R.id.infobtSupport).performClick();
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@vendor.com.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The subject is the infoSupportKey string, a space, and the app name.
		assertEquals(info.getString(R.string.infoSupportKey) + " " + info.getString(R.string.app_name),
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** Job 12: the licence list holds the PDF writer's licence. */
	@Test
	public void licenceListShowsPdfWriterLicence() {
		InfoActivity info = open();
		ExpandableListAdapter licences = info.getExpandableListAdapter();
		// Exactly one licence group with one child, whose group view contains the
		// androidPdfWriterKey text.
		assertEquals(1, licences.getGroupCount());
		assertEquals(1, licences.getChildrenCount(0));
		assertTrue(AppHost.texts(licences.getGroupView(0, false, null, info.getExpandableListView()))
				.contains(info.getString(R.string.androidPdfWriterKey)));
		assertEquals(info.getString(R.string.androidPdfWriterLicense), licences.getChild(0, 0));
	}

	/** Job 13: a long press on the hidden button turns developer mode on; Back returns to Main. */
	@Test
	public void longPressTurnsDeveloperModeOnAndBackReturnsToMain() {
		InfoActivity info = open();
		assertTrue(info.findViewById(R.id.dev).performLongClick());
		assertEquals("Developer-Modus an", ShadowToast.getTextOfLatestToast());
		assertEquals("1", SettingsDao.getInstance().findByName("DEVELOPER", info).getValue());
		// A second long press keeps the DEVELOPER setting at "1", so the button only ever switches
		// the mode on.
		assertTrue(info.findViewById(R.id.dev).performLongClick());
		assertEquals("1", SettingsDao.getInstance().findByName("DEVELOPER", info).getValue());

		info.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());
	}

	/**
	 * Each call builds a fresh MainActivity and clicks btInfo, then builds InfoActivity from the
	 * intent that click started.
	 */
	private static InfoActivity open() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btInfo).performClick();
		return Robolectric.buildActivity(InfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Clicks the button, asserts the started intent is ACTION_VIEW, and returns its data as text
	 * for comparison.
	 */
	private static String view(InfoActivity info, int button) {
		info.findViewById(button).performClick();
		Intent page = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		return page.getDataString();
	}
}
