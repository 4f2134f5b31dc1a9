package unnamed;

public final class FiveStepTask extends Step {

    @Override
    public void apply(Http2Stream stream) {
        // Passes the fixed value 5 to the stream's c method, whatever the stream.
        stream.c(5);
    }
}
