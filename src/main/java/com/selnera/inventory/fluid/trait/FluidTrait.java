package com.selnera.inventory.fluid.trait;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/**
 * One property of a fluid: what it shows in a tooltip and what happens where it is released.
 */
public interface FluidTrait {

	/** The trait's plain tooltip lines. */
	default void describe(Consumer<Component> lines) {}

	/** The lines shown only while details are held. */
	default void describeDetails(Consumer<Component> lines) {}

	/** Runs when {@code amount} of the tank's fluid leaves it by {@code route}. */
	default void onRelease(Level level, BlockPos pos, FluidTankNTM tank, int amount, FluidReleaseType route) {}

	/** Runs every release trait of {@code type} for {@code amount} of it leaving at {@code pos}. */
	static void onRelease(Level level, BlockPos pos, FluidType type, FluidReleaseType route, int amount) {
		if (type == null || amount <= 0) return;
		// The released fluid is handed over in a tank of its own, holding just what left.
		FluidTankNTM released = new FluidTankNTM(type, amount);
		released.setFill(amount);
		route.dispatch(level, pos, type, released, amount);
	}
}
