/*
 * Positions the fire door's single door part, which slides up by as much as 2.75 units. It is
 * fully raised when doorState is 1, and while an animation runs it follows the "DOOR" bus instead.
 * The part is also turned 90 degrees about Y and shifted half a unit.
 */
package com.selnera.client.render;

import com.selnera.main.ResourceManager;

import net.minecraft.util.Mth;

public final class FireDoorRenderer implements DoorMotion {

    public static final FireDoorRenderer INSTANCE = new FireDoorRenderer();
    private static final int DOOR = ResourceManager.pheo_fire_door.partId("Door");

    @Override
    public void placeParts(DoorState state, DoorFrame frame) {
        final double maxRaise = 2.75;
        double raise = 0.0D;
        if (state.doorState == 1) {
            raise = maxRaise;
        }
        // A running animation overrides the static state, and the clamp below keeps the raise
        // within 0 to maxRaise.
        if (state.animation != null) {
            raise = state.bus("DOOR", 1) * maxRaise;
        }

        DoorFrame.Part door = frame.push().obj(ResourceManager.pheo_fire_door, DOOR)
                .texture(state.look.getSkin(state.skinIndex));
        door.pose.rotateY(DoorMotion.radians(90.0D))
                .translate(-0.5F, 0.0F, 0.0F)
                .translate(0.0F, (float) Mth.clamp(raise, 0.0, maxRaise), 0.0F);
    }
}
