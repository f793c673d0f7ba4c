/*
 * Synchronizes local study data with a server. The download step fetches server changes newer than
 * a log id stored in the MoneyDict row SYS/csynalldict/maxlogid. The upload steps then send
 * unsynchronized plan parameters, word-memo records, user word lists and listening data. Each
 * successful server exchange stores the log id the server returns, so the next download starts
 * after it. Each step returns 0 on success or a string-resource id naming the failure, and sync
 * stops at the first nonzero value. Progress goes to an optional Handler, and one shared
 * StringBuffer is handed to SparkApi.readCachedFile when a server call fails.
 */
package com.nd.android.sparkenglish.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.DateUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.api.SparkApi;
import com.nd.android.sparkenglish.database.DatabaseManager;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.database2.DictExampleDao;
import com.nd.android.sparkenglish.database2.DictGroupDao;
import com.nd.android.sparkenglish.database2.LocalNewDictGroupDao;
import com.nd.android.sparkenglish.database2.LocalWordDao;
import com.nd.android.sparkenglish.database2.MoneyDictDao;
import com.nd.android.sparkenglish.database2.PlayerPlanDao;
import com.nd.android.sparkenglish.database2.PlayerPlanWordDao;
import com.nd.android.sparkenglish.database2.PlayerWordMemoDao;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.common.DictDownloadHandler;
import com.nd.android.sparkenglish.common.DownloadState;
import com.nd.android.sparkenglish.common.OperSource;
import com.nd.android.sparkenglish.entity.DictExample;
import com.nd.android.sparkenglish.entity.DictGroup;
import com.nd.android.sparkenglish.entity.LocalNewDictGroup;
import com.nd.android.sparkenglish.entity.LocalWord;
import com.nd.android.sparkenglish.entity.MoneyDict;
import com.nd.android.sparkenglish.entity.PlayerPlanPara;
import com.nd.android.sparkenglish.entity.PlayerPlanWord;
import com.nd.android.sparkenglish.entity.PlayerWordMemo;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.crypto.CryptoException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataSynchronizer {
	/**
	 * Shared with readCachedFile on server failures and returned by getLog. The download and
	 * study-data upload steps clear it first; the word-list upload does not.
	 */
	private  StringBuffer	buffer;
	/**
	 * May be null, in which case sendProgress sends nothing. downloadDict also registers it as the
	 * DictDownloadHandler listener.
	 */
	private Handler handler;
	public DataSynchronizer(Handler handler){
		this.handler = handler;
		buffer = new StringBuffer();
	}
	/**
	 * Upsert of the maxlogid row: it updates the existing SYS/csynalldict/maxlogid row or inserts
	 * a new one. It returns the DAO result, which every caller treats as success only when 0.
	 */
	public static int setMaxLogId(int logId){
		int ret = 0;
		MoneyDict dict = MoneyDictDao.findMoneyDict("SYS","csynalldict", "maxlogid");
		if( dict!= null){
			dict.VAL1_DESC = Integer.toString(logId);
			ret = MoneyDictDao.updateMoneyDict(dict);
		}
		else{
			dict =  new MoneyDict();
			dict.TABLE_NAME = "SYS";
			dict.COL_NAME = "csynalldict";
			dict.VAL1 = "maxlogid";
			dict.VAL1_DESC = Integer.toString(logId);
			ret = MoneyDictDao.insertMoneyDict(dict);
		}
		return ret;
	}
	/**
	 * Merges one server word-list group, looked up by name, into local_new_dict_group and its
	 * words. A group not found locally starts with lDictID -1 and is inserted. Words are fetched
	 * page by page and upserted, and their example sentences are replaced. It returns the first
	 * nonzero DAO or API result, else the result of the final group update.
	 */
	private static int _SynDictGroup(int logid, String sGroupName, JSONObject pGroup)throws JSONException{
		LocalNewDictGroup group = LocalNewDictGroupDao.findByName(sGroupName);
		if( group == null ){
			group = new LocalNewDictGroup();
			group.lDictID = -1;
			group.sDictName = sGroupName;
		}
		group.LoadFormJson(pGroup);
		// A group flagged deleted that already exists locally loses all its LOCAL_NEW_WORD rows.
		// Its words are not downloaded because of the bDel check below.
		if( group.bDel && group.lDictID != -1){
			//将词典词汇删除
			String sql = "delete from LOCAL_NEW_WORD where lDictID=" + group.lDictID;
			SqliteHelper.execCppSql(sql);
		}
				
		int ret = 0;
		if( group.lDictID == -1 ){
			ret = LocalNewDictGroupDao.insert(group);
			if( ret != 0 )
				return ret;
		}
		if( !group.bDel && group.lSynCnt > 0){
			// Ceiling division into pages of 100 words; for example, lSynCnt 250 gives
			// (250+99)/100 = 3 pages, requested as indices 0, 1 and 2.
			int page_count = (group.lSynCnt + 100 -1) / 100;
			StringBuffer pBuffer = new StringBuffer();
			
			for( int i = 0; i < page_count; i++){
				// The same buffer receives every page, so it is emptied before each request.
				pBuffer.delete(0, pBuffer.length());
				ret = SparkApi.createSplitDict(sGroupName, Integer.toString(logid), i, 100, pBuffer);
				if( ret != 0 )
					return ret;
				if( ret == 0 ){
					JSONArray pWordArray = new JSONArray(pBuffer.toString());
					int iWordCount = pWordArray.length();
					for( int j = 0; j < iWordCount; j++){
						JSONObject pWord = pWordArray.getJSONObject(j);
						String sWord = pWord.getString("sWord");
						// Words are matched by dictionary id and word text; an unmatched word gets
						// lWordID -1 so the branch below inserts it.
						LocalWord word = LocalWordDao.findWord(group.lDictID, sWord);
						if( word == null){
							word = new LocalWord();
							word.lWordID = -1;
						}
						word.LoadFormJson(pWord);
						word.lDictID = group.lDictID;
						word.Oper_Source = OperSource.SYN_OPER;
						
						// A new word that arrives already deleted is never inserted. An existing
						// one is still updated so its deletion flag is stored.
						if( word.lWordID == -1 ){
							if( !word.bDel )
								ret = LocalWordDao.insertWord(word);
						}
						else{
							ret = LocalWordDao.updateWord(word);
						}
						if( ret != 0 ){
							return ret;
						}
						
						if( !word.bDel ){
							
							//将原例句信息删除
							ret = DictExampleDao.deleteByWord(word.lWordID);
							if( ret != 0)
								return ret;
							
							// xExample holds entries separated by a backtick, each written as
							// "english|translation". This is the same format queryExampleString
							// produces for uploads.
							String sExample = pWord.getString("xExample");
							if( !sExample.equals("")){
								String[] arExample = sExample.split("`");
								int iCount = arExample.length;
								String[] arTmp;
								// One DictExample object serves every entry of the word; only its
								// two text fields change between inserts.
								DictExample example = new DictExample();
								example.Oper_Source = OperSource.SYN_OPER;
								
								example.lWordID = word.lWordID;
								for(int k = 0; k < iCount; k++){
									arTmp = arExample[k].split("\\|");
									// An entry that does not split into exactly two parts is
									// logged and skipped, and ret keeps its previous value of 0.
									if( arTmp.length == 2){
										String sEn = arTmp[0];
										String sCh = arTmp[1];
										example.sExample = sEn;
										example.sExampleTran = sCh;
										ret = DictExampleDao.insert(example);
									}else
										Log.v("DataSynchronize._DownLocalNewWord()", "lWordID=" + word.lWordID + " sExample=" + sExample );
									if( ret != 0){
										return ret;
									}
								}
							}
						}
						
					}
				}
			}
		}
		
		// Runs for new, existing and deleted groups alike, storing the fields loaded from the
		// server JSON.
		ret = LocalNewDictGroupDao.update(group);
		return ret;
	}
	/**
	 * Downloads server changes when the server log id is ahead of the local maxlogid. It first
	 * makes sure the current plan's dictionary is present. It then applies plan deletions, groups,
	 * plan parameters, word memos and listening data inside transactions, and finally stores the
	 * new maxlogid. Any exception is reported as get_study_data_error.
	 */
	private int downloadStudyData(StringBuffer pBuffer){
		int ret = 0;
		try{
			pBuffer.delete(0, pBuffer.length());
			
			int maxlogid = 0;
			MoneyDict dict = MoneyDictDao.findMoneyDict("SYS", "csynalldict", "maxlogid");
			// A missing or empty row means nothing was synced yet, so every change after log id 0
			// is requested.
			if( dict != null && !StringUtils.isEmpty(dict.VAL1_DESC)){
				maxlogid = Integer.parseInt(dict.VAL1_DESC);
			}
			
			StringBuffer sBuffer = new StringBuffer();
			int isynlogid = 1;
			// The dbver row, defaulting to 1, is what the server receives when asked for its
			// current log id.
			MoneyDict pSynId = MoneyDictDao.findMoneyDict("SYS", "dbver", "dbver");
			if( pSynId != null && !StringUtils.isEmpty(pSynId.VAL1_DESC)){
				isynlogid = Integer.parseInt(pSynId.VAL1_DESC);
			}
			ret = SparkApi.getSynLogId(isynlogid, sBuffer);
			if( ret == 0 ){
				JSONObject pData = new JSONObject(sBuffer.toString());
				int logid = Integer.parseInt(pData.getString("logid"));
				// When the server log id is not ahead of maxlogid, nothing is downloaded and the
				// method returns 0.
				if( logid > maxlogid){
					
					ret = checkAndDownDict(maxlogid);
					if( ret == 0 ){
						sendProgress(R.string.dispose_study_data, 0);
						ret = SparkApi.getPlanParam(Integer.toString(maxlogid), sBuffer);
						if( ret == 0 ){
							JSONObject pStudyData = new JSONObject(sBuffer.toString());
							int currentLogId = Integer.parseInt(pStudyData.getString("logid"));
							JSONArray pGroupArray = pStudyData.getJSONArray("vecDictGroup");
							int iCount = 0;
							
							// The C++ SQLite transaction covers every study-data write below. The
							// finally block closes it with whatever ret holds at that point.
							SqliteHelper.beginCppTransaction();
							try{
								// Deletions are applied first and separately because syncPlanPara
								// ignores plan records whose bDel is "1".
								ret = deletePlanParas(pGroupArray);
								if( ret != 0){
									return ret;
								}
								iCount = pGroupArray.length();
								for(int i=0; i < iCount; i++){
									JSONObject pGroup = pGroupArray.getJSONObject(i);
									String sGroupName = pGroup.getString("sDictName");
									if( pGroup.has("pDictGroup")){
										// The group is synced against the old maxlogid, so only
										// word changes after it are requested.
										ret = _SynDictGroup(maxlogid, sGroupName, pGroup.getJSONObject("pDictGroup"));
										if( ret != 0){
											return ret;
										}
									}
									if( pGroup.has("pPlanPara")){
										ret = syncPlanPara(pGroup.getJSONObject("pPlanPara"), sGroupName);
										if( ret != 0){
											return ret;
										}
									}
								}
								if( pStudyData.has("wmcnt")){
									//单词记忆数据同步
									int wmcnt = pStudyData.getInt("wmcnt");
									Log.v("DataSynchronize._DownLoadSynAllDict()", "wmcnt = " + wmcnt);
									int wmoffset = 0;
									int wmcnt2 = 0;
									// Memo records are fetched in pages of at most 100. For
									// example, wmcnt 250 requests 100 at offset 0, 100 at offset
									// 100 and 50 at offset 200.
									while( wmcnt > 0 ){
										wmcnt2 = wmcnt;
										if( wmcnt2 > 100 )
											wmcnt2 = 100;
										StringBuffer wmBuffer = new StringBuffer();
										ret = SparkApi.getWordMemo(maxlogid, wmcnt2, wmoffset, wmBuffer);
										if( ret == 0 ){
											JSONArray pWordMemos = new JSONArray(wmBuffer.toString());
											
											ret = syncWordMemos(pWordMemos);
										}
										if( ret != 0 )
											break;
										wmcnt -= wmcnt2;
										wmoffset += wmcnt2;
									}
								}
								
								StringBuffer pLogidBuf = new StringBuffer();
								// A second transaction on the DatabaseManager database holds the
								// listening data. It is closed after the SQLite one in the finally
								// block.
								DatabaseManager.beginTransaction();
								ret = ListenDataService.syncListenData(maxlogid, pLogidBuf);
								if( ret != 0){
									return ret;
								}
								
								// syncListenData fills pLogidBuf with the log id that becomes the
								// new maxlogid. Empty or non-numeric text throws, and the outer
								// catch turns that into get_study_data_error.
								ret = DataSynchronizer.setMaxLogId(Integer.parseInt(pLogidBuf.toString()));
								
							} catch(Exception e){
								// ret is set before rethrowing so the finally block closes both
								// transactions with an error code.
								ret = R.string.get_study_data_error;
								throw e;
							} finally{
								SqliteHelper.commitTransaction(ret);
								DatabaseManager.commitTransaction(ret);
							}
						}
						else{
							SparkApi.readCachedFile(ret, sBuffer, pBuffer);
						}
					}
				}
			}
			else{
				SparkApi.readCachedFile(ret, sBuffer, pBuffer);
			}
		}
		catch(Exception e){
			e.printStackTrace();
			ret = R.string.get_study_data_error;
		}
		return ret;
	}
	/**
	 * For each group whose pPlanPara has bDel "1", marks the local plan with the group's lDictID
	 * as deleted. Only a plan that exists and is not already deleted is changed. It stops at the
	 * first failed update.
	 */
	private static int deletePlanParas(JSONArray pGroupArray) throws JSONException{
		int ret = 0;
		int iCount = pGroupArray.length();
		for(int i=0; i < iCount; i++){
			JSONObject pGroup = pGroupArray.getJSONObject(i);
			int lDictID = pGroup.getInt("lDictID");
			if( pGroup.has("pPlanPara")){
				JSONObject pPlanpara = pGroup.getJSONObject("pPlanPara");
				
				PlayerPlanPara para	= PlayerPlanDao.findPlanByDictId(lDictID);
				boolean bDel	= pPlanpara.getString("bDel").equals("1");
				if( para != null && !para.bDel && bDel ){
					para.Oper_Source = OperSource.SYN_OPER;
					para.bDel = true;
					ret = PlayerPlanDao.updatePlan(para);
					if( ret != 0){
						return ret;
					}
				}
			}
		}
		return ret;
	}
	/**
	 * Applies one non-deleted server plan record; deleted records return 0 untouched. An existing
	 * plan is overwritten from the JSON. A new plan is inserted and, for dictionary ids below
	 * 9999, gets its plan-word rows built.
	 */
	private static int syncPlanPara(JSONObject pPlanpara, String sGroupName) throws JSONException{
		int ret = 0;

		boolean bDel = pPlanpara.getString("bDel").equals("1");
		int lDictID	= Integer.parseInt(pPlanpara.getString("lDictID"));
		if( !bDel ){
					
			PlayerPlanPara para	= PlayerPlanDao.findPlanByDictId(lDictID);
			if( para != null ){
				int oldWordID = para.lWordID;
				boolean oldDel = para.bDel;
				
				para.LoadFormJson(pPlanpara);
				para.sDict	= sGroupName;
				para.Oper_Source = OperSource.SYN_OPER;
				ret = PlayerPlanDao.updatePlan(para);

				// Plan words are rebuilt only when the update succeeded and either the plan's
				// lWordID moved or the plan had been deleted locally. The dictionary must also be
				// present locally.
				if( ret == 0 && (oldWordID != para.lWordID || oldDel)){
					
					DictGroup group = DictGroupDao.findById(lDictID);
					if( group != null && group.isExists())
						ret = StudyManager.buildPlayerPlanWords(DictGroupDao.getTableName(lDictID), para);
					
				}
			}else{
				para	= new PlayerPlanPara();
				para.LoadFormJson(pPlanpara);
				para.sDict	= sGroupName;
				para.Oper_Source = OperSource.SYN_OPER;
				
				ret = PlayerPlanDao.insertPlan(para);
				if( ret != 0 )
					return ret;
				
				
				// Dictionary ids of 9999 and above get only the plan row here.
				if( lDictID < 9999){
					
					DictGroup dict_group = DictGroupDao.findById(lDictID);
					if( dict_group != null && dict_group.isExists() ){
						ret = StudyManager.buildPlayerPlanWords(dict_group.sTableName, para);
					}else{
						//词典未下载: 按服务器词表写入已删除的计划单词
						int plan_id = para.lID;
						
						StringBuffer pBuffer = new StringBuffer();
						ret = SparkApi.getDictWordList(lDictID, pBuffer);
						// An empty response leaves ret at 0 and writes no plan words.
						if( ret == 0 && pBuffer.length() > 0){
							
							JSONObject pWordGroup = new JSONObject(pBuffer.toString());
							// "wo" and "id" are parallel arrays: entry i of each belongs to the
							// same word, so "id" must be at least as long as "wo".
							JSONArray pWordArray = pWordGroup.getJSONArray("wo");
							JSONArray pWordIDs = pWordGroup.getJSONArray("id");
							int iWordCount = pWordArray.length();
							for(int i=0; i < iWordCount; i++){
								String sWord = pWordArray.getString(i);
								int dictWordId = pWordIDs.getInt(i);
								
								PlayerPlanWord pPlanWord = new PlayerPlanWord();
								pPlanWord.lDictID = lDictID;
								pPlanWord.lPlanID = plan_id;
								pPlanWord.lWordID = dictWordId;
								pPlanWord.bDel		= true;
								pPlanWord.wWord = sWord;
								ret = PlayerPlanWordDao.insert(pPlanWord);
								if( ret !=0 )
									return ret;
							}
						}
					}
				}
			}
		}
		return ret;
	}
	/**
	 * Posts one progress message: arg2 carries the step number and obj the localized text of
	 * messageId.
	 */
	private void sendProgress(int messageId, int progress){
		if( handler != null ){
			Message msg = new Message();
			//进度消息
			msg.what = 259;
			msg.arg1 = 4;
			msg.arg2 = progress;
			msg.obj = CommonUtils.getStringResource(messageId);
			handler.sendMessage(msg);
		}
	}
	/**
	 * Uploads unsynchronized dictionary groups and plan parameters, each plan with its learned
	 * word ids, plus up to 100 unsynced word memos. After the server accepts a batch it stores the
	 * returned log id and flags the rows as synced, then repeats for memos while unsynced ones
	 * remain. Everything runs in one C++ SQLite transaction.
	 */
	private static int uploadStudyData(StringBuffer pBuffer){
		int ret = 0;
		pBuffer.delete(0, pBuffer.length());
		
		SqliteHelper.beginCppTransaction();
		try{
			JSONArray pGroupArray = new JSONArray();
			int i = 0;
			
			// Each group row becomes an object with lDictID, sDictName and the whole row under
			// pDictGroup. Its row is also counted in i.
			CppSqliteCursor cursor = SqliteHelper.queryCpp("select lDictID, sDictName,lWCount,bDel,sDictParent,sLangType from local_new_dict_group where bSyn=0");
			if( cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				i = 0;
				while( !cursor.isAfterLast()){
					
					JSONObject pNewDict = new JSONObject();
					int dict_id = CommonUtil.getIntColumn(cursor, "lDictID");
					pNewDict.put("lDictID", dict_id);
					String group_name = CommonUtil.getStringColumn(cursor, "sDictName");
					pNewDict.put("sDictName", group_name);
					JSONObject pDictGroup = CommonUtil.cursorToJson(cursor);
					pNewDict.put("pDictGroup", pDictGroup);
					pGroupArray.put(pNewDict);
					cursor.moveToNext();
					i++;
				}
			}
			CommonUtil.closeCursor(cursor);
			//当前有学习记录的词典
			cursor = SqliteHelper.queryCpp("select bDel, dCrDate,dLearnDate,dMdDate,lAbility,lDay, lDayWord, lDictID, lLearn, lNo,lRevise, lTotal, lWordID, sDict from player_plan_para where bSyn=0");
			if( cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				while( !cursor.isAfterLast()){
					JSONObject pNewDict = new JSONObject();
					
					int dict_id = CommonUtil.getIntColumn(cursor, "lDictID");
					pNewDict.put("lDictID", dict_id);
					String group_name = CommonUtil.getStringColumn(cursor, "sDict");
					pNewDict.put("sDictName", group_name);
					JSONObject pPlanPara = CommonUtil.cursorToJson(cursor);
					
					pNewDict.put("pPlanPara", pPlanPara);
					
					// Plan words in state 1 are packed as 16-bit little-endian values. For
					// example, id 300 (0x012C) becomes bytes 0x2C, 0x01. Only the low 16 bits of
					// each id are sent.
					CppSqliteCursor wordCursor = SqliteHelper.queryCpp("select lWordID from player_plan_words where lDictID="+ dict_id+" and lState=1");
					try{
						if( wordCursor != null){
							int iCount = wordCursor.getCount();
							if( iCount > 0 ){
								wordCursor.moveToFirst();
								int j=0;
								short wordId = 0;
								byte[] iWords = new byte[iCount*2];
								while( !wordCursor.isAfterLast()){
									wordId = (short) wordCursor.getInt(0);
									iWords[j++] = (byte)(wordId & 0xff);
									iWords[j++] = (byte)(wordId >> 8 & 0xff);
									wordCursor.moveToNext();
								}
								
								JSONObject result = new JSONObject();
								// Byte length of the packed data, two bytes per word; the bytes
								// themselves are sent Base64-encoded.
								result.put("uiWordInfoLen", iCount *2);
								byte[] b64 = Base64.encode(iWords);
								result.put("pWordInfo", new String(b64));
								
								pNewDict.put("pPlanWordInfo", result);
							}
						}
					}
					finally{
						CommonUtil.closeCursor(wordCursor);
					}
					
					pGroupArray.put(pNewDict);
					cursor.moveToNext();
					i++;
				}
			}
			
			CommonUtil.closeCursor(cursor);
			
			//query memo to be synced words
			JSONArray pMemoWords = queryUnsyncedWordMemos();
			
			// i counts the group and plan rows collected above, so the upload runs if either those
			// or the memos are non-empty.
			int size = i + pMemoWords.length();
			if( size > 0){//需要上传数据
				ret = R.string.put_study_data_error;
				do{
					StringBuffer sBuffer = new StringBuffer();
					ret = SparkApi.putStudyData(pGroupArray, pMemoWords, sBuffer);
					if( ret == 0){
						JSONObject result = new JSONObject(sBuffer.toString());
						ret = DataSynchronizer.setMaxLogId(Integer.parseInt(result.getString("logid")));
						if( ret == 0){
							// Rows are flagged as synced only after the server accepted the data
							// and the new log id was stored.
							ret = SqliteHelper.execCppSql("update PLAYER_PLAN_PARA set bSyn=1 where bSyn=0");
							if( ret == 0){
								ret = SqliteHelper.execCppSql("update local_new_dict_group set bSyn=1 where bSyn=0");
								if( ret == 0){
									ret = PlayerWordMemoDao.markWordMemosSynced(pMemoWords);
								}
							}
						}
					}else{
						SparkApi.readCachedFile(ret, sBuffer, pBuffer);
					}
					
					if( ret == 0){
						pGroupArray = new JSONArray();
						pMemoWords = queryUnsyncedWordMemos();
						
						// Later rounds send only memos, since the group and plan rows were already
						// flagged. Each round takes at most 100 memos, so the loop runs until none
						// remain or a step fails.
						i = (pMemoWords == null? 0: pMemoWords.length());
						if( i > 0){
							//需要极续上传数据
							pGroupArray = new JSONArray();
							continue;
						}
					}

					break;
				}while(true);
				
			}
		}
		catch(Exception e){
			e.printStackTrace();
			ret = R.string.put_study_data_error;
		}
		finally{
			SqliteHelper.commitTransaction(ret);
		}
		
		return ret;
	}
	/**
	 * Upserts each server memo record, matched by word text, then sets that word's plan-word
	 * state: 2 when lRank is above 0, otherwise 1. It stops when a memo insert or update fails.
	 */
	private static int syncWordMemos(JSONArray pWordMemos) throws JSONException{
		int ret = 0;
		
		int iCount = pWordMemos.length();
		for(int i=0; i < iCount; i++){
			JSONObject wordMemo = pWordMemos.getJSONObject(i);
			String sWord = wordMemo.getString("sWord");
			PlayerWordMemo record = PlayerWordMemoDao.findWordMemoByWord(sWord);
			if( record == null){
				record = new PlayerWordMemo();
				record.lID = -1;
			}
			
			record.LoadFormJson(wordMemo);
			record.Oper_Source = OperSource.SYN_OPER;
			if( record.lID == -1 ){
				ret = PlayerWordMemoDao.insertWordMemo(record);
				
			}
			else{
				ret = PlayerWordMemoDao.updateWordMemo(record);
			}
			
			if( ret != 0){
				break;
			}else{
				
				if( record.lRank > 0){
					ret = PlayerPlanWordDao.updateState(sWord, 2);
				}
				else{
					int wordState = 1;
					ret = PlayerPlanWordDao.updateState(sWord, wordState);
				}
			}
		}
		
		return ret;
	}
	/**
	 * Returns an empty string when the word has no examples. Each field is passed through
	 * CommonUtil.decryptWithKey separately.
	 */
	private static String queryExampleString(int lWordID) throws CryptoException{
		// Builds "english|translation" entries joined by backticks, the format _SynDictGroup
		// splits on download, decrypting both fields with AppState.keyBytes.
		StringBuffer pBuffer = new StringBuffer();
		CppSqliteCursor cursor = SqliteHelper.queryCpp("select sExample, sExampleTran from dict_example where lWordID=" + lWordID);
		try{
			if(cursor!= null && cursor.getCount() > 0){
				
				cursor.moveToFirst();
				int colIndex = cursor.getColumnIndex("sExample");
				int colIndex2 = cursor.getColumnIndex("sExampleTran");
				while( !cursor.isAfterLast()){
					// The backtick is added only between entries, so a single example carries no
					// separator.
					if( pBuffer.length() > 0)
						pBuffer.append("`");
					String sExample = cursor.getString(colIndex);
					pBuffer.append( CommonUtil.decryptWithKey(AppState.keyBytes, sExample ));
					pBuffer.append("|");
					sExample = cursor.getString(colIndex2);
					pBuffer.append( CommonUtil.decryptWithKey(AppState.keyBytes, sExample ));
					cursor.moveToNext();
				}
			}
		}
		finally{
			CommonUtil.closeCursor(cursor);
		}
		
		String sAnswer = pBuffer.toString();
		return sAnswer;
	}
	/**
	 * Chooses the plan whose dictionary must be present before downloading study data, and
	 * downloads that dictionary if needed. It returns 0 when no plan qualifies or the dictionary
	 * is already there.
	 */
	private int checkAndDownDict(int maxlogid){
		int result = 0;
		StringBuffer pBuffer = new StringBuffer();
		result = SparkApi.getPlanPara(maxlogid, pBuffer);
		if( result == 0){
			try{
				PlayerPlanPara curPlan = null;
				// The plan of AppState.serverIndex, if any, is the starting candidate.
				if( AppState.serverIndex > 0){
					curPlan = PlayerPlanDao.findPlanByDictId(AppState.serverIndex);
				}
				
				JSONObject result2 = new JSONObject(pBuffer.toString());
				JSONArray planparas = result2.getJSONArray("planpara");
				int iCount = planparas.length();
				// A deleted record for the candidate's dictionary clears the candidate. A
				// non-deleted record replaces it when it has the same dictionary or a later
				// dLearnDate. With no candidate, the next non-deleted record is taken. For
				// example, with candidate dictionary 5 and records "5 deleted" then "7 active",
				// the result is dictionary 7.
				for(int i=0; i< iCount; i++){
					PlayerPlanPara planpara = new PlayerPlanPara();
					planpara.LoadFormJson( planparas.getJSONObject(i));
					if( curPlan != null){
						if( planpara.bDel ){
							if( planpara.lDictID == curPlan.lDictID )
								curPlan = null;
						}
						else{
							if( planpara.lDictID == curPlan.lDictID || planpara.dLearnDate.compareTo(curPlan.dLearnDate) > 0 ){
								curPlan = planpara;
							}
						}
					}else{
						if( !planpara.bDel ){
							curPlan = planpara;
						}
					}
				}
				if( curPlan == null)
					return result;
				
				DictGroup dictGroup = DictGroupDao.findById(curPlan.lDictID);
				if( dictGroup == null ){
					// An unknown dictionary triggers a refresh of the dictionary list from the
					// server, followed by a second lookup.
					result = StudyManager.syncDictsFromServer();
					if( result != 0 ){
						return result;
					}
					dictGroup = DictGroupDao.findById(curPlan.lDictID);
				}
				if( dictGroup != null){
					if( !dictGroup.isExists()){
						//不存在则下载词典
						result = downloadDict(curPlan.lDictID);
					}
				}
				else{
					// Still unknown after the refresh, the dictionary is reported as
					// dict_group_not_exists.
					result = R.string.dict_group_not_exists;
					Log.v("DataSynchronize._CheckAndDownDict()", "dict not exists dictid = " + curPlan.lDictID);
				}
					
			}catch(Exception e){
				Log.v("DataSynchronize._CheckAndDownDict()", Log.getStackTraceString(e));
				e.printStackTrace();
				result = R.string.get_study_data_error;
			}
		}
		
		return result;
	}
	/**
	 * Uploads every local word with bSyn=0 under the localized local_dict_name. On success it
	 * stores the returned log id and flags all those words as synced. It returns 0 without
	 * contacting the server when no word is pending.
	 */
	private static int uploadLocalNewWords(StringBuffer pBuffer){
		int ret = 0;
		ret = R.string.put_new_dict_error;
		//查询需要上传的词条
		CppSqliteCursor cursor = SqliteHelper.queryCpp("select lWordID, bDel, lErrorCount, lLevel, lUnit, sAddWordDate, sLangType, sPron,  sStudyDate, sWord, xAnton, xEnToEnExplain, xExplain, xSynon, lWordID  from local_new_word where bSyn = 0");
		SqliteHelper.beginCppTransaction();
		try{
			if( cursor != null && cursor.getCount() > 0){
				String sWord;
				JSONArray pWordArray = new JSONArray();
				int lWordID ;
				int iFillIndex = cursor.getColumnIndex("lWordID");
				int bDelIndex = cursor.getColumnIndex("bDel");
				cursor.moveToFirst();
				while( !cursor.isAfterLast()){
					JSONObject pWord = CommonUtil.cursorToJson(cursor);
					
					String sExplain = "";
					String sExample = "";
					
					// Deleted words are sent with empty xExplain and xExample. Other words get
					// their decrypted explanation and their example string.
					if( cursor.getInt(bDelIndex) != 1){//不是删除的词汇
						sWord = pWord.getString("xExplain");
						sExplain = CommonUtil.decryptWithKey(AppState.keyBytes, sWord);
						lWordID = cursor.getInt(iFillIndex);
						sExample = queryExampleString(lWordID);
					}
					pWord.put("xExplain", sExplain);
					pWord.put("xExample", sExample);
					
					pWordArray.put(pWord);
					
					cursor.moveToNext();
				}
				
				sWord = CommonUtils.getStringResource(R.string.local_dict_name);
				ret = R.string.put_new_dict_error;
				
				
				
				StringBuffer sBuffer = new StringBuffer();
				ret = SparkApi.putNewDict(sWord, pWordArray, sBuffer);
				if( ret == 0){
					JSONObject result = new JSONObject(sBuffer.toString());
					ret = DataSynchronizer.setMaxLogId(Integer.parseInt(result.getString("logid")));
					if( ret == 0)
						ret = SqliteHelper.execCppSql("update LOCAL_NEW_WORD set bSyn=1 where bSyn=0");
				}else{
					SparkApi.readCachedFile(ret, sBuffer, pBuffer);
				}
				
			}else{
				// No pending words counts as success; ret was preset to put_new_dict_error.
				ret = 0;
			}
		}
		catch(Exception e){
			e.printStackTrace();
			ret = R.string.put_new_dict_error;
		}
		finally{
			CommonUtil.closeCursor(cursor);
			SqliteHelper.commitTransaction(ret);
		}
		
		return ret;
	}
	/**
	 * Returns at most 100 unsynced memo rows, or an empty array when there are none.
	 */
	private static  JSONArray queryUnsyncedWordMemos()throws JSONException{
		JSONArray pOldWordMemos = new JSONArray();
		CppSqliteCursor cursor = SqliteHelper.queryCpp("select * from player_word_memo where bSyn=0 limit 100");
		try{
			if( cursor != null && cursor.getCount() > 0){
				CommonUtil.cursorToJsonArray(cursor, pOldWordMemos);
				
			}
		}
		finally{
			CommonUtil.closeCursor(cursor);
		}
		return pOldWordMemos;
	}
	/**
	 * Asks the DictDownloadHandler singleton to download one dictionary, then spins on this thread
	 * until its state leaves downing. It returns 0 only when the state ends as finish, and
	 * cancel_download if AppState.loaded becomes true first.
	 */
	private int downloadDict(int dictId){
		int result = R.string.downloadfile_error;
		DictDownloadHandler downloadHandler = DictDownloadHandler.getInstance();
		downloadHandler.setListener(handler);
		Message message = new Message();
        //下载词典消息
        message.what = 260;
        message.arg1 = dictId;
        // The state is set before sending so the wait loop cannot see a stale non-downing state
        // and exit at once.
        downloadHandler.setState(DownloadState.downing);
        downloadHandler.sendMessage(message);
        // The loop does not sleep, so another thread must change the state for it to end.
        while(downloadHandler.getState() == DownloadState.downing){
        	if( AppState.loaded ){
        		result = R.string.cancel_download;
        		break;
        	}
        }
        if( downloadHandler.getState()== DownloadState.finish )
        	result = 0;
		return result;
	}
	/**
	 * Runs download, plan cleanup, study-data upload, word-list upload and listening-data upload
	 * in that order, reporting progress steps 0 to 4. It returns the first failure code, or 0.
	 */
	public final int sync(){
		int result = 0;
		int iUpload = 0;
		int iDown = 0;
		sendProgress(R.string.dispose_study_data, 0);
		result = downloadStudyData(buffer);
		if( result == 0){
			iDown = 1;

			sendProgress(R.string.upload_study_data, 1);
			result = StudyManager.removeDictFromPlan(-1);
			if( result == 0){
				//整理计划单词状态
				
				result = uploadStudyData(buffer);
			}
			if( result == 0){
				sendProgress(R.string.upload_local_new_words, 2);
				result = uploadLocalNewWords(buffer);
				if( result == 0){
					sendProgress(R.string.upload_local_new_words, 3);
					iUpload = 1;
				}
			}
			if( result == 0){
				result = ListenDataService.uploadListenData();
				if( result == 0){
					sendProgress(R.string.upload_listen_syn_data, 4);
					iUpload = 1;
				}
			}
		}
		// Updated whether or not the sync succeeded.
		AppState.serverIndex = StudyManager.getLastDictId();

		// Both flags are set only after downloadStudyData returned 0, so the time is saved exactly
		// when the download succeeded.
		if( iDown != 0|| iUpload != 0){
			//更新数据同步状态
			String sToday = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
			StudyManager.saveLastSyncTime(sToday);
		}
		return result;
	}
	/**
	 * Text collected in the shared buffer during the last sync.
	 */
	public final String getLog(){
		return buffer.toString();
	}
}
