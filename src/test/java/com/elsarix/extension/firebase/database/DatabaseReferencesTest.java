/*
 * Checks the identifiers the extension hands back, which are paths with a leading and a trailing
 * slash, "/" being the root. It also checks the information functions and the shared failure
 * rules. A function that returns an identifier answers an empty string when it fails, and a
 * boolean function answers "false". A wrongly typed argument gives no result at all. Bad input
 * also adds extension:error events, which accumulate in the context over a test.
 */
package com.elsarix.extension.firebase.database;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * References and their identifiers, the information functions, and the failures every function
 * shares.
 */
public class DatabaseReferencesTest extends DatabaseCalls
{
    @Test
    public void getReferenceGivesPathIdentifierAndRootForNoPath() throws Exception
    {
        assertEquals( "/users/ann/", call( "getReference", "users/ann" ) );
        // A null path gives the root identifier.
        assertEquals( "/", call( "getReference", (Object) null ) );
    }

    @Test
    public void childAndKeyFollowThePath() throws Exception
    {
        // A path of several segments is accepted in one call, and getKey returns only the last
        // segment, b.
        String child = call( "databaseReference_child", call( "getReference", "refs" ), "a/b" );
        assertEquals( "/refs/a/b/", child );
        assertEquals( "b", call( "databaseReference_getKey", child ) );
    }

    @Test
    public void pushMakesUniqueChildrenInTheOrderMade() throws Exception
    {
        String ref = call( "getReference", "pushed" );
        String first = call( "databaseReference_push", ref );
        String second = call( "databaseReference_push", ref );
        // Each push identifier has twenty word or dash characters, and as strings a later one
        // sorts after an earlier one.
        assertTrue( first.matches( "/pushed/[-\\w]{20}/" ) );
        assertTrue( first.compareTo( second ) < 0 );
    }

    @Test
    public void parentAndRootWalkUp() throws Exception
    {
        String ref = call( "getReference", "a/b" );
        assertEquals( "/a/", call( "databaseReference_getParent", ref ) );
        assertEquals( "/", call( "databaseReference_getRoot", ref ) );
        // The root has no parent, so the answer is the empty identifier.
        assertEquals( "", call( "databaseReference_getParent", "/" ) );
    }

    @Test
    public void referenceFromUrlNeedsTheInstanceUrl() throws Exception
    {
        assertEquals( "/users/ann/", call( "getReferenceFromUrl", "https://default-rtdb.firebaseio.com/users/ann" ) );
        // A URL on another host is refused with an empty identifier, and the first extension:error
        // text starts with "Invalid URL".
        assertEquals( "", call( "getReferenceFromUrl", "https://elsewhere.firebaseio.com/users/ann" ) );
        assertTrue( events( "extension:error" ).get( 0 ).startsWith( "Invalid URL" ) );
    }

    @Test
    public void disposeForgetsTheIdentifierAndStopsItsListeners() throws Exception
    {
        String ref = call( "getReference", "disposed" );
        String query = call( "query_orderByKey", ref );
        call( "query_addValueListener", query );
        // The query is disposed as well as the reference. After that, the write through a fresh
        // reference to the same path adds no query:value event beyond the one from attaching.
        call( "databaseReference_dispose", query );
        call( "databaseReference_dispose", ref );
        call( "databaseReference_setValue", call( "getReference", "disposed" ), num( 1 ), null );

        assertEquals( 1, events( "query:value" ).size() );
        // The disposed query identifier is no longer known, so building on it fails.
        assertEquals( "", call( "query_orderByKey", query ) );
    }

    @Test
    public void reportsSdkVersionSupportVersionAndImplementation() throws Exception
    {
        // getSdkVersion and version report the same string, and implementation names the platform.
        assertEquals( "21.0.0", call( "getSdkVersion" ) );
        assertEquals( "true", call( "isSupported" ) );
        assertEquals( "21.0.0", call( "version" ) );
        assertEquals( "Android", call( "implementation" ) );
    }

    @Test
    public void unknownIdentifierGivesEmptyOrFalse() throws Exception
    {
        // No call in this test produced these identifiers. Each function answers in its usual
        // failure form instead of throwing.
        assertEquals( "", call( "databaseReference_child", "/nowhere/", "a" ) );
        assertEquals( "false", call( "databaseReference_setValue", "/nowhere/", num( 1 ), null ) );
        assertEquals( "", call( "query_limitToFirst", "no-query", 1 ) );
        assertEquals( "false", call( "databaseReference_onDisconnect_cancel", "/nowhere/" ) );
    }

    @Test
    public void wrongValueTypeGivesExtensionError() throws Exception
    {
        // A number as the path, and a Boolean whose value is a string, both give no result. Each
        // adds one error event, two in total.
        assertNull( call( "getReference", 5 ) );
        assertNull( call( "databaseReference_setValue", call( "getReference", "typed" ), new JSONObject( "{'type':'Boolean','value':'yes'}" ), null ) );
        assertEquals( 2, events( "extension:error" ).size() );
    }

    @Test
    public void invalidPathOrLimitIsRefusedWithExtensionError() throws Exception
    {
        assertEquals( "", call( "getReference", "a.b" ) );
        // A limit of 0 gives no result, the same as a wrongly typed argument. The invalid path
        // "a.b" instead gives an empty identifier, and both add an error.
        assertNull( call( "query_limitToFirst", call( "getReference", "limits" ), 0 ) );
        assertEquals( 2, events( "extension:error" ).size() );
        assertNotEquals( "", events( "extension:error" ).get( 0 ) );
    }
}
