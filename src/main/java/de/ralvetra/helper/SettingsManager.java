/*
 * Keeps named settings rows in memory, each read through SettingsDao by name and inserted with its
 * SettingsEnum default value when absent. loadSettings fills the cached rows in one pass, and the
 * per-setting getters load their own row lazily. The save methods write a changed row and then
 * cache it. The version row decides the AppVariant variant, which loadVersion, updateVersion and
 * resetVersion set from the package name. Camera settings live in a single '#'-separated string:
 * parseCameraSettings copies it into the static CameraSettings fields, and
 * saveParsedCameraSettings writes it back.
 */
package de.ralvetra.helper;

import android.app.Activity;
import android.content.Context;

import de.ralvetra.config.PackageNames;
import de.ralvetra.data.TblSettings;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.services.SettingsDao;

import java.util.Scanner;

public final class SettingsManager {
	
	private static SettingsManager	instance					= null;

	private SettingsDao				settingsService			= SettingsDao
																		.getInstance();

	/**
	 * Cached settings rows, where null means not yet loaded in this process; each is filled by its
	 * load method or by loadSettings.
	 */
	private TblSettings				initialSettings			= null;

	private TblSettings				licenseSettings			= null;

	private TblSettings				versionSettings			= null;

	private TblSettings				purchaseSettings		= null;

	private TblSettings				cameraSettings			= null;

	private TblSettings				voteSettings			= null;

	private TblSettings				reservedSettings		= null;

	private TblSettings				searchSettings			= null;

	private TblSettings				listviewMainFontSettings	= null;

	private TblSettings				listviewSubFontSettings	= null;

	private TblSettings				slaveDescriptionFontSettings	= null;

	private TblSettings				slaveButtonsFontSettings	= null;

	private TblSettings				gpsFontSettings			= null;

	private TblSettings				droidspiritCameraSettings	= null;

	private TblSettings				cameraTippSettings		= null;

	/**
	 * Keys inside the camera settings string, used by both parsing and saving. If one is changed,
	 * rows already stored with the old key are no longer matched when parsed.
	 */
	private String					widthPrefix				= "width=";

	private String					heightPrefix			= "height=";

	private String					flashlightPrefix		= "flashlight=";

	private String					autofocusPrefix			= "autofokus=";

	public static SettingsManager getInstance() {
		if (instance == null) {
			instance = new SettingsManager();
		}
		return instance;
	}

	/**
	 * Find-or-create: looks the row up by its enum name and, when it is absent, inserts a new row
	 * holding the enum's default value, then caches the row the DAO returns. The other load
	 * methods below follow the same pattern with their own enum constant.
	 */
	private void loadInitialSettings(final Activity activity) {
		initialSettings = this.settingsService.findByName(SettingsEnum.INITIAL.getName(),
				activity);
		if (initialSettings == null) {
			final TblSettings settings = new TblSettings();
			settings.setName(SettingsEnum.INITIAL.getName());
			settings.setValue(SettingsEnum.INITIAL.getValue());
			initialSettings = this.settingsService.insert(settings, activity);
		}
	}

	private void loadVoteSettings(final Activity activity) {
		voteSettings = this.settingsService.findByName(SettingsEnum.VOTE
				.getName(), activity);
		if (voteSettings == null) {
			final TblSettings settings = new TblSettings();
			settings.setName(SettingsEnum.VOTE.getName());
			settings.setValue(SettingsEnum.VOTE.getValue());
			voteSettings = this.settingsService.insert(settings, activity);
		}
	}

	private void loadSearchSettings(final Activity activity) {
		searchSettings = this.settingsService.findByName(SettingsEnum.SEARCH
				.getName(), activity);
		if (searchSettings == null) {
			final TblSettings settings = new TblSettings();
			settings.setName(SettingsEnum.SEARCH.getName());
			settings.setValue(SettingsEnum.SEARCH.getValue());
			searchSettings = this.settingsService.insert(settings, activity);
		}
	}

