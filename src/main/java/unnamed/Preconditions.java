/*
 * Gathers static helpers that throw a fixed exception type with a message built from the
 * arguments. They are declared void, so a caller writes a return after the call, as
 * ChunkedSource.read does, even though control never returns. Checked exceptions such as
 * IOException and EOFException are thrown through sneakyThrow without a throws clause. The
 * instance side is a callback for two Sigmob interfaces, and type, set at construction, picks the
 * target of onAddExtra.
 */
package unnamed;

import com.sigmob.sdk.Sigmob;
import com.sigmob.sdk.base.common.AdActivity;

import java.io.EOFException;
import java.io.IOException;

public final class Preconditions implements com.sigmob.sdk.base.common.ad.a, com.sigmob.sdk.base.o.a {
   public final int type;

   public Preconditions(int type) {
      this.type = type;
   }

   public static void throwNullPointer(String message) { throw new NullPointerException(message); }

   public static void throwIllegalArgument() { throw new IllegalArgumentException(); }

   /**
    * For start 5 and end 3 the message reads "Start (5) is more than end (3)".
    */
   public static void throwStartAfterEnd(int start, int end) { throw new IllegalArgumentException("Start (" + start + ") is more than end (" + end + ")"); }

   public static void throwNewlineNotFound(long limit, Object content) {
      // The message ends with an ellipsis character after the content, e.g. "\n not found:
      // limit=10 content=abc…".
      throw sneakyThrow(new EOFException("\\n not found: limit=" + limit + " content=" + content + "\u2026"));
   }

   /**
    * The value is appended after the message: message "size=" and value 5 give "size=5".
    */
   public static void throwIllegalState(long value, String message) {
      throw new IllegalStateException(message + value);
   }

   public static void throwAssertionError(Object message) { throw new AssertionError(message); }

   public static void throwRuntime(Object tag, Object message) {
      // The leading empty string forces string concatenation, so a null tag appears as "null"
      // rather than failing.
      throw new RuntimeException("" + tag + message);
   }

   public static void throwIllegalStateWithCause(Object msg1, Object msg2, Object msg3, Throwable throwable) {
      throw new IllegalStateException("" + msg1 + msg2 + msg3, throwable);
   }

   public static void throwIllegalArgumentQuoted(Object msg, String prefix) {
      throw new IllegalArgumentException(prefix + msg + '"');
   }

   public static void throwIllegalState(String message) {
      throw new IllegalStateException(message);
   }

   public static void throwIllegalArgument(String message, float value) {
      throw new IllegalArgumentException(message + value);
   }

   public static void throwIllegalArgument(String message, float value, Object extra) {
      throw new IllegalArgumentException(message + value + extra);
   }

   public static void throwIOException(String message) {
      throw sneakyThrow(new IOException(message));
   }

   public static void throwIllegalArgument(String message, Object arg1, Object arg2) {
      throw new IllegalArgumentException(message + arg1 + arg2);
   }

   public static void throwIllegalArgument(String message, Object arg1, Object arg2, Object arg3) {
      throw new IllegalArgumentException(message + arg1 + arg2 + arg3);
   }

   public static void throwIllegalState() {
      throw new IllegalStateException();
   }

   /**
    * The caller supplies the message prefix in sb; the index is appended to that same builder,
    * which is changed as a result.
    */
   public static void throwIndexOutOfBounds(StringBuilder sb, int index) {
      sb.append(index);
      throw new IndexOutOfBoundsException(sb.toString());
   }

   /**
    * The caller's builder supplies the prefix, then start and " toIndex=" and end are appended to
    * it, e.g. "... 7 toIndex=3".
    */
   public static void throwInvalidRange(StringBuilder sb, long start, long end) {
      sb.append(start);
      sb.append(" toIndex=");
      sb.append(end);
      throw new IllegalArgumentException(sb.toString());
   }

   public static void throwEof() {
      throw sneakyThrow(new EOFException());
   }

   public static void throwIllegalArgument(long value, String message) {
      throw new IllegalArgumentException(message + value);
   }

   public static void throwNumberTooLarge(Object value) {
      throw new NumberFormatException("Number too large: " + value);
   }

   public static void throwRectOutOfBounds(Object rect, Object bounds) {
      throw new IllegalArgumentException("Rect should be within the child's bounds. Rect:" + rect + " | Bounds:" + bounds);
   }

   public static void throwIllegalState(Object msg, String message) {
      throw new IllegalStateException(message + msg);
   }

   public static void throwIllegalArgument(String message) {
      throw new IllegalArgumentException(message);
   }

   public static void throwIllegalState(String message, Object value1, Object value2, Object value3) {
      throw new IllegalStateException(message + value1 + value2 + value3);
   }

   public static void throwAssertionError() {
      throw new AssertionError();
   }

   /**
    * A null message makes toString throw NullPointerException instead of the intended exception.
    */
   public static void throwIllegalArgumentFor(Object message) {
      throw new IllegalArgumentException(message.toString());
   }

   @Override
   public void onAddExtra(Object extra) {
      // type 0 sends the extra to AdActivity.e; any other type sends it to Sigmob.g.
      switch(this.type) {
      case 0:
         AdActivity.e(extra);
         break;
      default:
         Sigmob.g(extra);
      }

   }

   /**
    * Ignores type and always forwards the value to Sigmob.f.
    */
   @Override
   public void onUpdate(boolean value) {
      Sigmob.f(value);
   }

   /** Throws a checked exception without declaring it. */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at each call site, so the compiler needs no throws
      // clause, while the erased cast lets the original checked exception pass unchanged; the
      // RuntimeException return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
