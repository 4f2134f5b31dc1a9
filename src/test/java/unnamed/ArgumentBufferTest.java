/*
 * Covers two uses of ArgumentBuffer. As a settings table, its window value defaults to 0xFFFF and
 * changes through slot 7. As a risk list, appendLimited adds flagged items and their weights, with
 * the summed count capped at 100.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;

public class ArgumentBufferTest {
    @Test
    public void settingsSlotsDefaultTheWindowTo65535() {
        ArgumentBuffer settings = new ArgumentBuffer(2);
        assertEquals(0xFFFF, settings.getPriority());
        // Slot ids 10 and -1 are ignored, so count stays 0.
        settings.setSlot(10, 1);
        settings.setSlot(-1, 1);
        assertEquals(0, settings.count);
        settings.setSlot(7, 1000);
        assertEquals(1000, settings.getPriority());
        assertEquals(128, settings.count);
    }

    @Test
    public void riskItemsCapTheScoreAt100() throws Exception {
        ArgumentBuffer risk = new ArgumentBuffer(0);
        // hook (true, 50) and root (true, 60) are added and vpn, flagged false, is not; 50 + 60 =
        // 110 is capped at 100, and only the two true items are listed, in order.
        ArgumentBuffer.appendLimited(risk, "hook", true, 50);
        ArgumentBuffer.appendLimited(risk, "vpn", false, 40);
        ArgumentBuffer.appendLimited(risk, "root", true, 60);
        assertEquals(100, risk.count);
        assertEquals("[\"hook\",\"root\"]", ((JSONArray) risk.data).toString());
    }
}
