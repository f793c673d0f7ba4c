/*
 * Downloads a dictionary database file into the dictionary directory in 4096-byte chunks, and
 * resumes from a partial file when one is already there. download() first asks the server for the
 * file's size and MD5, then downloadData() appends chunks while checking the shared state field,
 * which cancel() sets to stoping. Once the file is complete, download() asks the server to check
 * it and marks the group record as available. Progress goes to an optional Handler and can also be
 * read through getTotalSize() and getDownloadedBytes(), and on failure the server's text is kept
 * for getResult().
 */
package com.nd.android.sparkenglish.download;

import android.os.Handler;
import android.os.Message;

import com.nd.android.common.FileUtil;
import com.nd.android.common.HttpUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.api.SparkApi;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.common.DownloadState;
import com.nd.android.sparkenglish.database2.DictGroupDao;
import com.nd.android.sparkenglish.entity.DictGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 词库文件下载类.
 * 
 * 在其他异步任务中引用本类, 调用download()将执行下载 </br> 调用cancel()将使download返回R.string.cancel_download
 * </br> 在handler中调用getTotalSize()和getDownloadedBytes()获取下载进度 </br>
 * 调用getResult()获取下载不成功时的服务器返回信息
 * 
 * 
 */
public final class DictFileDownloader {
	private Handler handler = null;
	/**
	 * Server text from the last failed download(); it is cleared at the start of each download()
	 * call.
	 */
	private StringBuffer result;

	private int totalSize;
	/**
	 * Byte offset reached so far, including bytes already on disk from an earlier run; it changes
	 * only after a chunk has been written.
	 */
	private int downloadedBytes;
	private DownloadState state;

	/**
	 * MD5 recorded for the local copy; downloadData() compares it with server_md5 to choose
	 * between resuming and restarting.
	 */
	private String located_md5 = "";
	private String server_md5 = "";
	/**
	 * Set only when the group record is found.
	 */
	private String fileName;
	private int groupId;

	/**
	 * 构造函数
	 * 
	 * @param groupId
	 */
	public DictFileDownloader(int groupId) {
		super();
		this.groupId = groupId;
		this.result = new StringBuffer();
		// 获取small_md5
		DictGroup dictGroup = DictGroupDao.findById(this.groupId);
		if (dictGroup != null) {
			this.fileName = new StringBuilder().append(dictGroup.sTableName)
					.append(".db").toString();
			this.located_md5 = dictGroup.MD5;
		}
		state = DownloadState.stop;
	}

