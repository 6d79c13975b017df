// Stand-in for blurview's NdkStackBlurProcessor (net.lornelin.lib.blurview, not served; the library
// does this in native code): a stack blur in plain Java. Each pixel becomes the average of its
// neighbours within radius, weighted radius + 1 - distance, along rows and then columns, with the
// edge pixels repeated past the border. Returns a new bitmap; the source is left as it is.
package net.lornelin.lib.blurview.processor;

import android.graphics.Bitmap;

public class NdkStackBlurProcessor {

    public static Bitmap process(Bitmap src, int radius) {
        if (src == null) return null;
        int w = src.getWidth(), h = src.getHeight();
        int[] pix = new int[w * h];
        src.getPixels(pix, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int[] tmp = new int[w * h];
            blur(pix, tmp, w, h, 1, w, radius);   // rows
            blur(tmp, pix, h, w, w, 1, radius);   // columns
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /** Blurs `lines` lines of `len` pixels each: step moves along a line, lineStep to the next one. */
    private static void blur(int[] in, int[] out, int len, int lines, int step, int lineStep, int r) {
        int div = (r + 1) * (r + 1);
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                long a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int p = in[base + Math.min(len - 1, Math.max(0, i + k)) * step];
                    int wgt = r + 1 - Math.abs(k);
                    a += (p >>> 24) * wgt;
                    red += ((p >> 16) & 0xff) * wgt;
                    g += ((p >> 8) & 0xff) * wgt;
                    b += (p & 0xff) * wgt;
                }
                out[base + i * step] = (int) (a / div) << 24 | (int) (red / div) << 16 | (int) (g / div) << 8 | (int) (b / div);
            }
        }
    }
}
