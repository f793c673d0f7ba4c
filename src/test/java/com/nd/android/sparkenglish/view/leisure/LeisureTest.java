/*
 * Exercises the article side of the app: the group and article lists (LeisureList), the reader
 * (Leisure) with its text, audio download and playback, the edit mode that deletes saved audio,
 * and StudyManager's article sync and timed-text parsing. Before each test AppState is cleared,
 * TestHost serves, StudyManager.initApp must return 0, and the listen-audio folder is emptied.
 * Screens open through helpers that build the activity, wait for AppState.inBackground to be
 * false, and populate the list's children so rows can be read by index. Waits poll the main looper
 * in bounded loops, so work posted back from workers runs between checks, and a wait that runs out
 * fails the test.
 */
package com.nd.android.sparkenglish.view.leisure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.TestHost;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.database2.ArticleDetailDao;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.ArtclDetail;
import com.nd.android.sparkenglish.entity.ArtclGroup;
import com.nd.android.sparkenglish.entity.ItemBatch;
import com.nd.android.sparkenglish.entity.TimeRange;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** Tab 2: article groups and lists, the reader, article audio, deleting audio. */
@RunWith(RobolectricTestRunner.class)
public class LeisureTest {
    @Before
    public void started() throws Exception {
        AppState.userInfo = null;
        AppState.secretKey = "";
        AppState.articlesSynced = false;
        TestHost.serve();
        // initApp must return 0 before any screen opens, since every test reads data it sets up.
        assertEquals(0, StudyManager.initApp(RuntimeEnvironment.getApplication(), true)); // as view.Loading
        StringBuffer dir = new StringBuffer(); // the audio folder outlives a test's app
        CommonUtils.getListenAudioDirectory(dir);
        // Every file in the folder is deleted, so an mp3 left by an earlier test cannot make a
        // download look done or change its size. listFiles gives null when the folder does not
        // exist, so this loop needs getListenAudioDirectory to leave one there.
        for (File f : new File(dir.toString()).listFiles()) {
            f.delete();
        }
    }

    static void idle() {
        // idleFor moves the main looper's clock on by one second and runs every message due in
        // that time, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until the condition holds, running the main thread's messages meanwhile. */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of a 25 ms sleep and an idle, about 5 s in all, stop as soon as the
        // condition holds, and the last assert fails the test if it never did. This idle runs only
        // messages already due and does not move the clock.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void settle() throws InterruptedException {
        // If the background work has not yet set inBackground when this starts, settle returns at
        // once. It only waits while the flag is true.
        until(() -> !AppState.inBackground);
    }

    static LeisureList list(Intent intent) throws InterruptedException {
        // The screen is built and allowed to settle before its rows are populated.
        LeisureList list = Robolectric.buildActivity(LeisureList.class, intent).setup().get();
        settle();
        // populateItems lays out the ListView's children, so getChildAt and row work only after
        // it. Each change to the list's data needs another call, as the refreshes below do.
        shadowOf(list.listView).populateItems();
        return list;
    }

    static String row(ListView lv, int i, int id) {
        // The row must already be laid out: getChildAt returns null past the populated children,
        // and the call then throws.
        return ((TextView) lv.getChildAt(i).findViewById(id)).getText().toString();
    }

    /** Opens the row of the Lost Key (id 11); articles of one date come in any order. */
    static Intent lostKey(LeisureList list) {
        // Only position 0 is looked at, so this relies on the list having just the two articles,
        // with id 11 at position 0 or 1.
        return clicked(list, ((ArtclDetail) list.listView.getAdapter().getItem(0)).iArID == 11 ? 0 : 1);
    }

    static Intent clicked(LeisureList list, int position) {
        shadowOf(list.listView).performItemClick(position);
        // getNextStartedActivity takes the intent off the queue and gives null if the click
        // started nothing, so each click's intent can only be read once.
        return shadowOf(list).getNextStartedActivity();
    }

    static Leisure reader(Intent intent) throws InterruptedException {
        // Builds the reader from the intent and lets it settle.
        Leisure leisure = Robolectric.buildActivity(Leisure.class, intent).setup().get();
        settle();
        return leisure;
    }

