// Stand-in for QMUI's QMUIRoundButton (com.qmuiteam:qmui, served only for AndroidX): a centred
// button on a QMUIRoundButtonDrawable, filled with its android:background colour, or else outlined
// in its text colour.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class QMUIRoundButton extends Button {
    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
        QMUIRoundButtonDrawable.applyTo(this, getTextColors());
    }
}
