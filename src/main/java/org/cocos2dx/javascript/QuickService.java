/*
 * Wraps the QuickSDK channel SDK for the game activity. initWithActivity stores the activity in a
 * static field, initialises the SDK with the product code and key, and registers notifiers for
 * init, login, logout, account switch, payment and exit. Calls from the game for login, logout,
 * exit, payment and role reporting are forwarded to the SDK singletons along with the stored
 * activity. Login, logout and switch-account results go back as JavaScript strings that emit
 * cbLogin or cbLogout on jsbHelper.event and are handed to jsbhelper.eval. The lifecycle methods
 * at the end forward each activity callback, so initWithActivity must run before any other method.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包装了一个quicksdk服务
 * 活动中发生的各种内容通知通过此服务向js发送通知
 */
public class QuickService {

    /**
     * Tag used by the notifier log lines; doPay logs under "AppActivity" instead.
     */
    private static final String TAG = "QuickService";

    // quicksdk通行密要
    private static final String productCode = "QUICKSDK_PRODUCT_CODE";
    /**
     * Passed together with productCode to Sdk.init in initSdk.
     */
    private static final String productKey = "QUICKSDK_PRODUCT_KEY";
    /**
     * Static so that the anonymous notifiers and every public method share the one activity set by
     * initWithActivity; it stays unset until that call.
     */
    private static AppActivity activity;
    /**
     * Created lazily on the first getInstance call; later calls return the same object.
     */
    private static QuickService instance;

    public static QuickService getInstance() {
        if (instance == null) {
            instance = new QuickService();
        }

        return instance;
    }

    /**
     * 使用activity初始化quicksdk，
     * 传入之后其他任何方法无需在传入activity
     */
    public void initWithActivity(AppActivity ac) {

        // Must be stored before initSdk and initQuickListener, because both read this field.
        activity = ac;
        initSdk();
        initQuickListener();

    }

    /**
     * 初始化quicksdk
     */
    private void initSdk() {

        Sdk.getInstance().init(activity, productCode, productKey);

    }

    /**
     * 进入渠道登录方法
     */
    public void doLogin() {

        User.getInstance().login(activity);

    }

    /**
     * 注销登录方法
     */
    public void doLogout() {

        User.getInstance().logout(activity);

    }

