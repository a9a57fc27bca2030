// Stand-in for the Cocos2d-x engine's JavaScript bridge: there is no script engine, so it logs the script it got.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        // Only logs the script, unlike Cocos2d-x, whose native evalString runs it in the
        // JavaScript engine.
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + script);
    }
}
