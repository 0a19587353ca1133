package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for Umeng's feedback service, which no package registry serves: the two members the
 * app calls. It opens no feedback screen; it tells the user the service is not there.
 */
public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        Toast.makeText(context, "意见反馈服务不可用", Toast.LENGTH_SHORT).show();
    }
}
