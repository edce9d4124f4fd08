package com.bratevio.vcanmou;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The start command (see README): starts the backend stand-in, then launches the manifest's launcher as Android does, runs the main looper until the
 * app settles, follows the screens it opens, and prints the one it lands on. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Backend.run();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Throws IndexOutOfBoundsException when the manifest declares no launcher activity; with
        // several, the first listed is used.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Makes the intent explicit, so the activity's getIntent() names its own component.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        Screens.settle();
        // Each new screen settles before it is asked for the next; the walk stops when follow
        // gives null.
        for (Activity next = Screens.follow(screen); next != null; next = Screens.follow(screen)) {
            screen = next;
            Screens.settle();
        }
        System.out.println(Screens.describe(screen));
    }
}
