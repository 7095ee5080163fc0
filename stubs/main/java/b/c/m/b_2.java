// Stands in for the downloader library's request queue (no registry here serves it). Each request
// runs on a thread of its own as soon as it is started, so there is no queue to start.
package b.c.m;

public class b_2 {

    public static void a() {
    }
}
