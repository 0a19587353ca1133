/*
 * Drives the app's real launch in one test. It grants each permission the manifest requests,
 * builds the launcher activity, and follows one further start if the launcher finished itself. It
 * then prints the texts still visible and writes the drawn window to a PNG. open builds any
 * activity named by an intent and printTexts walks the view tree; the server reset from the base
 * class has already run when start begins.
 */
package com.evralix.locklock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start: installs it as a phone would (the manifest's permissions granted), starts the
 * launcher activity with the stand-in server up, follows the screen it opens, prints the texts
 * on screen and saves its picture to target/start-screen.png. Run by README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun extends AppTest {

    @Test
    public void start() throws Exception {
        // GET_PERMISSIONS is what fills requestedPermissions; without the flag that array is null.
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app()).grantPermissions(info.requestedPermissions);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity shown = open(launch);
        Intent next = nextStarted();
        // Only one hop is followed: a launcher that starts another screen and finishes leads to
        // that screen, but a screen that forwards again is shown as it is.
        if (shown.isFinishing() && next != null) {
            shown = open(next);
        }
        idle();
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        // The size comes from the decor view after setup and idle; a width or height of zero would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so a target directory must exist there or
        // the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; the class is loaded from that name and must be an
        // Activity, or asSubclass throws.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A hidden or gone view cuts off its whole subtree, so no text inside it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
