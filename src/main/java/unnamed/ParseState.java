/*
 * Plain mutable holder for a character, an escape flag, an item list and text.
 */
package unnamed;

import java.util.ArrayList;

public final class ParseState {
    public char ch;
    public boolean escaped;
    public ArrayList items;
    public String text;
}
