/*
 * Runs MultiTaskRunnable in four kinds. Kind 0 trims and compacts a DiskLruCache, kind 1 runs a
 * view reload task, kind 2 builds the static system-info header, and kind 3 deletes old stack log
 * files. Each test builds only the state its kind reads, then checks the visible effect on files,
 * views or static fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.garrilor.yhsp.WebActivity;

import java.io.File;
import java.nio.file.Files;

import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskRunnableTest {
    /**
     * Every test in this class keeps its files in the application's cache directory.
     */
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void cacheCleanupEvictsTheEldestEntryAndCompactsTheJournal() throws Exception {
        DiskLruCache cache = new DiskLruCache();
        cache.directory = dir;
        // Two 6-byte entries make 12 bytes against a limit of 10. Evicting the eldest entry, a,
        // leaves 6 bytes, which is within the limit.
        cache.maxSize = 10;
        cache.journalWriter = Okio.buffer(Okio.sink(new File(dir, "journal")));
        for (String key : new String[]{"a", "b"}) {
            Files.write(new File(dir, key + ".1").toPath(), new byte[6]);
            cache.lruEntries.put(key, 6L);
            cache.size += 6;
        }
        // The redundant-operation count starts at 1999 and is expected to be 0 after the cleanup,
        // with the journal rewritten to hold only the surviving entry.
        cache.redundantOpCount = 1999;
        new MultiTaskRunnable(cache, 0).run(); // not initialized yet: nothing happens
        assertEquals(12, cache.size);
        cache.initialized = true;
        new MultiTaskRunnable(cache, 0).run();
        assertFalse(new File(dir, "a.1").exists());
        assertTrue(new File(dir, "b.1").exists());
        assertEquals("CLEAN b 6\n", new String(Files.readAllBytes(new File(dir, "journal").toPath())));
        assertEquals(0, cache.redundantOpCount);
        // A journal that cannot be rewritten is dropped: later lines go nowhere.
        cache.directory = new File(dir, "gone");
        cache.redundantOpCount = 2000;
        new MultiTaskRunnable(cache, 0).run();
        assertTrue(cache.mostRecentRebuildFailed);
    }

    @Test
    public void reloadHidesTheStatusAndReloadsThePage() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).get();
        activity.webView = new WebView(activity);
        View status = new View(activity);
        // Kind 1 runs the ViewReloadTask: the status view is hidden and the page is reloaded
        // exactly once.
        new MultiTaskRunnable(new ViewReloadTask(activity, status), 1).run();
        assertEquals(View.INVISIBLE, status.getVisibility());
        assertEquals(1, Shadows.shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void staticHeaderNamesTheAppOrStaysEmpty() {
        new MultiTaskRunnable(RuntimeEnvironment.getApplication(), 2).run();
        // The header is a static field, so the null case below overwrites what this run set. The
        // message argument prints the header if the prefix check fails.
        assertTrue(SysInfoState.staticHeader, SysInfoState.staticHeader.startsWith("Package: com.garrilor.yhsp "));
        new MultiTaskRunnable(null, 2).run();
        assertEquals("", SysInfoState.staticHeader);
    }

    @Test
    public void stackFilesOlderThanSevenDaysAreDeleted() throws Exception {
        File stacks = new File(dir, "tktp_anr");
        stacks.mkdirs();
        long now = System.currentTimeMillis();
        // 604800000 ms is exactly seven days, so old sits at the age limit and is expected to go.
        // fresh is one minute old and stays.
        File old = new File(stacks, (now - 604800000L) + ".log");
        File fresh = new File(stacks, (now - 60000L) + ".log");
        old.createNewFile();
        fresh.createNewFile();
        InitParams params = new InitParams();
        params.context = RuntimeEnvironment.getApplication();
        new MultiTaskRunnable(params, 3).run();
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }
}
