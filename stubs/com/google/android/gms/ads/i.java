// Stand-in for the ad SDK, which no registry here serves: just what MainActivity calls, so that its
// ad code runs. It fetches and shows no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The banner: a plain grey box of the banner's size. */
public class i extends View {

    private g size = g.a;
    private c listener;
    private boolean destroyed;

    public i(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(g size) {
        this.size = size;
    }

    public void setAdListener(c listener) {
        this.listener = listener;
    }

    /** Loads the banner: the listener hears o() later on the main thread. */
    public void b(f request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.o();
                }
            }
        });
    }

    /** Destroys the banner. */
    public void a() {
        destroyed = true;
    }

    /** Pauses the banner. */
    public void c() {
    }

    /** Resumes the banner. */
    public void d() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
    }
}
