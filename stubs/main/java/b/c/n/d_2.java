// Stands in for the downloader library's request builder (no registry here serves it): what to
// fetch and where to write it.
package b.c.n;

public class d_2 {
    final String url;
    final String dirPath;
    final String fileName;

    public d_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
