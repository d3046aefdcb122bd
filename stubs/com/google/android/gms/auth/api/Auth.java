// Stand-in for Google Play services' Auth: Google sign-in that never signs anyone in (no Google account on this host).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(null);
        }
    }
}
