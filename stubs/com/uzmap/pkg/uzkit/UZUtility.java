/*
 * Stand-in for the host app engine's UZUtility, which no package registry serves. It holds only
 * the member that the sliders call.
 */
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;

public class UZUtility {

    /**
     * Converts density-independent pixels to pixels with the display density, rounded.
     */
    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
