/*
 * Stand-in for the StartApp ad SDK's banner view (an ad service, not served here): no ad is ever
 * loaded, so it stays empty.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
    }
}
