/*
 * Tests JXWActivity's pay, re-pay, consume, owned-purchase, sign-in and update handlers by calling
 * them as the page would. When Iap.testClient is unset, the billing handlers answer errCode 60050
 * or code 0. When PaidIapClient is set, each billing call returns a task that a test can swap for
 * a failure. screenAnswers answers screens the activity started for a result, and it checks the
 * request code first. Its calls must therefore follow the order in which the activity starts those
 * screens. tearDown clears the client and stops Koin so that neither carries over into the next
 * test.
 */
package com.jaltalor.xuewangketang.ui.activity

import com.jaltalor.xuewangketang.ui.js
import com.jaltalor.xuewangketang.ui.launchMain
import android.app.Activity
import android.content.Intent
import com.huawei.hmf.tasks.Task
import com.huawei.hms.account.internal.ui.activity.AccountSignInHubActivity
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.huawei.hms.support.api.client.Status
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

private const val ORDER = """{"id":"p1","payName":"Book","payAmount":"9.90"}"""
/**
 * The expected answer for a paid purchase: the cashier's purchase data, signature and algorithm
 * under type 15 and errCode 0. Owned purchases produce the same text, so the cashier path and the
 * owned-purchase path both assert against it.
 */
private const val BOUGHT = """{"type":15,"errCode":0,"data":{"inAppPurchaseData":"{\"productId\":\"p1\"}","inAppDataSignature":"sig","signatureAlgorithm":"SHA256WithRSA\/PSS"}}"""

/** Test-only billing client, set as Iap.testClient: a signed-in Huawei ID that pays; each test may change an answer. */
private class PaidIapClient : IapClient {
    /**
     * Every purchase request, in call order, so that tests can check what huaweiPay and
     * huaweiRePay sent.
     */
    val orders = mutableListOf<PurchaseIntentWithPriceReq>()
    /**
     * By default the purchase succeeds with an intent, which the activity then starts as the
     * cashier screen under request code 6666.
     */
    var pay = Task(PurchaseIntentResult(Status(0, Intent("hms.cashier"))), null)
    /**
     * The parsed cashier result. Return code 0 with this data gives BOUGHT; the error test swaps
     * in other codes.
     */
    var cashier = PurchaseResultInfo(0, """{"productId":"p1"}""", "sig", "SHA256WithRSA/PSS")
    var owned = Task(OwnedPurchasesResult(listOf("""{"productId":"p1"}"""), listOf("sig"), "SHA256WithRSA/PSS"), null)
    var consume = Task(ConsumeOwnedPurchaseResult(), null)

    /**
     * Records the request before returning whatever pay holds, so failed purchase attempts are
     * recorded too.
     */
    override fun createPurchaseIntentWithPrice(req: PurchaseIntentWithPriceReq) = pay.also { orders += req }
    override fun parsePurchaseResultInfoFromIntent(data: Intent?) = cashier
    override fun obtainOwnedPurchases(req: OwnedPurchasesReq) = owned
    override fun consumeOwnedPurchase(req: ConsumeOwnedPurchaseReq) = consume
}

/**
 * Builds a task that failed with an IapApiException carrying the code and an optional resolution
 * intent. T is inferred from the field the task is assigned to.
 */
private fun <T> failed(code: Int, resolution: Intent? = null) = Task<T>(null, IapApiException(Status(code, resolution)))

@RunWith(RobolectricTestRunner::class)
class JXWActivityTest {

    @After
    fun tearDown() {
        Iap.testClient = null
        stopKoin()
    }

    // Each call builds a new activity from an empty intent and runs it through setup.
    private fun start() = Robolectric.buildActivity(JXWActivity::class.java, Intent()).setup().get()

    /** The page calling [handler] with [data]; the list collects every answer, also later ones. */
    private fun JXWActivity.js(handler: String, data: String) = mDatabind.webView.js(handler, data)

