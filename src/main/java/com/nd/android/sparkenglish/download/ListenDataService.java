package com.nd.android.sparkenglish.download;

import android.content.Context;
import android.database.Cursor;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.DateUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.api.ListenApi;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.database.CppSqliteHelper;
import com.nd.android.sparkenglish.database.DatabaseManager;
import com.nd.android.sparkenglish.database2.ListenDao;
import com.nd.android.sparkenglish.database2.ListenPaperDao;
import com.nd.android.sparkenglish.database2.ListenSubjectDao;
import com.nd.android.sparkenglish.database2.PlayerListenBuyInfoDao;
import com.nd.android.sparkenglish.database2.PlayerListenCollectionDao;
import com.nd.android.sparkenglish.database2.PlayerListenRecordDao;
import com.nd.android.sparkenglish.database2.PlayerListenSpecialSubjectDao;
import com.nd.android.sparkenglish.entity.ListenAvaiBuyServer;
import com.nd.android.sparkenglish.entity.ListenClassroom;
import com.nd.android.sparkenglish.entity.ListenCollectPaper;
import com.nd.android.sparkenglish.entity.ListenPaper;
import com.nd.android.sparkenglish.entity.ListenQuestion;
import com.nd.android.sparkenglish.entity.ListenSubject;
import com.nd.android.sparkenglish.entity.ListenTheaterSubject;
import com.nd.android.sparkenglish.entity.ListenVocabularyDict;
import com.nd.android.sparkenglish.entity.NDBaseClass;
import com.nd.android.sparkenglish.entity.NumberedLabel;
import com.nd.android.sparkenglish.entity.NumberedLabelEntry;
import com.nd.android.sparkenglish.entity.PlayerListenBuyInfo;
import com.nd.android.sparkenglish.entity.PlayerListenCollection;
import com.nd.android.sparkenglish.entity.PlayerListenSpecialSubject;
import com.nd.android.sparkenglish.entity.WordInfo;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The listening data behind the Listening screens: the user's listening database (foolish_<user>.db)
 * and its exchange with the app server through ListenApi. Results are 0 or a string resource id.
 * Special practice takes its subjects from the papers of the level; foolish 1 marks a free paper.
 */
public final class ListenDataService {
	private static final int DEFAULT_LEVEL = 5001;
	/** Subjects handed to a practice pager at a time, and papers to a list page. */
	private static final int BATCH = 10;
	private static final String SUBJECT_SQL = "select iSubjectID as iOrderID, * from listen_subject where ";

	/** Day (yyyy-MM-dd) of the shown level's last paper-type update from the server; a level change clears it. */
	public static String lastPaperUpdateDate = "";
	/** Membership as last computed for the favourites' availability. */
	private static Boolean vipCache = null;
	private static Context appContext;

	public static void init(Context context) {
		appContext = context;
		DatabaseManager.setContext(context);
	}

	public static int checkUser(String userName) {
		return DatabaseManager.openBusinessDb(userName);
	}

	/** A signed-in session: the membership records are taken from the server. */
	public static void start(StringBuffer errMsg) {
		vipCache = null;
		StringBuffer json = new StringBuffer();
		if (ListenApi.getListenBuyInfo(json) == 0)
			saveBuyInfo(json.toString());
		else
			errMsg.append(json);
	}

	public static void stop() {
		vipCache = null;
	}

	public static void release() {
		DatabaseManager.closeDb();
	}

