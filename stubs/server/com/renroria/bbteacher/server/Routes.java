/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server;

/**
 * One area of endpoints. Each area is a class that registers its handlers with the router;
 * {@link StandInServer#AREAS} lists the areas served.
 */
public interface Routes {

    void register(Router router);
}
