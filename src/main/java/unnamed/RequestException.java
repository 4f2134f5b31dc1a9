/*
 * Checked exception carrying a message and a mutable code field, which the constructor leaves at
 * 0.
 */
package unnamed;

public final class RequestException extends Exception
{
    public int code;

    public RequestException(String message)
    {
        super(message);
    }
}
