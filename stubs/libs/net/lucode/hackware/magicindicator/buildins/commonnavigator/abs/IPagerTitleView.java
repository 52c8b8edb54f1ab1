// Stand-in for MagicIndicator 1.6 (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView),
// which no registry serves: one tab title of a CommonNavigator, told how its page is shown.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    /** Its page is the selected one. */
    void onSelected(int index, int totalCount);

    /** Its page is no longer the selected one. */
    void onDeselected(int index, int totalCount);

    /**
     * Its page is being scrolled away from.
     * @param leavePercent 0 while its page fills the pager, 1 once it has left
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * Its page is being scrolled to.
     * @param enterPercent 0 while its page is out, 1 once it fills the pager
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
