/*
 * intoDownloadManager queues an APK download to a file under external storage and returns the
 * DownloadManager id. installApp is a separate step that takes a file Uri, such as the one stored
 * under "Uri" plus that id, and opens it for installation.
 */
package com.my.viewflipper.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 通过系统DownloadManager下载应用，并记录下载id(downloadplato/plato)与文件Uri(DownLoadUri/Uri+id)
 */
public class DownloadUtil {

	public static long intoDownloadManager(Context context, String url, String dir, String fileName, String title) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The path is built by plain concatenation, so dir needs both a leading and a trailing
		// separator: dir "/apk/" with file name "a.apk" gives the storage root followed by
		// /apk/a.apk.
		File file = new File(Environment.getExternalStorageDirectory().getPath() + dir + fileName);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationUri(Uri.fromFile(file));
		request.setTitle(title);
		request.setMimeType("application/vnd.android.package-archive");
		long id = manager.enqueue(request);
		// Only the latest id is kept under plato, so a second download overwrites it; each Uri
		// entry is keyed by its own id, for example Uri42 for id 42, so those entries accumulate.
		context.getSharedPreferences("downloadplato", Context.MODE_PRIVATE).edit().putLong("plato", id).commit();
		context.getSharedPreferences("DownLoadUri", Context.MODE_PRIVATE).edit()
				.putString("Uri" + id, Uri.fromFile(file).toString()).commit();
		return id;
	}

	public static void installApp(Uri uri, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type routes the intent to the package installer; NEW_TASK lets a
		// non-activity context start it.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
