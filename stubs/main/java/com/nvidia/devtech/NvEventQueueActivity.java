// Stand-in for the game engine's activity, which hosts the engine and is not rebuilt here: a plain
// app-compat activity that loads nothing. Fragments shown over the game close through
// onBackFragment(), which pops the fragment back stack.
package com.nvidia.devtech;

import a.b.k.i;

public class NvEventQueueActivity extends i {
    public void onBackFragment() {
        super.onBackPressed();
    }
}
