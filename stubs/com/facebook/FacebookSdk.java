// Stand-in for the Facebook SDK entry point: there is no Facebook app or network here, so initialising does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
