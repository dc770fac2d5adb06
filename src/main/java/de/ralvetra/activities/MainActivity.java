/*
 * Start screen of the app: onCreate builds the buttons, picks a logo by app variant, starts the
 * PCS service (except in variant S), then shows a license dialog or the manual, seeds and loads
 * the custom entries, and may ask for a rating. The static activity field is set early in
 * onCreate, and initCustoms, openCustomEdit and showMessage depend on it, so none of them may run
 * before that. The customs list filled by initCustoms feeds the object chooser and the creation
 * limit in openCustomEdit. The billing connection is unbound on an activity result, on back and on
 * stop.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.billing.ActivityResultHandler;
import de.ralvetra.config.PackageNames;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.IdNamePair;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblSettings;
import de.ralvetra.dialoge.LicenseDialog;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.dialoge.RadioMenuDialog;
import de.ralvetra.enumerations.SettingsEnum;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.AppVariant.CST;
import de.ralvetra.helper.LogSender;
import de.ralvetra.helper.PCS;
import de.ralvetra.helper.SettingsManager;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.SettingsDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainActivity extends FragmentActivity
{
	/**
	 * Shows the name of the selected custom entry and opens the object chooser when tapped.
	 */
	TextView spinner; 
	private Button startButton;
	private Button infoButton;
	private Button settingsButton;
	
	public static Button fullVersionButton;
	
	/**
	 * Set to this instance in onCreate and used by the static methods, so it holds the most
	 * recently created MainActivity.
	 */
	static Activity activity;
	
	CustomDao customService = CustomDao.getInstance();
	
	/**
	 * Filled by initCustoms with the stored entries plus one trailing pseudo entry, so its size is
	 * always one more than the number of real entries.
	 */
	List<TblCustom> customs = null;
	
	SettingsManager settingsManager = SettingsManager.getInstance();
	
	IInAppBillingService      billingService;
	
	ServiceConnection serviceConnection = new MainServiceConnection(this);
	
	private Intent pcsIntent;
	
	@SuppressWarnings("unchecked")
	final void initCustoms()
	{
		// The set returned here is also the one seeded below, so new entries show up in the loop
		// after the if.
		Set<TblCustom> customs = customService.findAll(this);
		if(customs.size() == 0)
    	{
    		TblSettings initialSettings = SettingsManager.getInstance().getInitialSettings(activity);
    		// "0" marks the first run; seeding happens only then and only when the store is empty,
    		// and the flag is set to "1" afterwards so the defaults are not inserted again.
    		if(initialSettings.getValue().equals("0"))
            {
    			CST appVariantType = AppVariant.getInstance().getVariantType(activity);
   			 
    			// C, S and T get two undeletable entries; the one with id 0 is marked as selected
    			// (selectedCustomId 1).
    			if(appVariantType.equals(CST.C) || appVariantType.equals(CST.S) || appVariantType.equals(CST.T))
    			{
    				TblCustom custom1 = new TblCustom();
        			custom1.setId(new Long(0));
        			custom1.setNameMasterSingular(getResources().getString(R.string.initCustomTatortMasterSingular));
        			custom1.setNameMasterPlural(getResources().getString(R.string.initCustomTatortMasterPlural));
        			custom1.setNameSlaveSingular(getResources().getString(R.string.initCustomTatortSlaveSingular));
        			custom1.setNameSlavePlural(getResources().getString(R.string.initCustomTatortSlavePlural));
        			custom1.setRemovable(new Long(0));
        			custom1.setSelectedCustomId(new Long(1));
        			
        			customs.add(customService.insert(custom1, this));
        			
        			TblCustom custom2 = new TblCustom();
        			custom2.setId(new Long(1));
        			custom2.setNameMasterSingular(getResources().getString(R.string.initCustomUnfallortMasterSingular));
        			custom2.setNameMasterPlural(getResources().getString(R.string.initCustomUnfallortMasterPlural));
        			custom2.setNameSlaveSingular(getResources().getString(R.string.initCustomUnfallortSlaveSingular));
        			custom2.setNameSlavePlural(getResources().getString(R.string.initCustomUnfallortSlavePlural));
        			custom2.setRemovable(new Long(0));
        			custom2.setSelectedCustomId(new Long(0));
        			customs.add(customService.insert(custom2, this));
    			}
    			else if(appVariantType.equals(CST.CC) || appVariantType.equals(CST.TT))
    			{
    				TblCustom custom1 = new TblCustom();
    				custom1.setId(new Long(0));
    				custom1.setNameMasterSingular(getResources().getString(R.string.initCustomGastankMasterSingular));
    				custom1.setNameMasterPlural(getResources().getString(R.string.initCustomGastankMasterKunden));
    				custom1.setNameSlaveSingular(getResources().getString(R.string.initCustomKundeSlaveSingular));
    				custom1.setNameSlavePlural(getResources().getString(R.string.initCustomKundenortSlaveSingular));
    				// The single CC/TT default is removable and starts unselected; the fallback
    				// below then selects it, because it is the first element of the list.
    				custom1.setRemovable(new Long(1));
    				custom1.setSelectedCustomId(new Long(0));
    				customs.add(customService.insert(custom1, this));
    			}
    			
    			initialSettings.setValue("1");
    			settingsManager.saveInitialSettings(initialSettings, activity);
            }
    	}
		// A selectedCustomId of 1 marks the chosen entry; the first such entry becomes the current
		// custom data.
		for(TblCustom tblCustom : customs)
		{
			if(tblCustom.getSelectedCustomId().equals(new Long(1)))
			{
				TrialMessages.getInstance(activity).setCustomData(tblCustom);
				break;
			}
		}
		this.customs = new ArrayList<TblCustom>(customs);
		// Pseudo entry for creating a new object
		TblCustom addElement = new TblCustom();
		// Id 99999 and the "plus new" label mark the entry that stands for creating a new object;
		// it is never selected.
		addElement.setId(new Long("99999"));
		addElement.setNameMasterPlural(getResources().getString(R.string.plusnew));
		addElement.setSelectedCustomId(new Long(0));
		this.customs.add(addElement);
		// No selection found: pick the first entry and persist the flag. Example: CC on its first
		// run gives [default, pseudo], size 2 > 1, so the default is selected and updated. With
		// only the pseudo entry (size 1), the custom data is cleared instead.
		if(TrialMessages.getInstance(activity).getCustomData() == null)
		{
			if(this.customs.size() > 1)
	    	{
				TblCustom selectedCustom = this.customs.get(0);
				TrialMessages.getInstance(activity).setCustomData(selectedCustom);
				selectedCustom.setSelectedCustomId(new Long(1));
	    		customService.update(selectedCustom, activity);
	    	}
	    	else
	    	{
	    		TrialMessages.getInstance(activity).setCustomData(null);
	    	}
		}
	}
	
	final void showManual()
	{
		// Example: on a first run of a non-S, non-dev build, onCreate shows this manual before
		// initCustoms sets the flag to "1".
		MyStandardAlertDialog msd = new MyStandardAlertDialog(activity, R.style.MyStandardAlertDialog, getResources().getString(R.string.handbuch), getResources().getString(R.string.handbuchValue), 2);
		Button ok = msd.addOkButton();
		ok.setOnClickListener(new MainDismissClickListener(this, msd));
		msd.setOnDismissListener(new MainManualDismissListener(this));
		msd.show();
	}
	
	static void openCustomEdit(MainActivity mainActivity)
	{
		CST appVariantType = AppVariant.getInstance().getVariantType(activity);
		// The T and TT variants may only hold a limited number of entries
		boolean mayCreate = appVariantType.equals(CST.T) ? mainActivity.customs.size() < 3 : !appVariantType.equals(CST.TT) || mainActivity.customs.size() < 2;
		if(mayCreate)
		{
			// Finishing here means the main screen is rebuilt through onCreate when it is next
			// started.
			mainActivity.startActivity(new Intent(mainActivity, EinstellungenObjektEditActivity.class));
			mainActivity.finish();
		}
		else
		{
			String hintTitle = mainActivity.getResources().getString(R.string.dialogTitleHinweis);
			MyStandardAlertDialog msd = new MyStandardAlertDialog(activity, R.style.MyStandardAlertDialog, hintTitle, mainActivity.getResources().getString(R.string.dialogCustomElementAnlegenTrial), 2);
			msd.addCloseButton().setOnClickListener(new MainCancelClickListener(mainActivity, msd));
			// When the limit is reached, the dialog offers to close or to buy the full version.
			msd.addButton(R.string.buyFullversion).setOnClickListener(new MainBindClickListener(mainActivity));
			msd.show();
		}
	}
	
	private void unbindBillingService()
	{
		// Exceptions from unbindService are ignored, so this can be called from onActivityResult,
		// onBackPressed and onStop whether or not a bind took place.
		if(serviceConnection != null)
		{
			try
			{
				unbindService(serviceConnection);
			}
			catch(Exception ex)
			{
			}
		}
	}
	
	public static void showMessage(String message)
	{
		// Uses the static activity, so it works only after some MainActivity has passed onCreate.
		LogSender.getInstance().send(activity, message);
	}
	
	public final void showObjectChooser()
	{
		List<IdNamePair> equipments = new ArrayList<IdNamePair>();
		IdNamePair selectedCustom = null;
		// The list includes the pseudo entry, so "plus new" appears as a choice; if several
		// entries carry the flag, the last one wins as the preselection.
		for(TblCustom c : customs)
		{
			// Ids are narrowed to int for the dialog; 99999 fits without loss.
			equipments.add(new IdNamePair(c.getId().intValue(), c.getNameMasterPlural()));
			if(c.getSelectedCustomId().equals(new Long(1)))
			{
				selectedCustom = new IdNamePair(c.getId().intValue(), c.getNameMasterPlural());
			}
		}
		RadioMenuDialog cls = new RadioMenuDialog(activity, R.style.MyStandardAlertDialog, getResources().getString(R.string.objektAuswaehlen), equipments, selectedCustom);
		// The dismiss listener reads the choice from the dialog, so the chooser itself changes no
		// data.
		cls.setOnDismissListener(new MainCustomDismissListener(this, cls));
		cls.show();
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// The billing result is handled first, and the full-version button is then hidden again
		// for the variants that never show it.
		ActivityResultHandler.handleResult(requestCode, resultCode, data, activity);
		 
        CST appVariantType = AppVariant.getInstance().getVariantType(activity);
        if(appVariantType.equals(CST.C) || appVariantType.equals(CST.CC) || appVariantType.equals(CST.S) )
        {
        	fullVersionButton.setVisibility(View.GONE);
        }
        
        unbindBillingService();
	}
	
	@Override
	public void onBackPressed()
	{
		unbindBillingService();
		
		// Unbinds before quitting instead of using the default back behaviour.
		AppHelper.quit();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        
        // Must be set before the variant lookup, showManual and initCustoms, all of which pass the
        // static activity.
        activity = this;
        
        CST appVariantType = AppVariant.getInstance().getVariantType(activity);
        
        settingsManager.loadSettings(this);
        
        this.pcsIntent = new Intent(MainActivity.this, PCS.class);
        
        // Stays 0 if the variant matches none of the branches below.
        int logoid = 0;
        if(appVariantType.equals(CST.C) || appVariantType.equals(CST.T))
        {
        	logoid = R.drawable.logocst;
        }
        else if(appVariantType.equals(CST.CC) || appVariantType.equals(CST.TT))
        {
        	logoid = R.drawable.logoradar;
        }
        else if(appVariantType.equals(CST.S))
        {
        	logoid = R.drawable.logofulda;
        }
        
        // Variant S does not start the PCS service; onStop stops it in every case, because
        // pcsIntent is always set above.
        if(!appVariantType.equals(CST.S))
		{
			startService(pcsIntent);
		}
        
		ScreenLayouts layoutParameters = ScreenLayouts.getInstance(this);
		
        ImageView appLogo = (ImageView)findViewById(R.id.appLogo);
		appLogo.setImageResource(logoid);
		appLogo.setLayoutParams(layoutParameters.logoParams());

		AppHelper.rememberActivity(this);
		spinner = (TextView) findViewById(R.id.mySpinner);
		spinner.setLayoutParams(layoutParameters.fixedHeightNineHundredths());
		spinner.setTextSize(layoutParameters.maxLargeCapped());
		spinner.setOnClickListener(new MainObjectChooserClickListener(this));
		
		fullVersionButton = (Button)findViewById(R.id.btVollversion);
		fullVersionButton.setLayoutParams(layoutParameters.bottomCenterSquareIcon());
		fullVersionButton.setOnClickListener(new MainBindBillingClickListener(this));
		
		startButton = (Button)findViewById(R.id.btStart);
		startButton.setLayoutParams(layoutParameters.startButtonParams());
		startButton.setOnClickListener(new MainStartClickListener(this));
		
		infoButton = (Button)findViewById(R.id.btInfo);
		infoButton.setLayoutParams(layoutParameters.bottomRightSquareIcon());
		infoButton.setOnClickListener(new MainInfoClickListener(this));
		
		settingsButton = (Button)findViewById(R.id.btEinstellungen);
		settingsButton.setLayoutParams(layoutParameters.bottomLeftSquareIcon());
		settingsButton.setOnClickListener(new MainSettingsClickListener(this));
		
		CST appVecType = AppVariant.getInstance().getVariantType(activity);
		
		// A license row with an empty value hides the purchase button; a non-empty value opens the
		// license dialog. With no row at all, nothing happens.
		if(appVecType.equals(CST.S) || getPackageName().equals(PackageNames.devPackage))
		{
			TblSettings tblSettings = SettingsDao.getInstance().findByName(SettingsEnum.LICENSE.getName(), activity);
			if(tblSettings != null)
			{
				if(tblSettings.getValue().isEmpty())
				{
					fullVersionButton.setVisibility(View.GONE);
				}
				else
				{
					LicenseDialog cls = new LicenseDialog(activity, R.style.MyStandardAlertDialog, R.string.lizenzCodeEingeben, R.string.dialogButtonOK, null);
					cls.setOnDismissListener(new MainLicenseDismissListener(this));
					cls.show();
				}
			}
		}
		else
		{
			TblSettings initialSettings = SettingsManager.getInstance().getInitialSettings(activity);
			// Checked before initCustoms sets the flag to "1", so the manual appears only on the
			// first run.
			if(initialSettings.getValue().equals("0"))
			{
				showManual();
			}
		}
		
		if(appVecType.equals(CST.C) || appVecType.equals(CST.CC) || appVecType.equals(CST.S))
        {
        	fullVersionButton.setVisibility(View.GONE);
        }

		// Must run before the spinner text is set, because it decides the current custom data.
		initCustoms();
		
		// Shown literally when initCustoms leaves no selection.
		String ibWhat = "empty";
		if(TrialMessages.getInstance(activity).getCustomData() != null)
		{
			ibWhat = TrialMessages.getInstance(activity).getCustomData().getNameMasterPlural();
		}

		spinner.setText(ibWhat);

		
		
		TblSettings settings = settingsManager.getVoteSettings(activity);
		// The stored value must be numeric, or valueOf throws a NumberFormatException. The dialog
		// appears only above 20: 21 shows it, 20 does not, and -1 never does.
		int settingsValue = Integer.valueOf(settings.getValue());
		if(settingsValue != -1 && settingsValue > 20)
		{
			
			String voteTitle = getResources().getString(R.string.appBewertungTitel);
			String voteText = getResources().getString(R.string.appBewertungValue);
			MyStandardAlertDialog dial = new MyStandardAlertDialog(activity, R.style.MyStandardAlertDialog, voteTitle, voteText, 2);
			Button later = dial.addLaterButton();
			// "Later" and "OK" get separate listeners that both receive the settings row, so each
			// can update the vote counter differently.
			later.setOnClickListener(new MainVoteDialogClickListener(this, settings, dial));
			final Button ok = dial.addOkButton();
			ok.setOnClickListener(new RatingNegativeListener(this, settings, dial));
			dial.show();
		}
	}
	
	@Override
	protected void onStop()
	{
		// Unbinds and stops the PCS service before calling super.onStop.
		unbindBillingService();
		if(pcsIntent != null)
        {
        	stopService(pcsIntent);
        }
		super.onStop();
	}
}
