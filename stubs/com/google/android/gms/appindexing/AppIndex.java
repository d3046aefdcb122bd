// Stand-in for Google Play services' App Indexing entry point: the Api a GoogleApiClient is built with.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api();
}
