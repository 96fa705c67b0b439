package com.welvano.hbctender.api;

import android.content.Context;

import com.welvano.hbctender.TestSupport;
import com.welvano.hbctender.api.models.GetProfileOutput;
import com.welvano.hbctender.api.models.LoginOutput;
import com.welvano.hbctender.api.objects.LoginInput;
import com.welvano.hbctender.tasks.GetProfileTask;
import com.welvano.hbctender.tasks.LoginTask;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

    private Object login(String userName, String password) {
        return TestSupport.run(l -> new LoginTask(context, new LoginInput(userName, password), l));
    }

    @Test
    public void loginTokenIsAcceptedByTheNextCall() {
        LoginOutput login = (LoginOutput) login("chutri", "Chutri@123");
        assertTrue(login.success);
        SharedPreferenceHelper.getInstance().set(Constants.getPREF_SESSION_ID(), login.result.accessToken);

        GetProfileOutput profile = (GetProfileOutput) TestSupport.run(l -> new GetProfileTask(context, l));
        assertTrue(profile.success);
        assertEquals("chutri", profile.result.getUserName());
    }

    @Test
    public void wrongPasswordAndUnknownUserAreRefused() {
        LoginOutput wrong = (LoginOutput) login("chutri", "wrong");
        assertFalse(wrong.success);
        assertNotNull(wrong.errorMessage);
        assertFalse(((LoginOutput) login("nobody", "Chutri@123")).success);
    }

    @Test
    public void expiredSessionIsSentOnceMoreAndNoMore() {
        SharedPreferenceHelper.getInstance().set(Constants.getPREF_SESSION_ID(), "expired-token");
        GetProfileOutput profile = (GetProfileOutput) TestSupport.run(l -> new GetProfileTask(context, l));
        assertFalse(profile.success);
        assertEquals(2, server.requestCount("user/me"));
    }
}
