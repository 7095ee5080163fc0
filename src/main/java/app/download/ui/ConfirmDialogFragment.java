/*
 * A two-button confirmation screen shown as a fragment inside MainActivity. Text and listeners can
 * be set before or after the view exists. The setters store each value in a field and, once
 * onCreateView has set rootView, also write it to the views. onCreateView applies whatever the
 * fields hold at that time. Pressing either button runs the stored listener, if there is one, and
 * then calls MainActivity.onBackFragment to close the screen, so the fragment must be hosted by a
 * MainActivity.
 */
package app.download.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zenvolor.prpcr.MainActivity;
import com.zenvolor.prpcr.R;

public class ConfirmDialogFragment extends Fragment {
    /**
     * Null until onCreateView runs; the setters test it to decide whether the views exist yet.
     */
    public View rootView = null;

    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;

    /**
     * These start as empty strings, not null, so onCreateView can set the texts even when no
     * setter was called.
     */
    public String message = "";
    public String positiveText = "";
    public String negativeText = "";

    /**
     * The arguments bundle stays empty; all content comes through the public fields and setters
     * instead.
     */
    public static final ConfirmDialogFragment newInstance() {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog, container, false);

        {
            TextView text = rootView.findViewById(R.id.positive_text);
            text.setText(positiveText);
        }
        // positive
        {
            ConstraintLayout positive = rootView.findViewById(R.id.positive);
            // The press animation listener returns false, so the click listener below still
            // receives the tap.
            positive.setOnTouchListener(new PressAnimationListener(getContext()));
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // positiveListener is read at click time, so a listener set after the view was
                    // built still applies.
                    if (positiveListener != null)
                        positiveListener.onClick(view);
                    // The cast throws ClassCastException if the fragment is attached to any other
                    // activity type.
                    MainActivity activity = (MainActivity) getContext();
                    activity.onBackFragment();
                }
            });
        }

        {
            TextView text = rootView.findViewById(R.id.negative_text);
            text.setText(negativeText);
        }
        // negative
        {
            ConstraintLayout negative = rootView.findViewById(R.id.negative);
            negative.setOnTouchListener(new PressAnimationListener(getContext()));
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (negativeListener != null)
                        negativeListener.onClick(view);
                    MainActivity activity = (MainActivity) getContext();
                    activity.onBackFragment();
                }
            });
        }

        {
            TextView text = rootView.findViewById(R.id.text);
            text.setText(message);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // The listener argument is not used: the negative button only closes the fragment
    public void setNegativeButton(String string, final View.OnClickListener onClickListener) {
        negativeText = string;
        negativeListener = null;

        // Before onCreateView only the field is set, and onCreateView applies it later.
        if (rootView != null) {
            TextView text = rootView.findViewById(R.id.negative_text);
            text.setText(string);
            // negative
            {
                ConstraintLayout negative = rootView.findViewById(R.id.negative);
                negative.setOnTouchListener(new PressAnimationListener(getContext()));
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View.OnClickListener listener = (View.OnClickListener) null;
                        if (listener != null)
                            listener.onClick(view);
                        MainActivity activity = (MainActivity) getContext();
                        activity.onBackFragment();
                    }
                });
            }
        }
    }

    /**
     * On a built view this replaces the click handler with one that captures onClickListener
     * directly. The field keeps the same listener for any later rebuild of the view.
     */
    public void setPositiveButton(String string, final View.OnClickListener onClickListener) {
        positiveText = string;
        positiveListener = onClickListener;

        if (rootView != null) {
            TextView text = rootView.findViewById(R.id.positive_text);
            text.setText(string);
            // positive
            {
                ConstraintLayout negative = rootView.findViewById(R.id.positive);
                negative.setOnTouchListener(new PressAnimationListener(getContext()));
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickListener != null)
                            onClickListener.onClick(view);
                        MainActivity activity = (MainActivity) getContext();
                        activity.onBackFragment();
                    }
                });
            }
        }
    }

    /**
     * If the view is not built yet, the message is kept for onCreateView to apply.
     */
    public void setMessage(String string) {
        message = string;

        if (rootView != null) {
            TextView text = rootView.findViewById(R.id.text);
            text.setText(string);
        }
    }
}
