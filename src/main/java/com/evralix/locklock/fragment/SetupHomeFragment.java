/*
 * Inflates the welcome page and hands its next button to the host activity's doAction, so the move
 * to the next wizard step is decided in WelcomeActivity.
 */
package com.evralix.locklock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evralix.locklock.R;
import com.evralix.locklock.activity.WelcomeActivity;

/**
 * First page of the setup wizard: a welcome whose button goes on to the app list.
 */
public class SetupHomeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_fragment_setup_home, container, false);
        // The click casts the host to WelcomeActivity, so attaching this fragment to any other
        // activity throws ClassCastException on the first tap.
        view.findViewById(R.id.btn_setup_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WelcomeActivity) getActivity()).doAction(WelcomeActivity.ACTION_GOTO_APP);
            }
        });
        return view;
    }
}
