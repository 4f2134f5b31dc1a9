package unnamed;

/** A declaration container backed by a Java class. */
public interface ClassifierSource {
    Class getJavaClass();
}
