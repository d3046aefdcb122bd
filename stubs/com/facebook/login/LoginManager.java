// Stand-in for Facebook's LoginManager: nobody is logged in to Facebook here, so logging out has nothing to clear.
package com.facebook.login;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
    }
}
