/*
 * Runs Downloader on a headless libGDX application against ContentHostStub, which is started once
 * on a free port, and checks what it fetches, stores and requests again. Every download goes
 * through start(), which always uses the same folder and file name, and is polled with await().
 * clean() deletes that folder after each test so no stored index carries over. The server-down
 * test restarts the stub in finally on the port in url, so the host is up again for any test that
 * runs after it.
 */
package com.weltavio.awin4.backport.downloader;

import static org.junit.Assert.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.weltavio.awin4.Config;
import com.weltavio.awin4.common.util.SystemUtil;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * The gallery download against the stand-in content host. Files go to a folder under target/.
 */
public class DownloaderTest {
    private static final String DIR = "target/downloader-test/" + Config.ADVERT_DIR;
    private static HeadlessApplication app;
    private static String url;

    @BeforeClass
    public static void setUp() throws Exception {
        // Creating the application sets Gdx.files, which the checks and clean() use.
        app = new HeadlessApplication(new ApplicationAdapter() {});
        url = ContentHostStub.start(0);
    }

    @AfterClass
    public static void tearDown() {
        ContentHostStub.stop();
        app.exit();
    }

    @After
    public void clean() {
        Gdx.files.local("target/downloader-test").deleteDirectory();
    }

    private static Downloader start(String contentsURL) {
        Downloader d = new Downloader(DIR, "contents.dat", contentsURL, Config.VERSION);
        d.start();
        return d;
    }

    private static void await(BooleanSupplier done) {
        // Polls every 10 ms for up to 10 s; a timeout does not fail the test by itself, the
        // assertions after it do.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) SystemUtil.sleep(10);
    }

    @Test
    public void fetchesIndexAndIconsUnderExtraAndKeepsThemAWeek() {
        ContentHostStub.requests.set(0);
        Downloader d = start(url);
        await(() -> !d.isRunning());
        assertTrue(d.isValid());
        assertEquals(3, d.size());
        assertEquals(4, ContentHostStub.requests.get()); // index + 3 icons
        assertTrue(Gdx.files.local(DIR + "contents.dat").exists());
        for (int i = 0; i < d.size(); i++)
            assertTrue(Gdx.files.local(DIR + d.contents().pixmapFilename(i)).exists());
        assertEquals(url.replace("android/data/content_google.dat", "games/second.html"), d.contents().targetURL(1, false));
        assertEquals(1, d.contents().packageIndex("com.example.games.second"));

        Downloader again = start(url); // within the week: the stored contents, no request
        await(() -> !again.isRunning());
        assertTrue(again.isValid());
        assertEquals(3, again.size());
        assertEquals(4, ContentHostStub.requests.get());
        assertTrue(again.start()); // the same downloader runs again
        await(() -> !again.isRunning());
        assertFalse(again.isRunning());

        // Exactly one more request follows (4 to 5), so the icons already stored are not
        // downloaded again.
        again.contents().accessTime -= 1000 * Downloader.ACCESS_PERIODS; // a week later: the index is checked again
        again.contents().save(DIR + "contents.dat");
        Downloader later = start(url);
        await(() -> !later.isRunning());
        assertTrue(later.isValid());
        assertEquals(5, ContentHostStub.requests.get());
    }

    @Test
    public void serverDownGivesNoContentsAndNoFailure() throws Exception {
        ContentHostStub.stop();
        try {
            Downloader d = start(url);
            // reloadCount reaching 1 marks the first failed attempt; the downloader still running
            // afterwards means it retries instead of ending.
            await(() -> d.reloadCount() > 0);
            assertEquals(1, d.reloadCount());
            assertTrue(d.isRunning()); // waits to retry
            assertFalse(d.isValid());
            assertTrue(d.size() <= 0);
            assertFalse(Gdx.files.local(DIR + "contents.dat").exists());
            d.stop();
        } finally {
            ContentHostStub.start(URI.create(url).getPort());
        }
    }
}
