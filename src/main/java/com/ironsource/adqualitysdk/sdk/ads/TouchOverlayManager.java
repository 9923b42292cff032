/*
 * Watches the app's view trees and hands a copy of each touch it observes to TaskExecutor as a
 * TouchEventTask. attachOverlays registers one listener with ViewTreeRegistry. For each attached
 * root ViewGroup, it narrows the root toward the activity's content view. attachIfNeeded then asks
 * ActivityFilter whether to lay an alpha-0 TouchInterceptLayout over the tree or to walk the tree
 * registering touch listeners, and it runs again on later layout changes. View changes are posted
 * to the main looper. The overlay map, layout snapshot and listener share the singleton's monitor,
 * and detachOverlays undoes attachOverlays.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.AndroidCharacter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public final class TouchOverlayManager {
    /**
     * Created lazily by getInstance, so one manager serves every activity.
     */
    private static TouchOverlayManager instance;
    /**
     * Holds overlays created by addOverlay. Weak keys let an overlay that has left its window be
     * collected without detachOverlays, and the values only mark presence.
     */
    private Map<RelativeLayout, Object> overlays = new WeakHashMap<>();
    /**
     * Starts with -1 in all four fields until setLayoutState replaces it.
     */
    private LayoutSnapshot layoutState = new LayoutSnapshot(-1, -1, -1L, -1L);
    /**
     * Non-null while registered with ViewTreeRegistry, so attachOverlays and detachOverlays use it
     * as their on/off flag.
     */
    private ViewTreeListener attachListener;

    private TouchOverlayManager() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized TouchOverlayManager getInstance() {
        if (instance == null) {
            instance = new TouchOverlayManager();
        }
        return instance;
    }

    /**
     * A second call while the listener exists does nothing. Each later attach event checks
     * SdkState again, so once the SDK is disabled the next attached view tears everything down.
     */
    public synchronized void attachOverlays() {
        if (attachListener == null) {
            final TouchOverlayManager owner = this;
            attachListener = new ViewTreeListener() {
                @Override
                public final void onViewAttached(View view) {
                    if (!SdkState.getInstance().isDisabled()) {
                        if (view instanceof ViewGroup) {
                            ViewGroup group = (ViewGroup) view;
                            if (group.getContext() instanceof Activity) {
                                // Narrow the root down along the path to the activity's content view.
                                group = findCommonAncestor(group,
                                        ((Activity) group.getContext()).
                                                findViewById(android.R.id.content));
                            }
                            // A fresh layout listener per root lets attachIfNeeded run again on
                            // that same root whenever it lays out, which catches children added
                            // later.
                            owner.attachIfNeeded(group, owner.createLayoutListener(group));
                        }
                    } else {
                        owner.detachOverlays();
                    }
                }

                @Override
                public final void onViewDetached(View view) {
                }
            };
            ViewTreeRegistry.getInstance().addListener(attachListener);
        }
    }

    public synchronized void detachOverlays() {
        if (attachListener != null) {
            // Manually remove all overlays
            for(ViewGroup overlay : overlays.keySet()) {
                // An overlay whose OverlayAttachTask has not run yet has no parent, so it is only
                // dropped from the map.
                ViewParent parent = overlay.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(overlay);
                }
            }
            overlays.clear();
            ViewTreeRegistry.getInstance().removeListener(attachListener);
            // Clearing the field lets a later attachOverlays call register again.
            attachListener = null;
        }
    }

    /**
     * Synchronized with setLayoutState, so a snapshot swapped on one thread is seen whole on
     * another.
     */
    public synchronized LayoutSnapshot getLayoutState() {
        return layoutState;
    }

    synchronized void setLayoutState(LayoutSnapshot l) {
        this.layoutState = l;
    }

    /*
         Walks up from `contentParent` until a parent equals
         `customRootView`. Returns `contentParent` when it is a
         direct child of `customRootView`, otherwise the child of
         `customRootView`'s direct child on that path. If
         `customRootView` is never reached, the topmost view group
         on the path is returned.
    */
    private static ViewGroup findCommonAncestor(final ViewGroup customRootView,
                                                final ViewGroup contentParent)
    {
        // With no content view, the root is used as is. Example: with content C inside B inside
        // root R, the loop moves from C to B, finds R as B's parent and returns C. With C inside A
        // inside B inside R, it returns A.
        if (contentParent == null) {
            return customRootView;
        }
        ViewGroup current = contentParent;
        ViewGroup prev = contentParent;
        while (current != null) {
            final ViewParent parent = current.getParent();
            if (parent == customRootView) {
                return prev == current ? current : prev;
            } else if (parent instanceof ViewGroup) {
                prev = current;
                current = (ViewGroup) parent;
            } else {
                // The parent is not a ViewGroup, so the top of the window was reached without
                // meeting customRootView.
                return current;
            }
        }
        return current;
    }

    /**
     * The returned listener passes itself to attachIfNeeded, so installListeners receives that
     * same instance on every pass.
     */
    private View.OnLayoutChangeListener createLayoutListener(final ViewGroup viewGroup) {
        final TouchOverlayManager owner = this;
        return new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v,
                                             int left, int top, int right, int bottom,
                                             int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                if (!SdkState.getInstance().isDisabled()) {
                    // Any throwable goes to ErrorReporter instead of escaping into the view's
                    // layout pass.
                    try {
                        owner.attachIfNeeded(viewGroup, this);
                    } catch (Throwable e) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        ErrorReporter.report(decryptWithKey("",
                                        1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                        (char) (54111 - ImageFormat.getBitsPerPixel(0)), "", "").intern(),
                                decryptWithKey("", -124753923 - Color.red(0),
                                        (char) (AndroidCharacter.getMirror('0') - 48), "", "").intern(),
                                e, false);
                    }
                }
            }
        };
    }

    /**
     * Runs on the first attach and again on every later layout of the root. Null groups and groups
     * holding only text views are skipped.
     */
    private void attachIfNeeded(ViewGroup viewGroup, View.OnLayoutChangeListener onLayoutChangeListener) {
        if (viewGroup != null) {
            // Skip views whose children are all TextViews.
            if (!hasOnlyTextChildren(viewGroup)) {
                Activity activity = ActivityResolver.findActivity(viewGroup);
                // ActivityFilter decides per activity. Without the overlay, touches are gathered
                // only if per-view listeners are allowed; otherwise nothing is installed.
                if (!ActivityFilter.getInstance().usesOverlay(activity)) {
                    if (ActivityFilter.getInstance().usesTouchListeners(activity)) {
                        installListeners(viewGroup, onLayoutChangeListener);
                    }
                    return;
                }
                // Only view groups without the overlay id
                if (viewGroup.findViewById(160766228) == null) {
                    addOverlay(viewGroup, onLayoutChangeListener);
                }
            }
        }
    }

    private void addOverlay(ViewGroup viewGroup, View.OnLayoutChangeListener onLayoutChangeListener) {
        final TouchInterceptLayout overlay = new TouchInterceptLayout(this,
                                                                      viewGroup.getContext());
        // Alpha 0 keeps the overlay invisible, but it still takes part in touch dispatch because
        // alpha does not affect hit testing.
        overlay.setAlpha(0);
        synchronized (this) {
            // The overlay is recorded before it is attached, so detachOverlays can find it even if
            // the posted task has not run.
            overlays.put(overlay, new Object());
        }
        overlay.setId(160766228);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The hierarchy must be changed on the UI thread, so OverlayAttachTask does the insertion
        // later on the main looper.
        mainHandler.post(new OverlayAttachTask(viewGroup, overlay, onLayoutChangeListener));
    }

    /**
     * Each nested group is handled in its own main-thread task, so a deep tree is registered over
     * several message-loop turns rather than in one.
     */
    private void installListeners(final ViewGroup viewGroup, final View.OnLayoutChangeListener l) {
        final TouchOverlayManager owner = this;
        final TouchDispatcher.OnTouchDispatchListener touchListener = new TouchDispatcher.OnTouchDispatchListener() {
            @Override
            public final boolean onTouch(TouchDispatcher dispatcher, View view, MotionEvent motionEvent) {
                owner.dispatchTouchEvent(motionEvent);
                return true;
            }
        };
        // Install the listeners recursively on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new BaseTask() {
            @Override
            public final void execute() {
                registerTouchListener(viewGroup, touchListener);
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    if (child instanceof ViewGroup) {
                        owner.installListeners((ViewGroup) child, l);
                    } else {
                        registerTouchListener(child, touchListener);
                    }
                }
                // OnLayoutChangeListener
                viewGroup.removeOnLayoutChangeListener(l);
                viewGroup.addOnLayoutChangeListener(l);
            }
        });
    }

    /**
     * Single point where touch listeners reach TouchListenerRegistrar.
     */
    private static void registerTouchListener(View view, TouchDispatcher.OnTouchDispatchListener touchDispatchListener) {
        TouchListenerRegistrar.register(view, touchDispatchListener);
    }

    void dispatchTouchEvent(MotionEvent ev) {
        try {
            // A copy is taken because the framework may recycle the original once dispatch
            // returns, while TouchEventTask reads it later, after being queued on TaskExecutor.
            final MotionEvent event = MotionEvent.obtain(ev);
            TaskExecutor.submit(new TouchEventTask(this, event));
        } catch (Throwable e) {
            // Failures are reported and swallowed, so touch handling in the host views carries on.
            ErrorReporter.report(decryptString(127 - Gravity.getAbsoluteGravity(0, 0), null, null, "").intern(),
                    decryptString(127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), null, null, "").intern(),
                    e, false);
        }
    }

    /**
     * Example: [TextView, Button] gives true, since Button extends TextView. [TextView, ImageView]
     * gives false. An empty group, or any thrown error, also gives false.
     */
    private static boolean hasOnlyTextChildren(ViewGroup viewGroup) {
        try {
            if (viewGroup.getChildCount() != 0) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (!(viewGroup.getChildAt(i) instanceof TextView)) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Throwable e) {
            ExceptionLogger.log(decryptString(126 - ExpandableListView.getPackedPositionChild(0L), null, null, "").intern(),
                    decryptString(127 - (ViewConfiguration.getScrollDefaultDelay() >> 16), null, null, "").intern(), e);
        }
        return false;
    }

    /**
     * XORed into every character decryptWithKey produces, together with guardIndex and guardChar.
     */
    private static final long guardKey = 5276154528432581052L;
    private static int guardIndex;
    private static char guardChar;

    /**
     * Each output character comes from one input element, read from the end backwards, shifted by
     * len, looked up in DECODE_TABLE and reduced by DECODE_OFFSET. The result therefore has the
     * input's length in reverse order. The shared StringCipherBuffers index and length fields are
     * why the lock is needed.
     */
    private static String decryptString(int len, String value, int[] debugState, String guard) {
        String result = "";
        try {
            byte[] bytes = guard != null ? guard.getBytes("") : null;
            char[] chars = value != null ? value.toCharArray() : null;
            synchronized (StringCipherBuffers.lock) {
                char[] A_KEYS = DECODE_TABLE;
                int A_OFFSET = DECODE_OFFSET;
                // The flags fix the branch: the bytes of guard first, then the chars of value,
                // else debugState. The first branch adds len to each element and the other two
                // subtract it.
                if (USE_PRIMARY_DECODE) {
                    char[] dst = new char[StringCipherBuffers.length = bytes.length];
                    for (StringCipherBuffers.index = 0; StringCipherBuffers.index < dst.length; StringCipherBuffers.index++) {
                        dst[StringCipherBuffers.index] = (char) (A_KEYS[bytes[bytes.length - 1 - StringCipherBuffers.index] + len] - A_OFFSET);
                    }
                    result = new String(dst);
                } else if (USE_FALLBACK_DECODE) {
                    char[] dst = new char[StringCipherBuffers.length = chars.length];
                    for (StringCipherBuffers.index = 0; StringCipherBuffers.index < dst.length; StringCipherBuffers.index++) {
                        dst[StringCipherBuffers.index] = (char) (A_KEYS[chars[chars.length - 1 - StringCipherBuffers.index] - len] - A_OFFSET);
                    }
                    result = new String(dst);
                } else {
                    char[] dst = new char[StringCipherBuffers.length = debugState.length];
                    for (StringCipherBuffers.index = 0; StringCipherBuffers.index < dst.length; StringCipherBuffers.index++) {
                        dst[StringCipherBuffers.index] = (char) (A_KEYS[debugState[debugState.length - 1 - StringCipherBuffers.index] - len] - A_OFFSET);
                    }
                    result = new String(dst);
                }
            }
            return result;
        } catch (Throwable t) {
            // Rethrows checked exceptions, such as the UnsupportedEncodingException that getBytes
            // declares, without this method declaring them.
            throw sneakyThrow(t);
        }
    }

    /**
     * The cast to T is unchecked under erasure, so the original throwable leaves unchanged. The
     * RuntimeException return type only lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Builds a keystream from k4 and k3, seeded with k2 and k1, and XORs it over data one
     * character per step. Only clones of the key arrays are mutated. Example of slot use: index 0
     * reads key1[0] and key2[2] and updates slot 3, while index 1 reads key1[1] and key2[3] and
     * updates slot 0.
     */
    private static String decryptWithKey(String data, int k1, char k2, String k3, String k4) {
        String result = "";
        char[] k4Chars = k4 != null ? k4.toCharArray() : null;
        char[] k3Chars = k3 != null ? k3.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        // StringCipherState's index and current are shared statics, so calls must run one at a
        // time.
        synchronized (StringCipherState.lock) {
            char[] key1 = k4Chars.clone();
            char[] key2 = k3Chars.clone();
            key1[0] ^= k2;
            key2[2] += (char) k1;
            char[] dst = new char[dataChars.length];
            StringCipherState.index = 0;
            while (StringCipherState.index < dst.length) {
                int i = (StringCipherState.index + 2) % 4;
                int j = (StringCipherState.index + 3) % 4;
                // The new character is (key1[index % 4] × 0x7FCE + key2[i]) mod 0xFFFF. The
                // quotient of key1[j] × 0x7FCE + key2[i] by 0xFFFF is then stored in key2[j].
                StringCipherState.current = (char) ((key1[StringCipherState.index % 4] * 0x7FCE + key2[i]) % 0xFFFF);
                key2[j] = (char) ((key1[j] * 0x7FCE + key2[i]) / 0xFFFF);
                key1[j] = StringCipherState.current;
                dst[StringCipherState.index] = (char) (dataChars[StringCipherState.index] ^ key1[j] ^ guardKey ^ guardIndex ^ guardChar);
                StringCipherState.index++;
            }
            result = new String(dst);
        }
        return result;
    }

    /**
     * Read by decryptString, which tests USE_PRIMARY_DECODE first.
     */
    private static final boolean USE_FALLBACK_DECODE = true;
    private static final boolean USE_PRIMARY_DECODE = true;
    private static final char[] DECODE_TABLE = {};
    /**
     * Subtracted from each entry looked up in DECODE_TABLE.
     */
    private static final int DECODE_OFFSET = 0x26;
}
