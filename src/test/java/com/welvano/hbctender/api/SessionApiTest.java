/*
 * Checks the session handling beneath the screens. With an expired token stored, one profile task
 * reaches user/me exactly twice, sent once more and then no more. It ends in an unsuccessful
 * output, not an error.
 */
package com.welvano.hbctender.api;

import android.content.Context;

import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.api.models.GetProfileOutput;
import com.welvano.hbctender.tasks.GetProfileTask;
import com.welvano.hbctender.utils.Constants;
import com.welvano.hbctender.utils.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.TenderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The core layer (tasks, HBCApi, HttpApiWithSessionAuth, AbstractHttpApi) against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SessionApiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TenderServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stop(server);
    }

    @Test
    public void expiredSessionIsSentOnceMoreAndNoMore() {
        SharedPreferenceHelper.getInstance().set(Constants.getPREF_SESSION_ID(), "expired-token");
        // run returns the delivered output or the exception; the cast makes an error fail the test
        // here.
        GetProfileOutput profile = (GetProfileOutput) TestSupport.run(l -> new GetProfileTask(context, l));
        assertFalse(profile.success);
        // Two requests, the first one and one more, prove the expired session is not sent again in
        // a loop.
        assertEquals(2, server.requestCount("user/me"));
    }
}
