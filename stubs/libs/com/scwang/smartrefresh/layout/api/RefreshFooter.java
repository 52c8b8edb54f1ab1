// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshFooter), which no
// registry serves: a view shown below the content while it is pulled up and loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * Tells the footer whether all the data has been loaded (it then shows so).
     * @return true if the footer shows the no-more-data look
     */
    boolean setNoMoreData(boolean noMoreData);
}
