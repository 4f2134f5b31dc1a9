// Stand-in for the Sigmob common library class com.czhj.sdk.common.track.AdTracker (tracking is not
// recorded, so there is no database to delete) (no Sigmob ad runs here; its internal calls do
// nothing).
package com.czhj.sdk.common.track;

public class AdTracker {
    public void deleteDB() {
    }
}
