// Stands in for the downloader library's clean-up task (no registry here serves it), which removes
// download records older than the given days. This stand-in keeps no download records, so there
// is nothing to remove.
package b.c.o;

public class a_2 implements Runnable {
    final int days;

    public a_2(int days) {
        this.days = days;
    }

    @Override
    public void run() {
    }
}
