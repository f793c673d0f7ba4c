/*
 * Offers a batch-download screen for one paper's audio. initContent reads the PaperId extra, which
 * is -1 when absent, and wires up the download button. openPaperTest then opens
 * PaperTestCommonView for the same paper with OPERATOR_FROM set to 111, finishing this screen
 * first.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseActivity;

public class PaperTestBatchDownloadMp3 extends BaseActivity{
	private static Context appContext;
	private Button downloadButton;
	private View.OnClickListener downloadClickListener = new DownloadButtonListener(this);
	private int paperId;
	
	@Override
	protected final void initContent() {
		appContext = this;
		setContentView(R.layout.listening_paper_batch_downloadmp3);
		downloadButton = (Button)findViewById(R.id.btnBatchDownLoadMp3);
		downloadButton.setOnClickListener(downloadClickListener);
		paperId = getIntent().getIntExtra("PaperId", -1);
	}
	
	public final void openPaperTest() {
		Intent intent = new Intent(appContext, PaperTestCommonView.class);
		intent.putExtra("OPERATOR_FROM", 111);
		intent.putExtra("PaperId", paperId);
		finish();
		startActivity(intent);
	}
}
