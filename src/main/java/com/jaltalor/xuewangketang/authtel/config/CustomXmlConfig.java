/*
 * Sets up the one-key phone login authorization page of PhoneNumberAuthHelper: a click listener
 * turns SDK click codes into calls on the inherited mOneKeyLoginListener, and configAuthPage
 * rebuilds the page. configAuthPage registers that listener, clears earlier registrations,
 * inflates a custom layout whose back, switch and guest views report their own codes, then builds
 * the AuthUIConfig. mAuthHelper, mContext and mOneKeyLoginListener come from BaseUIConfig and are
 * shared by both paths.
 */
package com.jaltalor.xuewangketang.authtel.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalor.xuewangketang.App;
import com.jaltalor.xuewangketang.R;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomXmlConfig extends BaseUIConfig {

    private final String TAG = "CustomXmlConfig";

    private Activity activity;

    /**
     * Hands the activity and helper to the base class, which supplies mAuthHelper and the other
     * inherited fields used below.
     */
    public CustomXmlConfig(Activity activity, PhoneNumberAuthHelper aHelper) {
        super(activity, aHelper);
        this.activity = activity;
    }

    //授权页点击
    private void uIClickListener() {
        //监听控件的点击事件。
        AuthUIControlClickListener listener = new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                JSONObject jsonObject = null;
                try {
                    // Only non-empty payloads are parsed; malformed JSON falls back to an empty
                    // object, so optBoolean reads false and optString reads "" for it.
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                // Only 700000, 700010, 700011 and 700002 have effects beyond logging; other codes
                // are logged or ignored.
                switch (code) {
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    case "700003":
                        Log.e(TAG, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700002":
                        // With the checkbox unchecked, a login-button click shows this toast, and
                        // setPrivacyState(false) below makes unchecked the starting state.
                        if (!jsonObject.optBoolean("isChecked")) {
                            Toast.makeText(mContext, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        // The default back button is reported as 700010, the same code the custom
                        // back button in the layout sends, so the listener treats both backs
                        // alike.
                        mOneKeyLoginListener.onUIClick("700010");
                        break;
                    case "700004":
                        Log.e(TAG, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        break;
                    case "700010":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mOneKeyLoginListener.onUIClick("700010");
                        break;
                    case "700011":
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mOneKeyLoginListener.onUIClick("700011");
                        break;
                    default:
                        break;
                }
            }
        };
        mAuthHelper.setUIClickListener(listener);
    }

    /**
     * 动态配置授权页
     */
    @Override
    public void configAuthPage() {
        // The listener is registered again on every call, before the page is rebuilt.
        uIClickListener();
        //清空配置
        mAuthHelper.removeAuthRegisterXmlConfig();
        // All four kinds of registered view and XML config are removed, so a repeated call starts
        // empty instead of adding to what an earlier call registered.
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removePrivacyAuthRegisterViewConfig();
        mAuthHelper.removePrivacyRegisterXmlConfig();

        int sdkOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // The check matches API 26 only; every other version keeps SENSOR_PORTRAIT, and the result
        // is applied through setScreenOrientation near the end.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            //android 8.0的特殊处理。
            sdkOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // The custom layout supplies its own controls, and each click is forwarded as a code: back
        // as 700010, switch as 700001, and guest as 400000.
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_full_port, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOneKeyLoginListener.onUIClick("700010");
                            }
                        });

                        TextView tvSwitch = view.findViewById(R.id.tv_switch);
                        tvSwitch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOneKeyLoginListener.onUIClick("700001");
                            }
                        });

                        findViewById(R.id.tv_guest).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOneKeyLoginListener.onUIClick("400000");
                            }
                        });
                    }
                }).build());

        // Without an initialized App instance the method stops here, after the layout is
        // registered but before any AuthUIConfig is set, because the size conversions below read
        // App.Companion.getInstance().
        if (!App.Companion.instanceInitialized()) return;
       // Text sizes go from pt to px through AutoSizeUtils, then to dp through convertPxToDp, and
       // the cast truncates; for example, 30 px at density 3.0 gives 10 dp. setSloganHidden is
       // called twice, and the later false leaves the slogan shown. The Y offsets of number 260,
       // slogan 295, button 340 and privacy 480 stack them from top to bottom.
       AuthUIConfig.Builder builder=new AuthUIConfig.Builder()

                .setAppPrivacyOne("《用户协议》", "https://h5.example/app/user" +
                ".html?url=https://h5.example/app/user.html&title=用户协议")
                .setAppPrivacyTwo("《隐私政策》", "https://h5.example/app/privacy" +
                        ".html?url=https://h5.example/app/privacy.html&title=隐私政策")
                .setAppPrivacyThree("《儿童隐私协议》", "https://h5.example/app" +
                        "/children-privacy.html?url=https://h5.example/app/children-privacy" +
                        ".html&title=儿童隐私协议")
                .setPrivacyConectTexts(new String[]{"和", "和", "和"})
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#359EFC"))
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setPrivacyOneColor(Color.parseColor("#359EFC"))
                .setPrivacyTwoColor(Color.parseColor("#359EFC"))
                .setPrivacyThreeColor(Color.parseColor("#359EFC"))
                .setPrivacyOperatorColor(Color.parseColor("#359EFC"))
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setUncheckedImgPath("icon_wxz")
                .setCheckedImgPath("icon_xz")
                .setLogBtnToastHidden(true)

                .setSloganText("若该手机号未注册，我们将自动为你注册")
                .setSloganHidden(false)
                .setSloganTextColor(Color.parseColor("#999999"))
                .setSloganTextSizeDp((int) convertPxToDp(AutoSizeUtils.pt2px(App.Companion.getInstance(),10), App.Companion.getInstance()))
                .setSloganOffsetY(295)

                .setLightColor(true)
                .setStatusBarHidden(false)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                .setWebNavTextSizeDp((int) convertPxToDp(AutoSizeUtils.pt2px(App.Companion.getInstance(),20), App.Companion.getInstance()))
                .setNumberSizeDp((int) convertPxToDp(AutoSizeUtils.pt2px(App.Companion.getInstance(),30), App.Companion.getInstance()))
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))
                .setNumFieldOffsetY(260)
                .setLogBtnOffsetY(340)
                .setStatusBarColor(Color.parseColor("#1791FF"))
                .setPrivacyOffsetY(480)
                .setPrivacyBefore("登录代表您同意")
                .setWebNavColor(Color.parseColor("#F7F8FA"))
                .setWebNavTextColor(Color.parseColor("#222222"))
                .setWebNavReturnImgPath("icon_back")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(sdkOrientation)
                .setPrivacyAlertIsNeedShow(false);
       // Calling the setter on the builder after the chain has the same effect as placing it
       // inside the chain.
       builder.setNumberColor(Color.parseColor("#000000"));
        // Only this create call turns the accumulated settings into the config the helper applies.
        mAuthHelper.setAuthUIConfig(builder.create());
    }

    /**
     * Divides pixels by the display density as a float, so fractions survive; 45 px at density 1.5
     * gives 30.0, and callers truncate the result to an int.
     */
    public float convertPxToDp(int pxValue, Context context) {
        return pxValue / context.getResources().getDisplayMetrics().density;
    }
}
