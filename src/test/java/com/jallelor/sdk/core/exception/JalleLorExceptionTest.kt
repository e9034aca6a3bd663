/*
 * Checks how JalleLorException and its subclasses keep a kind's fixed reason apart from the
 * message, and how toString renders both along with any cause. With a message, message keeps it
 * and reason comes from the kind. With only a cause, message repeats the reason, and the cause is
 * appended with its simple class name and message. An empty reason drops the reason and message
 * part, leaving the class name and the cause.
 */
package com.jallelor.sdk.core.exception

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JalleLorExceptionTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aFailureWithAMessageKeepsItApartFromTheKindsReason() {
        val e = NetworkException(context, "Socket timeout")
        assertEquals("Network error", e.reason)
        assertEquals("Socket timeout", e.message)
        assertEquals("NetworkException: reason = [Network error], message = [Socket timeout]", e.toString())
    }

    @Test
    fun aFailureWithACauseTakesTheReasonAsMessageAndNamesTheCause() {
        val e = UnexpectedErrorException(context, IllegalStateException("bad frame"))
        assertEquals("Unexpected error", e.reason)
        assertEquals("Unexpected error", e.message)
        assertEquals(
            "UnexpectedErrorException: reason = [Unexpected error], message = [Unexpected error]" +
                " cause = [IllegalStateException: message = [bad frame]]",
            e.toString()
        )
    }

    @Test
    fun anEmptyReasonLeavesOnlyTheCauseInTheText() {
        val e = JalleLorException("", RuntimeException("closed"))
        assertEquals("JalleLorException cause = [RuntimeException: message = [closed]]", e.toString())
    }
}
