/*
 * Runs the shared startup steps in a fixed order: attribute ceilings first, then the registry
 * bootstrap, power and fluid networks, chest loot and id constants.
 */
package com.selnera;

import com.selnera.api.energymk2.PowerNetwork;
import com.selnera.api.fluidmk2.FluidNetwork;
import com.selnera.itempool.VanillaChestLoot;
import com.selnera.lib.IdConstants;
import com.selnera.main.MainRegistry;

import net.minecraft.world.entity.ai.attributes.Attributes;

public class CommonClass {

	/** Raised maximum value for the attack damage and max health attributes. */
	public static final double ATTRIBUTE_CAP = 1e6;

	public static void init() {
		// Each of the two vanilla attributes gets its upper bound lifted to one million.
		dev.golem.core.world.Attributes.raiseMax(Attributes.ATTACK_DAMAGE, ATTRIBUTE_CAP);
		dev.golem.core.world.Attributes.raiseMax(Attributes.MAX_HEALTH, ATTRIBUTE_CAP);
		MainRegistry.bootstrap();
		PowerNetwork.init();
		FluidNetwork.init();
		VanillaChestLoot.init();
		IdConstants.install();
	}
}
