// Stand-in for androidx's AutoTransition, under the name the app's code calls.
package a.s;

import android.transition.AutoTransition;

public class c_2 extends AutoTransition {
}
