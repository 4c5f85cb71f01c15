package cn.com.valmebex.mobapp;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the replacement server, then the app's launcher activity from the manifest on a first start,
 * and the texts it shows (in target/surefire-reports/cn.com.valmebex.mobapp.StartApp-output.txt).
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        // The launcher activity is read from the manifest, so the test follows any change of entry
        // screen. Unlike TestSupport.startApp, no versionCode is stored first, so this is a first
        // start.
        Intent launcher = TestSupport.context().getPackageManager().getLaunchIntentForPackage(TestSupport.context().getPackageName());
        Activity app = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
                launcher).setup().get();
        // Runs the posted work before the screen is read.
        TestSupport.idle();
        // The regex collapses the empty lines left by empty text views.
        System.out.println("replacement server: " + System.getProperty("mobapp.server") + "\n" + launcher.getComponent().getShortClassName()
                + " shows:\n" + TestSupport.texts(app.getWindow().getDecorView()).replaceAll("\n+", "\n"));
    }
}
