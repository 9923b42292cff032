// Stand-in for Firebase Auth's FirebaseAuth: a plain in-memory sign-in service, not Firebase.
// Accounts live in memory for the run, and each request answers with a real play-services Task
// completed from its inputs. Nothing leaves the machine: an email or SMS that the service sends is
// printed as "mail <to> <text>" or "sms <to> <text>". The sign-in link mailed to an email is the
// continue URL with mode=signIn and oobCode=<the email>; a number's verification id is
// "sms-<its digits>" and its SMS code its last six digits.
package com.google.firebase.auth;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Unlike Firebase, whose tasks finish after a server round trip, each request here runs when it is
 * called and returns a Task that is already complete. The state lives in the one singleton: the
 * account list, the set of unused links, the verification map and the current user. FirebaseUser
 * reads and changes that same state.
 */
public class FirebaseAuth
{
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    final List<FirebaseUser>            accounts      = new ArrayList<FirebaseUser>();
    private final Set<String>           links         = new HashSet<String>();          // emails with an unused sign-in link
    private final Map<String, String>   verifications = new HashMap<String, String>();  // verification id -> phone number
    FirebaseUser                        currentUser;
    private String                      languageCode;


    public static FirebaseAuth getInstance()
    {
        return INSTANCE;
    }


    public FirebaseUser getCurrentUser()
    {
        return currentUser;
    }

    public void signOut()
    {
        currentUser = null;
    }

    public void useAppLanguage()
    {
        languageCode = Locale.getDefault().toLanguageTag();
    }

    /**
     * The code is only stored and returned. The messages printed here ignore it, unlike Firebase,
     * which localizes its emails and SMS to it.
     */
    public void setLanguageCode( String code )
    {
        languageCode = code;
    }

    public String getLanguageCode()
    {
        return languageCode;
    }


    public Task<AuthResult> createUserWithEmailAndPassword( final String email, final String password )
    {
        return task( () -> {
            checkEmail( email );
            checkPassword( password );
            if (find( EmailAuthProvider.PROVIDER_ID, email ) != null)
            {
                throw error( "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account." );
            }
            FirebaseUser user = create( null );
            user.link( EmailAuthProvider.PROVIDER_ID, email );
            user.password = password;
            return signIn( user );
        } );
    }

    public Task<AuthResult> signInWithEmailAndPassword( String email, String password )
    {
        return signInWithCredential( EmailAuthProvider.getCredential( email, password ) );
    }

    public Task<AuthResult> signInWithEmailLink( String email, String link )
    {
        return signInWithCredential( EmailAuthProvider.getCredentialWithLink( email, link ) );
    }

    public Task<AuthResult> signInAnonymously()
    {
        return task( () -> {
            FirebaseUser user = create( null );
            user.anonymous = true;
            return signIn( user );
        } );
    }

    public Task<AuthResult> signInWithCredential( final AuthCredential credential )
    {
        return task( () -> signIn( account( credential, true ) ) );
    }

    /**
     * The token names the account's uid; a uid not seen before makes a new account.
     */
    public Task<AuthResult> signInWithCustomToken( final String token )
    {
        return task( () -> {
            // Any non-empty string is taken as a uid, whereas Firebase rejects a custom token that
            // is not a signed JWT.
            if (token == null || token.isEmpty())
            {
                throw error( "ERROR_INVALID_CUSTOM_TOKEN", "The custom token format is incorrect." );
            }
            FirebaseUser user = find( null, token );
            return signIn( user != null ? user : create( token ) );
        } );
    }

    /**
     * No browser opens here: the account signed in is the provider's account that the login_hint
     * parameter names, or the provider's one default account.
     */
    public Task<AuthResult> startActivityForSignInWithProvider( Activity activity, final OAuthProvider provider )
    {
        return task( () -> {
            String hint = provider.parameters.get( "login_hint" );
            return signIn( account( new AuthCredential( provider.providerId, hint != null ? hint : provider.providerId, null ), true ) );
        } );
    }


    public boolean isSignInWithEmailLink( String link )
    {
        Uri uri = Uri.parse( link );
        return uri.isHierarchical() && "signIn".equals( uri.getQueryParameter( "mode" ) ) && uri.getQueryParameter( "oobCode" ) != null;
    }

    public Task<Void> sendSignInLinkToEmail( final String email, final ActionCodeSettings settings )
    {
        return task( () -> {
            checkEmail( email );
            if (settings == null || settings.getUrl() == null || !settings.canHandleCodeInApp())
            {
                throw error( "ERROR_MISSING_CONTINUE_URI", "A sign-in link needs settings with a continue URL, handled in the app." );
            }
            links.add( email );
            send( "mail", email, Uri.parse( settings.getUrl() ).buildUpon()
                    .appendQueryParameter( "mode", "signIn" ).appendQueryParameter( "oobCode", email ).build().toString() );
            return null;
        } );
    }

