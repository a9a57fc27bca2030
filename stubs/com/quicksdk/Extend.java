// Stand-in for QuickSDK's channel facts: the stand-in is channel 1.
package com.quicksdk;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        // Always 1, where QuickSDK reports the channel the package targets.
        return 1;
    }
}
