// Stand-in for the content SDK's callback of the slide home profile list.
package com.kwad.components.ct.home.profile;

public interface SlideProfileCallback {
}
