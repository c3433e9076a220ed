/*
 * A per-block check for whether the block may carry a climb box.
 */
package com.selnera.interfaces.injected;

public interface ClimbBoxBlockAccess {
    boolean hbm$mayHaveClimbBox();
}
