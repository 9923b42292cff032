/*
 * Covers the write functions and the events they send, named dbref:<operation>:complete or :error.
 * Each event carries the reference identifier or an error code. The inherited read helper calls
 * once and takes the value from the last dbref:once:complete event. The database lives for the
 * whole run, and the base class's @After calls goOnline, so a test that ends offline does not
 * leave later tests offline. That inheritance also lets the settings tests pick other instances by
 * URL without touching the default one.
 */
package com.elsarix.extension.firebase.database;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Writes and their events, single reads, transactions, onDisconnect, and the connection and
 * instance settings.
 */
public class DatabaseWritesTest extends DatabaseCalls
{
    @Test
    public void setValueCompletesAndOnceReadsValueAndPriority() throws Exception
    {
        String ref = call( "getReference", "writes/set" );
        // setValue answers "true" right away. The third argument, "p1", is stored as the priority
        // and comes back in the once snapshot.
        assertEquals( "true", call( "databaseReference_setValue", ref, obj( "name", str( "ann" ), "age", num( 30 ) ), "p1" ) );
        assertEquals( ref, last( "dbref:setvalue:complete" ).getString( "identifier" ) );

        call( "databaseReference_once", ref );
        JSONObject snapshot = last( "dbref:once:complete" ).getJSONObject( "snapshot" );
        // The expected text lists age before name, the reverse of the order they were written in.
        assertEquals( "{\"age\":30,\"name\":\"ann\"}", snapshot.getJSONObject( "value" ).toString() );
        assertEquals( "p1", snapshot.getString( "priority" ) );
    }

    @Test
    public void updateChildrenChangesOnlyTheNamedPaths() throws Exception
    {
        String ref = call( "getReference", "writes/update" );
        call( "databaseReference_setValue", ref, obj( "a", num( 1 ), "b", obj( "c", num( 2 ), "d", num( 3 ) ) ), null );
        // A slash in an update key reaches into the child. Setting b/c to null removes only c, so
        // b keeps d and a becomes 9.
        assertEquals( "true", call( "databaseReference_updateChildren", ref, obj( "a", num( 9 ), "b/c", null ) ) );

        assertEquals( ref, last( "dbref:updatechildren:complete" ).getString( "identifier" ) );
        assertEquals( "{\"a\":9,\"b\":{\"d\":3}}", read( ref ).toString() );
    }

    @Test
    public void updateChildrenWithOverlappingPathsFailsAtOnceWithCodeZero() throws Exception
    {
        String ref = call( "getReference", "writes/overlap" );
        // The paths a and a/b overlap, so the update is refused at once with "false" and an error
        // event with code 0. A null map is refused the same way.
        assertEquals( "false", call( "databaseReference_updateChildren", ref, obj( "a", num( 1 ), "a/b", num( 2 ) ) ) );
        assertEquals( 0, last( "dbref:updatechildren:error" ).getJSONObject( "error" ).getInt( "code" ) );
        assertEquals( "false", call( "databaseReference_updateChildren", ref, null ) );
    }

    @Test
    public void removeValueCompletesAndLeavesNothing() throws Exception
    {
        String ref = call( "getReference", "writes/remove" );
        call( "databaseReference_setValue", ref, str( "x" ), null );
        assertEquals( "true", call( "databaseReference_removeValue", ref ) );

        assertEquals( ref, last( "dbref:removevalue:complete" ).getString( "identifier" ) );
        assertNull( read( ref ) );
    }

    @Test
    public void offlineWritesCompleteOnlyOnceBackOnline() throws Exception
    {
        String ref = call( "getReference", "writes/offline" );
        call( "goOffline" );
        call( "databaseReference_setValue", ref, num( 4 ), null );
        // While offline, the local value is already visible to once, but the complete event has
        // not arrived.
        assertEquals( 4, read( ref ) );
        assertEquals( 0, events( "dbref:setvalue:complete" ).size() );

        call( "goOnline" );
        // Going back online delivers the single complete event that was held back.
        assertEquals( 1, events( "dbref:setvalue:complete" ).size() );
    }

    @Test
    public void purgeCancelsOfflineWritesWithErrorEvents() throws Exception
    {
        String ref = call( "getReference", "writes/purge" );
        // This value is written while still online, so the purge keeps it.
        call( "databaseReference_setValue", ref, obj( "a", num( 1 ) ), null );
        call( "goOffline" );
        call( "databaseReference_setValue", ref, num( 2 ), null );
        call( "databaseReference_updateChildren", ref, obj( "b", num( 3 ) ) );
        call( "databaseReference_removeValue", ref );
        // Each of the three queued offline writes ends in its own error event, and the test
        // expects code -25 for all of them. This test ends offline, and the inherited @After
        // reconnects.
        call( "purgeOutstandingWrites" );

        for (String code : new String[] { "dbref:setvalue:error", "dbref:updatechildren:error", "dbref:removevalue:error" })
        {
            assertEquals( -25, last( code ).getJSONObject( "error" ).getInt( "code" ) );
        }
        assertEquals( "{\"a\":1}", read( ref ).toString() );
    }

