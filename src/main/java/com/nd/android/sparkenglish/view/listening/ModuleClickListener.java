/*
 * Opens the activity class stored as the clicked view's plain tag, passing a title and the module
 * type taken from the view's keyed tag, whose key is the view's own id. Types 0 to 5 each pick a
 * title string resource and call ah.a with a matching tag string.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Intent;
import android.view.View;

import com.flurry.android.ah;
import com.nd.android.sparkenglish.R;

/**
 * 点击进入对应内容列表
 */
final class ModuleClickListener implements View.OnClickListener {

	private Listening listening;
	
	ModuleClickListener(Listening listening) {
		this.listening = listening;
	}
	
	@Override
	public void onClick(View v) {
		Class<?> goClass = (Class<?>) v.getTag();

		Intent intent = new Intent(listening.context, goClass);
		
		// The keyed tag must be an Integer: a null is unboxed by the switch and throws
		// NullPointerException, and a value outside 0 to 5 sends an empty title.
		Integer type = (Integer) v.getTag(v.getId());
		String activityTitle = "";
		
		switch (type) {
		case 0:               //听力讲堂
			ah.a("[听力][听力讲堂]");
			activityTitle = listening.getString(R.string.classroom);
			break;
			
		case 1:               //听力词汇
			ah.a("[听力][听力词汇]");
			activityTitle = listening.getString(R.string.listen_vocabulary);
			break;
			
		case 2:         //专项练习
			ah.a("[听力][专项练习]");
			activityTitle = listening.getString(R.string.special_practice);
			break;
			
		case 3:           //套题练习
			ah.a("[听力][套题练习]");
			activityTitle = listening.getString(R.string.paper_practice);
			break;
			
		case 4:               //套题测试
			ah.a("[听力][套题测试]");
			activityTitle = listening.getString(R.string.paper_test);
			break;
			
		case 5:                  //收藏夹
			ah.a("[听力][收藏夹]");
			activityTitle = listening.getString(R.string.favorites);
			break;
		}

		intent.putExtra("title", activityTitle);
		
		intent.putExtra("choosetype", type);
		
		listening.startActivity(intent);
	}

}
