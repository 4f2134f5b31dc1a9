package unnamed;

/** A class reference (kotlin's KClass) backed by a Java class. */
public interface KClassSource extends ClassifierSource {
}
