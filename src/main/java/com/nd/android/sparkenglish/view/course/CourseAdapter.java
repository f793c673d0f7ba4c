/*
 * Draws a mixed list of TextHolder headers and DictGroup book rows. Each row's status text and
 * visible buttons come from the book's ownership, presence and download state. Every button on a
 * row carries the row position as its tag and shares this adapter as its click listener. onClick
 * reads that tag back and calls the matching CourseActions method. Items come in through the
 * ArrayAdapter base, and updateItem only asks for a redraw.
 */
package com.nd.android.sparkenglish.view.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.DownloadState;
import com.nd.android.sparkenglish.entity.DictGroup;
import com.nd.android.sparkenglish.entity.TextHolder;

/**
 * The course list: a header (TextHolder) per parent name, then a row (DictGroup) per book. A row's
 * buttons hand their position to CourseActions.
 */
final class CourseAdapter extends ArrayAdapter<Object> implements View.OnClickListener {
	private CourseActions actions;

	CourseAdapter(Course course, CourseActions actions) {
		super(course, 0);
		this.actions = actions;
	}

	/** Redraws the list after the state of one book changed. */
	final void updateItem(DictGroup dict) {
		notifyDataSetChanged();
	}

	/**
	 * Two view types keep a recycled header view from being handed to a book row. That separation
	 * lets the casts and findViewById calls in getView match the inflated layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position) instanceof DictGroup ? 1 : 0;
	}

	/**
	 * Headers cannot be selected; only book rows take list clicks.
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItem(position) instanceof DictGroup;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Object item = getItem(position);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (item instanceof TextHolder) {
			if (view == null) {
				view = inflater.inflate(R.layout.course_header, null);
				// Only header views carry a holder; book rows look their views up again on each
				// call.
				DictViewHolder holder = new DictViewHolder();
				holder.label = (TextView) view.findViewById(R.id.tvLabel);
				view.setTag(holder);
			}
			((DictViewHolder) view.getTag()).label.setText(((TextHolder) item).getText());
			return view;
		}
		DictGroup dict = (DictGroup) item;
		if (view == null) {
			view = inflater.inflate(R.layout.course_item, null);
		}
		((TextView) view.findViewById(R.id.tvName)).setText(dict.sDictName);
		TextView stateText = (TextView) view.findViewById(R.id.tvState);
		Button buyButton = (Button) view.findViewById(R.id.btnBuy);
		Button downloadButton = (Button) view.findViewById(R.id.btnDownload);
		Button studyButton = (Button) view.findViewById(R.id.btnStudy);
		boolean owned = dict.bFree || dict.bBuied;
		// A stopping download still shows its progress.
		if (dict.downState == DownloadState.downing || dict.downState == DownloadState.stoping) {
			// With lDownloadSize 512 and lSize 2048 this gives 25; a size of 0 or less shows 0
			// instead of dividing.
			int percent = dict.lSize > 0 ? (int) (dict.lDownloadSize * 100 / dict.lSize) : 0;
			stateText.setText(getContext().getString(R.string.course_downloading, percent));
		} else if (dict.bExist) {
			stateText.setText(dict.bHasPlan ? R.string.course_in_plan : R.string.course_downloaded);
		} else {
			// A free book shows free_dict, a bought one had_buy, and any other course_not_bought.
			stateText.setText(dict.bFree ? R.string.free_dict : owned ? R.string.had_buy : R.string.course_not_bought);
		}
		buyButton.setVisibility(owned ? View.GONE : View.VISIBLE);
		// Downloading shows Cancel; a book that is owned and missing or outdated shows Download.
		if (dict.downState == DownloadState.downing) {
			downloadButton.setText(R.string.cancel);
		} else {
			downloadButton.setText(dict.bUpdate ? R.string.update : R.string.download);
		}
		// While a download is stopping, the button cannot be pressed.
		downloadButton.setEnabled(dict.downState != DownloadState.stoping);
		downloadButton.setVisibility(dict.downState == DownloadState.downing
				|| owned && (!dict.bExist || dict.bUpdate) ? View.VISIBLE : View.GONE);
		// Study needs the book present and no download running.
		studyButton.setVisibility(dict.bExist && dict.downState != DownloadState.downing ? View.VISIBLE : View.GONE);
		// The position tag tells the shared onClick which row was hit. Making the buttons
		// non-focusable lets the list row itself still take focus.
		for (Button button : new Button[] { buyButton, downloadButton, studyButton }) {
			button.setTag(Integer.valueOf(position));
			button.setOnClickListener(this);
			button.setFocusable(false);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		if (v.getId() == R.id.btnBuy) {
			actions.buyDict(position);
		} else if (v.getId() == R.id.btnStudy) {
			actions.studyDict(position);
		} else if (((DictGroup) getItem(position)).downState == DownloadState.downing) {
			actions.cancelDownload(position);
		} else {
			actions.downloadDict(position);
		}
	}
}
