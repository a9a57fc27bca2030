/*
 * Robolectric tests that start the manifest's launcher activity and drive the QuickService
 * singleton. What reached the SDK is read from the QuickSDK log tag, and each script that reached
 * the engine is read from the bridge's log tag. SDK answers are posted to the main looper, so a
 * test idles the looper before it checks the scripts those answers lead to.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QuickServiceTest {
    private ActivityController<? extends AppActivity> controller;
    private final QuickService service = QuickService.getInstance();

    /** Starts the game as the launcher does: the manifest's launcher intent names the activity. */
    @Before
    public void startFromLauncher() throws Exception {
        // Fails with a NullPointerException if the manifest declares no launcher, and asSubclass
        // throws if the launcher class is not an AppActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so AppActivity has already
        // passed its activity and onCreate to QuickService.
        controller = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(AppActivity.class), launcher).setup();
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, where SDK answers and the scripts they trigger
        // are posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static List<String> scripts() {
        return log("Cocos2dxJavascriptJavaBridge");
    }

    @Test
    public void startInitialisesTheSdk() {
        // The product code must reach Sdk.init, and the init success answer must have reached the
        // service's notifier.
        assertTrue(log("QuickSDK").contains("init QUICKSDK_PRODUCT_CODE"));
        assertTrue(log("QuickService").contains("init success"));
    }

    @Test
    public void activityEventsReachTheSdk() {
        // Drives the remaining lifecycle steps, with an activity result of request 7 and result 1
        // in between. containsAll ignores order and repeats, so onPause and onStop, which are
        // logged twice, still match.
        controller.newIntent(new Intent()).pause().stop().restart();
        shadowOf(controller.get()).callOnActivityResult(7, 1, null);
        controller.pause().stop().destroy();
        assertTrue(log("QuickSDK").containsAll(List.of("onCreate", "onStart", "onResume", "onNewIntent",
                "onPause", "onStop", "onRestart", "onActivityResult 7 1", "onDestroy")));
    }

    @Test
    public void signInSendsTheGuestAccountToTheScript() throws Exception {
        // idle() runs the posted sign-in answer before the first script is read.
        service.doLogin();
        idle();
        String script = scripts().get(0);
        assertTrue(script.startsWith("evalString: jsbHelper.event.emit('cbLogin',") && script.endsWith(");"));
        // The payload runs from the first brace up to the closing ");", which is why two
        // characters are cut from the end.
        JSONObject sent = new JSONObject(script.substring(script.indexOf('{'), script.length() - 2));
        assertEquals("1", sent.getString("state"));
        assertTrue(sent.getString("uid").startsWith("guest-"));
        assertFalse(sent.getString("token").isEmpty());
        assertEquals(1, sent.getInt("sdk"));
    }

    @Test
    public void failedSignInSendsStateZeroAndCancelSendsNothing() {
        // The notifier is called directly, playing answers that only the SDK's UI gives. A cancel
        // must emit nothing, while a failure emits state "0" with no uid or token.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        idle();
        assertTrue(scripts().isEmpty());
        QuickSDK.getInstance().getLoginNotifier().onFailed("denied", "");
        idle();
        assertEquals(List.of("evalString: jsbHelper.event.emit('cbLogin',{\"state\":\"0\"});"), scripts());
    }

    @Test
    public void signOutSendsCbLogout() {
        service.doLogout();
        idle();
        assertEquals(List.of("evalString: jsbHelper.event.emit('cbLogout',{\"state\":\"1\"});"), scripts());
    }

    @Test
    public void accountSwitchSendsCbLogout() {
        // A completed account switch reaches the script as the same cbLogout that doLogout gives.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
        idle();
        assertEquals(List.of("evalString: jsbHelper.event.emit('cbLogout',{\"state\":\"1\"});"), scripts());
    }

    @Test
    public void payHandsOnOrderAndRoleAndLogsTheUnpaidAnswer() throws Exception {
        // The amount is unitPrice divided by 100, so 600 gives 6, and gold6 is sent as 60 of 元宝.
        // callBackInfo fills both the order id and the extras, and serverId, zoneName, userName,
        // binduid, level and vip fill the role.
        service.doPay(new JSONObject("{\"proid\":\"gold6\",\"unitPrice\":600,\"callBackInfo\":\"cb1\","
                + "\"serverId\":\"s1\",\"zoneName\":\"z1\",\"userName\":\"n1\",\"binduid\":\"r1\",\"level\":\"5\",\"vip\":\"2\"}"));
        idle();
        assertTrue(log("QuickSDK").contains("pay order={cpOrderID=cb1, amount=6, goodsID=gold6, extrasParams=cb1,"
                + " goodsName=元宝, count=60} role={serverID=s1, serverName=z1, gameRoleName=n1, gameRoleID=r1,"
                + " gameUserLevel=5, vipLevel=2}"));
        // Payment.pay answers onFailed with an empty trace, so the logged line ends right after
        // "trace:".
        assertTrue(log("QuickService").contains("pay fail，message：unpaid: the stand-in has no billing,trace:"));
    }

    @Test
    public void singleUnitAndUnknownGoods() throws Exception {
        service.doPay(new JSONObject("{\"proid\":\"yueka\",\"unitPrice\":3000,\"callBackInfo\":\"cb2\"}"));
        service.doPay(new JSONObject("{\"proid\":\"nothing\",\"unitPrice\":100,\"callBackInfo\":\"cb3\"}"));
        List<String> sdk = log("QuickSDK");
        // The pay answers log under QuickService, so the last two QuickSDK lines are these orders.
        // 3000 gives amount 30 with a count of 1 of 月卡, and an unknown proid gets neither
        // goodsName nor count.
        assertTrue(sdk.get(sdk.size() - 2).startsWith(
                "pay order={cpOrderID=cb2, amount=30, goodsID=yueka, extrasParams=cb2, goodsName=月卡, count=1}"));
        assertTrue(sdk.get(sdk.size() - 1).startsWith(
                "pay order={cpOrderID=cb3, amount=1, goodsID=nothing, extrasParams=cb3} "));
    }

    @Test
    public void createRoleReportsTheRoleAsCreated() throws Exception {
        // Key createrole reports the role as newly created. Its val is itself a JSON string whose
        // fields fill the role record in the order they are logged.
        service.setData(new JSONObject().put("key", "createrole").put("val", "{\"zoneId\":\"s1\",\"zoneName\":\"z1\","
                + "\"roleName\":\"n1\",\"roleId\":\"r1\",\"balance\":\"9\",\"vip\":\"2\",\"roleLevel\":\"5\","
                + "\"partyName\":\"p1\",\"roleCTime\":\"t1\"}"));
        assertTrue(log("QuickSDK").contains("setGameRoleInfo {serverID=s1, serverName=z1, gameRoleName=n1, gameRoleID=r1,"
                + " gameBalance=9, vipLevel=2, gameUserLevel=5, partyName=p1, roleCreateTime=t1} created=true"));
    }

    @Test
    public void otherKeysReportAnExistingRoleAndNonJsonReportsNothing() throws Exception {
        // Any other key reports with created=false, while a val that is not JSON leads to no
        // report, so only the first call logs.
        service.setData(new JSONObject().put("key", "levelup").put("val", "{\"roleId\":\"r1\"}"));
        service.setData(new JSONObject().put("key", "createrole").put("val", "not json"));
        List<String> reports = log("QuickSDK").stream().filter(m -> m.startsWith("setGameRoleInfo"))
                .collect(Collectors.toList());
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).endsWith("created=false"));
    }

    @Test
    public void exitAsksFirstAndCancelStays() {
        // With no channel exit dialog the service asks first with its own dialog. Cancel must
        // neither call Sdk.exit nor finish the activity.
        service.doExit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(log("QuickSDK").contains("exit"));
        assertFalse(controller.get().isFinishing());

        // Confirming calls Sdk.exit. Its posted answer runs inside exitOfTheSdkAnswer and must
        // call System.exit(0) and finish the activity.
        service.doExit();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("exit 0", exitOfTheSdkAnswer());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void channelExitDialogExitsAtOnce() {
        ShadowAlertDialog.reset();
        // When the channel shows its own dialog, doExit must skip the game's dialog and call
        // Sdk.exit at once.
        QuickSDK.getInstance().setShowExitDialog(true);
        try {
            service.doExit();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(log("QuickSDK").contains("exit"));
            assertEquals("exit 0", exitOfTheSdkAnswer());
        } finally {
            // The flag lives in the QuickSDK singleton, so it is set back for the tests that
            // follow.
            QuickSDK.getInstance().setShowExitDialog(false);
        }
    }

    /** Runs the SDK's pending answers and tells how System.exit was called. */
    private static String exitOfTheSdkAnswer() {
        SecurityManager old = System.getSecurityManager();
        // The empty permission checks let everything through, including the restore in finally.
        // Only checkExit refuses, and Runtime.exit consults it before stopping the JVM, so
        // System.exit(0) becomes the text "exit 0".
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A SecurityException from a posted answer ends idle() and is caught below; if nothing
            // calls System.exit, "no exit" is returned.
            idle();
            return "no exit";
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            System.setSecurityManager(old);
        }
    }
}
