/*
 * Places the containment door's single part for a frame, sliding it up by as much as 2.25 units as
 * it opens and clipping it against a half-space.
 */
package com.selnera.client.render;

import com.selnera.main.ResourceManager;

import net.minecraft.util.Mth;

/**
 * Containment door: a single door part that slides up when open.
 */
public final class ContainmentDoorRenderer implements DoorMotion {
	public static final ContainmentDoorRenderer INSTANCE = new ContainmentDoorRenderer();
	private static final int DOOR = ResourceManager.pheo_containment_door.partId("Door");

	@Override
	public void placeParts(DoorState state, DoorFrame frame) {
		double positionY = 2.25;
		double animationY = 0;

		// A fully open door sits at the top; a running animation then overrides this with the DOOR
		// bus value times 2.25, so a bus value of 0.5 gives 1.125.
		if (state.doorState == 1) animationY = positionY;
		if (state.animation != null) animationY = state.bus("DOOR", 1) * positionY;

		// The clamp keeps any bus overshoot within 0 to 2.25.
		animationY = Mth.clamp(animationY, 0, positionY);

		DoorFrame.Part door = frame.push()
			.obj(ResourceManager.pheo_containment_door, DOOR)
			.texture(state.look.getSkin(state.skinIndex))
			.slide(0, (float) animationY, 0)
			// Clips the door against a half-space.
			.halfspace(0, 1, 0, 3);
		door.pose.translate(0.25F, 0, 0);
	}
}
