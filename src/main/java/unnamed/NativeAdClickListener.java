/*
 * Forwards a click to one of two static methods of c, passing the stored c and the clicked view:
 * mode 0 calls a, any other mode calls b.
 */
package unnamed;

import android.view.View;

public final class NativeAdClickListener implements View.OnClickListener {
   public final int mode;
   public final com.sigmob.sdk.nativead.c adView;

   public NativeAdClickListener(com.sigmob.sdk.nativead.c adView, int mode) {
      this.mode = mode;
      this.adView = adView;
   }

   @Override
   public final void onClick(View view) {
      switch(mode) {
      case 0:
         com.sigmob.sdk.nativead.c.a(adView, view);
         break;
      default:
         com.sigmob.sdk.nativead.c.b(adView, view);
      }

   }
}
