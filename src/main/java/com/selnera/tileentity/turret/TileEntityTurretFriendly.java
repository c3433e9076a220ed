/*
 * Configures a turret that keeps the Chekhov's behaviour but uses its own block entity type,
 * 7.62mm ammunition, a detection range of 32, a fire delay of 3, a consumption of 10 and player
 * targeting turned off.
 */
package com.selnera.tileentity.turret;

import com.selnera.items.weapon.sedna.factory.XFactory762mm;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.tileentity.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The Friendly: a lighter 7.62mm Chekhov that never shoots at players. */
public class TileEntityTurretFriendly extends TileEntityTurretChekhov {

	public TileEntityTurretFriendly(BlockPos pos, BlockState state) {
		// Hands the Friendly's own registered type to the parent constructor rather than letting
		// the parent choose the type.
		super(ModBlockEntities.TURRET_FRIENDLY.get(), pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.turretFriendly";
	}

	@Override
	protected List<BulletConfig> getAmmoList() {
		return List.of(XFactory762mm.all());
	}

	@Override public double getDecetorRange() { return 32D; }
	@Override public int getFireDelay() { return 3; }
	@Override public long getConsumption() { return 10L; }

	/** It never shoots at players. */
	@Override protected boolean mayTargetPlayers() { return false; }
}
