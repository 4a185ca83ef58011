// Stand-in for the ad service's banner, which is not rebuilt here: it keeps the last ad request
// and shows a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {

    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /**
     * Loads an ad for the request.
     */
    public void loadAd(AdRequest request) {
        // Stores the request and sets placeholder text; the real banner fetches an ad.
        this.request = request;
        setText("Ad (placeholder)");
    }

    public AdRequest getRequest() {
        return request;
    }
}
