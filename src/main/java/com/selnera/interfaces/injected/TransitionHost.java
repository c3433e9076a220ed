/*
 * A shared accessor for the transition watch, inherited by the client and server level extensions.
 */
package com.selnera.interfaces.injected;

import com.selnera.blockentity.TransitionWatch;

public interface TransitionHost {
    TransitionWatch hbm$transitions();
}
