/*
 * Downloads one listening-audio file over HTTP with resume support, using three local files that
 * share a base name: a .tmp file being filled, a .cfg file holding the server's Last-Modified
 * value, and the final .mp3. downloadFile() sends a ranged GET for the bytes not yet in the .tmp
 * file. It restarts from byte 0 when the stored Last-Modified no longer matches or the server does
 * not answer 206, and it renames .tmp to .mp3 once the stream ends. Reading is throttled and
 * reports progress to an optional Handler. cancel() sets a volatile flag that is checked on each
 * read, and start() runs the work on a SoundLoadThread.
 */
package com.nd.android.sparkenglish.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.FileUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.api.SparkApi;
import com.nd.android.sparkenglish.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

/**
 * 从URL下载文件
 * 
 */
public final class HttpFileDownloader {
	int groupId;

	/**
	 * 构造函数, 需要生词组ID
	 * 
	 * @param groupId
	 */
	public HttpFileDownloader(int groupId) {
		super();
		this.groupId = groupId;
	}

	/**
	 * Builds the target path from the listen-audio directory plus the group id; on success it
	 * returns StudyManager.getDictAudioStatus(groupId) rather than 0.
	 */
	int downloadListenFile() {
		StringBuffer dirPath = new StringBuffer();
		int nResourceID = CommonUtils.getListenAudioDirectory(dirPath);
		if (nResourceID == 0) {
			nResourceID = downloadFile(
					SparkApi.getListenFileUrl(groupId, StudyManager.getAudioQuality()),
					dirPath.append(File.separator).append(groupId).toString());
			if (nResourceID == 0) {
				nResourceID = StudyManager.getDictAudioStatus(groupId);
			}
		}
		return nResourceID;
	}

	/**
	 * Returns 0 when the .mp3 is complete, R.string.cancel_download after cancel(), and otherwise
	 * R.string.downloadfile_error.
	 */
	private int downloadFile(String url, String currentFileName) {
		int nResourceID = R.string.downloadfile_error;
		File localBackUpFile = new File(new StringBuffer().append(
				currentFileName).append(".mp3").toString());
		File localCfgFile = new File(new StringBuffer().append(currentFileName)
				.append(".cfg").toString());
		File localTmpFile = new File(new StringBuffer().append(currentFileName)
				.append(".tmp").toString());
		long nAlreadyDown = 0L;
		// A resume needs both the .tmp and the .cfg file; if either is missing, the request starts
		// at byte 0.
		if (localCfgFile.exists() && localTmpFile.exists())
			nAlreadyDown = localTmpFile.length();
		HttpResponse localHttpResponse = sendRangeRequest(url, nAlreadyDown);
		long nTotalDown = 0L;
		if (localHttpResponse != null) {
			Header localHeader = localHttpResponse
					.getFirstHeader("Content-Length");
			// A missing Content-Length fails every request, while a status of 300 or more fails
			// only a fresh request; a resuming request with such a status is handled further on by
			// the 206 check.
			if (localHeader == null || (nAlreadyDown == 0L
					&& localHttpResponse.getStatusLine().getStatusCode() >= 300)) {
				nResourceID = R.string.downloadfile_error;
			} else {
				nTotalDown = Long.parseLong(localHeader.getValue());
				boolean bFileExist = localBackUpFile.exists();
				// The .mp3 length is compared with this response's Content-Length; when they
				// match, the leftover .cfg and .tmp files are removed and nothing is read.
				if (bFileExist && localBackUpFile.length() == nTotalDown) {// 已下载完全
					FileUtil.deleteFile(localCfgFile);
					FileUtil.deleteFile(localTmpFile);
					nResourceID = 0;
				} else {
					FileUtil.deleteFile(localBackUpFile);
					localHeader = localHttpResponse.getFirstHeader("Last-Modified");
					if (localHeader != null) {
						String str = localHeader.getValue();
						if (nAlreadyDown > 0L) {
							// 检查版本号并删除旧版tmp文件
							boolean bNeedDel = ! str
									.equalsIgnoreCase(new String(FileUtil
											.readFileBytes(localCfgFile
													.toString())));
							if (bNeedDel)
								FileUtil.deleteFile(localCfgFile);
							// 如果最后时间一致但是本文件就缺少差值部分, 则也需要重新下载
							int nPartialFlag = 206;
							// Only a 206 Partial Content reply continues the .tmp file; any other
							// status means the Range header was not honoured.
							boolean bNeedPartial = localHttpResponse
									.getStatusLine().getStatusCode() != nPartialFlag;
							// A restart deletes the .tmp file and requests again from byte 0, this
							// time requiring a status below 300.
							if (bNeedDel || bNeedPartial) {
								FileUtil.deleteFile(localTmpFile);
								nTotalDown = 0L;
								nAlreadyDown = nTotalDown;
								localHttpResponse = sendRangeRequest(url,
										nAlreadyDown);
								if (localHttpResponse == null)
									return R.string.downloadfile_error;
								localHeader = localHttpResponse
										.getFirstHeader("Content-Length");
								if (localHeader == null
										|| localHttpResponse.getStatusLine().getStatusCode() >= 300)
									return R.string.downloadfile_error;
								nTotalDown = Long.parseLong(localHeader
										.getValue());
							}
						}
						// The .cfg file is written only when it is absent, so a matching value
						// from an earlier run is left as it is.
						if (!localCfgFile.exists()) { // config file not exist
							FileUtil.writeStringToFile(str, localCfgFile);
						}
						InputStream localInputStream = null;
						FileOutputStream localFileOutputStream = null;
						try {
							try{
								localInputStream = localHttpResponse
										.getEntity().getContent();
								if (localInputStream == null)
									throw new RuntimeException("stream is null");
								localFileOutputStream = new FileOutputStream(
										localTmpFile, true);
								byte[] arrayOfByte = new byte[1024];
								// For a 206 reply, Content-Length counts only the remaining bytes,
								// so adding the bytes already on disk gives the whole size: 300000
								// bytes in .tmp and a Content-Length of 700000 give arg1 1000000,
								// with arg2 starting at 300000.
								int nCurrentDown = (int) nTotalDown
										+ (int) nAlreadyDown;
								int nTotalCount = (int) nAlreadyDown;
								int nCount = 0;
								while (true) {
									int i = localInputStream.read(arrayOfByte);
									if (i != -1) {
										// After cancel(), the next block that is read is dropped
										// and the loop ends, leaving .tmp and .cfg in place for a
										// later resume.
										if(bCanecl)
										{
											nResourceID = R.string.cancel_download;
										} else {
											localFileOutputStream
													.write(arrayOfByte, 0, i);
											nTotalCount += i;
											if (handler != null) {
												Message localMessage = new Message();
												// Message code 259 carries the whole size in arg1
												// and the bytes in .tmp so far in arg2, and it is
												// sent after every read.
												localMessage.what = 259;
												localMessage.arg1 = nCurrentDown;
												localMessage.arg2 = nTotalCount;
												handler.sendMessage(localMessage);
											}
											nCount += i;
											// Pauses for 50 ms each time more than 10240 bytes
											// have been read since the last pause.
											if (nCount <= 10240)
												continue;
											nCount = 0;
											// An interrupt during the pause restores the
											// interrupted flag and ends reading with the error id,
											// keeping the partial file.
											try {
												Thread.sleep(50);
												continue;
											} catch (InterruptedException localInterruptedException) {
												// 被中断时结束读取
												Thread.currentThread().interrupt();
											}
										}
									}
									// Only a full read without cancellation gets here: the .cfg
									// file is removed and .tmp becomes the .mp3.
									if (!bCanecl && i == -1) {
										FileUtil.deleteFile(localCfgFile);
										localTmpFile.renameTo(localBackUpFile);
										nResourceID = 0;
									}
									break;
								}

							}
							catch(IllegalStateException ex){
								// Read and write failures are only logged; the result stays
								// R.string.downloadfile_error and the .tmp file is kept for
								// resuming.
								ex.printStackTrace();
								Log.e("DownListenControler", "_DownSaveToFile : "+CommonUtil.getExceptionMessage(ex));
							}
							catch (IOException ex) {
								ex.printStackTrace();
								Log.e("DownListenControler", "_DownSaveToFile : "+CommonUtil.getExceptionMessage(ex));
								
							}
						} finally {
							try{
								if(localInputStream!=null)
									localInputStream.close();
								if(localFileOutputStream!=null)localFileOutputStream.close();
							}catch(IOException ioex){//捕获localInputStream或localFileOutputStream时候的异常
								Log.e("DownListenControler", "_DownSaveToFile : "+CommonUtil.getExceptionMessage(ioex));
								ioex.printStackTrace();
							}
						}
					} else { // http : last-modified not exist
						// Without Last-Modified there is nothing to check a later resume against,
						// so the .cfg file is dropped and the download fails.
						FileUtil.deleteFile(localBackUpFile);
						FileUtil.deleteFile(localCfgFile);
						nResourceID = R.string.downloadfile_error;
					}
				}
			}
		} else
			nResourceID = R.string.downloadfile_error;
		return nResourceID;
	}

