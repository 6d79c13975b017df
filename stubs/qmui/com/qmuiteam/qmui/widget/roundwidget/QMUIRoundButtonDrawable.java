// Stand-in for QMUI's QMUIRoundButtonDrawable (com.qmuiteam:qmui, served only for AndroidX): the
// background of the QMUIRound* views, a fill and an outline whose colours follow the view's state,
// with corners of half the height (a pill). Unlike QMUI it has a getBgData() getter too.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class QMUIRoundButtonDrawable extends GradientDrawable {
    private ColorStateList mBgData = ColorStateList.valueOf(Color.TRANSPARENT);

    public void setBgData(ColorStateList colors) {
        mBgData = colors == null ? ColorStateList.valueOf(Color.TRANSPARENT) : colors;
        setColor(mBgData);
    }

    public ColorStateList getBgData() {
        return mBgData;
    }

    public void setStrokeData(int width, ColorStateList colors) {
        setStroke(width, colors);
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        setCornerRadius(Math.min(r.width(), r.height()) / 2f);
    }

    /** Puts a round drawable behind the view; a plain colour background (android:background) becomes its fill. */
    static void applyTo(View view, ColorStateList outline) {
        QMUIRoundButtonDrawable d = new QMUIRoundButtonDrawable();
        Drawable old = view.getBackground();
        if (old instanceof ColorDrawable) {
            d.setBgData(ColorStateList.valueOf(((ColorDrawable) old).getColor()));
        } else {
            d.setBgData(null);
            if (outline != null) d.setStrokeData(Math.max(1, Math.round(view.getResources().getDisplayMetrics().density)), outline);
        }
        view.setBackground(d);
    }
}
