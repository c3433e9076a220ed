/*
 * Opens the vehicle door by sliding two leaves apart, the left by minus the slide and the right by
 * plus it. Each leaf gets the door texture and a slab and is turned 90 degrees about Y. Door state
 * 1 means fully open, and a running animation replaces that with the "DOOR" bus value times 3.
 * Backface culling is disabled.
 */
package com.selnera.client.render;

import com.selnera.main.ResourceManager;

import net.minecraft.util.Mth;

/**
 * Two-leaf vehicle door rendering.
 */
public final class VehicleDoorRenderer implements DoorMotion {

    public static final VehicleDoorRenderer INSTANCE = new VehicleDoorRenderer();

    /** How far each leaf slides when fully open. */
    private static final double MAX_OPEN = 3.0;

    private static final double SIDE_ROTATION = 90.0;

    private static final int LEFT = ResourceManager.pheo_vehicle_door.partId("Left");
    private static final int RIGHT = ResourceManager.pheo_vehicle_door.partId("Right");

    private static void leaf(DoorFrame frame, int part, float slide) {
        DoorFrame.Part door = frame.push()
                .obj(ResourceManager.pheo_vehicle_door, part)
                .texture(ResourceManager.pheo_vehicle_door_tex)
                .slide(slide, 0F, 0F)
                .slab(1F, 0F, 0F, 3.4375F);
        door.pose.rotateY(DoorMotion.radians(SIDE_ROTATION));
    }

    @Override
    public boolean backfaceCulled() {
        return false;
    }

    @Override
    public void placeParts(DoorState state, DoorFrame frame) {
        double open = 0D;
        if (state.doorState == 1) open = MAX_OPEN;
        
        if(state.animation != null) {
            open = state.bus("DOOR", 1) * MAX_OPEN;
        }
        // Clamped to 0..3; e.g. a bus value of 0.5 gives slide 1.5, with the left leaf at -1.5 and
        // the right at +1.5.
        float slide = (float) Mth.clamp(open, 0, MAX_OPEN);
        leaf(frame, LEFT, -slide);
        leaf(frame, RIGHT, slide);
    }
}
