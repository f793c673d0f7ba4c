/*
 * Keeps the locally stored favourite words and shows them either as a list or as one word card at
 * a time. initContent wires the buttons and a fling detector, then starts LoadWordsTask;
 * getFavouriteCount fills words newest first. updateEmptyView and switchLearnMode decide which of
 * the list, the card frame and the empty text are visible. The card is built on the first switch
 * into browse mode and shares the activity's gesture detector, so swipes on the card and on the
 * screen both end in showWord, which keeps position inside words.
 */
package com.nd.android.sparkenglish.view.favorites;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.common.LearnMode;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.LocalWord;
import com.nd.android.sparkenglish.view.QuestionFragment;
import com.nd.android.sparkenglish.view.learn.LearnTypeSelector;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The favourite words: a list (star to remove or restore) or one card at a time (swipe to move).
 */
public class Favourites extends BaseDlgActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	FavouritesAdapter adapter;
	/**
	 * Raw list of LocalWord items; getFavouriteCount replaces the whole list rather than filling
	 * it, and showWord casts each element back to LocalWord.
	 */
	ArrayList words = new ArrayList();
	ListView listView;
	View contentLayout;
	AdapterView.OnItemClickListener itemClickListener = this;
	Button learnButton;
	Button modeButton;
	private TextView emptyText;
	private FrameLayout cardFrame;
	private QuestionFragment card;
	/**
	 * Starts as ByList and is handed to the type selector as the current choice. It keeps the
	 * requested mode even when an empty list forces list view.
	 */
	private LearnMode learnMode = LearnMode.ByList;
	/**
	 * Index into words of the word on the card. The learn button resets it to 0, a row tap sets it
	 * to that row, and showWord changes it only for a valid index.
	 */
	private int position;
	private GestureDetector gestureDetector;

	@Override
	protected void initContent() {
		setContentView(R.layout.favourites);
		contentLayout = findViewById(R.id.content);
		listView = (ListView) findViewById(R.id.lvWord);
		emptyText = (TextView) findViewById(R.id.tvEmpty);
		cardFrame = (FrameLayout) findViewById(R.id.flCard);
		learnButton = (Button) findViewById(R.id.btnLearn);
		learnButton.setOnClickListener(this);
		modeButton = (Button) findViewById(R.id.btnLearnchange);
		modeButton.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// a swipe of 120 px or more moves to the next (left) or previous (right) word
				if (e1 == null || Math.abs(e1.getX() - e2.getX()) < 120)
					return false;
				// A leftward swipe from x=400 to x=200 gives +1, the next word; a rightward one
				// gives -1. At either end showWord ignores the index, so the card stays put.
				showWord(position + (e1.getX() > e2.getX() ? 1 : -1));
				return true;
			}
		});
		adapter = new FavouritesAdapter(this);
		new LoadWordsTask(this, this).start();
	}

	// worker thread of LoadWordsTask
	static int getFavouriteCount(Favourites favourites) {
		// The words are ordered by sAddWordDate descending, so index 0 is the newest. The result
		// is always 0.
		favourites.words = StudyManager.loadLocalWords("sAddWordDate desc");
		return 0;
	}

	static void updateEmptyView(Favourites favourites) {
		favourites.emptyText.setVisibility(favourites.words.isEmpty() ? View.VISIBLE : View.GONE);
	}

	static void switchLearnMode(Favourites favourites, LearnMode mode) {
		favourites.learnMode = mode;
		// Browse mode needs at least one word; with an empty list the list view stays visible even
		// if ByBrowse was asked for.
		boolean browse = mode == LearnMode.ByBrowse && !favourites.words.isEmpty();
		favourites.listView.setVisibility(browse ? View.GONE : View.VISIBLE);
		favourites.cardFrame.setVisibility(browse ? View.VISIBLE : View.GONE);
		if (browse) {
			// The card is built once and reused on later switches.
			if (favourites.card == null) {
				favourites.card = new QuestionFragment(favourites, new FavouriteResultHandler(favourites));
				favourites.card.setGestureDetector(favourites.gestureDetector);
				favourites.cardFrame.addView(favourites.card);
			}
			// Shows the current word, e.g. the fourth row after a tap on position 3.
			favourites.showWord(favourites.position);
		} else {
			// Redraws the rows from the current words when returning to list view.
			favourites.adapter.notifyDataSetChanged();
		}
	}

	private void showWord(int index) {
		// Without a card, or with an index outside 0..size-1, nothing changes.
		if (card != null && index >= 0 && index < words.size()) {
			position = index;
			card.showWord((LocalWord) words.get(index));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view takes reach the same detector as the card.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (v.getId() == R.id.btnLearn) {
			// The learn button always starts browsing at the newest word.
			position = 0;
			switchLearnMode(this, LearnMode.ByBrowse);
		} else {
			// origin 11 offers browse and list only
			HashMap map = new HashMap();
			map.put("OPERATOR_FROM", Integer.valueOf(11));
			map.put("LEARN_TYPE", learnMode);
			// The selector gets the map and this activity; its choice comes back through
			// onDialogResult.
			showDialog(new LearnTypeSelector(this, map, this));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		position = index;
		switchLearnMode(this, LearnMode.ByBrowse);
	}

	@Override
	protected void onDialogResult() {
		super.onDialogResult();
		// Only a result whose operator origin is 9 changes the mode, to the LEARN_TYPE held in
		// params.
		if (getOperatorFrom() == 9) {
			switchLearnMode(this, (LearnMode) params.get("LEARN_TYPE"));
		}
	}
}
