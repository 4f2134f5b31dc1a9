/*
 * Helpers for WebSocket frames: checking close codes against the reserved ranges, and applying the
 * 4-byte masking XOR in place across an okio buffer.
 */
package unnamed;

import okio.Buffer;

public abstract class WebSocketProtocol {
   /**
    * Returns null when the code may be sent, otherwise the reason: 3000 gives null, 1005 is
    * reserved, and 999 or 5000 are out of range.
    */
   public static String closeCodeMessage(int code) {
      if (code >= 1000 && code < 5000) {
         if ((code < 1004 || code > 1006) && (code < 1012 || code > 2999)) {
            return null;
         } else {
            return Strings.concat(code, "Code ", " is reserved and may not be used.");
         }
      } else {
         return Strings.concat(code, "Code must be in range [1000,5000): ");
      }
   }

   /**
    * The cursor must already point at the first segment. keyIndex carries across segments so the
    * key stays aligned: XOR with key[i % keyLength]. Applying it twice restores the data, and an
    * empty key throws ArithmeticException on the first byte.
    */
   public static void unmask(Buffer.UnsafeCursor cursor, byte[] key) {
      int keyLength = key.length;

      int keyIndex = 0;

      do {
         byte[] data = cursor.data;
         int start = cursor.start;

         for(int end = cursor.end; start < end; ++start) {
            int index = keyIndex % keyLength;
            data[start] ^= key[index];
            keyIndex = index + 1;
         }
      } while(cursor.next() != -1);

   }
}
