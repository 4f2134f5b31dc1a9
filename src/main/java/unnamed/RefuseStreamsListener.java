package unnamed;

public final class RefuseStreamsListener extends Http2Listener {

    @Override
    public void onStream(Http2Stream stream) {
        // Refuses every incoming stream: 5 is REFUSED_STREAM (an ErrorCode ordinal + 1).
        stream.close(5);
    }
}
