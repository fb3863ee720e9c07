/*
 * Runs the client taken from the application's PlatformManager against a PlatformServer on
 * loopback, seeded with DATA. Each test starts a fresh server and points the manager's base URL at
 * it. Sign-in and logout finish through callbacks on the main looper, which await() pumps, while
 * the api() calls run synchronously through execute(). The tests cover token handling, the headers
 * the client sends, model parsing, and the status codes for unknown ids, dead tokens and refused
 * credentials.
 */
package com.jalleza.platform.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalleza.android.JalleZaApplication;
import com.jalleza.platform.PlatformManager;
import com.jalleza.platform.models.BaseModel;
import com.jalleza.platform.models.Project;
import com.jalleza.stubs.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The platform client, as JalleZaApplication sets it up, against the platform server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformApiClientTest {

    /**
     * One account, a1, with a secret and a Google code, and two projects of which only p1 has a
     * start date. The date is written in the form BaseModel.Gson parses, because the server
     * returns objects as it was given them.
     */
    private static final String DATA = "{\"config\": [{\"version\": \"1.2\", \"cdn\": \"https://cdn.example\"}],"
            + " \"accounts\": [{\"id\": \"a1\", \"email\": \"ana@example.com\", \"secret\": \"s3cret\","
            + " \"googleCode\": \"g-ana\", \"createdAt\": \"2026-01-31T12:00:00+0000\", \"projects\": ["
            + " {\"id\": \"p1\", \"name\": \"Posters\", \"startsAt\": \"2026-02-01T08:30:00+0000\"},"
            + " {\"id\": \"p2\", \"name\": \"Cards\"}]}]}";

    private PlatformServer server;
    private PlatformApiClient client;

    @Before
    public void startServer() throws Exception {
        server = new PlatformServer(DATA);
        PlatformManager manager = ((JalleZaApplication) RuntimeEnvironment.getApplication()).getPlatformManager();
        // The server's port is picked anew for each test, so the base URL must be set from this
        // server before the client is used.
        manager.setBaseUrl(server.getBaseUrl());
        client = manager.apiClient();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Runs the client's callbacks on the main looper until done holds. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Runs up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // queued callbacks run. The final assert fails the test if done never held.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private void signIn(String secret) throws Exception {
        client.auth("ana@example.com", secret);
        // Sign-in counts as finished once the client drops its Basic credentials;
        // refusedSignInLeavesNoToken shows this happens even when no token comes back.
        await(() -> !client.hasBasicCredentials());
    }

    @Test
    public void signsInReadsWhatTheServerHoldsAndSignsOut() throws Exception {
        signIn("s3cret");
        assertTrue(client.hasToken());

        assertEquals("a1", client.api().getAccount().execute().body().getId());
        // The bearer token reaches the server as the Authorization header of the latest request.
        assertEquals("Bearer " + client.getToken(), server.lastAuthorization());
        // Pins both the app and platform version strings, so this assertion fails whenever either
        // version changes.
        assertTrue(server.lastUserAgent().endsWith(" com.jalleza.android/1.2.0.1 com.jalleza.platform/1.1.0.0"));
        assertEquals("https://cdn.example", client.api().getConfig().execute().body().get(0).getCdn());
        List<Project> projects = client.api().getProjects().execute().body();
        assertEquals(2, projects.size());
        Project posters = client.api().getProject("p1").execute().body();
        assertEquals("Posters", posters.getName());
        // The expected Date is parsed by BaseModel.Gson itself, so this checks that the field was
        // parsed, not a hand-built Date.
        assertEquals(BaseModel.Gson.fromJson("\"2026-02-01T08:30:00+0000\"", java.util.Date.class), posters.getStartsAt());
        // An unknown project id gives 404 rather than an empty body.
        assertEquals(404, client.api().getProject("p9").execute().code());

        String token = client.getToken();
        // The token is cleared through a callback, so await waits for hasToken to turn false. The
        // old token is then put back to show that the server ended its session, which gives 401.
        client.logout();
        await(() -> !client.hasToken());
        client.setToken(token);
        assertEquals(401, client.api().getAccount().execute().code());
        client.setToken(null);
    }

    @Test
    public void refusedSignInLeavesNoToken() throws Exception {
        signIn("wrong");
        assertFalse(client.hasToken());
        assertEquals(401, client.api().getAccount().execute().code());
    }

    @Test
    public void signingInAgainWhileSignedInSendsTheCredentials() throws Exception {
        signIn("s3cret");
        String first = client.getToken();
        // A second sign-in while a token is held still sends the credentials and gets a different
        // token, and that new token works.
        signIn("s3cret");
        assertNotEquals(first, client.getToken());
        assertEquals(200, client.api().getAccount().execute().code());
        client.setToken(null);
    }

    @Test
    public void googleCodeOfAnAccountGivesAToken() throws Exception {
        // Called on the raw API with no sign-in first; only the account's googleCode decides, so
        // an unknown code gives 401.
        assertNotNull(client.api().authGoogle("g-ana").execute().body().getToken());
        assertEquals(401, client.api().authGoogle("g-nobody").execute().code());
    }
}
