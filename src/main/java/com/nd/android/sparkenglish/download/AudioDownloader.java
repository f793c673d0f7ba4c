/*
 * Downloads the mp3 audio of every item in a category, or of one item, on a background
 * DownloadThread and reports to an optional Handler. start4 starts the thread, which calls
 * buildFilePath and downloadFile for each item. Each item uses three files at the same base path:
 * the finished .mp3, a partial .tmp, and a .cfg holding the server's Last-Modified value, which
 * together allow a later run to resume an interrupted download. Progress goes out as message 259
 * with arg1 as the maximum and arg2 as the current value. cancel sets a volatile flag that the
 * read loop polls from the download thread.
 */
package com.nd.android.sparkenglish.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.FileUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public final class AudioDownloader
{
	/**
	 * Volatile because cancel is called from another thread while the download thread reads it;
	 * only reset clears it, and only the constructors call reset.
	 */
	private volatile boolean cancelled;
	/**
	 * Filled by DownloadThread.run with Integer item ids.
	 */
	ArrayList itemIds;
	/**
	 * When null, progress and result messages are dropped.
	 */
	Handler handler = null;
	int category = 0;
	/**
	 * Zero means download the whole category.
	 */
	int singleItemId = 0;
	public AudioDownloader(int category)
	{
		this.category = category;
		reset();
		singleItemId = 0;
	}
	public AudioDownloader(int category, int itemid)
	{
		this.category = category;
		reset();
		singleItemId = itemid;
	}
	private void reset()
	{
		itemIds = new ArrayList();
		cancelled = false;
	}
	/**
	 * A new Message is sent on each call; DownloadThread sends (0, 0) before each item, and an
	 * already complete file sends (1, 1).
	 */
	final void sendProgress(int max, int value)
	{
		if(handler != null)
		{
			Message msg = new Message();
			msg.what = 259;
			msg.arg1 = max;
			msg.arg2 = value;
			handler.sendMessage(msg);
		}
	}
	public final void cancel()
	{
		cancelled = true;
	}
	public final void setHandler(Handler handler)
	{
		this.handler = handler;
	}
	/**
	 * 检查是否已经整个category全部下载
	 */
	public static boolean isAllDownloaded(int category)
	{
		boolean bAllDownlaoded = false;
		ArrayList itemids = new ArrayList();
		ListenDataService.loadItemIds(category, itemids);
		int i = 0;
		for(i = 0; i < itemids.size(); i++)
		{
			if(isDownloaded(category, (Integer)itemids.get(i)) == false)
			{
				break;
			}
		}
		// The index reaches the size only if no item was missing, so an empty category also counts
		// as fully downloaded.
		if(i == itemids.size())
		{
			bAllDownlaoded = true;
		}
		return bAllDownlaoded;
	}
	/*
	 * 未下载的对象不创建文件！
	 */
	public static boolean isDownloaded(int category, int itemid)
	{
		// Only the .mp3 counts, and downloadFile creates it only by renaming a fully read .tmp.
		return getMp3File(category, itemid).exists();
	}
	/**
	 * 获取目标文件，不管是否存在
	 */
	public static File getMp3File(int category, int itemid)
	{
		File f;
		String path = buildFilePath(category, itemid) + ".mp3";
		f = new File(path);
		return f;
	}
	/**
	 * Returns at once; the outcome arrives later on the handler as message 257 or 258.
	 */
	public final void start4()
	{
		Thread t = new DownloadThread(this);
		t.start();
	}
	static String buildFilePath(int category, int itemid)
	{
		// With a listen directory D, category 3 and item 12, the result is D/3/12, without an
		// extension.
		StringBuffer UserDirPath = new StringBuffer();
		CommonUtils.getListenPaperDirectory(UserDirPath);
		String path = String.format("%s%s%d%s%d", UserDirPath, File.separator, category, File.separator, itemid);
		return path;
	}
	/**
	 * Returns 0 on success, otherwise a string resource id (downloadfile_error or
	 * cancel_download), which DownloadThread passes on in arg1.
	 */
	int downloadFile(String fileHttpUrl, String path)
	{
		File mp3File, tmpFile, cfgFile;
		boolean fileDownloaded = false;
		boolean bReloadData = false;
		long currentLength = 0;
		int ret = R.string.downloadfile_error;
		mp3File = new File(path + ".mp3");
		cfgFile = new File(path + ".cfg");
		tmpFile = new File(path + ".tmp");
		// Resume only when both the .cfg and the .tmp exist; otherwise the request starts at byte
		// 0.
		if(cfgFile.exists() && tmpFile.exists())
		{
			currentLength = tmpFile.length();
		}
		HttpResponse httpResponse = getHttpResponse(fileHttpUrl, currentLength);
		if(httpResponse == null)
		{
			return ret;
		}
		// With a Range request, Content-Length is the size of the remaining part, not of the whole
		// file.
		Header headerLength = httpResponse.getFirstHeader("Content-Length");
		if(headerLength == null)
		{
			return ret;
		}
		long lFileTotalSize = Long.parseLong(headerLength.getValue());
		// Only 2xx statuses are handled; any other status returns the error id.
		if((httpResponse.getStatusLine().getStatusCode() / 100) == 2)
		{
			fileDownloaded = mp3File.exists() && (mp3File.length() == lFileTotalSize);
			if(fileDownloaded)
			{
				FileUtil.deleteFile(cfgFile);
				FileUtil.deleteFile(tmpFile);
				sendProgress(1, 1);
				ret = 0;
			}
			else
			{
				FileUtil.deleteFile(mp3File);
				Header headerLastModify = httpResponse.getFirstHeader("Last-Modified");
				// Without Last-Modified, all three files are removed and nothing is downloaded, so
				// the error id is returned.
				if(headerLastModify == null)
				{
					FileUtil.deleteFile(mp3File);
					FileUtil.deleteFile(cfgFile);
					FileUtil.deleteFile(tmpFile);
				}
				else
				{
					String lastModify = new String(headerLastModify.getValue());
					// 断点续传：服务器文件已变化或不支持分段下载时从头重新下载
					if(currentLength > 0)
					{
						String oldHeader = new String(FileUtil.readFileBytes(cfgFile.toString()));
						if(lastModify.equalsIgnoreCase(oldHeader))
						{
							bReloadData = false;
						}
						else
						{
							bReloadData = true;
						}
						if(bReloadData)
						{
							FileUtil.deleteFile(cfgFile);
						}
						int iStatusCode = httpResponse.getStatusLine().getStatusCode();
						// A status other than 206 means the server ignored the Range and is
						// sending the whole file, so the download restarts with a fresh request
						// from byte 0 and a new Content-Length.
						if(bReloadData || iStatusCode != 206)
						{
							FileUtil.deleteFile(tmpFile);
							currentLength = 0;
							httpResponse = getHttpResponse(fileHttpUrl, 0L);
							if(httpResponse != null)
							{
								headerLength = httpResponse.getFirstHeader("Content-Length");
								if(headerLength == null)
								{
									return ret;
								}
								lFileTotalSize = Long.parseLong(headerLength.getValue());
							}
							else
							{
								return ret;
							}
						}
					}
					// Written only on a fresh start or after a change removed it, so a later
					// resume can compare against it.
					if(!cfgFile.exists())
					{
						FileUtil.writeStringToFile(lastModify, cfgFile);
					}
					//download file now...
					int totalLength = (int)lFileTotalSize + (int)currentLength;
					int readLength = (int)(currentLength);
					int onceReadLength = 0;
					boolean interrupted = false;
					InputStream is = null;
					FileOutputStream fos = null;
					try
					{
						is = httpResponse.getEntity().getContent();
						if(is == null)
						{
							throw new RuntimeException("stream is null");
						}
						tmpFile.getParentFile().mkdirs();
						// Append mode places resumed bytes after the existing .tmp contents.
						fos = new FileOutputStream(tmpFile, true);
						byte []buf = new byte[1024];
						while(true)
						{
							int iReadCount = is.read(buf);
							if(iReadCount == -1)
							{
								break;
							}
							// Checked after a read and before the write, so that chunk is dropped;
							// .tmp and .cfg stay for a later resume.
							if(cancelled)
							{
								ret = R.string.cancel_download;
								break;
							}
							fos.write(buf, 0, iReadCount);
							readLength += iReadCount;
							onceReadLength += iReadCount;
							sendProgress(totalLength, readLength);
							
							// 每读取约10KB暂停一下
							if(onceReadLength > 10*1024)
							{
								// onceReadLength counts the bytes read since the last pause. An
								// interrupt restores the thread's flag and ends the loop without
								// finishing the file.
								onceReadLength = 0;
								try
								{
									Thread.sleep(50);
								}
								catch(InterruptedException ex)
								{
									Thread.currentThread().interrupt();
									interrupted = true;
									break;
								}
							}
						}
						// Only a fully read stream promotes .tmp to .mp3 and removes .cfg.
						if(!cancelled && !interrupted)
						{
							FileUtil.deleteFile(cfgFile);
							tmpFile.renameTo(mp3File);
							ret = 0;
						}
					}
					catch (IllegalStateException e)
					{
						// Read or stream failures leave ret as the error id and keep .tmp and .cfg
						// for resuming.
						e.printStackTrace();
						Log.e("DownPatchListen", "_DownSaveToFile : " + CommonUtil.getExceptionMessage(e));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						Log.e("DownPatchListen", "_DownSaveToFile : " + CommonUtil.getExceptionMessage(e));
					}
					finally
					{
						try
						{
							if(is != null)
							{
								is.close();
							}
							if(fos != null)
							{
								fos.close();
							}
						}
						catch (IOException e)
						{
							Log.e("DownPatchListen", "_DownSaveToFile : " + CommonUtil.getExceptionMessage(e));
							e.printStackTrace();
						}
					}
				}
			}
		}
		return ret;
	}
	private static HttpResponse getHttpResponse(String fileHttpUrl, long lFilePos)
	{
		// Builds a new client for each call that follows redirects. It always sends a Range
		// header, "bytes=0-" included, and returns null after logging a bad URI or a network
		// failure.
		HttpResponse httpResponse = null;
		BasicHttpParams bhParams = new BasicHttpParams();
		HttpClientParams.setRedirecting(bhParams, true);
		HttpClient httpClient = new DefaultHttpClient(bhParams);
		// HttpGet对象就是一个get请求工具
		HttpGet httpGet = new HttpGet();
		try {
			httpGet.setURI(new URI(fileHttpUrl));
			httpGet.addHeader("Range", "bytes=" + lFilePos + "-");
			// request并且make Response
			httpResponse = (HttpResponse) httpClient.execute(httpGet);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			Log.e("DownPatchListen", "getHttpResponse : " + CommonUtil.getExceptionMessage(e));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.e("DownPatchListen", "getHttpResponse : " + CommonUtil.getExceptionMessage(e));
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("DownPatchListen", "getHttpResponse : " + CommonUtil.getExceptionMessage(e));
		}
		return httpResponse;
	}
}