    /** The screen that the activity started for [requestCode] answers [data]. */
    private fun JXWActivity.screenAnswers(requestCode: Int, data: Intent? = Intent()) {
        // Fails the test unless the next screen started for a result used requestCode; then
        // delivers RESULT_OK with data for that request.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(requestCode, started.requestCode)
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, data)
    }

    @Test
    fun payAnswersUnpaidWithoutHuaweiIdAndThePurchaseOncePaid() {
        val jxw = start()
        // With no client, the pay handler answers 60050 at once and starts no cashier.
        assertEquals(listOf("""{"type":15,"errCode":60050}"""), jxw.js("huaweiPay", ORDER))

        val paid = PaidIapClient().also { Iap.testClient = it }
        val answers = jxw.js("huaweiPay", ORDER)
        // The purchase is answered only after the cashier returns, so answers stays empty until
        // this call.
        jxw.screenAnswers(6666)
        assertEquals(listOf(BOUGHT), answers)
        assertEquals(listOf("p1", "Book", "9.90"), paid.orders[0].run { listOf(productId, productName, amount) })

        // huaweiRePay pays the last order again
        val again = jxw.js("huaweiRePay", "")
        jxw.screenAnswers(6666)
        assertEquals(listOf(BOUGHT), again)
        assertEquals("p1", paid.orders[1].productId)
    }

    @Test
    fun payErrorCodesCheckOwnedPurchasesResolveOrAnswerTheCode() {
        val jxw = start()
        val paid = PaidIapClient().also { Iap.testClient = it }
        val order = paid.pay
        // Each of these codes makes the handler check owned purchases instead, and their default
        // answer gives BOUGHT without opening a cashier.
        for (code in listOf(-1, 1, 60051)) {
            paid.pay = failed(code)
            assertEquals(listOf(BOUGHT), jxw.js("huaweiPay", ORDER))
        }

        // the user accepts the agreement, then the order is made again and paid
        paid.pay = failed(60055, Intent("hms.agreement"))
        val answers = jxw.js("huaweiPay", ORDER)
        // Restored before the agreement screen returns, so the retried purchase succeeds and opens
        // the cashier under 6666.
        paid.pay = order
        jxw.screenAnswers(8888, Intent().putExtra("returnCode", 0))
        jxw.screenAnswers(6666)
        assertEquals(listOf("""{"type":15,"errCode":60055}""", BOUGHT), answers)

        // A failure that is not an IapApiException is answered with errCode 2400.
        paid.pay = Task(null, IllegalStateException())
        assertEquals(listOf("""{"type":15,"errCode":2400}"""), jxw.js("huaweiPay", ORDER))

        paid.pay = order
        // Cashier return codes: 60000 is answered as itself, while 60051 falls through to owned
        // purchases and gives BOUGHT.
        for ((code, answer) in listOf(60000 to """{"type":15,"errCode":60000}""", 60051 to BOUGHT)) {
            paid.cashier = PurchaseResultInfo(code, null, null, null)
            val cashier = jxw.js("huaweiPay", ORDER)
            jxw.screenAnswers(6666)
            assertEquals(listOf(answer), cashier)
        }
    }

    @Test
    fun consumeAnswersOneWhenConsumedElseZeroOr2400() {
        val jxw = start()
        // Without a client, consuming a token answers code 0.
        assertEquals(listOf("""{"code":0}"""), jxw.js("hwCsPc", "token1"))

        val paid = PaidIapClient().also { Iap.testClient = it }
        assertEquals(listOf("""{"code":1}"""), jxw.js("hwCsPc", "token1"))
        paid.consume = Task(null, IllegalStateException())
        assertEquals(listOf("""{"code":2400}"""), jxw.js("hwCsPc", "token1"))
    }

    @Test
    fun purchasesAnswerEachOwnedPurchaseOrTheError() {
        val jxw = start()
        assertEquals(listOf("""{"type":15,"errCode":60050}"""), jxw.js("huaweiObtainPurchases", ""))

        PaidIapClient().also { Iap.testClient = it }
        assertEquals(listOf(BOUGHT), jxw.js("huaweiObtainPurchases", ""))
    }

    @Test
    fun loginOpensTheSignInScreenAndAnswersNotSignedIn() {
        val jxw = start()
        val answers = jxw.js("huaweiLogin", "")
        // peek leaves the start queued, so screenAnswers can still take it and answer it.
        val signIn = shadowOf(jxw).peekNextStartedActivityForResult()
        assertEquals(AccountSignInHubActivity::class.java.name, signIn.intent.component!!.className)
        // Sign-in data of null is answered as type 11 with errCode 2001.
        jxw.screenAnswers(1003, null)
        assertEquals(listOf("""{"type":11,"errCode":2001}"""), answers)
    }

    @Test
    fun updateCheckAnswersNoUpdate() {
        // With no client set, the update check answers status 3.
        assertEquals(listOf("""{"status":3}"""), start().js("checkHWUpdate", ""))
    }
}
