/*
 * Sizes the CsvExportDialog scroll area once, after the first global layout pass, from the
 * checkbox container's measured height passed through cappedRowHeight.
 */
package de.ralvetra.dialoge;

import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;

final class ScrollLayoutListener implements OnGlobalLayoutListener {

	private final ScrollView scrollView;
	private final LinearLayout container;
	private CsvExportDialog dialog;
	
	ScrollLayoutListener(CsvExportDialog dialog, final ScrollView scrollView, final LinearLayout container){
		this.dialog = dialog;
		this.scrollView = scrollView;
		this.container = container;
	}
	
	@Override
	public void onGlobalLayout() {
		// The listener stays registered, so layoutDone stops it from resizing again on every later
		// layout pass.
		if(!dialog.layoutDone){
			ViewGroup.LayoutParams scrollParams = dialog.layoutHelper.cappedRowHeight(container.getHeight());
			scrollView.setLayoutParams(scrollParams);
			dialog.layoutDone = true;
		}
	}
}
