// Stand-in for Firebase Auth's FirebaseUser: an account of the in-memory sign-in service
// (FirebaseAuth) and its providers. Each request acts on the account and answers with a Task; a
// deleted account answers ERROR_USER_NOT_FOUND.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Each change goes straight to the account object that the FirebaseAuth singleton holds, so
 * getCurrentUser sees it at once. Every request first runs check() against that singleton's
 * account list.
 */
public class FirebaseUser extends Profile
{
    final List<Profile> providers = new ArrayList<Profile>();
    String              password;
    boolean             anonymous;
    private int         _refreshes;


    FirebaseUser( String uid )
    {
        super( "firebase", uid );
    }


    public List<? extends UserInfo> getProviderData()
    {
        return providers;
    }

    public boolean isAnonymous()
    {
        return anonymous;
    }


    /**
     * The token stays the same until a forced refresh makes a new one.
     */
    public Task<GetTokenResult> getIdToken( final boolean forceRefresh )
    {
        // The token is a plain string built from the uid and the refresh count. It is not a signed
        // JWT as Firebase gives, and it never expires.
        return FirebaseAuth.task( () -> {
            check();
            if (forceRefresh) _refreshes++;
            return new GetTokenResult( "token-" + uid + "-" + _refreshes );
        } );
    }

    public Task<Void> updateEmail( final String email )
    {
        return FirebaseAuth.task( () -> {
            FirebaseAuth.checkEmail( email );
            FirebaseUser other = check().find( EmailAuthProvider.PROVIDER_ID, email );
            if (other != null && other != this)
            {
                throw FirebaseAuth.error( "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account." );
            }
            this.email = email;
            Profile profile = provider( EmailAuthProvider.PROVIDER_ID );
            if (profile != null) profile.uid = profile.email = email;
            return null;
        } );
    }

    public Task<Void> updatePassword( final String password )
    {
        return FirebaseAuth.task( () -> {
            check();
            FirebaseAuth.checkPassword( password );
            if (provider( EmailAuthProvider.PROVIDER_ID ) == null)
            {
                throw FirebaseAuth.error( "ERROR_NO_SUCH_PROVIDER", "The user has no email to sign in with a password." );
            }
            this.password = password;
            return null;
        } );
    }

    public Task<Void> updateProfile( final UserProfileChangeRequest request )
    {
        return FirebaseAuth.task( () -> {
            check();
            if (request.displayNameSet) displayName = request.displayName;
            if (request.photoUriSet) photoUrl = request.photoUri;
            return null;
        } );
    }

    public Task<Void> sendEmailVerification()
    {
        return FirebaseAuth.task( () -> {
            check();
            if (email == null)
            {
                throw FirebaseAuth.error( "ERROR_INVALID_EMAIL", "The user has no email address." );
            }
            FirebaseAuth.send( "mail", email, "verify your email address" );
            return null;
        } );
    }

    public Task<Void> delete()
    {
        return FirebaseAuth.task( () -> {
            FirebaseAuth auth = check();
            auth.accounts.remove( this );
            if (auth.currentUser == this) auth.signOut();
            return null;
        } );
    }

    public Task<Void> reauthenticate( final AuthCredential credential )
    {
        return FirebaseAuth.task( () -> {
            if (check().account( credential, false ) != this)
            {
                throw FirebaseAuth.error( "ERROR_USER_MISMATCH", "The credential given does not correspond to the user." );
            }
            return null;
        } );
    }

    public Task<AuthResult> linkWithCredential( final AuthCredential credential )
    {
        return FirebaseAuth.task( () -> {
            FirebaseAuth auth = check();
            String providerId = credential.getProvider();
            String uid = auth.identity( credential );
            if (provider( providerId ) != null)
            {
                throw FirebaseAuth.error( "ERROR_PROVIDER_ALREADY_LINKED", "User has already been linked to the given provider." );
            }
            if (auth.find( providerId, uid ) != null)
            {
                throw FirebaseAuth.error( "ERROR_CREDENTIAL_ALREADY_IN_USE", "This credential is already associated with a different user account." );
            }
            if (credential.method.equals( EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD ))
            {
                FirebaseAuth.checkPassword( credential.proof );
                password = credential.proof;
            }
            link( providerId, uid );
            return new AuthResult( this );
        } );
    }

    public Task<AuthResult> unlink( final String providerId )
    {
        return FirebaseAuth.task( () -> {
            check();
            Profile profile = provider( providerId );
            if (profile == null)
            {
                throw FirebaseAuth.error( "ERROR_NO_SUCH_PROVIDER", "User was not linked to an account with the given provider." );
            }
            providers.remove( profile );
            if (providerId.equals( EmailAuthProvider.PROVIDER_ID )) password = null;
            if (providerId.equals( PhoneAuthProvider.PROVIDER_ID )) phoneNumber = null;
            return new AuthResult( this );
        } );
    }

    public Task<Void> reload()
    {
        return FirebaseAuth.task( () -> {
            // Only confirms that the account still exists. Unlike Firebase there is no server
            // copy, so nothing is fetched.
            check();
            return null;
        } );
    }


    Profile provider( String providerId )
    {
        for (Profile profile : providers)
        {
            if (profile.providerId.equals( providerId )) return profile;
        }
        return null;
    }

    /**
     * Adds the provider's profile; an email or phone number it signs in with becomes the user's.
     */
    void link( String providerId, String uid )
    {
        Profile profile = new Profile( providerId, uid );
        if (providerId.equals( EmailAuthProvider.PROVIDER_ID )) profile.email = email = uid;
        if (providerId.equals( PhoneAuthProvider.PROVIDER_ID )) profile.phoneNumber = phoneNumber = uid;
        providers.add( profile );
        anonymous = false;
    }

    private FirebaseAuth check() throws FirebaseAuthException
    {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (!auth.accounts.contains( this ))
        {
            throw FirebaseAuth.error( "ERROR_USER_NOT_FOUND", "The user account has been deleted." );
        }
        return auth;
    }
}
