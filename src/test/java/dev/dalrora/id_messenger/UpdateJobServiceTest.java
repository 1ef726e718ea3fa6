/*
 * Runs UpdateJobService against a local HTTPS server that serve() builds before each test. The
 * server records each request path, sleeps delayMillis, then answers 200 with body. The "base"
 * preference points the service at that server, and the default SSL socket factory is swapped so
 * connections trust the test certificate. Tests call onStartJob, onStopJob or checkForUpdate, then
 * read the "state" preference, the recorded paths and the shadow's finished and reschedule flags.
 * stopServing restores the factory and clears MediaCallService's static running flag so no state
 * reaches the next test.
 */
package dev.dalrora.id_messenger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.content.SharedPreferences;
import android.util.Base64;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowJobService;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobServiceTest {
    private final UpdateJobService service = Robolectric.setupService(UpdateJobService.class);
    private final SharedPreferences prefs = service.getSharedPreferences("updates_v2", 0);
    /**
     * Only the job id 919 is given; every other argument is null, zero or false, which the service
     * accepts as shown by onStartJob returning true.
     */
    private final JobParameters params = new JobParameters(null, null, 919, null, null, null, 0, false, false, false, null, null, null);
    /**
     * Server handler threads add to this list while the test thread reads it, hence a concurrent
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Both fields are written on the test thread and read on the server's handler thread, so they
     * are volatile.
     */
    private volatile byte[] body = {};
    private volatile long delayMillis;
    private HttpsServer server;
    /**
     * Captured when the test object is built, before serve() replaces it, so stopServing can put
     * it back.
     */
    private SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    /** Serves the manifest over https on the loopback address with the test's own certificate. */
    @Before
    public void serve() throws Exception {
        char[] password = "testpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // One keystore supplies both the server's identity and the client's trust anchor, so the
        // server's own certificate is accepted.
        keys.load(getClass().getResourceAsStream("localhost.p12"), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("PKIX");
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
        trustManagers.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Port 0 lets the system pick a free port, which is read back through getAddress() when
        // the base URL is built.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            try {
                // The delay is zero unless a test sets it; stopDisconnectsAndAsksForARetry uses it
                // to keep a request open while the job is stopped.
                Thread.sleep(delayMillis);
            } catch (InterruptedException ignored) {
            }
            // In com.sun.net.httpserver a length of zero means chunked transfer, so the default
            // empty body goes out as an empty chunked response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Any HttpsURLConnection opened from here on uses the test context.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // The base ends in a slash, and the manifest request then arrives at the server as
        // /api/releases/android.
        prefs.edit().putString("base", "https://" + InetAddress.getLoopbackAddress().getHostName() + ":"
                + server.getAddress().getPort() + "/").apply();
    }

    @After
    public void stopServing() {
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        // waitsDuringACall sets this static flag, so it must be cleared or later tests would see a
        // call in progress.
        MediaCallService.running = false;
    }

    private ShadowJobService runJob() throws InterruptedException {
        assertTrue(service.onStartJob(params));
        ShadowJobService shadow = shadowOf(service);
        // Polls at most 500 times at 20 ms, about ten seconds, for the background work to call
        // jobFinished.
        for (int i = 0; i < 500 && !shadow.getIsJobFinished(); i++) Thread.sleep(20);
        assertTrue(shadow.getIsJobFinished());
        // The static running flag must be clear once the job has finished, so every runJob caller
        // also checks that the single-run guard is released.
        assertFalse(UpdateJobService.running.get());
        return shadow;
    }

    private static byte[] spaces(int count) {
        byte[] bytes = new byte[count];
        Arrays.fill(bytes, (byte) ' ');
        return bytes;
    }

    @Test
    public void runsOneAtATimeAndFailsOnANonHttpsBase() throws Exception {
        // While another run holds the flag, onStartJob refuses with false and writes no state.
        UpdateJobService.running.set(true);
        assertFalse(service.onStartJob(params));
        assertFalse(prefs.contains("state"));
        UpdateJobService.running.set(false);

        // An http base makes the job finish with a reschedule request and the "error" state, and
        // no request reaches the handler.
        prefs.edit().putString("base", "http://localhost:" + server.getAddress().getPort()).apply();
        assertTrue(runJob().getIsRescheduleNeeded());
        assertEquals("error", prefs.getString("state", null));
        assertTrue(requests.isEmpty());
    }

    @Test
    public void waitsDuringACall() throws Exception {
        // During a call the job finishes without asking for a reschedule and records "waiting"
        // without contacting the server.
        MediaCallService.running = true;
        assertFalse(runJob().getIsRescheduleNeeded());
        assertEquals("waiting", prefs.getString("state", null));
        assertTrue(requests.isEmpty());
    }

    @Test
    public void manifestOver65536BytesFails() {
        // 65536 spaces pass the size limit but hold no JSON value, so parsing throws
        // JSONException; one byte more, at 65537, is rejected first with IllegalStateException.
        body = spaces(65536);
        assertThrows(JSONException.class, service::checkForUpdate);
        body = spaces(65537);
        assertThrows(IllegalStateException.class, service::checkForUpdate);
    }

    @Test
    public void manifestFailsAtItsSignatureBeforeThePayloadIsRead() throws Exception {
        // Read unchecked, this payload would end the job as "upToDate".
        String payload = "{\"package\":\"dev.dalrora.id_messenger\",\"version_code\":0}";
        // The signature is 64 zero bytes; the job still ends in "error" after exactly one request,
        // so the fetched manifest was rejected.
        body = ("{\"payload\":\"" + Base64.encodeToString(payload.getBytes(), Base64.NO_WRAP) + "\",\"signature\":\""
                + Base64.encodeToString(new byte[64], Base64.NO_WRAP) + "\"}").getBytes();
        assertTrue(runJob().getIsRescheduleNeeded());
        assertEquals("error", prefs.getString("state", null));
        assertEquals(List.of("/api/releases/android"), requests);
    }

    @Test
    public void stopDisconnectsAndAsksForARetry() throws Exception {
        // The 300 ms delay keeps the response pending so onStopJob runs while the request is in
        // flight.
        delayMillis = 300;
        assertTrue(service.onStartJob(params));
        for (int i = 0; i < 500 && requests.isEmpty(); i++) Thread.sleep(10);
        // onStopJob returns true to ask for a retry; the running flag then clears, but jobFinished
        // is not called on this path.
        assertTrue(service.onStopJob(params));
        for (int i = 0; i < 500 && UpdateJobService.running.get(); i++) Thread.sleep(10);
        assertFalse(UpdateJobService.running.get());
        assertFalse(shadowOf(service).getIsJobFinished());

        boolean[] disconnected = {false};
        // A stub connection with a null URL overrides only the abstract methods plus disconnect,
        // so a second stop shows that onStopJob disconnects whatever currentConnection holds.
        service.currentConnection = new HttpURLConnection(null) {
            @Override public void disconnect() {
                disconnected[0] = true;
            }

            @Override public boolean usingProxy() {
                return false;
            }

            @Override public void connect() {
            }
        };
        assertTrue(service.onStopJob(params));
        assertTrue(disconnected[0]);
    }
}
