package dev.weldelia.obtainium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheContentProviderTest {
   private ContentResolver resolver;
   private Context context;

   @Before
   public void setUp() throws Exception {
      context = RuntimeEnvironment.getApplication();
      Robolectric.setupContentProvider(CacheContentProvider.class, "dev.bikram.obtainx.cache");
      resolver = context.getContentResolver();
      File releases = new File(context.getCacheDir(), "releases");
      releases.mkdirs();
      try (FileOutputStream out = new FileOutputStream(new File(releases, "app.apk"))) {
         out.write(new byte[] {1, 2, 3});
      }
   }

   private Uri uri(String path) {
      return Uri.parse("content://dev.bikram.obtainx.cache/" + path);
   }

   @Test
   public void servesCachedRelease() throws Exception {
      Uri apk = uri("releases/app.apk");
      assertEquals("application/vnd.android.package-archive", resolver.getType(apk));
      try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(apk, "r")) {
         assertEquals(3, descriptor.getStatSize());
      }
      new File(context.getCacheDir(), "releases/notes.unknownext").createNewFile();
      assertEquals("application/octet-stream", resolver.getType(uri("releases/notes.unknownext")));
      try (Cursor cursor = resolver.query(apk, null, null, null, null)) {
         assertTrue(cursor.moveToFirst());
         assertEquals("app.apk", cursor.getString(0));
         assertEquals(3, cursor.getLong(1));
      }
   }

   @Test
   public void refusesPathsOutsideReleasesAndMissingFiles() throws Exception {
      new File(context.getCacheDir(), "releases2").mkdirs();
      new File(context.getCacheDir(), "releases2/app.apk").createNewFile();
      new File(context.getCacheDir(), "x").createNewFile();
      assertThrows(SecurityException.class, () -> resolver.getType(uri("releases/../x")));
      assertThrows(SecurityException.class, () -> resolver.getType(uri("releases2/app.apk")));
      assertThrows(SecurityException.class, () -> resolver.getType(uri("other/app.apk")));
      assertThrows(FileNotFoundException.class, () -> resolver.openFileDescriptor(uri("releases/missing.apk"), "r"));
   }
}
