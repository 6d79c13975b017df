// Stand-in for what kotlin-android-extensions generates for fragment_game_center (the compiler
// plugin can't run under Maven): a view lookup in the fragment's view whose result, like the
// plugin's, has a platform type, so callers may use it with `.` or `?.`.
package kotlinx.android.synthetic.main.fragment_game_center;

import android.support.v4.app.Fragment;
import android.view.View;

public final class GameCenterViews {
    private GameCenterViews() {
    }

    /** The view with this id in the fragment's view, or null when there is no view (any more). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : (T) root.findViewById(id);
    }
}
