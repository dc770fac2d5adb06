/*
 * Holds display texts derived from the selected custom record in one shared instance. getInstance
 * fetches the record through CustomDao when none is held and builds the names and trial messages
 * from it. The getters return those strings, giving an empty string for any that is not yet set.
 */
package de.ralvetra.helper;

import android.app.Activity;

import de.ralvetra.R;
import de.ralvetra.data.TblCustom;
import de.ralvetra.services.CustomDao;

public final class TrialMessages {
	
	private static TrialMessages instance 		 	= null;
	
	private TblCustom			 customData		    = null;
	private String				 masterContact    	= null;
	private String				 masterName		 	= null;
	private String				 slaveContact	  	= null;
	private String				 slaveName		  	= null;
	private String				 masterTrialMessage = null;
	private String				 slaveTrialMessage  = null;
	private String				 fotosTrialMessage  = null;
	private CustomDao			 customService	  	= CustomDao.getInstance();
	
	public static TrialMessages getInstance(final Activity activity) {
		
		if (instance == null) {
			instance = new TrialMessages();
		}
		// If findSelected returns null, customData stays null and the lookup is retried on the
		// next getInstance call.
		if (instance.customData == null) {
			
			instance.customData = instance.customService.findSelected(activity);
			instance.loadTrialTexts(activity, instance.customData);
			
		}
		
		return instance;
		
	}

	public final String getMasterContact() {
		return masterContact == null ? "" : masterContact;
	}
	
	public final void loadTrialTexts(final Activity activity, final TblCustom custom) {
		
		// A null record changes nothing, so earlier texts stay. Each message joins a first
		// resource string, the plural name and a last resource string with single spaces, while
		// the contact fields take the singular names.
		if (custom != null) {
			
			this.customData			 = custom;
			this.masterName			 = this.customData.getNameMasterPlural();
			this.masterContact		 = this.customData.getNameMasterSingular();
			this.slaveName			 = this.customData.getNameSlavePlural();
			this.slaveContact		 = this.customData.getNameSlaveSingular();
			this.masterTrialMessage  = activity.getResources().getString(R.string.dialogMasterTrialFirst) + " " + this.masterName + " " + activity.getResources().getString(R.string.dialogMasterTrialLast);
			this.slaveTrialMessage   = activity.getResources().getString(R.string.dialogSlaveTrialFirst) + " " + this.slaveName + " " + activity.getResources().getString(R.string.dialogSlaveTrialLast);
			this.fotosTrialMessage   = activity.getResources().getString(R.string.dialogFotosTrial);
			
		}
		
	}
	
	/**
	 * Replaces the record without rebuilding the texts; passing null makes the next getInstance
	 * reload it from findSelected.
	 */
	public final void setCustomData(final TblCustom custom) {
		this.customData = custom;
	}

	public final String getMasterName() {
		return masterName == null ? "" : masterName;
	}

	public final String getSlaveContact() {
		return slaveContact == null ? "" : slaveContact;
	}

	public final String getSlaveName() {
		return slaveName == null ? "" : slaveName;
	}
	
	public final String getMasterTrialMessage() {
		return masterTrialMessage == null ? "" : masterTrialMessage;
	}

	public final String getSlaveTrialMessage() {
		return slaveTrialMessage == null ? "" : slaveTrialMessage;
	}

	public final String getFotosTrialMessage() {
		return fotosTrialMessage == null ? "" : fotosTrialMessage;
	}

	public final TblCustom getCustomData() {
		return customData;
	}

}
