/*
 * Modes for pulling heat from an optional HeatHandler; pull returns the receiver's new heat value.
 */
package com.selnera.api.tile;

import org.jspecify.annotations.Nullable;

public enum HeatIntake {

    GAP,
    GAP_IN_ROOM,
    GAP_TO_ROOM,
    STORED;

    /**
     * STORED draws stored*diffusion. The gap modes draw ceil(gap*diffusion) only when the source
     * is hotter: GAP_IN_ROOM first limits the gap to the room below the ceiling, and GAP_TO_ROOM
     * caps the draw. With stored 1000, heat 200, ceiling 500 and diffusion 0.1, GAP gives 280 and
     * GAP_IN_ROOM gives 230.
     */
    public int pull(@Nullable HeatHandler source, int heat, int ceiling, double diffusion) {
        if (source != null) {
            int stored = source.getHeatStored();
            if (this == STORED) {
                int draw = (int) (stored * diffusion);
                if (draw > 0) {
                    source.drainHeat(draw);
                    return heat + draw;
                }
            } else {
                int gap = stored - heat;
                if (gap == 0)   return heat;
                if (this == GAP_IN_ROOM)   gap = Math.min(gap, ceiling - heat);
                if (gap > 0) {
                    int draw = (int) Math.ceil(gap * diffusion);
                    if (this == GAP_TO_ROOM)   draw = Math.min(draw, ceiling - heat);
                    source.drainHeat(draw);
                    return Math.min(heat + draw, ceiling);
                }
            }
        }
        // When nothing is drawn, heat decays by heat/1000, at least 1 and never below 0, so 2500
        // becomes 2498.
        return Math.max(heat - Math.max(heat / 1000, 1), 0);
    }
}
