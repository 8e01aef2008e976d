/*
 * Guesses a file's MIME type from its extension.
 */
package unnamed;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

import kotlin.io.FilesKt;

public final class MimeTypes {

    public static String guessType(File file) {
        String extension = FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
        if (extension.equals("apk")) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "application/octet-stream";
    }
}
