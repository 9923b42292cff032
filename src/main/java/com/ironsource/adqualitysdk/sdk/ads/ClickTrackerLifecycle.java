/*
 * Turns Activity lifecycle callbacks into track messages for a ClickTracker. Most callbacks first
 * ask ClickTracker.isActivityTracked about the activity and the stored list; the attach and detach
 * callbacks skip that check. Each one picks a decoded path and goes through sendActivityEvent or
 * sendBundleEvent to sendEvent, which calls dispatch with sticky true, then hands TaskExecutor a
 * ClickTrackerLifecycleTask that reaches dispatch again through dispatchDeferred with sticky
 * false. dispatch puts a decoded prefix before the path and calls sendTrack. The static counters
 * are package-visible, so code outside this class can change them too.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class ClickTrackerLifecycle extends ActivityLifecycleCallbacks {

    // Branch counters: oddState always stays odd and evenState always stays even.
    static int oddState = 1;
    static int evenState;
    private static long cipherKey = -1285800134892437000L;
    /**
     * mixChar, mixInt and mixLong are XORed into every char that decodeSeeded produces.
     */
    private static char mixChar;
    private static int mixInt = -1778099593;
    private static long mixLong;

    private ClickTracker tracker;
    /**
     * The list of activities that isActivityTracked checks each activity against.
     */
    private List activities;

    ClickTrackerLifecycle(ClickTracker tracker, List activities) {
        this.tracker = tracker;
        this.activities = activities;
    }

    /**
     * Static entry used by ClickTrackerLifecycleTask; it sends the same path and info again with
     * the sticky flag false.
     */
    static void dispatchDeferred(ClickTrackerLifecycle lifecycle, String path, List info) {
        int ignored = 2 % 2;
        int step = oddState + 73;
        evenState = step % 128;
        int parity = step % 2;
        lifecycle.dispatch(path, false, info);
        // evenState plus 55 is odd, so the even check below does not throw.
        int nextStep = evenState + 55;
        oddState = nextStep % 128;
        if (nextStep % 2 == 0) {
            ((ClickTrackerLifecycle) null).superHashCode();
            throw null;
        }
    }

    @Override
    public final void onActivityAttached(Activity activity) {
        int ignored = 2 % 2;
        // evenState plus 5 is odd, so the second variant runs. Color.rgb(0, 0, 0) is -16777216, so
        // its shift argument is 1511830575, and only its low 16 bits reach the counter.
        int step = evenState + 5;
        oddState = step % 128;
        sendActivityEvent((step % 2 == 0
                ? decodeSeeded("", 1528607791 % Color.rgb(0, 0, 0), (char) TextUtils.getCapsMode("", 0, 0), "\0\0\0\0", "")
                : decodeSeeded("", Color.rgb(0, 0, 0) + 1528607791, (char) TextUtils.getCapsMode("", 0, 0), "\0\0\0\0", "")).intern(), activity);
        int nextStep = oddState + 97;
        evenState = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((ClickTrackerLifecycle) null).superHashCode();
            throw null;
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        int ignored = 2 % 2;
        // evenState plus 43 is odd, so the else-if below makes the tracking check, and untracked
        // activities return before any event.
        int step = evenState + 43;
        oddState = step % 128;
        if (step % 2 == 0) {
            boolean tracked = ClickTracker.isActivityTracked(activity, activities);
            int unreachable = 29 / 0;
            if (!tracked) {
                int nextStep = oddState + 45;
                evenState = nextStep % 128;
                int nextParity = nextStep % 2;
                return;
            }
        } else if (!ClickTracker.isActivityTracked(activity, activities)) {
            int nextStep = oddState + 45;
            evenState = nextStep % 128;
            int nextParity = nextStep % 2;
            return;
        }
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        // Tracked creations send the activity together with the saved-state bundle, which may be
        // null.
        sendBundleEvent(decodeSeeded("", (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1095582295, (char) (TextUtils.indexOf("", "") + 33900), "\0\0\0\0", "").intern(), activity, bundle);
        int nextStep = oddState + 45;
        evenState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        int ignored = 2 % 2;
        int step = evenState + 35;
        oddState = step % 128;
        // evenState plus 35 is odd, so this branch is skipped and the tracking check below
        // decides.
        if (step % 2 == 0) {
            ClickTracker.isActivityTracked(activity, activities);
            throw null;
        }
        if (ClickTracker.isActivityTracked(activity, activities)) {
            // Builds the shift and mask for decodeSeeded from platform values; the mask adds the
            // sign of the maximum volume to a constant.
            int shift = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 54954539;
            float maxVolume = AudioTrack.getMaxVolume();
            sendActivityEvent(decodeSeeded("", shift, (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 27789), "\0\0\0\0", "").intern(), activity);
        }
        int nextStep = oddState + 33;
        evenState = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final void onActivityDetached(Activity activity) {
        int ignored = 2 % 2;
        int step = evenState + 93;
        // evenState plus 93 is odd, so flag is 0 and decode receives Drawable.resolveOpacity(0,
        // 0). No tracking check is made, so every detach is reported.
        oddState = step % 128;
        int flag;
        if (step % 2 == 0) {
            flag = 1;
        } else {
            flag = 0;
        }
        sendActivityEvent(decode("", Drawable.resolveOpacity(flag, flag)).intern(), activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        int ignored = 2 % 2;
        int step = oddState + 53;
        evenState = step % 128;
        // oddState plus 53 is even, so this branch is skipped and the tracking check below
        // decides.
        if (step % 2 != 0) {
            ClickTracker.isActivityTracked(activity, activities);
            throw null;
        }
        if (ClickTracker.isActivityTracked(activity, activities)) {
            int nextStep = evenState + 73;
            oddState = nextStep % 128;
            int nextParity = nextStep % 2;
            sendActivityEvent(decode("", Color.alpha(0)).intern(), activity);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        int ignored = 2 % 2;
        // This callback checks tracking before it touches the counters, so untracked activities
        // leave them unchanged.
        if (ClickTracker.isActivityTracked(activity, activities)) {
            int step = oddState + 67;
            evenState = step % 128;
            int parity = step % 2;
            sendActivityEvent(decode("", TextUtils.getOffsetAfter("", 0)).intern(), activity);
            int nextStep = oddState + 121;
            evenState = nextStep % 128;
            if (nextStep % 2 != 0) {
                int unused = 4 / 4;
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        int ignored = 2 % 2;
        int step = evenState + 115;
        oddState = step % 128;
        int parity = step % 2;
        if (ClickTracker.isActivityTracked(activity, activities)) {
            int nextStep = oddState + 77;
            evenState = nextStep % 128;
            int flag;
            // oddState plus 77 is even, so flag is 0 and decode receives KeyEvent.getDeadChar(0,
            // 0).
            if (nextStep % 2 != 0) {
                flag = 1;
            } else {
                flag = 0;
            }
            sendBundleEvent(decode("", KeyEvent.getDeadChar(flag, flag)).intern(), activity, bundle);
            return;
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        int ignored = 2 % 2;
        int step = evenState + 37;
        oddState = step % 128;
        // evenState plus 37 is odd, so the tracking check below runs instead of this branch.
        if (step % 2 == 0) {
            ClickTracker.isActivityTracked(activity, activities);
            throw null;
        }
        if (ClickTracker.isActivityTracked(activity, activities)) {
            long uptime = SystemClock.uptimeMillis();
            sendActivityEvent(decodeSeeded("", (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 2060480223, (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 27315), "\0\0\0\0", "").intern(), activity);
        }
        int nextStep = evenState + 35;
        oddState = nextStep % 128;
        if (nextStep % 2 == 0) {
            int unreachable = 20 / 0;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        int ignored = 2 % 2;
        int step = oddState + 47;
        evenState = step % 128;
        int parity = step % 2;
        if (ClickTracker.isActivityTracked(activity, activities)) {
            int nextStep = evenState + 1;
            oddState = nextStep % 128;
            int shift;
            char mask;
            // evenState plus 1 is odd, so the else branch sets shift and mask, subtracting the
            // platform values from the constants.
            if (nextStep % 2 == 0) {
                shift = 289310118 / KeyEvent.normalizeMetaState(1);
                mask = (char) (MotionEvent.axisFromString("") * 50418);
            } else {
                shift = 289310118 - KeyEvent.normalizeMetaState(0);
                mask = (char) (50418 - MotionEvent.axisFromString(""));
            }
            sendActivityEvent(decodeSeeded("", shift, mask, "\0\0\0\0", "").intern(), activity);
        }
        int nextStep = evenState + 39;
        oddState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Wraps the activity alone in a one-element list for sendEvent.
     */
    private void sendActivityEvent(String path, Activity activity) {
        int ignored = 2 % 2;
        int step = evenState + 107;
        oddState = step % 128;
        int parity = step % 2;
        sendEvent(path, Collections.singletonList(activity));
        int nextStep = evenState + 21;
        oddState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Sends the activity and bundle as a two-element list; both parity branches build the same
     * list.
     */
    private void sendBundleEvent(String path, Activity activity, Bundle bundle) {
        int ignored = 2 % 2;
        int step = evenState + 123;
        oddState = step % 128;
        int parity = step % 2;
        Object[] info = {activity, bundle};
        sendEvent(path, parity == 0 ? Arrays.asList(info) : Arrays.asList(info));
        int nextStep = oddState + 35;
        evenState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * The immediate dispatch must come first with sticky true; the queued task repeats the same
     * path and list with sticky false.
     */
    private void sendEvent(String path, List<Object> info) {
        int ignored = 2 % 2;
        dispatch(path, true, info);

        TaskExecutor.execute(new ClickTrackerLifecycleTask(this, path, info));
        int step = evenState + 19;
        oddState = step % 128;
        if (step % 2 == 0) {
            ((ClickTrackerLifecycle) null).superHashCode();
            throw null;
        }
    }

    /**
     * Every lifecycle message starts with the same decoded prefix. The shift comes from
     * View.getDefaultSize(0, 0), which returns 0 for the unspecified mode.
     */
    final void dispatch(String path, boolean sticky, List<Object> info) {
        int ignored = 2 % 2;
        ClickTracker.sendTrack(tracker, decodeSeeded("", View.getDefaultSize(0, 0), (char) (7787 - View.resolveSize(0, 0)), "\0\0\0\0", "").intern() + path, sticky, false, info);
        int step = oddState + 75;
        evenState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string constant with a seeded character stream.
    private static String decodeSeeded(String encoded, int shift, char mask, String counters, String seeds) {
        char[] seedChars = seeds != null ? seeds.toCharArray() : null;
        char[] counterChars = counters != null ? counters.toCharArray() : null;
        char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // StringCipherState.index and value are static, so the lock keeps concurrent decodes from
        // sharing a position.
        synchronized (StringCipherState.lock) {
            char[] seedCopy = seedChars.clone();
            char[] counterCopy = counterChars.clone();
            seedCopy[0] = (char) (mask ^ seedCopy[0]);
            counterCopy[2] += (char) shift;
            int length = encodedChars.length;
            char[] output = new char[length];
            StringCipherState.index = 0;
            while (StringCipherState.index < length) {
                int carryIndex = (StringCipherState.index + 2) % 4;
                int targetIndex = (StringCipherState.index + 3) % 4;
                // Each step multiplies the current seed by 32718, adds the counter two slots
                // ahead, keeps the remainder mod 65535 as the new seed and the quotient as the new
                // counter, both written to slot (index + 3) mod 4.
                StringCipherState.value = (char) ((seedCopy[StringCipherState.index % 4] * 32718 + counterCopy[carryIndex]) % 65535);
                counterCopy[targetIndex] = (char) ((seedCopy[targetIndex] * 32718 + counterCopy[carryIndex]) / 65535);
                seedCopy[targetIndex] = StringCipherState.value;
                int position = StringCipherState.index;
                char current = encodedChars[StringCipherState.index];
                // The new seed, the input char and the three mix fields are XORed to give the
                // output char.
                output[position] = (char) (int) (seedCopy[targetIndex] ^ current ^ mixLong ^ mixInt ^ mixChar);
                StringCipherState.index++;
            }
            decoded = new String(output);
        }
        return decoded;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded, int length) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        synchronized (DecodeHelper.lock) {
            // Uses the same DecodeHelper scheme and lock as ClickTrackerAction.decode, but with
            // this class's cipherKey.
            char[] buffer = DecodeHelper.prepare(cipherKey, chars, length);
            DecodeHelper.index = 4;
            while (DecodeHelper.index < buffer.length) {
                DecodeHelper.offset = DecodeHelper.index - 4;
                buffer[DecodeHelper.index] = (char) (int) (buffer[DecodeHelper.index] ^ buffer[DecodeHelper.index % 4] ^ DecodeHelper.offset * cipherKey);
                DecodeHelper.index++;
            }
            decoded = new String(buffer, 4, buffer.length - 4);
        }
        return decoded;
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
