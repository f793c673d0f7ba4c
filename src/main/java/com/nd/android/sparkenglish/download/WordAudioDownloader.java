/*
 * Downloads pronunciation MP3 files into the audio directory, either for one word or for every
 * word in a group's dictionary database, and skips files that already exist. download() reads the
 * audio quality and directory first, then chooses the mode by whether a word was given.
 * downloadGroup() reads all words from the group database and calls downloadWord() for each one,
 * updating the done, total and succeeded counters and posting progress to an optional Handler.
 * cancel() sets a volatile flag that the group loop checks before each word, and download() clears
 * it, together with the running flag, when it returns.
 */
package com.nd.android.sparkenglish.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.api.SparkApi;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.database.CppSqliteHelper;
import com.nd.android.sparkenglish.database2.DictGroupDao;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

import java.io.File;

import org.apache.http.HttpStatus;

/**
 * 生词发音下载器
 * <br>
 * 单个生词的音频文件
 * 或者一群生词的音频文件
 */
public final class WordAudioDownloader {
	private int groupId;
	private String word;
	/**
	 * Audio quality from StudyManager, read at the start of each download() and passed to every
	 * word request.
	 */
	private int storageType;

	private volatile boolean cancelled = false;
	/**
	 * Audio directory, refilled at the start of each download(); downloadWord() builds its file
	 * paths from it.
	 */
	private StringBuffer dirPath = new StringBuffer();
	private volatile boolean running = false;
	private Handler handler = null;

	private int doneCount = 0;
	private int totalCount = 0;
	private int succeededCount = 0;

	/**
	 * 构造函数, 需要生词组ID
	 * 
	 * @param groupId
	 */
	public WordAudioDownloader(int groupId) {
		super();
		this.groupId = groupId;
	}

	/**
	 * 构造函数, 需要单个生词
	 * 
	 * @param word
	 */
	public WordAudioDownloader(String word) {
		super();
		this.word = word;
	}

	// //////////////////////////////////////////////////////////////////////
	// 私有方法
	// //////////////////////////////////////////////////////////////////////
	/**
	 * 下载单个词发音
	 * 
	 * @param word
	 * @return
	 */
	private int downloadWord(String word) {
		// The path is directory/word.MP3, and an existing file counts as success without any
		// request.
		StringBuffer soundFileInfo = new StringBuffer();
		soundFileInfo.append(dirPath.toString()).append(File.separator)
				.append(word).append(".MP3");

		StringBuffer out = new StringBuffer();
		int nRet = R.string.downloadfile_error;
		try {
			File soundFile = new File(soundFileInfo.toString());
			if (!soundFile.exists()) {
				// 如果文件不存在, 则下载文件流到文件里
				nRet = SparkApi.downloadVoiceFile(out, word, soundFile,
						storageType);
			} else {
				nRet = 0;
			}
		} catch (Exception e) {
		}

		// An exception from the request leaves the error id in place; a failed attempt deletes any
		// partly written file so that the next run tries again.
		if (nRet != 0) {
			File file = new File(soundFileInfo.toString());
			if (file.exists()) {
				file.delete();
			}
			try {
				// The request leaves its HTTP status text in out: a 404, or text that does not
				// parse as an integer, becomes HttpStatus.SC_NOT_FOUND, while other codes keep the
				// request's own return value.
				int nCode = Integer.parseInt(out.toString());
				switch (nCode) {
				case HttpStatus.SC_NOT_FOUND:
					nRet = HttpStatus.SC_NOT_FOUND;
					break;
				default:
					break;
				}
			} catch (NumberFormatException e) {
				nRet = HttpStatus.SC_NOT_FOUND;
			}
		}
		return nRet;
	}

