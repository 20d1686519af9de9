package com.meizu.cloud.pushsdk.platform.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.request.PushApiRequest;
import com.meizu.cloud.pushsdk.util.AliasStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.LoopbackRedirect;
import standin.PushServerArea;
import standin.StandInServer;

/** The push platform's register and alias tasks over HTTP, answered by the push service's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTasksTest {

    private static final int LIFETIME = 3600;

    private final PushServerArea push = new PushServerArea(LIFETIME);
    private StandInServer server;
    private Application app;
    private String pkg;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(push).start();
        LoopbackRedirect.install(server.port());
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RegisterCommand register() {
        return new RegisterCommand(app, "100001", "app-secret", new PushApiRequest(app), null);
    }

    private <T> T lastStatus(Class<T> type) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(pkg, last.getPackage());
        return type.cast(last.getSerializableExtra(PlatformMessageSender.EXTRA_STATUS));
    }

    @Test
    public void registerKeepsTheIssuedPushIdUntilItExpires() {
        RegisterCommand command = register();
        assertTrue(command.execute());
        String pushId = push.issuedPushIds().get(0);
        assertEquals(pushId, AliasStorage.getPushId(app, pkg));
        assertEquals(pushId, lastStatus(RegisterStatus.class).getPushId());
        long now = System.currentTimeMillis() / 1000;
        int expireTime = AliasStorage.getPushIdExpireTime(app, pkg);
        assertTrue(expireTime > now + LIFETIME - 60 && expireTime <= now + LIFETIME);

        int requests = server.requests().size();
        assertTrue(command.execute());
        assertEquals(requests, server.requests().size());
        assertEquals(pushId, lastStatus(RegisterStatus.class).getPushId());

        AliasStorage.putPushIdExpireTime(app, (int) now - 1, pkg);
        assertTrue(command.execute());
        assertEquals(2, push.issuedPushIds().size());
        assertEquals(push.issuedPushIds().get(1), AliasStorage.getPushId(app, pkg));
    }

    @Test
    public void aFailedRegisterLeavesNoExpiredPushIdBehind() throws Exception {
        AliasStorage.putPushId(app, "stale-id", pkg);
        StandInServer refusing = new StandInServer().start();
        LoopbackRedirect.install(refusing.port());
        try {
            assertFalse(register().execute());
        } finally {
            refusing.stop();
        }
        assertEquals("", AliasStorage.getPushId(app, pkg));
        assertEquals("404", lastStatus(RegisterStatus.class).getCode());
    }

    @Test
    public void aliasSubscriptionReachesThePushServiceWithTheAlias() {
        register().execute();
        String pushId = AliasStorage.getPushId(app, pkg);

        SubAliasTask task = new SubAliasTask(app, "100001", "app-secret", pushId, new PushApiRequest(app), null);
        task.setMode(0);
        task.setAlias("morning-forecast");
        assertTrue(task.execute());

        assertTrue(push.fieldsOf(pushId).containsValue("morning-forecast"));
        assertEquals("morning-forecast", lastStatus(SubAliasStatus.class).getAlias());
    }
}
