/*
 * Declares a slow, long-reaching gun turret by overriding TileEntityTurretBaseNT's tuning values
 * and naming five shell configurations as its ammunition. Targeting, aiming and firing all come
 * from the base class. Its fire delay of 80 is far above the other turrets, and its turning speeds
 * of 2 and 1 degrees are among the slowest.
 */
package com.selnera.tileentity.turret;

import com.selnera.items.weapon.sedna.factory.XFactoryTurret;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.tileentity.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The Jeremy: a 240mm tank gun turret firing shells at distant targets. */
public class TileEntityTurretJeremy extends TileEntityTurretBaseNT {

	public TileEntityTurretJeremy(BlockPos pos, BlockState state) {
		super(ModBlockEntities.TURRET_JEREMY.get(), pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.turretJeremy";
	}

	@Override
	protected List<BulletConfig> getAmmoList() {
		// Only these five configurations are accepted. List.of builds a new immutable list on
		// every call.
		return List.of(XFactoryTurret.shell_normal, XFactoryTurret.shell_explosive, XFactoryTurret.shell_ap, XFactoryTurret.shell_du, XFactoryTurret.shell_w9);
	}

	@Override public double getBarrelLength() { return 4.25D; }
	@Override public double getDecetorRange() { return 80D; }
	@Override public double getDecetorGrace() { return 16D; }
	@Override public double getTurretYawSpeed() { return Math.toRadians(2D); }
	@Override public double getTurretPitchSpeed() { return Math.toRadians(1D); }
	@Override public int getFireDelay() { return 80; }
	@Override public long getConsumption() { return 100L; }
}
