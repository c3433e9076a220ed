/*
 * Bomb block whose block entity holds a set of charge amounts. On a server-side trigger it checks
 * the tntExplodes gamerule, snapshots the charges and empties the block entity. It then either
 * removes the block and spawns a falling nuke carrying those charges (ACTUATED) or destroys the
 * block and runs a custom explosion at its centre (DETONATED).
 */
package com.selnera.blocks.bomb;

import com.selnera.blockentity.bomb.CustomNukeBlockEntity;
import com.selnera.entity.projectile.EntityFallingNuke;
import com.selnera.explosion.ExplosionNukeCustom;
import com.selnera.explosion.assembly.ChargeYield;
import com.selnera.interfaces.TriggerResult;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** <b>Custom nuke</b>: explodes with the charges stored in its {@link CustomNukeBlockEntity},
 * or, with the falling accessory installed, drops as a {@link EntityFallingNuke} carrying
 * those charges. */
public class NukeCustomBlock extends BombRotatableBlock {

	public NukeCustomBlock(Properties props) {
		super(props);
	}

	@Override
	public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new CustomNukeBlockEntity(pos, state);
	}

	@Override
	public TriggerResult trigger(Level level, BlockPos pos, @Nullable Entity detonator) {
		// Client levels return NONE; the ServerLevel is also needed below for the gamerule and for
		// spawning the entity.
		if (!(level instanceof ServerLevel serverLevel)) return TriggerResult.NONE;
		if (!(serverLevel.getBlockEntity(pos) instanceof CustomNukeBlockEntity be)) return TriggerResult.NONE;
		// The gamerule is checked only after the block entity is confirmed, so a missing block
		// entity reports NONE even when TNT is disabled.
		if (!TntRule.explodes(serverLevel)) return TriggerResult.TNT_DISABLED;

		// The snapshot must be taken before clearContent, otherwise the spawned entity or
		// explosion would receive the emptied contents.
		ChargeYield charges = be.snapshot();
		if (be.hasFallingAccessory()) {
			EntityFallingNuke falling = new EntityFallingNuke(serverLevel,
					charges.conventional(), charges.nuclear(), charges.thermonuclear(),
					charges.antimatter(), charges.fallout(), charges.schrabidium(), charges.antiMass());
			falling.setNukeMeta(serverLevel.getBlockState(pos).getValue(FACING));
			// The entity is centred on X and Z at the block's base height; pos (10, 64, -3) gives
			// (10.5, 64, -2.5), with zero yaw and pitch.
			falling.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
			be.clearContent();
			serverLevel.removeBlock(pos, false);
			serverLevel.addFreshEntity(falling);
			return TriggerResult.ACTUATED;
		}
		be.clearContent();
		// Passing false to destroyBlock drops no item for the block itself.
		serverLevel.destroyBlock(pos, false);
		ExplosionNukeCustom.explodeCustom(serverLevel, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
				charges.conventional(), charges.nuclear(), charges.thermonuclear(), charges.antimatter(),
				charges.fallout(), charges.schrabidium(), charges.antiMass());
		return TriggerResult.DETONATED;
	}
}
