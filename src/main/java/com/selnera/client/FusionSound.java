/*
 * Turns each fusion part's spin value into one speed factor, passed as both the second and third
 * audioLoop argument, and lets the loop play only while that speed is positive and the local
 * player is within range. The torus and klystron measure distance from the player's eye; the
 * creative klystron and the MHDT measure from the player's position.
 */
package com.selnera.client;

import com.selnera.blockentity.AudioLoop;
import com.selnera.blockentity.machine.fusion.CreativeFusionKlystronBlockEntity;
import com.selnera.tileentity.machine.fusion.TileEntityFusionKlystron;
import com.selnera.blockentity.machine.fusion.FusionMHDTBlockEntity;
import com.selnera.tileentity.machine.fusion.TileEntityFusionTorus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Drives the fusion loops: audible while spinning and within range, pitched and scaled by the speed. */
public final class FusionSound {
	private FusionSound() { }

	public static void tick(TileEntityFusionTorus be) {
		// A magnetSpeed of 30 gives a factor of 1.0; the torus is heard up to 50 blocks, the other
		// parts up to 30.
		loop(be, be.magnetSpeed / 30.0F, 50.0F, 2.5, false);
	}

	public static void tick(TileEntityFusionKlystron be) {
		loop(be, be.fanSpeed / 5.0F, 30.0F, 2.5, false);
	}

	/** The creative klystron's loop rides the player's feet rather than its eye. */
	public static void tick(CreativeFusionKlystronBlockEntity be) {
		loop(be, be.fanSpeed / 5.0F, 30.0F, 2.5, true);
	}

	public static void tick(FusionMHDTBlockEntity be) {
		loop(be, be.rotorSpeed / 15.0F, 30.0F, 2.5, true);
	}

	private static <T extends BlockEntity & AudioLoop> void loop(T be, float speed, float range, double centreY, boolean entityPosition) {
		LocalPlayer me = Minecraft.getInstance().player;
		BlockPos pos = be.getBlockPos();
		// The loop is on only when speed is positive, a player exists, and the squared distance to
		// the block's horizontal centre at centreY above its base is below range squared. For
		// example, range 30 compares against 900, so no square root is needed.
		be.audioLoop(speed > 0.0F && me != null
				&& (entityPosition ? me.position() : me.getEyePosition())
				.distanceToSqr(pos.getX() + 0.5, pos.getY() + centreY, pos.getZ() + 0.5) < range * range,
				speed, speed);
	}
}
