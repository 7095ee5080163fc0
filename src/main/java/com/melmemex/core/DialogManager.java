/*
 * Controls one overlay dialog built from views already in the activity. The constructor looks up
 * those views, loads the animations and hides the root. show() records the request, resets the
 * per-dialog state (items, selectedIndex, inputValue, fieldWidths), chooses which sections to show
 * from dialogType, parses the text into a body or list rows, and wires the buttons, input watcher
 * and list adapter. The listener and holder objects receive this manager and share that state.
 * hide() dismisses the dialog, and sendResponse passes a button press and its text to native code
 * as windows-1251 bytes.
 */
package com.melmemex.core;

import common.util.ViewUtils;

import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.dialog.CancelClickListener;
import app.dialog.ConfirmClickListener;
import app.dialog.DialogItemAdapter;
import app.dialog.DialogManagerHolder;
import app.dialog.InputWatcher;
import app.dialog.LayoutUpdater;
import app.dialog.ListManagerHolder;

import com.nvidia.devtech.NvEventQueueActivity;
import com.zenvolor.prpcr.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DialogManager
{
    /**
     * Loaded once in the constructor and handed to every adapter that show() creates, so each list
     * reuses the same animation objects.
     */
    public Animation scaleAnimation = null;
    public Animation showAlphaAnimation = null;
    public Animation hideAlphaAnimation = null;

    public final NvEventQueueActivity activity;
    public final View dialogRoot;
    public final View dialogBody;
    public Animation expandAnimation = null;
    public Animation collapseAnimation = null;

    public final View textLayout;
    public final View inputLayout;
    public final View listLayout;
    public final View tabListRow;
    public final TextView titleView;
    public final TextView textView;
    public final EditText inputField;
    public final TextView[] fieldViews = new TextView[4];
    public final CustomRecyclerView recyclerView;

    public final View listContainer;
    public DialogItemAdapter adapter;
    public final InputWatcher inputWatcher = new InputWatcher(this);

    public final View positiveButton;
    public final View negativeButton;
    public final TextView positiveButtonText;
    public final TextView negativeButtonText;

    /**
     * Guards show() and hide(): show() fills the dialog only while this is false, and hide() does
     * nothing while it is false.
     */
    public boolean visible = false;
    /**
     * Caller-supplied identifier for the request; show() compares it against the new one to decide
     * whether an already visible dialog must be rebuilt.
     */
    public int mode = 0;
    /**
     * Selects the layout in show(): 0 text, 1 text plus plain input, 2 and 4 list, 3 text plus
     * password input, 5 list with a header row of up to four columns.
     */
    public int dialogType = 0;
    public String title = "";
    public String text = "";
    public String positiveText = "";
    public String negativeText = "";

    /**
     * -1 means no list row is selected; show() resets it to -1 on every display.
     */
    public int selectedIndex = -1;
    public String inputValue = "";
    /**
     * Measured text widths of the four header columns of a type 5 dialog. They are reset to zero
     * on each show(), and a column stays zero when the header has fewer fields.
     */
    public int[] fieldWidths = {0, 0, 0, 0};

    public DialogManager(NvEventQueueActivity activity)
    {
        this.activity = activity;
        this.dialogRoot = this.activity.findViewById(R.id.dialog);
        this.dialogBody = this.dialogRoot.findViewById(R.id.dialog_body);

        scaleAnimation = AnimationUtils.loadAnimation(this.activity,R.anim.scale);
        showAlphaAnimation = AnimationUtils.loadAnimation(this.activity,R.anim.button_show_alpha);
        hideAlphaAnimation = AnimationUtils.loadAnimation(this.activity,R.anim.button_hide_alpha);

        // moves the dialog's layout bias from 0 to 0.5
        this.expandAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dialogRoot.getLayoutParams();
                    params.verticalBias = (0.0f + (0.5f * interpolatedTime));
                dialogRoot.setLayoutParams(params);
            }
        };
        this.expandAnimation.setDuration(200);
        // Fill-after keeps the final bias of 0.5 applied once the 200 ms run ends.
        this.expandAnimation.setFillAfter(true);

        // moves the dialog's layout bias from 0.5 back to 0
        this.collapseAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dialogRoot.getLayoutParams();
                    params.verticalBias = (0.5f - (0.5f * interpolatedTime));
                dialogRoot.setLayoutParams(params);
            }
        };
        this.collapseAnimation.setDuration(200);
        this.collapseAnimation.setFillAfter(true);

        this.textLayout = this.dialogRoot.findViewById(R.id.dialog_text_layout);
        this.inputLayout = this.dialogRoot.findViewById(R.id.dialog_input_layout);
        this.listLayout = this.dialogRoot.findViewById(R.id.dialog_list_layout);
        this.tabListRow = this.dialogRoot.findViewById(R.id.dialog_tablist_row);
        this.listContainer = this.dialogRoot.findViewById(R.id.dialog_list);
        View buttonsLayout = this.dialogRoot.findViewById(R.id.dialog_buttons);

        this.titleView = this.dialogRoot.findViewById(R.id.dialog_caption);
        this.textView = this.dialogRoot.findViewById(R.id.dialog_text);
        this.inputField = this.dialogRoot.findViewById(R.id.dialog_input);
        this.fieldViews[0] = this.dialogRoot.findViewById(R.id.dialog_field1);
        this.fieldViews[1] = this.dialogRoot.findViewById(R.id.dialog_field2);
        this.fieldViews[2] = this.dialogRoot.findViewById(R.id.dialog_field3);
        this.fieldViews[3] = this.dialogRoot.findViewById(R.id.dialog_field4);

        this.recyclerView = this.dialogRoot.findViewById(R.id.dialog_list_recycler);

        this.positiveButton = this.dialogRoot.findViewById(R.id.button_positive);
        this.negativeButton = this.dialogRoot.findViewById(R.id.button_negative);
        this.positiveButtonText = this.dialogRoot.findViewById(R.id.button_positive_text);
        this.negativeButtonText = this.dialogRoot.findViewById(R.id.button_negative_text);

        // Starts hidden, which matches visible being false, so the first show() call takes the
        // display branch.
        dialogRoot.setVisibility(View.GONE);
        ViewUtils.prepareView(this.activity, dialogRoot);
    }

    /**
     * Displays the dialog when it is hidden. When it is already visible with a different mode, it
     * hides and rebuilds it. When it is visible with the same mode, the call is ignored.
     */
    public void show(int mode, int type, String caption, String text, String posButton, String negButton)
    {
        if(!visible)
        {
            this.mode = mode;
            this.dialogType = type;
            this.title = caption;
            this.text = text;
            this.positiveText = posButton;
            this.negativeText = negButton;

            dialogRoot.setVisibility(View.VISIBLE);
            visible = true;

            // Closes any soft keyboard owned by the currently focused view before the dialog
            // appears; the focus check avoids reading a window token from a null view.
            if(this.activity.getCurrentFocus() != null) {
                ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
            }

            // Clears leftover animation and restores the text section's wrap-content height, so
            // earlier size changes don't carry into this dialog.
            textLayout.clearAnimation();
            ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams) textLayout.getLayoutParams();
            textParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            textLayout.setLayoutParams(textParams);

            dialogRoot.clearAnimation();

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dialogRoot.getLayoutParams();
            // Centers the dialog vertically; 0.5 is the value the expand animation ends at.
            params.verticalBias = 0.5f;
            dialogRoot.setLayoutParams(params);


            // All per-dialog state is cleared here, before the type switch and text parsing below
            // refill it.
            items.clear();
            inputField.setText("");
            selectedIndex = -1;
            inputValue = "";
            fieldWidths[0] = 0;
            fieldWidths[1] = 0;
            fieldWidths[2] = 0;
            fieldWidths[3] = 0;

            // A type outside 0 to 5 matches no case, so the section visibility from the previous
            // dialog stays as it was.
            switch(this.dialogType) {
                case 0: {
                    textLayout.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    textLayout.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                    inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
                    break;
                }
                case 2: {
                    textLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                    tabListRow.setVisibility(View.GONE);
                    break;
                }
                case 3: {
                    textLayout.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                    inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                }
                case 4: {
                    textLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                    tabListRow.setVisibility(View.GONE);
                    break;
                }
                case 5: {
                    textLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                    tabListRow.setVisibility(View.VISIBLE);
                    break;
                }
            }

            titleView.setText(Html.fromHtml(ViewUtils.toHtml(this.title)));
            // Types 0, 1 and 3 show the whole text as formatted HTML. Every other type, including
            // unknown ones, treats the text as newline-separated list rows.
            switch(this.dialogType)
            {
                case 0:
                case 1:
                case 3:
                    textView.setText(Html.fromHtml(ViewUtils.toHtml(this.text)));
                    break;
                case 2:
                case 4:
                case 5:
                default:
                    String[] lines = this.text.split("\n");
                    for(int i = 0; i < lines.length; i++) {
                        // Only a type 5 dialog treats its first line as a tab-separated header
                        // instead of a list row. For example, "Name\tScore" gives count 2, so
                        // fields 0 and 1 are shown and fields 2 and 3 are hidden.
                        if(i == 0 && this.dialogType == 5) {
                            String[] fields = lines[i].split("\t");
                            int count = fields.length;
                            if(count > 4) count = 4;
                            for(int j = 0; j < 4; j++) {
                                if(count > j) {
                                    fieldViews[j].setVisibility(View.VISIBLE);
                                    // The width is measured with "..." appended, so each recorded
                                    // column width is slightly wider than the text actually shown.
                                    fieldWidths[j] = ViewUtils.measureText(Html.fromHtml(ViewUtils.toHtml(fields[j] + "...\t\t")).toString(), fieldViews[j].getPaint());
                                    fieldViews[j].setText(Html.fromHtml(ViewUtils.toHtml(fields[j] + "\t\t")));
                                }
                                else
                                    fieldViews[j].setVisibility(View.GONE);
                            }
                        }
                        else
                            items.add(lines[i]);
                    }
                    break;
            }

            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setVisibility(View.VISIBLE);
            positiveButtonText.setText(positiveText);
            negativeButtonText.setText(negativeText);

            positiveButton.setOnClickListener(new ConfirmClickListener(this));
            // An empty negative label hides that button, so a one-button dialog is requested by
            // passing "".
            if(negativeText.length() == 0)
                negativeButton.setVisibility(View.GONE);
            else
                negativeButton.setOnClickListener(new CancelClickListener(this));
            // The same watcher instance is reused on every show(), so removing it first keeps it
            // from being attached twice.
            inputField.removeTextChangedListener(inputWatcher);
            inputField.addTextChangedListener(inputWatcher);

            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            if(animator != null) {
                // Disabling change animations stops rows from flashing when the adapter refreshes
                // an item in place.
                animator.setSupportsChangeAnimations(false);
                recyclerView.setItemAnimator(animator);
            }
            // Each show() installs a new layout manager and adapter, so nothing from the previous
            // list's scroll or selection state is kept.
            recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
            // The final flag is true only for types 4 and 5.
            adapter = new DialogItemAdapter(items, this.activity, showAlphaAnimation, hideAlphaAnimation, scaleAnimation, dialogType == 4 || dialogType == 5);
            adapter.managerHolder = new ListManagerHolder(this);
            adapter.dialogHolder = new DialogManagerHolder(this);
            recyclerView.setAdapter(adapter);
            ConstraintLayout.LayoutParams listLayoutParams = (ConstraintLayout.LayoutParams) listLayout.getLayoutParams();
            // The list layout, its container and the recycler are all reset to wrap-content width,
            // so the list is sized to this dialog's rows rather than keeping the last dialog's
            // width.
            listLayoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            listLayout.setLayoutParams(listLayoutParams);
            ConstraintLayout.LayoutParams layoutparams = (ConstraintLayout.LayoutParams) listContainer.getLayoutParams();
            layoutparams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            listContainer.setLayoutParams(layoutparams);
            ConstraintLayout.LayoutParams recyclerLayoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            recyclerLayoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(recyclerLayoutParams);

            // Queued on the body view's message queue, so the layout update runs after show()
            // returns and the new content and layout parameters are set.
            this.dialogBody.post(new LayoutUpdater(this));
        }
        else if(this.mode != mode)
        {
            hide();
            // hide() has just set visible to false, so this recursive call always takes the
            // display branch.
            show(mode, type, caption, text, posButton, negButton);
        }
    }

    /**
     * Does nothing when the dialog is not visible. Otherwise it closes the soft keyboard and hides
     * the root view.
     */
    public void hide()
    {
        if(visible) {
            if(this.activity.getCurrentFocus() != null)
            {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }

            // Any running bias animation is cleared first so it cannot keep changing the hidden
            // root.
            dialogRoot.clearAnimation();
            dialogRoot.setVisibility(View.GONE);
            visible = false;
        }
    }

    /**
     * Encodes the text as windows-1251 and forwards it with the dialog and button codes to the
     * native handler. The text must be non-null, and if the charset is unavailable the stack trace
     * is printed and no response is sent.
     */
    public static void sendResponse(DialogManager manager, int dialog, int button, String text)
    {
        try {
            manager.OnDialogResponse(dialog, button, text.getBytes("windows-1251"));
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public final native void OnDialogResponse(int dialog, int button, byte[] text);

    /**
     * Rows of the current list dialog, filled by show() and passed to each new DialogItemAdapter.
     */
    public final ArrayList<String> items = new ArrayList<>();

}
