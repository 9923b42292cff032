/*
 * Cache-ready callback that first removes itself from the controller's cache and then passes the
 * stored request and listener back to the controller. A request that was waiting for the cache
 * therefore resumes exactly once.
 */
package com.ironsource.adqualitysdk.sdk.ads;

final class ResponseCallback implements Callback {
    private AdController$5 outer;
    private AdRequest request;
    private RequestListener listener;

    ResponseCallback(AdController$5 outer, AdRequest request, RequestListener listener) {
        this.outer = outer;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void onReady() {
        AdController.access$30800(this.outer.this$0).getCache().removeCallback(this);
        AdController.access$32400(this.outer.this$0, this.request, this.listener);
    }
}
