/*
 * Two getters expose a rotor value and the rotor value from before; nothing here sets them.
 */
package com.selnera.tileentity.machine;

public interface PumpAnimationState {

	float getRotor();

	float getLastRotor();
}
