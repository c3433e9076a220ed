/*
 * Animates one named door part: the swing angle and the lift each ease from zero to full over
 * their own tick window, for example halfway through the swing window giving half of swingDegrees.
 */
package com.selnera.blockentity.door;

public record DoorHinge(String part, float originX, float originY, float originZ,
						float swingDegrees, float swingFrom, float swingTo,
						float liftBlocks, float liftFrom, float liftTo) {

	public float swingAt(float ticks) {
		return swingDegrees * DoorEasing.hermite(DoorEasing.window(ticks, swingFrom, swingTo));
	}

	public float liftAt(float ticks) {
		return liftBlocks * DoorEasing.hermite(DoorEasing.window(ticks, liftFrom, liftTo));
	}
}
