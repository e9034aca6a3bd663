/*
 * Builds an OkHttpClient and a Request for a URL string and wraps them in a WebSocketManager.
 * createConnection enters dispatch, whose fallback branch asks dispatch again for an
 * OkHttpClient.Builder, sets a connect timeout taken from Config.Settings2, builds the client and
 * pairs it with a Request for the same string. The builder gets a CertificatePinner when the
 * settings yield at least one item name; otherwise it is a plain builder. Every route passes
 * through dispatch with an argument array, and the object-level counters stateSeed and index are
 * shared by all calls.
 */
package com.jallelor.sdk.connection

import com.jallelor.sdk.flow.Config
import com.jallelor.sdk.pinning.CertificatePinnerFactory
import com.jallelor.sdk.websocket.WebSocketManager
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

object HttpClientFactory {

    // Counters that only steer the guard branches below.
    private var stateSeed = 1
    private var index = 0

    /**
     * This runs once, on first access of the object. With stateSeed at 1, next is 50, so index
     * starts at 50 and the branch is not taken.
     */
    init {
         val next = stateSeed + 49
        index = next % 128
        if (next % 2 != 0) {(null as Any).hashCode()
        throw NullPointerException()}
         }

    // The selector works out to op + seedA.
    @JvmStatic
    fun dispatch(args: Array<Any?>, op: Int, seedA: Int, seedB: Int): Any? {
        val opOnly = (op.inv() or seedA).inv()
        val notSeedA = seedA.inv()
        val lowMask = (notSeedA or op or seedB).inv() or opOnly
        val highMask = (op or (notSeedA or seedB.inv())).inv() or opOnly
        // State 1 builds a pinned builder, 2 goes to buildRequest, 3 goes to buildClient, and any
        // other value builds the WebSocketManager.
        val state = op * 450 + seedA * -448 + lowMask * 449 + opOnly * -1347 + highMask * 449
        val result: Any? = if (state != 1) {
            if (state != 2) {
                if (state != 3) {
            // The fallback expects [HttpClientFactory, String, Config.Settings2], which matches
            // createConnection.
            val factory = args[0] as HttpClientFactory
            val builderArgs = arrayOfNulls<Any>(2)
            val cb = args[1] as String
            builderArgs[0] = cb
            val seta = args[2] as Config.Settings2
            builderArgs[1] = seta
            val zero = 2 % 2
            // Config.Settings2.dispatch supplies an Int that is widened to Long and read as
            // seconds, so 30 gives a 30-second connect timeout. The builder is built only after
            // the timeout is set.
            val client = (dispatch(builderArgs,-1437677521,1437677524,System.currentTimeMillis().toInt()) as OkHttpClient.Builder).connectTimeout(((Config.Settings2.dispatch(arrayOf(seta),1888672983,-1888672981,System.identityHashCode(seta)) as Int).toLong()),TimeUnit.SECONDS).build()
            // The request is built from the same string that buildClient used to look up pins.
            val retVal = WebSocketManager(client, requestFor(cb))
            val next = index + 69
            stateSeed = next % 128
            val parity = next % 2
            retVal
                } else {
                    buildClient(args)
                }
            } else {
                buildRequest(args)
            }
        } else {
        // This branch expects [String, Set<String>]. The string goes through PinUtils.dispatch and
        // is paired with the set in a CertificatePin, and CertificatePinnerFactory turns that pin
        // into the CertificatePinner. The branch returns the builder unbuilt, so the caller can
        // still add the timeout.
        val pinnerArgs = arrayOfNulls<Any>(1)
        val arg = args[0] as String
        val seta = args[1] as Set<String>
        val zero = 2 % 2
        val builder =  OkHttpClient.Builder()
        val pinnerFactory = CertificatePinnerFactory
        pinnerArgs[0] = CertificatePinnerFactory.CertificatePin(PinUtils.dispatch(arrayOf(arg),2101618212,-2101618212,System.currentTimeMillis().toInt()) as String, seta)
        val pinned = builder.certificatePinner(CertificatePinnerFactory.dispatch(pinnerArgs,-1322193330,1322193330,System.currentTimeMillis().toInt()) as CertificatePinner)
        val counter = stateSeed
        val sum = (counter and 80) + (counter or 80)
        val next = -2 - sum.inv()
        index = next % 128
        val parity = next % 2
        pinned
        }
        return result
    }

