/*
 * Cancels the paper download held in paperDownloader and disables listenButton. With no downloader
 * assigned, the click has no effect.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class PaperTestStopClickListener implements View.OnClickListener{
	
	private PaperTestCommonView paperTestView;
	
	PaperTestStopClickListener(PaperTestCommonView currentView){
		this.paperTestView = currentView;
	}
	
	@Override
	public final void onClick(View view) {
		if(paperTestView.paperDownloader != null){
        	paperTestView.paperDownloader.cancel();
        	paperTestView.listenButton.setEnabled(false);
        }
	}
}
