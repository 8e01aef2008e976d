package dev.weldelia.obtainium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkRelayActivityTest {
   private Intent relay(Intent incoming) {
      LinkRelayActivity activity = Robolectric.buildActivity(LinkRelayActivity.class, incoming).create().get();
      assertTrue(activity.isFinishing());
      Intent started = shadowOf(activity).getNextStartedActivity();
      assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
      return started;
   }

   @Test
   public void sharesLinksAndAppInfoReachMainActivity() {
      Intent shared = relay(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://example.org/app"));
      assertEquals(Intent.ACTION_SEND, shared.getAction());
      assertEquals("https://example.org/app", shared.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

      Uri link = Uri.parse("obtainium://add/https://example.org/app");
      assertEquals(link, relay(new Intent(Intent.ACTION_VIEW, link)).getData());

      Intent info = relay(new Intent(Intent.ACTION_SHOW_APP_INFO).putExtra(Intent.EXTRA_PACKAGE_NAME, " com.example.app "));
      assertEquals(Intent.ACTION_VIEW, info.getAction());
      assertEquals("obtainium://open?id=com.example.app", info.getData().toString());
   }

   @Test
   public void anythingElseOpensMainActivityPlainly() {
      Intent blank = relay(new Intent(Intent.ACTION_SHOW_APP_INFO).putExtra(Intent.EXTRA_PACKAGE_NAME, "  "));
      assertNull(blank.getAction());
      assertNull(blank.getData());
      assertNull(relay(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org"))).getAction());
      assertNull(relay(new Intent(Intent.ACTION_SEND).setType("image/png")).getAction());
   }
}
