package com.nd.android.sparkenglish.view.test;

import android.content.Intent;
import android.view.View;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDlgActivity;

/**
 * Chooses the test: words of the current book that were learned, or the final test of its grade.
 */
public class SelectTest extends BaseDlgActivity implements View.OnClickListener {
	@Override
	protected void initContent() {
		setContentView(R.layout.select_test);
		findViewById(R.id.btnWordTest).setOnClickListener(this);
		findViewById(R.id.btnFinalTest).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btnBack) {
			Intent intent = new Intent(this, Test.class);
			intent.putExtra("FINAL_TEST", v.getId() == R.id.btnFinalTest);
			startActivity(intent);
		}
		finish();
	}
}
