// Stands in for androidx.core.content.FileProvider (no registry here serves it): only its path
// strategy, which names a file by a content:// Uri of the given authority, as a root path
// ("root" -> "/") would. It does not serve the Uri: no provider is declared for it.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileProvider {

    public static PathStrategy a(Context context, String authority) {
        return new PathStrategy(authority);
    }

    public static class PathStrategy {
        private final String authority;

        PathStrategy(String authority) {
            this.authority = authority;
        }

        /** content://authority/root/<the file's canonical path>. */
        public Uri b(File file) {
            String path;
            try {
                path = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot resolve " + file, e);
            }
            return new Uri.Builder().scheme("content").authority(authority)
                    .encodedPath("/root" + Uri.encode(path, "/")).build();
        }
    }
}
