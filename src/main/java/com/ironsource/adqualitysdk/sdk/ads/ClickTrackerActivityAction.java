/*
 * Reports activity-level actions for a ClickTracker. perform and performDefault each choose a
 * decoded path and call track, which does nothing unless ClickTracker.isActivityTracked accepts
 * the activity against the stored list. For a tracked activity the prefixed message goes straight
 * to sendTrack with the third flag true, and a ClickTrackerActivityTask handed to TaskExecutor
 * sends it again with that flag false. Static branch counters steer parity branches, and decoding
 * runs under XorHelper's lock.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.List;

final class ClickTrackerActivityAction implements ActivityAction {

    private static long cipherKey = 9055039692786184688L;
    // Branch counters: oddState always stays odd and evenState always stays even.
    private static int oddState = 1;
    private static int evenState;

    /**
     * Package-visible so ClickTrackerActivityTask can reach the same tracker through its owner.
     */
    final ClickTracker tracker;
    private List activities;

    ClickTrackerActivityAction(ClickTracker tracker, List activities) {
        this.tracker = tracker;
        this.activities = activities;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded, int key) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // XorHelper keeps key and index in static fields, so the lock keeps concurrent decodes
        // from overwriting them.
        synchronized (XorHelper.lock) {
            XorHelper.key = key;
            char[] output = new char[chars.length];
            XorHelper.index = 0;
            while (XorHelper.index < chars.length) {
                // Each char is XORed with its index times key and with cipherKey, keeping the low
                // 16 bits. At index 2 that is chars[2] ^ 2*key ^ cipherKey.
                output[XorHelper.index] = (char) (int) (chars[XorHelper.index] ^ XorHelper.index * XorHelper.key ^ cipherKey);
                XorHelper.index++;
            }
            decoded = new String(output);
        }
        return decoded;
    }

    @Override
    public final void perform(Activity activity) {
        int ignored = 2 % 2;
        int step = evenState + 45;
        oddState = step % 128;
        // evenState plus 45 is odd while evenState stays even, so the second decode call supplies
        // the path.
        track((step % 2 == 0
                ? decode("", 20675 % (KeyEvent.getMaxKeyCode() << 119))
                : decode("", 17027 - (KeyEvent.getMaxKeyCode() >> 16))).intern(), activity, activities);
    }

    @Override
    public final void performDefault(Activity activity) {
        int ignored = 2 % 2;
        int step = evenState + 47;
        oddState = step % 128;
        // evenState plus 47 is odd, so the resolveOpacity(0, 0) + 34841 argument is used.
        track(decode("", step % 2 == 0 ? Drawable.resolveOpacity(1, 1) * 34841 : Drawable.resolveOpacity(0, 0) + 34841).intern(), activity, activities);
    }

    private void track(String path, Activity activity, List<String> activities) {
        int ignored = 2 % 2;
        int step = evenState + 103;
        oddState = step % 128;
        // evenState plus 103 is odd, so this branch is skipped and the real tracking check below
        // runs.
        if (step % 2 == 0) {
            ClickTracker.isActivityTracked(activity, activities);
            ((ClickTrackerActivityAction) null).superHashCode();
            throw null;
        }
        if (ClickTracker.isActivityTracked(activity, activities)) {
            String message = decode("", (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 13513).intern() + path;

            // The immediate report passes true as the third flag and wraps the activity in a
            // one-element list.
            ClickTracker.sendTrack(tracker, message, true, false, Collections.singletonList(activity));

            // The follow-up send reuses the same prefixed message, so both reports carry identical
            // text.
            TaskExecutor.execute(new ClickTrackerActivityTask(this, message, activity));
            int nextStep = evenState + 77;
            oddState = nextStep % 128;
            if (nextStep % 2 == 0) {
                int unused = 2 % 4;
            }
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