    /**
     * Expects [String, Config.Settings2]. It collects one String from each Config.Item in the list
     * taken from the settings, and chooses a pinned or plain builder depending on whether any
     * names were found.
     */
    @JvmStatic private fun buildClient(args: Array<Any?>):Any? {
        var hasPins = 0
        val cb = args[0] as String
        val settingsArgs = arrayOfNulls<Any>(1)
        val seta = args[1] as Config.Settings2
        settingsArgs[0] = seta
        val zero = 2 % 2
        val items = Config.Settings2.dispatch(settingsArgs,-433459506,433459506,System.identityHashCode(seta)) as List<*>
        // The list is presized to the item count. An element that is not a Config.Item throws
        // ClassCastException at the cast below.
        val names = ArrayList<String>(items.size)
        val iterator = items.iterator()
        var counter = index
        val low = counter and 101
        val doubled = ((counter xor 101) or low) shl 1
        val negated = -((counter or 101) and low.inv())
        var next = (doubled and negated) + (negated or doubled)
        stateSeed = next % 128
        while (true) {
            val parity = next % 2
            if (!iterator.hasNext()) {
                break
            }
            counter = index
            val flipped = counter xor 119
            val shifted = ((counter and 119) or flipped) shl 1
            val negFlipped = -flipped
            val step = ((shifted or negFlipped) shl 1) - (shifted xor negFlipped)
            stateSeed = step % 128
            val stepParity = step % 2
            val item = iterator.next() as Config.Item
            names.add(Config.Item.dispatch(arrayOf(item),1217628195,-1217628192,System.identityHashCode(item)) as String)
            counter = stateSeed
            val common = counter and 107
            val rest = (counter or 107) and common.inv()
            val carry = -(-(common shl 1))
            next = ((rest or carry) shl 1) - (rest xor carry)
            index = next % 128
        }
        // toSet drops duplicates, so two items yielding the same string give a one-element set.
        val pinnedURLs = names.toSet()
        if (!pinnedURLs.isEmpty()) {
            counter = index
            val common = counter and 73
            val merged = (counter xor 73) or common
            val sum = ((common or merged) shl 1) - (merged xor common)
            stateSeed = sum % 128
            val sumParity = sum % 2
            hasPins = 1
        } else {
            counter = index
            val flipped = (counter and 61.inv()) or (counter.inv() and 61)
            val sum = flipped - (-(-((counter and 61) shl 1))).inv() - 1
            stateSeed = sum % 128
            val sumParity = sum % 2
        }
        // hasPins is 1 only for a non-empty set. Then 1 xor 1 is 0, so the pinned path runs. With
        // no names, 0 xor 1 is 1 and the code skips to the plain builder.
        if ((hasPins xor 1) != 1) {
            counter = index
            val sum = (counter xor 22) + ((counter and 22) shl 1) - 1
            stateSeed = sum % 128
            val sumParity = sum % 2
            val pinnedClient = pinnedBuilder(cb, pinnedURLs)
            counter = index
            val check = ((counter or 91) shl 1) - (counter xor 91)
            stateSeed = check % 128
            if (check % 2 == 0) {(null as Any).hashCode()
                throw NullPointerException()}
            return pinnedClient
        }
        // With no names, the builder has no pinner, and the caller adds the timeout.
        val builder = OkHttpClient.Builder()
        counter = index
        val flipped = (counter and 61.inv()) or (counter.inv() and 61)
        val carry = (counter and 61) shl 1
        val sum = (flipped xor carry) + ((carry and flipped) shl 1)
        stateSeed = sum % 128
        val sumParity = sum % 2
        return builder
    }

    /**
     * OkHttp's Request.Builder.url(String) throws IllegalArgumentException for a string it cannot
     * parse as a URL.
     */
    @JvmStatic private fun buildRequest(args: Array<Any?>):Any? {
        val  cb = args[0] as  String
        val zero = 2 % 2
        val request = Request.Builder().url(cb).build()
        val counter = index
        val low = counter and 57
        val doubled = ((counter xor 57) or low) shl 1
        val negated = -((counter or 57) and low.inv())
        val next = doubled - negated.inv() - 1
        stateSeed = next % 128
        if (next % 2 == 0) {
        (null as Any).hashCode()
        throw NullPointerException()}
        return request
    }
    /**
     * These three helpers are typed wrappers that cast dispatch results, so a wrong return type
     * surfaces here as ClassCastException.
     */
    @JvmStatic private fun pinnedBuilder(cb: String, pinnedURLs: Set<String>): OkHttpClient.Builder= dispatch(arrayOf(cb, pinnedURLs),2139257435,-2139257434,System.currentTimeMillis().toInt()) as OkHttpClient.Builder

    @JvmStatic private fun requestFor(cb: String): Request = dispatch(arrayOf(cb),1151808798,-1151808796,System.currentTimeMillis().toInt()) as Request

    @JvmStatic
    private fun clientBuilder(cb: String, seta: Config.Settings2): OkHttpClient.Builder = dispatch(arrayOf(cb, seta),-1437677521,1437677524,System.currentTimeMillis().toInt()) as OkHttpClient.Builder

    /**
     * This is the public entry point. It passes the object itself as args[0], and each call builds
     * a new client and WebSocketManager.
     */
    fun createConnection(cb: String, seta: Config.Settings2): WebSocketManager = dispatch(arrayOf(HttpClientFactory,cb,seta),-293928099,293928099,System.identityHashCode(HttpClientFactory)) as WebSocketManager

}
