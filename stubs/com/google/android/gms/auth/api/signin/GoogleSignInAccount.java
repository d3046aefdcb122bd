// Stand-in for Google Play services' GoogleSignInAccount: the signed-in account type (never produced here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public String getEmail() {
        return null;
    }
}
