/*
 * Lists either the article groups under groupId or the articles of one group, as the intent extras
 * say, on one ListView with GroupAdapter or ArtclAdapter. queryLeisureArticles and queryGroupCount
 * do the loading for the tasks started by loadGroups and loadArticles. queryGroupCount also
 * rebuilds checkedStates with one false per article, which the article adapter reads by position.
 * openArticle starts Leisure with currentArticle, and onResume uses that field to reload and
 * restore the scroll. Edit mode swaps the title for a selected count, shows only back in the bar
 * and opens editPopup at the bottom.
 */
package com.nd.android.sparkenglish.view.leisure;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.BaseDlgActivity;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.ArtclDetail;
import com.nd.android.sparkenglish.entity.ArtclGroup;
import com.nd.android.sparkenglish.view.listening.TabSwitchCallback;

import java.util.ArrayList;

/**
 * 休闲文章列表: the article groups of one level (groupId 0 is the top, Main's tab 2) or one group's
 * articles. A long press on an article enters edit mode with the select/delete popup.
 */
public final class LeisureList extends BaseDlgActivity {

    ListView listView;
    GroupAdapter groupAdapter;
    final ArrayList<ArtclGroup> groups = new ArrayList<ArtclGroup>();
    ArtclAdapter articleAdapter;
    /** articleData and articles are one list: positions index it and checkedStates alike. */
    final ArrayList<ArtclDetail> articleData = new ArrayList<ArtclDetail>();
    /**
     * The same list object as articleData, not a copy.
     */
    final ArrayList<ArtclDetail> articles = articleData;
    final ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();
    boolean editMode;
    TabSwitchCallback editPopup;
    int groupId;
    boolean isGroupList;
    int selectedPosition = -1;
    int firstVisiblePosition;
    int firstVisibleTop;
    ArtclDetail currentArticle;
    private ScrollHandler scrollHandler;
    private TextView titleView;
    private Button backButton;
    private Button refreshButton;
    private String title;

    @Override
    protected void initContent() {
        setContentView(R.layout.leisure_list);
        // Defaults to the top level, groupId 0, showing groups unless IS_ARTCL_GROUP is false.
        groupId = getIntent().getIntExtra("ARTCL_GROUP_ID", 0);
        isGroupList = getIntent().getBooleanExtra("IS_ARTCL_GROUP", true);
        title = getIntent().getStringExtra("ARTCL_GROUP_NAME");
        if (title == null) {
            title = getString(R.string.leisure_title);
        }
        // The tab root quits on a double Back, like the other tabs.
        setQuitEnabled(groupId == 0);
        titleView = (TextView) findViewById(R.id.tvTitle);
        backButton = (Button) findViewById(R.id.btnBack);
        refreshButton = (Button) findViewById(R.id.btnRefresh);
        listView = (ListView) findViewById(R.id.lvArticle);
        backButton.setOnClickListener(new BackButtonClickListener(this));
        refreshButton.setOnClickListener(new QueryClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        groupAdapter = new GroupAdapter(this);
        articleAdapter = new ArtclAdapter(this, checkedStates, new SelectionAdapterListener(this));
        // The popup is inflated once and dismissed in onDestroy.
        editPopup = new TabSwitchCallback(getLayoutInflater().inflate(R.layout.leisure_popup, null));
        editPopup.playbackControl = new BatchActionListenerImpl(this);
        scrollHandler = new ScrollHandler(this);
        // A count of 0 shows the title instead.
        updateSelectedCount(0);
        showNormalBar(true);
        if (isGroupList) {
            // A server sync is requested only while AppState.articlesSynced is false.
            loadGroups(!AppState.articlesSynced);
        } else {
            loadArticles();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the reader: reread the group's articles (text and audio flags) and restore the
        // scroll position.
        if (currentArticle != null) {
            // The field is cleared first, so later resumes reload only after another article was
            // opened.
            currentArticle = null;
            // Runs synchronously here and resets every check flag along with the list.
            queryGroupCount();
            articleAdapter.setArticles(articleData);
            scrollHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        editPopup.dismiss();
        super.onDestroy();
    }

    void loadGroups(boolean sync) {
        isGroupList = true;
        // isGroupList is set before the task starts, so refresh and long presses see the new mode.
        new LoadArticlesTask(this, this, sync).start();
    }

    void loadArticles() {
        isGroupList = false;
        new LoadGroupsTask(this, this).start();
    }

    int queryLeisureArticles(boolean sync) {
        return StudyManager.loadArticleGroups(groups, groupId, sync);
    }

    int queryGroupCount() {
        final int rc = StudyManager.loadArticleDetails(groupId, articleData);
        // Rebuilt after every load so the sizes match: four articles give [false, false, false,
        // false].
        checkedStates.clear();
        for (int i = 0; i < articleData.size(); i++) {
            checkedStates.add(false);
        }
        return rc;
    }

    void refresh() {
        if (isGroupList) {
            loadGroups(false);
        } else {
            loadArticles();
        }
    }

    void openArticle() {
        final Intent intent = new Intent(this, Leisure.class);
        intent.putExtra(Leisure.ARTICLE, currentArticle);
        startActivity(intent);
    }

    /** A long press on an article enters edit mode with that article checked. */
    void onItemLongPressed(int position) {
        // Ignored while already editing, while showing groups, or for a position beyond the flags.
        if (editMode || isGroupList || position >= checkedStates.size()) {
            return;
        }
        editMode = true;
        articleAdapter.articleMode = false;
        checkedStates.set(position, true);
        // Also checks by iArID, so rows sharing that id are checked too, and redraws with check
        // boxes.
        articleAdapter.setArticleChecked(articles.get(position).iArID, true);
        showNormalBar(false);
        editPopup.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
    }

    /** The row's action button shows or hides that row's details. */
    void onArticleAction(int position) {
        // Tapping the open row again closes it: with active 2, a tap on 2 gives -1 and a tap on 5
        // gives 5.
        articleAdapter.activePosition = articleAdapter.activePosition == position ? -1 : position;
        articleAdapter.notifyDataSetChanged();
    }

    void exitEditMode() {
        editPopup.dismiss();
        updateSelectedCount(0);
        showNormalBar(true);
        editMode = false;
        articleAdapter.articleMode = true;
        // Clears every flag and redraws with action buttons.
        articleAdapter.setAllChecked(false);
    }

    void updateSelectedCount(int count) {
        titleView.setText(count > 0 ? getString(R.string.selected_count, count) : title);
    }

    /** The normal bar has refresh, and back below the tab root; edit mode shows back only. */
    void showNormalBar(boolean show) {
        refreshButton.setVisibility(show ? View.VISIBLE : View.GONE);
        // In the normal bar back hides when the activity sits inside a parent such as a tab host;
        // otherwise, and in edit mode, back shows.
        backButton.setVisibility(show && getParent() != null ? View.GONE : View.VISIBLE);
    }
}
