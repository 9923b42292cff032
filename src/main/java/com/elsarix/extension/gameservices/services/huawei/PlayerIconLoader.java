/*
 * Downloads a player's icon from its iconUrl on a background thread and decodes it into a Bitmap.
 * Then, on the main thread, it dispatches "player:icon:loaded" with the bitmap or
 * "player:icon:error". After it delivers the result it drops its context references.
 */
package com.elsarix.extension.gameservices.services.huawei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.gameservices.events.PlayerIconEvent;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.utils.Errors;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class PlayerIconLoader extends AsyncTask<Void, Void, Bitmap>
{
    public static final String TAG = "PlayerIconLoader";


    private InputStream in;
    private Context _context;
    private IExtensionContext _extContext;
    private Player _player;


    PlayerIconLoader(IExtensionContext extContext, Player player)
    {
        _player = player;
        _extContext = extContext;
        _context = _extContext.getActivity();
    }


    @Override
    //do loading in background
    protected Bitmap doInBackground(Void... param)
    {
        Bitmap bitmap = null;
        try
        {
            // A malformed URL or a network failure is handled and leaves the bitmap null.
            // decodeStream returns null for undecodable data, which also leads to the error event.
            URL url = new URL(_player.iconUrl);
            URLConnection con = url.openConnection();
            in = con.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        }
        catch (IOException e)
        {
            Errors.handleException(e);
        }

        return bitmap;
    }


    @Override
    protected void onPreExecute()
    {
    }


    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            _extContext.dispatchEvent( "player:icon:error", PlayerIconEvent.formatForError(_player, "icon failed to load" ) );
        }
        else
        {
            _extContext.dispatchEvent( "player:icon:loaded", PlayerIconEvent.formatForEvent(_player, bitmap) );
        }
        // Cleared after dispatch, so an instance delivers at most one result.
        _extContext = null;
        _context = null;
    }

}
