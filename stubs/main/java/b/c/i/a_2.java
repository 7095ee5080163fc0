// Stands in for the downloader library's executor holder (no registry here serves it): a() is the
// one instance, whose field a supplies the executors.
package b.c.i;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public final b_2 a = new b_2();

    public static a_2 a() {
        return INSTANCE;
    }
}
