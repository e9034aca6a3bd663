/*
 * Exposes Google Pay to React Native JavaScript through two bridge methods. canMakePayments
 * decodes a readiness request, asks a PaymentsClient whether Google Pay is usable and resolves
 * with a map holding a canMakePayments boolean; every path in it resolves. present decodes the
 * payment map, builds a PaymentDataRequest, stores the promise and launches the payment sheet
 * through AutoResolveHelper. The outcome comes back through the activity event listener, which
 * takes the stored promise and resolves it with the response builder's output or rejects it with
 * one of the error codes. Only one payment promise is held at a time; a new present call, a
 * five-minute timer or invalidate rejects and clears it, all under promiseLock.
 */
package com.zennotix.rngooglepay

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.zennotix.rngooglepay.services.PaymentDataDecoder
import com.zennotix.rngooglepay.services.PaymentDataDecoderInterface
import com.zennotix.rngooglepay.services.PaymentRequestBuilder
import com.zennotix.rngooglepay.services.PaymentRequestBuilderInterface
import com.zennotix.rngooglepay.services.PaymentResponseBuilder
import com.zennotix.rngooglepay.services.PaymentResponseBuilderInterface
import com.zennotix.rngooglepay.services.ReadyToPayDataDecoder
import com.zennotix.rngooglepay.services.ReadyToPayDataDecoderInterface
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants

/**
 * The four service collaborators are typed by interfaces and default to concrete implementations,
 * so other implementations can be passed through this internal constructor.
 */
