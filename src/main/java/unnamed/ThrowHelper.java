/*
 * Static helpers that each build an exception message and throw, so a call site can end a failure
 * path with one call. Several throw a checked IOException or ProtocolException inside try and
 * rethrow it through sneakyThrow, which lets them raise checked exceptions without a throws
 * clause. The instance side implements a callback whose onAddExtra picks one of two handlers by
 * kind.
 */
package unnamed;

import com.kwad.sdk.pngencrypt.PngjException;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketException;

public final class ThrowHelper
        implements com.sigmob.sdk.base.common.ad.a
{
    public final int kind;

    public ThrowHelper(int i)
    {
        kind = i;
    }

    public static void throwCastFailed(Object obj, Object obj1, Object obj2)
    {
        // The message is a fixed prefix followed by the context, wrapper context and log objects,
        // each with a label.
        throw new RuntimeException((new StringBuilder()).append("\u5F3A\u8F6C\u5931\u8D25 context:").append(obj).append(" wrapperContext:").append(obj1).append(" log:").append(obj2).toString());
    }

    public static void throwChecked(String s)
    {
        // Raises a plain checked Exception with no throws clause; sneakyThrow never returns.
        sneakyThrow(new Exception(s));
    }

    public static void throwFormatted(String s, Object aobj[])
    {
        try
        {
            // Formatting happens inside the try, so a bad format string raises an
            // IllegalFormatException, which the catch rethrows as well.
            throw new IOException(String.format(s, aobj));
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public static void throwWrapped(Throwable throwable)
    {
        // Any throwable, checked or not, becomes the cause of an unchecked RuntimeException.
        throw new RuntimeException(throwable);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable)
        throws T
    {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged.
        throw (T) throwable;
    }

    public static void throwAssertion(String s, Object obj, Object obj1, Object obj2)
    {
        // The message is s followed by the three objects with no separators; for example, "bad",
        // 1, 2, 3 gives "bad123".
        throw new AssertionError((new StringBuilder()).append(s).append(obj).append(obj1).append(obj2).toString());
    }

    public static void throwByteCountError(StringBuilder stringbuilder, long l, long l1)
    {
        // Appends l and then " byteCount=" and l1 to the caller's prefix. For example, prefix
        // "size=" with 10 and 20 gives "size=10 byteCount=20".
        stringbuilder.append(l);
        stringbuilder.append((Object) " byteCount=");
        stringbuilder.append(l1);
        throw new ArrayIndexOutOfBoundsException(stringbuilder.toString());
    }

    public static void throwRuntime(String s)
    {
        throw new RuntimeException(s);
    }
    
    public static void throwIllegalStateWithInt(int i, String s)
    {
        // The message is s with i appended; for example, "state " and 3 gives "state 3".
        throw new IllegalStateException((new StringBuilder(s)).append(i).toString());
    }

    public static void throwNoRoute(Object obj, int i)
        throws SocketException
    {
        // SocketException is declared in the throws clause, so this method needs no sneaky
        // rethrow.
        throw new SocketException((new StringBuilder("No route to ")).append(obj).append(":").append(i).append("; port is out of range").toString());
    }

    public static void throwIoWithMessage(int i, String s)
    {
        try
        {
            // The message is s with i appended. The IOException is thrown inside try only so the
            // catch can rethrow it without a throws clause.
            throw new IOException((new StringBuilder(s)).append(i).toString());
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public static void throwProtocol(String s)
    {
        try
        {
            throw new ProtocolException(s);
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public static void throwIllegalStateConcat(String s, Object obj, Object obj1)
    {
        // Builds the same message as throwIllegalStateAppended: s, then both objects with no
        // separator.
        throw new IllegalStateException((new StringBuilder(s)).append(obj).append(obj1).toString());
    }

    public static void throwIllegalStateAppended(String s, Object obj, Object obj1)
    {
        throw new IllegalStateException((new StringBuilder(s)).append(obj).append(obj1).toString());
    }

    public static void throwPngj(String s)
    {
        // Thrown directly with no throws clause, which compiles only because PngjException is
        // unchecked.
        throw new PngjException(s);
    }

    public static void throwIllegalArgumentWithValue(StringBuilder stringbuilder, int i)
    {
        // Mutates the caller's builder by appending i before using it as the message.
        stringbuilder.append(i);
        throw new IllegalArgumentException(stringbuilder.toString());
    }

    public static void throwRenameFailed(Object obj, Object obj1)
    {
        try
        {
            // The message names both the source and the destination of the rename.
            throw new IOException((new StringBuilder("failed to rename ")).append(obj).append(" to ").append(obj1).toString());
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public static void throwIllegalArgumentWithPrefix(Object obj, String s)
    {
        throw new IllegalArgumentException((new StringBuilder(s)).append(obj).toString());
    }

    public static void throwIoWithPrefix(Object obj, String s)
    {
        try
        {
            throw new IOException((new StringBuilder(s)).append(obj).toString());
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public static void throwSpanSizeError(int i, int j)
    {
        // The message reports the expected span count i and the actual array length j.
        throw new IllegalArgumentException((new StringBuilder("Provided int[]'s size must be more than or equal to span count. Expected:")).append(i).append(", array size:").append(j).toString());
    }

    public static void throwUnsupported(String s)
    {
        throw new UnsupportedOperationException(s);
    }

    public static void throwNegativeSize(Object obj, Object obj1)
    {
        throw new IllegalStateException((new StringBuilder("Negative size: ")).append(obj).append("=").append(obj1).toString());
    }

    public static void throwIoMismatch(int i, long l)
    {
        try
        {
            // The operands are reversed in the message: i=5 and l=7 give "7 != 5".
            throw new IOException((new StringBuilder()).append(l).append(" != ").append(i).toString());
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public static void throwIllegalStateWithPrefix(Object obj, String s)
    {
        throw new IllegalStateException((new StringBuilder(s)).append(obj).toString());
    }

    public static void throwSecurity(String s)
    {
        throw new SecurityException(s);
    }

    public static void throwInstanceCreation(Object obj, Throwable throwable)
    {
        // The throwable is kept as the cause of the RuntimeException.
        throw new RuntimeException((new StringBuilder("Cannot create an instance of ")).append(obj).toString(), throwable);
    }

    public static void throwRuntimeConcat(Object obj, Object obj1)
    {
        throw new RuntimeException((new StringBuilder()).append(obj).append(obj1).toString());
    }

    public static void throwRuntimeWithPrefix(Object obj, String s)
    {
        throw new RuntimeException((new StringBuilder(s)).append(obj).toString());
    }

    public static void throwIllegalArgumentConcat(String s, Object obj, Object obj1)
    {
        throw new IllegalArgumentException((new StringBuilder(s)).append(obj).append(obj1).toString());
    }

    @Override
    public void onAddExtra(Object obj)
    {
        // Kind 19 passes obj to the splash handler, and every other kind passes it to the common
        // handler.
        switch (kind)
        {
        default:
            com.sigmob.sdk.base.common.o.g(obj);
            return;

        case 19:
            com.sigmob.sdk.splash.f.p(obj);
            break;
        }
    }
}
