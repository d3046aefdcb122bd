// Stand-in for Google Play services' GoogleSignInOptions: the type of a field the app declares.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
}
