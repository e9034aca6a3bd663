/*
 * Checks RNGooglePayModule as JavaScript would see it, through promises. The module is taken from
 * the application's React packages, and an activity is resumed on the React context so payment
 * sheets can start. PaymentSheet holds the wallet's answers, ready-to-pay and approval; they are
 * set per test and reset before and after each one. answerSheet plays the host's part by feeding
 * the started sheet's result back through the React context's activity listeners.
 */
package com.zennotix.rngooglepay

import android.app.Activity
import android.os.Looper
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentSheet
import com.obtevia.MainApplication
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RNGooglePayModuleTest {
  private lateinit var reactContext: BridgeReactContext
  private lateinit var activity: Activity
  private lateinit var module: RNGooglePayModule

  /** What JS would see of a promise. */
  private class JsPromise : Promise {
    var value: Any? = null
    var code: String? = null
    var message: String? = null
    override fun resolve(value: Any?) { this.value = value }
    override fun reject(code: String, message: String?) { this.code = code; this.message = message }
    override fun reject(code: String, throwable: Throwable?) = reject(code, throwable?.message)
    override fun reject(code: String, message: String?, throwable: Throwable?) = reject(code, message)
    override fun reject(throwable: Throwable) = reject("E_UNKNOWN", throwable.message)
    override fun reject(throwable: Throwable, userInfo: WritableMap) = reject(throwable)
    override fun reject(code: String, userInfo: WritableMap) = reject(code, null as String?)
    override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap) = reject(code, throwable)
    override fun reject(code: String, message: String?, userInfo: WritableMap) = reject(code, message)
    override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) =
      reject(code ?: "E_UNKNOWN", message)
    @Deprecated("") override fun reject(message: String) = reject("E_UNKNOWN", message)
  }

  @Before
  fun start() {
    // PaymentSheet keeps its settings between tests, so it is cleared before the module is built.
    PaymentSheet.reset()
    val app = RuntimeEnvironment.getApplication() as MainApplication
    reactContext = BridgeReactContext(app)
    // Finds the module the way the app registers it: by the name "RNGooglePay" among every
    // package's native modules.
    module = app.packages.flatMap { it.createNativeModules(reactContext) }
      .first { it.name == "RNGooglePay" } as RNGooglePayModule
    activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    // Resuming the host gives the React context a current activity, which the module needs to
    // start the sheet.
    reactContext.onHostResume(activity)
  }

  @After
  fun stop() = PaymentSheet.reset()

  /**
   * A complete, valid card request. An override with a null value removes that key; any other
   * value is stored as a string, so it must be a String.
   */
  private fun paymentRequest(vararg overrides: Pair<String, Any?>): ReadableMap {
    val map = JavaOnlyMap.of(
      "environment", "TEST", "gateway", "examplegateway", "gatewayMerchantId", "gm-42",
      "merchantName", "Obtevia", "merchantId", "m-1", "countryCode", "US", "currencyCode", "USD",
      "total", "12.50", "totalLabel", "Total", "supportedNetworks", JavaOnlyArray.of("VISA", "AMEX"),
      "allowedAuthMethods", JavaOnlyArray.of("PAN_ONLY"), "paymentType", "CARD"
    )
    overrides.forEach { (key, value) -> if (value == null) map.remove(key) else map.putString(key, value as String) }
    return map
  }

  private fun canMakePayments(): Any? {
    val promise = JsPromise()
    module.canMakePayments(JavaOnlyMap(), promise)
    // The promise is resolved on the main looper, so it has to run before the result is read.
    shadowOf(Looper.getMainLooper()).idle()
    return (promise.value as ReadableMap).getBoolean("canMakePayments")
  }

  /** The host's part: the sheet's result reaches the React context's activity listeners. */
  private fun answerSheet(): JSONObject? {
    shadowOf(Looper.getMainLooper()).idle()
    // Takes the next sheet the activity started; its action must be PaymentSheet's.
    val sheet = shadowOf(activity).nextStartedActivityForResult
    assertEquals(PaymentSheet.ACTION, sheet.intent.action)
    val answer = PaymentSheet.answer(sheet.intent)
    reactContext.onActivityResult(activity, sheet.requestCode, answer.resultCode, answer.resultData)
    // Returns the payment data as JSON, or null when the result carries no data, as with a
    // cancelled sheet.
    return answer.resultData?.let { JSONObject(PaymentData.getFromIntent(it)!!.toJson()) }
  }

  @Test
  fun canMakePaymentsIsFalseFromTheWalletStandIn() {
    // With PaymentSheet reset and readiness never set, the wallet reports that it cannot pay.
    assertEquals(false, canMakePayments())
  }

  @Test
  fun canMakePaymentsIsTrueWhenTheWalletIsReady() {
    PaymentSheet.setReadyToPay(true)
    assertEquals(true, canMakePayments())
  }

  @Test
  fun presentResolvesTheTokenOfTheApprovedSheet() {
    PaymentSheet.setApproves(true)
    val promise = JsPromise()
    module.present(paymentRequest(), promise)
    val paymentData = answerSheet()!!

    val token = paymentData.getJSONObject("paymentMethodData").getJSONObject("tokenizationData").getString("token")
    val details = (promise.value as ReadableMap).getMap("details")!!
    assertEquals(token, details.getString("paymentToken"))
    // The resolved paymentToken is the same token string as in the sheet's payment data, and that
    // token carries the gateway from the request.
    assertEquals("examplegateway", JSONObject(token).getString("gateway"))
    assertEquals("visa", details.getMap("paymentMethod")!!.getString("network"))
  }

  @Test
  fun presentRejectsACancelledSheet() {
    val promise = JsPromise()
    module.present(paymentRequest(), promise)
    // Approval was never set, so the sheet is answered as cancelled.
    answerSheet()
    assertEquals("E_USER_CANCELLED", promise.code)
  }

  @Test
  fun presentRejectsAnInvalidRequestWithTheFirstFailingField() {
    val promise = JsPromise()
    // Both gateway and merchantName are removed; the message names only gateway, the first field
    // that fails.
    module.present(paymentRequest("gateway" to null, "merchantName" to null), promise)
    assertEquals("E_INVALID_DATA", promise.code)
    assertEquals("Gateway is required", promise.message)
    // A rejected request starts no sheet.
    assertNull(shadowOf(activity).nextStartedActivityForResult)
  }

  @Test
  fun aSecondPresentSupersedesThePendingOne() {
    PaymentSheet.setApproves(true)
    val first = JsPromise()
    val second = JsPromise()
    module.present(paymentRequest(), first)
    module.present(paymentRequest(), second)
    // The first promise is rejected as soon as the second request arrives, before any sheet is
    // answered.
    assertEquals("E_FAILED", first.code)
    assertEquals("Superseded by new payment request", first.message)

    shadowOf(Looper.getMainLooper()).idle()
    // Consumes the first request's sheet so that answerSheet answers the second one.
    shadowOf(activity).nextStartedActivityForResult
    answerSheet()
    assertEquals(null, second.code)
    assertEquals(true, (second.value as ReadableMap).hasKey("details"))
  }

  @Test
  fun invalidateRejectsThePendingPayment() {
    val promise = JsPromise()
    module.present(paymentRequest(), promise)
    // Tearing the module down rejects the promise still waiting on its sheet.
    module.invalidate()
    assertEquals("Module destroyed", promise.message)
  }
}