	/**
	 * 下载指定group的发音
	 * 
	 * @param groupId
	 *            指定的groupId
	 * @return
	 */
	private int downloadGroup(int groupId) {
		int nWordDownCount = 0;
		int nRet = 0;
		StringBuffer stringBuffer = new StringBuffer();
		nRet = CommonUtils.getDictDirectory(stringBuffer);
		if (0 == nRet) {
			String dbPath = stringBuffer
					.append(File.separator)
					.append(DictGroupDao.getTableName(groupId))
					.append(".db").toString();

			// The group database is opened with AppState.savedText and read with a single query
			// for all sWord values in the dict table.
			nRet = CppSqliteHelper.openDb(dbPath, AppState.savedText);
			if (0 == nRet) {
				String sMainTable = "dict";
				StringBuffer sqlBuffer = new StringBuffer();
				sqlBuffer.append("select sWord from ").append(sMainTable);

				CppSqliteCursor c = CppSqliteHelper.queryCpp(sqlBuffer
						.toString());
				try {
					// The database is closed right after the query, and again in the finally
					// block.
					CppSqliteHelper.closeDb();
					if (c != null && c.getCount() > 0) {

						// totalCount is the row count, and doneCount counts every word tried,
						// whether or not it succeeded.
						totalCount = c.getCount();
						doneCount = 0;
						String word;
						c.moveToFirst();

						while (!c.isAfterLast()) {
							// Checked before each word; a cancel clears all counters and returns
							// R.string.cancel_download, and the finally block still closes the
							// cursor and the database.
							if (cancelled) {
								resetProgress();
								return R.string.cancel_download;
							}

							word = c.getString(0);
							nRet = downloadWord(word);
							// 成功计数
							if (0 == nRet) {
								nWordDownCount++;
							}
							doneCount++;

							if (handler != null) {
								int arg1 = totalCount;
								int arg2 = doneCount;
								Message message = new Message();
								// Message code 0x0103, with arg1 as the total number of words and
								// arg2 as the words done so far.
								message.what = 0x0103;
								message.arg1 = arg1;
								message.arg2 = arg2;
								handler.sendMessage(message);
							}

							c.moveToNext();
							if (0 != nRet) {
								Log.v("DownAudioFile._DownLoadFiles()", "word = "
										+ word);
							}
						}
					}
					// The method returns the last word's result, while the number of successes is
					// kept here for getSucceededCount().
					succeededCount = nWordDownCount;
				} finally {
					CommonUtil.closeCursor(c);
					CppSqliteHelper.closeDb();
				}
			}
		}
		return nRet;
	}

	/**
	 * 进度信息重新初始化
	 */
	public final void resetProgress() {
		doneCount = 0;
		totalCount = 0;
		succeededCount = 0;
	}

	// //////////////////////////////////////////////////////////////////////
	// 公共方法
	// //////////////////////////////////////////////////////////////////////
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	public final void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * 单个词发音下载
	 * <br>
	 * 群(某一个group)生词发音下载
	 * 
	 * @return
	 */
	public final int download() {
		running = true;
		int nRet = 0;
		try {
			// 存储方式
			storageType = StudyManager.getAudioQuality();
			dirPath.setLength(0);
			nRet = CommonUtils.getAudioDirectory(dirPath);
			if (0 == nRet) {
				if (!StringUtils.isEmpty(word)) {
					nRet = downloadWord(word);
				} else {
					nRet = downloadGroup(groupId);
				}
			}
		} finally {
			// Both flags are cleared on every exit; a cancel() made while no download runs stays
			// set and stops the next group download before its first word.
			cancelled = false;
			running = false;
		}
		return nRet;
	}

	/**
	 * 取消下载
	 */
	public final void cancel() {
		cancelled = true;
	}

	/**
	 * 是否在运行中
	 * 
	 * @return
	 */
	public final boolean isRunning() {
		return running;
	}

	/**
	 * 已经完成的进度
	 * 
	 * @return
	 */
	public final int getDoneCount() {
		return doneCount;
	}

	/**
	 * 总数
	 * 
	 * @return
	 */
	public final int getTotalCount() {
		return totalCount;
	}

	/**
	 * 组ID
	 * 
	 * @return
	 */
	public final int getGroupId() {
		return groupId;
	}

	/**
	 * 下载成功的文件数量
	 * 
	 * @return
	 */
	public final int getSucceededCount() {
		return succeededCount;
	}

}
