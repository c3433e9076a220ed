package com.selnera.client.render;

import com.selnera.tileentity.DoorDecl;

import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.anim.BusAnimation;
import dev.golem.core.render.anim.BusAnimationSequence;

import org.jspecify.annotations.Nullable;

/** Data extracted from a door for rendering. */
public class DoorRenderState extends CompatRenderState {
    /** The door declaration. */
    public @Nullable DoorDecl decl;
    public byte state;
    /** Resolved skin index for texture selection. */
    public int skinIndex;
    public int facing;
    /** Animation start time, for bus lookup. */
    public long animStartTime;
    /** Current time in milliseconds, for animation interpolation. */
    public long now;
    /** Animation for the door model. Null means use the rest pose. */
    public @Nullable BusAnimation animation;
    public float openTicks;

    /** Transformation returned when no animation data is available. */
    private static final double[] REST = {
            0, 0, 0,
            0, 0, 0,
            1, 1, 1,
            0, 0, 0,
            0, 1, 2
    };

    /**
     * Return the animated transformation for a named bus at the current time,
     * or {@link #REST} if there is none.
     */
    public double[] bus(String busName) {
        if (animation != null) {
            // Milliseconds since the animation started, truncated to int.
            int timeMs = (int) (now - animStartTime);
            BusAnimationSequence seq = animation.getBus(busName);
            if (seq != null) {
                double[] trans = seq.getTransformation(timeMs);
                if (trans != null) {
                    return trans;
                }
            }
        }
        // This is used when there is no animation, no bus with that name, or no transformation for
        // that time.
        return REST;
    }
}
