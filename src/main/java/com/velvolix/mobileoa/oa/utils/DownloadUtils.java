package com.velvolix.mobileoa.oa.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads into MobileOA/office on external storage and reports progress through the handler.
 */
public class DownloadUtils {
  
	
	/*
	 * 下载 附件
	 * @param downloadUrl  下载地址
	 * 
	 */
	public static void download(String downloadUrl, DownloadFinishListener downloadFinish, Handler handler){
		
		
		InputStream is = null;

		try {
			
			//获得文件名
			String fileName = FileNameUtils.getFileName(downloadUrl);
			
			
			URL url = new URL(downloadUrl);

			URLConnection conn = url.openConnection();

			is = conn.getInputStream();

			// 取得服务器返回的响应头中的 Content-Length的值
			int contentLength = conn.getContentLength();
			
			Log.e("ww", "contentLength = "+ contentLength);

			
			// 文件根目录
			String dirName = Environment.getExternalStorageDirectory() + "/MobileOA/office/";
			
			// mkdir creates one level only, so the parent folder is made before "office".
			File fileOne = new File(Environment.getExternalStorageDirectory() + "/MobileOA/");
			if(!fileOne.exists()){
				fileOne.mkdir();
			}
			File file = new File(dirName);
			if(!file.exists()){
				file.mkdir();
			}
			
			int downSize = 0;

			// 判断 文件是否存在, 不存在就下载
			String filePath  = dirName + fileName;
			File file2 = new File(filePath);
			// A file with the same name is reported as finished without downloading again. A download
			// is written beside it and takes its name only once it is whole.
			if (!file2.exists()) {
				// 数据流
				byte[] bs = new byte[1024];
				int len = 0;

				// 文件流: 专用于文件的输出流
				//创建一个文件  每次下载的文件放到里面  只保存   1  份
				OutputStream os = new FileOutputStream(filePath + ".part");

				while ((len = is.read(bs)) != -1) {

					os.write(bs, 0, len);
					downSize += len;
					
					// 下载进度（0-1）
					Message message = new Message();
					// 1001 marks a progress message; obj is a Double, e.g. 512 of 1024 bytes gives
					// 0.5.
					message.what = 1001;
					// 转型，防止int值除以int值时只取整
					message.obj = (double) downSize / (double) contentLength;
					handler.sendMessage(message);

				}

				Log.e("w", "download-finish");
				os.close();
				new File(filePath + ".part").renameTo(file2);
				downloadFinish.finish(filePath);

				os.close();
				is.close();
				
			}
			else{
				
				//文件已下载
				downloadFinish.finish(filePath);
			}
			
			

		} catch (Exception e) {
			// Any failure, including a null file name, is printed and sent to the handler as 1002;
			// the listener is not called.
			e.printStackTrace();
			handler.sendEmptyMessage(1002);
		}
	}
	
	//下载完成的回调接口
	public interface DownloadFinishListener{
		public void finish(String filePath);
	}
	
	
}