	private void loadListviewMainFontSettings(final Activity activity) {
		listviewMainFontSettings = this.settingsService.findByName(SettingsEnum.FONTSIZE_LISTVIEW_HAUPTELEMENT.getName(),
				activity);
		if (listviewMainFontSettings == null) {
			final TblSettings settings = new TblSettings();
			settings.setName(SettingsEnum.FONTSIZE_LISTVIEW_HAUPTELEMENT.getName());
			settings.setValue(SettingsEnum.FONTSIZE_LISTVIEW_HAUPTELEMENT.getValue());
			listviewMainFontSettings = this.settingsService.insert(settings, activity);
		}
	}
	
	private void loadListviewSubFontSettings(final Activity activity) {
		listviewSubFontSettings = this.settingsService.findByName(SettingsEnum.FONTSIZE_LISTVIEW_SUBTELEMENT.getName(),
				activity);
		if (listviewSubFontSettings == null) {
			final TblSettings settings = new TblSettings();
			settings.setName(SettingsEnum.FONTSIZE_LISTVIEW_SUBTELEMENT.getName());
			settings.setValue(SettingsEnum.FONTSIZE_LISTVIEW_SUBTELEMENT.getValue());
			listviewSubFontSettings = this.settingsService.insert(settings, activity);
		}
	}
	
	private void loadGpsFontSettings(final Activity activity) {
		gpsFontSettings = this.settingsService.findByName(SettingsEnum.FONTSIZE_GPSKOORDINATEN.getName(),
				activity);
		if (gpsFontSettings == null) {
			final TblSettings settings = new TblSettings();
			settings.setName(SettingsEnum.FONTSIZE_GPSKOORDINATEN.getName());
			settings.setValue(SettingsEnum.FONTSIZE_GPSKOORDINATEN.getValue());
			gpsFontSettings = this.settingsService.insert(settings, activity);
		}
	}
	
	private void loadSlaveButtonsFontSettings(final Activity activity) {
		slaveButtonsFontSettings = this.settingsService.findByName(SettingsEnum.FONTSIZE_SLAVEDETAIL_BUTTONS.getName(),
				activity);
		if (slaveButtonsFontSettings == null) {
			final TblSettings settings = new TblSettings();
			settings.setName(SettingsEnum.FONTSIZE_SLAVEDETAIL_BUTTONS.getName());
			settings.setValue(SettingsEnum.FONTSIZE_SLAVEDETAIL_BUTTONS.getValue());
			slaveButtonsFontSettings = this.settingsService.insert(settings, activity);
		}
	}
	
	private void loadSlaveDescriptionFontSettings(final Activity activity) {
		slaveDescriptionFontSettings = this.settingsService.findByName(SettingsEnum.FONTSIZE_SLAVEDETAIL_BESCHREIBUNG.getName(),
				activity);
		if (slaveDescriptionFontSettings == null) {
			final TblSettings settings = new TblSettings();
			settings.setName(SettingsEnum.FONTSIZE_SLAVEDETAIL_BESCHREIBUNG.getName());
			settings.setValue(SettingsEnum.FONTSIZE_SLAVEDETAIL_BESCHREIBUNG.getValue());
			slaveDescriptionFontSettings = this.settingsService.insert(settings, activity);
		}
	}

	private void loadDroidspiritCameraSettings(final Activity activity) {
		droidspiritCameraSettings = this.settingsService.findByName(
				SettingsEnum.ENABLE_DROIDSPIRIT_CAMERA.getName(), activity);
		if (droidspiritCameraSettings == null) {
			final TblSettings settings = new TblSettings();
			settings.setName(SettingsEnum.ENABLE_DROIDSPIRIT_CAMERA.getName());
			settings
					.setValue(SettingsEnum.ENABLE_DROIDSPIRIT_CAMERA.getValue());
			droidspiritCameraSettings = this.settingsService.insert(settings,
					activity);
		}
	}

