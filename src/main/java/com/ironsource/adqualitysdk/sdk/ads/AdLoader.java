/*
 * Loads ads through one AdCache. load rejects an empty id, wraps the id and params in a provider
 * that asks the cache for a response, and passes it to requestAd. requestAd refuses work after
 * shutdown; otherwise it schedules a pool task. The task waits through a cache callback until the
 * cache is ready, calls the provider, and posts onLoaded or onError to the listener through
 * TaskExecutor. Log texts and the error prefix are built at run time by private decoder methods
 * from their arguments and static key fields.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import org.json.JSONObject;

public final class AdLoader {
    static int counter = 0;
    static int callCount = 1;
    private static int seed = 91;
    /**
     * Set to true by shutdown and never cleared here, so every requestAd after shutdown only logs
     * a warning and returns without calling the listener.
     */
    private boolean pending = false;
    /**
     * Built once from the application context rather than the passed Context, so the loader does
     * not tie the cache to a shorter-lived component such as an Activity.
     */
    final AdCache cache;

    /**
     * Static route to this loader's cache, used by the nested task and callback classes.
     */
    static AdCache access$23200(AdLoader adLoader) {
        int i = 2 % 2;
        int current = callCount;
        int i1 = current + 71;
        counter = i1 % 128;
        int i2 = i1 % 2;
        AdCache adCache = adLoader.cache;
        int i3 = current + 11;
        counter = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return adCache;
    }

    /**
     * Static route into requestAd, used by the ready callback in deferDelivery to restart a
     * request that had to wait for the cache.
     */
    static void access$25000(AdLoader adLoader, AdListener adListener, AdProvider adProvider) {
        int i = 2 % 2;
        int i1 = counter + 29;
        callCount = i1 % 128;
        int i2 = i1 % 2;
        adLoader.requestAd(adListener, adProvider);
        int i3 = callCount + 19;
        counter = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * context must be non-null, since getApplicationContext is called on it directly.
     */
    public AdLoader(Context context) {
        this.cache = new AdCache(context.getApplicationContext());
    }

    public final AdCache getCache() {
        boolean z = 2 % 2 != 0;
        int i = counter + 117;
        callCount = i % 128;
        int i2 = i % 2;
        AdCache adCache = this.cache;
        int i3 = counter + 15;
        callCount = i3 % 128;
        int i4 = i3 % 2;
        return adCache;
    }

    /**
     * Shuts the cache down first and then sets pending, so requests that arrive afterwards are
     * refused in requestAd instead of reaching a stopped cache.
     */
    public final void shutdown() {
        int i = 2 % 2;
        int i1 = callCount + 53;
        counter = i1 % 128;
        boolean z;
        if (i1 % 2 != 0) {
            this.cache.shutdown();
            z = true;
        } else {
            this.cache.shutdown();
            z = true;
        }
        this.pending = z;
    }

    /**
     * params may be null here; it is only captured and handed to cache.createResponse when the
     * task runs.
     */
    public final void load(final String id, final JSONObject params, final AdListener adListener) {
        int i = counter + 51;
        callCount = i % 128;
        if (i % 2 == 0) {
            TextUtils.isEmpty(id);
            throw null;
        }
        // TextUtils.isEmpty is true for both null and "", so either case logs an error and
        // returns; the listener then gets no callback at all.
        if (TextUtils.isEmpty(id)) {
            int i2 = callCount + 7;
            counter = i2 % 128;
            int i3 = i2 % 2;
            float maxVolume = AudioTrack.getMaxVolume();
            float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
            String decryptString = decryptString("", 11 - (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1), (complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1) + 14, false, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 194).intern();
            int i4 = (ViewConfiguration.getLongPressTimeout() >> 16) + 74;
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            ExceptionLogger.error(decryptString, decryptString("", i4, (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 78, false, Color.blue(0) + 187).intern());
            return;
        }
        // The provider captures id and params but calls createResponse only when deliver runs on
        // the pool thread, after the cache is ready, not on the caller's thread.
        requestAd(adListener, new AdProvider() {
            @Override
            public final AdResponse get() {
                return AdLoader.this.cache.createResponse(id, params);
            }
        });
    }

    /**
     * Shared by load and by the deferred retry, so the pending check runs again on each retry and
     * a request queued before shutdown is dropped if it resumes afterwards.
     */
    final void requestAd(final AdListener adListener, final AdProvider adProvider) {
        int current = callCount;
        int i = current + 15;
        counter = i % 128;
        int i2 = i % 2;
        if (this.pending) {
            current += 49;
            counter = current % 128;
            int i3 = current % 2;
            String str = decryptString("", 10 - (ViewConfiguration.getScrollDefaultDelay() >> 16), TextUtils.indexOf("", "", 0) + 14, false, 194 - TextUtils.getCapsMode("", 0, 0)).intern();
            int i4 = (ViewConfiguration.getScrollBarSize() >> 8) + 40;
            int i5 = 63 - KeyEvent.keyCodeFromString("");
            float maxVolume = AudioTrack.getMaxVolume();
            ExceptionLogger.warn(str, decryptString("", i4, i5, true, (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1) + 188).intern());
            int i6 = counter + 101;
            callCount = i6 % 128;
            if (i6 % 2 == 0) {
                throw null;
            }
            return;
        }
        // All cache and provider work happens on a ThreadPool thread; the caller returns at once.
        ThreadPool.execute(new BaseTask() {
            // The four char keys are the constants mixed in by decodeString below.
            private static int taskCounter;
            private static char key2 = '\u47b3';
            private static char key1 = '\ud4ff';
            private static int taskCallCount = 1;
            private static char key4 = '\uc950';
            private static char key3 = '\uf9c7';

            @Override
            public final void doWork() {
                int i = taskCallCount + 57;
                taskCounter = i % 128;
                if (i % 2 != 0) {
                    deliver(adListener, adProvider);
                    throw null;
                }
                deliver(adListener, adProvider);
                int i2 = taskCallCount + 9;
                taskCounter = i2 % 128;
                if (i2 % 2 != 0) {
                    int i3 = 36 / 0;
                }
            }

            // Waits for the cache when it is not ready yet, otherwise hands the response to the listener on the executor.
            private void deliver(final AdListener adListener, AdProvider adProvider) {
                int i = taskCounter + 125;
                taskCallCount = i % 128;
                int i2 = i % 2;
                // If the cache is not ready, the provider is not called now; deferDelivery
                // registers a callback and this run ends, leaving a fresh task to be scheduled
                // later.
                if (!access$23200(AdLoader.this).isReady()) {
                    int i3 = taskCounter + 13;
                    taskCallCount = i3 % 128;
                    int i4 = i3 % 2;
                    deferDelivery(adListener, adProvider);
                    return;
                }
                try {
                    // Runs the provider on the pool thread; any exception from it or from
                    // formatting is caught below and reported as an error.
                    final AdResponse adResponse = adProvider.get();
                    if (adResponse != null) {
                        String description = ResponseParser.format(adResponse);
                        float minVolume = AudioTrack.getMinVolume();
                        ExceptionLogger.debug(decodeString("", (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1) + 14).intern(), decodeString("", Color.blue(0) + 46).intern() + description);
                        // Success goes to the listener through TaskExecutor.post, so onLoaded runs
                        // on that executor rather than on the pool thread.
                        TaskExecutor.post(new BaseTask() {
                            @Override
                            public final void doWork() {
                                adListener.onLoaded(adResponse);
                            }
                        });
                        return;
                    }
                    // Only reached when the provider returned null, so in this task adResponse is
                    // always null, code is -1, and the listener gets onError(null, prefix + "-1").
                    TaskExecutor.post(new BaseTask() {
                        private static int resultCallCount = 1;
                        private static int resultCounter;
                        private static char[] encoded = {};
                        private static long xorKey = -2029336235357727599L;

                        @Override
                        public final void doWork() throws Exception {
                            int code;
                            if (adResponse != null) {
                                int i = resultCallCount + 41;
                                resultCounter = i % 128;
                                if (i % 2 != 0) {
                                    adResponse.getInfo().getCode();
                                    throw null;
                                }
                                code = adResponse.getInfo().getCode();
                            } else {
                                code = -1;
                            }
                            adListener.onError(adResponse, decodeSegment((char) TextUtils.indexOf("", "", 0, 0), android.os.Process.getGidForName("") + 70, ViewConfiguration.getScrollBarFadeDuration() >> 16).intern() + code);
                            int i3 = resultCounter + 33;
                            resultCallCount = i3 % 128;
                            int i4 = i3 % 2;
                        }

                        // XOR decoder over the encoded char table.
                        private static String decodeSegment(char c, int i, int i2) {
                            String result;
                            synchronized (XorState.lock) {
                                char[] cArr = new char[i];
                                XorState.index = 0;
                                while (XorState.index < i) {
                                    cArr[XorState.index] = (char) (encoded[XorState.index + i2] ^ XorState.index * xorKey ^ c);
                                    XorState.index++;
                                }
                                result = new String(cArr);
                            }
                            return result;
                        }
                    });
                } catch (Exception e) {
                    // Unlike the other outcomes, this onError call runs directly on the pool
                    // thread and is not posted; the message is a decoded prefix followed by the
                    // exception's localized message, which may be null.
                    adListener.onError(null, decodeString("", 30 - (android.os.Process.myPid() >> 22)).intern() + e.getLocalizedMessage());
                }
            }

            // Retries the request once the cache reports it is ready.
            private void deferDelivery(final AdListener adListener, final AdProvider adProvider) {
                int i = 2 % 2;
                access$23200(AdLoader.this).addCallback(new Callback() {
                    @Override
                    public final void onReady() {
                        // The callback removes itself before retrying, so one ready event restarts
                        // this request once and later ready events do not start it again.
                        access$23200(AdLoader.this).removeCallback(this);
                        access$25000(AdLoader.this, adListener, adProvider);
                    }
                });
                int i2 = taskCounter + 57;
                taskCallCount = i2 % 128;
                int i3 = i2 % 2;
            }

            // Block decoder working on pairs of chars with the four keys above.
            private static String decodeString(String str, int i) {
                char[] charArray = str != null ? str.toCharArray() : null;
                String result;
                synchronized (StringDecoder.lock) {
                    char[] cArr = new char[charArray.length];
                    StringDecoder.index = 0;
                    char[] cArr2 = new char[2];
                    while (StringDecoder.index < charArray.length) {
                        cArr2[0] = charArray[StringDecoder.index];
                        cArr2[1] = charArray[StringDecoder.index + 1];
                        int i2 = 58224;
                        for (int i3 = 0; i3 < 16; i3++) {
                            char c = cArr2[1];
                            char c1 = cArr2[0];
                            char c2 = (char) (c - ((c1 + i2) ^ ((c1 << 4) + key1) ^ ((c1 >>> 5) + key2)));
                            cArr2[1] = c2;
                            int i4 = (c2 + i2) ^ ((c2 << 4) + key3);
                            cArr2[0] = (char) (c1 - (((c2 >>> 5) + key4) ^ i4));
                            i2 -= 40503;
                        }
                        cArr[StringDecoder.index] = cArr2[0];
                        cArr[StringDecoder.index + 1] = cArr2[1];
                        StringDecoder.index += 2;
                    }
                    result = new String(cArr, 0, i);
                }
                return result;
            }
        });
    }

    /**
     * Supplies the response lazily; called on the pool thread only after the cache reports ready,
     * and a null return is treated as a load failure.
     */
    interface AdProvider {
        AdResponse get();
    }

    // Shift-and-rotate decoder; optionally reverses the result.
    private static String decryptString(String str, int i, int i2, boolean z, int i3) {
        char[] charArray = str != null ? str.toCharArray() : null;
        synchronized (DecodeState.lock) {
            char[] cArr = new char[i2];
            DecodeState.index = 0;
            while (DecodeState.index < i2) {
                DecodeState.current = charArray[DecodeState.index];
                cArr[DecodeState.index] = (char) (DecodeState.current + i3);
                cArr[DecodeState.index] = (char) (cArr[DecodeState.index] - seed);
                DecodeState.index++;
            }
            if (i > 0) {
                DecodeState.shift = i;
                char[] cArr2 = new char[i2];
                System.arraycopy(cArr, 0, cArr2, 0, i2);
                System.arraycopy(cArr2, 0, cArr, i2 - DecodeState.shift, DecodeState.shift);
                System.arraycopy(cArr2, DecodeState.shift, cArr, 0, i2 - DecodeState.shift);
            }
            if (z) {
                char[] cArr3 = new char[i2];
                DecodeState.index = 0;
                while (DecodeState.index < i2) {
                    cArr3[DecodeState.index] = cArr[(i2 - DecodeState.index) - 1];
                    DecodeState.index++;
                }
                return new String(cArr3);
            }
            return new String(cArr);
        }
    }
}
