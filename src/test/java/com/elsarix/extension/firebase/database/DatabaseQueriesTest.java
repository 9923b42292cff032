/*
 * Exercises the query functions through the inherited call helper, which settles pending events
 * after each call. Each test writes data under its own path with databaseReference_setValue. It
 * then passes the reference identifier through an order, limit or range function to get a query
 * identifier. Finally it attaches a listener and checks the order of keys in the events. The data
 * is always written before view attaches its listener, so the last query:value event already holds
 * the whole result.
 */
package com.elsarix.extension.firebase.database;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Value and child listeners, and each kind of query.
 */
public class DatabaseQueriesTest extends DatabaseCalls
{
    @Test
    public void valueListenerReportsTheValueAndEachChangeUntilRemoved() throws Exception
    {
        String ref = call( "getReference", "queries/value" );
        assertEquals( "true", call( "query_addValueListener", ref ) );
        call( "databaseReference_setValue", ref, num( 1 ), null );
        call( "databaseReference_setValue", ref, num( 1 ), null );
        assertEquals( "true", call( "query_removeValueListener", ref ) );
        call( "databaseReference_setValue", ref, num( 2 ), null );

        // Two events are expected. The first comes on attaching, before anything is at the path,
        // and the second comes from the first write of 1. Writing the same 1 again changes
        // nothing, and the write of 2 comes after the listener was removed.
        assertEquals( 2, events( "query:value" ).size() );
        assertEquals( 1, last( "query:value" ).getJSONObject( "snapshot" ).getInt( "value" ) );
    }

    @Test
    public void childListenerReportsAddedChangedMovedAndRemovedChildren() throws Exception
    {
        String ref = call( "getReference", "queries/child" );
        // Ordered by value, a (1) comes before b (2), so the listener's added events arrive as a
        // then b.
        call( "databaseReference_setValue", ref, obj( "a", num( 1 ), "b", num( 2 ) ), null );
        String query = call( "query_orderByValue", ref );
        assertEquals( "true", call( "query_addChildListener", query ) );
        // A single update changes a to 3, removes b through a null value (obj turns it into
        // JSONObject.NULL) and adds c with 0. This produces one added, one changed, one moved and
        // one removed event.
        call( "databaseReference_updateChildren", ref, obj( "a", num( 3 ), "b", null, "c", num( 0 ) ) );
        assertEquals( "true", call( "query_removeChildListener", query ) );
        // The listener is already gone, so removing a and c here adds no childremoved events and b
        // stays the only one.
        call( "databaseReference_removeValue", ref );

        assertEquals( "[a, b, c]", keysOf( "query:childadded" ) );
        assertEquals( "[a]", keysOf( "query:childchanged" ) );
        assertEquals( "[a]", keysOf( "query:childmoved" ) );
        assertEquals( "[b]", keysOf( "query:childremoved" ) );
    }

    @Test
    public void orderByChildSortsByThatChild() throws Exception
    {
        String ref = players( "queries/bychild" );
        // A slash in the child path orders by a nested value: ann 10, cid 20, bob 30.
        assertEquals( "ann,cid,bob", view( call( "query_orderByChild", ref, "stats/score" ) ) );
    }

    @Test
    public void orderByKeyPutsIntegerKeysFirstInNumericOrder() throws Exception
    {
        String ref = call( "getReference", "queries/bykey" );
        // Compared as strings, "10" would sort before "9". Here the integer-like keys come first
        // in numeric order, followed by a and b.
        call( "databaseReference_setValue", ref, obj( "b", num( 1 ), "10", num( 1 ), "a", num( 1 ), "9", num( 1 ) ), null );
        assertEquals( "9,10,a,b", view( call( "query_orderByKey", ref ) ) );
    }

    @Test
    public void orderByPrioritySortsByPriorityWithNoneFirst() throws Exception
    {
        String ref = call( "getReference", "queries/bypriority" );
        // The third setValue argument is the priority. x gets "b", y gets "a" and z gets none, so
        // the expected order is z, then y, then x.
        call( "databaseReference_setValue", call( "databaseReference_child", ref, "x" ), num( 1 ), "b" );
        call( "databaseReference_setValue", call( "databaseReference_child", ref, "y" ), num( 1 ), "a" );
        call( "databaseReference_setValue", call( "databaseReference_child", ref, "z" ), num( 1 ), null );
        assertEquals( "z,y,x", view( call( "query_orderByPriority", ref ) ) );
    }

