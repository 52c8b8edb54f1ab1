/*
 * Integer codes that tell which kind of list load is in progress.
 */
package com.renroria.bbteacher.ui.listener;

public interface LoadConstant {
    int CREATE = 1;
    int REFRESH = 2;
    int LOADMORE = 3;
    int GUIDELOAD = 4;
}
