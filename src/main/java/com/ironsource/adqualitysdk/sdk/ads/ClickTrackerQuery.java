/*
 * Finds WebViews under a root view for a ClickTracker by running the stored QueryRunner with the
 * tracker's context and the root in a one-element list, then returns the result list. Any
 * exception is logged through ExceptionLogger with a decoded tag and a decoded text followed by
 * the stored message, and query then returns null instead of rethrowing. decode rebuilds strings
 * from pairs of ints under BlockCipher's lock.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;

import java.util.Collections;
import java.util.List;

final class ClickTrackerQuery implements ViewQuery {

    // Branch counters: oddState always stays odd and evenState always stays even.
    private static int oddState = 1;
    private static int evenState;
    /**
     * decode clones this key array each time and reads entries 0 through 17 of the clone.
     */
    private static int[] cipherKey = {};

    private ClickTracker tracker;
    private QueryRunner queryRunner;
    /**
     * Appended to the logged text so a failed query can be told apart from others.
     */
    private String message;

    ClickTrackerQuery(ClickTracker tracker, QueryRunner queryRunner, String message) {
        this.tracker = tracker;
        this.queryRunner = queryRunner;
        this.message = message;
    }

    @Override
    public final List<WebView> query(Object rootView) {
        int ignored = 2 % 2;
        int step = evenState + 113;
        oddState = step % 128;
        int parity = step % 2;
        List<WebView> list;
        try {
            QueryResult result = queryRunner.query(ClickTracker.getTrackerContext(tracker), tracker, Collections.singletonList(rootView));

            list = result.getResults();
        }
        catch (Exception e) {
            // combineMeasuredStates(0, 0) is 0 and Color.rgb(0, 0, 0) is -16777216, so the tag
            // decodes 16 chars and the text 28.
            ExceptionLogger.log(decode(new int[]{}, 16 - View.combineMeasuredStates(0, 0)).intern(), decode(new int[]{}, Color.rgb(0, 0, 0) + 16777244).intern() + message);
            // Callers receive null rather than an empty list when the query throws.
            return null;
        }
        int nextStep = oddState + 9;
        evenState = nextStep % 128;
        // oddState plus 9 is even, so the odd check below is skipped and the list is returned.
        if (nextStep % 2 != 0) {
            ((ClickTrackerQuery) null).superHashCode();
            throw null;
        }
        return list;
    }

    // Decodes an obfuscated string constant with a 16-round block cipher.
    private static String decode(int[] data, int length) {
        String decoded;
        synchronized (BlockCipher.lock) {
            char[] block = new char[4];
            // Each int yields two chars, so two ints produce four output chars per block.
            char[] output = new char[data.length << 1];
            int[] keys = cipherKey.clone();
            BlockCipher.index = 0;
            // Each pass reads data[index] and data[index + 1], so data is consumed two ints at a
            // time.
            while (BlockCipher.index < data.length) {
                block[0] = (char) (data[BlockCipher.index] >> 16);
                block[1] = (char) data[BlockCipher.index];
                block[2] = (char) (data[BlockCipher.index + 1] >> 16);
                block[3] = (char) data[BlockCipher.index + 1];
                BlockCipher.left = (block[0] << 16) + block[1];
                BlockCipher.right = (block[2] << 16) + block[3];
                // reverseKeys is applied to the key clone before the rounds and again after each
                // block.
                BlockCipher.reverseKeys(keys);
                for (int round = 0; round < 16; round++) {
                    // Each round XORs the left half with the round key, runs it through feistel,
                    // XORs the result into the right half and swaps the halves.
                    BlockCipher.right = BlockCipher.feistel(BlockCipher.left ^= keys[round]) ^ BlockCipher.right;
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                }
                // Undoes the last swap, then XORs keys[16] into the right half and keys[17] into
                // the left.
                int swap = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swap;
                BlockCipher.right = swap ^ keys[16];
                BlockCipher.left ^= keys[17];
                int leftCopy = BlockCipher.left;
                int rightCopy = BlockCipher.right;
                block[0] = (char) (BlockCipher.left >>> 16);
                block[1] = (char) BlockCipher.left;
                block[2] = (char) (BlockCipher.right >>> 16);
                block[3] = (char) BlockCipher.right;
                BlockCipher.reverseKeys(keys);
                output[BlockCipher.index << 1] = block[0];
                output[(BlockCipher.index << 1) + 1] = block[1];
                output[(BlockCipher.index << 1) + 2] = block[2];
                output[(BlockCipher.index << 1) + 3] = block[3];
                BlockCipher.index += 2;
            }
            // Only the first length chars are kept, which trims any padding from the last block.
            decoded = new String(output, 0, length);
        }
        return decoded;
    }

    private int superHashCode() {
        return super.hashCode();
    }

}
