/*
 * Contract for sending a code-and-data event and reaching the host Activity.
 */
package com.elsarix.core.utils;

import android.app.Activity;

public interface IExtensionContext
{
    void dispatchEvent( String code, String data );

    Activity getActivity();
}
