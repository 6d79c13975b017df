// Stand-in for Fragmentation's ISupportFragment (me.yokeyword:fragmentation, not served): what a
// fragment on the stack answers to; launch modes and result codes.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    /** A SINGLETOP/SINGLETASK start that found this fragment hands it the new arguments. */
    void onNewBundle(Bundle args);

    /** Set by a fragment started for result; handed to its starter when it is popped. */
    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** True when the fragment consumed the back press. */
    boolean onBackPressedSupport();
}