    static File mp3(int id) {
        // A throwaway ArtclDetail with this id and bAudioFinishDown set is built only to get its
        // getMp3File path, which the tests check for existence and size.
        ArtclDetail a = new ArtclDetail();
        a.iArID = id;
        a.bAudioFinishDown = true;
        return a.getMp3File();
    }

    @Test
    public void groupsSyncOpenNestedGroupsAndArticlesAndRefresh() throws Exception {
        // With the server stopped the first load sets no adapter and shows an alert dialog.
        AppServer.stop();
        LeisureList top = list(new Intent());
        assertNull(top.listView.getAdapter());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog()); // no server: network settings

        TestHost.serve();
        top.findViewById(R.id.btnRefresh).performClick();
        settle();
        shadowOf(top.listView).populateItems();
        // Serving again and refreshing brings in three top-level groups.
        assertEquals(3, top.listView.getAdapter().getCount());
        assertEquals("Short Stories", row(top.listView, 0, R.id.tvName));
        assertEquals("(2)", row(top.listView, 0, R.id.tvCount));
        // Counts are shown in brackets and new articles as +n, so row 0 shows two articles, both
        // new.
        assertEquals("+2", row(top.listView, 0, R.id.tvNew));
        assertEquals("(1)", row(top.listView, 2, R.id.tvCount));
        // Row 2 shows a count of one with its new marker hidden.
        assertEquals(View.GONE, top.listView.getChildAt(2).findViewById(R.id.tvNew).getVisibility());

