// Stand-in for QMUI's QMUIRoundFrameLayout (com.qmuiteam:qmui, served only for AndroidX): a
// FrameLayout on a QMUIRoundButtonDrawable filled with its android:background colour.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QMUIRoundFrameLayout extends FrameLayout {
    public QMUIRoundFrameLayout(Context context) {
        this(context, null);
    }

    public QMUIRoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        QMUIRoundButtonDrawable.applyTo(this, null);
    }
}
