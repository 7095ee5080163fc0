/*
 * Runnable that first makes the chat manager's input layout visible and then requests keyboard
 * focus on its message field.
 */
package app.dialog;

import android.view.View;

import com.melmemex.core.ChatManager;

public class ChatFocusRunnable implements Runnable {
    public final ChatManager chatManager;

    public ChatFocusRunnable(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void run() {
        this.chatManager.inputLayout.setVisibility(View.VISIBLE);
        this.chatManager.messageInput.requestFocus();
    }
}
