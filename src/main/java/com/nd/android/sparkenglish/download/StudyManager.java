/*
 * Static service layer of a vocabulary and listening study app that sits between the screens, the
 * remote SparkApi calls and several SQLite stores. Every login path (online by password or
 * session, offline by stored password, relogin at start-up) ends in onLoginSuccess, which opens
 * the per-user business store, upgrades its schema, sets AppState.savedText and restores the
 * current plan dictionary. initApp must run before any login because it binds the database
 * context, sets the device key and creates AppState.userInfo. Study flow runs through plans:
 * savePlayerPlan and buildPlayerPlanWords fill player_plan_words from a dictionary file, the load
 * methods pick today's, review and test words, and the submit methods move each word's memo rank
 * between 0 and 9 and schedule its next review. Dictionary word files are opened one at a time
 * through CppSqliteHelper and closed in finally blocks, while plans, memos, notebook words,
 * articles and SYS settings are reached through SqliteHelper and the DAOs.
 */
package com.nd.android.sparkenglish.download;

import org.bouncycastle.crypto.CryptoException;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;

import com.flurry.android.ah;
import com.nd.android.common.CommonException;
import com.nd.android.common.CommonUtil;
import com.nd.android.common.DateUtil;
import com.nd.android.common.FileUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.common.TeaCipher;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.api.SparkApi;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.common.Constants;
import com.nd.android.sparkenglish.common.LearnMode;
import com.nd.android.sparkenglish.database.CppSqliteHelper;
import com.nd.android.sparkenglish.database.DatabaseManager;
import com.nd.android.sparkenglish.database.DbCleaner;
import com.nd.android.sparkenglish.database.ListenDbCleaner;
import com.nd.android.sparkenglish.database.ListenDbHelper;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.database2.ArticleDetailDao;
import com.nd.android.sparkenglish.database2.ArtclGroupDao;
import com.nd.android.sparkenglish.database2.ConfigDbVersionDao;
import com.nd.android.sparkenglish.database2.DbVersionDao;
import com.nd.android.sparkenglish.database2.DictExampleDao;
import com.nd.android.sparkenglish.database2.DictGroupDao;
import com.nd.android.sparkenglish.database2.LocalNewDictGroupDao;
import com.nd.android.sparkenglish.database2.LocalWordDao;
import com.nd.android.sparkenglish.database2.MoneyDictDao;
import com.nd.android.sparkenglish.database2.PlayerPlanDao;
import com.nd.android.sparkenglish.database2.PlayerPlanWordDao;
import com.nd.android.sparkenglish.database2.PlayerWordMemoDao;
import com.nd.android.sparkenglish.database2.UserInfoDao;
import com.nd.android.sparkenglish.entity.ArtclDetail;
import com.nd.android.sparkenglish.entity.ArtclGroup;
import com.nd.android.sparkenglish.entity.ArtclPara;
import com.nd.android.sparkenglish.entity.ConfigDbVersion;
import com.nd.android.sparkenglish.entity.DictExample;
import com.nd.android.sparkenglish.entity.DictGroup;
import com.nd.android.sparkenglish.entity.DictGroupExt;
import com.nd.android.sparkenglish.entity.FinalTestQuestion;
import com.nd.android.sparkenglish.entity.ItemBatch;
import com.nd.android.sparkenglish.entity.ListenDbVersion;
import com.nd.android.sparkenglish.entity.LocalNewDictGroup;
import com.nd.android.sparkenglish.entity.LocalWord;
import com.nd.android.sparkenglish.entity.MoneyDict;
import com.nd.android.sparkenglish.entity.NDBaseClass;
import com.nd.android.sparkenglish.entity.NamePair;
import com.nd.android.sparkenglish.entity.PlayerPlanPara;
import com.nd.android.sparkenglish.entity.PlayerPlanWord;
import com.nd.android.sparkenglish.entity.PlayerWordMemo;
import com.nd.android.sparkenglish.entity.TestQuestion;
import com.nd.android.sparkenglish.entity.TextPair;
import com.nd.android.sparkenglish.entity.TimeRange;
import com.nd.android.sparkenglish.entity.UserInfo;
import com.nd.android.sparkenglish.entity.WordInfo;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StudyManager {
	/**
	 * Resolves the <img src='id'> tags that buildDetailText emits, turning each drawable resource
	 * id into an inline section marker; one shared instance serves every call.
	 */
	private static Html.ImageGetter imageGetter = new ResourceImageGetter();
	
    /**
     * Creates or changes the study plan for a dictionary inside one transaction and, on success,
     * records it as the last used dictionary. rc starts as set_player_plan_error so that an
     * Exception thrown by savePlayerPlan, which is only printed, still hands a nonzero code to
     * commitTransaction and to the caller.
     */
    public static int setPlayerPlan(final int dictId, final int dayWord, final int wordId){
    	int rc = R.string.set_player_plan_error;
        SqliteHelper.beginCppTransaction();
        try{
        	rc  = StudyManager.savePlayerPlan(dictId, dayWord, wordId, false);
        }catch(Exception ex){
            ex.printStackTrace();
        }catch(Error err){
            SqliteHelper.commitTransaction(rc);
            throw err;
        }
        // saveLastDictId runs before commitTransaction, so the last-dictionary setting is written
        // in the same transaction as the plan itself.
        if(rc==0){
        	StudyManager.saveLastDictId(dictId);
        }
        SqliteHelper.commitTransaction(rc);
        return rc;
    }

    /**
     * Asks the server for the buyer's balance and the price of one dictionary and copies them into
     * dictGroupExt; errMsg is emptied first so it only ever holds text from this call.
     */
    public static int getBalanceAndPrice(final int dictId, final DictGroupExt dictGroupExt, final StringBuffer errMsg){
    	errMsg.delete(0, errMsg.length());
    	final StringBuffer json = new StringBuffer();
    	int rc = SparkApi.getBalanceAndPrice(dictId, json);
    	if (rc == 0 ){
			try {
				JSONObject jsnObj = new JSONObject(json.toString());
				// Money strings go through StringUtils.parseMoney and are narrowed to float. A
				// missing key or bad value makes getString or the parser throw, which turns rc
				// into get_balanceandprice_error; fields assigned before the failing key keep
				// their new values.
				dictGroupExt.dBalance = (float) StringUtils.parseMoney(jsnObj.getString("balance"));
				dictGroupExt.dPrice = (float) StringUtils.parseMoney(jsnObj.getString("price"));
				// Buying is allowed only when res is exactly the text 1; any other value leaves
				// bCanBuy false.
				dictGroupExt.bCanBuy = "1".equals(jsnObj.getString("res"));
				dictGroupExt.dOriginalPrice = (float) StringUtils.parseMoney(jsnObj.getString("orginprice"));
				dictGroupExt.desc = jsnObj.getString("desc");
			}catch (Exception e) {
				e.printStackTrace();
				rc = R.string.get_balanceandprice_error;
			}
    	}else{
    		// On a failed request the code and response buffer go to readCachedFile, which is the
    		// only place errMsg gets filled for the caller.
    		SparkApi.readCachedFile(rc, json, errMsg);
    	}
		return rc;
    }

    /**
     * Turns a cursor of plan rows into WordInfo objects. The plan cursor comes from SqliteHelper,
     * while each word, its first explanation and its examples are read from the dictionary file
     * that openDbFile opens for dictId; that file is closed in the finally block even when opening
     * failed. The cursor must carry lWordID and localword columns, as the queries in
     * loadTodayWords, loadReviewWords and loadTestQuestions provide.
     */
    private static int loadWordsFromCursor(final int dictId, final CppSqliteCursor cursor, final ArrayList list){
    	int rc = openDbFile(DictGroupDao.getTableName(dictId));
        try {
        	if (rc == 0){
                int lWordIdIdx = cursor.getColumnIndex("lWordID");
                int lFavoriteIdx = cursor.getColumnIndex("localword");
                WordInfo wordInfo;
                // Words are appended in cursor order and the list is not cleared here, so callers
                // build one list across several queries.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {	
                	final int lWordId = cursor.getInt(lWordIdIdx);
                	
                	final StringBuffer dictSql = new StringBuffer();
                	// The correlated subquery takes one explanation per word as sShortExplain,
                	// which loadQuizOptions and loadTestQuestions later use as the correct answer
                	// text.
                	dictSql.append("select *, (select sExplain from dict_explain where lWordID = dict.lWordID limit 1) as sShortExplain ");
                	dictSql.append(" from dict where lWordID = ").append(lWordId);
        			final CppSqliteCursor wordCursor = CppSqliteHelper.queryCpp(dictSql.toString());
        			if (wordCursor != null){
        				try{
        					// A plan word whose id no longer exists in the dictionary file yields
        					// no row and is skipped, so the list can end up shorter than the plan
        					// cursor.
        					if (wordCursor.getCount() > 0){
        						wordCursor.moveToFirst();
        						wordInfo = new WordInfo();
        						wordInfo.LoadFormCursor(wordCursor);
                                // loadExamples queries through CppSqliteHelper, so it has to run
                                // here while the dictionary file is still open.
                                wordInfo.Examples = loadExamples(wordInfo.lWordID);
                                // localword is -1 when the left join found no live notebook entry,
                                // so any other value marks the word as a favourite.
                                wordInfo.bFavorite = cursor.getInt(lFavoriteIdx)!=-1;
                                list.add(wordInfo);
        					}
        				}finally{
        	    			if (wordCursor != null){
        	    				wordCursor.close();
        	    			}
        				}
        			}
                    cursor.moveToNext();
                }
            }
        }finally {
            CppSqliteHelper.closeDb();
        }
        return rc;
    }

    /**
     * Applies one learn or review answer to the word's memo row and, the first time a word is
     * passed, counts it in the plan. Status -1 is ignored, 0 can only demote a rank 9 word, 1
     * raises the rank by one and 2 sets it to 9. Example: a new word with status 1 goes from rank
     * 0 to 1, is due again five minutes later, the plan's lLearn grows by one and its plan word
     * moves to state 2.
     */
    private static int updateWordMemo(final int dictId, final String word, final int status){
    	int rc = 0;
    	if (status == -1){
    		return rc;
    	}
        PlayerWordMemo wordMemo = PlayerWordMemoDao.findWordMemoByWord(word);
        final int iOldRank;
        final boolean bNewRecord;
        if (wordMemo != null) {
        	iOldRank = wordMemo.lRank;
        	bNewRecord = false;
            // A status of 0 on a word below rank 9 leaves its memo untouched; only a rank 9 word
            // is demoted, by updateMemoRank.
            if(iOldRank<9 && status==0){
                return  rc;
            }
        }else{
            // A word with no memo row gets none on a status of 0.
            if (status == 0){
                return rc;
            }
            bNewRecord = true;
            wordMemo = new PlayerWordMemo();
            wordMemo.sWord = word;
            // bDictID 1 is the value every memo query in this class filters on, in
            // loadReviewWords, loadTestQuestions and savePlayerPlan.
            wordMemo.bDictID = 1;
            iOldRank = 0;
        }
        // The rank changes before dNext is computed, so the interval below belongs to the new
        // rank.
        updateMemoRank(wordMemo, status);
        
        if(status!=0){
        	wordMemo.bPass = true;
        	wordMemo.dNext = calcNextReviewTime(wordMemo.lRank);
        	Calendar calWrongNext = Calendar.getInstance();
        	// dWrongNext is pushed seven days past today on every nonzero status; loadReviewWords
        	// skips words whose dWrongNext equals today when picking overdue words.
        	calWrongNext.add(Calendar.DAY_OF_YEAR, 7);
            wordMemo.dWrongNext = DateUtil.formatDate("yyyy-MM-dd", calWrongNext.getTime());
        }else{
        	wordMemo.bPass = false;
        }
        wordMemo.dMdDate = DateUtil.formatNow("yyyy-MM-dd");
        // Called after bPass is settled so the history entry it appends records this answer's
        // result.
        updateMemoLevel(wordMemo);

        if(bNewRecord == false) {
            rc = PlayerWordMemoDao.updateWordMemo(wordMemo);
        }else{
            rc = PlayerWordMemoDao.insertWordMemo(wordMemo);
        }

        // iOldRank 0 marks the first time the word is passed, so lLearn counts distinct learned
        // words rather than answers. State 2 in player_plan_words is what loadTodayWords excludes
        // and countLearnedWords counts.
        if (rc == 0 && iOldRank==0 && status!=0){
        	StringBuffer pws = new StringBuffer();
			pws.append("update PLAYER_PLAN_PARA ");
			pws.append(" set bSyn=0, lLearn=lLearn + 1");
			pws.append(", dMdDate=datetime('now','localtime') ");
			pws.append(" where lDictID = ").append(dictId);
			rc = SqliteHelper.execCppSql(pws.toString());
			if(rc==0){
				rc = PlayerPlanWordDao.updateState(word,2);
			}
        }
        return rc;
    }

    /**
     * Runs a plan query through SqliteHelper and loads matching words into list through
     * loadWordsFromCursor. An empty result or a null cursor returns 0 without opening the
     * dictionary file, so no rows is not an error.
     */
    private static int loadWordsByQuery(final int dictId, final String plansql, final ArrayList list){
    	int rc = 0;
    	final CppSqliteCursor planCursor = SqliteHelper.queryCpp(plansql);
		if (planCursor != null){
			try{
				if (planCursor.getCount() > 0){
					rc = loadWordsFromCursor(dictId, planCursor, list);
				}
			}finally{
				CommonUtil.closeCursor(planCursor);
			}
		}
		return rc;
    }
    
    /**
     * Sends the buy request for a dictionary; on success the response body is dropped and only the
     * code matters, on failure errMsg is filled from readCachedFile.
     */
    public static int fetchDictDetail(final int dictId, final StringBuffer errMsg){
    	errMsg.delete(0, errMsg.length());
    	final StringBuffer json = new StringBuffer();
    	int rc = SparkApi.buyDict(dictId, json);
    	if (rc != 0 ){
    		SparkApi.readCachedFile(rc, json, errMsg);
    	}
		return rc;
    }

    /**
     * Fills list with up to lDayWord plan words that are not yet learned. A plan row for dictId
     * must exist, since its fields are read without a null check.
     */
    public static int loadTodayWords(final int dictId, final ArrayList list){
    	list.clear();
    	//获取每日计划
    	final PlayerPlanPara planPara = PlayerPlanDao.findPlanById(PlayerPlanDao.findPlanIdByDictId(dictId));
        final String cDate = DateUtil.formatDate("yyyy-MM-dd", DateUtil.parseDate(planPara.dLearnDate));
        // When the plan's learn date is not today, the daily counter is reset and the date moved
        // to now before any words are picked, so each calendar day starts from lLearn 0.
        if (!DateUtil.formatNow("yyyy-MM-dd").equals(cDate)){
        	planPara.lLearn = 0;
        	planPara.dLearnDate = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
        	planPara.dMdDate = planPara.dLearnDate;
        	PlayerPlanDao.updatePlan(planPara);
        }

    	final StringBuffer sbPlan = new StringBuffer();
    	// lRank is selected as 0 only to keep the same column set as the review and test queries;
    	// localword becomes -1 when the notebook holds no live copy of the word.
    	sbPlan.append("select w.lWordID, ifnull(l.lWordID, -1) as localword, 0 as lRank  ");
    	sbPlan.append(" from player_plan_words w left join local_new_word l ");
    	sbPlan.append(" on (l.sword=w.wWord and l.bDel != 1 ) ");
    	sbPlan.append(" where w.lDictID = " + dictId + " ");
    	// State 2 is set by updateWordMemo when a word is first passed, so learned words drop out
    	// of today's list. Example: lDayWord 20 with only 5 unlearned words left returns 5.
    	sbPlan.append(" and w.lState != 2");
    	sbPlan.append("");
    	sbPlan.append(" limit " + planPara.lDayWord);
        return loadWordsByQuery(dictId, sbPlan.toString(), list);
    }

    /**
     * Saves the results of a first-learning session in one transaction. The map is word to status;
     * statuses 1 and 2 update the memo through updateWordMemo, while 0 and -1 change nothing in
     * the database here.
     */
    public static int submitLearnResults(final int dictId, final HashMap wordStateMap){
        int resultCode = 0;
        String word;
        SqliteHelper.beginCppTransaction();
        try{
			Iterator it = wordStateMap.keySet().iterator();
			while(it.hasNext()){
				word = (String) it.next();
				int status = (Integer) wordStateMap.get(word);
				switch(status){
				case -1:
					break;
				case 0:
					ah.a("[\u8bcd\u6c47][\u521d\u8bb0\u5fc6][\u6ca1\u8bb0\u4f4f]");
					break;
				case 1:
					ah.a("[\u8bcd\u6c47][\u521d\u8bb0\u5fc6][\u8bb0\u4f4f\u4e86]");
					resultCode = updateWordMemo(dictId, word, status);
					break;
				case 2:
					ah.a("");
					resultCode = updateWordMemo(dictId, word, status);
					break;
				default:
					break;
				}
				// The first failing update stops the loop and its code goes to commitTransaction;
				// words handled before it stay in the same transaction.
				if(resultCode!=0){
					break ;
				}
			}
        }finally{
            // Runs even if the iteration throws, so the transaction is always ended; an exception
            // then propagates with resultCode still holding the last code.
            SqliteHelper.commitTransaction(resultCode);
        }
        return resultCode;
    }
    
    /**
     * Plays a word's pronunciation or, when the file is not on disk yet, starts a background
     * download. A second request while AppState.playing is set is refused with R.string.playing.
     */
    public static int playWordAudio(final Context ctx, final String word){
		if(AppState.playing){
			return R.string.playing;
		}else{
	    	ah.a("[\u8bcd\u6c47][\u521d\u8bb0\u5fc6][\u53d1\u97f3]");
			int rc;
			
	    	final StringBuffer filePath = new StringBuffer();
	        // prepareAudioFile decrypts the stored file into a temporary mp3 and returns its path;
	        // need_download_mp3 is the only code that triggers a download.
	        rc = prepareAudioFile(word, filePath);
	        if(rc==0){
	        	CommonUtils.playAudioFile(filePath.toString());
	        }else if(rc==R.string.need_download_mp3){
	        	//网络可用时下载该单词的音频文件
        		if(CommonUtil.ensureNetwork(ctx)){
	        		// The download runs on its own and does not play the word; the caller still
	        		// gets need_download_mp3 back and can tell the user to retry.
	        		Mp3DownloadTask mp3DownloadTask = new Mp3DownloadTask(ctx, word);
	        		mp3DownloadTask.start();
        		}
	        }
			return rc;
		}
    }

    /**
     * Start-up sequence: binds SqliteHelper to ctx, initialises the listening service, opens the
     * config store, ensures a device key in AppState.secretKey, upgrades the config schema, builds
     * AppState.keyBytes and then either logs the saved user in offline or sets an empty UserInfo.
     * It must run before any login, since onLoginSuccess writes into AppState.userInfo.
     */
    public static int initApp(final Context ctx, final boolean relogin){
    	int rc=0;
        SqliteHelper.setContext(ctx);

        ListenDataService.init(ctx);
        
    	rc = SqliteHelper.openConfig();
    	if (rc == 0){
    		//检查imei
            if(StringUtils.isEmpty(AppState.secretKey)){
            	final StringBuffer imei = new StringBuffer();
            	// A stored id is tried first; if reading it fails rc is set to get_deviceid_error,
            	// but the fallback below then overwrites rc with the result of writing the new id.
            	if(CommonUtils.readImeiConfig(imei)){
            		AppState.secretKey = imei.toString();
            	}else{
            		rc = R.string.get_deviceid_error;
            	}
            	if(StringUtils.isEmpty(AppState.secretKey)){
                    // Fallback order is the device IMEI, then a random UUID, and idSource records
                    // which one was used. Example: no stored id and no readable IMEI gives a UUID
                    // saved with source uuid.
                    AppState.secretKey = CommonUtils.getDeviceImei(ctx);
                    String idSource = "imei";
                    if (StringUtils.isEmpty(AppState.secretKey)){
                        AppState.secretKey = UUID.randomUUID()+"";
                        idSource = "uuid";
                    }
                    rc = CommonUtils.writeImeiConfig(AppState.secretKey, idSource);
            	}
            }

    		if (rc == 0){
	    		// A config store with no version row counts as version 1.
	    		int iDbVersion = 1;
				ConfigDbVersion configDbVersion = ConfigDbVersionDao.loadDbVersion();
	    		if (configDbVersion != null){
	    			iDbVersion = configDbVersion.lVersion;
	    		}
	    		//数据库版本检查和升级
	    		if (iDbVersion < 2){
	    			// Everything in this block upgrades a version 1 config store to version 2:
	    			// DbCleaner.clean runs, two software-recommend tables are created and the
	    			// version row is rewritten.
	    			DbCleaner.clean();
	    			//version 2
		    		if(iDbVersion < 2){
		    			//新增软件推荐相关表
		    			final ArrayList sqlList = new ArrayList();
		    	        StringBuffer sql = new StringBuffer();
		    	        sql.append("create table software_recommend_version( ");
		    	        sql.append("nAppVersoin             integer(10) DEFAULT 1,");
		    	        sql.append("nBaseHost               varchar(200) DEFAULT NULL");
		    	        sql.append(");");
		    	        sqlList.add(sql.toString());
		    	        
		    	        sql = new StringBuffer();
		    	        sql.append("create table software_recommend(");
		    	        sql.append("nSoftId \t\t\t\tint(11) PRIMARY KEY   UNIQUE NOT NULL       ,");
		    	        sql.append("nAppVersoin \t\t\tint(11)     DEFAULT 1,");
		    	        sql.append("nAppId \t\t\t\tint(11)     DEFAULT 1,");
		    	        sql.append("sAppName \t\t\tvarchar(200) DEFAULT NULL    ,");
		    	        sql.append("nSoftVersoin \t\tint(11)     DEFAULT 1,");
		    	        sql.append("sTypeName \t\t\tvarchar(200) DEFAULT NULL    ,");
		    	    	sql.append("nTypeSort \t\t\tint(11)     DEFAULT 0     ,");
		    	    	sql.append("nSoftIdVersion \t\tint(11)\t\tDEFAULT 1    ,");
		    	        sql.append("nSoftSort \t\t\tint(11)     DEFAULT 0    ,");
		    	    	sql.append("nOptFlag \t\t\tint(11)     DEFAULT 0    ,");
		    	    	sql.append("nPreviewPathFlag \tint(11) \t DEFAULT 0    ,");
		    	    	sql.append("nPreviewPathFlagTime int(11) DEFAULT 0 ,");
		    	    	sql.append("nIcoPathFlag \t\tint(11) DEFAULT 0,");
		    	    	sql.append("nIcoPathFlagTime \tint(11) DEFAULT 0,");
		    	    	sql.append("sShelves \t\t\tvarchar(100) DEFAULT NULL,");
		    	    	sql.append("nSoftInfoId\t \t\tint(11)  DEFAULT 1 ,");
		    	        sql.append("sSoftversion \t\tvarchar(200) DEFAULT NULL,");
		    	    	sql.append("sSoftName \t\t\tvarchar(200) DEFAULT NULL,");
		    	    	sql.append("sScompany \t\t\tvarchar(500) DEFAULT NULL,");
		    	        sql.append("sPreviewPath \t\tvarchar(100) DEFAULT NULL,");
		    	        sql.append("sPackageName \t\tvarchar(200) DEFAULT NULL,");
		    	    	sql.append("sIcoPath \t\t\tvarchar(100) DEFAULT NULL,");
		    	        sql.append("sDsescribe \t\t\tvarchar(2000) DEFAULT NULL,");
		    	        sql.append("sLicense \t\t\tvarchar(200) DEFAULT NULL,");
		    	        sql.append("sSoftUrl \t\t\tvarchar(500) DEFAULT NULL,");
		    	        sql.append("fRating \t\t\t\tfloat(9,3) DEFAULT '0.000',");
		    	        sql.append("nSoftInfoversion\t \tint(11)  DEFAULT 0 ");
		    	        sql.append(");");
		    	        sqlList.add(sql.toString());

		    	        SqliteHelper.execSqlList(sqlList);
		    		}
		    		// The version table is emptied before inserting so it holds a single row
		    		// carrying lVersion 2.
		    		SqliteHelper.execSql(new StringBuffer().append("DELETE FROM DBVERSION ").toString());
		    		configDbVersion = new ConfigDbVersion();
		    		configDbVersion.lVersion = 2;
		    		configDbVersion.strVersion = "";
		    		configDbVersion.dModDate = DateUtil.formatNow("yyyy-MM-dd");
		    		SqliteHelper.execSql(new StringBuffer().append("INSERT INTO DBVERSION( ")
		    		.append("lVersion,    ")
		            .append("strVersion,    ")
		            .append("dModDate )    ")
		            .append(" VALUES( ")
		            .append(" " + configDbVersion.lVersion + " ,")
		            .append("'" + configDbVersion.strVersion + "'" + ",")
		            .append("'" + configDbVersion.dModDate + "'")
		            .append(" ) ").toString());
		    	}
            	
	    		//生成密钥
	    		AppState.keyBytes = CommonUtils.getKeyBytes();
	    		// relogin takes the user record returned by UserInfoDao.loadUserInfo and logs it
	    		// in with an empty session id, so hasLogon stays false until an online login.
	    		if (relogin){
	        		final UserInfo lastUserinfo = UserInfoDao.loadUserInfo("");
	            	AppState.userInfo = lastUserinfo;
	            	String curDt = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
	            	
            		// The clock check only applies when the stored user has an id; a record
            		// without one goes straight to onLoginSuccess.
            		if (!StringUtils.isEmpty(lastUserinfo.USER_ID)){
		            	//检测本地时间
	            		if (DateUtil.daysBetween(curDt, lastUserinfo.LAST_LOGIN_DT) < 0L){
		                	rc = R.string.check_local_time_error;
		                }
            		}
	            	if (rc==0){
		            	lastUserinfo.LAST_LOGIN_DT=curDt;
	            		rc = onLoginSuccess("", lastUserinfo);
	            	}
	        	}else{
	        		AppState.userInfo = new UserInfo();
	        	}
    		}

    	}
    	return rc;
    }

    /**
     * Adds a word to the local notebook (dictionary id 9999) or refreshes it, replaces its
     * examples and makes sure the default notebook group exists and is not deleted, all in one
     * transaction. A soft-deleted entry is revived rather than duplicated.
     */
    public static int saveWordToLocal(final WordInfo wordInfo){
    	// The initial code is always replaced by the DAO results below.
    	int rc = R.string.localword_exists;
    	SqliteHelper.beginCppTransaction();
    	try{
			LocalWord lWord;
			final LocalWord localWord = LocalWordDao.findWord(9999, wordInfo.sWord);
			if (localWord != null){
				lWord = localWord;
			}else{
				lWord = new LocalWord();
			}
    		lWord.lDictID = 9999;
    		lWord.sWord = wordInfo.sWord;
    		lWord.sLangType = "";
    		lWord.sPron = wordInfo.sPron;
    		lWord.xExplain = wordInfo.sExplain;
    		lWord.sAddWordDate = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
    		if (localWord != null){
    			lWord.bDel = false;
    			rc = LocalWordDao.updateWord(lWord);
    		}else{
    			// Only new entries get level 1; an existing entry keeps its level and only has
    			// bDel cleared.
    			lWord.lLevel = 1;
    			rc = LocalWordDao.insertWord(lWord);
    		}
    		
    		if (rc == 0){
    			// Old examples are deleted before the new ones are inserted so repeated saves do
    			// not accumulate copies.
    			rc = DictExampleDao.deleteByWord(lWord.lWordID);
    			if (wordInfo.Examples != null && wordInfo.Examples.size() > 0){
    		    	for (Iterator iterator = wordInfo.Examples.iterator(); iterator.hasNext();) {
    		    		final DictExample example = (DictExample) iterator.next();
    		    		example.lWordID = lWord.lWordID;
    		    		rc = DictExampleDao.insert(example);
    		    		if (rc != 0){
    		    			// Returning from inside the try still runs the finally block, so the
    		    			// transaction is ended with this failing code.
    		    			return rc;
    		    		}
    				}
    			}
    		}
    		if (rc == 0){
				LocalNewDictGroup defaultGroup = LocalNewDictGroupDao.getDefaultGroup();
				// A deleted default group is brought back instead of inserting a second one.
				if (defaultGroup != null){
					defaultGroup.bDel = false;
					rc = LocalNewDictGroupDao.update(defaultGroup);
				}else{
					defaultGroup = new LocalNewDictGroup();
					defaultGroup.lDictID = 9999;
					defaultGroup.sDictName = CommonUtils.getStringResource(R.string.local_dict_name);
					defaultGroup.sLangType = "";
					rc = LocalNewDictGroupDao.insert(defaultGroup);
				}
    		}
    	}finally{
    		SqliteHelper.commitTransaction(rc);
    	}
        return rc;
    }

    /**
     * Asks the server to validate a payment order; the fee is sent as Float.toString, e.g. 2.5f
     * becomes 2.5. The response is only used to fill errMsg on failure.
     */
    public static int submitPayment(final String orderId, final float fee, final String appId, final StringBuffer errMsg){
    	errMsg.delete(0, errMsg.length());
    	final StringBuffer json = new StringBuffer();
    	int rc = SparkApi.validateOrder(orderId, Float.toString(fee), appId, json);
    	if (rc != 0 ){
    		SparkApi.readCachedFile(rc, json, errMsg);
    	}
		return rc;
    }

    /**
     * Rebuilds the word list of a plan from a dictionary file, where planPara.lWordID selects the
     * word order rather than a word. The old plan words are deleted only after the dictionary is
     * known to contain words, so an empty or unreadable dictionary leaves the old list intact and
     * returns book_not_exists_words.
     */
    public static int buildPlayerPlanWords(final String dictTable, final PlayerPlanPara planPara){
    	int rc = 0;
    	rc = openDbFile(dictTable);
        if(rc==0){
            final StringBuffer dictWordSql = new StringBuffer();
            dictWordSql.append("SELECT lWordID, sWord FROM dict ");
            //0-按字母A-Z；1-按字母Z-A；2-随机；3-随机后按词频；4-按词频降序
            switch(planPara.lWordID){
            case 0:
            	dictWordSql.append(" order by sWord asc");
            	break;
            case 1:
            	dictWordSql.append(" order by sWord desc");
            	break;
            case 2:
            	dictWordSql.append(" order by random() ");
            	break;
            case 3:
            	dictWordSql.append(" order by random(), lUseFreq ");
            	break;
            case 4:
            	dictWordSql.append(" order by lUseFreq desc");
            	break;
            // An unknown order value adds no order clause, leaving the row order to SQLite.
            default:
            	break;
            }
            final CppSqliteCursor cursor = CppSqliteHelper.queryCpp(dictWordSql.toString());
            try {
                if (cursor != null){
                	if (cursor.getCount() > 0){
                		rc = PlayerPlanWordDao.deleteByPlan(planPara.lID);
        	            if(rc==0){
        	                // One PlayerPlanWord is refilled for each row; its four fields are all
        	                // overwritten before every insert.
        	                PlayerPlanWord planWord = new PlayerPlanWord();
        	                cursor.moveToFirst();
        	                int lWordIdIdx = cursor.getColumnIndex("lWordID");
        	                int sWordIdx = cursor.getColumnIndex("sWord");
        	                while (!cursor.isAfterLast()) {
    	    	                planWord.lPlanID = planPara.lID;
    	    	                planWord.lDictID = planPara.lDictID;
    	    	                planWord.lWordID = cursor.getInt(lWordIdIdx);
    	    	                planWord.wWord = cursor.getString(sWordIdx);
    	    	                rc = PlayerPlanWordDao.insert(planWord);
    	    	                // The first failing insert stops the loop and its code is
    	    	                // returned; words inserted before it stay in the current
    	    	                // transaction and the code reaches the caller's commitTransaction.
    	    	                if(rc==0)cursor.moveToNext();else break;
        	    			}
        	                if(rc==0){
        	                	// After a full rebuild the memo dictionary flags are refreshed for
        	                	// this plan's dictionary.
        	                	rc = PlayerWordMemoDao.updateMemoDictFlags(planPara.lDictID);
        	                }
        	            }
                	}else{
                		rc = R.string.book_not_exists_words;
                	}
	    		}else{
	        		rc = R.string.book_not_exists_words;
	        	}
    		} finally{
                if (cursor != null){
                	cursor.close();
                }
            	CppSqliteHelper.closeDb();
    		}
        }
        return rc;
    }

    /**
     * Common end of every login path. It resets the sync flags, saves the user if it has an id,
     * opens that user's business store, upgrades its schema and the listening store, copies the
     * user into AppState.userInfo, sets AppState.savedText, configures SparkApi and trims plans to
     * the last used dictionary. An empty sessionId means offline and stops the listening service.
     */
    private static int onLoginSuccess(final String sessionId, final UserInfo userInfo){
		int rc=0;
        AppState.dictsSynced=false;
		AppState.articlesSynced=false;
		final String userPass = userInfo.USER_PASS;
		// Users without a server id, as in offline restores, are not saved again.
		if (!StringUtils.isEmpty(userInfo.USER_ID)){
			rc = UserInfoDao.saveUserInfo(userInfo);
		}
		if (rc == 0){
	    	// The business store is chosen by user name, so each account has its own plans and
	    	// memos; failing to open it ends the login at once.
	    	rc = SqliteHelper.openBusinessDb(userInfo.USER_NAME);
	    	if (rc != 0){
	    		return rc;
	    	}
	    	rc = ListenDataService.checkUser(userInfo.USER_NAME);
		}
		
    	if (rc==0){
            AppState.userInfo.USER_ID = userInfo.USER_ID;
            AppState.userInfo.USER_NAME = userInfo.USER_NAME;
            AppState.userInfo.USER_PASS = userPass;
            AppState.userInfo.USER_NICK_NAME = userInfo.USER_NICK_NAME;
            AppState.userInfo.ISSAVEACCOUNT = userInfo.ISSAVEACCOUNT;
            AppState.userInfo.LOGIN_TYPE = userInfo.LOGIN_TYPE;
            AppState.userInfo.APP_SERVER_URL = userInfo.APP_SERVER_URL;
            AppState.userInfo.LAST_LOGIN_DT = userInfo.LAST_LOGIN_DT;
            // savedText is the key openDbFile and loadDictFile use for dictionary files, so it has
            // to be set before the schema steps below, one of which calls checkDictFiles.
            AppState.savedText = CommonUtils.buildSignedToken();
            
            //检查最新版本数据库
            int lDbVersion;
            // The business schema version is kept as a SYS/dbver settings row; no row means
            // version 1.
            MoneyDict dbverDict = MoneyDictDao.findMoneyDict("SYS", "dbver", "dbver");
        	if (dbverDict != null){
        		lDbVersion = Integer.parseInt(dbverDict.VAL1_DESC);
        	}else{
        		lDbVersion = 1;
        	}
            // The steps are cumulative: each version test below runs for every older store.
            // Example: version 3 runs the version 4 and 5 steps and then records 5.
            if (lDbVersion < 5){
	        	//打开数据库连接
	            ListenDbHelper.open();
	    		//修改player_word_memo表
	    		if(lDbVersion < 2){
	    			ArrayList sqls = new ArrayList();
	            	sqls.add("Alter table player_word_memo add column iTotalAnsTimes integer(11) default 0 ;");
	    			sqls.add("Alter table player_word_memo add column iTotalWrongTimes integer(11) default 0;");
	    			sqls.add("Alter table player_word_memo add column iSeqWrongTimes integer(11) default 0 ;");
	    			sqls.add("Alter table player_word_memo add column dWrongNext datetime default '3000-01-01 00:00:00';");
	            	SqliteHelper.execCppSqlList(sqls);
	    		}
	    		if(lDbVersion < 3){
	    			ArrayList sqls = new ArrayList();
	        		//新建artcl_group表
	    			StringBuffer sql = new StringBuffer();
	    			sql.append("create table ").append("artcl_group").append("( ");
	    			sql.append("iGroupID             integer not null,");
	    			sql.append("iFatherID            integer,");
	    			sql.append("sGroupName           varchar(255),");
	    			sql.append("bGroup               bit,");
	    			sql.append("iCount               integer,");
	    			sql.append("dModDate             datetime,");
	    			sql.append("bDel                 bit,");
	    			sql.append("iNew                 integer,");
	    			sql.append("primary key (iGroupID));");
	    			sqls.add(sql.toString());

	        		//新建artcl_para
	    			sql = new StringBuffer();
	    			sql.append("create table ").append("artcl_para").append("(");
	    			sql.append("iGroupID             integer not null,");
	    			sql.append("iArtclID             integer not null,");
	    			sql.append("primary key (iGroupID, iArtclID));");
	    			sqls.add(sql.toString());

	        		//新建artcl_detail
	    			sql = new StringBuffer();
	    			sql.append("create table ").append("artcl_detail").append("(");
	    			sql.append("iArtclID             integer not null,");
	    			sql.append("sArtclName           varchar(255),");
	    			sql.append("sArtclFrom           varchar(255),");
	    			sql.append("sArtclText           text,");
	    			sql.append("dModDate             datetime,");
	    			sql.append("bDel                 bit,");
	    			sql.append("bNew                 bit,");
	    			sql.append("bAudioFinishDown     bit,");
	    			sql.append("sAudioModifiedDate   varchar(50),");
	    			sql.append("primary key (iArtclID));");
	    			sqls.add(sql.toString());
	    			SqliteHelper.execCppSqlList(sqls);
	    		}
	    		if(lDbVersion < 4){
	    			ArrayList sqls = new ArrayList();
	    			sqls.add("Alter table dict_group add column bBuied bit default 0 ;");
	    			sqls.add("Alter table dict_group add column bFree bit default 0 ;");
	    			sqls.add("Alter table dict_group add column MD5 varchar(100) ;");
	    			sqls.add("update dict_group set lDictVer=3 where lDictID = 13");
	    			sqls.add("update dict_group set lDictVer=2 where lDictID < 17 and lDictID != 13");
	    			// The version 4 step recopies the bundled dictionary files with overwrite
	    			// before altering dict_group, so they carry the current savedText key.
	    			checkDictFiles(true);
	            	SqliteHelper.execCppSqlList(sqls);
	    		}
	    		if(lDbVersion < 5){
	    			ArrayList sqls = new ArrayList();
	        		//dict_group增加iDAudio列
	    			sqls.add("Alter table dict_group add column iDAudio integer default 0 ;;");
	            	SqliteHelper.execCppSqlList(sqls);
	    		}
	    		
	    		// Records version 5 by updating the existing row or inserting a new one.
	    		final MoneyDict dbver = MoneyDictDao.findMoneyDict("SYS", "dbver", "dbver");
	            if (dbver != null){
	            	dbver.VAL1_DESC= Integer.toString(5);
	            	MoneyDictDao.updateMoneyDict(dbver);
	            }else{
		    		final MoneyDict newDbver = new MoneyDict();
		    		newDbver.TABLE_NAME = "SYS";
		    		newDbver.COL_NAME = "dbver";
		    		newDbver.VAL1 = "dbver";
		    		newDbver.VAL1_DESC = Integer.toString(5);
		    		MoneyDictDao.insertMoneyDict(newDbver);
	            }
            }
            
            //检查最新版本听力数据库
            int lVersion;
        	// The listening store has its own version row; a missing row counts as version 1.
        	ListenDbVersion dbversion = DbVersionDao.getVersion();
        	if (dbversion != null){
        		lVersion = dbversion.lVersion;
        	}else{
        		lVersion = 1;
        	}
    		if(lVersion < 2){
    			// Below version 2 the listening store is cleaned, three tables are created and
    			// seventeen vocabulary categories are seeded with replace into, so rerunning the
    			// batch does not duplicate rows.
    			ListenDbCleaner.clean();
	    		if(lVersion < 2){
	    			ArrayList sqls = new ArrayList();
	    			StringBuffer sql = new StringBuffer();
	    			sql.append("create table listen_classroom( ");
	    			sql.append("iCategoryID            int(11) UNIQUE not null,");
	    			sql.append("sCategoryName          varchar(256),");
	    			sql.append("iParentCategoryID      int(11),");
	    			sql.append("iGrade               \tint(11),");
	    			sql.append("dModDate             \tdatetime,");
	    			sql.append("bDel                 \tsmallint(6),");
	    			sql.append("primary key (iCategoryID));");
	    			sqls.add(sql.toString());
	    			sql = new StringBuffer();
	    			sql.append("create table listen_Theater_Subject( ");
	    			sql.append("iSubjectID               int(11) UNIQUE not null,");
	    			sql.append("iCategoryID              int(11) ,");
	    			sql.append("sTitle            \t\tvarchar(256),");
	    			sql.append("sContent        \t\t\ttext,");
	    			sql.append("iGrade               \tint(11),");
	    			sql.append("dModDate             \tdatetime,");
	    			sql.append("bDel                 \tsmallint(6),");
	    			sql.append("primary key (iSubjectID));");
	    			sqls.add(sql.toString());
	    			sql = new StringBuffer();
	    			sql.append("create table listen_vocabulary_dict( ");
	    			sql.append("iDictID               \tinteger UNIQUE NOT NULL,");
	    			sql.append("sDictName            \tvarchar(32),");
	    			sql.append("iDictParentID            integer,");
	    			sql.append("sLangType        \t\tchar(3),");
	    			sql.append("sTableName               char(10),");
	    			sql.append("iDictType             \tinteger,");
	    			sql.append("bUsed                 \tinteger,");
	    			sql.append("iWCount        \t\t\tinteger,");
	    			sql.append("iGrade               \tinteger,");
	    			sql.append("bExist             \t\tbit,");
	    			sql.append("iUserCnt        \t\t\tinteger,");
	    			sql.append("bBuied               \tbit,");
	    			sql.append("bFree             \t\tbit,");
	    			sql.append("iSize                 \tbigint,");
	    			sql.append("MD5                 \t\tvarchar(100),");
	    			sql.append("primary key (iDictID));");
	    			sqls.add(sql.toString());
        			sqls.add("replace into listen_vocabulary_dict values(1,'旅行交通类',0,'ENG','LISTEN_DICT_00001',4,1,0,5001,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(2,'气候环境类',0,'ENG','LISTEN_DICT_00002',4,1,0,5001,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(3,'热点话题类',0,'ENG','LISTEN_DICT_00003',4,1,0,5001,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(4,'生活交际类',0,'ENG','LISTEN_DICT_00004',4,1,0,5001,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(5,'校园生活类',0,'ENG','LISTEN_DICT_00005',4,1,0,5001,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(6,'医疗健康类',0,'ENG','LISTEN_DICT_00006',4,1,0,5001,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(7,'娱乐休闲类',0,'ENG','LISTEN_DICT_00007',4,1,0,5001,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(8,'住房搬家类',0,'ENG','LISTEN_DICT_00008',4,1,0,5001,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(9,'工作商务类',0,'ENG','LISTEN_DICT_00009',6,1,0,5002,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(10,'旅游交通类',0,'ENG','LISTEN_DICT_00010',6,1,0,5002,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(11,'气候环境类',0,'ENG','LISTEN_DICT_00011',6,1,0,5002,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(12,'热点话题类',0,'ENG','LISTEN_DICT_00012',6,1,0,5002,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(13,'生活交际类',0,'ENG','LISTEN_DICT_00013',6,1,0,5002,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(14,'校园生活类',0,'ENG','LISTEN_DICT_00014',6,1,0,5002,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(15,'医疗健康类',0,'ENG','LISTEN_DICT_00015',6,1,0,5002,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(16,'娱乐休闲类',0,'ENG','LISTEN_DICT_00016',6,1,0,5002,1,1,0,0,0,'')");
        			sqls.add("replace into listen_vocabulary_dict values(17,'住房搬家类',0,'ENG','LISTEN_DICT_00017',6,1,0,5002,1,1,0,0,0,'')");
	            	DatabaseManager.execBatch(sqls);
	    		}
	    		
	    		final ListenDbVersion dbver = DbVersionDao.getVersion();
	            if (dbver != null){
	            	dbver.lVersion = 2;
	            	// The version table is emptied before inserting so only one version row
	            	// remains.
	            	DatabaseManager.execSql(new StringBuffer().append("DELETE FROM DBVERSION ").toString());
	            	DbVersionDao.insertVersion(dbver);
	            }else{
		    		final ListenDbVersion newDbver = new ListenDbVersion();
		    		newDbver.lVersion = 2;
		    		newDbver.strVersion = "";
		    		newDbver.dModDate = "";
		    		DbVersionDao.insertVersion(newDbver);
	            }
    		}
	            
            // The server address saved with the user becomes the SparkApi base, and the user id is
            // cleared until fetchWlSid sets it.
            SparkApi.setAuthPath(userInfo.APP_SERVER_URL);
        	SparkApi.setSessionId(sessionId);
        	SparkApi.setUserId("");
        	
        	// serverIndex holds the current plan dictionary; removeDictFromPlan then trims the
        	// other plans, and its code becomes the login result.
        	AppState.serverIndex = getLastDictId();
        	rc = removeDictFromPlan(AppState.serverIndex);
        	
            // A non-empty session marks an online login and starts the listening service; offline
            // logins stop it.
            if(!StringUtils.isEmpty(sessionId)){
            	StringBuffer errMsg = new StringBuffer();
            	ListenDataService.start(errMsg);
            }else{
            	ListenDataService.stop();
            }
			AppState.defaultPort = ListenDataService.getDefaultPort();
		}
		
		ah.b(AppState.userInfo.USER_NAME);
    	return rc;
	}

    /**
     * Upserts one SYS setting: finds the row by colName and col_val, then updates VAL1_DESC or
     * inserts a new row with those three values. The same pattern is repeated for each named
     * setting further down.
     */
    public static int saveDictConfig(final String colName, final String col_val, final String desc){
        MoneyDict config = MoneyDictDao.findMoneyDict("SYS", colName, col_val);
        int rc = 0;
    	if (config != null){
        	config.VAL1_DESC = desc;
        	rc = MoneyDictDao.updateMoneyDict(config);
        }else{
        	config = new MoneyDict();
        	config.TABLE_NAME = "SYS";
        	config.COL_NAME = colName;
        	config.VAL1 = col_val;
        	config.VAL1_DESC = desc;
        	rc = MoneyDictDao.insertMoneyDict(config);
        }
        return rc;
    }

    /**
     * Returns the stored value, or an empty string when the setting has never been saved.
     */
    public static String loadDictConfig(final String colName, final String col_val){
        final MoneyDict config = MoneyDictDao.findMoneyDict("SYS", colName, col_val);
        return config != null ? config.VAL1_DESC : "";
    }

    /**
     * Sends feedback with the current user id; the response buffer is discarded and only the code
     * is returned.
     */
    public static int sendAdvice(final String content, final String contact){
    	ah.a("");
    	return SparkApi.submitFeedback(AppState.userInfo.USER_ID, content, contact, new StringBuffer());
    }
	
	/**
	 * Registers an account with an RSA-encrypted password and then logs straight in with the plain
	 * password and bSaveAccount true; loginOnlineSaved encrypts it again for the login call.
	 */
	public static int registerUser(final String username, final String password, final String nickname, final StringBuffer errMsg){
		errMsg.delete(0, errMsg.length());
		int rc = 0;
		final String rsaPwd = CommonUtil.rsaEncrypt(password, Constants.RSA_MODULUS, Constants.RSA_EXPONENT);
		final StringBuffer response = new StringBuffer();
		rc = SparkApi.registerUser(username, rsaPwd, nickname, response);
		if (rc == 0){
			try {
				rc = loginOnlineSaved(username, password, true, errMsg);
			}catch (Exception ex){
				ex.printStackTrace();
				rc = R.string.user_register_error;
			}
		}else{
			// On a failed registration the raw response text goes into errMsg, unlike the login
			// paths which use readCachedFile.
			errMsg.append(response);
		}

		if (rc == 0){
	    	ah.a("[\u516c\u5171][\u767b\u5f55][\u6ce8\u518c][\u6210\u529f]");
		}
		
		return rc;
	}
	
    /**
     * Password login against a server url already known for this user. sid, uid and nickname must
     * be present, otherwise getString throws and the result becomes json_error; optional acti and
     * stime fill the activity list and the last login time. The session id from the response is
     * what onLoginSuccess hands to SparkApi.
     */
    private static int parseLoginResponse(final String url, final String username, final String password, final boolean bSaveAccount, final StringBuffer errMsg){
    	errMsg.delete(0, errMsg.length());
    	final StringBuffer json = new StringBuffer();
    	int result = 0;
		final String rsaPwd = CommonUtil.rsaEncrypt(password, Constants.RSA_MODULUS, Constants.RSA_EXPONENT);
		result = SparkApi.login(url, username, rsaPwd, json);
    	if (result == 0 ){
			try {
				JSONObject jsnObj = new JSONObject(json.toString());
				String sessionId = jsnObj.getString("sid");
				final String userid = jsnObj.getString("uid");
				final UserInfo loginUserInfo;
				loginUserInfo = new UserInfo();
				loginUserInfo.USER_ID =  userid;
				loginUserInfo.USER_NAME =  username;
				// The plain password is kept on the user record; loginOffline later compares
				// against it.
				loginUserInfo.USER_PASS =  password;
				loginUserInfo.ISSAVEACCOUNT = bSaveAccount;
				loginUserInfo.USER_NICK_NAME =  jsnObj.getString("nickname");
				loginUserInfo.APP_SERVER_URL = url;
		    	
				if (jsnObj.has("acti")){
					parseActivities(jsnObj.getJSONArray("acti"));
				}
				
				if (jsnObj.has("stime")){
					loginUserInfo.LAST_LOGIN_DT = jsnObj.getString("stime");
				}
		    	if (result == 0){
		        	result = onLoginSuccess(sessionId, loginUserInfo);
		    	}
			}catch (JSONException ex){
				ex.printStackTrace();
				result = R.string.json_error;
			}catch (Exception ex){
				ex.printStackTrace();
				result = R.string.app_login_error;
			}
    	}else{
    		SparkApi.readCachedFile(result, json, errMsg);
    	}
		return result;
    }
	
    /**
     * Session-based online login: the password argument is passed on as a session token, to
     * loginBySession for a user whose server url is stored locally or to getDomainBySession
     * otherwise. A user already known locally is only ever sent to the server url saved with that
     * user.
     */
    public static int loginOnline(final String username, final String password, final StringBuffer errMsg){
    	errMsg.delete(0, errMsg.length());
    	int rc = 0;
    	//如果本地已有注册记录就只认注册时的domain
    	final UserInfo ui = UserInfoDao.findUserInfoByName(username);
    	if (ui != null && !StringUtils.isEmpty(ui.APP_SERVER_URL)){
    		rc = parseLoginResponseAlt(ui.APP_SERVER_URL, username, password, errMsg);
    	}else{
    		rc = loginByDomain(username, password, errMsg);
    	}
    	
    	if (rc == 0){
    		ah.a("[\u516c\u5171][\u767b\u5f55][\u5728\u7ebf]");
    	}
    	return rc;
    }
    
    /**
     * Logs in without the network using the locally saved account. No local record gives
     * first_offline_login, a different password gives password_error and a failed clock check
     * gives check_local_time_error; success goes through onLoginSuccess with an empty session, so
     * hasLogon stays false.
     */
    public static  int loginOffline(final String username, final String password, final boolean bSaveAccount){
    	int rc = R.string.first_offline_login;
    	final UserInfo userInfo = UserInfoDao.findUserInfoByName(username);
    	if (userInfo != null ){
    		// The check is a plain string comparison with USER_PASS as saved by the password login
    		// paths.
    		if (password.equals(userInfo.USER_PASS)){
    			//检测本地时间
    			String curDt = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
            	if (DateUtil.daysBetween(curDt, userInfo.LAST_LOGIN_DT) < 0L){
            		rc = R.string.check_local_time_error;
            	}else{
        			userInfo.ISSAVEACCOUNT = bSaveAccount;
        			rc = onLoginSuccess("", userInfo);
            	}
    		}else{
    			rc = R.string.password_error;
    		}
    	}
    	return rc;
    }

    /**
     * Password-based online login that keeps bSaveAccount on the saved user. A locally known user
     * logs in directly at its stored server url; others go through loginByDomainSaved, which
     * learns the domain from the login response.
     */
    public static int loginOnlineSaved(final String username, final String password, final boolean bSaveAccount, final StringBuffer errMsg){
    	errMsg.delete(0, errMsg.length());
    	int rc = 0;
    	//如果本地已有注册记录就只认注册时的domain
    	final UserInfo ui = UserInfoDao.findUserInfoByName(username);
    	if (ui != null && !StringUtils.isEmpty(ui.APP_SERVER_URL)){
    		rc = parseLoginResponse(ui.APP_SERVER_URL, username, password, bSaveAccount, errMsg);
    	}else{
    		rc = loginByDomainSaved(username, password, bSaveAccount, errMsg);
    	}
    	if (rc == 0){
    		ah.a("[\u516c\u5171][\u767b\u5f55][\u5728\u7ebf]");
    	}
    	return rc;
    }

    /**
     * Finds the encrypted audio file for a word and decrypts it into one fixed temporary file,
     * returning its path in filePath. When the encrypted file is missing, filePath gets the path
     * where it is expected and the code is need_download_mp3.
     */
    private static int prepareAudioFile(final String word, final StringBuffer filePath){
    	filePath.delete(0, filePath.length());
        final StringBuffer dictDirPath = new StringBuffer();
        int rc = CommonUtils.getAudioDirectory(dictDirPath);
        if(rc==0){
        	// The file name is the word after CommonUtils.replaceSlashWithComma with an .MP3
        	// suffix, inside the audio directory.
        	dictDirPath.append("/").append(CommonUtils.replaceSlashWithComma(word)).append(".MP3");
        	
    		final File encryptedAudioFile = new File(dictDirPath.toString());
    		try {
    			if (encryptedAudioFile.exists()){
	    			rc = CommonUtils.getTempDirectory(filePath);
	    			if(rc==0){
	    				// Every call overwrites the same audio.mp3, so only the most recently
	    				// prepared word can be played from it.
	    				filePath.append("/").append("audio.mp3");
	    				if (!decryptFile(encryptedAudioFile, new File(filePath.toString()), Constants.AUDIO_KEY)){
	                    	// A file that fails to decrypt is deleted, so the next request finds
	                    	// it missing and asks for a fresh download.
	                    	FileUtil.deleteFile(encryptedAudioFile);
	                        //解密文件失败
	                        rc = R.string.audio_decryt_error;
	                    }
					}
    			}else{
                    filePath.append(dictDirPath);
                    rc = R.string.need_download_mp3;
                }
			} catch (Exception e) {
				FileUtil.deleteFile(encryptedAudioFile);
				e.printStackTrace();
			}
        }
    	return rc;
    }

    /**
     * Decrypts srcFile into destFile: the first byte of the file is skipped, the rest is read in
     * blocks of at most 1024 bytes, and the payload is decrypted with TeaCipher using a key
     * derived from both the payload and key. Returns true only when the output was written; every
     * exception is printed and gives false.
     */
    private static boolean decryptFile(final File srcFile, final File destFile, final String key){
    	FileInputStream in = null;
    	FileOutputStream out = null;
    	// The old output is removed first, so a failed decryption never leaves an earlier word's
    	// audio in place.
    	FileUtil.deleteFile(destFile);
    	try {
    		in = new FileInputStream(srcFile);
    		final int available = in.available();
    		final byte[] data = new byte[available - 1];
    		//跳过文件的第一个字节
    		in.read(new byte[1], 0, 1);
    		// Example: a 1500-byte file gives a 1499-byte buffer, filled by one 1024-byte read and
    		// then one read of 1500 - 1024 - 1 = 475 bytes.
    		for (int offset = 0; offset < available - 1; ) {
    			if (available - 1 - offset >= 1024){
    				offset += in.read(data, offset, 1024);
    			}else{
    				offset += in.read(data, offset, available - offset - 1);
    			}
    		}
    		final byte[] keyBytes = key.getBytes();
    		// An empty payload is written as an empty file. Otherwise a per-file key is first
    		// produced by decrypting TeaCipher.seed(data) with the key bytes, and that key then
    		// decrypts the data.
    		final byte[] plain = data.length == 0 ? data
    				: TeaCipher.decrypt(data, TeaCipher.decrypt(TeaCipher.seed(data), TeaCipher.toKey(keyBytes)));
    		if (!destFile.exists()){
    			destFile.createNewFile();
    		}
    		out = new FileOutputStream(destFile);
    		out.write(plain);
    		out.flush();
    		return true;
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} catch (CommonException e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		// Both streams are closed whether decryption succeeded or not.
    		try {
    			if (in != null){
    				in.close();
    			}
    			if (out != null){
    				out.close();
    			}
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	return false;
    }
    
    //检查更新
	public static int checkAppUpdate(final String appId, final StringBuffer downloadLink, final StringBuffer version, final StringBuffer detail){
		downloadLink.delete(0, downloadLink.length());
		version.delete(0, version.length());
		detail.delete(0, detail.length());
    	final StringBuffer json = new StringBuffer();
    	int rc = SparkApi.checkUpgrade(appId, json);

    	if (rc == 0){
			try {
				final JSONObject jsonObj = new JSONObject(json.toString());
				version.append(jsonObj.getString("current_version"));
				downloadLink.append(jsonObj.getString("download_url"));
				detail.append(jsonObj.getString("detail"));
				
			} catch (JSONException e) {
				e.printStackTrace();
				rc = R.string.json_error;
			}
    	}else{
    		downloadLink.append(json);
    	}
		return rc;
	}

	/**
	 * Installs one bundled dictionary from the dict/ assets into the dictionary directory when it
	 * is missing or overWrite is set, then opens it with an empty key and resets its key to
	 * AppState.savedText, the key openDbFile opens dictionary files with. An existing file without
	 * overWrite is left as is and counts as success.
	 */
	private static int loadDictFile(final String filename, final boolean overWrite){
		int rc = 0;
    	final StringBuffer filePath = new StringBuffer();

    	rc = CommonUtils.getDictDirectory(filePath);
    	if(rc==0){
			filePath.append(File.separator).append(filename);
    		final File cppDbFile = new File(filePath.toString());
    		if(!cppDbFile.exists() || overWrite){
    			CommonUtils.copyAssetToFile("dict/" + filename, cppDbFile);
                rc = CppSqliteHelper.openDb(filePath.toString(), "");
                if(rc==0){
                	try{
                    	// resetKey runs inside try so the file is closed even if rekeying throws.
                    	rc = CppSqliteHelper.resetKey(AppState.savedText);
                	}finally{
                		CppSqliteHelper.closeDb();
                	}
                }
    		}
    	}
    	return rc;
	}

	//返回0表示所有内置词库均可用
	public static int checkDictFiles(final boolean overWrite){
		// The && chain stops at the first file that fails, so the later files are not copied in
		// that call. The result is 0 or 1 rather than a string resource id.
		boolean allLoaded = loadDictFile("DICT_00001.db", overWrite) == 0
				&& loadDictFile("DICT_00002.db", overWrite) == 0
				&& loadDictFile("DICT_00012.db", overWrite) == 0
				&& loadDictFile("DICT_00013.db", overWrite) == 0
				&& loadDictFile("DICT_00014.db", overWrite) == 0;
		return allLoaded ? 0 : 1;
	}

	/**
	 * Fetches the wlsid for the current user, returns it in sid and also stores it as the SparkApi
	 * user id, which getServerAddress returns. A failed request leaves the raw response in sid.
	 */
	public static int fetchWlSid(final StringBuffer sid){
		sid.delete(0, sid.length());
		final StringBuffer json = new StringBuffer();
		int rc = SparkApi.getWlSid(AppState.userInfo.USER_ID, json);
		if (rc == 0){
			try {
				final String wlsid = new JSONObject(json.toString()).getString("wlsid");
				sid.append(wlsid);
				SparkApi.setUserId(wlsid);
			} catch (Exception e) {
				Log.e("", CommonUtil.getExceptionMessage(e));
				rc = R.string.get_wl_sid_error;
				e.printStackTrace();
			}
		}else{
			sid.append(json);
		}
		return rc;
	}

	/**
	 * Appends every dictionary that has a live plan to groups, with lRememberCnt counting its
	 * learned plan words. In the format string %1$d is 1, the deleted flag, and %2$d is 2, the
	 * learned state. It always returns 0; a missing cursor just adds nothing.
	 */
	public static int loadPlanDicts(final ArrayList groups){
		final CppSqliteCursor cursor = SqliteHelper.queryCpp(String.format(new StringBuffer()
				.append("SELECT d.*,").append("(SELECT count(wWord) FROM player_plan_words WHERE lDictID=d.lDictID ")
				.append(" AND lState = %2$d and bDel != %1$d) as lRememberCnt ").append(" FROM dict_group d ")
				.append(" where d.lDictID in (select lDictID from player_plan_para where bDel!=%1$d)")
				.append("  ORDER BY d.lDictID ").toString(), Integer.valueOf(1), Integer.valueOf(2)));
		try{
			if (cursor != null && cursor.getCount() > 0){
				DictGroup dictGroup;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					dictGroup = new DictGroup();
					dictGroup.LoadFormCursor(cursor);
					groups.add(dictGroup);
					cursor.moveToNext();
				}
			}
		}finally{
			CommonUtil.closeCursor(cursor);
		}
		return 0;
	}

	/**
	 * Lists the live article groups under fatherId, optionally syncing with the server first. A
	 * sync failure is reported only when no groups are found locally; with local groups the result
	 * is 0 so cached content still shows.
	 */
	public static int loadArticleGroups(final ArrayList groups, final int fatherId, final boolean sync){
		int rc = 0;
		groups.clear();
		int syncRc;
		if (sync){
			syncRc = syncArticles();
			if (syncRc == 0){
				AppState.articlesSynced = true;
			}
		}else{
			syncRc = 0;
		}
		final StringBuffer sql = new StringBuffer();
		sql.append("select * from artcl_group where iFatherID=").append(fatherId);
		sql.append(" and bDel=").append(0).append(" order by iGroupID");
		final CppSqliteCursor cursor = SqliteHelper.queryCpp(sql.toString());
		try{
			if (cursor != null && cursor.getCount() > 0){
				ArtclGroup artclGroup;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					artclGroup = new ArtclGroup();
					artclGroup.LoadFormCursor(cursor);
					groups.add(artclGroup);
					cursor.moveToNext();
				}
			}
		}finally{
			CommonUtil.closeCursor(cursor);
		}
		//没有分组数据时返回同步的结果
		return groups.size() <= 0 ? syncRc : rc;
	}

	/**
	 * Fills groups with every dictionary ordered by grade, with bHasPlan, lRememberCnt, bExist and
	 * bUpdate set. A server sync runs only when logged in and sync is requested; if it fails the
	 * local list is not read and its code is returned. Any exception becomes
	 * get_latest_dict_error.
	 */
	public static int loadDictGroups(ArrayList groups, final boolean sync){
		int rc;
		try{
			rc = 0;
			if (groups == null){
				groups = new ArrayList();
			}else{
				groups.clear();
			}
			if (hasLogon() && sync){
				rc = syncDictsFromServer();
				if (rc == 0){
					AppState.dictsSynced = true;
				}
			}
			if (rc == 0){
				// Bundled dictionaries are copied before listing so their files count as existing.
				checkDictFiles(false);
				final CppSqliteCursor cursor = SqliteHelper.queryCpp(String.format(new StringBuffer()
						.append("SELECT d.*,")
						.append(" exists(select 1 from player_plan_para where lDictID=d.lDictID and bDel!=%1$d) as bHasPlan, ")
						.append("(SELECT count(wWord) FROM player_plan_words WHERE lDictID=d.lDictID ")
						.append(" AND lState = %2$d and bDel != %1$d) as lRememberCnt ")
						.append(" FROM dict_group d ORDER BY d.lGrade ").toString(), Integer.valueOf(1),
						Integer.valueOf(2)));
				try{
					if (cursor != null && cursor.getCount() > 0){
						DictGroup dictGroup;
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							dictGroup = new DictGroup();
							dictGroup.LoadFormCursor(cursor);
							dictGroup.bExist = dictGroup.isExists();
							dictGroup.bUpdate = dictGroup.isUpdate();
							groups.add(dictGroup);
							cursor.moveToNext();
						}
					}
				}finally{
					CommonUtil.closeCursor(cursor);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			rc = R.string.get_latest_dict_error;
		}
		return rc;
	}

	/**
	 * Stores the results of a test in one transaction; the map is word to passed. Unlike the learn
	 * and review paths, a wrong answer never lowers the rank here: it only counts the error and
	 * marks today in dWrongNext. Example: a rank 3 word failed twice in a row ends with
	 * iSeqWrongTimes 2 and rank 3, which makes it a first pick for the next loadTestQuestions.
	 */
	public static int submitTestAnswers(final HashMap answerMap){
		SqliteHelper.beginCppTransaction();
		int rc = 0;
		try{
			Iterator it = answerMap.keySet().iterator();
			while(it.hasNext()){
				final String word = (String) it.next();
				final boolean passed = (Boolean) answerMap.get(word);
				PlayerWordMemo wordMemo = PlayerWordMemoDao.findWordMemoByWord(word);
				final boolean bNewRecord;
				if (wordMemo == null){
					wordMemo = new PlayerWordMemo();
					wordMemo.sWord = word;
					wordMemo.bDictID = 1;
					bNewRecord = true;
				}else{
					bNewRecord = false;
				}
				wordMemo.dMdDate = DateUtil.formatNow("yyyy-MM-dd");
				wordMemo.iTotalAnsTimes++;
				if (passed){
					// A pass raises the rank by one through updateMemoRank, with rank 9 staying 9,
					// schedules the next review from the new rank and clears the run of wrong
					// answers.
					updateMemoRank(wordMemo, 1);
					wordMemo.bPass = true;
					wordMemo.dNext = calcNextReviewTime(wordMemo.lRank);
					wordMemo.iSeqWrongTimes = 0;
					wordMemo.dWrongNext = "";
				}else{
					wordMemo.bPass = false;
					wordMemo.iTotalWrongTimes++;
					wordMemo.iSeqWrongTimes++;
					wordMemo.dWrongNext = DateUtil.formatNow("yyyy-MM-dd");
				}
				updateMemoLevel(wordMemo);
				if (!bNewRecord){
					rc = PlayerWordMemoDao.updateWordMemo(wordMemo);
				}else{
					rc = PlayerWordMemoDao.insertWordMemo(wordMemo);
				}
				if (rc != 0){
					break;
				}
			}
		}finally{
			SqliteHelper.commitTransaction(rc);
		}
		return rc;
	}

	/**
	 * Loads one dictionary with its learned-word count. An unknown id returns an empty DictGroup,
	 * never null.
	 */
	public static DictGroup loadDictGroup(final int dictId){
		final DictGroup dictGroup = new DictGroup();
		final CppSqliteCursor cursor = SqliteHelper.queryCpp(String.format(new StringBuffer()
				.append("SELECT d.*,").append("(SELECT count(wWord) FROM player_plan_words WHERE lDictID=d.lDictID ")
				.append(" AND lState = %2$d and bDel != %1$d) as lRememberCnt ")
				.append(" FROM dict_group d where lDictID = " + dictId).toString(), Integer.valueOf(1), Integer.valueOf(2)));
		try{
			if (cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				dictGroup.LoadFormCursor(cursor);
			}
		}finally{
			CommonUtil.closeCursor(cursor);
		}
		return dictGroup;
	}

	/**
	 * Builds the rich detail text for a dictionary word or a notebook word; notebook words have no
	 * extended section, and any other type returns null.
	 */
	public static CharSequence buildWordDetail(final NDBaseClass item){
		CharSequence text = null;
		if (item instanceof WordInfo){
			final WordInfo wordInfo = (WordInfo) item;
			text = buildDetailText(wordInfo.sPron, wordInfo.sExplain, wordInfo.Examples, wordInfo.sExtInfo);
		}else if (item instanceof LocalWord){
			final LocalWord localWord = (LocalWord) item;
			text = buildDetailText(localWord.sPron, localWord.xExplain, localWord.Examples, null);
		}
		return text;
	}

	/**
	 * Appends up to four sections, pronunciation, explanation, examples and extended info, each
	 * only when its value is not null and each preceded by an inline image marker. The html buffer
	 * is cleared before every section so text does not leak from one section into the next.
	 */
	private static CharSequence buildDetailText(final String pron, final String explain, final ArrayList examples, final String extInfo){
		final SpannableStringBuilder builder = new SpannableStringBuilder();
		final StringBuffer html = new StringBuffer();
		if (pron != null){
			// The marker is an <img> tag whose src is a drawable id; imageGetter turns that id
			// into the image.
			builder.append(Html.fromHtml(String.format("<img src='%d'/>", Integer.valueOf(R.drawable.split_pron)), imageGetter,
					null));
			html.append("").append(pron).append("");
			builder.append(Html.fromHtml(html.toString()));
		}
		if (explain != null){
			builder.append(Html.fromHtml(String.format("<img src='%d'/>", Integer.valueOf(R.drawable.split_explain)), imageGetter,
					null));
			html.delete(0, html.length());
			html.append("").append(explain).append("");
			builder.append(Html.fromHtml(html.toString()));
		}
		// A non-null but empty example list still adds the example marker, followed by empty text.
		if (examples != null){
			builder.append(Html.fromHtml(String.format("<img src='%d'/>", Integer.valueOf(R.drawable.split_example)), imageGetter,
					null));
			html.delete(0, html.length());
			html.append("");
			// Each example is followed by its translation inside the same HTML block.
			for (DictExample example : (ArrayList<DictExample>) examples){
				html.append(example.sExample).append("").append(example.sExampleTran).append("");
			}
			builder.append(Html.fromHtml(html.toString()));
		}
		if (extInfo != null){
			builder.append(Html.fromHtml(String.format("<img src='%d'/>", Integer.valueOf(R.drawable.split_expansion)),
					imageGetter, null));
			html.delete(0, html.length());
			html.append("").append(extInfo);
			builder.append(Html.fromHtml(html.toString()));
		}
		return builder;
	}

	/**
	 * Closes both database helpers and releases the listening service; nothing here reopens them.
	 */
	public static void closeAll(){
		SqliteHelper.close();
		CppSqliteHelper.closeDb();
		ListenDataService.release();
	}

	/**
	 * Derives the difficulty band from the rank and appends one entry to sHisState. Ranks 1 to 3
	 * give lHard 1, 4 to 6 give 2 and 7 to 9 give 3, while rank 0 leaves lHard unchanged. Each
	 * entry is a timestamp, the mode and 1 or 0 for pass, and entries are joined by |, so a second
	 * answer turns A into A|B.
	 */
	private static void updateMemoLevel(final PlayerWordMemo wordMemo){
		switch (wordMemo.lRank){
		case 1:
		case 2:
		case 3:
			wordMemo.sMode = "";
			wordMemo.lHard = 1;
			break;
		case 4:
		case 5:
		case 6:
			wordMemo.sMode = "";
			wordMemo.lHard = 2;
			break;
		case 7:
		case 8:
		case 9:
			wordMemo.sMode = "";
			wordMemo.lHard = 3;
			break;
		default:
			break;
		}
		if (!StringUtils.isEmpty(wordMemo.sHisState)){
			wordMemo.sHisState = wordMemo.sHisState + "|";
		}
		//追加本次的记忆记录
		wordMemo.sHisState = wordMemo.sHisState + new StringBuffer().append(DateUtil.formatNow(""))
				.append(wordMemo.sMode).append(wordMemo.bPass ? 1 : 0).toString();
	}

	/**
	 * Moves a memo through ranks 0 to 9. A nonzero status stores the old rank in lPreRank and adds
	 * one, or jumps to 9 for status 2, while rank 9 is left alone. Status 0 drops rank 9 to 6, and
	 * any other positive rank back to lPreRank, lowering lPreRank by one but not below 0. Example:
	 * rank 4 with lPreRank 3 and status 0 becomes rank 3 with lPreRank 2; rank 0 stays 0.
	 */
	private static void updateMemoRank(final PlayerWordMemo wordMemo, final int status){
		if (status != 0){
			if (wordMemo.lRank < 9){
				wordMemo.lPreRank = wordMemo.lRank;
				if (status == 2){
					wordMemo.lRank = 9;
				}else{
					wordMemo.lRank++;
				}
			}
		}else if (wordMemo.lRank == 9){
			wordMemo.lPreRank = wordMemo.lRank;
			wordMemo.lRank = 6;
		}else if (wordMemo.lRank > 0){
			wordMemo.lRank = wordMemo.lPreRank;
			if (wordMemo.lPreRank > 0){
				wordMemo.lPreRank--;
			}else{
				wordMemo.lPreRank = 0;
			}
		}
	}

	/**
	 * Adds each Title/Url pair of the activity array to AppState.cachedItems, creating the list on
	 * first use. The list is not cleared here, so each login appends its activities; a malformed
	 * element is skipped and the rest are still read.
	 */
	private static void parseActivities(final JSONArray activities){
		int length = activities.length();
		for (int i = 0; i < length; i++){
			try {
				final JSONObject activityObj = activities.getJSONObject(i);
				final NamePair activity = new NamePair();
				activity.name = activityObj.getString("Title");
				activity.alias = activityObj.getString("Url");
				if (AppState.cachedItems == null){
					AppState.cachedItems = new ArrayList();
				}
				AppState.cachedItems.add(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks whether the file named by mp3fileFullName plus .db exists in the dictionary
	 * directory.
	 */
	public static boolean hasAudioFile(final String mp3fileFullName){
		final StringBuffer filePath = new StringBuffer();
		if (CommonUtils.getDictDirectory(filePath) == 0){
			filePath.append("/").append(mp3fileFullName).append(".db");
		}
		File file = new File(filePath.toString());
		return file.exists();
	}

    /**
     * Reports whether a dictionary file is older than dbVersion. The file's own version is read
     * from its DBVERTION table; a file that cannot be opened or has no such table counts as
     * version 1. Example: a file at 2 checked against 3 needs an update, checked against 2 it does
     * not.
     */
    public static boolean checkDbVersion(final String dbFilename, final int dbVersion){
    	boolean needUpdate = true;
    	int curDBVersion = 1;
		if (openDbFile(dbFilename) == 0){
			/*查询表中是否有DBVERTION表*/
			CppSqliteCursor cursorCurr = CppSqliteHelper.queryCpp("select tbl_name from sqlite_master where type = 'table' and tbl_name='DBVERTION'");
			try{
				if (cursorCurr != null){
					if (cursorCurr.getCount() > 0){
						/*获取当前配置文件中的版本号*/
						cursorCurr.close();
						cursorCurr = CppSqliteHelper.queryCpp("select lVersion from DBVERTION");
						if (cursorCurr !=null && cursorCurr.getCount() > 0){
							cursorCurr.moveToFirst();
							curDBVersion = cursorCurr.getInt(0);
						}
					}
	    		}
			}finally{
    			CppSqliteHelper.closeDb();
    			CommonUtil.closeCursor(cursorCurr);
    		}
		}
		
		if (dbVersion <= curDBVersion){
			needUpdate = false;
		}
		return needUpdate;
	}

    /**
     * Pulls dictionary changes newer than the highest stored sNote, then the ids the user owns,
     * and writes each returned dictionary into dict_group with bExist from the local file and
     * bBuied from ownership. Owned dictionaries missing from the response are then marked bought
     * if already stored. The first failing write stops the loop; JSON errors give json_error and
     * other exceptions get_latest_dict_error.
     */
    public static int syncDictsFromServer(){
    	final StringBuffer json = new StringBuffer();
    	int rc = SparkApi.getLatestDict(getMaxLog(), json);
    	try{
	    	if (rc == 0 ){
				final JSONObject dictsObj = new JSONObject(json.toString());
				//从服务器得到该用户所有已购词库
		    	rc = SparkApi.getDownloadCheck(json);
		    	if (rc == 0){
			    	final JSONObject downloadCheckRet = new JSONObject(json.toString());
			    	final JSONArray dictIds = downloadCheckRet.getJSONArray("dictlist");
			    	// Ids are kept as strings and compared as strings below, so dictionary 13 is
			    	// matched as the text 13.
			    	final ArrayList bookIds = new ArrayList<String>();
			    	int len = dictIds.length();
			    	for (int i=0;i<len;i++){
			    		bookIds.add(dictIds.getString(i));
			    	}
			    	
					//fill data to model
					final StringBuffer dirPath = new StringBuffer();
					CommonUtils.getDictDirectory(dirPath);
					dirPath.append(File.separator);
			    	DictGroup dictGroup;
					final JSONArray dictArray = dictsObj.getJSONArray("dictlist");
					int size = dictArray.length();
					for (int i = 0; i < size; i++) {
						final JSONObject dictObj = dictArray.getJSONObject(i);
						int dictId = Integer.parseInt(dictObj.getString("lDictID"));
						
						boolean bCreate = false;
						dictGroup = DictGroupDao.findById(dictId);
						if(dictGroup == null){
							bCreate = true;
							dictGroup = new DictGroup();
						}
						dictGroup.LoadFormJson(dictObj);

		                // A dictionary counts as present when sTableName plus .db exists in the
		                // dictionary directory.
		                File localFIle = new File(dirPath + dictGroup.sTableName + ".db");
		                dictGroup.bExist = localFIle.exists();
		                
		                // Free dictionaries are always marked bought. A paid one is bought when
		                // its id is in the owned list, and the id is then removed so only owned
		                // dictionaries absent from this response remain for the loop below.
		                if (dictGroup.bFree){//免费词库
		                	dictGroup.bBuied = true;
		        	    }else{//收费词库：1-已购买；0-未购买
		        	    	dictGroup.bBuied = (bookIds.indexOf(Integer.toString(dictGroup.lDictID)) >= 0);
		        	    	if(dictGroup.bBuied){
		        	    		bookIds.remove(Integer.toString(dictGroup.lDictID));
		        	    	}
		        	    }
		                
		                if (!bCreate){
		                	rc = DictGroupDao.update(dictGroup);
		                }else{
		                	// New dictionaries are inserted with hand-built SQL; text fields pass
		                	// through escapeQuotes and booleans are written as 1 or 0.
		                	final StringBuffer sql = new StringBuffer();
		                	sql.append("Insert into dict_group(").append(" lDictID    ,");
		                	sql.append(" sDictName  ,");
		                	sql.append(" sDictParent,");
		                	sql.append(" sLangType  ,");
		                	sql.append(" sTableName ,");
		                	sql.append(" lDictType  ,");
		                	sql.append(" bUsed      ,");
		                	sql.append(" lWCount    ,");
		                	sql.append(" sNote      ,");
		                	sql.append(" lGrade     ,");
		                	sql.append(" lPCount    ,");
		                	sql.append(" bExist     ,");
		                	sql.append(" lDictVer   ,");
		                	sql.append(" lUserCnt   ,");
		                	sql.append(" sGroupID   ,");
		                	sql.append(" bUTF8      ,");
		                	sql.append(" bBuied     ,");
		                	sql.append(" bFree      ,");
		                	sql.append(" MD5        ,");
		                	sql.append(" iDAudio    ,");
		                	sql.append(" lSize      )");
		                	sql.append(" values(").append("  ").append(dictGroup.lDictID).append(", ");
		                	sql.append(" '").append(StringUtils.escapeQuotes(dictGroup.sDictName)).append("',");
		                	sql.append(" '").append(StringUtils.escapeQuotes(dictGroup.sDictParent)).append("',");
		                	sql.append(" '").append(StringUtils.escapeQuotes(dictGroup.sLangType)).append("',");
		                	sql.append(" '").append(StringUtils.escapeQuotes(dictGroup.sTableName)).append("',");
		                	sql.append("  ").append(dictGroup.lDictType).append(" ,");
		                	sql.append("  ").append(dictGroup.bUsed).append(" ,");
		                	sql.append("  ").append(dictGroup.lWCount).append(" ,");
		                	sql.append(" '").append(StringUtils.escapeQuotes(dictGroup.sNote)).append("',");
		                	sql.append("  ").append(dictGroup.lGrade).append(" ,");
		                	sql.append("  ").append(dictGroup.lPCount).append(" ,");
		                	sql.append("  ").append(dictGroup.bExist?1:0).append(" ,");
		                	sql.append("  ").append(dictGroup.lDictVer).append(" ,");
		                	sql.append("  ").append(dictGroup.lUserCnt).append(" ,");
		                	sql.append(" '").append(StringUtils.escapeQuotes(dictGroup.sGroupID)).append("',");
		                	sql.append("  ").append(dictGroup.bUTF8?1:0).append(" ,");
		                	sql.append("  ").append(dictGroup.bBuied?1:0).append(" ,");
		                	sql.append("  ").append(dictGroup.bFree?1:0).append(" ,");
		                	sql.append(" '").append(StringUtils.escapeQuotes(dictGroup.MD5)).append("',");
		                	sql.append("  ").append(dictGroup.iDAudio).append(",");
		                	sql.append("  ").append(dictGroup.lSize).append("  ");
		                	sql.append(" )");
			                rc = SqliteHelper.execCppSql(sql.toString());
		                }
		                if (rc != 0){
		                	break;
		                }
					}

					//标记其余已购买的词库
					len = bookIds.size();
					// Each leftover owned id is updated only when its row exists and is not yet
					// marked bought; a bad id is printed and skipped.
					for (int i=0;i<len;i++) {
						try{
							int dictId = Integer.parseInt(bookIds.get(i).toString());
							dictGroup = DictGroupDao.findById(dictId);
							if (dictGroup != null && !dictGroup.bBuied){
								dictGroup.bBuied = true;
								rc = DictGroupDao.update(dictGroup);
							}
							if (rc != 0){
					            return rc;
					        }
						}catch (Exception ex){
							ex.printStackTrace();
						}
					}
		    	}
			}
    	}catch (JSONException e) {
			e.printStackTrace();
			rc = R.string.json_error;
		}catch (Exception e) {
			e.printStackTrace();
			rc = R.string.get_latest_dict_error;
		}
    	return rc;
    }

    /**
     * Keeps a single live plan. A dictId of 0 or less is replaced by the dictionary of the most
     * recently learned plan. When more than one plan exists, every other plan is soft-deleted and
     * its plan words are removed. Example: plans for 3 and 7 with dictId 7 leave only plan 7 live.
     * With no plan at all nothing changes and 0 is returned.
     */
    public static int removeDictFromPlan(int dictId) {
    	int rc = 0;
		if (dictId <=0){
    		dictId = findLatestPlanDictId();
    	}

		if(dictId>0){
    		rc = PlayerWordMemoDao.updateMemoDictFlags(dictId);
		}
    	
    	if (rc == 0 && PlayerPlanDao.countPlans() > 1 && dictId > 0){
			final StringBuffer sql = new StringBuffer();
			sql.append("update PLAYER_PLAN_PARA set bDel = ").append(1);
			sql.append(" where lDictID != ").append(dictId);
			sql.append(" and bDel != ").append(1);

			rc = SqliteHelper.execCppSql(sql.toString());
			if (rc == 0){
				rc = SqliteHelper.execCppSql(String.format("delete from player_plan_words where lDictID!=%d", Integer.valueOf(dictId)));
			}
    	}
    	return rc;
    }

    /**
     * Same transaction handling as setPlayerPlan, but savePlayerPlan also puts memo and learned
     * plan word states back for review.
     */
    public static int setPlayerPlanForReview(final int dictId, final int dayWord, final int wordId){
    	int rc = R.string.set_player_plan_error;
        SqliteHelper.beginCppTransaction();
        try{
        	rc  = StudyManager.savePlayerPlan(dictId, dayWord, wordId, true);
        }catch(Exception ex){
            ex.printStackTrace();
        }catch(Error err){
            SqliteHelper.commitTransaction(rc);
            throw err;
        }
        if(rc==0){
        	StudyManager.saveLastDictId(dictId);
        }
        SqliteHelper.commitTransaction(rc);
        return rc;
    }

    /**
     * Picks the day's review words: about 40% overdue words first, then words by next review time,
     * then either a rare swap-in of one mastered word or, if short, mastered words to fill up.
     * Example: lDayWord 10 allows 4 overdue words; if 3 load and then 5 of the 6 normal ones, 8 is
     * below 10 so two rank 9 words are added.
     */
    public static int loadReviewWords(final int dictId, final ArrayList dictWords){
    	dictWords.clear();
    	
    	final PlayerPlanPara planPara = PlayerPlanDao.findPlanByDictId(dictId);
    	int reviewCount = planPara.lDayWord;
    	int mmeoDict = 1;
        final StringBuffer baseSql = new StringBuffer();
        baseSql.append("select w.lWordID, ifnull(l.lWordID, -1) as localword, m.lRank  ");
        baseSql.append(" from PLAYER_WORD_MEMO m left join player_plan_words w ");
        baseSql.append(" on (m.sWord = w.wWord and w.lDictID = " + dictId + ") ");
        baseSql.append(" left join local_new_word l on (l.sWord=w.wWord and l.bDel != 1 ) ");
    	baseSql.append(" where m.bDictID = ").append(mmeoDict);

    	// The cast truncates, e.g. lDayWord 7 gives 2 overdue slots.
    	int iOverdueWords = (int) (planPara.lDayWord*0.4);

    	final StringBuffer sqlOverdue = new StringBuffer();
    	sqlOverdue.append(baseSql.toString());
    	sqlOverdue.append(" and m.lRank > 0 and m.lRank < ").append(9);
    	// Overdue means rank 1 to 8 ordered by dWrongNext, leaving out words whose dWrongNext is
    	// today.
    	sqlOverdue.append(" and m.dWrongNext!=date('").append(DateUtil.formatNow("yyyy-MM-dd")).append("') ");
    	sqlOverdue.append(" order by m.dWrongNext asc limit ").append(iOverdueWords);
        int rc = loadWordsByQuery(dictId, sqlOverdue.toString(), dictWords);
        if(rc!=0) return  rc;
        
    	// Ids already chosen are excluded from the next query so no word appears twice.
    	StringBuffer excludeWordIds = new StringBuffer();
        int loadWordsCount = dictWords.size();
        for(int i=0;i<loadWordsCount;i++){
        	if(excludeWordIds.length() == 0){
        		excludeWordIds.append(((WordInfo) dictWords.get(i)).lWordID).toString();
        	}else{
        		excludeWordIds.append(",").append(((WordInfo) dictWords.get(i)).lWordID);
        	}
        }

        // lDayWord is lowered only on this in-memory copy to size the second query; the plan row
        // itself is not written.
        planPara.lDayWord -= iOverdueWords;
        final StringBuffer sqlNormal = new StringBuffer();
    	sqlNormal.append(baseSql.toString());
    	sqlNormal.append(" and m.lRank > 0 and m.lRank < ").append(9);
    	if (excludeWordIds.length()>0){
    		sqlNormal.append(" and w.lWordID not in(").append(excludeWordIds.toString()).append(") ");
    	}
    	sqlNormal.append(" order by m.dNext asc limit " + planPara.lDayWord);

    	rc = loadWordsByQuery(dictId, sqlNormal.toString(), dictWords);
    	if (rc!=0) return rc;
    	
    	loadWordsCount = dictWords.size();
    	if(loadWordsCount>=reviewCount){
    		long seed = Calendar.getInstance().getTimeInMillis();
            Random rand = new Random(seed);
            // nextInt() can be negative, and only positive values leave a remainder of 1, so this
            // hits about once in 80 calls; when it does, the last picked word is replaced by the
            // mastered word due soonest.
            if(rand.nextInt()%40==1){
	    		sqlNormal.delete(0, sqlNormal.length());
	    		sqlNormal.append(baseSql.toString());
	    		sqlNormal.append(" and m.lRank = ").append(9);
	    		sqlNormal.append(" order by m.dNext limit 1 ");
	    		ArrayList tmpDictWords = new ArrayList();
	    		rc = loadWordsByQuery(dictId, sqlNormal.toString(), tmpDictWords);
	    		if (rc!=0)return rc;
	    		if (tmpDictWords.size()>0){
	    			if (loadWordsCount>0){
	        			loadWordsCount--;
	        			dictWords.remove(loadWordsCount);	
	    			}
		    		dictWords.add((WordInfo)tmpDictWords.get(0));
	    		}
            }
    	}else{ //数量不足时从已掌握的单词中补足

    		sqlNormal.delete(0, sqlNormal.length());
    		sqlNormal.append(baseSql.toString());
    		// A short list is topped up with mastered words ordered by dNext, limited to the
    		// missing count.
    		sqlNormal.append(" and m.lRank = ").append(9).append(" order by m.dNext limit ").append(reviewCount-loadWordsCount);
        	rc = loadWordsByQuery(dictId, sqlNormal.toString(), dictWords);
    	}
        return  rc;
    }

    /**
     * Saves review answers in one transaction. Every answered word, including status 0, goes
     * through updateWordMemo, so a status of 0 demotes a mastered word; -1 entries are skipped.
     * The first failure stops the loop.
     */
    public static int submitReviewAnswers(final int dictId, final HashMap wordStateMap){
        int resultCode = 0;

        String word;
        SqliteHelper.beginCppTransaction();
        try{
			Iterator it = wordStateMap.keySet().iterator();
			while(it.hasNext()){
				word = (String) it.next();
				int status = (Integer) wordStateMap.get(word);
				switch(status){
				case 0:
					ah.a("[\u8bcd\u6c47][\u590d\u4e60][\u6ca1\u8bb0\u4f4f]");
					break;
				case 1:
					ah.a("[\u8bcd\u6c47][\u590d\u4e60][\u8bb0\u4f4f\u4e86]");
					break;
				case 2:
					ah.a("");
					break;
				default:
					break;
				}
				if (status != -1){
					resultCode = updateWordMemo(dictId, word, status);
					if(resultCode!=0){
						break ;
					}
				}
			}
        }finally{
            SqliteHelper.commitTransaction(resultCode);
        }
        return resultCode;
    }
    
    /**
     * Session login at a known server url: userToken is sent as the session and later given to
     * onLoginSuccess as the session id. The account is not marked to be saved and no password is
     * stored; uid and nickname must be in the response.
     */
    private static int parseLoginResponseAlt(final String url, final String username, final String userToken, final StringBuffer errMsg){
    	errMsg.delete(0, errMsg.length());
    	final StringBuffer json = new StringBuffer();
    	int result = 0;
		result = SparkApi.loginBySession(url, username, userToken, json);
    	if (result == 0 ){
			try {
				final JSONObject jsnObj = new JSONObject(json.toString());
				final UserInfo loginUserInfo;
				loginUserInfo = new UserInfo();
				loginUserInfo.USER_ID =  jsnObj.getString("uid");
				loginUserInfo.USER_NAME =  username;
				loginUserInfo.ISSAVEACCOUNT = false;
				loginUserInfo.USER_NICK_NAME =  jsnObj.getString("nickname");
				loginUserInfo.APP_SERVER_URL = url;
				
		    	if (jsnObj.has("acti")){
		    		parseActivities(jsnObj.getJSONArray("acti"));
		    	}
		    	
				if (jsnObj.has("stime")){
					loginUserInfo.LAST_LOGIN_DT = jsnObj.getString("stime");
				}
		    	
		    	if (result == 0){
		        	result = onLoginSuccess(userToken, loginUserInfo);
		    	}
			}catch (JSONException ex){
				ex.printStackTrace();
				result = R.string.json_error;
			}catch (Exception ex){
				ex.printStackTrace();
				result = R.string.app_login_error;
			}
    	}else{
    		SparkApi.readCachedFile(result, json, errMsg);
    	}
		return result;
    }

    /**
     * Session login for a user without a stored server url: the token in password is exchanged for
     * a domain and uid, then checked with checkSid on that domain, and the token becomes the
     * session id. Either failed request fills errMsg through readCachedFile.
     */
    private static int loginByDomain(final String username, final String password, final StringBuffer errMsg){
    	errMsg.delete(0, errMsg.length());
    	final StringBuffer json = new StringBuffer();
    	int result = 0;
    	
		result = SparkApi.getDomainBySession(password, json);
    	if (result == 0){
			try {
				JSONObject jsnObj = new JSONObject(json.toString());
				String domain = jsnObj.getString("domain");
				String uid = jsnObj.getString("uid");
				// The buffer is emptied before reuse because the second response is written into
				// the same StringBuffer.
				json.delete(0, json.length());
		    	result = SparkApi.checkSid(domain, password, username, uid, json);
		    	if (result == 0){
					UserInfo loginUserInfo;
					loginUserInfo = new UserInfo();
					loginUserInfo.USER_ID =  uid;
					loginUserInfo.USER_NAME =  username;
					loginUserInfo.ISSAVEACCOUNT = false;
					
					jsnObj = new JSONObject(json.toString());
					loginUserInfo.USER_NICK_NAME =  jsnObj.getString("nickname");
					loginUserInfo.APP_SERVER_URL = domain;
					
			    	if (jsnObj.has("acti")){
			    		parseActivities(jsnObj.getJSONArray("acti"));
			    	}
			    	
					if (jsnObj.has("stime")){
						loginUserInfo.LAST_LOGIN_DT = jsnObj.getString("stime");
					}
			    	
			    	if (result == 0){
			        	result = onLoginSuccess(password, loginUserInfo);
			    	}
		    	}else{
		    		SparkApi.readCachedFile(result, json, errMsg);
		    	}
			}catch (JSONException ex){
				ex.printStackTrace();
				result = R.string.json_error;
			}catch (Exception ex){
				ex.printStackTrace();
				result = R.string.app_login_error;
			}
    	}else{
    		SparkApi.readCachedFile(result, json, errMsg);
    	}
		return result;
    }

    /**
     * Password login for a user without a stored server url: the login response names the domain,
     * the session is confirmed with checkSid there, and that domain becomes the user's saved
     * server url for later logins.
     */
    private static int loginByDomainSaved(final String username, final String password, final boolean bSaveAccount, final StringBuffer errMsg){
    	errMsg.delete(0, errMsg.length());
    	final StringBuffer json = new StringBuffer();
    	int result = 0;
    	
		final String rsaPwd = CommonUtil.rsaEncrypt(password, Constants.RSA_MODULUS, Constants.RSA_EXPONENT);
		result = SparkApi.login(username, rsaPwd, json);
    	if (result == 0 ){
			try {
				JSONObject jsnObj = new JSONObject(json.toString());
				String sessionId = jsnObj.getString("sid");
				final String userid = jsnObj.getString("uid");
				final String domain = jsnObj.getString("domain");
				
				json.delete(0, json.length());
		    	result = SparkApi.checkSid(domain, sessionId, username, userid, json);
		    	if (result == 0){
					UserInfo loginUserInfo;
					loginUserInfo = new UserInfo();
					loginUserInfo.USER_ID =  userid;
					loginUserInfo.USER_NAME =  username;
					// The plain password is stored so loginOffline can check it later.
					loginUserInfo.USER_PASS =  password;
					loginUserInfo.ISSAVEACCOUNT = bSaveAccount;
					
					jsnObj = new JSONObject(json.toString());
					loginUserInfo.USER_NICK_NAME =  jsnObj.getString("nickname");
					loginUserInfo.APP_SERVER_URL = domain;
					
			    	if (jsnObj.has("acti")){
			    		parseActivities(jsnObj.getJSONArray("acti"));
			    	}
					
					if (jsnObj.has("stime")){
						loginUserInfo.LAST_LOGIN_DT = jsnObj.getString("stime");
					}
			    	
			    	if (result == 0){
			        	result = onLoginSuccess(sessionId, loginUserInfo);
			    	}
		    	}else{
		    		SparkApi.readCachedFile(result, json, errMsg);
		    	}
			}catch (JSONException ex){
				ex.printStackTrace();
				result = R.string.json_error;
			}catch (Exception ex){
				ex.printStackTrace();
				result = R.string.app_login_error;
			}
    	}else{
    		SparkApi.readCachedFile(result, json, errMsg);
    	}
		return result;
    }

    /**
     * Deletes the downloaded audio files of the given articles and then resets their audio state
     * in the database. One ArtclDetail is reused for all ids, with mAudioFile cleared and the id
     * set before each getMp3File call.
     */
    public static int deleteArticleAudio(final ArrayList articleIds){
    	final ArtclDetail artclDetail = new ArtclDetail();
    	artclDetail.bAudioFinishDown = true;
    	for (int i = 0; i < articleIds.size(); i++){
    		artclDetail.mAudioFile = null;
    		artclDetail.iArID = (Integer) articleIds.get(i);
    		final File mp3File = artclDetail.getMp3File();
    		if (mp3File != null && mp3File.exists()){
    			mp3File.delete();
    		}
    	}
    	return ArticleDetailDao.resetAudio(articleIds);
    }

	private static String getMaxLog(){
		final StringBuilder sbSql = new StringBuilder();
		// ifnull makes the aggregate return an empty string on an empty table, so the cursor
		// always has one row to read.
		sbSql.append("select ifnull(max(sNote), '') as maxlog from dict_group");
		final CppSqliteCursor groupLogs = SqliteHelper.queryCpp(sbSql.toString());
		try{
			groupLogs.moveToFirst();
			return groupLogs.getString(0);
		}finally{
			CommonUtil.closeCursor(groupLogs);
		}
	}
	
	/**
	 * A plan needs rebuilding when any of its words is soft-deleted or when it has no words at
	 * all. Example: a plan with no rows is dirty because the count is 0.
	 */
	private static boolean hasPlanChanged(final int lPlanID){
		boolean dirty = false;
		final CppSqliteCursor planCursor = SqliteHelper.queryCpp(new StringBuffer()
		.append("select sum(case when bDel = 1 then 1 else 0 end) as a, ")
		.append("count(*) as cnt from player_plan_words where lPlanID= ").append(lPlanID)
		.toString());
		if (planCursor != null){
			try{
				if (planCursor.getCount() > 0){
					planCursor.moveToFirst();
					dirty = planCursor.getInt(0) > 0 || planCursor.getInt(1) <= 0;
				}
			}finally{
				CommonUtil.closeCursor(planCursor);
			}
		}
		return dirty;
	}
	
	/**
	 * Returns the dictionary of the live plan with the latest dLearnDate, or -1 when there is no
	 * live plan.
	 */
	private static int findLatestPlanDictId(){
		int dictId = -1;
    	final StringBuffer planSql = new StringBuffer();
    	planSql.append("select lDictID from player_plan_para where bdel != ").append(1);
    	planSql.append(" order by dLearnDate desc limit 1");
    	final CppSqliteCursor planCursor = SqliteHelper.queryCpp(planSql.toString());
        if (planCursor != null){
        	try{
        		if (planCursor.getCount() > 0){
					planCursor.moveToFirst();
				    dictId = CommonUtil.getIntColumn(planCursor, "lDictID");
				}
        	}finally{
        		CommonUtil.closeCursor(planCursor);
        	}
        }
        return dictId;
	}
	
    /**
     * Reads all examples of a word from the dictionary file currently open in CppSqliteHelper, so
     * it only works between openDbFile and closeDb. Returns null rather than an empty list when
     * there are none.
     */
    private static ArrayList loadExamples(int lWordID)
    {
        ArrayList examples = null;
        final CppSqliteCursor cursor = CppSqliteHelper.queryCpp("select * from dict_example " + " where lWordID = " + lWordID);
    	try{
    		if (cursor != null && cursor.getCount() > 0){
                DictExample dictExample;
        		examples = new ArrayList();
        		cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    dictExample = new DictExample();
                    dictExample.LoadFormCursor(cursor);
                    examples.add(dictExample);
                    cursor.moveToNext();
        		}
    		}
    	}finally{
    		if (cursor != null){
    			cursor.close();
    		}
    	}
        return examples;
    }

	/**
	 * Incremental article sync. The new flags from the previous sync are cleared first, outside
	 * the transaction, so only items delivered now are marked new. Groups newer than the latest
	 * stored group date are written with their articles and group links inside one transaction,
	 * and each group's iCount is recounted. An empty response changes nothing further and returns
	 * 0.
	 */
	private static int syncArticles(){
		int rc = 0;
		StringBuffer sql = new StringBuffer();
		sql.append("update ").append("artcl_group");
		sql.append(" set iNew = 0 where iNew > 0");
		SqliteHelper.execCppSql(sql.toString());
		
		sql = new StringBuffer();
		sql.append("update ").append("artcl_detail");
		sql.append(" set bNew = 0 where bNew = 1");
		SqliteHelper.execCppSql(sql.toString());

		final StringBuffer json = new StringBuffer();
		
		final String dModDateGrp = ArtclGroupDao.getLatestModDate();
    	
    	rc = SparkApi.getArticle(dModDateGrp, json);
    	if (rc == 0 && json.length()>0){
    		SqliteHelper.beginCppTransaction();
            try{
                JSONArray rsArticleGroup = new JSONArray(json.toString());
                ArtclGroup artclGroup;
                ArtclDetail artclDetail;
                ArtclPara artclPara;
                for (int i = 0, size = rsArticleGroup.length(); i < size; i++){
                    JSONObject groupObj= rsArticleGroup.getJSONObject(i);
                    artclGroup = new ArtclGroup();
                    artclGroup.LoadFormJson(groupObj);
                    //更新或添加categroy
                    
                    int iNew = 0;
                    JSONArray rsArticle = null;
                    if (groupObj.has("artcl")){
                    	rsArticle = groupObj.getJSONArray("artcl");
                    	// iNew is both the new-article count stored on the group and the number of
                    	// articles written below.
                    	iNew = rsArticle.length();
                    }
                    artclGroup.iNew = iNew;
                    
                    sql = new StringBuffer();
                    // insert or replace keeps one row per group id.
                    sql.append("insert or replace into ").append("artcl_group");
                    sql.append("(iGroupID,iFatherID,sGroupName,bGroup,iCount,iNew,dModDate,bDel) ");
                    sql.append("values(");
                    sql.append(artclGroup.iGrID).append(",");
                    sql.append(artclGroup.iFaID).append(",");
                    sql.append("'").append(StringUtils.escapeQuotes(artclGroup.sGrName)).append("',");
                    sql.append(artclGroup.bGroup?1:0).append(",");
                    sql.append(artclGroup.iCount).append(",");
                    sql.append(artclGroup.iNew).append(",");
                    sql.append(StringUtils.quote(artclGroup.dModDate)).append(",");
                    sql.append(artclGroup.bDel?1:0).append(")");
                    rc = SqliteHelper.execCppSql(sql.toString());
                    if(rc!=0){
                    	break;
                    }

                    //更新或添加文章
                    for (int j = 0; j < iNew; j++){
                        JSONObject articleObj = rsArticle.getJSONObject(j);
                        artclDetail = new ArtclDetail();
                        artclDetail.LoadFormJson(articleObj);
                        artclDetail.bNew = true;
                        sql = new StringBuffer();
                        sql.append("insert or replace into ").append("artcl_detail");
                        sql.append("(iArtclID,sArtclName,sArtclFrom,sArtclText,dModDate,bDel,bNew,bAudioFinishDown)");
                        sql.append("values(");
                        sql.append(artclDetail.iArID).append(",");
                        sql.append(StringUtils.quote(StringUtils.escapeQuotes(artclDetail.sArName))).append(",");
                        sql.append(StringUtils.quote(StringUtils.escapeQuotes(artclDetail.sArFrom))).append(",");
                        // Articles are stored with empty text, and loadArticleText fetches the
                        // text when none is stored. Because insert or replace rewrites the whole
                        // row, an article that comes back in a later sync loses its stored text
                        // and its audio-finished flag.
                        sql.append("'',");
                        sql.append(StringUtils.quote(artclDetail.dModDate)).append(",");
                        sql.append(artclDetail.bDel?1:0).append(",");
                        sql.append(artclDetail.bNew?1:0).append(",");
                        sql.append(0).append(")");
                        rc = SqliteHelper.execCppSql(sql.toString());
                        if(rc==0){
                        	artclPara = new ArtclPara();
                            artclPara.iGroupID = artclGroup.iGrID;
                            artclPara.iArtclID = artclDetail.iArID;
                            sql = new StringBuffer();
                            sql.append("insert or replace into ").append("artcl_para");
                            sql.append("(iGroupID, iArtclID)");
                            sql.append("values(");
                            sql.append(artclPara.iGroupID).append(",");
                            sql.append(artclPara.iArtclID).append(")");

                            rc = SqliteHelper.execCppSql(sql.toString());
                            if(rc!=0){
                            	break;
                            }
                        }else{
                        	break;
                        }
                    }
                    //更新该组文章数
                    if(rc==0){
                    	// The count is recomputed only for groups that received articles in this
                    	// sync.
                    	if (iNew > 0){
                            int groupID = artclGroup.iGrID;
                            
                            sql = new StringBuffer();
                            sql.append("update ").append("artcl_group");
                            sql.append(" set iCount = (select count(*) from artcl_detail ");
                            sql.append("  where iArtclID in(select iArtclID from artcl_para ");
                            sql.append("  where iGroupID=").append(groupID).append(" and bDel=");
                            sql.append(0).append(")) ");
                            sql.append(" where iGroupID = ").append(groupID);
                            rc = SqliteHelper.execCppSql(sql.toString());
                            if(rc!=0){
                            	break;
                            }
                    	}
                    }else{
                    	break;
                    }
                }
            }catch (Exception ex){
            	// Any exception becomes get_article_error, and the transaction is ended with that
            	// code in finally.
            	Log.v("MainPro.GetArticleGroup()", CommonUtil.getExceptionMessage(ex));
                ex.printStackTrace();
        		rc = R.string.get_article_error;
            }finally{
                SqliteHelper.commitTransaction(rc);
            }
    	}
    	return rc;
	}

	/**
	 * Maps a memo rank to its next review time as local yyyy-MM-dd HH:mm:ss. Ranks 1 and 2 wait 5
	 * and 30 minutes, ranks 4 to 8 wait 1, 2, 4, 7 and 15 days, mastered rank 9 waits one day, and
	 * any other rank 5 minutes.
	 */
	private static String calcNextReviewTime(int rank){

        Date dNext = new Date(System.currentTimeMillis());

        switch(rank){
        case 1:
        	dNext = DateUtil.addMinutes(dNext, 5);
        	break;
        case 2:
        	dNext = DateUtil.addMinutes(dNext, 30);
        	break;
        case 3:
        	// Rank 3 before noon waits twelve hours, e.g. 09:00 gives 21:00 the same day; from
        	// noon on it is due at 23:59:59 today.
        	if(dNext.getHours()<12){
        		Calendar calNext = Calendar.getInstance();
        		calNext.setTime(dNext);
        		calNext.add(Calendar.HOUR, 12);
        		dNext = calNext.getTime();
        	}else{
        		dNext.setHours(23);
        		dNext.setMinutes(59);
        		dNext.setSeconds(59);
        	}
        	break;
        case 4:
        	dNext = DateUtil.addDays(dNext, 1);
        	break;
        case 5:
        	dNext = DateUtil.addDays(dNext, 2);
        	break;
        case 6:
        	dNext = DateUtil.addDays(dNext, 4);
        	break;
        case 7:
        	dNext = DateUtil.addDays(dNext, 7);
        	break;
        case 8:
        	dNext = DateUtil.addDays(dNext, 15);
        	break;
        case 9:
        	dNext = DateUtil.addDays(dNext, 1);
        	break;
        default:
        	dNext = DateUtil.addMinutes(dNext, 5);
        	break;
        }

        return DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", dNext);
    }

    /**
     * Like loadExamples but reads from the business store and decrypts each example and its
     * translation with AppState.keyBytes. If decryption throws, the example is still added with
     * whatever fields were not yet replaced. Returns null when the word has no examples.
     */
    private static ArrayList loadExamplesWithTranslation(int lWordID)
    {
        ArrayList examples = null;
        final CppSqliteCursor cursor = SqliteHelper.queryCpp("select * from dict_example " + " where lWordID = " + lWordID);
        if (cursor != null){
        	try{
        		if (cursor.getCount() > 0){
                    DictExample dictExample;
	        		examples = new ArrayList();
	        		cursor.moveToFirst();
	                while (!cursor.isAfterLast()) {
	                    dictExample = new DictExample();
	                    dictExample.LoadFormCursor(cursor);
	                    try {
	                    	dictExample.sExample = CommonUtil.decryptWithKey(AppState.keyBytes, dictExample.sExample);
	                    	dictExample.sExampleTran = CommonUtil.decryptWithKey(AppState.keyBytes, dictExample.sExampleTran);
						} catch (CryptoException e) {
							e.printStackTrace();
						}
	                    examples.add(dictExample);
	                    cursor.moveToNext();
	        		}
        		}
        	}finally{
        		CommonUtil.closeCursor(cursor);
        	}
        }
        return examples;
    }

    
    /**
     * Creates or updates the plan for dictId and rebuilds its word list when needed. A missing or
     * deleted plan is initialised from the dictionary's name and word count. lDay is the number of
     * days at dayWord words a day, rounded up: 1000 words at 30 a day gives 33 remainder 10, so 34
     * days. dayWord must be positive, as 0 makes the division throw.
     */
    private static int savePlayerPlan(final int dictId, final int dayWord, final int wordId, final boolean reviewOnly){
    	int rc = 0;
    	boolean newPlan, planDeleted;
    	PlayerPlanPara planPara = PlayerPlanDao.findPlanByDictId(dictId);
    	int oldDayWord;
    	int oldWordID;
    	if (planPara != null){
    		newPlan = false;
			// planDeleted remembers whether a stored plan was soft-deleted before it is revived
			// here.
			planDeleted = planPara.bDel;
    		planPara.bDel = false;

    		oldWordID = planPara.lWordID;
    		oldDayWord = planPara.lDayWord;
    	}else{
    		newPlan = true;
    		planDeleted = true;
    		
    		planPara = new PlayerPlanPara();
    		planPara.lDictID = dictId;
    		oldWordID = -1;
    		oldDayWord = -1;
    	}

    	final DictGroup todayDict = DictGroupDao.findById(dictId);
    	// Header fields are only set for a new or revived plan; a live plan keeps its creation
    	// date.
    	if (newPlan || planDeleted){
    		planPara.sDict = todayDict.sDictName;
    		planPara.lTotal = todayDict.lWCount;
    		planPara.bPlan4Mobile = true;
    		planPara.dCrDate = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
    	}
		planPara.lDayWord = dayWord;
    	planPara.lWordID = wordId;
		planPara.dMdDate = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
		planPara.dLearnDate = planPara.dMdDate;

    	int iPlanDays = todayDict.lWCount / planPara.lDayWord;
    	planPara.lDay = (todayDict.lWCount % planPara.lDayWord >0) ? (iPlanDays + 1): iPlanDays;
    	
    	if (!newPlan){//修改
    		// The stored plan row is rewritten only when the daily count, the order mode or the
    		// deleted state changed; planDeleted differs from the now false bDel exactly when a
    		// deleted plan is revived.
    		if (oldDayWord != dayWord || oldWordID != wordId || planDeleted != planPara.bDel){
        		rc = PlayerPlanDao.updatePlan(planPara);
    		}
    		if (rc != 0){
    			return rc;
    		}
    	}else{//新建
    		rc = PlayerPlanDao.insertPlan(planPara);
    		if (rc != 0){
    			return rc;
    		}
    	}
    	
    	// The words are rebuilt when the order mode changes, the plan is revived or new, or
    	// hasPlanChanged finds deleted or no words. A new plan starts with oldWordID -1, so it
    	// differs from every order mode 0 to 4.
    	if (oldWordID != wordId || planDeleted != planPara.bDel || hasPlanChanged(planPara.lID)){
        	rc = buildPlayerPlanWords(todayDict.sTableName, planPara);
        	if (rc != 0){
    			return rc;
    		}
    	}

    	// Called on every save so only this dictionary keeps a live plan.
    	rc = removeDictFromPlan( dictId);
    	if (rc == 0 && reviewOnly){
			final StringBuffer sql = new StringBuffer();
			// In review mode every ranked memo gets lState 1 and every learned plan word of this
			// plan (state 2) goes back to state 1 with bSyn 0.
			sql.append("update player_word_memo set lState = 1");
			sql.append(",");
			sql.append(" dMdDate=datetime('now','localtime') ");
			sql.append("where bDictID = ").append(1).append(" and lRank > 0");
			
			rc = SqliteHelper.execCppSql(sql.toString());
			if (rc == 0){
				int planId = planPara.lID;
				
				final StringBuffer pws = new StringBuffer();
				pws.append("update PLAYER_PLAN_WORDS set lState = ").append(1);
				pws.append(", bSyn = 0, dDate=datetime('now','localtime') ");
				pws.append(" where lPlanID = ").append(planId);
				pws.append(" and lState=2");
				
				rc = SqliteHelper.execCppSql(pws.toString());
			}
    	}
    	return rc;
    }
    
    /**
     * Upserts the Last_DictID setting and mirrors it into AppState.serverIndex; the in-memory
     * value changes even when the write fails.
     */
    private static int saveLastDictId(final int dictId){
    	MoneyDict config = MoneyDictDao.findMoneyDict("SYS", "Last_DictID", "Last_DictID");
    	int rc = 0;
    	if (config != null){
    		config.VAL1_DESC = Integer.toString(dictId);
        	rc = MoneyDictDao.updateMoneyDict(config);
        }else{
        	config = new MoneyDict();
        	config.TABLE_NAME = "SYS";
        	config.COL_NAME = "Last_DictID";
        	config.VAL1 = "Last_DictID";
        	config.VAL1_DESC = Integer.toString(dictId);
        	rc = MoneyDictDao.insertMoneyDict(config);
        }
    	AppState.serverIndex = dictId;
    	return rc;
    }
    
	/**
	 * Counts plan words of dictId in the learned state 2; isDictCompleted compares it with 200.
	 */
	private static int countLearnedWords(int dictId){
        final StringBuffer baseSql = new StringBuffer();
        baseSql.append("select count(wWord) as cnt from player_plan_words ");
    	baseSql.append(" where lDictID=").append(dictId);
    	baseSql.append(" and lState = ").append(2);

		int cnt = 0;
		final CppSqliteCursor cur = SqliteHelper.queryCpp(baseSql.toString());
		if (cur != null){
			try{
				if (cur.getCount() > 0){
					cur.moveToFirst();
					cnt = cur.getInt(0);
				}
			}finally{
				CommonUtil.closeCursor(cur);
			}
		}
		return cnt;
	}

	/**
	 * Counts plan words of dictId not in state 2; isDictFinished tests it for 0, which is also
	 * true for a dictionary without plan words.
	 */
	private static int countUnlearnedWords(int dictId){
		final StringBuffer baseSql = new StringBuffer();
        baseSql.append("select count(wWord) as cnt from player_plan_words ");
    	baseSql.append(" where lDictID=").append(dictId);
    	baseSql.append(" and lState != ").append(2);

		int cnt = 0;
		final CppSqliteCursor cur = SqliteHelper.queryCpp(baseSql.toString());
		if (cur != null){
			try{
				if (cur.getCount() > 0){
					cur.moveToFirst();
					cnt = cur.getInt(0);
				}
			}finally{
				CommonUtil.closeCursor(cur);
			}
		}
		return cnt;
	}
	
    /**
     * Loads all live notebook words of dictionary 9999, each with decrypted explanation, date cut
     * to yyyy-MM-dd and decrypted examples. order is appended as written after order by, so it
     * must be a column expression; null or empty keeps the store order.
     */
    public static ArrayList loadLocalWords(final String order){
        final StringBuffer sbSQL = new StringBuffer();
        sbSQL.append("select * from local_new_word where lDictID = 9999");
        sbSQL.append(" and bDel != 1");
        
        if (!StringUtils.isEmpty(order)){
            sbSQL.append(" order by " + order);
        }
        final CppSqliteCursor cursor = SqliteHelper.queryCpp(sbSQL.toString());
        final ArrayList words = new ArrayList();
        if (cursor != null){
        	try{
        		if (cursor.getCount() > 0){
                    LocalWord word;
	        		cursor.moveToFirst();
	                while (!cursor.isAfterLast()) {
	                	word = new LocalWord();
	                    word.bFavorite = true;
	                    word.LoadFormCursor(cursor);
	                    try {
							// On a decryption error the stored value is kept.
							word.xExplain = CommonUtil.decryptWithKey(AppState.keyBytes, word.xExplain);
						} catch (CryptoException e) {
							e.printStackTrace();
						}
	                    
	                    word.sAddWordDate = DateUtil.formatDate("yyyy-MM-dd", DateUtil.parseDate(word.sAddWordDate)); 
	                    //load examples
	                    word.Examples = loadExamplesWithTranslation(word.lWordID);

	                    words.add(word);
	                    cursor.moveToNext();
	        		}
        		}
        	}finally{
        		CommonUtil.closeCursor(cursor);
        	}
        }
        return words;
    }

    /**
     * Adds four answer options to every word in dictWords: three random other words from the
     * dictionary file and the word itself at a random position. Example: 25 quiz words ask for 75
     * distractors, and word i takes rows 3i to 3i+2. Each WordInfo must already have sWord and
     * sShortExplain, as loadWordsFromCursor provides.
     */
    public static int loadQuizOptions(final int dictId, final ArrayList dictWords){
    	int rc = openDbFile(DictGroupDao.getTableName(dictId));
		try{
	    	if (rc == 0){
	        	StringBuffer skipWordIds = new StringBuffer();
				WordInfo wordInfo;
	            int size = dictWords.size();
	            for(int i =0;i<size;i++){
	                wordInfo = (WordInfo)dictWords.get(i);
	                if(skipWordIds.length()==0){
	                    skipWordIds.append(Integer.toString(wordInfo.lWordID));
	                }else{
	                    skipWordIds.append("," + wordInfo.lWordID);
	                }
	            }
	            
	            final StringBuffer dictSql = new StringBuffer();
	            dictSql.append("select sWord, (select sExplain from dict_explain where lWordID=dict.lWordID limit 1) as sExplain ");
	            // All quiz words are excluded so no quiz word shows up as a distractor.
	            dictSql.append(" from dict where lWordID not in(");
	            dictSql.append(skipWordIds.toString()).append(") order by random() ");
	    		dictSql.append(" limit ").append(size*3);
	    		
	    		final CppSqliteCursor cursor = CppSqliteHelper.queryCpp(dictSql.toString());
				if (cursor != null){
					try{
						if (cursor.getCount() > 0){
							int sWordIdx = cursor.getColumnIndex("sWord");
							int sExplain = cursor.getColumnIndex("sExplain");

							final Random rand = new Random(Calendar.getInstance().getTimeInMillis());
							cursor.moveToFirst();
							for (int i = 0; i < size; i++) {
								wordInfo = (WordInfo)dictWords.get(i);
								wordInfo.Options = new ArrayList();
								for (int j = 1; j < 4; j++) {
									TextPair opt = new TextPair();
									opt.key = cursor.getString(sWordIdx);
									opt.value = cursor.getString(sExplain);
									wordInfo.Options.add(opt);
									cursor.moveToNext();
								}
								
								TextPair tp = new TextPair();
				                tp.key = wordInfo.sWord;
				                tp.value = wordInfo.sShortExplain;
				                // nextInt(4) gives 0 to 3, so the correct option can land at any
				                // of the four places, including after the three distractors.
				                wordInfo.Options.add(rand.nextInt(4), tp);
				            }
						}
					}finally{
						CommonUtil.closeCursor(cursor);
					}
				}
	    	}
		}finally{
			CppSqliteHelper.closeDb();
		}
    	return rc;
    }
    
    /**
     * Soft-deletes a notebook word and refreshes the default group. Nothing happens, and 0 is
     * returned, when the word is absent or already deleted.
     */
    public static int removeLocalWord(final String word){
    	int rc = 0;
    	SqliteHelper.beginCppTransaction();
    	try{
    		final LocalWord localWord = LocalWordDao.findWord(9999, word);
    		if (localWord != null && !localWord.bDel){
				localWord.bDel = true;
				rc = LocalWordDao.updateWord(localWord);
				if (rc == 0){
					rc = LocalNewDictGroupDao.updateDefault();
				}
			}
    	}finally{
    		SqliteHelper.commitTransaction(rc);
    	}
        return rc;
    }
    
    public static PlayerPlanPara getPlayerPlan(int dictId){
		return PlayerPlanDao.findPlanById(PlayerPlanDao.findPlanIdByDictId(dictId));
    }

    /**
     * Logged on means SparkApi holds a non-empty session id; the offline login paths pass an empty
     * one to onLoginSuccess.
     */
    public static boolean hasLogon(){
    	return !SparkApi.getSessionId().equals("");
    }
    
    /**
     * Soft-deletes the plan of dictId, zeroes lNo and removes its plan words in one transaction.
     * If it was the current dictionary, serverIndex is recomputed, which falls back to the latest
     * remaining plan or -1.
     */
    public static int deletePlayerPlanByDict(int dictId){
    	int rc = 0;
    	SqliteHelper.beginCppTransaction();
    	try{
    		int lPlayerPlanId = PlayerPlanDao.findPlanIdByDictId(dictId);
    		if (lPlayerPlanId != -1){
		    	PlayerPlanPara planPara = PlayerPlanDao.findPlanById(lPlayerPlanId);
		    	planPara.bDel = true;
		    	planPara.lNo = 0;
		    	rc = PlayerPlanDao.updatePlan(planPara);
		    	if (rc == 0){
		    		rc = PlayerPlanWordDao.deleteByPlan(lPlayerPlanId);
		    	}
    		}
        	if (rc == 0 && AppState.serverIndex == dictId){
        		AppState.serverIndex = getLastDictId();
        	}
    	}finally{
    		SqliteHelper.commitTransaction(rc);
    	}
    	return rc;
    }
    
    /**
     * Loads the final test for the dictionary's grade from finaltest.db, copied from the assets on
     * first use and opened with an empty key. The grade is the dictionary grade divided by 100000;
     * when grade_group has no row for it, grade 6 is used. Half of lNum questions are drawn at
     * random, e.g. lNum 25 gives 12.
     */
    public static int loadFinalTestQuestions(final int dictId, final ArrayList questions){
    	final StringBuffer filePath = new StringBuffer();
    	questions.clear();
    	int rc = CommonUtils.getFinalTestDirectory(filePath);
    	if(rc==0){
			filePath.append(File.separator).append("finaltest.db");
    		final File cppDbFile = new File(filePath.toString());
    		if(!cppDbFile.exists()){
    			CommonUtils.copyAssetToFile("dict/finaltest.db", cppDbFile);
    		}
    		rc = CppSqliteHelper.reopenDb(filePath.toString(), "");
    		if(rc==0){
				final int gradeId = DictGroupDao.getGrade(dictId) / 100000;
				final StringBuffer gradeSql = new StringBuffer();
            	gradeSql.append("select sGradeTable, lNum from grade_group where lGrade = ").append(gradeId);
            	CppSqliteCursor gradeCursor = CppSqliteHelper.queryCpp(gradeSql.toString());
				try{
	            	if(gradeCursor!=null && gradeCursor.getCount()==0){
	            		CommonUtil.closeCursor(gradeCursor);
	            		gradeSql.delete(0, gradeSql.length());
	                	gradeSql.append("select sGradeTable, lNum from grade_group where lGrade = ").append(6);
	            		gradeCursor = CppSqliteHelper.queryCpp(gradeSql.toString());
	            	}
	            	if(gradeCursor!=null && gradeCursor.getCount() > 0){
	            		gradeCursor.moveToFirst();
					    String tableName = gradeCursor.getString(0);
            	        int iCount = gradeCursor.getInt(1);
            	        iCount /= 2;

            			gradeSql.delete(0, gradeSql.length());
						gradeSql.append("select * from ").append(tableName).append(" order by random() "); 
						gradeSql.append(" limit ").append(iCount);
						CppSqliteCursor cursor = CppSqliteHelper.queryCpp(gradeSql.toString());
	            		if(cursor!=null){
							try{
								if (cursor.getCount() > 0){
									FinalTestQuestion data;
									TestQuestion question;
									cursor.moveToFirst();
				                    while (!cursor.isAfterLast()){
										data = new FinalTestQuestion();
										data.LoadFormCursor(cursor);
										
										question = new TestQuestion();
										question.questionIdx = cursor.getPosition();
										question.sTitle = data.sTitle;
										question.sWord = data.sTestWord;
										question.learnType = LearnMode.ByChooseWord;
										question.options = new ArrayList<String>();
										question.options.add(data.sOptA);
										question.options.add(data.sOptB);
										question.options.add(data.sOptC);
										question.options.add(data.sOptD);
										// The answer letter becomes an index, e.g. C gives 2;
										// anything outside A to D gives -1.
										question.answerIdx = "ABCD".indexOf(data.sAnswer);
										
										questions.add(question);
										cursor.moveToNext();
				                    }
								}
							}finally{
								CommonUtil.closeCursor(cursor);
							}
	            		}
	            	}
    			}finally{
    				CommonUtil.closeCursor(gradeCursor);
    			}
    		}
    	}
    	return rc;
    }
    
    /**
     * Undoes removeLocalWord: revives a deleted notebook word and refreshes the default group; an
     * absent or live word is left alone.
     */
    public static int restoreLocalWord(final String word){
    	int rc = 0;
    	SqliteHelper.beginCppTransaction();
    	try{
    		final LocalWord localWord = LocalWordDao.findWord(9999, word);
    		if (localWord != null && localWord.bDel){
    			localWord.bDel = false;
				rc = LocalWordDao.updateWord(localWord);
				if (rc == 0){
					rc = LocalNewDictGroupDao.updateDefault();
				}
			}
    	}finally{
    		SqliteHelper.commitTransaction(rc);
    	}
        return rc;
    }

	/**
	 * Returns the value last passed to SparkApi.setUserId, which is the wlsid after fetchWlSid and
	 * empty right after login.
	 */
	public static String getServerAddress(){
		return SparkApi.getUserId();
	}
    
    /**
     * Returns the current plan dictionary. The stored Last_DictID is used only when it is positive
     * and its plan exists and is live; otherwise the latest live plan is taken and saved back. -1
     * means no live plan.
     */
    public static int getLastDictId(){
    	MoneyDict dict = MoneyDictDao.findMoneyDict("SYS", "Last_DictID", "Last_DictID");

    	int dictId;
    	if (dict != null && !StringUtils.isEmpty(dict.VAL1_DESC)){
    		dictId = Integer.parseInt(dict.VAL1_DESC);
    		if(dictId>0){
    			PlayerPlanPara planPara = PlayerPlanDao.findPlanByDictId(dictId);
    			if (planPara == null || planPara.bDel){
    				dictId = -1;
    			}
    		}else{
    			dictId = -1;
    		}
    	}else{
    		dictId = -1;
    	}
    	
    	if(dictId==-1){
    		dictId = findLatestPlanDictId();
    		if(dictId!=-1){
    			saveLastDictId(dictId);
    		}
    	}
    	
    	return dictId;
    }

    /**
     * Upserts the audio_quality setting that getAudioQuality reads back.
     */
    public static int saveAudioQuality(final int quality){
    	MoneyDict config = MoneyDictDao.findMoneyDict("SYS", "audio_quality", "audio_quality");
    	int rc = 0;
    	if (config != null){
    		config.VAL1_DESC = Integer.toString(quality);
        	rc = MoneyDictDao.updateMoneyDict(config);
        }else{
        	config = new MoneyDict();
        	config.TABLE_NAME = "SYS";
        	config.COL_NAME = "audio_quality";
        	config.VAL1 = "audio_quality";
        	config.VAL1_DESC = Integer.toString(quality);
        	rc = MoneyDictDao.insertMoneyDict(config);
        }
        return rc;
    }
    
    /**
     * Builds a test of up to 25 questions. Up to 10 words come from ranks 1 to 8 with a current
     * run of wrong answers, or, if there are none, with any wrong answer; random ranked words fill
     * the rest up to 25. Questions 0 to 9 ask for the meaning of a word, 10 to 19 for the word of
     * a meaning and the rest use pronunciation with meanings as options. Example: 18 words give 10
     * meaning and 8 word questions.
     */
    public static int loadTestQuestions(final int dictId, final ArrayList questions){
    	questions.clear();
    	final ArrayList dictWords = new ArrayList();
        final StringBuffer baseSql = new StringBuffer();
        baseSql.append("select w.lWordID, ifnull(l.lWordID, -1) as localword, m.lRank  ");
        baseSql.append(" from PLAYER_WORD_MEMO m left join player_plan_words w ");
        baseSql.append(" on (m.sWord = w.wWord and w.lDictID = " + dictId + ") ");
        baseSql.append(" left join local_new_word l on (l.sWord=w.wWord and l.bDel != 1 ) ");
    	baseSql.append(" where m.bDictId = ").append(1);

    	StringBuffer sqlNormal = new StringBuffer();
    	sqlNormal.append(baseSql.toString());
    	sqlNormal.append(" and m.lRank > 0 and m.lRank < ").append(9);
    	sqlNormal.append(" and m.iSeqWrongTimes > 0 ");
    	sqlNormal.append(" order by random() asc limit ").append(10);
    	int rc = loadWordsByQuery(dictId, sqlNormal.toString(), dictWords);

    	//如果还是搜索不到则改为有错误记录
    	if (rc==0 && dictWords.size() <= 0){
        	sqlNormal = new StringBuffer();
        	sqlNormal.append(baseSql.toString());
        	sqlNormal.append(" and m.lRank > 0 and m.lRank < ").append(9);
        	sqlNormal.append(" and m.iTotalWrongTimes > 0 ");
    		sqlNormal.append(" order by random() asc limit ").append(10);
            rc = loadWordsByQuery(dictId, sqlNormal.toString(), dictWords);
    	}

    	if(rc==0){
        	StringBuffer excludeWordIds = new StringBuffer();
            int loadWordsCount = dictWords.size();
            for(int i=0;i<loadWordsCount;i++){
            	if(excludeWordIds.length() == 0){
            		excludeWordIds.append(((WordInfo) dictWords.get(i)).lWordID).toString();
            	}else{
            		excludeWordIds.append(",").append(((WordInfo) dictWords.get(i)).lWordID);
            	}
            }
            //不足时用其它记录补足
    		sqlNormal = new StringBuffer();
        	sqlNormal.append(baseSql.toString());
        	sqlNormal.append(" and m.lRank > 0 and m.lRank < ").append(9);
        	sqlNormal.append(" and w.lWordID not in(").append(excludeWordIds.toString()).append(")");
        	// The limit is 25 minus the words already loaded, e.g. 4 wrong-answer words leave room
        	// for 21.
        	sqlNormal.append(" order by random() asc limit ").append(25-loadWordsCount);
        	rc = loadWordsByQuery(dictId, sqlNormal.toString(), dictWords);
    	}
    	
    	if (rc==0){
    		// Options are generated for all words at once; answerIdx is found by matching each
    		// option key against the word.
    		rc = loadQuizOptions(dictId, dictWords);
    		if (rc == 0){
    			TestQuestion question;
    			int loadWordsCount = dictWords.size();
    			for(int i=0;i<loadWordsCount;i++){
    				WordInfo word = (WordInfo)dictWords.get(i);
    				question = new TestQuestion();
    				question.questionIdx = i;
    				question.sWord = word.sWord;
    				
    				if (i<10){//词选义
    					question.learnType = LearnMode.ByChooseMean;
    					question.sTitle = word.sWord;
            			question.options = new ArrayList<String>();
            			TextPair option;
            			for (int j = 0, optionSize = word.Options.size(); j < optionSize; j++) {
            				option = (TextPair)word.Options.get(j);
            				question.options.add(option.value);
            				if (option.key.equals(word.sWord)){
            					question.answerIdx = j;
            				}
            			}
    				}else if (i<20){
    					question.learnType = LearnMode.ByChooseWord;
    					question.sTitle = word.sShortExplain;
            			question.options = new ArrayList<String>();
            			TextPair option;
            			for (int j = 0, optionSize = word.Options.size(); j < optionSize; j++) {
            				option = (TextPair)word.Options.get(j);
            				question.options.add(option.key);
            				if (option.key.equals(word.sWord)){
            					question.answerIdx = j;
            				}
            			}
    				}else{//听音识词
    					question.learnType = LearnMode.ByPron;
    					question.sTitle = "";
            			question.options = new ArrayList<String>();
            			TextPair option;
            			for (int j = 0, optionSize = word.Options.size(); j < optionSize; j++) {
            				option = (TextPair)word.Options.get(j);
            				question.options.add(option.value);
            				if (option.key.equals(word.sWord)){
            					question.answerIdx = j;
            				}
            			}
    				}
        			questions.add(question);
    			}
    		}
    	}
        return  rc;
    }
    
    /**
     * Upserts last_synctime; getLastSyncTime returns null when it was never stored.
     */
    public static int saveLastSyncTime(String syncTime){
    	MoneyDict config = MoneyDictDao.findMoneyDict("SYS", "last_synctime", "last_synctime");
    	int rc = 0;
    	if (config != null){
    		config.VAL1_DESC = syncTime;
        	rc = MoneyDictDao.updateMoneyDict(config);
        }else{
        	config = new MoneyDict();
        	config.TABLE_NAME = "SYS";
        	config.COL_NAME = "last_synctime";
        	config.VAL1 = "last_synctime";
        	config.VAL1_DESC = syncTime;
        	rc = MoneyDictDao.insertMoneyDict(config);
        }
    	return rc;
    }
    
    /**
     * Copies the seventeen bundled listening dictionaries into the dictionary directory; files
     * already present are never overwritten.
     */
    public static void copyListenDicts(){
    	String[] dictNames = {
    		"LISTEN_DICT_00001.db", "LISTEN_DICT_00002.db",
    		"LISTEN_DICT_00003.db", "LISTEN_DICT_00004.db",
    		"LISTEN_DICT_00005.db", "LISTEN_DICT_00006.db",
    		"LISTEN_DICT_00007.db", "LISTEN_DICT_00008.db",
    		"LISTEN_DICT_00009.db", "LISTEN_DICT_00010.db",
    		"LISTEN_DICT_00011.db", "LISTEN_DICT_00012.db",
    		"LISTEN_DICT_00013.db", "LISTEN_DICT_00014.db",
    		"LISTEN_DICT_00015.db", "LISTEN_DICT_00016.db",
    		"LISTEN_DICT_00017.db"
    	};
    	for(int i=0;i<dictNames.length;i++){
        	final StringBuffer filePath = new StringBuffer();
        	if (CommonUtils.getDictDirectory(filePath) == 0 ){
        		filePath.append(File.separator).append(dictNames[i]);
        		final File cppDbFile = new File(filePath.toString());
            	if(!cppDbFile.exists()){
            		CommonUtils.copyAssetToFile("dict/" + dictNames[i], cppDbFile);
            	}
        	}
    	}
    }
    
    /**
     * Substitutes link placeholders, including %plat%, %appid% and %width%, and parses the result
     * as a Uri. The screen width is read through SqliteHelper.appContext, so initApp must have
     * run.
     */
    public static Uri buildWebUri(String htmlString){
		//替换链接中的参数占位符
		String uuid = htmlString.replace("", AppState.userInfo.USER_ID);
		uuid = uuid.replace("", AppState.secretKey);
		uuid = uuid.replace("%plat%", "ANDROID");
		uuid = uuid.replace("%appid%", CommonUtils.getServerType());
		DisplayMetrics dm = SqliteHelper.appContext.getResources().getDisplayMetrics();
		uuid = uuid.replace("%width%", dm.widthPixels + "");
		uuid = uuid.replace("", "");
		return Uri.parse(uuid);
    }

    public static int saveFirstRecordMode(int firstMode){
    	MoneyDict config = MoneyDictDao.findMoneyDict("SYS", "FirstRecordMode", "FirstRecordMode");
    	int rc = 0;
    	if (config != null){
    		config.VAL1_DESC = Integer.toString(firstMode);
        	rc = MoneyDictDao.updateMoneyDict(config);
        }else{
        	config = new MoneyDict();
        	config.TABLE_NAME = "SYS";
        	config.COL_NAME = "FirstRecordMode";
        	config.VAL1 = "FirstRecordMode";
        	config.VAL1_DESC = Integer.toString(firstMode);
        	rc = MoneyDictDao.insertMoneyDict(config);
        }
        return rc;
    }

    /**
     * Returns the timed text of an article as batches. Stored text is used when present; otherwise
     * it is downloaded, stored and read back. Each batch holds a TEXT and an ITEMS array, and each
     * item's PLAY_TIME holds minutes and seconds after one leading character. Example: digits
     * reading 01:23.50 start at 60000 + 23500 = 83500 ms.
     */
    public static int loadArticleText(final int iArID, final ArrayList batches){
    	batches.clear();
    	int rc = 0;
    	//try load from local database first
    	final StringBuffer json = new StringBuffer();
    	ArticleDetailDao.loadArticleText(iArID, json);
    	if (json.length() <= 0){
    		final StringBuffer remoteJson = new StringBuffer();
        	rc = SparkApi.getArticleText(iArID, remoteJson);
    		if (rc == 0){
    			rc = ArticleDetailDao.updateArticleText(iArID, remoteJson.toString());
    		}
    		if (rc != 0){
    	    	return rc;
    		}
    		ArticleDetailDao.loadArticleText(iArID, json);
    	}

    	if (json.length() > 0){
    		try {
				JSONArray textBatches = new JSONArray(json.toString());
				int iBatches = textBatches.length();
				TimeRange lastTimeRange = null;
				for (int i = 0; i < iBatches; i++) {
					final JSONObject textBatch = textBatches.getJSONObject(i);
					final ItemBatch batch = new ItemBatch();
					batch.text = textBatch.getString("TEXT");
					batch.text = StringUtils.stripTrailingBr(batch.text);
					batch.items = new ArrayList();
					
					final JSONArray items = textBatch.getJSONArray("ITEMS");
					int iItems = items.length();
					for (int j = 0; j < iItems; j++) {
						final JSONObject item = items.getJSONObject(j);
						final TimeRange timeRange = new TimeRange();
						timeRange.label = item.getString("LABEL");
						if (j == iItems - 1){
							timeRange.label = StringUtils.stripTrailingBr(timeRange.label);
						}
						final String timeRangeString = item.getString("PLAY_TIME");
						int pos = timeRangeString.indexOf(":");
						// substring(1, pos) drops the first character before reading the minutes.
						final long minMillis = Integer.parseInt(timeRangeString.substring(1, pos)) * 60 * 1000;
						final float sec = Float.parseFloat(timeRangeString.substring(pos+1));
						timeRange.startTime = (long) (sec * 1000.0F + minMillis);
						
						// endTime of the previous item is set to a duration, its distance to this
						// start: 80000 then 83500 gives 3500. lastTimeRange is not reset between
						// batches, so the first item of a batch also closes the last item of the
						// batch before; the very last item keeps its default endTime.
						if (lastTimeRange != null){
							lastTimeRange.endTime = timeRange.startTime - lastTimeRange.startTime; 
						}
						
						batch.items.add(timeRange);
						lastTimeRange = timeRange;
					}
					if (batch.items.size() > 0){
						// A batch's timestamp is the start of its first item; a batch without
						// items keeps the default.
						batch.timestamp = ((TimeRange)(batch.items.get(0))).startTime;
					}
					batches.add(batch);
				}
			} catch (Exception e) {
				// A parse problem stops the loop and returns parse_article_error; batches parsed
				// so far stay in the list.
				e.printStackTrace();
				rc = R.string.parse_article_error;
			}
    	}else{
    		rc = R.string.get_article_text_error;
    	}

    	return rc;
    }
    
    public static String getLastSyncTime(){
    	MoneyDict dictSyncTime = MoneyDictDao.findMoneyDict("SYS", "last_synctime", "last_synctime");
    	if (dictSyncTime != null && !StringUtils.isEmpty(dictSyncTime.VAL1_DESC)){
    		return dictSyncTime.VAL1_DESC;
    	}
    	return null;
    }

    /**
     * Opens a dictionary file by its exact name with an empty key, unlike openDbFile which appends
     * .db and uses AppState.savedText.
     */
    public static int openDictDb(String dbFileName){
    	final StringBuffer filePath = new StringBuffer();
    	int rc = CommonUtils.getDictDirectory(filePath);
		if (rc == 0){
			filePath.append(File.separator).append(dbFileName).append("");
			rc = CppSqliteHelper.reopenDb(filePath.toString(), "");
		}
		return rc;
    }
    
    /**
     * Upserts the ReviewMode setting; getReviewMode falls back to LearnMode.ByRecall's ordinal
     * when it is missing.
     */
    public static int saveReviewMode(int reviewMode){
    	LearnMode.ByBrowse.ordinal();
    	MoneyDict config = MoneyDictDao.findMoneyDict("SYS", "ReviewMode", "ReviewMode");
    	int rc = 0;
    	if (config != null){
    		config.VAL1_DESC = Integer.toString(reviewMode);
        	rc = MoneyDictDao.updateMoneyDict(config);
        }else{
        	config = new MoneyDict();
        	config.TABLE_NAME = "SYS";
        	config.COL_NAME = "ReviewMode";
        	config.VAL1 = "ReviewMode";
        	config.VAL1_DESC = Integer.toString(reviewMode);
        	rc = MoneyDictDao.insertMoneyDict(config);
        }
        return rc;
    }
    
    /**
     * Lists the live articles linked to a group, newest first; bExists is 1 when the text has
     * already been stored. Always returns 0.
     */
    public static int loadArticleDetails(final int iGroupID, final ArrayList result){
    	result.clear();
    	final StringBuffer sql = new StringBuffer();
    	sql.append("select iArtclID,sArtclName,sArtclFrom,dModDate,bNew,bDel,sAudioModifiedDate,bAudioFinishDown, ");
    	sql.append("case when ifnull(sArtclText, '')!='' then 1 else 0 end as bExists ");
    	sql.append(" from artcl_detail");
    	sql.append(" where iArtclID in(select iArtclID from artcl_para where iGroupID=").append(iGroupID).append(") ");
    	sql.append(" and bDel=").append(0).append(" order by dModDate desc");
    	
    	final CppSqliteCursor cursor = SqliteHelper.queryCpp(sql.toString());
		if (cursor != null){
			try{
				if (cursor.getCount() > 0){
					ArtclDetail artclDetail;
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						artclDetail = new ArtclDetail();
						artclDetail.LoadFormCursor(cursor);
						result.add(artclDetail);
						cursor.moveToNext();
					}
				}
			}finally{
				CommonUtil.closeCursor(cursor);
			}
		}
		result.size();
    	return 0;
    }
    
    /**
     * Opens the named .db file in the dictionary directory with AppState.savedText as key through
     * reopenDb. Callers close it with CppSqliteHelper.closeDb in a finally block.
     */
    private static int openDbFile(final String dbFileName){
    	int rc = 0;
    	final StringBuffer filePath = new StringBuffer();
    	rc = CommonUtils.getDictDirectory(filePath);
    	if(rc==0){
			filePath.append(File.separator).append(dbFileName).append(".db");
    		rc = CppSqliteHelper.reopenDb(filePath.toString(), AppState.savedText);
    	}
    	return rc;
    }
    
    /**
     * Returns the stored audio quality, or 44 when it is missing or not a number.
     */
    public static int getAudioQuality(){
    	int nQuality = 44;
    	MoneyDict dict = MoneyDictDao.findMoneyDict("SYS", "audio_quality", "audio_quality");
    	if(dict != null){
    		try{
    			nQuality = Integer.parseInt(dict.VAL1_DESC);
    		}catch(NumberFormatException ex){
    			Log.e("GetAudioQuality", "dict.VAL1_DESC:" + dict.VAL1_DESC);
    			}
    	}
    	return nQuality;
    }
    
    public static boolean isDictFinished(final int dictId){
    	return countUnlearnedWords(dictId)==0;
    }

    /**
     * Returns the stored first-record mode, or 0 when it has never been saved.
     */
    public static int getFirstRecordMode(){
    	MoneyDict dict = MoneyDictDao.findMoneyDict("SYS", "FirstRecordMode", "FirstRecordMode");
    	if(dict != null){
    		return Integer.parseInt(dict.VAL1_DESC);
    	}else{
    		return 0;
    	}
    }
    
    public static boolean isDictCompleted(final int dictId){
    	return countLearnedWords(dictId)>=200;
    }
        
    public static int getReviewMode(){
    	int ret = LearnMode.ByRecall.ordinal();
    	MoneyDict dict = MoneyDictDao.findMoneyDict("SYS", "ReviewMode", "ReviewMode");
    	if(dict != null){
    		ret = Integer.parseInt(dict.VAL1_DESC);
    	}
    	return ret;
    }

    /**
     * Returns ArticleDetailDao.markArticleAudioDownloaded's result for the given id unchanged.
     */
    public static int getDictAudioStatus(int dictTableName){

    	int DownloadState = ArticleDetailDao.markArticleAudioDownloaded(dictTableName);
		return DownloadState;
    	
    }
}