	private void loadCameraTippSettings(final Activity activity) {
		cameraTippSettings = this.settingsService.findByName(
				SettingsEnum.CAMERA_TIPP_DIALOG.getName(), activity);
		if (cameraTippSettings == null) {
			final TblSettings settings = new TblSettings();
			settings.setName(SettingsEnum.CAMERA_TIPP_DIALOG.getName());
			settings.setValue(SettingsEnum.CAMERA_TIPP_DIALOG.getValue());
			cameraTippSettings = this.settingsService.insert(settings, activity);
		}
	}

	/**
	 * Loads the cached rows in a fixed order. The license row is read or created only for the S
	 * variant or the dev package, so licenseSettings stays null otherwise. The purchase and camera
	 * rows are set only here, which parseCameraSettings and saveParsedCameraSettings rely on.
	 */
	public final void loadSettings(final Activity activity) {

		this.loadInitialSettings(activity);
		// The version is loaded before the variant check below, since loadVersion is where
		// setVariant is called with the stored value.
		this.loadVersion((Context) activity);
		if (   AppVariant.getInstance().getVariant(activity).equals(AppVariant.CST.S)
			|| activity.getPackageName().equals(PackageNames.devPackage)) {

			licenseSettings = this.settingsService.findByName(SettingsEnum.LICENSE.getName(), activity);
			if (licenseSettings == null) {

				final TblSettings settings = new TblSettings();
				settings.setName(SettingsEnum.LICENSE.getName());
				settings.setValue(SettingsEnum.LICENSE.getValue());
				licenseSettings = this.settingsService.insert(settings, activity);

			}

		}
		this.loadVoteSettings(activity);
		purchaseSettings = this.settingsService.findByName(SettingsEnum.PURCHASE.getName(), activity);
		if (purchaseSettings == null) {

			final TblSettings settings = new TblSettings();
			settings.setName(SettingsEnum.PURCHASE.getName());
			settings.setValue(SettingsEnum.PURCHASE.getValue());
			purchaseSettings = this.settingsService.insert(settings, activity);

		}
		cameraSettings = this.settingsService.findByName(SettingsEnum.CAMERA.getName(), activity);
		if (cameraSettings == null) {

			final TblSettings settings = new TblSettings();
			settings.setName(SettingsEnum.CAMERA.getName());
			settings.setValue(SettingsEnum.CAMERA.getValue());
			cameraSettings = this.settingsService.insert(settings, activity);

		}
		this.loadSearchSettings(activity);
		this.loadDroidspiritCameraSettings(activity);
		this.loadCameraTippSettings(activity);
		this.loadListviewMainFontSettings(activity);
		this.loadListviewSubFontSettings(activity);
		this.loadSlaveDescriptionFontSettings(activity);
		this.loadSlaveButtonsFontSettings(activity);
		this.loadGpsFontSettings(activity);
		
	}

	/**
	 * Reads the version row, creating it when absent with a value chosen by package name:
	 * basePackage and devPackage get T, hessenPackage gets S and gpsTrackerPackage gets TT. The
	 * stored value is then compared with the names of the AppVariant.CST constants, and the first
	 * equal one becomes the current variant. With no match, the variant is left as it was.
	 */
	public final void loadVersion(final Context context) {
		versionSettings  = settingsService.findByName(SettingsEnum.VERSION.getName(), context);
		if (versionSettings == null) {
			
			versionSettings = new TblSettings();
			versionSettings.setName(SettingsEnum.VERSION.getName());
			
			final String packageName = context.getPackageName();
			if (packageName.equals(PackageNames.basePackage)) {
				versionSettings.setValue(AppVariant.CST.T.toString());
			}
			else if (packageName.equals(PackageNames.hessenPackage)) {
				versionSettings.setValue(AppVariant.CST.S.toString());
			}
			else if (packageName.equals(PackageNames.gpsTrackerPackage)) {
				versionSettings.setValue(AppVariant.CST.TT.toString());
			}
			else if (packageName.equals(PackageNames.devPackage)) {
				versionSettings.setValue(AppVariant.CST.T.toString());
			}
						
			versionSettings  = settingsService.insert(versionSettings, context);
			
		}
		
		for (final AppVariant.CST cst : AppVariant.CST.values()) {
			if (cst.toString().equals(versionSettings.getValue().toString())) {
				AppVariant.getInstance().setVariant(cst);
				break;
			}
		}
		
	}
	
