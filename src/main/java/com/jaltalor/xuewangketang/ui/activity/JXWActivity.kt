/*
 * Bridges a web page's JavaScript to HMS services: account sign-in for an authorization code,
 * paying a priced product, listing and consuming owned purchases, and app update checks. Handlers
 * registered on the WebView store the JS callback and start an SDK call. Results come back through
 * task listeners, or through onActivityResult keyed by request codes 6666, 8888 and
 * HUAWEI_AUTHHUAWEIID. Login, pay, re-pay and owned-purchase handlers all overwrite the one
 * payCallBack, so every later jsCallBack reply goes to whichever of them ran last; consumption
 * answers its own callback, and update checks use updateCallBack. Pay and purchase replies carry
 * type 15 with an errCode, and login replies carry type 11.
 */
package com.jaltalor.xuewangketang.ui.activity

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.huawei.hmf.tasks.Task
import com.huawei.hms.api.HuaweiMobileServicesUtil
import com.huawei.hms.common.ApiException
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.huawei.hms.iap.util.IapClientHelper
import com.huawei.hms.jos.AppParams
import com.huawei.hms.jos.JosApps
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import com.huawei.hms.support.api.client.Status
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import com.jaltalor.xuewangketang.App
import com.jaltalor.xuewangketang.data.bean.OrderInfo
import com.jaltalor.xuewangketang.databinding.ActivityTvBinding
import com.jaltalor.xuewangketang.ui.TvActivity
import com.jaltalor.xuewangketang.viewmodel.TvViewModel
import org.json.JSONObject
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Implements CheckUpdateCallBack so the update client started in checkUpdate can report back to
 * this activity's onUpdateInfo and the other callbacks at the end.
 */
class JXWActivity : TvActivity<TvViewModel, ActivityTvBinding>(), CheckUpdateCallBack {

    /**
     * The base registration runs first, then the HMS setup and the JS handlers.
     */
    override fun regOtherSDK() {
        super.regOtherSDK()
        initHWSDK()
    }

    companion object {
        private const val TAG = "TvActivity"
        /**
         * Request code for the sign-in intent started in huaweiLogin; the third branch of
         * onActivityResult matches it.
         */
        private val HUAWEI_AUTHHUAWEIID = 1003

    }



    /**
     * ----------华为start-----------
     */

    private var mAuthParam: AccountAuthParams? = null


    /**
     * Set in initHWSDK before any update check, because onUpdateInfo dereferences it with !! and
     * shows the dialog only while the activity is still reachable.
     */
    private var mContextWeakReference: WeakReference<Context>? = null// 华为更新弱引用
    /**
     * Written by the huaweiPay handler; read by the huaweiRePay handler and by the 8888 branch of
     * onActivityResult.
     */
    private var mOrderInfo: OrderInfo? = null// 华为补单充值
    /**
     * Cleared after one reply in onUpdateInfo, so each JS checkHWUpdate request gets at most one
     * status reply; the check started after init success replies only if JS has already set it.
     */
    private var updateCallBack: CallBackFunction? = null// 华为版本更新结果回传给JS


