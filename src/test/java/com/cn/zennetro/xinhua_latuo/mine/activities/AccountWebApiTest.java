/*
 * Drives the account screens end to end under Robolectric against an in-process WebApiServer. Each
 * test starts on the logged-out Mine screen and follows the started activities through login by
 * code, login by password, registration or password reset. It then checks both the UI and the
 * shared "login" preferences. Users are seeded with WebApiServer.addUser and codes are read back
 * with WebApiServer.lastCode, so the tests never guess a code. Every tap that reaches the server
 * is followed by awaitNet before toasts or screens are checked, and successful sign-ins finish
 * with uploadAvatar, which hands a cropped image to the picker's static result listener.
 */
package com.cn.zennetro.xinhua_latuo.mine.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.zennetro.xinhua_latuo.MyApplication;
import com.cn.zennetro.xinhua_latuo.R;
import com.cn.zennetro.xinhua_latuo.WebApiTestSupport;
import com.cn.zennetro.xinhua_latuo.constant.MyUrl;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import webapi.WebApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine header, login by code and by password, register, forgot password, avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class AccountWebApiTest extends WebApiTestSupport {
    private static final String PHONE = "13800000001";
    /**
     * The same preferences file the app uses for the session (isLogin, token, account); mode 0 is
     * MODE_PRIVATE, and the tests assert on it rather than on activity fields.
     */
    private final SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);

    /** The Mine screen, logged out; its header opens the login screen. */
    private LoginActivity loginScreen() throws Exception {
        // With no stored isLogin the header reads login_register, and tapping it starts
        // LoginActivity, which follow then returns from the Mine screen's started intents.
        MineActivity mine = open(MineActivity.class, new Intent());
        assertEquals(mine.getString(R.string.login_register), text(mine, R.id.tv_mine_info));
        click(mine, R.id.tv_mine_info);
        return follow(mine, LoginActivity.class);
    }

    /** Picks e-mail in the account type popup of the screen; returns the account field's input type. */
    private static int switchToEmail(Activity screen, int icon, int field) {
        click(screen, icon);
        // The popup is the latest one the application shadow recorded, so the icon tap must come
        // first; choosing rb_mail changes the account field's input type.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rb_mail).performClick();
        return ((EditText) screen.findViewById(field)).getInputType();
    }

    /**
     * Ticks the agreement box, taps the button, then waits for the network so the caller can read
     * the resulting toast or started activity.
     */
    private void agreeAndTap(Activity screen, int button) throws Exception {
        ((CheckBox) screen.findViewById(R.id.read)).setChecked(true);
        click(screen, button);
        awaitNet();
    }

    @Test
    public void loginByCodeShowsTheAccountOnMineAndThePickedAvatarIsUploaded() throws Exception {
        WebApiServer.addUser(PHONE, "abcd1234");
        LoginActivity loginScreen = loginScreen();
        type(loginScreen, R.id.et_login_email_phone, PHONE);
        click(loginScreen, R.id.bt_get_code);
        awaitNet();
        assertEquals(loginScreen.getString(R.string.code_send), toast());
        // After a code is sent the button counts down; the regex accepts a label such as 59S, and
        // idleUntil keeps waiting until one shows.
        idleUntil(() -> text(loginScreen, R.id.bt_get_code).matches("5\\dS"));
        assertFalse(loginScreen.findViewById(R.id.bt_get_code).isEnabled());

        // The code is the one the server generated for this phone, so the login goes through the
        // server's real check.
        type(loginScreen, R.id.et_login_code, WebApiServer.lastCode(PHONE));
        agreeAndTap(loginScreen, R.id.bt_login_login);
        MineActivity mine = follow(loginScreen, MineActivity.class);
        // A successful login finishes the login screen and opens a new Mine screen showing the
        // phone number and the avatar edit badge.
        assertTrue(loginScreen.isFinishing());
        assertTrue(login.getBoolean("isLogin", false));
        assertEquals(PHONE, text(mine, R.id.tv_mine_info));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_mine_edit_avatar).getVisibility());

        String avatar = uploadAvatar(mine);
        // The server's user record and the in-memory userInfo must both hold the uploaded data
        // URI, which shows the upload reached the server and refreshed the cached profile.
        assertEquals(avatar, post(MyUrl.getUserUrl, "token", login.getString("token", "")).getJSONObject("data").getString("img"));
        assertEquals(avatar, MyApplication.getInstance().userInfo.getData().getImg());
    }

    /** Picks an avatar on the Mine header as the picker returns it; checks that the header shows it. */
    private String uploadAvatar(MineActivity mine) throws Exception {
        // the picker ignores a tap within 800 ms of its last one, on a clock each test starts afresh
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // The field is static, so the reflective set takes a null target and a long zero.
        lastTap.set(null, 0L);
        click(mine, R.id.iv_mine_avatar);
        assertEquals(PictureSelectorWeChatStyleActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        String avatar = pngDataUri();
        File cropped = new File(mine.getCacheDir(), "avatar.png");
        // Everything after the comma of the data URI is the Base64 payload; it is written to a
        // cache file that serves as the crop output.
        Files.write(cropped.toPath(), Base64.decode(avatar.split(",")[1], Base64.URL_SAFE));
        LocalMedia media = new LocalMedia();
        media.setFileName(cropped.getName());
        media.setCutPath(cropped.getPath());
        // The picker's result listener lives in static config set when the picker was launched, so
        // calling it directly delivers the crop result as the picker would and starts the upload.
        PictureSelectionConfig.listener.onResult(List.of(media));
        awaitNet();
        ImageView shown = mine.findViewById(R.id.iv_mine_avatar);
        // The header then shows the decoded file; the test expects the image from pngDataUri to be
        // 8 pixels wide.
        assertEquals(8, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        return avatar;
    }

    @Test
    public void registerCreatesTheAccountAndLogsIn() throws Exception {
        LoginActivity loginScreen = loginScreen();
        click(loginScreen, R.id.tv_jump_register);
        RegisterActivity register = follow(loginScreen, RegisterActivity.class);
        type(register, R.id.et_register_email_phone, PHONE);
        type(register, R.id.et_register_password, "abcd1234");
        click(register, R.id.bt_get_code);
        awaitNet();
        type(register, R.id.et_register_code, WebApiServer.lastCode(PHONE));
        agreeAndTap(register, R.id.bt_register_register);
        // Registration finishes the register screen and stores the phone as the saved account.
        assertTrue(register.isFinishing());
        assertEquals(PHONE, login.getString("account", ""));
        // registered and logged in, but the user info was never loaded: the avatar upload still works
        uploadAvatar(open(MineActivity.class, new Intent()));
    }

    @Test
    public void forgotPasswordSendsACodeAndResetsThePassword() throws Exception {
        WebApiServer.addUser(PHONE, "abcd1234");
        LoginActivity loginScreen = loginScreen();
        click(loginScreen, R.id.tv_jump_account);
        AccountLoginActivity byPassword = follow(loginScreen, AccountLoginActivity.class);
        click(byPassword, R.id.tv_jump_forgot);
        AccountActivity account = follow(byPassword, AccountActivity.class);
        type(account, R.id.et_account, PHONE);
        // tv_account_next asks the server for a code, and the send_tips toast confirms it was
        // sent.
        click(account, R.id.tv_account_next);
        awaitNet();
        assertEquals(account.getString(R.string.send_tips), toast());
        type(account, R.id.et_code, WebApiServer.lastCode(PHONE));
        click(account, R.id.bt_sure);
        ChangePasswordActivity change = follow(account, ChangePasswordActivity.class);
        type(change, R.id.et_new, "newpass99");
        type(change, R.id.et_confirm, "newpass99");
        click(change, R.id.tv_sure);
        awaitNet();
        assertEquals(change.getString(R.string.change_psw_success), toast());

        // After the reset, the password login screen opens again and the new password must work
        // there.
        AccountLoginActivity again = follow(change, AccountLoginActivity.class);
        type(again, R.id.et_login_email_phone, PHONE);
        // On this screen et_login_code holds the password.
        type(again, R.id.et_login_code, "newpass99");
        agreeAndTap(again, R.id.bt_login_login);
        assertEquals(PHONE, text(follow(again, MineActivity.class), R.id.tv_mine_info));
    }

    @Test
    public void wrongCodeWrongPasswordTakenAccountAndEmptyFieldsGiveTheirMessagesAndEmailFieldsAreText() throws Exception {
        WebApiServer.addUser(PHONE, "abcd1234");
        LoginActivity byCode = loginScreen();
        // With the phone field empty the input_phone toast appears and the button stays enabled,
        // so no countdown has started.
        click(byCode, R.id.bt_get_code);
        assertEquals(byCode.getString(R.string.input_phone), toast());
        assertTrue(byCode.findViewById(R.id.bt_get_code).isEnabled());
        type(byCode, R.id.et_login_code, "123456");
        // A code with no phone gives input_complete; the same code with the registered phone then
        // gives wrong_code, because that code was never issued.
        agreeAndTap(byCode, R.id.bt_login_login);
        assertEquals(byCode.getString(R.string.input_complete), toast());
        type(byCode, R.id.et_login_email_phone, PHONE);
        agreeAndTap(byCode, R.id.bt_login_login);
        assertEquals(byCode.getString(R.string.wrong_code), toast());
        // The input type expected once e-mail is picked, reused for every account field checked
        // below.
        int email = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        assertEquals(email, switchToEmail(byCode, R.id.iv_account_type_icon, R.id.et_login_email_phone));

        click(byCode, R.id.tv_jump_account);
        AccountLoginActivity byPassword = follow(byCode, AccountLoginActivity.class);
        type(byPassword, R.id.et_login_email_phone, PHONE);
        type(byPassword, R.id.et_login_code, "wrongpass");
        agreeAndTap(byPassword, R.id.bt_login_login);
        assertEquals(byPassword.getString(R.string.wrong_password), toast());
        // An unregistered number, still with the wrong password in place, gives
        // account_not_registered.
        type(byPassword, R.id.et_login_email_phone, "13900000000");
        agreeAndTap(byPassword, R.id.bt_login_login);
        assertEquals(byPassword.getString(R.string.account_not_registered), toast());
        assertEquals(email, switchToEmail(byPassword, R.id.iv_account_type_icon, R.id.et_login_email_phone));
        click(byPassword, R.id.tv_jump_forgot);
        // The forgot-password screen opened after the switch also starts with the e-mail input
        // type.
        assertEquals(email, ((EditText) follow(byPassword, AccountActivity.class).findViewById(R.id.et_account)).getInputType());

        click(byPassword, R.id.tv_jump_register);
        RegisterActivity register = follow(byPassword, RegisterActivity.class);
        type(register, R.id.et_register_email_phone, PHONE);
        type(register, R.id.et_register_password, "abcd1234");
        type(register, R.id.et_register_code, "123456");
        agreeAndTap(register, R.id.bt_register_register);
        assertEquals(register.getString(R.string.account_exists), toast());
        // A taken account gives account_exists and leaves the session logged out.
        assertFalse(login.getBoolean("isLogin", false));
        assertEquals(email, switchToEmail(register, R.id.iv_register_type_icon, R.id.et_register_email_phone));
    }
}
