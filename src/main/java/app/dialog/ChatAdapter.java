/*
 * RecyclerView adapter that shows a list of ScoreboardRow messages as chat_message rows. Each row
 * has an outlined box holding a one-character symbol, a divider and HTML-formatted text, all in
 * the row's colour. The list is held by reference, so callers change it and notify the adapter
 * themselves. A row whose text is blank keeps its space but hides every part.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvolor.prpcr.R;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    public final ArrayList<ScoreboardRow> messages;
    /**
     * Read only in onCreateViewHolder, so it must be assigned before rows are inflated; views
     * created earlier keep whatever listener they were given then, or none.
     */
    public View.OnClickListener clickListener;
    public final Activity activity;

    public final class ChatViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rectView;
        public View dividerView;
        public TextView typeView;
        public TextView textView;

        public ChatViewHolder(View v) {
            super(v);
            rectView = v.findViewById(R.id.msg_type_rect);
            dividerView = v.findViewById(R.id.msg_divider);
            typeView = v.findViewById(R.id.msg_type);
            textView = v.findViewById(R.id.msg_text);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message, parent, false);
        view.setOnClickListener(clickListener);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatViewHolder viewHolder = (ChatViewHolder)holder;
        ScoreboardRow message = messages.get(position);
        try {
            // 2 dp is converted to pixels for the outline width, e.g. 6 px at display density 3.
            // Any failure here, such as a background that is not a GradientDrawable, is swallowed
            // and the row is still bound.
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activity.getResources().getDisplayMetrics());
            ((GradientDrawable) viewHolder.rectView.getBackground()).setStroke(pixels, message.color);
        } catch (Exception e) {}
        // Text that is a single space or empty hides all parts with INVISIBLE rather than GONE, so
        // the row still takes its height as a spacer. Because holders are recycled, the else
        // branch has to set every view back to VISIBLE.
        if (message.text.equals(" ") || message.text.length() == 0) {
            viewHolder.rectView.setVisibility(View.INVISIBLE);
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
            viewHolder.typeView.setVisibility(View.INVISIBLE);
            viewHolder.textView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rectView.setVisibility(View.VISIBLE);
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            viewHolder.typeView.setVisibility(View.VISIBLE);
            viewHolder.textView.setVisibility(View.VISIBLE);
            viewHolder.dividerView.setBackgroundColor(message.color);
            viewHolder.typeView.setText(String.valueOf(message.symbol));
            viewHolder.typeView.setTextColor(message.color);
            // A space symbol hides the box and symbol but keeps the divider and text. Both
            // branches set visibility explicitly because holders are reused.
            if (message.symbol == ' ') {
                viewHolder.rectView.setVisibility(View.INVISIBLE);
                viewHolder.typeView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.rectView.setVisibility(View.VISIBLE);
                viewHolder.typeView.setVisibility(View.VISIBLE);
            }
            // The text is parsed as HTML, so its markup is rendered; the row colour then becomes
            // the default text colour.
            viewHolder.textView.setText(Html.fromHtml(message.text));
            viewHolder.textView.setTextColor(message.color);
        }
    }

    public ChatAdapter(ArrayList<ScoreboardRow> _messages, Activity _activity) {
        messages = _messages;
        activity = _activity;
    }
}