    /**
     * Must run before the page calls any handler, because the handlers and the pay flow depend on
     * the fields it sets.
     */
    private fun initHWSDK() {

        mContextWeakReference = WeakReference<Context>(this@JXWActivity)
        // Hands the application object to the HMS utility before any client is created.
        HuaweiMobileServicesUtil.setApplication(App.instance)


        // Initialises the app client with the default auth parameters; only a successful init
        // triggers the first update check, and a failure is just logged.
        val authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM
        JosApps.getJosAppsClient(this@JXWActivity)
            .init(AppParams(authParams))
            .addOnSuccessListener {
                Log.d(TAG, "init success")
                checkUpdate()
            }
            .addOnFailureListener { e -> Log.d(TAG, "init failed  ${e.message}") }



        /**
         * JS_ANDROID_CHECKHWUPDATE   检查华为版本更新
         * **/

        mDatabind.webView.registerHandler("checkHWUpdate") { data: String?, function: CallBackFunction? ->
            Log.d(TAG, "JS_ANDROID_HWCHECKUPDATE $data")
            // Stored before checkUpdate so that the later onUpdateInfo reply reaches this caller.
            updateCallBack = function
            checkUpdate()
        }

        //华为内购支付
        mDatabind.webView
            .registerHandler("huaweiPay") { data: String, function: CallBackFunction ->
                Log.d(TAG, "JS_ANDROID_HUAWEIPAY $data")
                // Replaces any earlier payCallBack, so a reply still pending from another handler
                // will go to this caller instead.
                payCallBack = function
                // fastjson maps the JS string onto OrderInfo; huaweiPay reads its payName,
                // payAmount and id.
                val orderInfo = JSON.parseObject(data, OrderInfo::class.java)
                mOrderInfo = orderInfo
                huaweiPay(orderInfo)

            }


        //华为消耗未消耗购买
        /** JS_ANDROID_HUAWEICSPC*
         */
        mDatabind.webView
            .registerHandler("hwCsPc") { data: String, function: CallBackFunction ->
                Log.d(TAG, "JS_ANDROID_HUAWEICSPC $data")
                // The raw data string is used as the purchase token, and the reply goes to this
                // handler's own function rather than payCallBack.
                consumePurchases(data, function)

            }

        //华为登录获取  AUTHURIZATION_CODE
        /** JS_ANDROID_HUAWEILOGIN*
         */
        mDatabind.webView
            .registerHandler("huaweiLogin") { data: String, function: CallBackFunction ->
                Log.d(TAG, "JS_ANDROID_HUAWEILOGIN $data")
                // The sign-in result arrives later in onActivityResult and is sent through this
                // stored callback.
                payCallBack = function
                huaweiLogin()

            }


        //华为获取支付购买记录
        /** JS_ANDROID_HUAWEObtainPurchases*
         */
        mDatabind.webView
            .registerHandler("huaweiObtainPurchases") { data: String, function: CallBackFunction ->
                Log.d(TAG, "JS_ANDROID_HUAWEObtainPurchases $data")
                // One reply is sent per owned purchase, all through this callback.
                payCallBack = function
                obtainPurchases()

            }

        // 重新发起华为支付
        /** JS_ANDROID_HUAWEIREPAY*
         */
        mDatabind.webView
            .registerHandler("huaweiRePay") { data: String,function: CallBackFunction ->
                Log.d(TAG, "JS_ANDROID_HUAWEIREPAY $data")
                payCallBack = function
                // With no order stored yet, a default-constructed OrderInfo is paid instead.
                huaweiPay(mOrderInfo ?: OrderInfo())

            }
    }




    /**
     * 发起内购支付
     */
    private fun huaweiPay(orderInfo: OrderInfo): Boolean {
        val req = PurchaseIntentWithPriceReq()
        req.currency = "CNY"
        req.developerPayload = "test"
        req.priceType = 0

        req.sdkChannel = "1"

        req.serviceCatalog = "X5"
        req.country = "CN"


        req.productName = orderInfo.payName
        req.amount = orderInfo.payAmount
        req.productId = orderInfo.id
        Iap.getIapClient(this)
            .createPurchaseIntentWithPrice(req)
            .addOnSuccessListener { result -> // 接口调用成功，
                val status: Status = result.status
                Log.d(TAG, "resolution $status")
                // The payment outcome for this launch arrives in the 6666 branch of
                // onActivityResult.
                if (status.hasResolution()) {
                    try {
                        // 6666为IAP自定义的唯一识别码，开发者可以自定义。拉起华为IAP收银台。
                        status.startResolutionForResult(this, 6666)
                    } catch (exp: IntentSender.SendIntentException) {
                    }
                }
            }
            .addOnFailureListener { e -> // Order failure, get error message from the exception.
                val returnCode: Int
                if (e is IapApiException) {
                    e.printStackTrace()
                    returnCode = e.statusCode
                    if (returnCode == -1 || returnCode == 1) {
                        obtainPurchases()
                        return@addOnFailureListener
                    }
                    if (returnCode == 60051) {
                        obtainPurchases()
                        return@addOnFailureListener
                    }


                    if (returnCode == 60055
                        || returnCode == 60050
                    ) {
                        // Obtain the status object of the result.
                        val status: Status? = e.status
                        if (status != null && status.hasResolution()) {
                            try {
                                // Start the startResolutionForResult method of the Status object.
                                status.startResolutionForResult(this, 8888)
                            } catch (exp: IntentSender.SendIntentException) {
                            }
                        }
                    }
                } else {
                    // Exceptions that are not IapApiException are reported with 2400.
                    returnCode = 2400
                }
                Log.i("TvActivity", "pay code failed: $returnCode")
                val respJson = JSONObject()
                respJson.put("type", 15)
                respJson.put("errCode", returnCode)
                jsCallBack(respJson)
            }
            return true
        }


