/*
 * Fragment that shows two server cards built from AppConfig's static server arrays. Each card
 * shows the server name followed by its tag in bold, plus an online count out of a fixed 1000.
 * Both cards get the press animation.
 */
package app.download.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvolor.prpcr.R;

public class ServersFragment extends Fragment {

    /**
     * The arguments bundle is empty; the fragment reads all its data from AppConfig instead.
     */
    public static final ServersFragment newInstance() {
        ServersFragment fragment = new ServersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_servers, container, false);
        // server 1 //
        TextView textView = view.findViewById(R.id.name_normal1);
        // Html.fromHtml parses the whole concatenation, so the tag is shown bold, and any markup
        // already inside the name or tag is interpreted too.
        textView.setText(Html.fromHtml(AppConfig.serverNames[0] + "<b>" + AppConfig.serverTags[0] + "</b>"));
        textView = view.findViewById(R.id.online1);
        // The "/1000" limit is a literal here and is not read from any data.
        textView.setText("Онлайн: " + AppConfig.onlineCounts[0] + "/1000");
        // server 2 //
        textView = view.findViewById(R.id.name_normal2);
        textView.setText(Html.fromHtml(AppConfig.serverNames[1] + "<b>" + AppConfig.serverTags[1] + "</b>"));
        textView = view.findViewById(R.id.online2);
        textView.setText("Онлайн: " + AppConfig.onlineCounts[1] + "/1000");
        // touch listener //
        View layout = view.findViewById(R.id.layout1);
        // Only a touch listener is attached, so pressing a card animates it but sets no click
        // action.
        layout.setOnTouchListener(new PressAnimationListener(getContext()));
        layout = view.findViewById(R.id.layout2);
        layout.setOnTouchListener(new PressAnimationListener(getContext()));
        return view;
    }
}
