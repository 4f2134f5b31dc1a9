// Stand-in for the content SDK's content event reporter (no report service here: events are
// dropped).
package com.kwad.components.ct.report;

import com.kwad.components.ct.response.model.CtAdTemplate;

public final class CtReporter {
    private static final CtReporter INSTANCE = new CtReporter();

    public static CtReporter getInstance() {
        return INSTANCE;
    }

    public void report(CtAdTemplate template, int action) {
    }
}
