/*
 * Shows a four-digit keypad in front of a locked app and lets the user through only when the
 * entered code matches the password stored in shared preferences. onCreate reads which app is
 * being unlocked from the launching intent and binds the views, and onResume clears any partial
 * entry and picks the icon. Each key press goes from onKeyboardPressed to userInputKey, which
 * edits keyBuffer and the matching indicator image together. When the fourth digit lands, the code
 * is compared, and the activity either finishes or shakes the icon and starts over. The system
 * back key is swallowed, so the screen cannot simply be dismissed.
 */
package com.evralix.locklock.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.locklock.MyApplication;
import com.evralix.locklock.MyKeyCode;
import com.evralix.locklock.R;
import com.evralix.locklock.utils.L;

import java.util.List;

/**
 * The activity that provides a soft keyboard for entering the password, so the locked app
 * cannot be opened without the correct password.
 */
public class UnlockActivity extends BaseActivity {
    private static final String TAG = "[LL-Unlock]";
    /**
     * Holds the entered digits from left to right, with '\0' marking an empty slot; its length
     * fixes both the code length and how many indicators are used.
     */
    private char[] keyBuffer = new char[4];
    /**
     * Intent extra naming the app being unlocked; it is compared with a fixed package name and
     * with the marker "MYSELF".
     */
    private String appToUnlock;
    private SharedPreferences myPref;

    @Bind(R.id.icon_app_to_unlock)
    ImageView iconAppToUnlock;

    @Bind({R.id.img_indicator_1, R.id.img_indicator_2, R.id.img_indicator_3, R.id.img_indicator_4})
    List<ImageView> bufferIndicators;

    @Bind({R.id.btn_keyboard_0, R.id.btn_keyboard_1, R.id.btn_keyboard_2, R.id.btn_keyboard_3, R.id.btn_keyboard_4,
            R.id.btn_keyboard_5, R.id.btn_keyboard_6, R.id.btn_keyboard_7, R.id.btn_keyboard_8, R.id.btn_keyboard_9,
            R.id.btn_keyboard_back})
    List<Button> keyboardKeys;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appToUnlock = getIntent().getStringExtra("APP_TO_UNLOCK");

        // The layout must be set before ButterKnife.bind, because the binder looks the annotated
        // views up in it.
        setContentView(R.layout.layout_activity_unlock);
        ButterKnife.bind(this);

        myPref = MyApplication.getSharedPreferences();

