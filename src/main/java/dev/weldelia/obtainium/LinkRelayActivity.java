/*
 * Acts as a pass-through activity that rewrites an incoming intent for MainActivity, starts it and
 * finishes at once. Text shares, VIEW intents with the obtainium scheme and SHOW_APP_INFO requests
 * are carried over. Anything else opens MainActivity with a plain intent that has no action.
 */
package dev.weldelia.obtainium;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.Checks;
import unnamed.Strings;

public final class LinkRelayActivity extends Activity {
   // Translates the incoming intent into one addressed to MainActivity
   public final Intent buildTargetIntent(Intent incoming) {
      // An existing MainActivity is reused rather than stacked.
      Intent target = (new Intent(this, MainActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      String action;
      if (incoming != null) {
         action = incoming.getAction();
      } else {
         action = null;
      }

      if (action != null) {
         switch(action) {
         case "android.intent.action.SEND":
            String type = incoming.getType();
            if (type != null && type.startsWith("text/")) {
               target.setAction("android.intent.action.SEND").setType(type).putExtra("android.intent.extra.TEXT", incoming.getCharSequenceExtra("android.intent.extra.TEXT"));
            }
            break;
         case "android.intent.action.VIEW":
            Uri data = incoming.getData();
            if (Checks.areEqual(data != null ? data.getScheme() : null, "obtainium")) {
               target.setAction("android.intent.action.VIEW").setData(data);
               return target;
            }
            break;
         case "android.intent.action.SHOW_APP_INFO":
            String packageName = null;
            String extra = incoming.getStringExtra("android.intent.extra.PACKAGE_NAME");
            if (extra != null) {
               String trimmed = Strings.trimText(extra).toString();
               if (trimmed != null && trimmed.length() > 0) {
                  packageName = trimmed;
               }
            }

            if (packageName != null) {
               Uri uri = (new Uri.Builder())
                     .scheme("obtainium")
                     .authority("open")
                     .appendQueryParameter("id", packageName)
                     .build();
               target.setAction("android.intent.action.VIEW").setData(uri);
               return target;
            }
            break;
         }
      }

      return target;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      try {
         // A missing target activity is ignored; finish() still runs, so this activity never stays
         // on screen.
         this.startActivity(this.buildTargetIntent(this.getIntent()));
      } catch (ActivityNotFoundException e) {
      }

      this.finish();
   }
}