    /**
     * Dispatches activity results by request code: 6666 carries the cashier result, 8888 the
     * resolution result from huaweiPay's failure path, and HUAWEI_AUTHHUAWEIID the sign-in result.
     * The first two return without calling super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        /**
         * 内购
         */
        if (requestCode == 6666) {
            // Without result data the method returns and JS gets no reply.
            if (data == null) {
                Log.e("onActivityResult", "data is null")
                return
            }
            val payResultInfo: PurchaseResultInfo = Iap.getIapClient(this)
                .parsePurchaseResultInfoFromIntent(data)
            Log.d(TAG, "purchaseResultInfo returnCode ${payResultInfo.returnCode}")
            when (payResultInfo.returnCode) {
                // Code 0 sends the purchase data and its signature to JS; the algorithm is added
                // only when it is non-empty.
                0 -> {
                    //支付成功，将购买数据回传给JS

                    val inappPurchaseData = payResultInfo.inAppPurchaseData
                    val inAppSignature = payResultInfo.inAppDataSignature
                    val signatureAlgorithm = payResultInfo.signatureAlgorithm
                    Log.d(TAG, "purchaseResultInfo inAppPurchaseData ${payResultInfo.inAppPurchaseData}")

                    val respJson = JSONObject()
                    respJson.put("type", 15)
                    respJson.put("errCode", payResultInfo.returnCode)
                    val respData = JSONObject()
                    respData.put("inAppPurchaseData",inappPurchaseData)
                    respData.put("inAppDataSignature",inAppSignature)
                    if (!TextUtils.isEmpty(signatureAlgorithm)) {
                        respData.put("signatureAlgorithm",signatureAlgorithm)
                    }
                    respJson.put("data",respData)
                    jsCallBack(respJson)
                }
                -1, 1, 60051 -> {
                    //检查待发货列表
                    obtainPurchases()
                }

                else -> {
                    Log.d(TAG, "pay code ${payResultInfo.returnCode}")
                    val respJson = JSONObject()
                    respJson.put("type", 15)
                    respJson.put("errCode", payResultInfo.returnCode)
                    jsCallBack(respJson)
                }
            }
            return
        } else if (requestCode == 8888) {
            // 接口调用的结果结果，实际支付结果以onActivityResult的为准。
            val returnCode: Int = IapClientHelper.parseRespCodeFromIntent(data)
            Log.d(TAG, "returnCode $returnCode")
            if (returnCode == 0) {
                // This is expected to have been set by the huaweiPay handler whose failure started
                // the 8888 resolution; the pay request is then sent again with the same order.
                var mObjectOrderInfo = mOrderInfo!!
                huaweiPay(mObjectOrderInfo)
            }
            return

        }else if (requestCode == HUAWEI_AUTHHUAWEIID) {// 返回华为登录Authorize结果

            // 登录华为
            val authAccountTask: Task<AuthAccount> = AccountAuthManager.parseAuthResultFromIntent(data)
            // On success JS receives type 11, errCode 0 and the authorization code.
            if (authAccountTask.isSuccessful) {
                // The sign-in is successful, and the authinfo is obtained.
                val authAccount: AuthAccount? = authAccountTask.result

                Log.i(TAG, "signIn get code success.")
                Log.i(TAG, "ServerAuthCode received")


                var respJson = JSONObject()
                respJson.put("type", 11)
                respJson.put("errCode", 0)
                respJson.put("code", authAccount!!.authorizationCode)
                jsCallBack(respJson)

            } else {
                // The sign-in failed.
                var errorCode: Int = 2400
                // An ApiException's status code replaces the default 2400.
                if (authAccountTask.exception is ApiException) errorCode = (authAccountTask.exception as ApiException).getStatusCode()

                Log.i(TAG, "signIn get code failed: $errorCode")

                var respJson = JSONObject()
                respJson.put("type", 11)
                respJson.put("errCode", errorCode)
                jsCallBack(respJson)

            }
        }

