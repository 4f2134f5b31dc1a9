/*
 * Mutable holder of text, start and end offsets, an attachment and extras.
 */
package unnamed;

import java.io.Serializable;

public final class TextBundle {

    public String text;
    public int start;
    public int end;
    public Object attachment;

    public Serializable extras;
}
