// Stand-in for MagicIndicator 1.6 (net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData),
// which no registry serves: where one tab title lies in its CommonNavigator, in px.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