    @Test
    public void orderByValueSortsByTypeThenValue() throws Exception
    {
        String ref = call( "getReference", "queries/byvalue" );
        call( "databaseReference_setValue", ref, obj( "s", str( "a" ), "n", num( 5 ), "m", num( -1 ), "o", obj( "k", num( 0 ) ) ), null );
        // Numbers come first (m at -1, then n at 5), then the string s, then the object o.
        assertEquals( "m,n,s,o", view( call( "query_orderByValue", ref ) ) );
    }

    @Test
    public void limitToFirstKeepsTheFirstChildren() throws Exception
    {
        String ref = players( "queries/first" );
        // Taking the first two of the score order (ann 10, cid 20, bob 30) leaves ann and cid.
        assertEquals( "ann,cid", view( call( "query_limitToFirst", call( "query_orderByChild", ref, "stats/score" ), 2 ) ) );
    }

    @Test
    public void limitToLastKeepsTheLastChildren() throws Exception
    {
        String ref = players( "queries/last" );
        // Only the highest score is kept, bob at 30.
        assertEquals( "bob", view( call( "query_limitToLast", call( "query_orderByChild", ref, "stats/score" ), 1 ) ) );
    }

    @Test
    public void equalToKeepsMatchingChildrenAndRefusesOtherTypes() throws Exception
    {
        String ref = players( "queries/equal" );
        String byTeam = call( "query_orderByChild", ref, "team" );
        // With no key argument, both red players match. Passing "bob" as the key narrows the match
        // to that child.
        assertEquals( "ann,bob", view( call( "query_equalTo", byTeam, str( "red" ), null ) ) );
        assertEquals( "bob", view( call( "query_equalTo", byTeam, str( "red" ), "bob" ) ) );
        // A Date value is refused, and the identifier comes back as an empty string.
        assertEquals( "", call( "query_equalTo", byTeam, new JSONObject( "{'type':'Date','value':'x'}" ), null ) );
    }

    @Test
    public void endAtKeepsChildrenUpToTheValue() throws Exception
    {
        String ref = players( "queries/end" );
        // The end value is inclusive, so cid at exactly 20 is kept together with ann at 10.
        assertEquals( "ann,cid", view( call( "query_endAt", call( "query_orderByChild", ref, "stats/score" ), num( 20 ), null ) ) );
    }


    /**
     * Three players: ann (red, 10), bob (red, 30) and cid (blue, 20).
     */
    private String players( String path ) throws Exception
    {
        String ref = call( "getReference", path );
        // Players are written as bob, ann, cid, so a result that follows the query's order can be
        // told apart from one that keeps the written order.
        call( "databaseReference_setValue", ref, obj(
                "bob", obj( "team", str( "red" ), "stats", obj( "score", num( 30 ) ) ),
                "ann", obj( "team", str( "red" ), "stats", obj( "score", num( 10 ) ) ),
                "cid", obj( "team", str( "blue" ), "stats", obj( "score", num( 20 ) ) ) ), null );
        return ref;
    }

    /**
     * The keys of the query's value, in its order.
     */
    private String view( String query ) throws Exception
    {
        // Each call leaves its listener attached. keys reads only the newest query:value event, so
        // a second view in the same test reports its own query.
        call( "query_addValueListener", query );
        return keys( "query:value" );
    }

    private String keysOf( String code ) throws Exception
    {
        // The string is built to look like a List's toString. The separator is added only once
        // something follows the opening bracket: a then b gives "[a, b]", and no events give "[]".
        StringBuilder keys = new StringBuilder( "[" );
        for (String event : events( code ))
        {
            keys.append( keys.length() > 1 ? ", " : "" ).append( new JSONObject( event ).getJSONObject( "snapshot" ).getString( "key" ) );
        }
        return keys.append( "]" ).toString();
    }
}
