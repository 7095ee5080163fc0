/*
 * Drives a chat box made of a fixed list of 50 message rows shown through ChatAdapter, a text
 * input with a send button, and up and down arrows that browse the last 20 sent lines. The
 * constructor wires the views, scales the chat layout to the screen and ends by calling hideChat,
 * so the chat starts collapsed with its input hidden. hideChat and showChat toggle the shared
 * active flag and carry unsent text through draftText. sendMessage records each line in history
 * and hands it to the activity, which must implement ChatInputListener; taps reported by the
 * adapter go to the native onClickChatBox.
 */
package com.melmemex.core;

import androidx.recyclerview.widget.SimpleItemAnimator;
import common.util.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Editable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.ChatAdapter;
import app.dialog.ChatFocusRunnable;
import app.dialog.ScoreboardRow;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.zenvolor.prpcr.R;

import java.util.ArrayList;

public class ChatManager {

    /**
     * Callback the hosting activity must implement; sendMessage casts the activity to it and fails
     * with a ClassCastException otherwise.
     */
    public interface ChatInputListener {
        void OnChatInputEnd(String string);
    }

    public Activity activity;
    public CustomRecyclerView messageList;
    public final ConstraintLayout chatLayout;
    /**
     * Pre-filled with 50 blank yellow rows in the constructor and handed to ChatAdapter as the
     * same list, so it starts non-empty and scrolling to size() - 1 has a target.
     */
    public ArrayList<ScoreboardRow> messages = new ArrayList<>();

    /**
     * Starts true so that the hideChat call at the end of the constructor is not skipped by its
     * early return.
     */
    public boolean active = true;
    /**
     * Pending callback on inputLayout; hideChat removes it and clears the field.
     */
    public Runnable hideRunnable = null;

    public EditText messageInput;
    public ConstraintLayout inputLayout;
    public ConstraintLayout btnSend;
    public ImageView msgBox;
    public ImageView arrowUp;
    public ImageView arrowDown;
    public Animation scaleAnimation;
    public ChatAdapter adapter;

    /**
     * Sent lines with the newest at index 0, capped at 20 by sendMessage.
     */
    public ArrayList<String> history = new ArrayList<>();
    /**
     * 0 means no history entry is shown; a value k shows history.get(k - 1), so the range is 0 to
     * history.size().
     */
    public int historyIndex = 0;
    /**
     * Unsent input saved by hideChat and put back by showChat; null until the first hideChat.
     */
    public String draftText = null;

    /**
     * Keeps at most 20 entries: when 20 are stored, the oldest (last) is dropped before the new
     * line goes to the front. Empty text is stored and forwarded like any other text, and
     * historyIndex is left unchanged.
     */
    public static void sendMessage(ChatManager chatManager, String s) {
        if (chatManager.history.size() >= 20) {
            chatManager.history.remove(chatManager.history.size() - 1);
        }
        chatManager.history.add(0, s);

        ((ChatInputListener) chatManager.activity).OnChatInputEnd(s);
    }

    public ChatManager(Activity activity) {
        this.activity = activity;
        this.chatLayout = activity.findViewById(R.id.chat);
        msgBox = this.activity.findViewById(R.id.msg_box);
        inputLayout = this.activity.findViewById(R.id.input_layout);
        arrowUp = this.activity.findViewById(R.id.arrow_up);
        arrowDown = this.activity.findViewById(R.id.arrow_down);
        btnSend = this.activity.findViewById(R.id.btn_send);
        messageInput = this.activity.findViewById(R.id.msg);
        scaleAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.scale2);

        // These rows are placeholders, so the adapter has 50 positions from the start and the
        // later scroll to messages.size() - 1 lands on position 49.
        for (int i = 0; i < 50; i++) {
            messages.add(new ScoreboardRow(Color.YELLOW, ' ', ""));
        }

        chatLayout.setVisibility(View.GONE);

