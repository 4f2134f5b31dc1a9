/*
 * Youth-mode content categories. Each constant keeps the string resource id of its label in
 * labelRes.
 */
package unnamed;

import com.garrilor.yhsp.R;

/** 青少年模式内容分类；labelRes 是底部导航上的名字（条目缺副标题时也用它）。 */
public enum YouthSection {
    MIXED(R.string.nav_youth_learning),
    POEMS(R.string.nav_youth_poems),
    PLANTS(R.string.nav_youth_plants),
    ANIMALS(R.string.nav_youth_animals);

    public final int labelRes;

    YouthSection(int labelRes) {
        this.labelRes = labelRes;
    }
}
