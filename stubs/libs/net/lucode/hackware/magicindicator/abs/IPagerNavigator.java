// Stand-in for MagicIndicator 1.6 (net.lucode.hackware.magicindicator.abs.IPagerNavigator), which no registry
// serves: what a MagicIndicator shows and hands the pager's movements to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The navigator has been put into a MagicIndicator. */
    void onAttachToMagicIndicator();

    /** The navigator has been taken out of its MagicIndicator. */
    void onDetachFromMagicIndicator();
}
