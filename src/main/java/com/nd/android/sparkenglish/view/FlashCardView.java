/*
 * Abstract card that stacks a front and a rear layout in one FrameLayout, with the rear hidden, to
 * show a study word on two faces. Subclasses must call initViews before showWord, because showWord
 * and updateCollectButtons use views found there and the constructor does not call it. showWord
 * fills both faces from one SparkWord, and playSound plays the current word. The collect buttons
 * on both faces share one listener and always get the same icon. The shared touchListener, the
 * gestureDetector, and the protected buttons and masks are there for subclasses to use.
 */
package com.nd.android.sparkenglish.view;

import android.content.Context;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.LocalWord;
import com.nd.android.sparkenglish.entity.SparkWord;
import com.nd.android.sparkenglish.entity.WordInfo;

/**
 * 单词训练的卡片视图基类
 * 通过布局覆盖的方式实现正反面
 *
 */
public abstract class FlashCardView extends FrameLayout {
	/**
	 * Not created here; it is set from outside through setGestureDetector.
	 */
	protected GestureDetector gestureDetector;
	
	/**
	 * Shared by both scroll views and both text views, so touches on either face go to one
	 * FlashCardTouchListener.
	 */
	protected View.OnTouchListener touchListener = new FlashCardTouchListener(this);
	private View.OnClickListener wordsClickListener = new WordsClickListener(this);
	private View.OnClickListener collectClickListener = new CollectClickListener(this);
	/**
	 * Set on the card itself in initViews, which makes the whole card clickable.
	 */
	private View.OnClickListener cardClickListener = new NoOpClickListener(this);
	
	/**
	 * Null until the first showWord; playSound skips a null word, while updateCollectButtons needs
	 * one to be set.
	 */
	protected SparkWord word;
	
	private View frontView;
	private RelativeLayout layoutWordsFront;
	protected View layoutBtnFront;
	protected TextView splitFront;
	private TextView tvWordsFront;
	private ScrollView svExplain;
	private TextView tvExplain;
	private ImageButton btnCollectionFront;
	protected ImageView frontMask; 
    protected FrameLayout rememberFront;
	protected Button fullRememberFront;
	protected Button notRememberFront;
	protected Button rememberBtnFront;

	private View rearView;
	private RelativeLayout layoutWordsRear;
	protected View layoutBtnRear;
	protected TextView splitRear;
	private TextView tvWordsRear;
	private ScrollView svExtend;
	private TextView tvExtend;
	private ImageButton btnCollectionRear;
	protected ImageView rearMask;
    protected FrameLayout rememberRear;
	protected Button fullRememberRear;
	protected Button notRememberRear;
	protected Button rememberBtnRear;

	private Context context;
	protected boolean pressed;
	private boolean flipped;
	
	public FlashCardView(Context context) {
		super(context);
		this.context = context;
		flipped = false;
	}

