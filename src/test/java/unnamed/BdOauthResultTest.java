/*
 * Checks that toString gives code, state and the degrade flag first, and that retCode -2 with no
 * message reads as "failed: -2" with sub-code 0.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BdOauthResultTest {
    @Test
    public void describesCodeStateAndOutcome() {
        BdOauthResult result = new BdOauthResult();
        result.code = "c1";
        result.state = "s1";
        result.retCode = -2;
        String text = result.toString();
        assertTrue(text, text.startsWith("BdOauthResult: , code=c1, state = s1, isDegrade = false"));
        assertTrue(text, text.contains("retCode = -2, retMsg = failed: -2, retSubCode = 0"));
    }
}
