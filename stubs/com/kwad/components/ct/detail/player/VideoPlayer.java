// Stand-in for the content SDK's detail video player (nothing plays here).
package com.kwad.components.ct.detail.player;

public class VideoPlayer {
    public boolean isPlaying() {
        return false;
    }
}
