package com.selnera.handler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** One offer of a catalog: what is delivered, its price in caps and who may buy it. */
public record BobmazonOffer(ItemStack offer, int cost, Requirement requirement) {

	/** Who may buy an offer. */
	@FunctionalInterface
	public interface Requirement {
		/** Anyone. */
		Requirement NONE = player -> true;

		boolean admits(ServerPlayer player);
	}
}
