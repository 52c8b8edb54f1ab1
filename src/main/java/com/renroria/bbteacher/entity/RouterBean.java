/*
 * Pairs a target class with a list of string parameters.
 */
package com.renroria.bbteacher.entity;

import java.util.ArrayList;
import java.util.List;

public class RouterBean {
    public Class Class;
    public List<String> params;

    public RouterBean(Class aClass, List<String> params) {
        Class = aClass;
        this.params = params;
    }

    /**
     * Copies the strings into a new ArrayList, so later changes to an array passed in don't reach
     * params.
     */
    public RouterBean(Class aClass, String... params) {
        Class = aClass;
        this.params = new ArrayList<>();
        for (String param : params) {
            this.params.add(param);
        }
    }
}
