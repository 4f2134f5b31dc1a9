/*
 * Answers whether a version captured earlier still equals the current version field of its target.
 * Kind 0 compares with a TabGridController's requestVersion, and any other kind with a
 * ProductSearchActivity's searchVersion. For example, a captured 4 against a current 5 returns
 * false.
 */
package unnamed;

import com.garrilor.yhsp.ProductSearchActivity;

import java.util.function.BooleanSupplier;

public final class IntMatchSupplier implements BooleanSupplier {
    public final int kind;
    public final Object target;
    public final int expected;

    /**
     * The parameters come in the order expected, kind, target, which differs from the field order.
     */
    public IntMatchSupplier(int expected, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.expected = expected;
    }

    @Override
    public final boolean getAsBoolean() {
        int kind = this.kind;
        int expectedVersion = this.expected;
        Object target = this.target;
        switch (kind) {
            case 0:
                TabGridController controller = (TabGridController) target;
                return expectedVersion == controller.requestVersion;
            default:
                ProductSearchActivity activity = (ProductSearchActivity) target;
                return expectedVersion == activity.searchVersion;
        }
    }
}
