// Stand-in for QMUI's QMUIRoundRelativeLayout (com.qmuiteam:qmui, served only for AndroidX): a
// RelativeLayout on a QMUIRoundButtonDrawable filled with its android:background colour.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class QMUIRoundRelativeLayout extends RelativeLayout {
    public QMUIRoundRelativeLayout(Context context) {
        this(context, null);
    }

    public QMUIRoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        QMUIRoundButtonDrawable.applyTo(this, null);
    }
}
