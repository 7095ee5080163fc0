// Stands in for the downloader library's shared settings (no registry here serves it); every
// download reads them when it starts.
package b.c.m;

public class a_2 {
    public static final a_2 f = new a_2();

    /** Read timeout in ms (0 waits for ever). */
    public int a;
    /** Connect timeout in ms (0 waits for ever). */
    public int b;
    /** User agent sent with each request, or null for the platform's. */
    public String c;
    /** The HTTP client that opens the connections, or null for a new one. */
    public b.c.l.a_2 d;
    /** The database helper; held only, as this stand-in keeps no download records. */
    public b.c.j.a_2 e;
}
