/*
 * Serves cached release files through a content provider. The getType, openFile and query entry
 * points each resolve the URI with resolveRelease, which admits only files under cacheDir/releases
 * and pairs each file with a guessed MIME type. Insert, update and delete change nothing: they
 * return null or 0.
 */
package dev.weldelia.obtainium;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.Checks;
import unnamed.MimeTypes;
import unnamed.Tuple;

public final class CacheContentProvider extends ContentProvider {
   // Maps a content URI to the cached release file and its MIME type
   public final Tuple resolveRelease(Uri uri) {
      // Example: for ".../releases/app.apk" the segments are ["releases", "app.apk"] and the
      // encoded path "/releases/app.apk" maps to cacheDir/releases/app.apk.
      List<String> segments = uri.getPathSegments();
      String firstSegment = null;
      if (segments != null && !segments.isEmpty()) {
         firstSegment = segments.get(0);
      }
      // The first-segment test alone is not enough: a path such as releases/../x passes it, so the
      // canonical-path check below does the real containment.
      if (!Checks.areEqual(firstSegment, "releases")) {
         throw new SecurityException("Invalid URI: " + uri);
      } else {
         Context context = this.getContext();
         File cacheDir = context.getCacheDir();
         String encodedPath = uri.getEncodedPath();
         // The encoded path is used as is, so percent escapes are not decoded and stay literally
         // in the file name.
         File file = new File(cacheDir, encodedPath);
         // Only files inside the releases cache directory may be served
         try {
            // The trailing separator stops a sibling such as "releases2" from passing the prefix
            // test. It also means the releases directory itself is rejected.
            String releasesRoot = new File(cacheDir, "releases").getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(releasesRoot)) {
               throw new SecurityException("Invalid URI: " + uri);
            }
         } catch (IOException e) {
            // Canonicalization failures are treated as invalid URIs rather than passed on as I/O
            // errors.
            throw new SecurityException("Invalid URI: " + uri);
         }
         String mimeType = MimeTypes.guessType(file);
         return new Tuple(file, mimeType);
      }
   }

   @Override
   public final int delete(Uri uri, String selection, String[] selectionArgs) {
      uri.getClass();
      return 0;
   }

   @Override
   public final String getType(Uri uri) {
      uri.getClass();
      return (String)this.resolveRelease(uri).second;
   }

   @Override
   public final Uri insert(Uri uri, ContentValues values) {
      uri.getClass();
      return null;
   }

   @Override
   public final boolean onCreate() {
      return true;
   }

   @Override
   public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      uri.getClass();
      mode.getClass();
      // "w" becomes write-only with create and truncate, and "rw" becomes read-write with create.
      // Every other mode string, "r" included, stays read-only.
      int fileMode = ParcelFileDescriptor.MODE_READ_ONLY;
      switch(mode) {
      case "w":
         fileMode = ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE;
         break;
      case "rw":
         fileMode = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE;
      }

      File file = (File)this.resolveRelease(uri).first;
      // A URI that passes resolveRelease can still name a file that does not exist, and that case
      // is reported as FileNotFoundException.
      if (!file.exists()) {
         throw new FileNotFoundException(uri.toString());
      } else {
         ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, fileMode);
         return descriptor;
      }
   }

   @Override
   public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      uri.getClass();
      File file = (File)this.resolveRelease(uri).first;
      String[] projectedColumns;
      if (projection != null) {
         projectedColumns = projection;
      } else {
         // With no projection, the cursor offers the standard OpenableColumns pair of display name
         // and size.
         projectedColumns = new String[]{"_display_name", "_size"};
      }

      MatrixCursor result = new MatrixCursor(projectedColumns);
      Collection values = new ArrayList(projectedColumns.length);

      for(int index = 0, count = projectedColumns.length; index < count; ++index) {
         String col = projectedColumns[index];
         // Columns other than "_display_name" and "_size" get null. The cursor always holds
         // exactly one row.
         Object value = Checks.areEqual(col, "_display_name") ? file.getName() : (Checks.areEqual(col, "_size") ? Long.valueOf(file.length()) : null);
         values.add(value);
      }

      result.addRow(values.toArray(new Object[0]));
      return result;
   }

   @Override
   public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      uri.getClass();
      return 0;
   }
}
