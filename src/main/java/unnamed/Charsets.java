/*
 * Looks up charsets when the class loads, through forNameIfAvailable, so a charset the runtime
 * lacks becomes null rather than an exception. Only shiftJis and defaultCharset are kept; the
 * other lookups in the static block are discarded.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public abstract class Charsets {
   /** Shift_JIS: The common encoding for Japanese. */
   public static final Charset shiftJis = forNameIfAvailable("SJIS");
   public static final Charset defaultCharset = Charset.defaultCharset();

   static {
      forNameIfAvailable("GB2312");
      Charset eucJp = forNameIfAvailable("EUC_JP");
      Charset sjis = shiftJis;
      if ((sjis == null || !sjis.equals(defaultCharset)) && eucJp != null) {
         eucJp.equals(defaultCharset);
      }
   }

   /**
    * Catches only UnsupportedCharsetException, so callers must handle a null result, as the static
    * block does for EUC_JP.
    */
   private static Charset forNameIfAvailable(String name) {
      try {
         return Charset.forName(name);
      } catch (UnsupportedCharsetException e) {
         return null;
      }
   }
}
