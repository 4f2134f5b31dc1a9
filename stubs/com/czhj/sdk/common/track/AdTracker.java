// Stand-in for the Sigmob common library class com.czhj.sdk.common.track.AdTracker (no Sigmob ad
// runs here and nothing is tracked, so there is no database to delete).
package com.czhj.sdk.common.track;

public class AdTracker {
    public void deleteDB() {
    }
}