    public Task<Void> sendPasswordResetEmail( final String email, final ActionCodeSettings settings )
    {
        return task( () -> {
            checkEmail( email );
            if (find( EmailAuthProvider.PROVIDER_ID, email ) == null)
            {
                throw error( "ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier." );
            }
            send( "mail", email, "reset your password" + (settings != null ? " and continue at " + settings.getUrl() : "") );
            return null;
        } );
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail( final String email )
    {
        return task( () -> {
            checkEmail( email );
            List<String> methods = new ArrayList<String>();
            FirebaseUser user = find( EmailAuthProvider.PROVIDER_ID, email );
            if (user != null)
            {
                for (Profile profile : user.providers)
                {
                    methods.add( !profile.providerId.equals( EmailAuthProvider.PROVIDER_ID ) ? profile.providerId
                            : user.password != null ? EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD
                            : EmailAuthProvider.EMAIL_LINK_SIGN_IN_METHOD );
                }
            }
            return new SignInMethodQueryResult( methods );
        } );
    }


    /**
     * Texts the code to a well-formed number, then tells the callbacks on the main thread.
     */
    void verifyPhoneNumber( final PhoneAuthOptions options )
    {
        // Unlike Firebase, the timeout and activity are never read and onVerificationCompleted is
        // never called, so a caller must build the credential from the code it was sent.
        final String number = options.phoneNumber;
        final boolean valid = number != null && number.matches( "\\+[0-9]{7,15}" );
        final String verificationId = valid ? "sms-" + number.substring( 1 ) : null;
        if (valid)
        {
            verifications.put( verificationId, number );
            send( "sms", number, number.substring( number.length() - 6 ) );
        }
        new Handler( Looper.getMainLooper() ).post( () -> {
            if (valid)
            {
                options.callbacks.onCodeSent( verificationId, new PhoneAuthProvider.ForceResendingToken() );
            }
            else
            {
                options.callbacks.onVerificationFailed( error( "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number is incorrect." ) );
            }
        } );
    }


    ///////////////////////////////////////////////////////////////////
    // ACCOUNTS
    ///

    interface Step<T>
    {
        T run() throws FirebaseAuthException;
    }

    static <T> Task<T> task( Step<T> step )
    {
        try
        {
            return Tasks.forResult( step.run() );
        }
        catch (FirebaseAuthException e)
        {
            return Tasks.forException( e );
        }
    }

    static FirebaseAuthException error( String code, String message )
    {
        return new FirebaseAuthException( code, message );
    }

    static void checkEmail( String email ) throws FirebaseAuthException
    {
        if (email == null || !email.matches( "[^@\\s]+@[^@\\s]+\\.[^@\\s]+" ))
        {
            throw error( "ERROR_INVALID_EMAIL", "The email address is badly formatted." );
        }
    }

    static void checkPassword( String password ) throws FirebaseAuthException
    {
        if (password == null || password.length() < 6)
        {
            throw error( "ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more." );
        }
    }

    static void send( String kind, String to, String text )
    {
        System.out.println( kind + " " + to + " " + text );
    }


    private AuthResult signIn( FirebaseUser user )
    {
        currentUser = user;
        return new AuthResult( user );
    }

    private FirebaseUser create( String uid )
    {
        FirebaseUser user = new FirebaseUser( uid != null ? uid : UUID.randomUUID().toString().replace( "-", "" ).substring( 0, 28 ) );
        accounts.add( user );
        return user;
    }

    /**
     * The account whose provider knows that uid, or, with no provider, the account of that uid.
     */
    FirebaseUser find( String providerId, String uid )
    {
        for (FirebaseUser user : accounts)
        {
            Profile profile = providerId == null ? user : user.provider( providerId );
            if (profile != null && profile.uid.equals( uid ))
            {
                return user;
            }
        }
        return null;
    }

    /**
     * The identity a credential proves, once its proof holds: the email of a password or link,
     * the number a phone verification was sent to, or a provider's token.
     */
    String identity( AuthCredential credential ) throws FirebaseAuthException
    {
        if (credential.method.equals( PhoneAuthProvider.PROVIDER_ID ))
        {
            String number = verifications.get( credential.id );
            if (number == null || !number.substring( number.length() - 6 ).equals( credential.proof ))
            {
                throw error( "ERROR_INVALID_VERIFICATION_CODE", "The SMS verification code is invalid." );
            }
            return number;
        }
        if (credential.getProvider().equals( EmailAuthProvider.PROVIDER_ID ))
        {
            checkEmail( credential.id );
        }
        if (credential.method.equals( EmailAuthProvider.EMAIL_LINK_SIGN_IN_METHOD )
                && !(isSignInWithEmailLink( credential.proof )
                     && credential.id.equals( Uri.parse( credential.proof ).getQueryParameter( "oobCode" ) )
                     && links.remove( credential.id )))
        {
            throw error( "ERROR_INVALID_ACTION_CODE", "The sign-in link is invalid, expired or already used." );
        }
        if (credential.id == null || credential.id.isEmpty())
        {
            throw error( "ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed." );
        }
        return credential.id;
    }

    /**
     * The account a credential proves, or null; create makes one for an identity not seen before,
     * except for a password, which only createUserWithEmailAndPassword makes.
     */
    FirebaseUser account( AuthCredential credential, boolean create ) throws FirebaseAuthException
    {
        String providerId = credential.getProvider();
        String uid = identity( credential );
        FirebaseUser user = find( providerId, uid );
        if (credential.method.equals( EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD ))
        {
            if (user == null)
            {
                throw error( "ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier." );
            }
            if (user.password == null || !user.password.equals( credential.proof ))
            {
                throw error( "ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password." );
            }
        }
        if (user == null && create)
        {
            user = create( null );
            user.link( providerId, uid );
        }
        if (user != null && credential.method.equals( EmailAuthProvider.EMAIL_LINK_SIGN_IN_METHOD ))
        {
            user.emailVerified = user.provider( providerId ).emailVerified = true;
        }
        return user;
    }
}
