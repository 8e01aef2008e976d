/*
 * Starts the app under Robolectric from its manifest, as the README's start command runs it: the
 * application class is created, the launcher activity is launched with the launcher intent, and
 * what started is printed. Not part of the test suite.
 */
package dev.weldelia.obtainium;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
   @Test
   public void start() {
      Application app = RuntimeEnvironment.getApplication();
      System.out.println("Application: " + app.getClass().getName());
      Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
      System.out.println("Launched: " + activity.getClass().getName() + " with " + launcher);
      System.out.println("Engine channel ready: " + MainActivity.channelReady);
   }
}
