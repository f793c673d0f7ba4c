/*
 * Opens SoftDetailView for the tapped entry of the other-software list backed by soft91Adapter,
 * passing the item as the serializable "data" extra and its type name as the "title" extra, which
 * SoftDetailView reads back in onCreate.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.sparkenglish.entity.SoftwareInfo;

final class Soft91ItemClickListener implements AdapterView.OnItemClickListener {
	private SetupMain setupMain;

	Soft91ItemClickListener(SetupMain setupMain) {
		this.setupMain = setupMain;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			SoftwareInfo softInfo = (SoftwareInfo) setupMain.soft91Adapter
					.getItem(position);
			// Entries with an empty name open nothing; any exception here is printed and
			// swallowed.
			if (softInfo.getSoftName().length() > 0) {
				Intent intent = new Intent(setupMain, SoftDetailView.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", softInfo);
				bundle.putString("title", softInfo.getTypeName());
				intent.putExtras(bundle);
				setupMain.startActivity(intent);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
