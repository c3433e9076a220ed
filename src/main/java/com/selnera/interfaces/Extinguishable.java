package com.selnera.interfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Something that can be extinguished by one of the given agents.
 */
public interface Extinguishable {
	void tryExtinguish(Level level, BlockPos pos, Agent agent);

	/**
	 * The agent lets each implementation react differently depending on what is used to put it
	 * out.
	 */
	enum Agent {
		WATER, FOAM, SAND, CO2;
	}
}
