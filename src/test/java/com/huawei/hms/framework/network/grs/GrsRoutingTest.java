package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.huawei.hms.framework.network.grs.cache.GrsCacheManager;
import com.huawei.hms.framework.network.grs.cache.GrsPreferenceStore;
import com.huawei.hms.framework.network.grs.config.GrsConfigLoader;
import com.huawei.hms.framework.network.grs.local.CountryCodeResolver;
import com.huawei.hms.framework.network.grs.local.LocalGrsResolver;
import com.huawei.hms.framework.network.grs.local.model.CountryRule;
import com.huawei.hms.framework.network.grs.local.model.EndpointSet;
import com.huawei.hms.framework.network.grs.local.model.GrsServiceConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceInfo;
import com.huawei.hms.framework.network.grs.query.GrsRequestManager;
import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.report.GrsConfig;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.GrsServerArea;
import standin.LoopbackRedirect;
import standin.StandInServer;

/**
 * GRS routing: a service's URLs from the local route config by country, and a query of the GRS server
 * (its stand-in) through the request manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GrsRoutingTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new StandInServer(new GrsServerArea()).start();
        LoopbackRedirect.install(server.port());
    }

    @After
    public void tearDown() throws Exception {
        setLoadedConfig(null);
        server.stop();
    }

    @Test
    public void serviceResolvesFromTheLocalConfigByCountry() {
        LocalGrsResolver resolver = new LocalGrsResolver() {
            {
                // the parser's asset and keys are hidden; the config is built as the parser builds it
                grsConfig = new GrsServiceConfig();
                ServiceInfo service = new ServiceInfo();
                service.setServiceName("weather");
                // a routing policy the country resolver knows, by the request's countries
                service.setPolicy(CountryCodeResolver.RULES.iterator().next());
                service.setCountryRules(Arrays.asList(rule("europe", "DE", "FR"), rule("china", "CN")));
                service.addEndpointSet("europe", endpoints("europe", "https://weather-eu.example"));
                service.addEndpointSet("china", endpoints("china", "https://weather-cn.example"));
                grsConfig.addService("weather", service);
                initialized = true;
            }

            @Override
            public int resolveByIssueCountry(String config) {
                return 0;
            }

            @Override
            public int resolveByDefault(String config) {
                return 0;
            }

            @Override
            public int resolveBySerCountry(String config) {
                return 0;
            }
        };

        assertEquals("https://weather-eu.example", resolver.getValue(info("FR"), "weather", "ROOT"));
        assertEquals("https://weather-cn.example", resolver.getValue(info("CN"), "weather", "ROOT"));
        assertNull(resolver.getValue(info("US"), "weather", "ROOT"));
        assertNull(resolver.getValue(info("CN"), "news", "ROOT"));
    }

    @Test
    public void serverBusyIsRememberedForItsRetryAfterAndNotAskedAgain() throws Exception {
        GrsConfig config = new GrsConfig();
        config.setUrlList(Collections.singletonList("https://grs.example"));
        config.setAppNameFormat("/grs/app/%s");
        config.setPathSuffix("/grs/query");
        config.setTimeoutSeconds(10);
        setLoadedConfig(config);
        GrsRequestManager requestManager = new GrsRequestManager();
        new GrsCacheManager(new GrsPreferenceStore(context), requestManager);
        GrsBaseInfo baseInfo = info("DE");

        GrsResponse first = requestManager.requestSync(baseInfo, context, "weather");
        assertTrue(first.isServiceUnavailable());
        assertEquals(1, server.requests().size());
        StandInServer.Request request = server.requests().get(0);
        assertEquals("POST", request.method);
        assertEquals("/grs/query", request.path);
        assertEquals("DE", request.param("ser_country"));

        // a query of the same request within its window shares the first answer
        assertTrue(first == requestManager.requestSync(baseInfo, context, "weather"));
        // once that is dropped, the busy answer's Retry-After keeps the server from being asked again
        requestManager.removeFuture(baseInfo.getGrsParasKey(false, true, context));
        assertNull(requestManager.requestSync(baseInfo, context, "weather"));
        assertEquals(1, server.requests().size());
    }

    private static GrsBaseInfo info(String country) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry(country);
        info.setRegCountry(country);
        info.setIssueCountry(country);
        return info;
    }

    private static CountryRule rule(String id, String... countries) {
        CountryRule rule = new CountryRule();
        rule.setId(id);
        rule.setSegmentation(new HashSet<>(Arrays.asList(countries)));
        return rule;
    }

    private static EndpointSet endpoints(String name, String root) {
        EndpointSet set = new EndpointSet();
        set.setName(name);
        set.setEndpoints(Collections.singletonMap("ROOT", root));
        return set;
    }

    /** Points the GRS query at the stand-in: the config the loader would read from its (hidden) asset. */
    private static void setLoadedConfig(GrsConfig config) throws ReflectiveOperationException {
        Field cached = GrsConfigLoader.class.getDeclaredField("cachedConfig");
        cached.setAccessible(true);
        cached.set(null, config);
    }
}
