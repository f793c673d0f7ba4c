/*
 * Handles taps in the leisure list, which holds either groups or articles. A group tap opens a new
 * list screen when groupId is 0; otherwise it reloads this screen with the group's subgroups or
 * articles. An article tap toggles its check in edit mode. Outside edit mode it saves the scroll
 * position, collapses any expanded row and opens the article.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.sparkenglish.entity.ArtclDetail;
import com.nd.android.sparkenglish.entity.ArtclGroup;

/**
 * 条目点击事件
 *
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

    private LeisureList list;

    /**
     * 构造函数
     *
     * @param list 文章列表
     */
    ItemClickListener(LeisureList list) {
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        final Object item = list.listView.getAdapter().getItem(position);
        if (item instanceof ArtclGroup) {
            final ArtclGroup group = (ArtclGroup) item;
            // A new activity receives the group's ID, name and group flag as extras. Deeper levels
            // instead change groupId and reload in place.
            if (0 == list.groupId) {
                Intent intent = new Intent(list.context, LeisureList.class);
                intent.putExtra("ARTCL_GROUP_ID", group.iGrID);
                intent.putExtra("ARTCL_GROUP_NAME", group.sGrName);
                intent.putExtra("IS_ARTCL_GROUP", group.bGroup);
                list.startActivity(intent);
            } else {
                // bGroup chooses between loading nested groups (without refresh) and loading the
                // group's articles.
                if (group.bGroup) {
                    list.groupId = group.iGrID;
                    list.loadGroups(false);
                } else {
                    list.groupId = group.iGrID;
                    list.loadArticles();
                }
            }

            return;
        }

        if (item instanceof ArtclDetail) {
            if (list.editMode) {
                // The row position indexes both checkedStates and articles, so both lists must
                // line up with the adapter rows.
                boolean checked = list.checkedStates.get(position);
                list.checkedStates.set(position, !checked);
                list.articleAdapter.setArticleChecked(list.articles.get(position).iArID, !checked);
                return;
            }

            list.selectedPosition = position;
            // The first visible row and its top offset are saved so that ScrollHandler can later
            // restore the view with setSelectionFromTop.
            list.firstVisiblePosition = parent.getFirstVisiblePosition();
            list.firstVisibleTop = parent.getChildAt(0).getTop();
            list.currentArticle = (ArtclDetail) item;
            // 隐藏当前展开的条目
            ArtclAdapter adapter = list.articleAdapter;
            if (adapter.activeView != null) {
                adapter.activeView.setVisibility(View.GONE);
                adapter.activePosition = -1;
            }
            adapter.notifyDataSetChanged();
            list.openArticle();
        }
    }
}
