/*
 * Gives access to the queue of scheduled unstable fuses.
 */
package com.selnera.interfaces.injected;

import com.selnera.handler.UnstableFuseQueue;

public interface UnstableFuseSchedule {
    UnstableFuseQueue hbm$unstableFuses();
}
