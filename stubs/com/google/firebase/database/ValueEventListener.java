// Stand-in for Firebase Realtime Database (firebase-database 21.0.0).
package com.google.firebase.database;

public interface ValueEventListener
{
    void onDataChange( DataSnapshot snapshot );

    void onCancelled( DatabaseError error );
}
