/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the handler of a method and path. Patterns are paths without the leading '/', whose
 * segments may hold a {name} placeholder, alone or after a fixed prefix ("owner_{uid}").
 */
public class Router {

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }
    }

    /** A handler with the placeholder values of the path it matched. */
    static class Match {
        final Handler handler;
        final Map<String, String> vars;

        Match(Handler handler, Map<String, String> vars) {
            this.handler = handler;
            this.vars = vars;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public void get(String pattern, Handler handler) {
        routes.add(new Route("GET", pattern, handler));
    }

    public void post(String pattern, Handler handler) {
        routes.add(new Route("POST", pattern, handler));
    }

    public void put(String pattern, Handler handler) {
        routes.add(new Route("PUT", pattern, handler));
    }

    public void delete(String pattern, Handler handler) {
        routes.add(new Route("DELETE", pattern, handler));
    }

    /** The handler for the request, or null when none fits. */
    Match find(String method, String path) {
        String[] parts = path.split("/");
        for (Route route : routes) {
            if (!route.method.equals(method) || route.segments.length != parts.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                String seg = route.segments[i];
                int open = seg.indexOf('{');
                if (open < 0) {
                    ok = seg.equals(parts[i]);
                } else {
                    String prefix = seg.substring(0, open);
                    ok = parts[i].startsWith(prefix) && parts[i].length() > prefix.length();
                    if (ok) {
                        vars.put(seg.substring(open + 1, seg.length() - 1), parts[i].substring(prefix.length()));
                    }
                }
            }
            if (ok) {
                return new Match(route.handler, vars);
            }
        }
        return null;
    }
}
