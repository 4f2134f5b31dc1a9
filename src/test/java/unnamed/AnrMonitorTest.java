/*
 * Checks AnrMonitor.init. The first call creates a handler for the monitor and, with no dump
 * directory given, creates tktp_anr under the application's cache directory. A dump path naming a
 * regular file makes init throw IllegalArgumentException and keeps the monitor's handler. Params
 * with neither dump directory nor context go through without failing, and the earlier directory
 * stays.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.aegis.verbanr.VerbAnrHandler;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnrMonitorTest {
    @Test
    public void initPublishesOneHandlerWithTheDumpDirectory() throws Exception {
        AnrMonitor monitor = new AnrMonitor();
        InitParams params = new InitParams();
        params.context = RuntimeEnvironment.getApplication();
        AnrMonitor.init(monitor, params);
        VerbAnrHandler handler = monitor.handler;
        assertSame(handler, VerbAnrHandler.c);
        assertSame(params, handler.a);
        File dumps = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tktp_anr");
        assertEquals(dumps, handler.b);
        assertTrue(dumps.isDirectory());
        // createTempFile makes a regular file, so this path is not a usable directory.
        params.dumpDir = File.createTempFile("dump", ".txt").getPath();
        assertThrows(IllegalArgumentException.class, () -> AnrMonitor.init(monitor, params));
        assertSame(handler, monitor.handler);
        // No dump dir and no context: init stops without a directory instead of failing.
        InitParams bare = new InitParams();
        AnrMonitor.init(monitor, bare);
        assertSame(bare, handler.a);
        assertEquals(dumps, handler.b);
    }
}
