/*
 * A plain holder for one file's name, byte size, download URL and local path, all public and
 * mutable.
 */
package app.download.ui;

public class FileInfo {
    public String name;
    public long size;
    public String url;
    public String path;

    public FileInfo(String _name, long _size, String _url, String _path) {
        this.name = _name;
        this.size = _size;
        this.url = _url;
        this.path = _path;
    }
}
