/*
 * Adapter for two mraid callback interfaces that forwards each call to a static method of s,
 * passing the stored owner.
 */
package unnamed;

public final class MraidCallbackListener implements com.sigmob.sdk.mraid.h.e, com.sigmob.sdk.mraid.h.b {
    public final int kind;
    public final com.sigmob.sdk.mraid.s owner;

    public MraidCallbackListener(com.sigmob.sdk.mraid.s owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // com.sigmob.sdk.mraid.h.e
    public void onReady(com.sigmob.sdk.mraid.v mraidTarget, com.sigmob.sdk.base.common.v baseTarget) {
        // onReady goes to s.q for kind 1 and to s.r for every other kind.
        switch (this.kind) {
            case 1:
                com.sigmob.sdk.mraid.s.q(this.owner, mraidTarget, baseTarget);
                return;
            default:
                com.sigmob.sdk.mraid.s.r(this.owner, mraidTarget, baseTarget);
                return;
        }
    }

    @Override // com.sigmob.sdk.mraid.h.b
    public void useCustomCloseChanged(boolean useCustomClose) {
        // useCustomCloseChanged ignores kind and always forwards to s.p.
        com.sigmob.sdk.mraid.s.p(this.owner, useCustomClose);
    }
}
