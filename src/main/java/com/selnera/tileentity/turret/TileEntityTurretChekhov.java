package com.selnera.tileentity.turret;

import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.items.weapon.sedna.factory.XFactory50;
import com.selnera.tileentity.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Chekhov: a .50 BMG rotary gun. Its barrels spin up while it has a target and it only fires
 * once they are up to speed.
 */
public class TileEntityTurretChekhov extends TileEntityTurretBaseNT {

	/** Ticks of spin-up before the first shot. */
	public static final int SPIN_UP = 20;

	/** Degrees the barrels have turned, for the renderer. */
	public float spin, lastSpin;
	/** Degrees a tick the barrels turn, client side. */
	protected float spinSpeed;
	/** Whether the barrels are driven, synced. */
	public boolean spinning;
	/** Ticks the barrels have been driven. */
	protected int timer;

	public TileEntityTurretChekhov(BlockPos pos, BlockState state) {
		this(ModBlockEntities.TURRET_CHEKHOV.get(), pos, state);
	}

	protected TileEntityTurretChekhov(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.turretChekhov";
	}

	@Override
	protected List<BulletConfig> getAmmoList() {
		return List.of(XFactory50.all());
	}

	@Override public double getBarrelLength() { return 3.5D; }
	@Override public double getDecetorRange() { return 64D; }
	@Override public double getDecetorGrace() { return 5D; }
	@Override public double getTurretYawSpeed() { return Math.toRadians(4D); }
	@Override public double getTurretPitchSpeed() { return Math.toRadians(2D); }
	@Override public int getFireDelay() { return 2; }
	@Override public long getConsumption() { return 20L; }

	@Override
	protected void updateClient() {
		lastSpin = spin;
		spinSpeed = spinning ? Math.min(spinSpeed + 2F, 45F) : Math.max(spinSpeed - 1F, 0F);
		spin += spinSpeed;
		if(spin >= 360F) {
			spin -= 360F;
			lastSpin -= 360F;
		}
	}

	@Override
	protected void updateServer(Level level) {
		super.updateServer(level);
		spinning = isOn && tPos != null && power >= getConsumption();
		timer = spinning ? timer + 1 : 0;
	}

	@Override
	protected void updateFiringTick() {
		if(timer < SPIN_UP) return;
		BulletConfig config = takeAmmo();
		if(config != null) shoot(config, 1F, 0.015F);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(spinning);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		spinning = buf.readBoolean();
	}
}
