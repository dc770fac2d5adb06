package de.ralvetra.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.data.TblCustom;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.SettingsDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void host() {
		AppHost.prepare();
	}

	/** Job 1: a fresh install seeds the settings and the variant's default object types. */
	@Test
	public void firstStartSeedsSettingsAndDefaultTypes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		for (SettingsEnum setting : SettingsEnum.values()) {
			// the licence row belongs to the S edition and the dev package only
			if (setting != SettingsEnum.LICENSE) {
				assertNotNull(setting.getName(), SettingsDao.getInstance().findByName(setting.getName(), main));
			}
		}
		assertEquals("1", SettingsDao.getInstance().findByName(SettingsEnum.INITIAL.getName(), main).getValue());
		// package de.ralvetra is the base package: variant T, whose defaults are Tatort and Unfallort
		List<String> plurals = new ArrayList<String>();
		for (TblCustom custom : (Set<TblCustom>) CustomDao.getInstance().findAll(main)) {
			plurals.add(custom.getNameMasterPlural());
		}
		assertEquals(2, plurals.size());
		assertTrue(plurals.contains(main.getString(R.string.initCustomTatortMasterPlural)));
		assertTrue(plurals.contains(main.getString(R.string.initCustomUnfallortMasterPlural)));
		assertEquals(main.getString(R.string.initCustomTatortMasterPlural),
				((TextView) main.findViewById(R.id.mySpinner)).getText().toString());
	}
}
