// Stand-in for Firebase Realtime Database (firebase-database 21.0.0): thrown for a path, value,
// URL or call the database does not accept.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException
{
    DatabaseException( String message )
    {
        super( message );
    }
}
