/*
 * Toggles the stored audio quality between 44 and 128, saving it first and repainting SetupMain's
 * buttons only when the save succeeds.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.download.StudyManager;

final class AudioQualityClickListener implements View.OnClickListener {
	private SetupMain setupMain;

	AudioQualityClickListener(SetupMain setupMain) {
		this.setupMain = setupMain;
	}

	@Override	
	public final void onClick(View v) {
		
		com.flurry.android.ah.a("[设置][音频质量]");
		
		// 更改音频质量
		int quality = 44;
		// 44 becomes 128; any other current value, including 128, becomes 44.
		if(setupMain.audioQuality == 44){
			quality = 128;
		}
		int res = StudyManager.saveAudioQuality(quality);
		if(res == 0){
			setupMain.updateAudioQuality(quality);			
		}else {
			// A nonzero save result is used as the string resource id of the toast, and the
			// buttons keep their old state.
			CommonUtil.showToastResource(setupMain.context,
					res);
		}
	}
}
