/*
 * Positions the secure door's single part by raising it straight up. Door state 1 raises it fully,
 * and a running animation replaces that with the value `state.bus` gives for "DOOR" times the 3.5
 * maximum. The raise is clamped to 0..3.5 and added on top of a fixed one-unit lift.
 */
package com.selnera.client.render;

import com.selnera.main.ResourceManager;

import net.minecraft.util.Mth;

/**
 * Secure door rendering.
 */
public final class SecureDoorRenderer implements DoorMotion {

    public static final SecureDoorRenderer INSTANCE = new SecureDoorRenderer();

    /** Total raise applied to the door when fully open. */
    private static final double MAX_DOOR_HEIGHT = 3.5;

    private static final int DOOR = ResourceManager.pheo_secure_door.partId("Door");

    @Override
    public void placeParts(DoorState state, DoorFrame frame) {
        double doorHeight = 0D;
        if (state.doorState == 1) doorHeight = MAX_DOOR_HEIGHT;
        
        if(state.animation != null) {
            // Example: a bus value of 0.5 gives 1.75; values outside 0..1 are held in range by the
            // clamp below.
            doorHeight = state.bus("DOOR", 1) * MAX_DOOR_HEIGHT;
        }

        DoorFrame.Part door = frame.push()
                .obj(ResourceManager.pheo_secure_door, DOOR)
                .texture(state.look.getSkin(state.skinIndex));
        door.pose.translate(0, 1F, 0)
                 .translate(0F, (float) Mth.clamp(doorHeight, 0, MAX_DOOR_HEIGHT), 0F);
    }
}
