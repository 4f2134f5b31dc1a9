/*
 * Pairs home-screen view ids with their drawables by index across two static tables. It also holds
 * a loading flag, a generation counter and five references typed only as Object.
 */
package unnamed;

import com.garrilor.yhsp.R;

public final class HomeCardGroup {
    public boolean loading;
    public int generation;

    public Object homeImage;

    public Object activity;

    public Object clickTask;

    public Object cardImages;

    public Object cardLabels;

    /**
     * Both arrays hold ten entries. Position 0 is the home image in each, and the remaining
     * positions cover cards 02 to 10.
     */
    public static final int[] homeCardDrawables = new int[] {
            R.drawable.home_image,
            R.drawable.home_card_02,
            R.drawable.home_card_03,
            R.drawable.home_card_04,
            R.drawable.home_card_05,
            R.drawable.home_card_06,
            R.drawable.home_card_07,
            R.drawable.home_card_08,
            R.drawable.home_card_09,
            R.drawable.home_card_10
    };
    /**
     * Index i names the view that shows homeCardDrawables[i]; index 3, for example, pairs
     * video_card_04 with home_card_04. The two tables must stay the same length and order.
     */
    public static final int[] homeCardIds = new int[] {
            R.id.home_image,
            R.id.video_card_02,
            R.id.video_card_03,
            R.id.video_card_04,
            R.id.video_card_05,
            R.id.video_card_06,
            R.id.video_card_07,
            R.id.video_card_08,
            R.id.video_card_09,
            R.id.video_card_10
    };
}