        // Scale the chat layout from a 1920x1080 reference size to the current screen
        Activity scaleActivity = this.activity;
        ConstraintLayout scaledView = chatLayout;
        Display defaultDisplay = scaleActivity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // The factors are 1/1920 and 1/1080, so a 2400x1080 screen gives scaleX 1.25 and scaleY
        // 1.0, and a layout 400 px wide becomes 500 px.
        float scaleX = point.x * 0.00052083336F;
        float scaleY = point.y * 0.0009259259F;
        ViewGroup.LayoutParams layoutParams = scaledView.getLayoutParams();
        int width = layoutParams.width;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, which are flags rather than sizes and are
        // left alone. A scaled result of 0 is also rejected, so width 1 on a screen 1280 px wide
        // (1 * 0.667 truncates to 0) keeps the value 1.
        if (width != -1 && width != -2) {
            int scaledWidth = (int) (width * scaleX);
            if (scaledWidth != 0) {
                layoutParams.width = scaledWidth;
            }
        }
        int height = layoutParams.height;
        if (height != -1 && height != -2) {
            int scaledHeight = (int) (height * scaleY);
            if (scaledHeight != 0) {
                layoutParams.height = scaledHeight;
            }
        }
        // Margins are scaled without the zero check, so a small margin can truncate to 0.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginParams.leftMargin = (int) (marginParams.leftMargin * scaleX);
            marginParams.rightMargin = (int) (marginParams.rightMargin * scaleX);
            marginParams.topMargin = (int) (marginParams.topMargin * scaleY);
            marginParams.bottomMargin = (int) (marginParams.bottomMargin * scaleY);
        }
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) layoutParams;
            constraintParams.goneTopMargin = (int) (constraintParams.goneTopMargin * scaleY);
            constraintParams.goneLeftMargin = (int) (constraintParams.goneLeftMargin * scaleX);
            constraintParams.goneBottomMargin = (int) (constraintParams.goneBottomMargin * scaleY);
            constraintParams.goneRightMargin = (int) (constraintParams.goneRightMargin * scaleX);
        }
        scaledView.setLayoutParams(layoutParams);
        scaledView.setPadding((int) (scaledView.getPaddingLeft() * scaleX), (int) (scaledView.getPaddingTop() * scaleY),
                (int) (scaledView.getPaddingRight() * scaleX), (int) (scaledView.getPaddingBottom() * scaleY));
        scaledView.setMinimumHeight((int) (scaledView.getMinimumHeight() * scaleY));
        scaledView.setMinimumWidth((int) (scaledView.getMinimumWidth() * scaleX));
        if ((Object) scaledView instanceof TextView) {
            TextView textView = (TextView) (Object) scaledView;
            textView.setTextSize(0, textView.getTextSize() * scaleX);
        }
        if ((Object) scaledView instanceof CircularProgressBar) {
            CircularProgressBar circularBar = (CircularProgressBar) (Object) scaledView;
            circularBar.setStrokeWidth((int) (circularBar.getStrokeWidth() * scaleY));
        }
        if ((Object) scaledView instanceof RoundCornerProgressBar) {
            RoundCornerProgressBar progressBar = (RoundCornerProgressBar) (Object) scaledView;
            progressBar.setRadius((int) (progressBar.getRadius() * scaleY));
        }
        if ((Object) scaledView instanceof CustomRecyclerView) {
            ViewGroup group = (CustomRecyclerView) (Object) scaledView;
            group.setScrollBarSize((int) (group.getScrollBarSize() * scaleX));
        }
        // Only the children are passed to ViewUtils.prepareView; this root has just been scaled by the inline code
        // above.
        for (int i = 0; i < scaledView.getChildCount(); i++) {
            ViewUtils.prepareView(scaleActivity, scaledView.getChildAt(i));
        }

        messageList = this.activity.findViewById(R.id.msg_messages);

        // Turning off change animations keeps rows that are updated in place from cross-fading;
        // the null check covers a list with no item animator.
        SimpleItemAnimator animator = (SimpleItemAnimator) messageList.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
            messageList.setItemAnimator(animator);
        }

        messageList.setLayoutManager(new SpeedyLinearLayoutManager(this.activity, 1, false));

        adapter = new ChatAdapter(messages, this.activity);
        // The adapter is given this listener, which forwards to the native onClickChatBox.
        adapter.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickChatBox();
            }
        };
        messageList.setAdapter(adapter);

        messageList.scrollToPosition(messages.size() - 1);

        // Steps toward newer entries. From k = 2 it shows history.get(0); from k = 1 it drops to 0
        // and clears the input instead of restoring draftText; at 0 it stays at 0 and clears the
        // input again.
        arrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(scaleAnimation);

                if (--historyIndex < 0) {
                    historyIndex = 0;
                }

                if (historyIndex <= 0) {
                    messageInput.setText("");
                    return;
                }

                messageInput.setText(history.get(historyIndex - 1));
                // Puts the cursor after the restored text.
                messageInput.setSelection(messageInput.getText().length());
            }
        });

        // Steps toward older entries and undoes the increment when it would pass the end. With two
        // entries, 0 to 1 shows history.get(0) and 1 to 2 shows history.get(1); a third press
        // moves to 3, fails 2 >= 2, returns to 2 and shows history.get(1) again. With an empty
        // history the index stays 0 and the input is untouched.
        arrowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(scaleAnimation);

                if (++historyIndex - 1 >= history.size()) {
                    historyIndex--;
                }

                if (historyIndex <= 0) {
                    return;
                }

                messageInput.setText(history.get(historyIndex - 1));
                messageInput.setSelection(messageInput.getText().length());
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(scaleAnimation);

                Editable editable = messageInput.getText();
                if (editable != null) {
                    String string = editable.toString();
                    // The input is cleared before sendMessage, so the activity's callback runs
                    // with an empty field.
                    messageInput.setText("");
                    sendMessage(ChatManager.this, string);
                }
            }
        });

        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // 6 and 5 are EditorInfo.IME_ACTION_DONE and IME_ACTION_NEXT. Returning false
                // leaves the action to the default handling as well, whether or not a message was
                // sent.
                if (actionId == 6 || actionId == 5) {
                    Editable editable = messageInput.getText();
                    if (editable != null) {
                        String string = editable.toString();
                        messageInput.setText("");
                        sendMessage(ChatManager.this, string);
                    }
                }
                return false;
            }
        });

        // Runs while active is still true, so it saves the empty draft, disables scrolling and
        // hides the input; after this the chat is inactive.
        hideChat();
    }

    public final native void onClickChatBox();

    /**
     * Collapses the chat and does nothing if it is already inactive. Otherwise it stores the
     * unsent text, resets history browsing, cancels any pending hideRunnable, closes the keyboard,
     * locks the message list at its last row and sets the inactive background.
     */
    public void hideChat() {
        if (!active) {
            return;
        }

        historyIndex = 0;
        if (messageInput.getEditableText() != null) {
            draftText = messageInput.getEditableText().toString();
        }

        if (hideRunnable != null) {
            inputLayout.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }

        // Hiding the keyboard needs a focused view's window token, so nothing is done when no view
        // has focus.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }

        messageList.setVerticalScrollBarEnabled(false);
        messageList.setEnableScrolling(false);
        // setEnableScrolling only blocks touch handling in CustomRecyclerView, so this
        // programmatic scroll to the last row still runs.
        messageList.smoothScrollToPosition(messages.size() - 1);

        inputLayout.setVisibility(View.GONE);
        msgBox.setImageResource(R.drawable.ic_chat_bg_inactive);

        active = false;
    }

    /**
     * Undoes hideChat: the chat takes input again with the unsent text back and scrolling on, and
     * the input is shown and focused. The engine calls it when the player taps the chat.
     */
    public void showChat() {
        if (active) {
            return;
        }

        active = true;
        // The constructor has already called hideChat, so draftText holds the text saved at the
        // most recent hide.
        messageInput.setText(draftText);
        messageInput.setSelection(messageInput.getText().length());
        messageList.setVerticalScrollBarEnabled(true);
        messageList.setEnableScrolling(true);
        // Focus handling is left to ChatFocusRunnable, posted on inputLayout so it runs on the UI
        // thread after this method returns rather than inside it.
        inputLayout.post(new ChatFocusRunnable(this));
    }


}
