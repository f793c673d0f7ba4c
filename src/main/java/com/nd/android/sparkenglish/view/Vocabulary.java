/*
 * Main vocabulary screen with tiles for favourites, course, review, new learning and tests, plus a
 * word book link and a background upgrade check. initContent tags the tiles with the activity
 * classes that the shared listeners read. Favourites and Course open directly, while Review,
 * FirstLearn and the test tile must first pass checkBookSelected. onActivityResult reacts only to
 * request 1003 returning RESULT_OK.
 */
package com.nd.android.sparkenglish.view;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.common.DisposeStudyDataDialog;
import com.nd.android.sparkenglish.entity.NamePair;
import com.nd.android.sparkenglish.view.course.Course;
import com.nd.android.sparkenglish.view.favorites.Favourites;
import com.nd.android.sparkenglish.view.learn.FirstLearn;
import com.nd.android.sparkenglish.view.learn.Review;

/**
 * 词汇主界面
 *
 */
public class Vocabulary extends BaseDlgActivity {
	private View courseView;
	private View favouritesView;
	private View firstLearnView;
	private View reviewView;
	private View testView;
	private TextView infoView;
	
	private View.OnClickListener favouritesCourseListener = new TagOpenClickListener(this);
	private View.OnClickListener reviewFirstLearnListener = new LearnClickListener(this);
	private View.OnClickListener testListener = new TestClickListener(this);
	private View.OnClickListener openUrlListener = new OpenUrlClickListener(this);

	/**
	 * Returns false, shows a toast and sends the user to Course when AppState.serverIndex is 0 or
	 * less; for example, 0 gives false and any positive index gives true.
	 */
	final boolean checkBookSelected() {
	    boolean found = true;
        if (AppState.serverIndex <= 0) {//未选择词库
            CommonUtil.showToastResource(this, R.string.select_book_to_learn_first);
            startActivity(new Intent(context, Course.class));
            found = false;
        }
        return found;
	}
	
	@Override
	protected final void initContent() {
	    super.initContent();
		setContentView(R.layout.vocabulary);
		setQuitEnabled(true);//双击返回键退出
		//收藏
		favouritesView = findViewById(R.id.viewFavourites);
		favouritesView.setTag(Favourites.class);
		favouritesView.setOnClickListener(favouritesCourseListener);
		//测试
		testView = findViewById(R.id.viewTest);
        // No tag is set, because TestClickListener always opens SelectTest.
        testView.setOnClickListener(testListener);
		//复习
		reviewView = findViewById(R.id.viewReview);
		reviewView.setTag(Review.class);
		reviewView.setOnClickListener(reviewFirstLearnListener);
		//课程
		courseView = findViewById(R.id.viewCourse);
		courseView.setTag(Course.class);
		courseView.setOnClickListener(favouritesCourseListener);
		//新学
		firstLearnView = findViewById(R.id.viewFirstLearn);
		firstLearnView.setTag(FirstLearn.class);
		firstLearnView.setOnClickListener(reviewFirstLearnListener);
		//词库信息
		infoView = (TextView) findViewById(R.id.tvInfo);
		// The link is shown only when cachedItems has an entry, which also keeps
		// OpenUrlClickListener from reading an empty list.
		if (AppState.cachedItems != null && AppState.cachedItems.size() > 0) {
			// The first item's name is wrapped in u tags so it renders underlined like a link.
			infoView.setText(Html.fromHtml("<u>" + ((NamePair) AppState.cachedItems.get(0)).name + "</u>"));
			infoView.setOnClickListener(openUrlListener);
		} else {
			infoView.setVisibility(View.GONE);
		}
		//检查新版本并通知
		new UpgradeCheckThread(this).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case 1003:{
			// A DisposeStudyDataDialog starts only for this request code with RESULT_OK; other
			// results do nothing beyond the base class.
			if (resultCode == RESULT_OK) {
				com.flurry.android.ah.a("[词汇][同步]");
				new DisposeStudyDataDialog(Vocabulary.this).start();
			}break;}
		default:break;
		}
	}
}