	/**
	 * Writes the given row through the DAO first and only then caches it, so the cache holds the
	 * caller's object rather than a fresh read.
	 */
	public final void saveInitialSettings(final TblSettings initialSettings, final Activity activity) {
		settingsService.update(initialSettings, activity);
		this.initialSettings = initialSettings;
	}

	/**
	 * Lazy getter that loads the row on the first call; the getters below for the other rows work
	 * the same way.
	 */
	public final TblSettings getInitialSettings(final Activity activity) {
		if (initialSettings == null) {
			this.loadInitialSettings(activity);
		}
		return initialSettings;
	}

	// Format: "#width=<n>#height=<n>#flashlight=<n>#autofokus=<n>", an empty value stands for -1
	public final void parseCameraSettings() {

		// Splits the camera string at '#' and assigns the number after each known prefix to the
		// matching static CameraSettings field. For
		// '#width=640#height=480#flashlight=#autofokus=1' this gives width 640, height 480,
		// flashlight -1 and autofocus 1. cameraSettings must already be loaded by loadSettings. A
		// non-numeric value makes Integer.valueOf throw NumberFormatException, leaving the fields
		// parsed before it already changed.
		final Scanner scanner = new Scanner(cameraSettings.getValue());
		scanner.useDelimiter("#");

		while (scanner.hasNext()) {

			String value = scanner.next();
			// Prefixes are matched with contains, not at the token start. Each token runs through
			// all four checks after any earlier prefix has been stripped from it, and tokens
			// matching no prefix are ignored.
			if (value.contains(widthPrefix)) {
				value = value.replace(widthPrefix, "");
				CameraSettings.width = value.isEmpty() ? -1
						: Integer.valueOf(value);
			}
			if (value.contains(heightPrefix)) {
				value = value.replace(heightPrefix, "");
				CameraSettings.height = value.isEmpty() ? -1 : Integer
						.valueOf(value);
			}
			if (value.contains(flashlightPrefix)) {
				value = value.replace(flashlightPrefix, "");
				CameraSettings.flashlight = value.isEmpty() ? -1 : Integer
						.valueOf(value);
			}
			if (value.contains(autofocusPrefix)) {
				value = value.replace(autofocusPrefix, "");
				CameraSettings.autofocus = value.isEmpty() ? -1 : Integer
						.valueOf(value);
			}

		}
		
	}
	
	/**
	 * Rewrites the version row with a value chosen by package name: basePackage and devPackage get
	 * C, hessenPackage gets S and gpsTrackerPackage gets CC, which differs from the defaults
	 * loadVersion creates. When no row exists, loadVersion first creates one and sets
	 * versionSettings, so the field is non-null before it is changed. A package matching none of
	 * the four keeps the stored value, which then sets the variant the same way as in loadVersion.
	 */
	public final void updateVersion(final Context context) {
		
		versionSettings  = settingsService.findByName(SettingsEnum.VERSION.getName(), context);
		if (versionSettings == null) {
			loadVersion(context);
		}
		
		final String packageName = context.getPackageName();
		if (packageName.equals(PackageNames.basePackage)) {
			versionSettings.setValue(AppVariant.CST.C.toString());
		}
		else if (packageName.equals(PackageNames.hessenPackage)) {
			versionSettings.setValue(AppVariant.CST.S.toString());
		}
		else if (packageName.equals(PackageNames.gpsTrackerPackage)) {
			versionSettings.setValue(AppVariant.CST.CC.toString());
		}
		else if (packageName.equals(PackageNames.devPackage)) {
			versionSettings.setValue(AppVariant.CST.C.toString());
		}
		
		SettingsDao.getInstance().update(versionSettings, context);
		
		for (final AppVariant.CST cst : AppVariant.CST.values()) {
			if (cst.toString().equals(versionSettings.getValue().toString())) {
				AppVariant.getInstance().setVariant(cst);
				break;
			}
		}
		
	}
	
