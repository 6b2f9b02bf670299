// Stand-in for QuickSDK's entry (the real SDK can't be had): holds the notifiers that the app sets.
package com.quicksdk;

public class QuickSDK {
    private static final QuickSDK instance = new QuickSDK();
    Notifier initNotifier;
    Notifier loginNotifier;
    Notifier logoutNotifier;
    Notifier payNotifier;
    Notifier exitNotifier;

    public static QuickSDK getInstance() {
        return instance;
    }

    public QuickSDK setInitNotifier(Notifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public QuickSDK setLoginNotifier(Notifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public QuickSDK setLogoutNotifier(Notifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public QuickSDK setPayNotifier(Notifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public QuickSDK setExitNotifier(Notifier notifier) {
        exitNotifier = notifier;
        return this;
    }
}
