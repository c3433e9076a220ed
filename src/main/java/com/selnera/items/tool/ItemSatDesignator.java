/*
 * Handles server-side use of a satellite chip item: it finds the satellite tuned to the held
 * stack's frequency and, if one exists, ray-picks a block up to 300 blocks away. The coordinates
 * of the block space in front of the hit face go to that satellite's coordinate action, and the
 * saved satellite data is then marked dirty so the change is stored.
 */
package com.selnera.items.tool;

import com.selnera.items.machine.ItemSatChip;
import com.selnera.saveddata.SatelliteSavedData;
import com.selnera.saveddata.satellites.Satellite;

import dev.golem.core.world.SubLevels;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class ItemSatDesignator extends ItemSatChip {

	public ItemSatDesignator(Item.Properties p) {
		super(p);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// On the client nothing happens, yet SUCCESS is still returned below.
		if(level instanceof ServerLevel sl) {
			Satellite sat = SatelliteSavedData.get(sl).getSatFromFreq(getFreq(stack));
			if(sat != null) {
				// The false argument leaves fluids out of the pick, so the ray passes through
				// water and lava.
				HitResult hit = player.pick(300, 1.0F, false);
				if(hit instanceof BlockHitResult bhr && hit.getType() == HitResult.Type.BLOCK) {
					// The block next to the hit face, converted to world coordinates.
					BlockPos target = SubLevels.toWorldBlock(level, bhr.getBlockPos().relative(bhr.getDirection()));
					sat.onCoordAction(sl, player, target.getX(), target.getY(), target.getZ());
					SatelliteSavedData.get(sl).setDirty();
				}
			}
		}
		// SUCCESS is returned even when no satellite matches or the pick hits no block.
		return InteractionResult.SUCCESS;
	}
}
