// Stand-in for the ad SDK, which no registry here serves: just what MainActivity calls, so that its
// ad code runs. It fetches and shows no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The banner: a plain grey box of the banner's size. */
public class AdView extends View {

    private AdSize size = AdSize.BANNER;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the banner: the listener hears onAdLoaded() later on the main thread. */
    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** Destroys the banner. */
    public void destroy() {
        destroyed = true;
    }

    /** Pauses the banner. */
    public void pause() {
    }

    /** Resumes the banner. */
    public void resume() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
    }
}