	/** The listening level saved last, or the first level. */
	public static int getDefaultPort() {
		Cursor cursor = DatabaseManager.rawQuery("select iGrade from player_listen_record order by dDate desc");
		try {
			return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : DEFAULT_LEVEL;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public static void saveLevel(int grade) {
		lastPaperUpdateDate = "";
		PlayerListenRecordDao.saveListenRecord(grade);
	}

	// ---- local reads

	private static String[] params(Object... args) {
		String[] params = new String[args.length];
		for (int i = 0; i < args.length; i++)
			params[i] = String.valueOf(args[i]);
		return params;
	}

	private static <T extends NDBaseClass> ArrayList<T> load(Class<T> type, String sql, Object... args) {
		ArrayList<T> list = new ArrayList<T>();
		Cursor cursor = DatabaseManager.rawQuery(sql, params(args));
		try {
			while (cursor != null && cursor.moveToNext()) {
				T item = type.newInstance();
				item.LoadFormCursor(cursor);
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return list;
	}

	private static int count(String sql, Object... args) {
		Cursor cursor = DatabaseManager.rawQuery(sql, params(args));
		try {
			return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			CommonUtil.closeCursor(cursor);
		}
	}

	/** The rows of a server array (null gives none) as entities. */
	private static <T extends NDBaseClass> ArrayList<T> fromJson(Class<T> type, JSONArray array) throws Exception {
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; array != null && i < array.length(); i++) {
			T item = type.newInstance();
			item.LoadFormJson(array.getJSONObject(i));
			list.add(item);
		}
		return list;
	}

	private static ArrayList<ListenSubject> loadSubjectRows(String where, Object... args) {
		ArrayList<ListenSubject> subjects = load(ListenSubject.class, SUBJECT_SQL + where, args);
		for (ListenSubject s : subjects)
			s.m_listQuestion.addAll(load(ListenQuestion.class, "select * from listen_question where iSubjectID=? order by iQuestionID", s.iSubjectID));
		return subjects;
	}

	private static <T> ArrayList<T> nullIfEmpty(ArrayList<T> list) {
		return list.isEmpty() ? null : list;
	}

	// ---- collections and answers

	public static boolean isCollected(int subjectId) {
		PlayerListenCollection c = PlayerListenCollectionDao.loadCollection(subjectId);
		return c != null && !c.bDel;
	}

	/** Writes the row as given (bDel set by the caller toggles it), to be uploaded by the next sync. */
	public static int saveCollection(PlayerListenCollection collection) {
		collection.dModDate = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
		collection.bSyn = false;
		return PlayerListenCollectionDao.insert(collection);
	}

	public static int saveSubject(PlayerListenSpecialSubject subject) {
		subject.bSyn = false;
		return PlayerListenSpecialSubjectDao.insert(subject);
	}

	/** Collected subjects of one type (the first entry), or of each type 0-3 when type is -1. */
	public static ArrayList<NumberedLabel> loadPaperCounts(int grade, int type, StringBuffer err) {
		ArrayList<NumberedLabel> list = new ArrayList<NumberedLabel>();
		for (int t = type < 0 ? 0 : type; t <= (type < 0 ? 3 : type); t++) {
			NumberedLabel label = new NumberedLabel();
			label.id = t;
			label.label = CommonUtils.getConversationTitle(appContext, t);
			label.count = count("select count(*) from player_listen_collection where bDel=0 and iGrade=? and iType=?", grade, t);
			list.add(label);
		}
		return list;
	}

	/** Collected subjects of a type, newest first; limit -1 gives all. The flag is not used. */
	public static ArrayList<ListenCollectPaper> loadPapers(int grade, int type, int offset, int limit, int flag, StringBuffer err) {
		ArrayList<ListenCollectPaper> list = load(ListenCollectPaper.class,
				"select c.*, p.sName from player_listen_collection c left join listen_paper p on p.iPaperID=c.iPaperID"
						+ " where c.bDel=0 and c.iGrade=? and c.iType=? order by c.dModDate desc limit ? offset ?",
				grade, type, limit, offset);
		if (vipCache == null)
			vipCache = isVipValid();
		String today = DateUtil.formatNow("yyyy-MM-dd");
		for (ListenCollectPaper p : list) {
			p.iDistance = DateUtil.daysBetween(today, p.dModDate.length() < 10 ? "" : p.dModDate.substring(0, 10));
			p.bIsAvailable = vipCache || count("select count(*) from listen_subject where iSubjectID=?", p.iSubjectID) > 0;
		}
		return list;
	}

	public static void clearCollectCache() {
		vipCache = null;
	}

	// ---- papers

	public static String getPaperTitle(int paperId) {
		ArrayList<ListenPaper> papers = load(ListenPaper.class, "select * from listen_paper where iPaperID=?", paperId);
		return papers.isEmpty() ? "" : papers.get(0).sName;
	}

	/** One page of free (foolish 1) or members' papers of a type. */
	public static ArrayList<ListenPaper> getPaperList(int grade, int type, boolean free, int offset, StringBuffer err) {
		return load(ListenPaper.class, "select * from listen_paper where bIsPaper=1 and bDel=0 and iGrade=? and iType=? and foolish=?"
				+ " order by iPaperID limit ? offset ?", grade, type, free ? 1 : 0, BATCH, offset);
	}

	public static int getPaperCount(int grade, int type, boolean free) {
		return count("select count(*) from listen_paper where bIsPaper=1 and bDel=0 and iGrade=? and iType=? and foolish=?", grade, type, free ? 1 : 0);
	}

	/** Paper types of the grade with their paper counts; null when there are none. */
	public static ArrayList<NumberedLabelEntry> getPaperTypes(int grade, StringBuffer err) {
		ArrayList<NumberedLabelEntry> list = new ArrayList<NumberedLabelEntry>();
		Cursor cursor = DatabaseManager.rawQuery("select iType, count(*) from listen_paper where bIsPaper=1 and bDel=0 and iGrade=?"
				+ " group by iType order by iType", new String[] { String.valueOf(grade) });
		try {
			while (cursor != null && cursor.moveToNext()) {
				NumberedLabelEntry entry = new NumberedLabelEntry();
				entry.id = cursor.getInt(0);
				entry.count = cursor.getInt(1);
				entry.label = CommonUtils.getConversationTitle(appContext, entry.id);
				list.add(entry);
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return nullIfEmpty(list);
	}

	/** Fetches the grade's papers changed since the newest stored one. */
	public static int updatePaperTypes(int grade, StringBuffer err) {
		StringBuffer json = new StringBuffer();
		int ret = ListenApi.getListenPaperByGrade(ListenPaperDao.getLatestModDate(grade), grade, json);
		if (ret != 0) {
			err.append(json);
			return ret;
		}
		try {
			JSONArray array = new JSONArray(json.toString());
			ArrayList<ListenPaper> papers = fromJson(ListenPaper.class, array);
			for (int i = 0; i < papers.size(); i++)
				papers.get(i).foolish = array.getJSONObject(i).optInt("bFree");
			return ListenPaperDao.saveOrUpdatePapers(papers, new ArrayList<ListenPaper>());
		} catch (Exception e) {
			return R.string.get_listen_paper_error;
		}
	}

	public static boolean isPaperDownloaded(int paperId) {
		int stored = ListenSubjectDao.countByPaper(paperId);
		return stored > 0 && stored >= ListenPaperDao.getSubjectCount(paperId);
	}

	/** The paper's subjects with their questions, fetched from the server when not all stored. */
	public static ArrayList<ListenSubject> getPaperSubjects(int paperId, StringBuffer err) {
		if (!isPaperDownloaded(paperId)) {
			StringBuffer json = new StringBuffer();
			if (ListenApi.getListenSubjects(paperId, new ArrayList<Integer>(), -1, json) == 0) {
				int ret = saveSubjects(json);
				if (ret != 0)
					err.append(appContext.getString(ret));
			} else
				err.append(json);
		}
		return loadSubjectRows("iPaperID=? order by iSubjectID", paperId);
	}

	public static ListenSubject loadSubject(int paperId, int subjectId, StringBuffer err) {
		ArrayList<ListenSubject> list = loadSubjectRows("iSubjectID=?", subjectId);
		if (list.isEmpty()) {
			StringBuffer json = new StringBuffer();
			if (ListenApi.getListenSubjectContent(subjectId, json) == 0)
				saveSubjects(json);
			list = loadSubjectRows("iSubjectID=?", subjectId);
		}
		return list.isEmpty() ? null : list.get(0);
	}

	public static void loadItemIds(int paperId, ArrayList itemIds) {
		for (ListenSubject s : load(ListenSubject.class, "select iSubjectID from listen_subject where iPaperID=? order by iSubjectID", paperId))
			itemIds.add(s.iSubjectID);
	}

	/** Stores the subjects (one, or an array) of a server answer with their questions. */
	private static int saveSubjects(StringBuffer json) {
		try {
			Object value = new JSONTokener(json.toString()).nextValue();
			JSONArray a = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
			ArrayList<ListenSubject> subjects = fromJson(ListenSubject.class, a);
			ArrayList<ListenQuestion> questions = new ArrayList<ListenQuestion>();
			for (int i = 0; i < a.length(); i++)
				questions.addAll(fromJson(ListenQuestion.class, a.getJSONObject(i).optJSONArray("questions")));
			return ListenSubjectDao.saveSubjectsAndQuestions(subjects, questions, true);
		} catch (Exception e) {
			return R.string.get_listen_subject_error;
		}
	}

	// ---- special practice

	public static int getSubjectCount(int grade, int type) {
		return count("select count(*) from listen_subject where iGrade=? and iType=?", grade, type);
	}

	/** The stored practice subjects of a type after afterOrderId, one batch. */
	public static ArrayList<ListenSubject> fetchSubjects(int grade, int type, int afterOrderId) {
		return loadSubjectRows("iGrade=? and iType=? and iSubjectID>? order by iSubjectID limit ?", grade, type, afterOrderId, BATCH);
	}

	/**
	 * Asks the server for the practice subjects of a type that this user may use (those of free
	 * papers, or all with a membership of the level): 0 when new ones were stored, 1 when none are
	 * left, else an error.
	 */
	public static int checkSubjects(int grade, int type) {
		StringBuffer json = new StringBuffer();
		updatePaperTypes(grade, json);
		int before = getSubjectCount(grade, type);
		int ret = ListenApi.getListenSubjects(grade, new ArrayList<Integer>(), type, json);
		if (ret == 0)
			ret = saveSubjects(json);
		return ret != 0 ? ret : getSubjectCount(grade, type) > before ? 0 : 1;
	}

	/** True once every subject of the level's papers is stored. */
	public static boolean isAllFinished(int grade) {
		int total = count("select sum(iSubjectCnt) from listen_paper where bDel=0 and iGrade=?", grade);
		return total > 0 && count("select count(*) from listen_subject where iGrade=?", grade) >= total;
	}

	// ---- classroom

	public static ArrayList<ListenClassroom> getClassrooms(int grade, StringBuffer err) {
		return nullIfEmpty(load(ListenClassroom.class, "select * from listen_classroom where bDel=0 and iGrade=? and iParentCategoryID=0 order by iCategoryID", grade));
	}

	public static ArrayList<ListenClassroom> queryClassrooms(int parentId, StringBuffer err) {
		return load(ListenClassroom.class, "select * from listen_classroom where bDel=0 and iParentCategoryID=? order by iCategoryID", parentId);
	}

	public static boolean hasChildCategories(int categoryId) {
		return count("select count(*) from listen_classroom where bDel=0 and iParentCategoryID=?", categoryId) > 0;
	}

	public static boolean hasTheaterSubjects(int categoryId) {
		return count("select count(*) from listen_theater_subject where bDel=0 and iCategoryID=?", categoryId) > 0;
	}

	public static ArrayList<ListenTheaterSubject> getTheaterSubjects(int categoryId, StringBuffer err) {
		return load(ListenTheaterSubject.class, "select * from listen_theater_subject where bDel=0 and iCategoryID=? order by iSubjectID", categoryId);
	}

	/** Syncs the grade's classroom categories and subject titles from the server. */
	public static int queryCollections(int grade, StringBuffer err) {
		StringBuffer json = new StringBuffer();
		int ret = ListenApi.getTheaterList(ListenDao.getLatestClassroomModDate(grade), grade, json);
		if (ret != 0) {
			err.append(json);
			return ret;
		}
		try {
			JSONObject obj = new JSONObject(json.toString());
			ret = ListenDao.saveListenClassrooms(fromJson(ListenClassroom.class, obj.optJSONArray("classroom")));
			return ret != 0 ? ret : ListenDao.saveListenTheaterSubjects(fromJson(ListenTheaterSubject.class, obj.optJSONArray("subject")));
		} catch (Exception e) {
			return R.string.listentheater_error;
		}
	}

	/** The subject's text, fetched and stored when not yet local; "" on failure. */
	public static String getClassroomContent(int subjectId, StringBuffer err) {
		ArrayList<ListenTheaterSubject> list = load(ListenTheaterSubject.class, "select * from listen_theater_subject where iSubjectID=?", subjectId);
		if (!list.isEmpty() && !list.get(0).sContent.equals(""))
			return list.get(0).sContent;
		StringBuffer json = new StringBuffer();
		if (ListenApi.getTheaterContent(subjectId, json) != 0) {
			err.append(json);
			return "";
		}
		try {
			String content = new ListenTheaterSubject().LoadFormJsonGetContent(new JSONObject(json.toString()));
			ListenDao.updateSubjectContent(subjectId, new StringBuffer(content));
			return content;
		} catch (Exception e) {
			return "";
		}
	}

	// ---- vocabulary

	/** The grade's word lists; a stored word count of 0 is taken from the list's own file. */
	public static ArrayList<ListenVocabularyDict> getVocabularyDicts(int grade, StringBuffer err) {
		ArrayList<ListenVocabularyDict> dicts = load(ListenVocabularyDict.class, "select * from listen_vocabulary_dict where iGrade=? order by iDictID", grade);
		for (ListenVocabularyDict dict : dicts) {
			if (dict.iWCount == 0 && StudyManager.openDictDb(dict.sTableName + ".db") == 0) {
				CppSqliteCursor cursor = CppSqliteHelper.queryCpp("select count(*) from dict");
				if (cursor != null && cursor.moveToFirst())
					dict.iWCount = cursor.getInt(0);
				CommonUtil.closeCursor(cursor);
				CppSqliteHelper.closeDb();
			}
		}
		return nullIfEmpty(dicts);
	}

	/** Words offset..offset+count of the dictionary's own file. */
	public static ArrayList<WordInfo> loadWords(int dictId, int offset, int count) {
		ArrayList<WordInfo> words = new ArrayList<WordInfo>();
		ArrayList<ListenVocabularyDict> dicts = load(ListenVocabularyDict.class, "select * from listen_vocabulary_dict where iDictID=?", dictId);
		if (dicts.isEmpty() || StudyManager.openDictDb(dicts.get(0).sTableName + ".db") != 0)
			return words;
		try {
			CppSqliteCursor cursor = CppSqliteHelper.queryCpp("select *, (select sExplain from dict_explain where lWordID=dict.lWordID limit 1) as sExplain from dict order by lWordID");
			if (cursor != null) {
				for (boolean row = cursor.moveToPosition(offset); row && words.size() < count; row = cursor.moveToNext()) {
					WordInfo word = new WordInfo();
					word.LoadFormCursor(cursor);
					words.add(word);
				}
				cursor.close();
			}
		} finally {
			CppSqliteHelper.closeDb();
		}
		return words;
	}

	// ---- membership

	public static boolean hasVipRecord() {
		return !getVipEndDate(AppState.defaultPort, 0).equals("");
	}

	/** The grade's membership end day (yyyy-MM-dd), or "" without a record. */
	public static String getVipEndDate(int grade, int unused) {
		ArrayList<PlayerListenBuyInfo> list = load(PlayerListenBuyInfo.class, "select *, dmaturetime as matime from player_listen_buy_info where iGrade=?", grade);
		String end = list.isEmpty() ? "" : list.get(0).matime;
		return end.length() > 10 ? end.substring(0, 10) : end;
	}

	/** Signed in, with a membership of the current level that ends on or after the server's last login day. */
	private static boolean isVipValid() {
		return !StringUtils.isEmpty(AppState.userInfo.USER_ID) && hasVipRecord()
				&& DateUtil.daysBetween(getVipEndDate(AppState.defaultPort, 0), AppState.userInfo.LAST_LOGIN_DT) >= 0;
	}

	/** Leaves the balance as a plain number in the buffer. */
	public static int queryBalance(StringBuffer balance) {
		StringBuffer json = new StringBuffer();
		int ret = ListenApi.getUserBalance(json);
		StringUtils.clearBuffer(balance);
		if (ret != 0) {
			balance.append(json);
			return ret;
		}
		try {
			balance.append(new JSONObject(json.toString()).getString("balance"));
			return 0;
		} catch (Exception e) {
			return R.string.get_user_balance_error;
		}
	}

	public static int queryVipPackages(int grade, ArrayList<ListenAvaiBuyServer> packages, StringBuffer balance, StringBuffer err) {
		StringBuffer json = new StringBuffer();
		int ret = ListenApi.getBuyListByGrade(grade, json);
		if (ret != 0) {
			err.append(json);
			return ret;
		}
		try {
			packages.clear();
			packages.addAll(fromJson(ListenAvaiBuyServer.class, new JSONArray(json.toString())));
		} catch (Exception e) {
			return R.string.get_avai_buy_server_error;
		}
		ret = queryBalance(balance);
		if (ret != 0) {
			err.append(balance);
			StringUtils.clearBuffer(balance);
		}
		return ret;
	}

	/** Buys a product from the balance; the server refuses when the balance is short. */
	public static int buyVip(int productId, StringBuffer err) {
		StringBuffer json = new StringBuffer();
		int ret = ListenApi.buyListen(productId, json);
		if (ret == 0)
			ret = ListenApi.getListenBuyInfo(json);
		if (ret == 0)
			ret = saveBuyInfo(json.toString());
		else
			err.append(json);
		vipCache = null;
		return ret;
	}

	/** Replaces the membership records with a server array of them. */
	private static int saveBuyInfo(String json) {
		try {
			return PlayerListenBuyInfoDao.replaceBuyInfos(fromJson(PlayerListenBuyInfo.class, new JSONArray(json)));
		} catch (Exception e) {
			return R.string.get_listen_buy_info_error;
		}
	}

	// ---- sync

	/** Takes the collections, answers and memberships changed on the server since maxLogId. */
	public static int syncListenData(int maxLogId, StringBuffer outLogId) {
		StringBuffer json = new StringBuffer();
		int ret = ListenApi.downloadListenData(maxLogId, json);
		if (ret != 0)
			return ret;
		try {
			JSONObject obj = new JSONObject(json.toString());
			ArrayList<PlayerListenCollection> collections = fromJson(PlayerListenCollection.class, obj.optJSONArray("collect"));
			ArrayList<PlayerListenSpecialSubject> answers = new ArrayList<PlayerListenSpecialSubject>();
			JSONArray s = obj.optJSONArray("special");
			for (PlayerListenCollection item : collections)
				item.bSyn = true;
			// Answers come per paper as "subject:answer|" pairs.
			for (int i = 0; s != null && i < s.length(); i++) {
				for (String pair : s.getJSONObject(i).getString("sUserAns").split("\\|")) {
					if (pair.indexOf(':') <= 0)
						continue;
					PlayerListenSpecialSubject item = new PlayerListenSpecialSubject();
					item.iPaperID = s.getJSONObject(i).getInt("iPaperID");
					item.iSubjectID = Integer.parseInt(pair.substring(0, pair.indexOf(':')));
					item.sUserAns = pair.substring(pair.indexOf(':') + 1);
					item.bSyn = true;
					answers.add(item);
				}
			}
			ret = PlayerListenCollectionDao.saveCollections(collections);
			if (ret == 0)
				ret = PlayerListenSpecialSubjectDao.saveSubjects(answers);
			if (ret == 0 && obj.has("buyinfo"))
				ret = saveBuyInfo(obj.getString("buyinfo"));
			outLogId.append(obj.getInt("logid"));
			return ret;
		} catch (Exception e) {
			return R.string.download_syn_ListenData_error;
		}
	}

	/** Sends the unsynced collections and answers, then marks them synced. */
	public static int uploadListenData() {
		StringBuffer json = new StringBuffer();
		int ret = ListenApi.syncListenData(PlayerListenCollectionDao.loadUnsyncedCollections(),
				PlayerListenSpecialSubjectDao.loadUnsyncedPapers(), json);
		if (ret == 0)
			ret = PlayerListenCollectionDao.markAllSynced();
		if (ret == 0)
			ret = PlayerListenSpecialSubjectDao.markAllSynced();
		return ret;
	}
}
