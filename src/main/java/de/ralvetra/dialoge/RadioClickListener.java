/*
 * Records which item a tapped radio button stands for, then closes the RadioMenuDialog, writing
 * directly into its package-visible items and selectedItem fields.
 */
package de.ralvetra.dialoge;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import de.ralvetra.data.IdNamePair;

import java.util.Iterator;

/*****
 * Listener für RadioButtons, mit dem festgestellt werden kann, welches Objekt
 * der RadioGroup denn geklickt wurde...
 */
final class RadioClickListener implements OnClickListener {
	
	private final RadioButton button;
	private RadioMenuDialog dialog;
	
	RadioClickListener(RadioMenuDialog dialog, final RadioButton button){
		this.dialog = dialog;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		int tmpId=0;
		Iterator<IdNamePair> it = dialog.items.iterator();
		IdNamePair tmpPair;
		while(it.hasNext()){
			tmpPair = it.next();
			tmpId = tmpPair.getId();
			// Matches on the view id, which RadioMenuDialog sets to the item's id; the first match
			// wins, and with no match selectedItem keeps its previous value.
			if(tmpId == button.getId()){
				dialog.selectedItem = tmpPair;
				break;
			}
		}
		dialog.dismiss();
	}

}
