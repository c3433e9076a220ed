/*
 * Holds two Direction-keyed block capabilities that both expose EnergyHandler. Both fields are
 * null until register() assigns them, so it has to run before any lookup uses them.
 */
package com.selnera.api.energymk2;

import com.selnera.util.RegistryUtil;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;

public final class EnergyCaps {
    //the side-specific capabilities for blocks are declared here
	
    public static BlockCapability<EnergyHandler, Direction> PROVIDER;
    public static BlockCapability<EnergyHandler, Direction> RECEIVER;

	private EnergyCaps() {}
	
	public static void register() {
		// Each capability gets its own id, so one block side can expose provider and receiver
		// handlers independently.
		PROVIDER = BlockCapability.create(RegistryUtil.id("energy_provider"), EnergyHandler.class, Direction.class);
		RECEIVER = BlockCapability.create(RegistryUtil.id("energy_receiver"), EnergyHandler.class, Direction.class);
	}
}
