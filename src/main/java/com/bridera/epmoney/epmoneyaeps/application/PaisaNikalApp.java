/*
 * Holds process-wide static singletons for networking and serialization: a context, a lazily built
 * OkHttpClient, Gson instances, the EventBus and the Retrofit RestApi. The context is set in
 * onCreate or through init, and it must exist before getClient or getSharedPreference is used.
 * resetBaseUrlRestApi and changeBaseUrl choose the base URL and environment. getRestApi reads both
 * to build a fresh Retrofit service on every call, sharing the one cached client.
 */
package com.bridera.epmoney.epmoneyaeps.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bridera.epmoney.epmoneyaeps.BuildConfig;
import com.bridera.epmoney.epmoneyaeps.apihelper.RestApi;
import com.bridera.epmoney.epmoneyaeps.apihelper.TrustManagerSSLClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.JvmStatic;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PaisaNikalApp extends Application {

    private static Gson mGsonSimple, mGson, mGsonExcludeExpose;
    private static EventBus eventBus;
    private static Context context;
    private static PaisaNikalApp mInstance;
    private static OkHttpClient client;
    private static RestApi mRestApis, mRestApisLive;
    private static Retrofit mRetrofit, mRetrofitLive;

    /**
     * Starts at the sandbox URL with the matching environment tag, so getRestApi targets sandbox
     * until resetBaseUrlRestApi selects production.
     */
    private static String apiBaseUrl = BuildConfig.BASE_URL; //Base url for SAND Box
    private static String environment = "network_sand_box";


    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives every activity, so holding it statically keeps no
        // screen alive.
        context = getApplicationContext();
        mInstance = this;
    }




    @JvmStatic
    public static PaisaNikalApp getAppInstance() {
        return mInstance;
    }


    @JvmStatic
    public static void init(Context context) {
        // Replaces the context stored by onCreate; a later call to getClient or
        // getSharedPreference uses whichever context was set last.
        PaisaNikalApp.context = context;
    }

    @JvmStatic
    public static OkHttpClient getClient() {
        if (client == null)
            client = new TrustManagerSSLClient(context).getClient();
        return client;
    }

    @JvmStatic
    public static SharedPreferences getSharedPreference(String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @JvmStatic
    public static Gson getGsonWithExpose() {
        if (mGson == null) {
            // Lenient parsing accepts loosely formed JSON, HTML characters are written unescaped,
            // and only fields marked with @Expose are serialized or read.
            mGson = (new GsonBuilder())
                    .setLenient()
                    .disableHtmlEscaping()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }

        return mGson;
    }

    /*** GSON **/
    @JvmStatic
    public static Gson getGson() {
        if (mGsonSimple == null) {
            mGsonSimple = new Gson();
        }
        return mGsonSimple;
    }

    /* ***** EventBus **/
    public static EventBus getEventBus() {
        if (eventBus == null)
            eventBus = EventBus.getDefault();
        return eventBus;
    }

    public static RestApi getRestApi() {
        // Both cached services are cleared first, so only the field for the current environment
        // holds an instance after each call.
        mRestApis = null;
        mRestApisLive = null;
        // The two branches build the same Retrofit setup from apiBaseUrl; environment only decides
        // which fields store the result. The service is rebuilt on every call, so callers that
        // keep a reference do not see a later base URL change.
        if (environment.equals("network_production")) {
            client = getClient();
            mRetrofitLive = new Retrofit.Builder()
                    .baseUrl(apiBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
            mRestApisLive = mRetrofitLive.create(RestApi.class);
            return mRestApisLive;

        } else {
            client = getClient();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(apiBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();

            mRestApis = mRetrofit.create(RestApi.class);
            return mRestApis;
        }
    }

    public static void resetBaseUrlRestApi(String env) {
        apiBaseUrl = null;

        // The match ignores case, so "NETWORK_PRODUCTION" selects the live URL; any other value,
        // including a misspelling, falls back to sandbox. A null env throws on toLowerCase.
        if (env.toLowerCase().equals("network_production")) {
            environment = "network_production";
            Log.e("TAG", "resetBaseUrlRestApi: ENVIRONMENT_PRODUCTION");
            apiBaseUrl = BuildConfig.BASE_URL_LIVE;
            // changeBaseUrl sets apiBaseUrl again and builds a service, but its result is
            // discarded; callers still get their service from getRestApi.
            changeBaseUrl(BuildConfig.BASE_URL_LIVE);
        } else {
            environment = "network_sand_box";
            apiBaseUrl = BuildConfig.BASE_URL;

            Log.e("TAG", "resetBaseUrlRestApi: BASE_URL");
            changeBaseUrl(BuildConfig.BASE_URL);
        }

    }


    /**
     * change Retrofit base url at runtime
     *
     * @param newApiBaseUrl
     */


    public static void changeBaseUrl(String newApiBaseUrl) {
        // The new URL is used only by services built after this point, and environment is not
        // changed here.
        apiBaseUrl = newApiBaseUrl;
        getRestApi();
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Installs the secondary dex files at the earliest application hook, so classes stored in
        // them can be loaded before onCreate runs.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }
}
