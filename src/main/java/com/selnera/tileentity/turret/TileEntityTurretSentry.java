/*
 * Runs a two-barrel gun turret fed 5.56mm rounds. Each firing tick takes a round through takeAmmo
 * and shoots it, then kicks the barrel chosen by shootLeft to 1 and flips shootLeft, so the other
 * barrel fires next. The server eases both barrels back by 0.25 per tick and sends their positions
 * to clients. Both sides save the previous values each tick.
 */
package com.selnera.tileentity.turret;

import com.selnera.items.weapon.sedna.factory.XFactory556mm;
import com.selnera.items.weapon.sedna.BulletConfig;
import com.selnera.tileentity.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The Sentry: a small 5.56mm gun turret whose two barrels fire and recoil in turn. */
public class TileEntityTurretSentry extends TileEntityTurretBaseNT {

	/** How far each barrel has recoiled, 1 right after its shot, easing back to 0. */
	public float barrelLeftPos, lastBarrelLeftPos;
	public float barrelRightPos, lastBarrelRightPos;
	/** Which barrel fires next. */
	protected boolean shootLeft;

	public TileEntityTurretSentry(BlockPos pos, BlockState state) {
		// Delegates to the protected constructor so that the damaged variant can pass its own
		// type.
		this(ModBlockEntities.TURRET_SENTRY.get(), pos, state);
	}

	protected TileEntityTurretSentry(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.turretSentry";
	}

	@Override
	protected List<BulletConfig> getAmmoList() {
		return List.of(XFactory556mm.all());
	}

	@Override public double getBarrelLength() { return 1.25D; }
	@Override public double getDecetorRange() { return 24D; }
	@Override public int getFireDelay() { return 5; }
	@Override public long getConsumption() { return 5L; }

	@Override
	protected void updateClient() {
		lastBarrelLeftPos = barrelLeftPos;
		lastBarrelRightPos = barrelRightPos;
	}

	@Override
	protected void updateServer(Level level) {
		lastBarrelLeftPos = barrelLeftPos;
		lastBarrelRightPos = barrelRightPos;
		// From 1 after a shot, steps of 0.25 bring a barrel back in four ticks: 1, 0.75, 0.5,
		// 0.25, 0.
		barrelLeftPos = Math.max(0F, barrelLeftPos - 0.25F);
		barrelRightPos = Math.max(0F, barrelRightPos - 0.25F);
		super.updateServer(level);
	}

	@Override
	protected void updateFiringTick() {
		BulletConfig config = takeAmmo();
		// With no round there is no shot and no recoil, and shootLeft keeps its value, so the same
		// barrel fires next.
		if(config == null) return;
		shoot(config, 1F, 0.02F);
		if(shootLeft) barrelLeftPos = 1F;
		else barrelRightPos = 1F;
		// The damaged variant sets shootLeft to true before each call, so there only the left
		// barrel ever kicks.
		shootLeft = !shootLeft;
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The write order must match deserialize: the base fields first, then left, then right.
		buf.writeFloat(barrelLeftPos);
		buf.writeFloat(barrelRightPos);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		barrelLeftPos = buf.readFloat();
		barrelRightPos = buf.readFloat();
	}
}
