/*
 * Turns gesture callbacks into track messages for a ClickTracker. Each View-typed callback picks a
 * decoded action name and passes it to track, which puts another decoded string in front and calls
 * ClickTracker.sendTrack with the stored sticky flag and a list of the arguments, view, event and
 * activity. The Object-typed overloads cast their view and activity and forward to a View-typed
 * overload, which often has a different name. Every method also steps the two static branch
 * counters, whose parity picks between alternative branches. Decoding shares DecodeHelper's static
 * fields with ClickTrackerLifecycle and so runs under its lock.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Arrays;

import org.json.JSONObject;

final class ClickTrackerAction extends ClickAction {

    // Branch counters: oddState always stays odd and evenState always stays even.
    private static int oddState = 1;
    private static int evenState;
    /**
     * Key for decode: each output char is XORed with its offset past the key block times this
     * value, and the cast keeps only the low 16 bits.
     */
    private static long cipherKey = -1277506475371878407L;

    private ClickTracker tracker;
    /**
     * Given to sendTrack as the third argument of every message from this action, while track
     * fixes the fourth argument at false.
     */
    private boolean sticky;

    ClickTrackerAction(ClickTracker tracker, boolean sticky) {
        this.tracker = tracker;
        this.sticky = sticky;
    }

    @Override
    public final void onClick(JSONObject arguments, View view, Activity activity) {
        int ignored = 2 % 2;
        // oddState plus 93 is even while oddState stays odd, so the else branch below is the one
        // taken.
        int step = oddState + 93;
        evenState = step % 128;
        if (step % 2 != 0) {
            track(decode("", ViewConfiguration.getPressedStateDuration() - 42).intern(), arguments, view, null, activity);
        } else {
            track(decode("", 1 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern(), arguments, view, null, activity);
        }
        // oddState plus 45 is even for the same reason, so the throwing branch is not entered.
        int nextStep = oddState + 45;
        evenState = nextStep % 128;
        if (nextStep % 2 != 0) {
            ((ClickTrackerAction) null).superHashCode();
            throw null;
        }
    }

    @Override
    public final void onTouch(JSONObject arguments, View view, Activity activity) {
        int ignored = 2 % 2;
        // This overload has no parity branch; the counters still advance, but the decoded action
        // does not depend on them.
        int step = evenState + 13;
        oddState = step % 128;
        int parity = step % 2;
        track(decode("", -android.os.Process.getGidForName("")).intern(), arguments, view, null, activity);
        int nextStep = oddState + 101;
        evenState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onLongClick(JSONObject arguments, View view, Activity activity) {
        int ignored = 2 % 2;
        int step = oddState + 89;
        evenState = step % 128;
        int parity = step % 2;
        track(decode("", 1 - View.MeasureSpec.getMode(0)).intern(), arguments, view, null, activity);
        // evenState plus 99 is odd, so the even check below fails and the method returns normally.
        int nextStep = evenState + 99;
        oddState = nextStep % 128;
        if (nextStep % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void onSwipe(JSONObject arguments, View view, Activity activity) {
        int ignored = 2 % 2;
        int step = evenState + 47;
        oddState = step % 128;
        int parity = step % 2;
        track(decode("", 1 - TextUtils.indexOf("", "", 0, 0)).intern(), arguments, view, null, activity);
        int nextStep = evenState + 33;
        oddState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onScroll(JSONObject arguments, View view, Activity activity) {
        int ignored = 2 % 2;
        // evenState plus 27 is odd, so the else branch runs. View.getDefaultSize(0, 0) sees the
        // unspecified mode and returns the size 0, so decode gets 1.
        int step = evenState + 27;
        oddState = step % 128;
        if (step % 2 == 0) {
            View.getDefaultSize(0, 0);
            track(decode("", 0).intern(), arguments, view, null, activity);
        } else {
            track(decode("", 1 - View.getDefaultSize(0, 0)).intern(), arguments, view, null, activity);
        }
        int nextStep = oddState + 107;
        evenState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onLongClick(JSONObject arguments, View view, Object event, Activity activity) {
        int ignored = 2 % 2;
        int step = oddState + 97;
        evenState = step % 128;
        int parity = step % 2;
        // Gravity.getAbsoluteGravity(0, 0) has no relative bits to resolve and returns 0, so
        // decode gets 1. This overload passes the caller's event on to track instead of null.
        track(decode("", Gravity.getAbsoluteGravity(0, 0) + 1).intern(), arguments, view, event, activity);
        int nextStep = oddState + 93;
        evenState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onSwipe(JSONObject arguments, View view, Object event, Activity activity) {
        int ignored = 2 % 2;
        int step = oddState + 29;
        evenState = step % 128;
        int parity = step % 2;
        // PointF.length(0, 0) is 0, so the sign ternary yields 0 and decode receives 1.
        float length = PointF.length(0.0F, 0.0F);
        track(decode("", (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1).intern(), arguments, view, event, activity);
        // oddState plus 99 is even, so the odd check below does not throw.
        int nextStep = oddState + 99;
        evenState = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final void onScroll(JSONObject arguments, View view, Object event, Activity activity) {
        int ignored = 2 % 2;
        int step = oddState + 117;
        evenState = step % 128;
        int parity = step % 2;
        // Color.red(0) is 0, so decode again receives 1.
        track(decode("", Color.red(0) + 1).intern(), arguments, view, event, activity);
        int nextStep = evenState + 69;
        oddState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onClick(JSONObject arguments, Object view, Object activity) {
        int ignored = 2 % 2;
        int step = oddState + 75;
        evenState = step % 128;
        int parity = step % 2;
        // Forwards to the View overload of onScroll, not onClick. The casts throw
        // ClassCastException for a view that is not a View or an activity that is not an Activity,
        // and let null through.
        onScroll(arguments, (View) view, (Activity) activity);
        // oddState plus 75 is even, so parity is 0 here and the throwing branch is skipped.
        if (parity != 0) {
            ((ClickTrackerAction) null).superHashCode();
            throw null;
        }
        int nextStep = evenState + 13;
        oddState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onTouch(JSONObject arguments, Object view, Object activity) {
        int ignored = 2 % 2;
        int step = evenState + 45;
        oddState = step % 128;
        int parity = step % 2;
        // Forwards to the View overload of onClick. evenState plus 45 is odd, so the parity check
        // after it does not fire.
        onClick(arguments, (View) view, (Activity) activity);
        if (parity == 0) {
            ((ClickTrackerAction) null).superHashCode();
            throw null;
        }
        int nextStep = oddState + 53;
        evenState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onLongClick(JSONObject arguments, Object view, Object activity) {
        int ignored = 2 % 2;
        int step = evenState + 91;
        oddState = step % 128;
        int parity = step % 2;
        // Forwards to the View overload of onTouch. The odd step from evenState plus 91 keeps the
        // division branch off.
        onTouch(arguments, (View) view, (Activity) activity);
        if (parity == 0) {
            int unreachable = 26 / 0;
        }
    }

    @Override
    public final void onSwipe(JSONObject arguments, Object view, Object activity) {
        int ignored = 2 % 2;
        int step = evenState + 121;
        oddState = step % 128;
        int parity = step % 2;
        // Forwards to the View overload of onLongClick under the same cast rules.
        onLongClick(arguments, (View) view, (Activity) activity);
        if (parity == 0) {
            int unreachable = 79 / 0;
        }
    }

    @Override
    public final void onScroll(JSONObject arguments, Object view, Object activity) {
        int ignored = 2 % 2;
        int step = evenState + 109;
        oddState = step % 128;
        int parity = step % 2;
        // Forwards to the View overload of onSwipe. Both later checks see odd steps built from
        // evenState and do not fire.
        onSwipe(arguments, (View) view, (Activity) activity);
        if (parity == 0) {
            throw null;
        }
        int nextStep = evenState + 69;
        oddState = nextStep % 128;
        if (nextStep % 2 == 0) {
            int unreachable = 89 / 0;
        }
    }

    @Override
    public final void onTouch(JSONObject arguments, Object view, Object event, Object activity) {
        int ignored = 2 % 2;
        int step = evenState + 125;
        oddState = step % 128;
        int parity = step % 2;
        // Forwards to the event-taking onScroll overload and keeps the event uncast as an Object.
        onScroll(arguments, (View) view, event, (Activity) activity);
        if (parity == 0) {
            ((ClickTrackerAction) null).superHashCode();
            throw null;
        }
        int nextStep = oddState + 27;
        evenState = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
    }

    @Override
    public final void onLongClick(JSONObject arguments, Object view, Object event, Object activity) {
        int ignored = 2 % 2;
        int step = oddState + 117;
        evenState = step % 128;
        int parity = step % 2;
        // Forwards to the event-taking onSwipe. oddState plus 117 is even, so the odd check after
        // it stays off.
        onSwipe(arguments, (View) view, event, (Activity) activity);
        if (parity != 0) {
            int unreachable = 93 / 0;
        }
        int nextStep = evenState + 65;
        oddState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    @Override
    public final void onSwipe(JSONObject arguments, Object view, Object event, Object activity) {
        int ignored = 2 % 2;
        int step = oddState + 89;
        evenState = step % 128;
        int parity = step % 2;
        // Forwards to the event-taking onLongClick, which is the last hop of this renamed chain.
        onLongClick(arguments, (View) view, event, (Activity) activity);
        int nextStep = evenState + 125;
        oddState = nextStep % 128;
        int nextParity = nextStep % 2;
    }

    /**
     * Builds the full message as decoded prefix plus action. It reports the four inputs as one
     * list; Arrays.asList accepts null entries, so overloads without an event send null in that
     * slot.
     */
    private void track(String action, JSONObject arguments, View view, Object event, Activity activity) {
        int ignored = 2 % 2;
        ClickTracker.sendTrack(tracker, decode("", -MotionEvent.axisFromString("")).intern() + action, sticky, false, Arrays.asList(arguments, view, event, activity));
        int step = oddState + 63;
        evenState = step % 128;
        int parity = step % 2;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded, int length) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // DecodeHelper.index and offset are static fields that ClickTrackerLifecycle's decode also
        // uses, so the whole loop must hold the lock or two decodes at once would corrupt each
        // other's position.
        synchronized (DecodeHelper.lock) {
            char[] buffer = DecodeHelper.prepare(cipherKey, chars, length);
            DecodeHelper.index = 4;
            // The first four buffer chars act as a repeating key block. At index 5, for example,
            // the offset is 1, so the char is XORed with buffer[1] and with cipherKey truncated to
            // a char.
            while (DecodeHelper.index < buffer.length) {
                DecodeHelper.offset = DecodeHelper.index - 4;
                buffer[DecodeHelper.index] = (char) (int) (buffer[DecodeHelper.index] ^ buffer[DecodeHelper.index % 4] ^ DecodeHelper.offset * cipherKey);
                DecodeHelper.index++;
            }
            // Only the chars after the four-char key block form the result.
            decoded = new String(buffer, 4, buffer.length - 4);
        }
        return decoded;
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
