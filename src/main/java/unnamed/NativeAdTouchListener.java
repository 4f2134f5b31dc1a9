/*
 * Forwards a click to one of two static methods of z with the stored z and the clicked view: mode
 * 0 calls s, any other mode calls r.
 */
package unnamed;

import android.view.View;

public final class NativeAdTouchListener implements View.OnClickListener {
   public final int mode;
   public final com.sigmob.sdk.nativead.z view;

   public NativeAdTouchListener(com.sigmob.sdk.nativead.z view, int mode) {
      this.mode = mode;
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      switch(mode) {
      case 0:
         com.sigmob.sdk.nativead.z.s(view, clicked);
         break;
      default:
         com.sigmob.sdk.nativead.z.r(view, clicked);
      }

   }
}
