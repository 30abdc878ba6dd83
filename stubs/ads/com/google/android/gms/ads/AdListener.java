// Stand-in for the ad SDK's listener, which is not rebuilt here: no ad opens, so onAdClosed is
// never called by the stand-in.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
