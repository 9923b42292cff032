/*
 * Tests a root view by running the stored QueryRunner with the tracker's context and the root in a
 * one-element list, and returns true when the result reports any hits.
 */
package com.ironsource.adqualitysdk.sdk.ads;

import android.view.View;

import java.util.Collections;

final class ClickTrackerPredicate implements ViewPredicate {

    private ClickTracker tracker;
    private QueryRunner queryRunner;

    ClickTrackerPredicate(ClickTracker tracker, QueryRunner queryRunner) {
        this.tracker = tracker;
        this.queryRunner = queryRunner;
    }

    @Override
    public final boolean test(View rootView) {
        QueryResult result = queryRunner.query(ClickTracker.getTrackerContext(tracker), tracker, Collections.singletonList(rootView));

        return result.hasResults();
    }

}
