/*
 * Callback that receives an activity result: request code, result code and data intent.
 */
package com.elsarix.core.utils;

import android.content.Intent;

public interface IActivityResultHandler
{
    void onActivityResult( int requestCode, int resultCode, Intent data );
}
