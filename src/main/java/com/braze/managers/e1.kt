/*
 * Builds, in one constructor, the object graph the rest of the SDK works through, keeps each
 * collaborator in a field, and returns a few of them through short accessors. The build order
 * follows the dependencies. g and h come first, then m and n, which many later components take.
 * Then comes x, which y, z, A, B, C, D, F and requestsUtil all take. k and l_2 are set in a branch
 * on g, and p is built last because it needs both of them and F.
 */
package com.braze.managers

import android.app.AlarmManager
import android.content.Context
import com.braze.configuration.BrazeConfigurationProvider
import com.braze.storage.f1
import com.braze.storage.h1
import com.braze.storage.j1
import com.braze.storage.k1
import com.braze.storage.p1
import com.braze.storage.q1
import com.braze.storage.r1
import com.braze.storage.u1

/**
 * All fields, including the lateinit k and l_2, are assigned by the end of init, so none is
 * unassigned once construction finishes.
 */
class e1 internal constructor(
    applicationContext: Context,
    offlineUserStorageProvider: com.braze.configuration.e,
    configurationProvider: BrazeConfigurationProvider,
    externalEventPublisher: com.braze.events.e,
    deviceIdProvider: j0,
    registrationDataProvider: l0,
    pushDeliveryManager: q0,
    isRetryEnabled: Boolean,
    isEnabled: Boolean,
    deviceDataProvider: i0,
    isDebug: Boolean
) : m0 {
    /**
     * This is the same object as the applicationContext parameter, and b() returns it.
     */
    val a: Context = applicationContext
    val b: BrazeConfigurationProvider
    /**
     * k and l_2 are lateinit because their constructor arguments depend on the check of g near the
     * end of init. Reading either before that point throws UninitializedPropertyAccessException.
     */
    lateinit var k: u1
    lateinit var l_2: com.braze.storage.s0
    val c_2: j0
    val g: String
    val h: String
    val i: j1
    val j: com.braze.storage.q0
    val m: com.braze.events.d
    val n: p1
    val d: q0
    val r: v
    val C: com.braze.storage.l
    val o: b0
    val x: q
    val z: o
    val A: f0
    val B: i
    val e: i0
    val p: com.braze.events.a_2
    val s: c0
    val y: BrazeGeofenceManager
    val u: h1
    val q: com.braze.dispatch.f
    val v: f1
    val t: t0
    val E: com.braze.requests.framework.g
    val D: com.braze.requests.h
    val F: com.braze.triggers.managers.f
    val w: k1

    /**
     * Keeps the isDebug argument, and the same value is also passed to E.
     */
    val f: Boolean

    init {
        this.b = configurationProvider
        this.c_2 = deviceIdProvider
        this.d = pushDeliveryManager
        this.e = deviceDataProvider
        this.f = isDebug
        // g comes from the offline user storage provider and h from the configured API key object.
        // Both are passed to many storage components below, and c() and a() return them.
        g = offlineUserStorageProvider.a()
        h = configurationProvider.brazeApiKey.a

        i = j1(applicationContext)
        j = com.braze.storage.q0(applicationContext)
        val dispatchUtils = com.braze.requests.util.a_2(applicationContext)
        // m is built from i and j, which is why those two are created first. Its third argument is
        // fixed to true.
        m = com.braze.events.d(
            i,
            j,
            true
        )
        n = p1(
            applicationContext,
            h,
            m
        )

        o = b0(
            n,
            m,
            applicationContext,
            g,
            h
        )

        c1(n, m, applicationContext)

        val storageProvider = r1(
            applicationContext,
            g,
            h
        )
        val attributeStorage = com.braze.storage.t0(storageProvider, m)

        val dispatchUtil = com.braze.dispatch.a_2(applicationContext)
        // q takes m and its own dispatch helper. Its enabled flag is set only at the end of init.
        q = com.braze.dispatch.f(applicationContext, m, dispatchUtil)
        val alarmManager = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // r gets the AlarmManager, plus the session timeout seconds and the session-start-based
        // timeout flag, both read from configurationProvider.
        r = com.braze.managers.v(
            applicationContext,
            attributeStorage,
            m,
            externalEventPublisher,
            alarmManager,
            configurationProvider.sessionTimeoutSeconds,
            configurationProvider.isSessionStartBasedTimeoutEnabled
        )

        val attributeStorageProvider = q1(
            applicationContext,
            g,
            h
        )
        val provideAttributeStorage = com.braze.storage.x0(attributeStorageProvider, m)
        s = c0(provideAttributeStorage)
        t = t0(applicationContext, h, g, m, n)
        u = h1(applicationContext, g, h)
        val geofenceManagerHelper = com.braze.managers.r(
            applicationContext,
            m,
            n
        )
        v = f1(applicationContext, h, g)
        w = k1(applicationContext, g, h)

        // x is built after r, s, t, v, i and j because it takes all of them. y, z, A, B, C,
        // requestsUtil, D and F each take x in turn, so this call must stay ahead of theirs.
        x = com.braze.managers.q(
            applicationContext,
            g,
            h,
            r,
            m,
            configurationProvider,
            n,
            s,
            geofenceManagerHelper,
            i,
            t,
            pushDeliveryManager,
            v,
            j
        )
        y = BrazeGeofenceManager(
            applicationContext,
            h,
            x,
            configurationProvider,
            n,
            m
        )

        z = com.braze.managers.o(
            applicationContext,
            x,
            configurationProvider
        )
        A = f0(
            applicationContext,
            h,
            g,
            m,
            externalEventPublisher,
            n,
            x
        )

        B = com.braze.managers.i(
            applicationContext,
            h,
            g,
            m,
            externalEventPublisher,
            n,
            x
        )

        C = com.braze.storage.l(applicationContext, g, h, x, "40.0.2")

        // Three wrappers nest around com.braze.communication.c.a, and the outermost one becomes
        // the sender that requestsUtil uses.
        val requestSender = com.braze.communication.e(com.braze.communication.b(com.braze.communication.c.a))
        val requestsUtil = com.braze.requests.u(
            requestSender,
            m,
            externalEventPublisher,
            n,
            C,
            x,
            dispatchUtils
        )
        D = com.braze.requests.h(m, x)
        // E receives a dispatch object wrapping this instance, requestsUtil, and the
        // isRetryEnabled and isDebug flags.
        E = com.braze.requests.framework.g(com.braze.dispatch.h(this), requestsUtil, isRetryEnabled, isDebug)

        F = com.braze.triggers.managers.f(
            applicationContext,
            x,
            m,
            externalEventPublisher,
            configurationProvider,
            g,
            h,
            E
        )
        // Without a user id, the caches are created without user id and API key
        if (g == "") {
            k = u1(
                applicationContext,
                registrationDataProvider,
                i,
                j,
                null,
                null
            )
            l_2 = com.braze.storage.s0(
                applicationContext, null, null
            )
        } else {
            // With a non-empty g, k and l_2 receive g and h instead of nulls.
            k = u1(
                applicationContext,
                registrationDataProvider,
                i,
                j,
                g,
                h
            )
            l_2 = com.braze.storage.s0(applicationContext, g, h)
        }
        // Locking on q makes setting q.l and the calls after it run as one step for any other code
        // synchronized on q. q.b() always runs, then isEnabled picks f() when true or c() when
        // false.
        synchronized(q) {
            q.l = isEnabled
            q.b()
            if (isEnabled) {
                q.f()
            } else {
                q.c()
            }
        }
        // This is built last because d() reads the lateinit k, and l_2, F and F.h must already
        // exist. Moving it above the branch on g would throw.
        p = com.braze.events.a_2(
            applicationContext,
            z,
            m,
            x,
            d(),
            l_2,
            F,
            F.h,
            s,
            y,
            externalEventPublisher,
            configurationProvider,
            C,
            w,
            n,
            A,
            pushDeliveryManager,
            B
        )
    }

    /**
     * Returns h, taken from the configured API key, and not the context in field a, which b()
     * returns.
     */
    fun a(): String {
        return h
    }

    fun b(): Context {
        return a
    }

    /**
     * Returns g, the value read from the offline user storage provider.
     */
    fun c(): String {
        return g
    }

    /**
     * Returns k, which either branch of init assigns.
     */
    fun d(): u1 {
        return k
    }
}
