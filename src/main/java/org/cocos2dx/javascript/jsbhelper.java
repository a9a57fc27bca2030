/*
 * Runs a JavaScript string in the engine by posting it to the activity's GL thread, where the
 * bridge evaluates it.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 在引擎的GL线程中执行js脚本
 */
public class jsbhelper {

    /**
     * The call returns before the script runs; js is final so the Runnable can capture it.
     */
    public static void eval(Cocos2dxActivity activity, final String js) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
