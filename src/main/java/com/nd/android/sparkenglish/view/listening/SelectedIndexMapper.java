package com.nd.android.sparkenglish.view.listening;

/**
 * Records the chosen index in the static selectedIndex, redraws the adapter so the highlight
 * moves, opens that paper, and always returns 0.
 */
final class SelectedIndexMapper implements IndexMapper {
	private SelectCollPaper owner;

	SelectedIndexMapper(SelectCollPaper owner) {
		this.owner = owner;
	}

	@Override
	public final int mapIndex(int index) {
		SelectCollPaper.selectedIndex = index;
		owner.adapter.notifyDataSetChanged();
		owner.openPaper(index);
		return 0;
	}
}
