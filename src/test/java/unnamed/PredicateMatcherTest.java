/*
 * Checks PredicateMatcher's kinds: kind 2 compares its input with a stored value, kind 3 negates a
 * stored predicate, and kinds 4 and 9 test a URI against a UriMatcher's rules.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.util.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PredicateMatcherTest {
    @Test
    public void equalityNegationAndUriRules() {
        assertTrue(new PredicateMatcher("a", 2).test("a"));
        assertFalse(new PredicateMatcher("a", 2).test("b"));
        Predicate<Object> isA = "a"::equals;
        assertFalse(new PredicateMatcher(isA, 3).test("a"));
        assertTrue(new PredicateMatcher(isA, 3).test("b"));
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // # stands for a numeric path segment, so items/7 matches this rule while other fits no
        // rule.
        matcher.addURI("host", "items/#", 1);
        assertTrue(new PredicateMatcher(matcher, 4).test(Uri.parse("content://host/items/7")));
        assertFalse(new PredicateMatcher(matcher, 9).test(Uri.parse("content://host/other")));
    }
}
