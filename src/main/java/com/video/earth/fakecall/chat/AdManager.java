package com.video.earth.fakecall.chat;

import android.content.Context;

/**
 * The AdHelper that the start, details and exit screens create when none is kept yet.
 */
public class AdManager extends AdHelper {
    public AdManager(Context context) {
        super(context);
    }
}
