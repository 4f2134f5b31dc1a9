/*
 * Adds a single mutable value field to BdOauthBase.
 */
package unnamed;

public final class NodeWithValue extends BdOauthBase {
    public Object value;
}
