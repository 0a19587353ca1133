/*
 * Hosts the setup screens as fragments in one container and switches between them when asked
 * through doAction. The four fragments are created once in onCreate and reused for every switch.
 * onResume chooses the first screen from the intent's "tag" extra, passes the same tag to that
 * fragment as an argument, and falls back to the home screen. The setup-done action sends the user
 * to the launcher and closes this activity.
 */
package com.evralix.locklock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evralix.locklock.R;
import com.evralix.locklock.fragment.SetupAppFragment;
import com.evralix.locklock.fragment.SetupDoneFragment;
import com.evralix.locklock.fragment.SetupHomeFragment;
import com.evralix.locklock.fragment.SetupPwdFragment;

public class WelcomeActivity extends AppCompatActivity {
    /**
     * These are the action codes that doAction accepts; ACTION_SETUP_DONE ends the flow instead of
     * showing a fragment.
     */
    public static final int ACTION_GOTO_HOME = 0;
    public static final int ACTION_GOTO_PWD = 1;
    public static final int ACTION_GOTO_DONE = 2;
    public static final int ACTION_GOTO_APP = 3;
    public static final int ACTION_SETUP_DONE = 16;

    @Bind(R.id.main_content)
    FrameLayout mainContent;

    private SetupHomeFragment fragSetupHome;
    private SetupPwdFragment fragSetupPwd;
    private SetupAppFragment fragSetupApp;
    private SetupDoneFragment fragSetupDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_welcome);

        ButterKnife.bind(this);

        // Each field keeps one fragment instance, so returning to a step reuses the same object
        // along with any arguments set on it.
        fragSetupHome = new SetupHomeFragment();
        fragSetupPwd = new SetupPwdFragment();
        fragSetupApp = new SetupAppFragment();
        fragSetupDone = new SetupDoneFragment();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first step is chosen once; a later resume keeps the step the user is on.
        if (getSupportFragmentManager().findFragmentById(R.id.main_content) != null) return;

        // Calling equals on the literal keeps a missing extra harmless, because a null tag falls
        // through to the home screen.
        if("manageApp".equals(getIntent().getStringExtra("tag"))){
        	Bundle bundle = new Bundle();
        	bundle.putString("tag", "manageApp");
        	// The arguments are attached before the transaction that adds the fragment, while it
        	// is not yet in the container.
        	fragSetupApp.setArguments(bundle);
			this.doAction(WelcomeActivity.ACTION_GOTO_APP);

        }else if("modifyPwd".equals(getIntent().getStringExtra("tag"))){
        	Bundle bundle = new Bundle();
        	bundle.putString("tag", "modifyPwd");
        	fragSetupPwd.setArguments(bundle);
        	this.doAction(WelcomeActivity.ACTION_GOTO_PWD);
        	
        }else{
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragSetupHome).commit();
        }
    }

    public void doAction(int action) {

        // Each fragment case replaces the whole content of main_content; an unknown action code
        // matches no case and nothing happens.
        switch (action) {
            case ACTION_GOTO_HOME:
                getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragSetupHome).commit();
                break;
            case ACTION_GOTO_PWD:
                getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragSetupPwd).commit();
                break;
            case ACTION_GOTO_APP:
                getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragSetupApp).commit();
                break;
            case ACTION_GOTO_DONE:
                getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragSetupDone).commit();
                break;
            case ACTION_SETUP_DONE:
                // An ACTION_MAIN intent with CATEGORY_HOME opens the home screen, and finish then
                // removes this activity.
                Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
                launcherIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(launcherIntent);
                finish();
                break;
        }
    }
}
