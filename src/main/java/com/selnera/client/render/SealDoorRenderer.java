package com.selnera.client.render;

import com.selnera.blockentity.door.DoorEasing;
import com.selnera.main.ResourceManager;

import net.minecraft.util.Mth;

/**
 * Per-frame door-part placement for the seal door: the door slides up to 0.9 when open
 * (hermite-smoothed) and is clipped by a half-space at the wall plane.
 */
public final class SealDoorRenderer implements DoorMotion {

    public static final SealDoorRenderer INSTANCE = new SealDoorRenderer();

    private static final int DOOR = ResourceManager.pheo_seal_door.partId("Door");

    @Override
    public void placeParts(DoorState state, DoorFrame frame) {
        // Door progress from 0 (closed) to 1 (open); a running animation overrides the static open
        // state.
        final double MAX = 1.0;
        double ctr = 0;
        if(state.doorState == 1) ctr = MAX;
        if(state.animation != null) ctr = state.bus("DOOR", 1) * MAX;
        // Clamped to 0..1 before easing; translation then reaches at most 0.9, e.g. full open
        // slides 0.9.
        ctr = DoorEasing.hermite((float) Mth.clamp(ctr, 0.0, MAX));
        float translation = (float)(ctr * 0.9);

        // The half-space clips at 0.5001 along +Z, just past the wall plane, so the part slid into
        // the wall is hidden.
        DoorFrame.Part door = frame.push()
                .obj(ResourceManager.pheo_seal_door, DOOR)
                .texture(ResourceManager.pheo_seal_door_tex)
                .slide(0f, 0f, translation)
                .halfspace(0.0f, 0.0f, +1.0f, 0.5001f);
        door.pose.translate(0.5F, 0.0F, 0.0F);
    }
}
