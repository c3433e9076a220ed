package com.selnera.tileentity.turret;

import com.selnera.entity.ModEntities;
import com.selnera.entity.projectile.EntityArtilleryShell;
import com.selnera.items.weapon.ItemAmmoArty;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.tileentity.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The Greg: a 16 inch gun on an emplacement. As artillery it lobs its shells in a high arc at far
 * targets it need not see; as a cannon it fires flat at targets in sight; by hand it shells the
 * queued positions. It takes the artillery shells in its ammunition slots.
 */
public class TileEntityTurretArty extends TileEntityTurretBaseArtillery {

	/** Blocks a tick a shell leaves the barrel at. */
	public static final double SHELL_SPEED = 12D;
	/** Gravity and air drag of the shell in flight, as {@link EntityArtilleryShell} has them. */
	public static final double SHELL_GRAVITY = 0.05D, SHELL_DRAG = 0.99D;

	/** How far the barrel has recoiled, 1 right after a shot. */
	public float barrelPos, lastBarrelPos;

	public TileEntityTurretArty(BlockPos pos, BlockState state) {
		super(ModBlockEntities.TURRET_ARTY.get(), pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.turretArty";
	}

	/** Its shells are items, not bullet rounds. */
	@Override
	protected List<BulletConfig> getAmmoList() {
		return List.of();
	}

	@Override public double getBarrelLength() { return 9D; }
	@Override public double getHeightOffset() { return 3D; }
	@Override public double getDecetorRange() { return mode == MODE_CANNON ? 250D : 500D; }
	@Override public double getDecetorGrace() { return mode == MODE_CANNON ? 32D : 64D; }
	@Override public double getTurretYawSpeed() { return Math.toRadians(1D); }
	@Override public double getTurretPitchSpeed() { return Math.toRadians(0.5D); }
	@Override public double getTurretElevation() { return 90D; }
	@Override public double getTurretDepression() { return 5D; }
	@Override public int getFireDelay() { return mode == MODE_CANNON ? 20 : 60; }
	@Override public long getConsumption() { return 100L; }
	@Override public long getMaxPower() { return 100_000L; }

	@Override
	protected double aimPitch(Vec3 delta) {
		return ballisticPitch(delta, SHELL_SPEED, SHELL_GRAVITY, SHELL_DRAG, mode != MODE_CANNON);
	}

	@Override
	protected void updateClient() {
		lastBarrelPos = barrelPos;
	}

	@Override
	protected void updateServer(Level level) {
		lastBarrelPos = barrelPos;
		barrelPos = Math.max(0F, barrelPos - 0.05F);
		super.updateServer(level);
	}

	@Override
	protected void updateFiringTick() {
		for(int slot = 1; slot < 10; slot++) {
			ItemStack stack = inventory.getStackInSlot(slot);
			if(!(stack.getItem() instanceof ItemAmmoArty ammo)) continue;
			inventory.extractItem(slot, 1, false);
			fireShell(ammo.type);
			barrelPos = 1F;
			onFired();
			return;
		}
	}

	protected void fireShell(ItemAmmoArty.ArtilleryShellType type) {
		EntityArtilleryShell shell = new EntityArtilleryShell(ModEntities.ARTILLERY_SHELL.get(), level);
		shell.strength = strengthOf(type);
		Vec3 dir = heading();
		shell.setPos(getBarrelEnd());
		shell.setOldPosAndRot();
		shell.shoot(dir.x, dir.y, dir.z, (float) SHELL_SPEED, 0.0F);
		level.addFreshEntity(shell);
	}

	/** The blast of a shell; the shell entity knows nothing but its blast strength. */
	protected static float strengthOf(ItemAmmoArty.ArtilleryShellType type) {
		return switch(type) {
			case NORMAL -> 10F;
			case CLASSIC -> 15F;
			case EXPLOSIVE -> 20F;
			case MINI_NUKE, MINI_NUKE_MULTI -> 30F;
			case NUKE -> 50F;
			default -> 5F;
		};
	}

	@Override
	public boolean isItemValidForSlot(int slot, ItemStack stack) {
		if(slot > 0 && slot < 10 && stack.getItem() instanceof ItemAmmoArty) return true;
		return super.isItemValidForSlot(slot, stack);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeFloat(barrelPos);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		barrelPos = buf.readFloat();
	}
}
