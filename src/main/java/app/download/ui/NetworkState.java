/*
 * Flag holder whose volatile field makes writes visible across threads.
 */
package app.download.ui;

public class NetworkState {
    public volatile boolean enabled;
}
