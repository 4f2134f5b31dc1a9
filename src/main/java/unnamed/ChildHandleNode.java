package unnamed;

/**
 * Sits in the parent's handler list for one child: the parent's cancellation cancels the child,
 * and the child reports its own failure through handleError.
 */
public final class ChildHandleNode extends CancellationHandler implements ErrorHandler {
    public final JobSupport childJob;

    public ChildHandleNode(JobSupport childJob) {
        this.childJob = childJob;
    }

    @Override
    public Object invoke(Object cause) {
        onFailure((Throwable) cause);
        return ElementKey.UNIT;
    }

    @Override
    public void onFailure(Throwable cause) {
        childJob.parentCancelled(getJob());
    }

    @Override
    public boolean handleError(Throwable error) {
        return getJob().childCancelled(error);
    }
}
