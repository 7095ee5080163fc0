// Stand-in for the game engine's activity, which hosts the engine and is not rebuilt here: a plain
// app-compat activity that loads nothing. Fragments shown over the game close through
// onBackFragment(), which pops the fragment back stack.
package com.nvidia.devtech;

import androidx.appcompat.app.AppCompatActivity;

public class NvEventQueueActivity extends AppCompatActivity {
    public void onBackFragment() {
        super.onBackPressed();
    }
}
