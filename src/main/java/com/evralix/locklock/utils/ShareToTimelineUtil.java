/*
 * Writes the three bitmaps to files first and collects a Uri for each one written. Only then does
 * it build a single send-multiple intent aimed at WeChat's timeline screen and start it.
 */
package com.evralix.locklock.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shares a text with its link and several images to the WeChat timeline. The images are saved
 * where WeChat can read them and handed over with the text.
 */
public class ShareToTimelineUtil {

    public static void shareToTimeline(String text, String url, Bitmap image1, Bitmap image2, Bitmap image3,
                                       Context context) {
        ArrayList<Uri> images = new ArrayList<>();
        Bitmap[] bitmaps = {image1, image2, image3};
        for (int i = 0; i < bitmaps.length; i++) {
            // The fixed names share_0 to share_2 mean each call overwrites the files from the
            // previous share.
            File file = new File(context.getExternalCacheDir(), "share_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmaps[i].compress(Bitmap.CompressFormat.PNG, 100, out);
                images.add(Uri.fromFile(file));
            } catch (IOException e) {
                // A failed write is only logged and that image is left out, so the share still
                // goes ahead with fewer images.
                L.e("ShareToTimeline", e.toString());
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // An explicit component targets WeChat's timeline screen directly; if WeChat is not
        // installed, startActivity throws ActivityNotFoundException.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType("image/*");
        intent.putExtra("Kdescription", text + " " + url);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        // Needed because context may be the application or a service rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
