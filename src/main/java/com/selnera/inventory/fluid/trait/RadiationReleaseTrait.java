/*
 * Marks a fluid as radioactive. It shows a yellow label in the tooltip, and on each release it
 * raises radiation at the release position by a fixed amount per mB.
 */
package com.selnera.inventory.fluid.trait;

import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public record RadiationReleaseTrait(float perMb) implements FluidTrait {

	@Override
	public void describe(Consumer<Component> lines) {
		lines.accept(FluidTraitText.label("hbmfluid.trait.radioactive", ChatFormatting.YELLOW));
	}

	/** Adds radiation at {@code pos} in proportion to the released amount. */
	@Override
	public void onRelease(Level level, BlockPos pos, FluidTankNTM tank, int amount, FluidReleaseType route) {
		// The cast requires the caller to pass a server level. For example, 250 mB at 0.5 per mB
		// adds 125.
		RadiationSystemNT.incrementRad((ServerLevel) level, pos, amount * this.perMb);
	}
}