    @Test
    public void transactionCommitsTheAnswerToTheCurrentValue() throws Exception
    {
        String ref = call( "getReference", "writes/transaction" );
        call( "databaseReference_setValue", ref, num( 5 ), null );
        String transaction = call( "databaseReference_runTransaction", ref, true );
        // The update event carries the current value, 5, that the AIR side must answer.
        assertEquals( 5, last( "dbref:transaction:update" ).getInt( "value" ) );

        // The answer does not abort and gives 6 as the result, in the valueWithProperties form,
        // with no priority.
        JSONObject answer = new JSONObject().put( "shouldAbort", false )
                .put( "resultData", new JSONObject().put( "priority", JSONObject.NULL ).put( "valueWithProperties", num( 6 ) ) );
        // Both the reference identifier and the transaction identifier from runTransaction are
        // passed, so the answer can be tied to the transaction waiting on it.
        call( "databaseReference_resultForTransaction", ref, transaction, "ok", answer );

        JSONObject complete = last( "dbref:transaction:complete" );
        assertEquals( transaction, complete.getString( "transactionId" ) );
        assertEquals( true, complete.getBoolean( "committed" ) );
        assertEquals( 6, read( ref ) );
    }

    @Test
    public void abortedTransactionLeavesTheValue() throws Exception
    {
        String ref = call( "getReference", "writes/aborted" );
        call( "databaseReference_setValue", ref, num( 5 ), null );
        String transaction = call( "databaseReference_runTransaction", ref, false );
        // An "abort" status with no answer data ends the transaction uncommitted, and the value
        // stays 5.
        call( "databaseReference_resultForTransaction", ref, transaction, "abort", null );

        assertFalse( last( "dbref:transaction:complete" ).getBoolean( "committed" ) );
        assertEquals( 5, read( ref ) );
    }

    @Test
    public void onDisconnectSetValueAppliesWhenGoingOffline() throws Exception
    {
        String ref = call( "getReference", "writes/disconnect/set" );
        // The queued write does nothing while online. It takes effect when offlineRead goes
        // offline.
        assertEquals( "true", call( "databaseReference_onDisconnect_setValue", ref, str( "gone" ), null ) );
        offlineRead( ref );
        assertEquals( "gone", read( ref ) );
    }

    @Test
    public void onDisconnectUpdateChildrenAppliesWhenGoingOffline() throws Exception
    {
        String ref = call( "getReference", "writes/disconnect/update" );
        call( "databaseReference_setValue", ref, obj( "a", num( 1 ), "b", num( 2 ) ), null );
        assertEquals( "true", call( "databaseReference_onDisconnect_updateChildren", ref, obj( "b", num( 0 ) ) ) );
        offlineRead( ref );
        // Only b is replaced on disconnect, and a keeps 1.
        assertEquals( "{\"a\":1,\"b\":0}", read( ref ).toString() );
    }

    @Test
    public void onDisconnectRemoveValueAppliesWhenGoingOffline() throws Exception
    {
        String ref = call( "getReference", "writes/disconnect/remove" );
        call( "databaseReference_setValue", ref, str( "here" ), null );
        assertEquals( "true", call( "databaseReference_onDisconnect_removeValue", ref ) );
        offlineRead( ref );
        assertNull( read( ref ) );
    }

    @Test
    public void cancelledOnDisconnectDoesNothing() throws Exception
    {
        String ref = call( "getReference", "writes/disconnect/cancel" );
        call( "databaseReference_setValue", ref, str( "here" ), null );
        // Two removals are queued, one on a child and one on the reference itself, before the
        // cancel on the reference. The value is expected to stay "here".
        call( "databaseReference_onDisconnect_removeValue", call( "databaseReference_child", ref, "below" ) );
        call( "databaseReference_onDisconnect_removeValue", ref );
        assertEquals( "true", call( "databaseReference_onDisconnect_cancel", ref ) );
        offlineRead( ref );
        assertEquals( "here", read( ref ) );
    }

    @Test
    public void persistenceCanOnlyBeSetBeforeTheInstanceIsUsed() throws Exception
    {
        // A fresh instance is selected because the default one has already been used by earlier
        // tests in the run.
        call( "setDatabaseUrl", "https://persisted.firebaseio.com" );
        assertEquals( "true", call( "setPersistenceEnabled", true ) );
        call( "getReference", "x" );
        // getReference has now used the instance, so the setting is refused with "false" and one
        // error event.
        assertEquals( "false", call( "setPersistenceEnabled", true ) );
        assertEquals( 1, events( "extension:error" ).size() );
    }

    @Test
    public void databaseUrlSelectsTheInstanceAndUnderscoreTheDefault() throws Exception
    {
        String url = "https://second.firebaseio.com/settings";
        // Before this instance is selected, its URL is refused like any other host.
        assertEquals( "", call( "getReferenceFromUrl", url ) );
        call( "setDatabaseUrl", "https://second.firebaseio.com" );
        assertEquals( "/settings/", call( "getReferenceFromUrl", url ) );
        // "_" selects the default instance again, so the second instance's URL is refused once
        // more.
        call( "setDatabaseUrl", "_" );
        assertEquals( "", call( "getReferenceFromUrl", url ) );
    }


    /**
     * Goes offline and reads the reference there, then comes back online.
     */
    private void offlineRead( String ref ) throws Exception
    {
        // The disconnect writes queued by a test take effect here, and the read lets the local
        // view report them before reconnecting.
        call( "goOffline" );
        read( ref );
        call( "goOnline" );
    }
}