	protected void initViews() {
		// Keeps the drawing cache built for animations in memory after the animations end.
		setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
		setOnClickListener(cardClickListener);
		
		// Inflated without a parent, so the layout's own root size attributes are dropped and
		// addView gives it FrameLayout's default match-parent params; both faces therefore fill
		// the same area.
		frontView = LayoutInflater.from(context).inflate(R.layout.learn_front, null);
		addView(frontView);
		
		rearView = LayoutInflater.from(context).inflate(R.layout.learn_rear, null);
		// Hidden from the start so that only the front shows before any word is loaded.
		rearView.setVisibility(GONE);
		addView(rearView);
	
		layoutWordsFront = (RelativeLayout) frontView.findViewById(R.id.layoutWordsFront);
		// The word header on each face uses the same wordsClickListener.
		layoutWordsFront.setOnClickListener(wordsClickListener);
		layoutBtnFront = frontView.findViewById(R.id.layoutBtnFront);
		splitFront = (TextView) frontView.findViewById(R.id.splitFront);
		tvWordsFront = (TextView) frontView.findViewById(R.id.tvWordsFront);
		svExplain = (ScrollView) frontView.findViewById(R.id.svExplain);
		svExplain.setOnTouchListener(touchListener);
		tvExplain = (TextView) frontView.findViewById(R.id.tvExplain);
		CommonUtils.applyTypeface(tvExplain);
		// Made clickable so the text view claims the whole touch sequence, and its move and up
		// events still reach touchListener.
		tvExplain.setClickable(true);
		tvExplain.setOnTouchListener(touchListener);
		frontMask = (ImageView) frontView.findViewById(R.id.ivMaskFront);
		rememberFront = (FrameLayout) frontView.findViewById(R.id.ivRememberFront);
		btnCollectionFront = (ImageButton) frontView.findViewById(R.id.btnCollectionFront);
		btnCollectionFront.setOnClickListener(collectClickListener);
		fullRememberFront = (Button) frontView.findViewById(R.id.btnFullRememberFront);
		notRememberFront = (Button) frontView.findViewById(R.id.btnNotrememberFront);
		rememberBtnFront = (Button) frontView.findViewById(R.id.btnRememberFront);

		layoutWordsRear = (RelativeLayout) rearView.findViewById(R.id.layoutWordsRear);
		layoutWordsRear.setOnClickListener(wordsClickListener);
		layoutBtnRear = rearView.findViewById(R.id.layoutBtnRear);
		splitRear = (TextView) rearView.findViewById(R.id.splitRear);
		tvWordsRear = (TextView) rearView.findViewById(R.id.tvWordsRear);
		svExtend = (ScrollView) rearView.findViewById(R.id.svExtend);
		svExtend.setOnTouchListener(touchListener);
		tvExtend = (TextView) rearView.findViewById(R.id.tvExtend);
		CommonUtils.applyTypeface(tvExtend);
		tvExtend.setClickable(true);
		tvExtend.setOnTouchListener(touchListener);
		rearMask = (ImageView) rearView.findViewById(R.id.ivMaskRear);
		rememberRear = (FrameLayout) rearView.findViewById(R.id.ivRememberRear);
		fullRememberRear = (Button) rearView.findViewById(R.id.btnFullRememberRear);
		notRememberRear = (Button) rearView.findViewById(R.id.btnNotrememberRear);
		rememberBtnRear = (Button) rearView.findViewById(R.id.btnRememberRear);
		btnCollectionRear = (ImageButton) rearView.findViewById(R.id.btnCollectionRear);
		btnCollectionRear.setOnClickListener(collectClickListener);
	}
	
	public final void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
	
	/**
	 * word must not be null. Each new word resets the card to unflipped with the front layout shown
	 * and both scroll areas at the top.
	 */
	public final void showWord(SparkWord word) {
		this.word = word;
		
		flipped = false;
		frontView.setVisibility(VISIBLE);
		rearView.setVisibility(GONE);
		
		tvWordsFront.setText(word.sWord);
		// Front text is HTML: the pronunciation, two line breaks, then the explanation, which
		// renders as the pron, a blank line, then the meaning. A word that is neither a LocalWord
		// nor a WordInfo shows only the pronunciation.
		StringBuffer sb = new StringBuffer();
		sb.append(word.sPron).append("<br><br>");
		// LocalWord is checked first, so a word that is both types uses xExplain.
		if (word instanceof LocalWord) {
			sb.append(((LocalWord) word).xExplain);
		} else if (word instanceof WordInfo) {
            sb.append(((WordInfo) word).sExplain);
        }
		tvExplain.setText(Html.fromHtml(sb.toString()));
		svExplain.scrollTo(0, 0);
		
		tvWordsRear.setText(word.sWord);
		// The rear face shows the detail text that StudyManager builds for the same word.
		tvExtend.setText(StudyManager.buildWordDetail(word));
		svExtend.scrollTo(0, 0);
		updateCollectButtons();
	}
	
	protected abstract void onCollect();
	
	public final void playSound() {
		if (word != null)
			word.play(context);
	}
	
	protected final void updateCollectButtons() {
		// Uses btn_del_favourites when bFavorite is true and btn_favourites otherwise, and gives
		// both faces the same image so they never disagree.
		final int redId = (word.bFavorite ? R.drawable.btn_del_favourites : R.drawable.btn_favourites);
		btnCollectionFront.setImageResource(redId);
		btnCollectionRear.setImageResource(redId);
	}
}
