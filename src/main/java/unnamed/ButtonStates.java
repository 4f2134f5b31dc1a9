package unnamed;

/** View state sets a button's ripple colour is looked up with. */
public final class ButtonStates {
    public static final int[] primaryStates = {android.R.attr.state_selected};
    // The ripple of a selected button takes the colour of a selected, pressed one.
    public static final int[] primaryColorState = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] secondaryColorState = {android.R.attr.state_pressed};
}
