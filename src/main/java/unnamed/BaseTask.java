package unnamed;

/** The common base of the app's task implementations (DefaultTbImpl); it adds no members. */
public abstract class BaseTask {
}
