// Stand-in for QuickSDK's account service: sign-in always succeeds with a guest account it makes itself,
// sign-out always succeeds, and role reports are logged.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        // Signs in at once with a made-up guest account, unlike QuickSDK, which shows the
        // channel's sign-in.
        UserInfo guest = new UserInfo("guest-" + UUID.randomUUID().toString().substring(0, 8),
                UUID.randomUUID().toString());
        QuickSDK.later(() -> QuickSDK.getInstance().loginNotifier.onSuccess(guest));
    }

    public void logout(Activity activity) {
        QuickSDK.later(() -> QuickSDK.getInstance().logoutNotifier.onSuccess());
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean created) {
        Log.i("QuickSDK", "setGameRoleInfo " + role + " created=" + created);
    }
}
