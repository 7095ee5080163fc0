// Stand-in for androidx's BackStackRecord (the concrete FragmentTransaction), under the name the app's code calls.
package a.k.d;

public class a_2 extends a0 {
    public a_2(r manager) {
        super(manager);
    }
}
