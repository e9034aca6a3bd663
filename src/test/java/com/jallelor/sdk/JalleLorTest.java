/*
 * Checks JalleLor.startSession from Java. With a token, it returns a session that holds that token
 * and publishes its state on the state flow. With a null token, it throws InvalidOptionsException
 * carrying the localized reason string and a fixed message.
 */
package com.jallelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.jallelor.sdk.core.exception.InvalidOptionsException;
import com.jallelor.sdk.core.exception.JalleLorException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JalleLorTest {

    @Test
    public void startSessionGivesTheHandleAndPublishesIt() throws JalleLorException {
        Context context = RuntimeEnvironment.getApplication();
        Session session = JalleLor.startSession(context, "token-1");
        assertEquals("token-1", session.getToken());
        // The replay cache holds the values a new collector would receive first, and its first
        // entry must belong to this session.
        JalleLorSessionState published = CallbackFlags.getStateFlow().getReplayCache().get(0);
        assertSame(session, published.getSession());
        // The published state must equal the session's own getState at the moment of the check.
        assertEquals(session.getState(), published.getState());
    }

    @Test
    public void startSessionWithoutTokenThrowsInvalidOptions() {
        Context context = RuntimeEnvironment.getApplication();
        InvalidOptionsException e = assertThrows(InvalidOptionsException.class,
                () -> JalleLor.startSession(context, null));
        // The reason comes from a string resource, so the expected text is read through the same
        // context rather than written out.
        assertEquals(context.getString(R.string.jallelor__error_invalid_options), e.getReason());
        assertEquals("A session token is required", e.getMessage());
    }
}
