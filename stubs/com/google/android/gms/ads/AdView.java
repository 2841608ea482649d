// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a banner that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    /** Takes no room on the screen, since there is no ad to show. */
    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /** The banner has no size of its own: it stays empty. */
    public void setAdSize(AdSize adSize) {
    }

    /** There is no ad service to ask for this unit. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Loads nothing: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
