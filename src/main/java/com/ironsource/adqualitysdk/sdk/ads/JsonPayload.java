/*
 * Holds a JSONObject together with an id string, which defaults to a fresh random UUID, and
 * serializes both into a new two-entry JSONObject in toJson. The two key names come from
 * decryptString on each call, using the same pair-based scheme as the AdLoader decoder but with
 * this class's own key constants.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.view.ViewConfiguration;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPayload {
    private static char key2 = '\u0d8d';
    private static int seqA = 1;
    private static int seqB = 0;
    private static char key3 = '\u363a';
    private static char key1 = '\u412a';
    private static char key4 = '\u3cbd';
    /**
     * Kept by reference: getData returns the same instance given to the constructor, and toJson
     * puts that instance into its result.
     */
    private JSONObject data;
    private String id;

    /**
     * A new random UUID is drawn on every call, so two payloads built from the same data still get
     * different ids.
     */
    JsonPayload(JSONObject data) {
        this(data, UUID.randomUUID().toString());
    }

    JsonPayload(JSONObject data, String id) {
        this.data = data;
        this.id = id;
    }

    /**
     * Each call builds a new JSONObject, so changing the returned object does not change this
     * payload's fields.
     */
    public final JSONObject toJson() throws JSONException {
        boolean z = 2 % 2 == 0;
        JSONObject jSONObject = new JSONObject();
        jSONObject.put(decryptString("", 8 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern(), this.data);
        jSONObject.put(decryptString("", 4 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern(), this.id);
        int i = seqA + 87;
        seqB = i % 128;
        int i2 = i % 2;
        return jSONObject;
    }

    public final JSONObject getData() {
        boolean z = 2 % 2 == 0;
        int i = seqB + 17;
        seqA = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return this.data;
    }

    public final String getId() {
        boolean z = 2 % 2 == 0;
        int i = seqA + 51;
        seqB = i % 128;
        int i2 = i % 2;
        String str = this.id;
        int i3 = seqB + 67;
        seqA = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 67 / 0;
        }
        return str;
    }

    // Block decoder working on pairs of chars with the four keys above.
    private static String decryptString(String str, int i) {
        char[] charArray = str != null ? str.toCharArray() : null;
        synchronized (StringDecoder.lock) {
            char[] cArr = new char[charArray.length];
            StringDecoder.index = 0;
            char[] cArr2 = new char[2];
            while (StringDecoder.index < charArray.length) {
                cArr2[0] = charArray[StringDecoder.index];
                cArr2[1] = charArray[StringDecoder.index + 1];
                int i2 = 58224;
                for (int i3 = 0; i3 < 16; i3++) {
                    cArr2[1] = (char) (cArr2[1] - (((cArr2[0] + i2) ^ ((cArr2[0] << 4) + key1)) ^ ((cArr2[0] >>> 5) + key2)));
                    cArr2[0] = (char) (cArr2[0] - ((((cArr2[1] + i2) ^ ((cArr2[1] << 4) + key3))) ^ ((cArr2[1] >>> 5) + key4)));
                    i2 -= 40503;
                }
                cArr[StringDecoder.index] = cArr2[0];
                cArr[StringDecoder.index + 1] = cArr2[1];
                StringDecoder.index += 2;
            }
            return new String(cArr, 0, i);
        }
    }
}
