// Stands in for androidx.core.content.FileProvider: a provider that
// names a file by a content:// Uri of the given authority, as a root path ("root" -> "/") would,
// and opens that file read-only for whoever the Uri is granted to.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return getPathStrategy(context, authority).getUriForFile(file);
    }

    /**
     * Ignores the context and reads no path config, unlike androidx, which builds this from the
     * provider's XML meta-data.
     */
    private static PathStrategy getPathStrategy(Context context, String authority) {
        return new PathStrategy(authority);
    }

    static class PathStrategy {
        private final String authority;

        PathStrategy(String authority) {
            this.authority = authority;
        }

        /** content://authority/root/<the file's canonical path>. */
        Uri getUriForFile(File file) {
            String path;
            try {
                path = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot resolve " + file, e);
            }
            return new Uri.Builder().scheme("content").authority(authority)
                    .encodedPath("/root" + Uri.encode(path, "/")).build();
        }

        /** The file that getUriForFile named by this Uri. */
        File getFileForUri(Uri uri) {
            return new File(uri.getPath().substring("/root".length()));
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Ignores the mode and always opens read-only, unlike androidx, which opens the requested
        // mode.
        return ParcelFileDescriptor.open(getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing, unlike androidx, which deletes the file.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