        for (Button key : keyboardKeys) {
            key.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        /* clear password entered */
        resetKeyBuffer();

        /* show the logo of app that is to unlock */
        if (appToUnlock.equals("com.tencent.mm")) {
            // Only these two values change the icon; any other app keeps whatever icon the layout
            // or an earlier resume set.
            iconAppToUnlock.setImageResource(R.mipmap.ic_wechat);
        } else if (appToUnlock.equals("MYSELF")) {
            iconAppToUnlock.setImageResource(R.mipmap.ic_myself);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true reports the back key as handled, so the default step of closing the
        // activity never runs; every other key goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            return true;

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empties every slot and turns every indicator back to a hollow circle, which keeps the buffer
     * and the indicators in step.
     */
    private void resetKeyBuffer() {
        int i = 0;
        for (; i < keyBuffer.length; i++) {
            keyBuffer[i] = '\0';
            bufferIndicators.get(i).setImageResource(R.drawable.shape_circle_hollow_white);
        }
    }

    /**
     * The {@code key} was input by user by pressing a key on the soft keyboard
     */
    private void userInputKey(char key) {
        int i = -1;
        switch (key) {
            case MyKeyCode.KEY_CODE_BACK:
                // find the first empty slot and clear the one before it
                i = 0;
                // Scans to the first empty slot, and since slots fill from the left, the slot
                // before it holds the last digit entered. Example: with '1' and '2' entered, the
                // scan stops at 2 and slot 1 is cleared. On an empty buffer it stops at 0 and
                // nothing changes.
                while (i < keyBuffer.length && keyBuffer[i] != '\0') {
                    i++;
                }
                if (i > 0) {
                    i--;
                    keyBuffer[i] = '\0';
                    bufferIndicators.get(i).setImageResource(R.drawable.shape_circle_hollow_white);
                }
                break;
            default:
                // A digit goes into the leftmost empty slot; if no slot is empty, the loop finds
                // none and the key is ignored.
                i = 0;
                while (i < keyBuffer.length) {
                    if (keyBuffer[i] == '\0') {
                        keyBuffer[i] = key;
                        bufferIndicators.get(i).setImageResource(R.drawable.shape_circle_solid_white);

                        // buffer is full
                        if(i == 3) {
                            // Filling slot index 3 means all four slots hold digits, so the whole
                            // buffer is the candidate code and is compared with the stored
                            // password.
                            String strKey = new String(keyBuffer);
                            if (strKey.equals(myPref.getString("lock_pwd_wechat", ""))) {
                                // For "MYSELF" the activity sets RESULT_CANCELED before finishing,
                                // so a caller that started it for a result receives that code; for
                                // any other app it finishes without setting a result.
                                if (appToUnlock.equals("MYSELF")) {
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                                else {
                                    finish();
                                }

                            } else {
                                /* shake the logo of the app that is to unlock */
                                Animation shake = AnimationUtils.loadAnimation(this, R.anim.anim_shake);
                                // On a mismatch the icon shakes, a toast is shown, and the buffer
                                // is cleared so the next attempt starts again at slot 0.
                                iconAppToUnlock.startAnimation(shake);

                                /* give the user a hint and reset buffer */
                                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                                resetKeyBuffer();
                            }
                        }
                        // Leaves the scan once the single empty slot has been filled, so each
                        // press fills exactly one slot.
                        break;
                    }
                    i++;
                }
        }
    }

    @OnClick({R.id.btn_keyboard_1, R.id.btn_keyboard_2, R.id.btn_keyboard_3, R.id.btn_keyboard_4, R.id.btn_keyboard_5,
              R.id.btn_keyboard_6, R.id.btn_keyboard_7, R.id.btn_keyboard_8, R.id.btn_keyboard_9, R.id.btn_keyboard_0,
              R.id.btn_keyboard_back })
    public void onKeyboardPressed(View view) {
        // Each key id maps to its MyKeyCode constant and is logged first; an id not listed here is
        // ignored.
        switch (view.getId()) {
            case R.id.btn_keyboard_1:
                L.d(TAG, "key 1 pressed");
                userInputKey(MyKeyCode.KEY_CODE_NUM_1);
                break;
            case R.id.btn_keyboard_2:
                L.d(TAG, "key 2 pressed");
                userInputKey(MyKeyCode.KEY_CODE_NUM_2);
                break;
            case R.id.btn_keyboard_3:
                L.d(TAG, "key 3 pressed");
                userInputKey(MyKeyCode.KEY_CODE_NUM_3);
                break;
            case R.id.btn_keyboard_4:
                L.d(TAG, "key 4 pressed");
                userInputKey(MyKeyCode.KEY_CODE_NUM_4);
                break;
            case R.id.btn_keyboard_5:
                L.d(TAG, "key 5 pressed");
                userInputKey(MyKeyCode.KEY_CODE_NUM_5);
                break;
            case R.id.btn_keyboard_6:
                L.d(TAG, "key 6 pressed");
                userInputKey(MyKeyCode.KEY_CODE_NUM_6);
                break;
            case R.id.btn_keyboard_7:
                L.d(TAG, "key 7 pressed");
                userInputKey(MyKeyCode.KEY_CODE_NUM_7);
                break;
            case R.id.btn_keyboard_8:
                L.d(TAG, "key 8 pressed");
                userInputKey(MyKeyCode.KEY_CODE_NUM_8);
                break;
            case R.id.btn_keyboard_9:
                L.d(TAG, "key 9 pressed");
                userInputKey(MyKeyCode.KEY_CODE_NUM_9);
                break;
            case R.id.btn_keyboard_0:
                L.d(TAG, "key 0 pressed");
                userInputKey(MyKeyCode.KEY_CODE_NUM_0);
                break;
            case R.id.btn_keyboard_back:
                L.d(TAG, "key back pressed");
                userInputKey(MyKeyCode.KEY_CODE_BACK);
                break;
        }
    }
}
