/*
 * An int-valued climb box figure kept for each chunk section.
 */
package com.selnera.interfaces.injected;

public interface ClimbBoxSectionAccess {
    int hbm$climbBoxes();
}