    /**
     * 退出方法
     */
    public void doExit() {

        // When the SDK reports isShowExitDialog as true, exit is requested straight away without a
        // local prompt; otherwise the game shows its own confirmation dialog first.
        if (QuickSDK.getInstance().isShowExitDialog()) {

            Sdk.getInstance().exit(activity);

        } else {

            new AlertDialog.Builder(activity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Exit is only requested here; the activity is finished later, in the
                            // ExitNotifier success callback.
                            Sdk.getInstance().exit(activity);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();

        }
    }

    /**
     * 调起支付方法
     */
    public void doPay(JSONObject prms) {

        // Every field is read with optString or optInt, so a missing key gives an empty string or
        // 0 instead of throwing.
        Log.e("AppActivity", "pay:" + prms.toString());
        GameRoleInfo roleData = new GameRoleInfo();
        roleData.setServerID(prms.optString("serverId"));//服务器ID
        roleData.setServerName(prms.optString("zoneName"));//服务器名称
        roleData.setGameRoleName(prms.optString("userName"));//角色名称
        roleData.setGameRoleID(prms.optString("binduid"));//角色ID
        roleData.setGameUserLevel(prms.optString("level"));//角色等级
        roleData.setVipLevel(prms.optString("vip"));//vip等级
        OrderInfo orderInfo = new OrderInfo();
        // The same callBackInfo string is used both as the CP order ID and as the extras parameter
        // below.
        orderInfo.setCpOrderID(prms.optString("callBackInfo"));
        // unitPrice is divided by 100 using integer division, so 600 gives an amount of 6, and 650
        // also gives 6.
        orderInfo.setAmount(prms.optInt("unitPrice") / 100);
        orderInfo.setGoodsID(prms.optString("proid"));
        orderInfo.setExtrasParams(prms.optString("callBackInfo")); //CP透传的信息

        // Only proid chooses the goods name and count; an id that matches no case, including an
        // absent one read as an empty string, leaves both unset before paying.
        switch (prms.optString("proid")) {
            case "gold6":
            case "gold30":
            case "gold68":
            case "gold128":
            case "gold200":
            case "gold328":
            case "gold648":
            case "gold1000":
            case "gold2000":
            case "gold5000":
            case "qiandaogold6":
            case "qiandaogold30":
                orderInfo.setGoodsName("元宝");
                // The gold count is unitPrice / 10, so a unitPrice of 600 orders 60 units of 元宝 at
                // an amount of 6.
                orderInfo.setCount(prms.optInt("unitPrice") / 10);
                break;
            case "yueka":
            case "yueka2":
                orderInfo.setGoodsName("月卡");
                // Cards, privileges, titles, discounted generals, chests and gift packs are each
                // bought as a single item.
                orderInfo.setCount(1);
                break;
            case "zhizunka":
                orderInfo.setGoodsName("贵宾特权");
                orderInfo.setCount(1);
                break;
            case "juewei":
                orderInfo.setGoodsName("爵位");
                orderInfo.setCount(1);
                break;
            case "tejiahero30":
            case "tejiahero6":
                orderInfo.setGoodsName("特价将领");
                orderInfo.setCount(1);
                break;
            case "jybx128":
                orderInfo.setGoodsName("聚义宝箱");
                orderInfo.setCount(1);
                break;
            case "libao1":
            case "libao3":
            case "libao6":
            case "libao18":
            case "libao30":
            case "libao98":
            case "libao218":
            case "libao388":
            case "libao648"://礼包
                orderInfo.setGoodsName("超值礼包");
                orderInfo.setCount(1);
                break;

        }
        // The PayNotifier registered in initQuickListener only logs success, failure and cancel;
        // no payment result is sent to the JavaScript side.
        Payment.getInstance().pay(activity, orderInfo, roleData);

    }

    /**
     * 数据上报方法
     */
    public void setData(JSONObject prms) {

        // The role fields arrive in "val" as JSON text that is parsed again here; text that is not
        // valid JSON raises JSONException, which is caught and printed, and then no role data is
        // reported.
        try {

            //json字段有变更，需要做对应修改
            JSONObject data = new JSONObject(prms.optString("val"));
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(data.optString("zoneId"));//服务器ID
            gameRoleInfo.setServerName(data.optString("zoneName"));//服务器名称
            gameRoleInfo.setGameRoleName(data.optString("roleName"));//角色名称
            gameRoleInfo.setGameRoleID(data.optString("roleId"));//角色ID
            gameRoleInfo.setGameBalance(data.optString("balance"));//角色游戏内余额
            gameRoleInfo.setVipLevel(data.optString("vip"));//vip等级
            gameRoleInfo.setGameUserLevel(data.optString("roleLevel"));//角色等级
            gameRoleInfo.setPartyName(data.optString("partyName"));//帮派名称
            gameRoleInfo.setRoleCreateTime(data.optString("roleCTime"));//角色创建时间
            // A key of "createrole" sets the third argument to true for role creation; any other
            // key, or none, reports with false. optString returns an empty string rather than
            // null, so the comparison needs no null check.
            if (prms.optString("key").equals("createrole")) {
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);//创建角色的时候调用
            } else {
                User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 活动中各类通知回调拦截方法
     */
    private void initQuickListener() {
        //初始化回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "init success");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "init fail");
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // On success the uid, token and channel type are sent to the script as
                // {"state":"1","uid":...,"token":...,"sdk":channelType} inside a cbLogin emit
                // call.
                String uid = userInfo.getUID();
                String token = userInfo.getToken();
                int channelType = Extend.getInstance().getChannelType();

                Log.e(TAG, "login success--channel=" + channelType);
                try {
                    JSONObject js = new JSONObject();
                    js.put("state", "1");
                    js.put("uid", uid);
                    js.put("token", token);
                    js.put("sdk", channelType);
                    // The JSON object is concatenated in as a literal argument, which builds a
                    // statement such as jsbHelper.event.emit('cbLogin',{...}); that jsbhelper.eval
                    // receives along with the activity.
                    String evalStr = "jsbHelper.event.emit('cbLogin'," + js.toString() + ");";
                    jsbhelper.eval(activity, evalStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                // A cancelled login is only logged; the script side receives no cbLogin event.
                Log.e(TAG, "login cancel");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "login fail");
                try {

                    JSONObject js = new JSONObject();
                    // A failed login sends only state "0", with no uid or token, through the same
                    // cbLogin event that success uses.
                    js.put("state", "0");

                    String evalStr = "jsbHelper.event.emit('cbLogin'," + js.toString() + ");";
                    Log.d("JSB", evalStr);
                    jsbhelper.eval(activity, evalStr);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {

                try {
                    JSONObject js = new JSONObject();
                    // A successful logout emits cbLogout with state "1"; the failure callback
                    // below does nothing.
                    js.put("state", "1");

                    String evalStr = "jsbHelper.event.emit('cbLogout'," + js.toString() + ");";
                    jsbhelper.eval(activity, evalStr);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {

                try {
                    JSONObject js = new JSONObject();
                    // A completed account switch is reported as cbLogout with state "1", the same
                    // event as logout, and the new user's info is not passed on.
                    js.put("state", "1");
                    String evalStr = "jsbHelper.event.emit('cbLogout'," + js.toString() + ");";
                    jsbhelper.eval(activity, evalStr);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.e(TAG, "pay success");
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                Log.e(TAG, "pay fail，message：" + message + ",trace:" + trace);
            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.e(TAG, "pay cancel");
            }

        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Runs once the SDK confirms the exit: the activity is finished and then the
                // process ends with System.exit(0).
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String message, String trace) {
                // 退出失败时的回调
            }
        });
    }

    /**
     * Each lifecycle method forwards the matching activity callback to the SDK with the stored
     * activity, so all of them rely on initWithActivity having run.
     */
    protected void onCreate(Bundle savedInstanceState) {
        Sdk.getInstance().onCreate(activity);
    }

    protected void onStart() {
        Sdk.getInstance().onStart(activity);
    }

    protected void onRestart() {
        Sdk.getInstance().onRestart(activity);

    }

    protected void onPause() {
        Sdk.getInstance().onPause(activity);

    }

    protected void onResume() {
        Sdk.getInstance().onResume(activity);

    }

    protected void onStop() {
        Sdk.getInstance().onStop(activity);

    }

    protected void onDestroy() {
        Sdk.getInstance().onDestroy(activity);

    }

    protected void onNewIntent(Intent intent) {
        // Only the intent is forwarded here; unlike the other callbacks, the activity is not
        // passed.
        Sdk.getInstance().onNewIntent(intent);

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code, result code and data intent are passed through unchanged.
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);

    }
}
