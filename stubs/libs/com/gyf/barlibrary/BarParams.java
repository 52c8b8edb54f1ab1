// Stand-in for ImmersionBar 2.3 (com.gyf.barlibrary.BarParams), which no registry serves: how an
// ImmersionBar styles its activity's status bar when init() is called.
package com.gyf.barlibrary;


public class BarParams {
    /** The status bar's colour; unset (null) keeps the window's own. */
    public Integer statusBarColor;
    /** Dark status-bar icons and text, for a light status bar. */
    public boolean darkFont;
    /** Below API 23 dark icons can't be had: the bar is darkened by this much instead (0..1). */
    public float statusBarAlpha;
    /** Whether the content keeps clear of the status bar (null: leave it as the layout says). */
    public Boolean fits;
    /** The content is laid out behind a see-through status bar. */
    public boolean transparentStatusBar;

    BarParams() {
    }
}
