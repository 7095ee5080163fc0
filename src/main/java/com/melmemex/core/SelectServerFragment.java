/*
 * A server-list fragment that offers two server buttons, each scaling on press. A tap first calls
 * the host activity's onBackFragment and then reports the choice to native code as index 0 for the
 * first button or 1 for the third button. The second server entry is hidden when the view is
 * created.
 */
package com.melmemex.core;

import common.util.ViewUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.dialog.PressScaleTouchListener;

import com.nvidia.devtech.NvEventQueueActivity;
import com.zenvolor.prpcr.R;

public class SelectServerFragment extends Fragment
{
    public View rootView = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.serverlist_fragment, container, false);
        ViewUtils.prepareView(requireActivity(), rootView);

        ConstraintLayout serverOneButton = rootView.findViewById(R.id.server_one_button);
        ConstraintLayout serverThreeButton = rootView.findViewById(R.id.server_three_button);
        serverOneButton.setOnTouchListener(new PressScaleTouchListener(getContext(), serverOneButton));
        serverThreeButton.setOnTouchListener(new PressScaleTouchListener(getContext(), serverThreeButton));
        serverOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NvEventQueueActivity) getContext()).onBackFragment();
                onSelectServer(0);
            }
        });
        serverThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NvEventQueueActivity) getContext()).onBackFragment();
                // The third button reports index 1 because the second entry is hidden.
                onSelectServer(1);
            }
        });

        ConstraintLayout inactiveServer = rootView.findViewById(R.id.server_two);
        inactiveServer.setVisibility(View.GONE);

        return rootView;
    }

    public final native void onSelectServer(int index);

    /**
     * Static forwarder to the native selection handler for callers that hold only a fragment
     * reference.
     */
    public static void selectServer(SelectServerFragment ssf, int index) { ssf.onSelectServer(index); }
}
