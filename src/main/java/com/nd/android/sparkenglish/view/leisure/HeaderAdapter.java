package com.nd.android.sparkenglish.view.leisure;

/**
 * 标题适配器. Only HeaderViewHolder names it; no list shows a header, so it has no members.
 */
final class HeaderAdapter {
}
