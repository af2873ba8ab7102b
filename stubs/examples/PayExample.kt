// The host app's part for the payment SDK (com.obtezo.sdk.payment), whose public entry nothing in
// the app calls: the start console runs it for `run pay [no-init] [prodId] [payType]`.
package examples

import android.app.Activity
import com.obtezo.sdk.payment.OnPaymentCallback
import com.obtezo.sdk.payment.PayInitConfig
import com.obtezo.sdk.payment.ZyPaySDK

object PayExample {

    /**
     * Initialises the SDK (unless the first argument is "no-init") and launches a payment for the
     * product (default "vip-month") with the pay type (default 1); prints the callback's code.
     */
    @JvmStatic
    fun run(activity: Activity, args: List<String>, print: (String) -> Unit) {
        val noInit = args.firstOrNull() == "no-init"
        val rest = if (noInit) args.drop(1) else args
        if (!noInit) {
            ZyPaySDK.initialize(activity, PayInitConfig.Builder().setAppId(activity.packageName).setDebug(true).build())
        }
        val orderNo = "ex" + System.currentTimeMillis()
        print("pay: launchPayment order $orderNo")
        ZyPaySDK.launchPayment(activity, "user-1", orderNo, rest.getOrElse(0) { "vip-month" },
            rest.getOrElse(1) { "1" }.toInt(), OnPaymentCallback { code, message ->
                print("pay: code=$code msg=$message")
            })
    }
}