	/**
	 * Builds a new client for each call, with redirects enabled, and asks for everything from
	 * nAlreadyDown onward; URI, protocol and I/O failures are logged and give null.
	 */
	private static HttpResponse sendRangeRequest(String url, long nAlreadyDown) {
		HttpResponse localHttpResponse = null;
		BasicHttpParams localBasicHttpParams = new BasicHttpParams();
		HttpClientParams.setRedirecting(localBasicHttpParams, true);
		HttpClient localHttpClient = new DefaultHttpClient(
				localBasicHttpParams);
		HttpGet localHttpGet = new HttpGet();
		try {
			localHttpGet.setURI(new URI(url));
			localHttpGet.addHeader("Range", "bytes=" + nAlreadyDown + "-");
			localHttpResponse = localHttpClient.execute(localHttpGet);
		} catch (URISyntaxException ex) {
			ex.printStackTrace();
			Log.e("DownListenControler", "getHttpResponse : " + CommonUtil.getExceptionMessage(ex));
		} catch (ClientProtocolException ex) {
			ex.printStackTrace();
			Log.e("DownListenControler", "getHttpResponse : " + CommonUtil.getExceptionMessage(ex));
		} catch (IOException ex) {
			ex.printStackTrace();
			Log.e("DownListenControler", "getHttpResponse : " + CommonUtil.getExceptionMessage(ex));
		}
		return localHttpResponse;
	}

	void sendMessage(Message message) {
		if (handler != null) {
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Written by cancel() from another thread and read on each pass of the download loop, which is
	 * why it is volatile.
	 */
	private volatile boolean bCanecl=false;
	Handler handler=null;
	public final void start(){
		// Runs the download on a new SoundLoadThread that is given this instance.
		new SoundLoadThread(this).start();
	}
	public final void setHandler(final Handler handler){
		this.handler=handler;
	}
	public final void cancel(){
		bCanecl=true;
	}
}
