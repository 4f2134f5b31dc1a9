/*
 * Carries a fixed key and value into an extra-adding callback: for kind 0 both, plus the incoming
 * extra, go to static method c of o, and for every other kind to d.
 */
package unnamed;

public final class ExtraDispatchCallback implements com.sigmob.sdk.base.common.ad.a {
    public final int kind;
    public final String key;
    public final String value;

    public ExtraDispatchCallback(String key, String value, int kind) {
        this.kind = kind;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onAddExtra(Object extra) {
        switch (this.kind) {
            case 0:
                com.sigmob.sdk.base.common.o.c(this.key, this.value, extra);
                return;
            default:
                com.sigmob.sdk.base.common.o.d(this.key, this.value, extra);
                return;
        }
    }
}
