package unnamed;

/** One part of an ArgumentBuffer built from parts; the buffer only holds them, in order. */
public final class ArgumentPart {
}
