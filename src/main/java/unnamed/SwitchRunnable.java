/*
 * Runs one of many actions on a stored target, chosen by a type fixed at construction. run casts
 * the target to whatever that type needs, so a mismatched type and target fails with
 * ClassCastException only when run is called. Types 0 to 28 have their own cases; every other
 * value, negatives included, falls to the default.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.widget.ScrollView;

import com.czhj.sdk.common.track.AdTracker;
import com.czhj.sdk.common.utils.ImageManager;
import com.garrilor.yhsp.GoldDetailActivity;
import com.garrilor.yhsp.InviteFriendsActivity;
import com.garrilor.yhsp.WebActivity;
import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.nativead.LongClickLayout;
import com.sigmob.windad.Splash.WindSplashAD;
import com.smartdigimkt.china.based.twist.TwistG2CV2View;
import com.smartdigimkt.sdk.basead.ui.guidetoclickv2.SwipeG2CV2View;

public final class SwitchRunnable implements Runnable {
   public final int type;
   public final Object target;

   public SwitchRunnable(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void run() {
      // Each case returns right after its one call, so exactly one action runs per invocation.
      switch(this.type) {
      // Cases that call a one- or two-letter member pass the target straight to it; the runnable
      // adds no logic of its own.
      case 0:
         AdActivity.d((AdActivity)this.target);
         return;
      case 1:
         ((UserSession)this.target).runPending();
         return;
      // Types 2, 6 and 12 finish the target activity; type 8 scrolls a ScrollView to its top-left
      // and type 16 starts an Animator.
      case 2:
         ((GoldDetailActivity)this.target).finish();
         return;
      case 3:
         ((RedPacketBadge)this.target).startWobble();
         return;
      // Type 4 puts the pivot at the bottom centre: a 200 by 100 view gets pivot (100, 100), so
      // later scale or rotation is anchored at its bottom edge.
      case 4:
         View view = (View)this.target;
         view.setPivotX((float)view.getWidth() / 2.0F);
         view.setPivotY((float)view.getHeight());
         return;
      case 5:
         ((ImageManager.BitmapLoadedListener)this.target).onBitmapLoadFailed();
         return;
      case 6:
         ((InviteFriendsActivity)this.target).finish();
         return;
      case 7:
         LongClickLayout.a((LongClickLayout)this.target);
         return;
      case 8:
         ((ScrollView)this.target).scrollTo(0, 0);
         return;
      case 9:
         ((SwipeG2CV2View)this.target).b();
         return;
      case 10:
         ((AdTracker)this.target).deleteDB();
         return;
      case 11:
         ((TwistG2CV2View)this.target).d();
         return;
      case 12:
         ((WebActivity)this.target).finish();
         return;
      case 13:
         WindSplashAD.j((WindSplashAD)this.target);
         return;
      case 14:
         com.byazt.lsx.a.a((com.byazt.lsx.j)this.target);
         return;
      case 15:
         com.sigmob.sdk.videoplayer.a.a_2.a((com.sigmob.sdk.videoplayer.a.a_2)this.target);
         return;
      case 16:
         ((Animator)this.target).start();
         return;
      case 17:
         com.sigmob.sdk.base.views.an.a((com.sigmob.sdk.base.views.an)this.target);
         return;
      case 18:
         com.anythink.core.common.c.b.c((Runnable)this.target);
         return;
      case 19:
         ((com.smartdigimkt.h2.c1)this.target).a();
         return;
      case 20:
         com.sigmob.sdk.mraid2.d.g((com.sigmob.sdk.mraid2.d)this.target);
         return;
      case 21:
         com.sigmob.sdk.mraid2.e.i((com.sigmob.sdk.mraid2.e)this.target);
         return;
      case 22:
         com.sigmob.sdk.nativead.f.c((com.sigmob.sdk.nativead.f)this.target);
         return;
      case 23:
         ((com.sigmob.sdk.splash.f)this.target).n();
         return;
      case 24:
         ((com.sigmob.sdk.videoplayer.f.a)null).a((com.sigmob.sdk.videoplayer.f.a)this.target);
         return;
      case 25:
         com.sigmob.sdk.mraid.h.i((com.sigmob.sdk.mraid.h)this.target);
         return;
      case 26:
         com.sigmob.sdk.base.o.e((com.sigmob.sdk.base.o)this.target);
         return;
      case 27:
         com.sigmob.sdk.base.views.q.d((com.sigmob.sdk.base.views.q)this.target);
         return;
      case 28:
         com.sigmob.sdk.mraid2.s.r((com.sigmob.sdk.mraid2.s)this.target);
         return;
      // Reached for any type not in 0 to 28, e.g. 29 or -1.
      default:
         com.sigmob.sdk.nativead.z.p((com.sigmob.sdk.nativead.z)this.target);
      }
   }
}
