/*
 * Animates the transition seal by walking its armature through the seal animation and texture,
 * with `blended()` reporting true. Door states above 1 play from the stored start time. Other
 * states pass the current time as the start, and states 1 and 2 run in reverse.
 */
package com.selnera.client.render;

import com.selnera.main.ResourceManager;

/**
 * Transition seal rendering.
 */
public final class TransitionSealRenderer implements DoorMotion {

    public static final TransitionSealRenderer INSTANCE = new TransitionSealRenderer();

    @Override
    public boolean blended() {
        return true;
    }

    @Override
    public void placeParts(DoorState state, DoorFrame frame) {

        long animMillis = state.animMillis;
        // Using `animMillis` as the start makes elapsed time zero for states 0 and 1.
        long animStart = (state.doorState > 1) ? state.animStartTime : animMillis;
        boolean reverse = state.doorState == 1 || state.doorState == 2;

        state.walkArmature(
                ResourceManager.transition_seal(),
                ResourceManager.transition_seal_anim(),
                animMillis, animStart, reverse, ResourceManager.transition_seal_tex,
                0F, 0F, 0.5F);
    }
}
