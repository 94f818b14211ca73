/*
 * Lists the lifecycle stages that BaseApplication records as the last activity event it saw.
 */
package com.galvimex.andbotafogo.manager;

public enum ActivityState {
    NONE,
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY;
}