        // Row 2 holds groups rather than articles, and its intent carries the group's name to the
        // nested list.
        Intent readers = clicked(top, 2);
        assertEquals("Graded Readers", readers.getStringExtra("ARTCL_GROUP_NAME"));
        LeisureList nested = list(readers);
        assertEquals("Level 1", row(nested.listView, 0, R.id.tvName));
        // The tap on the nested group is followed by settle and populateItems on the same screen,
        // which then shows the article My Cat.
        shadowOf(nested.listView).performItemClick(0);
        settle();
        shadowOf(nested.listView).populateItems();
        assertEquals("My Cat", row(nested.listView, 0, R.id.tvTitle));
        nested.findViewById(R.id.btnRefresh).performClick();
        settle();
        // Refreshing the nested list leaves its one article.
        assertEquals(1, nested.listView.getAdapter().getCount());
        nested.findViewById(R.id.btnBack).performClick();
        assertTrue(nested.isFinishing());
    }

    @Test
    public void readerLoadsTextFromTheServerOnceThenFromTheDatabase() throws Exception {
        LeisureList top = list(new Intent());
        LeisureList stories = list(clicked(top, 0));
        Intent read = lostKey(stories);
        assertEquals("The Lost Key", ((ArtclDetail) read.getSerializableExtra(Leisure.ARTICLE)).sArName);

        Leisure leisure = reader(read);
        ListView text = leisure.listView;
        shadowOf(text).populateItems();
        assertEquals("Tom could not find his key. He looked under the bed. It was in his pocket.",
                ((TextView) text.getChildAt(0)).getText().toString());
        StringBuffer stored = new StringBuffer();
        ArticleDetailDao.loadArticleText(11, stored);
        // The text is stored in its raw form, which still holds the PLAY_TIME fields.
        assertTrue(stored.toString().contains("PLAY_TIME"));

        // The toggle limits each paragraph to two lines and relabels its button Show all.
        leisure.findViewById(R.id.btnToggle).performClick();
        shadowOf(text).populateItems();
        assertEquals(2, ((TextView) text.getChildAt(0)).getMaxLines());
        assertEquals("Show all", ((TextView) leisure.findViewById(R.id.btnToggle)).getText().toString());

        AppServer.stop();
        assertEquals(1, reader(read).items.size()); // from the database
        leisure.findViewById(R.id.btnReload).performClick(); // drops the text, the server is down
        settle();
        // A reload with the server down shows an alert and leaves the stored text empty.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        stored.setLength(0);
        ArticleDetailDao.loadArticleText(11, stored);
        assertEquals(0, stored.length());
    }

    @Test
    public void audioDownloadsWithCancelAndResumeThenPlaysWithTheTextUntilACall() throws Exception {
        LeisureList stories = list(clicked(list(new Intent()), 0));
        Leisure leisure = reader(lostKey(stories));
        assertEquals(View.VISIBLE, leisure.findViewById(R.id.btnDownload).getVisibility());

        // Starting the download shows the progress bar, and the cancel press that follows stops it
        // before it ends.
        leisure.findViewById(R.id.btnDownload).performClick();
        assertEquals(View.VISIBLE, leisure.findViewById(R.id.llProgress).getVisibility());
        leisure.findViewById(R.id.btnCancel).performClick();
        until(() -> leisure.buttonStatus == 0);
        // A cancelled download toasts cancel_download and leaves no mp3 file.
        assertEquals(leisure.getString(R.string.cancel_download), ShadowToast.getTextOfLatestToast());
        assertFalse(mp3(11).exists());

        leisure.findViewById(R.id.btnDownload).performClick();
        until(() -> leisure.buttonStatus == 0);
        // 44 + 8 * 8000 is 64044 bytes, and the file must be exactly that after the second
        // download.
        assertEquals(44 + 8 * 8000, mp3(11).length()); // resumed into one whole file
        assertEquals(View.VISIBLE, leisure.findViewById(R.id.btnPlay).getVisibility());

        // Every source the player opens reports an 8000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        leisure.findViewById(R.id.btnPlay).performClick();
        assertEquals(1, leisure.buttonStatus);
        // 2.6 s of looper time pass, and the wait then holds until the reader's playTime reaches
        // the start of the second timed item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        until(() -> ((TimeRange) leisure.items.get(0).items.get(1)).startTime <= leisure.contentAdapter.playTime);
        shadowOf(leisure.listView).populateItems();
        Spanned text = (Spanned) ((TextView) leisure.listView.getChildAt(0)).getText();
        // The coloured span marks the sentence now playing, which is the second one.
        ForegroundColorSpan[] now = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals("He looked under the bed.", text.subSequence(text.getSpanStart(now[0]), text.getSpanEnd(now[0])).toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // to the end
        // Once the 8000 ms clip has played through, buttonStatus is 0 again.
        assertEquals(0, leisure.buttonStatus);

        // READ_PHONE_STATE is granted before the reader opens, so the call below can reach it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Leisure again = reader(lostKey(stories));
        again.findViewById(R.id.btnPlay).performClick();
        assertTrue(AppState.playing);
        TelephonyManager phone = (TelephonyManager) again.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call stops playback: buttonStatus goes back to 0 and AppState.playing to
        // false.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertEquals(0, again.buttonStatus);
        assertFalse(AppState.playing);
    }

    @Test
    public void editModeSelectsAndDeletesTheChosenArticlesAudio() throws Exception {
        LeisureList stories = list(clicked(list(new Intent()), 0));
        Leisure leisure = reader(lostKey(stories));
        leisure.findViewById(R.id.btnDownload).performClick();
        // The Lost Key's audio is downloaded first, so its row has audio to delete.
        until(() -> leisure.buttonStatus == 0 && mp3(11).exists());

        // The lists are opened again so the rows show the new file's audio icon.
        stories = list(clicked(list(new Intent()), 0));
        ListView lv = stories.listView;
        // k is the Lost Key's row and 1 - k is the other one, since the two may come in either
        // order.
        int k = stories.articles.get(0).iArID == 11 ? 0 : 1;
        assertEquals(View.VISIBLE, lv.getChildAt(k).findViewById(R.id.ivAudio).getVisibility());
        // A long press on the other row enters edit mode and shows the popup.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1 - k), 1 - k, 0);
        assertTrue(stories.editPopup.isShowing());
        View popup = stories.editPopup.getContentView();
        popup.findViewById(R.id.flNotSelectAll).performClick();
        popup.findViewById(R.id.flDelete).performClick();
        // Pressing delete after flNotSelectAll, with nothing checked, is refused with a toast.
        assertEquals(stories.getString(R.string.please_select_need_delete_article), ShadowToast.getTextOfLatestToast());

        shadowOf(lv).performItemClick(k); // in edit mode a tap checks the row
        // Only row k is checked, so the long-pressed row is not left checked.
        assertEquals(k == 0 ? "[true, false]" : "[false, true]", stories.checkedStates.toString());
        popup.findViewById(R.id.flDelete).performClick();
        settle();
        settle();
        // The delete ends in a toast, closes edit mode and removes the Lost Key's mp3.
        assertEquals(stories.getString(R.string.article_deleted_success), ShadowToast.getTextOfLatestToast());
        assertFalse(stories.editMode);
        assertFalse(mp3(11).exists());
        shadowOf(lv).populateItems();
        // Once the file is gone the row hides its audio icon.
        assertEquals(View.GONE, lv.getChildAt(k).findViewById(R.id.ivAudio).getVisibility());
    }

    @Test
    public void syncUpsertsGroupsCountsArticlesAndMarksOnlyTheLatestAsNew() {
        ArrayList<ArtclGroup> groups = new ArrayList<ArtclGroup>();
        // The first load marks both articles of group 1 as new.
        assertEquals(0, StudyManager.loadArticleGroups(groups, 0, true));
        assertEquals(2, groups.get(1).iCount);
        assertEquals(2, groups.get(1).iNew);
        // The second load finds nothing newer: there are still 3 groups and a count of 2, but iNew
        // drops back to 0, so the new mark lasts only until the next sync.
        assertEquals(0, StudyManager.loadArticleGroups(groups, 0, true)); // nothing newer
        assertEquals(3, groups.size());
        assertEquals(2, groups.get(1).iCount);
        assertEquals(0, groups.get(1).iNew);
    }

    @Test
    public void timedTextGivesStartsAndLengthsAndABadTimeIsAParseError() {
        StudyManager.loadArticleGroups(new ArrayList<ArtclGroup>(), 0, true);
        // PLAY_TIME values in [mm:ss.cc form become milliseconds: [00:01.50 is 1500, [01:02.25 is
        // 62250 and [01:05.00 is 65000.
        ArticleDetailDao.updateArticleText(11, "[{\"TEXT\":\"a<br>\",\"ITEMS\":[{\"LABEL\":\"One.<br>\",\"PLAY_TIME\":\"[00:01.50\"},"
                + "{\"LABEL\":\"Two.<br>\",\"PLAY_TIME\":\"[01:02.25\"}]},{\"TEXT\":\"b\",\"ITEMS\":[{\"LABEL\":\"Three.\",\"PLAY_TIME\":\"[01:05.00\"}]}]");
        ArrayList<ItemBatch> batches = new ArrayList<ItemBatch>();
        // A batch's timestamp is its first item's start, and its TEXT loses the trailing <br>, so
        // "a<br>" becomes "a".
        assertEquals(0, StudyManager.loadArticleText(11, batches));
        TimeRange one = (TimeRange) batches.get(0).items.get(0), two = (TimeRange) batches.get(0).items.get(1);
        assertEquals("a", batches.get(0).text);
        assertEquals(1500, batches.get(0).timestamp);
        // endTime holds the gap to the next start rather than an end time: 62250 - 1500 = 60750
        // for One, and 65000 - 62250 = 2750 for Two, whose next start is in the following batch.
        assertEquals(62250 - 1500, one.endTime);
        assertEquals("One.<br>", one.label);
        assertEquals("Two.", two.label); // the last of its batch loses its <br>
        assertEquals(65000 - 62250, two.endTime);
        assertEquals(65000, batches.get(1).timestamp);

        // A minute part of "0a" is not a number, so loading returns parse_article_error.
        ArticleDetailDao.updateArticleText(11, "[{\"TEXT\":\"a\",\"ITEMS\":[{\"LABEL\":\"x\",\"PLAY_TIME\":\"[0a:01\"}]}]");
        assertEquals(R.string.parse_article_error, StudyManager.loadArticleText(11, batches));
    }
}