	/**
	 * Returns 0 once the local file reaches nDownloadingSize, R.string.cancel_download after
	 * cancel(), or an error id; for a failed chunk the passed buffer holds the server's text.
	 */
	private int downloadData(int nDownloadingSize, StringBuffer result) {
		FileOutputStream fOut = null;
		result.delete(0, result.length());
		HttpUtil httpUtil = null;
		int resultId;
		try {
			// 存放到文件中
			StringBuffer dictDirPath = new StringBuffer();
			// A non-zero id means the directory could not be obtained, and that id is returned as
			// is.
			resultId = CommonUtils.getDictDirectory(dictDirPath);
			if (resultId != 0) {
				return resultId;
			}
			int file_size = 0;
			int dropLastSize = 0;
			StringBuffer filePath = dictDirPath.append("/").append(fileName);
			File file = new File(filePath.toString());
			// 存在以前的下载文件
			if (file.exists()) {
				// 检查文件是否更新//版本升级更新并且md5校验不一致
				int last_file_size = 0;
				if (file.exists()) {
					file_size = (int) file.length();
				}

				// An existing file of a different length is deleted only when the stored MD5
				// differs from the server's; a file whose length already equals the expected size
				// counts as complete with no MD5 check.
				if ((file_size != nDownloadingSize)
						&& !(this.located_md5.equals(this.server_md5))) {
					FileUtil.deleteFile(file);
					file_size = 0;
					file.createNewFile();
				} else {
					if (file_size == nDownloadingSize) {
						return 0;
					} else {
						last_file_size = file_size;
						// Resume on a 4096-byte boundary: with 10000 bytes on disk, dropLastSize
						// is 1808 and the request restarts at 8192; the first 1808 bytes of that
						// chunk are skipped because they are already in the file.
						dropLastSize = last_file_size % 4096;
						// 从上次断开的地方继续下载
						file_size = file_size - dropLastSize;

					}
				}

			} else {
				file.createNewFile();
			}

			if (file_size < nDownloadingSize) {

				// Clears the available flag and stores the server MD5 as the local one before
				// writing, so a run that stops part way leaves equal MD5s and the next run resumes
				// instead of deleting the partial file.
				updateGroupRecord(this.groupId, false, server_md5);

				// 追加模式(append)
				fOut = new FileOutputStream(file, true);
				httpUtil = new HttpUtil();

				int report_multi_count = 0;
				sendProgress(handler, nDownloadingSize, file_size);
				do {
					if (file_size >= nDownloadingSize) {
						break;
					}
					// 下载前判断是否中断

					result.delete(0, result.length());
					// Cancellation is seen only between chunks, and the state goes back to stop
					// here.
					if (state == DownloadState.stoping) {
						state = DownloadState.stop;
						resultId = R.string.cancel_download;

						break;
					}

					// Requests 4096 bytes starting at file_size.
					resultId = SparkApi.downloadFileChunk(httpUtil,
							fileName, file_size, 4096, 0, result);
					if (resultId == 0) {
						InputStream is = httpUtil.getResponseStream();
						try {
							byte[] budyByte = new byte[4096];
							byte[] buffTmp = new byte[1024 * 1 + 180];
							int nCpyLen = 0;
							int i = 0;

							while (true) {
								i = is.read(buffTmp);
								if (i == -1) {
									break;
								}
								// A reply larger than the requested chunk raises an IOException,
								// which the outer catch turns into R.string.downloadfile_error.
								if (i > budyByte.length - nCpyLen) {
									throw new IOException(
											"chunk larger than requested size");
								}
								System.arraycopy(buffTmp, 0, budyByte,
										nCpyLen, i);
								nCpyLen += i;

							}

							if (nCpyLen < dropLastSize) {
								throw new IOException(
										"chunk shorter than expected");
							}
							// Continuing the example, 4096 - 1808 = 2288 bytes are appended,
							// giving 12288 bytes on disk, and file_size becomes 8192 + 4096 =
							// 12288, so the offset and the file length agree again.
							fOut.write(budyByte, dropLastSize, nCpyLen
									- dropLastSize);
							fOut.flush();
							file_size += nCpyLen;
							downloadedBytes = file_size;
							report_multi_count += 1;

							// Progress is posted every third chunk and once more when the end is
							// reached.
							if (report_multi_count == 3
									|| file_size >= nDownloadingSize) {
								sendProgress(handler, nDownloadingSize,
										file_size);
								report_multi_count = 0;

							}
						} finally {
							is.close();
						}
						// 只有续传的第一段需要跳过文件中已有的部分
						dropLastSize = 0;

					} else {
						// The server's text for a failed chunk is copied to the result field;
						// download() later replaces that field with the same text.
						this.result.append(result);
						break;
					}

				} while (true);

			}

		} catch (Exception e) {
			// Any exception, including the chunk size checks above, ends the download with this id
			// and leaves the partial file on disk for a later resume.
			resultId = R.string.downloadfile_error;
		} finally {
			if (httpUtil != null) {
				httpUtil.closeResponseStream();
			}
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return resultId;
	}

	/**
	 * 更新在线词库本本地数据表
	 * 
	 * @param groupId
	 * @param bLocalAvailable
	 * @param small_md5
	 * @return
	 */
	private int updateGroupRecord(int groupId, boolean bLocalAvailable,
			String small_md5) {
		int resultId = 0;
		// located_md5 changes even when no group record is found, and in that case the method
		// returns 0.
		this.located_md5 = small_md5;
		DictGroup dictGroup = DictGroupDao.findById(groupId);
		if (dictGroup != null) {
			dictGroup.bExist = bLocalAvailable;
			dictGroup.MD5 = small_md5;
			resultId = DictGroupDao.update(dictGroup);
		}
		return resultId;
	}

	/**
	 * Posts message code 0x0103 with arg1 as the expected total size and arg2 as the bytes
	 * reached; nothing is sent when there is no handler.
	 */
	private static void sendProgress(Handler handler, int downloadingSize,
			int fileSize) {
		if (handler != null) {
			int arg1 = downloadingSize;
			int arg2 = fileSize;
			Message message = new Message();
			message.what = 0x0103;
			message.arg1 = arg1;
			message.arg2 = arg2;
			handler.sendMessage(message);
		}
	}

	public final String getResult() {
		return result.toString();
	}

	/**
	 * @param handler
	 *            the handler to set
	 */
	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// 公共方法
	// /////////////////////////////////////////////////////////////////////////
	/**
	 * 执行下载
	 * 
	 * @return
	 */
	public final int download() {
		state = DownloadState.downing;
		result.delete(0, result.length());
		// 返回数据
		StringBuffer outSB = new StringBuffer();
		int resultId;
		try {

			resultId = SparkApi.getDownloadFileSize(fileName, 0, outSB);
			if (resultId == 0) {
				// 获取文件大小
				JSONObject item = new JSONObject(outSB.toString());
				// The reply is JSON whose size field is a string holding the byte count; a
				// non-numeric value raises NumberFormatException, which is reported as
				// R.string.downloadfile_error.
				this.totalSize = Integer.parseInt(item.getString("size"));
				this.server_md5 = item.getString("md5");

				int nDownloadingSize = this.totalSize;
				resultId = this.downloadData(nDownloadingSize, outSB);
				if (0 == resultId) {
					// 校验数据
					resultId = SparkApi.checkDictDownload(this.groupId, outSB);
					if (resultId == 0) {
						state = DownloadState.finish;
						resultId = updateGroupRecord(this.groupId, true, this.server_md5);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			resultId = R.string.json_error;
		} catch (Exception e) {
			e.printStackTrace();
			resultId = R.string.downloadfile_error;
		} finally {
			// A running or cancelling state drops back to stop, so finish is kept.
			if (state == DownloadState.downing || state == DownloadState.stoping) {
				state = DownloadState.stop;
			}
		}
		// On failure, the text that the failing server call left in outSB is exposed through
		// getResult().
		if (resultId != 0)
			result.replace(0, result.length(), outSB.toString());
		return resultId;
	}

	/**
	 * 取消下载
	 */
	public final void cancel() {
		// download() sees this only before its next chunk request, and until then the state reads
		// stoping.
		state = DownloadState.stoping;
	}

	/**
	 * 状态
	 * 
	 * @return
	 */
	public final DownloadState getState() {
		return state;
	}

	/**
	 * 已下载字节数
	 */
	public final int getDownloadedBytes() {
		return downloadedBytes;
	}

	/**
	 * 文件大小
	 * 
	 * @return
	 */
	public final int getTotalSize() {
		return totalSize;
	}

	/**
	 * 组ID
	 * 
	 * @return
	 */
	public final int getGroupId() {
		return groupId;
	}

	public final Handler getHandler() {
		return handler;
	}
}