        // Only the sign-in branch and unmatched request codes reach the base implementation.
        super.onActivityResult(requestCode, resultCode, data)
    }

    //华为查询未消耗商品
    private fun obtainPurchases() {
        val req = OwnedPurchasesReq()
        req.priceType = 0
        Iap.getIapClient(this)
            .obtainOwnedPurchases(req)
            .addOnSuccessListener { ownedPurchasesResult ->
                if (null != ownedPurchasesResult && null != ownedPurchasesResult.inAppPurchaseDataList) {
                    for (i in ownedPurchasesResult.inAppPurchaseDataList.indices) {
                        val jsonPurchaseData: String = ownedPurchasesResult.inAppPurchaseDataList[i]
                        val inAppSignature: String = ownedPurchasesResult.inAppSignature[i]
                        val signatureAlgorithm = ownedPurchasesResult.signatureAlgorithm

                        val respJson = JSONObject()
                        respJson.put("type", 15)
                        respJson.put("errCode", 0)
                        val respData = JSONObject()
                        respData.put("inAppPurchaseData",jsonPurchaseData)
                        respData.put("inAppDataSignature",inAppSignature)
                        if (!TextUtils.isEmpty(signatureAlgorithm)) {
                            respData.put("signatureAlgorithm",signatureAlgorithm)
                        }
                        respJson.put("data",respData)
                        jsCallBack(respJson)


                    }
                }
            }
            .addOnFailureListener { e ->
                val returnCode: Int
                if (e is IapApiException) {
                    val apiException: IapApiException = e as IapApiException
                    returnCode = apiException.statusCode
                } else {
                    returnCode = 2400
                }
                val respJson = JSONObject()
                respJson.put("type", 15)
                respJson.put("errCode", returnCode)
                jsCallBack(respJson)
            }
    }

    /**
     * Consumes the purchase named by the token and replies through the given callback: code 1 on
     * success, 0 for any IapApiException whatever its status code, and 2400 for other exceptions.
     */
    private fun consumePurchases(purchaseToken: String, callBack: CallBackFunction) {
        val req = ConsumeOwnedPurchaseReq()
        req.purchaseToken = purchaseToken;

        Iap.getIapClient(this)
            .consumeOwnedPurchase(req)
            .addOnSuccessListener { result ->
                val respJson = JSONObject()
                respJson.put("code", 1)
                callBack.onCallBack(respJson.toString())
            }
            .addOnFailureListener { e ->
                if (e is IapApiException) {
                    val apiException: IapApiException = e as IapApiException
                    val returncode: Int = apiException.statusCode

                    val respJson = JSONObject()
                    respJson.put("code", 0)
                    callBack.onCallBack(respJson.toString())
                } else {
                    // 其他外部错误
                    val respJson = JSONObject()
                    respJson.put("code", 2400)
                    callBack.onCallBack(respJson.toString())
                }
            }
    }

    // 拉去华为登录
    private fun huaweiLogin() {
        // Asks for the profile and an authorization code on top of the default parameters; the
        // code is what onActivityResult later passes to JS.
        mAuthParam = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
            .setProfile()
            .setAuthorizationCode()
            .createParams()
        val service: AccountAuthService? = AccountAuthManager.getService(this@JXWActivity, mAuthParam!!)
        // Starts the sign-in screen; its result returns to onActivityResult under
        // HUAWEI_AUTHHUAWEIID.
        startActivityForResult(service!!.signInIntent, HUAWEI_AUTHHUAWEIID)
    }

    /**  JS 回调 **/
    fun jsCallBack(payResqJson: JSONObject) {
        // Serialises the JSON and sends it through payCallBack, which must already have been set
        // by one of the pay, login, re-pay or owned-purchase handlers.
        payCallBack!!.onCallBack(payResqJson.toString())
    }

    /**
     * ----------华为end-----------
     */


    override fun onDestroy() {
        // Only delegates to the base class; no HMS state is released here.
        super.onDestroy()
    }


    public fun checkUpdate() {

        // This activity is both the context and the callback, so results arrive in onUpdateInfo,
        // onMarketInstallInfo or the error callbacks.
        JosApps.getAppUpdateClient(this@JXWActivity).checkAppUpdate(this@JXWActivity, this@JXWActivity)
    }

    /**
     * Reads the status and failure extras, using -99 when an int extra is absent. When an
     * ApkUpgradeInfo is present and the activity is still referenced, it shows the update dialog.
     * It then replies with the status to any waiting JS caller; a missing status extra gives
     * {"status":-99}.
     */
    override fun onUpdateInfo(intent: Intent?) {
        if (intent != null) {
            val status: Int = intent.getIntExtra("status", -99)
            Log.i(TAG, "check update status is:$status")
            val rtnCode: Int = intent.getIntExtra("failcause", -99)
            val rtnMessage: String? = intent.getStringExtra("failreason")
            // Only logged; it does not change what is sent to JS.
            val isExit = intent.getBooleanExtra("compulsoryUpdateCancel",false)
            Log.i(TAG, "rtnCode = ${rtnCode}rtnMessage = $rtnMessage")

            val info: Serializable? = intent.getSerializableExtra("updatesdk_update_info")
            if (info is ApkUpgradeInfo) {
                val mActivity = mContextWeakReference!!.get()
                if (mActivity != null) {
                    JosApps.getAppUpdateClient(mActivity).showUpdateDialog(mActivity, info, false);
                }
                Log.i(TAG, "check update success and there is a new update")
            }
            Log.i(TAG, "check update isExit=$isExit")
            // The safe call skips the reply when no JS request is waiting, such as for the check
            // started after init.
            updateCallBack?.onCallBack(JSONObject().put("status", status).toString())
            updateCallBack = null
        }
    }

    override fun onMarketInstallInfo(intent: Intent?) {
        // Only logs; nothing is sent to JS for this callback.
        Log.w(TAG, "info not instanceof ApkUpgradeInfo")
    }

    /**
     * Store errors are ignored, so a pending updateCallBack gets no reply on this path.
     */
    override fun onMarketStoreError(i: Int) {}

    override fun onUpdateStoreError(i: Int) {}
}