	/**
	 * Same write-then-cache order as saveInitialSettings.
	 */
	public final void saveDroidspiritCameraSettings(final TblSettings droidspiritCameraSettings, final Activity activity) {
		settingsService.update(droidspiritCameraSettings, activity);
		this.droidspiritCameraSettings = droidspiritCameraSettings;
	}

	public final TblSettings getDroidspiritCameraSettings(final Activity activity) {
		if (droidspiritCameraSettings == null) {
			this.loadDroidspiritCameraSettings(activity);
		}
		return droidspiritCameraSettings;
	}
	
	/**
	 * Deletes the stored version row by its id and lets loadVersion recreate it with the
	 * package-based default, which also sets the variant again. With no row stored, nothing
	 * happens.
	 */
	public final void resetVersion(final Context context) {
		
		versionSettings = settingsService.findByName(SettingsEnum.VERSION.getName(), context);
		if (versionSettings != null) {
			
			settingsService.deleteRow("TBL_SETTINGS", versionSettings.getId().longValue(), context);
			loadVersion(context);
			
		}
		
	}

	public final TblSettings getCameraTippSettings(final Activity activity) {
		if (cameraTippSettings == null) {
			this.loadCameraTippSettings(activity);
		}
		return cameraTippSettings;
	}

	public final TblSettings getVoteSettings(final Activity activity) {
		if (voteSettings == null) {
			this.loadVoteSettings(activity);
		}
		return voteSettings;
	}
	
	/**
	 * Inverse of parseCameraSettings: each -1 in CameraSettings becomes an empty value, and every
	 * other number becomes its decimal text. Width 640, height -1, flashlight 0 and autofocus 1
	 * give '#width=640#height=#flashlight=0#autofokus=1'. That string is set on the cached camera
	 * row and written through the DAO, which again needs the row loaded by loadSettings.
	 */
	public final void saveParsedCameraSettings(final Activity activity) {
		
		final String width		  = CameraSettings.width != -1 ? String.valueOf(CameraSettings.width) : "";
		final String height		  = CameraSettings.height != -1 ? String.valueOf(CameraSettings.height) : "";
		final String flashlight   = CameraSettings.flashlight != -1 ? String.valueOf(CameraSettings.flashlight) : "";
		final String autofocus 	  = CameraSettings.autofocus != -1 ? String.valueOf(CameraSettings.autofocus) : "";
		
		final String settings 	  = "#" + widthPrefix 	   + width
								+ "#" + heightPrefix 	   + height
								+ "#" + flashlightPrefix + flashlight
								+ "#" + autofocusPrefix  + autofocus;
		
		cameraSettings.setValue(settings);
		settingsService.update(cameraSettings, activity);
		
	}
	
	public final TblSettings getSearchSettings(final Activity activity) {
		if (searchSettings == null) {
			this.loadSearchSettings(activity);
		}
		return searchSettings;
	}
	
	public final TblSettings getListviewMainFontSettings(final Activity activity) {
		if (listviewMainFontSettings == null) {
			this.loadListviewMainFontSettings(activity);
		}
		return listviewMainFontSettings;
	}
	
	public final TblSettings getListviewSubFontSettings(final Activity activity) {
		if (listviewSubFontSettings == null) {
			this.loadListviewSubFontSettings(activity);
		}
		return listviewSubFontSettings;
	}
	
	public final TblSettings getSlaveDescriptionFontSettings(final Activity activity) {
		if (slaveDescriptionFontSettings == null) {
			this.loadSlaveDescriptionFontSettings(activity);
		}
		return slaveDescriptionFontSettings;
	}
	
	public final TblSettings getSlaveButtonsFontSettings(final Activity activity) {
		if (slaveButtonsFontSettings == null) {
			this.loadSlaveButtonsFontSettings(activity);
		}
		return slaveButtonsFontSettings;
	}
	
	public final TblSettings getGpsFontSettings(final Activity activity) {
		if (gpsFontSettings == null) {
			this.loadGpsFontSettings(activity);
		}
		return gpsFontSettings;
	}
	
}
