// Stand-in for Firebase Realtime Database (firebase-database 21.0.0): transaction handler and
// results.
package com.google.firebase.database;

public class Transaction
{
    public interface Handler
    {
        Result doTransaction( MutableData currentData );

        void onComplete( DatabaseError error, boolean committed, DataSnapshot currentData );
    }


    public static class Result
    {
        final MutableData data;     // null when aborted

        Result( MutableData data )
        {
            this.data = data;
        }
    }


    public static Result success( MutableData data )
    {
        return new Result( data );
    }

    public static Result abort()
    {
        return new Result( null );
    }
}
