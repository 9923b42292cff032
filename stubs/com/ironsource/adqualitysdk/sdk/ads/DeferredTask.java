// Stand-in for the AdQuality SDK's DeferredTask: a task that ClickTracker.postTask runs later.
package com.ironsource.adqualitysdk.sdk.ads;

abstract class DeferredTask implements Runnable {
}
