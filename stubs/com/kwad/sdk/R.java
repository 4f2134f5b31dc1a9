// Stand-in for the content SDK's resource ids that the project's files inside its packages read
// (plain ids; the layout is not in res).
package com.kwad.sdk;

public final class R {
    public static final class id {
        public static final int ksad_slide_profile_container = 0x7e010001;
        public static final int ksad_slide_profile_selected = 0x7e010002;
        public static final int ksad_slide_profile_video_play_btn = 0x7e010003;
    }

    public static final class layout {
        public static final int ksad_content_slide_home_profile_item = 0x7e020001;
    }
}
