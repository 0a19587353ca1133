/*
 * Runs a four-digit PIN entry on an on-screen keypad in two passes, setup then confirm. Key
 * presses go from onKeyboardPressed to userInputKey, which fills keyBuffer left to right and
 * lights the matching indicator. Filling the fourth slot either copies the entry into keyBufferTry
 * and starts the repeat, or compares the repeat with that copy. A match calls moveNext, which
 * saves the PIN under "lock_pwd_wechat" if every char is a digit and swaps in SetupDoneFragment; a
 * mismatch shakes the prompt and starts over. currentState decides what a full buffer, back and
 * next do.
 */
package com.evralix.locklock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.locklock.MyApplication;
import com.evralix.locklock.MyKeyCode;
import com.evralix.locklock.R;
import com.evralix.locklock.activity.WelcomeActivity;
import com.evralix.locklock.utils.L;

import java.util.List;

public class SetupPwdFragment extends Fragment {

    private static final String TAG = "[LL-Setup]";

    @Bind(R.id.tv_setup_info)
    TextView tvSetupInfo;

    @Bind({R.id.img_indicator_1, R.id.img_indicator_2, R.id.img_indicator_3, R.id.img_indicator_4})
    List<ImageView> bufferIndicators;

    @Bind({R.id.btn_keyboard_0, R.id.btn_keyboard_1, R.id.btn_keyboard_2, R.id.btn_keyboard_3, R.id.btn_keyboard_4, R.id.btn_keyboard_5, R.id.btn_keyboard_6, R.id.btn_keyboard_7, R.id.btn_keyboard_8, R.id.btn_keyboard_9})
    List<Button> keyboardKeys;

    // 四位密码缓存，空位为'\0'
    private char[] keyBuffer = new char[4];
    /**
     * Holds the first entry while it is typed again; written only by waitForConfirm and read by
     * compareKeyBuffer.
     */
    private char[] keyBufferTry = new char[4];
    private int currentState = STATE_PWD_SETUP;