class RNGooglePayModule internal constructor(
  reactContext: ReactApplicationContext,
  private val dataDecoder: PaymentDataDecoderInterface = PaymentDataDecoder(),
  private val requestBuilder: PaymentRequestBuilderInterface = PaymentRequestBuilder(),
  private val responseBuilder: PaymentResponseBuilderInterface = PaymentResponseBuilder(),
  private val readyToPayDecoder: ReadyToPayDataDecoderInterface = ReadyToPayDataDecoder()
) : ReactContextBaseJavaModule(reactContext) {

  companion object {
    const val NAME = "RNGooglePay"
    /**
     * Ties the activity result back to the resolveTask launch in present; results carrying any
     * other request code are ignored by the listener.
     */
    private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991

    // Error codes used when rejecting promises
    private const val E_FAILED = "E_FAILED"
    private const val E_USER_CANCELLED = "E_USER_CANCELLED"
    private const val E_INVALID_DATA = "E_INVALID_DATA"
    private const val E_INVALID_MERCHANT = "E_INVALID_MERCHANT"
    private const val E_NETWORK_ERROR = "E_NETWORK_ERROR"
    private const val E_NOT_CONFIGURED = "E_NOT_CONFIGURED"

    // Payment request timeout (5 minutes)
    private const val PAYMENT_TIMEOUT_MS = 300_000L
  }

  override fun getName(): String = NAME

  // Payment promise and timeout management
  private val promiseLock = Any()
  /**
   * The timeout runnable is posted here, so it runs on the main thread.
   */
  private val mainHandler = Handler(Looper.getMainLooper())
  /**
   * Holds the single in-flight present promise; it is read and replaced only inside promiseLock.
   */
  @Volatile private var pendingPromise: Promise? = null
  @Volatile private var timeoutRunnable: Runnable? = null

  private val activityEventListener = object : BaseActivityEventListener() {
    override fun onActivityResult(
      activity: Activity?,
      requestCode: Int,
      resultCode: Int,
      data: Intent?
    ) {
      if (requestCode != LOAD_PAYMENT_DATA_REQUEST_CODE) return

      // Take ownership of the pending promise and clear timeout
      val promise = clearPendingState() ?: return

      when (resultCode) {
        Activity.RESULT_OK -> {
          if (data != null) {
            handlePaymentSuccess(data, promise)
          } else {
            promise.reject(E_FAILED, "Payment data is null")
          }
        }
        Activity.RESULT_CANCELED -> {
          promise.reject(E_USER_CANCELLED, "User cancelled Google Pay")
        }
        AutoResolveHelper.RESULT_ERROR -> {
          // The status can be null, which leads to E_FAILED and the message "Unknown error".
          val status = AutoResolveHelper.getStatusFromIntent(data)
          val statusCode = status?.statusCode

          // Map specific Google Pay status codes to error constants
          val errorCode = when (statusCode) {
            409 -> E_NOT_CONFIGURED
            405 -> E_INVALID_MERCHANT
            406 -> E_FAILED
            else -> E_FAILED
          }

          val message = status?.statusMessage ?: "Unknown error"
          // For example, status message "Merchant error" with code 405 gives "Google Pay error:
          // Merchant error (code: 405)" rejected under E_INVALID_MERCHANT.
          promise.reject(errorCode, "Google Pay error: $message${if (statusCode != null) " (code: $statusCode)" else ""}")
        }
        else -> {
          promise.reject(E_FAILED, "Unexpected result code: $resultCode")
        }
      }
    }
  }

  init {
    // Registered once here and removed in invalidate, so results are only delivered while the
    // module is alive.
    reactContext.addActivityEventListener(activityEventListener)
  }

  @ReactMethod
  fun canMakePayments(request: ReadableMap, promise: Promise) {
    try {
      // Without an activity no PaymentsClient can be built, so the answer is false rather than a
      // rejection.
      val activity = currentActivity
      if (activity == null) {
        val result = Arguments.createMap()
        result.putBoolean("canMakePayments", false)
        promise.resolve(result)
        return
      }

      // Decode the request
      val decodeResult = readyToPayDecoder.decode(request)
      // A request that fails to decode is reported to JavaScript as an inability to pay, not as an
      // error.
      if (decodeResult.isFailure) {
        val result = Arguments.createMap()
        result.putBoolean("canMakePayments", false)
        promise.resolve(result)
        return
      }

      val readyToPayData = decodeResult.getOrThrow()

      // Create PaymentsClient
      val paymentsClient = createPaymentsClient(activity, readyToPayData.environment)

      // Build IsReadyToPayRequest
      val isReadyToPayRequest = requestBuilder.buildIsReadyToPayRequest(readyToPayData)

      // Call Google Pay API
      paymentsClient.isReadyToPay(isReadyToPayRequest)
        .addOnCompleteListener { task ->
          try {
            val result = Arguments.createMap()
            if (task.isSuccessful) {
              // The task result is a nullable Boolean; comparing with true turns a null result
              // into false.
              val canPay = task.result == true
              result.putBoolean("canMakePayments", canPay)
              promise.resolve(result)
            } else {
              result.putBoolean("canMakePayments", false)
              promise.resolve(result)
            }
          } catch (e: Exception) {
            val result = Arguments.createMap()
            result.putBoolean("canMakePayments", false)
            promise.resolve(result)
          }
        }
    } catch (e: Exception) {
      val result = Arguments.createMap()
      result.putBoolean("canMakePayments", false)
      promise.resolve(result)
    }
  }

  @ReactMethod
  fun present(paymentDataMap: ReadableMap, promise: Promise) {
    try {
      val activity = currentActivity
      if (activity == null) {
        promise.reject(E_FAILED, "Activity doesn't exist")
        return
      }

      // Decode the payment data
      val decodeResult = dataDecoder.decode(paymentDataMap)
      if (decodeResult.isFailure) {
        // Uses the decoder's exception message when it has one, otherwise a fixed text.
        promise.reject(E_INVALID_DATA, decodeResult.exceptionOrNull()?.message ?: "Invalid payment data")
        return
      }

      val paymentData = decodeResult.getOrThrow()

      // Create PaymentsClient
      val paymentsClient = createPaymentsClient(activity, paymentData.environment)

      // Build PaymentDataRequest
      val request = requestBuilder.build(paymentData)

      // Store promise and set timeout
      storePendingPromise(promise)

      // Launch Google Pay UI
      AutoResolveHelper.resolveTask(
        paymentsClient.loadPaymentData(request),
        activity,
        LOAD_PAYMENT_DATA_REQUEST_CODE
      )
    } catch (e: Exception) {
      promise.reject(E_FAILED, "Failed to present Google Pay: ${e.message}", e)
    }
  }

  private fun createPaymentsClient(activity: Activity, environment: String): PaymentsClient {
    // Matching is case-insensitive: "production" selects the production environment, and every
    // other value, including a typo, selects the test environment.
    val walletEnvironment = when (environment.uppercase()) {
      "PRODUCTION" -> WalletConstants.ENVIRONMENT_PRODUCTION
      else -> WalletConstants.ENVIRONMENT_TEST
    }

    val walletOptions = Wallet.WalletOptions.Builder()
      .setEnvironment(walletEnvironment)
      .build()

    return Wallet.getPaymentsClient(activity, walletOptions)
  }

  private fun storePendingPromise(promise: Promise) {
    synchronized(promiseLock) {
      // Cancel any existing in-flight request from previous JS call
      pendingPromise?.reject(E_FAILED, "Superseded by new payment request")

      // Store the new promise
      pendingPromise = promise

      // Set timeout to prevent infinite hang if onActivityResult never fires
      timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
      timeoutRunnable = Runnable {
        // Rejects whichever promise is pending when the timer fires, then clears the state, which
        // also drops this runnable.
        synchronized(promiseLock) {
          pendingPromise?.reject(E_FAILED, "Payment request timed out after 5 minutes")
          clearPendingStateUnsafe()
        }
      }
      // The assertion holds because the field was assigned just above while the lock is still
      // held.
      mainHandler.postDelayed(timeoutRunnable!!, PAYMENT_TIMEOUT_MS)
    }
  }

  private fun clearPendingState(): Promise? {
    synchronized(promiseLock) {
      val promise = pendingPromise
      clearPendingStateUnsafe()
      return promise
    }
  }

  /**
   * Does not take promiseLock itself; callers must already hold it.
   */
  private fun clearPendingStateUnsafe() {
    timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
    timeoutRunnable = null
    pendingPromise = null
  }

  private fun handlePaymentSuccess(intent: Intent, promise: Promise) {
    try {
      // Returns null when the intent carries no payment data, which is rejected below.
      val paymentData = PaymentData.getFromIntent(intent)

      if (paymentData != null) {
        val response = responseBuilder.build(paymentData)
        promise.resolve(response)
      } else {
        promise.reject(E_FAILED, "Failed to extract payment data")
      }
    } catch (e: Exception) {
      promise.reject(E_FAILED, "Failed to process payment: ${e.message}", e)
    }
  }

  override fun invalidate() {
    super.invalidate()
    // Rejects any waiting payment promise and cancels its timer before the listener is
    // unregistered, so JavaScript is not left waiting after the module goes away.
    synchronized(promiseLock) {
      pendingPromise?.reject(E_FAILED, "Module destroyed")
      clearPendingStateUnsafe()
    }
    reactApplicationContext.removeActivityEventListener(activityEventListener)
  }
}