    private final static int STATE_PWD_SETUP = 1;
    private final static int STATE_PWD_CONFIRM = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_pin_input, container, false);
        ButterKnife.bind(this, view);
        // Clears any entry left from an earlier view of this fragment and shows all four
        // indicators hollow.
        resetKeyBuffer();

        // 初始提示
        tvSetupInfo.setText("\u8bbe\u7f6e\u4f60\u7684\u89e3\u9501\u5bc6\u7801");

        return view;
    }

    /**
     * Must run after binding, since it reads bufferIndicators for every keyBuffer slot.
     */
    private void resetKeyBuffer() {
        // 重置密码键盘缓存及输入指示
        for(int i=0; i<keyBuffer.length; i++) {
            keyBuffer[i] = '\0';
            bufferIndicators.get(i).setImageResource(R.drawable.shape_circle_hollow);
        }
    }

    private void userInputKey(char key) {
        if(key== MyKeyCode.KEY_CODE_BACK) {
            // The first '\0' marks the entry length. With "12" and two blanks the scan stops at 2
            // and slot 1 is cleared. A full buffer leaves index 4 and clears slot 3; an empty one
            // gives 0 and nothing changes.
            int index;
            for(index=0; index<keyBuffer.length; index++) {
                if(keyBuffer[index] == '\0')
                    break;
            }
            if (index > 0) {
                keyBuffer[index - 1] = '\0';
                bufferIndicators.get(index - 1).setImageResource(R.drawable.shape_circle_hollow);
            }
        } else {
            // A key goes into the first empty slot; on a full buffer the loop ends with index 4
            // and the key is ignored.
            int index=0;
            for(index=0; index<keyBuffer.length; index++) {
                if(keyBuffer[index] == '\0') {
                    keyBuffer[index] = key;
                    bufferIndicators.get(index).setImageResource(R.drawable.shape_circle_solid);
                    break;
                }
            }

            // 密码输入完毕
            if(index == keyBuffer.length-1 && currentState == STATE_PWD_SETUP) {
                // index is 3 only when this key filled the last slot, so each full entry triggers
                // one step, and an ignored key triggers none.
                waitForConfirm();
            } else if(index == keyBuffer.length-1 && currentState == STATE_PWD_CONFIRM) {
                compareKeyBuffer();
            }
        }
    }

    private void waitForConfirm() {
        currentState = STATE_PWD_CONFIRM;
        tvSetupInfo.setText("\u786e\u8ba4\u4f60\u7684\u89e3\u9501\u5bc6\u7801");

        // The copy must happen before resetKeyBuffer blanks keyBuffer for the repeat.
        for(int i=0; i<keyBuffer.length; i++) {
            keyBufferTry[i] = keyBuffer[i];
        }

        resetKeyBuffer();
    }

    private void compareKeyBuffer() {
        boolean isSame = true;
        // Both arrays always hold four chars, so the String comparison checks every slot, '\0'
        // included.
        String strNew = new String(keyBuffer);
        String strOld = new String(keyBufferTry);

        isSame = strNew.equals(strOld);


        if(isSame) {
            // 密码输入成功，点击下一步
            tvSetupInfo.setText("\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f\uff0c\u70b9\u51fb\u4e0b\u4e00\u6b65");
            // In confirm state this saves at once, without the user pressing next.
            moveNext();
        } else {
            // 两次密码输入不一致，重置
            tvSetupInfo.setText("\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");

            Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.anim_shake);
            tvSetupInfo.startAnimation(shake);

            // keyBufferTry keeps the old entry until the next waitForConfirm overwrites it.
            currentState = STATE_PWD_SETUP;
            resetKeyBuffer();
        }
    }

    /**
     * True only if every slot is '0' through '9'; a blank '\0' slot fails, so a partial entry is
     * never valid.
     */
    private boolean isValidKey(char[] buffer) {
        boolean isValid = true;
        for(int i=0; i<buffer.length; i++) {
            if( (buffer[i] >= '0' && buffer[i] <= '9'))
                continue;
            else isValid = false;
        }
        return isValid;
    }

    @OnClick(R.id.btn_setup_back)
    public void moveBack() {
        // In setup state back leaves the screen: it finishes the activity for tag "modifyPwd",
        // otherwise it asks the WelcomeActivity host for ACTION_GOTO_APP.
        if(currentState == STATE_PWD_SETUP){
            if(getArguments()!=null&&"modifyPwd".equals(getArguments().getString("tag"))){
                getActivity().finish();
            }else
            ((WelcomeActivity)getActivity()).doAction(WelcomeActivity.ACTION_GOTO_APP);
        } else if(currentState == STATE_PWD_CONFIRM) {
            // In confirm state back returns to the first pass and discards the partial repeat.
            currentState = STATE_PWD_SETUP;
            tvSetupInfo.setText("\u8bbe\u7f6e\u4f60\u7684\u89e3\u9501\u5bc6\u7801");
            resetKeyBuffer();
        }
    }

    @OnClick(R.id.btn_setup_next)
    public void moveNext() {
        if(currentState==STATE_PWD_SETUP) {
            if (isValidKey(keyBuffer)) {
                waitForConfirm();
            }else{
                Toast.makeText(getContext(),"",Toast.LENGTH_SHORT).show();
            }
        }
        else  if (currentState==STATE_PWD_CONFIRM) {
            if (isValidKey(keyBuffer)) {
                // A synchronous commit, so SetupDoneFragment can read the PIN back when its view
                // is created.
                MyApplication.getSharedPreferencesEditor()
                        .putString("lock_pwd_wechat", new String(keyBuffer))
                        .commit();

                WelcomeActivity parent=(WelcomeActivity)getActivity();
                Bundle bundle=new Bundle();
                // This tag makes SetupDoneFragment finish the activity on done instead of calling
                // WelcomeActivity.doAction.
                bundle.putString("tag","modifyPwd");
                SetupDoneFragment fragSetupDone = new SetupDoneFragment();
                fragSetupDone.setArguments(bundle);
                // No back stack entry is added, so pressing back does not return to this fragment.
                getActivity().getSupportFragmentManager()
                        .beginTransaction().replace(R.id.main_content, fragSetupDone).commit();
            }else{
                Toast.makeText(getContext(),"\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u3002",Toast.LENGTH_SHORT).show();
            }
        }
    }


    @OnClick({ R.id.btn_keyboard_1, R.id.btn_keyboard_2, R.id.btn_keyboard_3, R.id.btn_keyboard_4, R.id.btn_keyboard_5,
            R.id.btn_keyboard_6, R.id.btn_keyboard_7, R.id.btn_keyboard_8, R.id.btn_keyboard_9, R.id.btn_keyboard_0,
            R.id.btn_keyboard_back })
    public void onKeyboardPressed(View view) {
        // Any id outside these cases does nothing.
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
