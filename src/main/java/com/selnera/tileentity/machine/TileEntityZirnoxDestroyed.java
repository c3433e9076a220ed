/*
 * Every 20 game ticks the server adds radiation to the wreck's position: 500 while it burns and
 * 100 afterwards. While it burns, it also sets living entities within 3 blocks sideways and 2 up
 * or down alight for 5 seconds. Each of these checks has a 1 in 500 chance of putting the fire
 * out. onFire is synced to clients, where clientTick shows flame and smoke while it is true, and
 * it is saved under "fire".
 */
package com.selnera.tileentity.machine;

import java.util.List;

import com.selnera.handler.radiation.RadiationSystemNT;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The wreck of a ZIRNOX: it keeps irradiating its chunk, and while its graphite still burns it
 * sets what comes close alight and smokes. The fire goes out on its own after a while.
 */
public class TileEntityZirnoxDestroyed extends TileEntityLoadedBase {

	/**
	 * Starts burning. The shown tick code only ever switches it from true to false.
	 */
	public boolean onFire = true;

	public TileEntityZirnoxDestroyed(BlockPos pos, BlockState state) {
		super(ModBlockEntities.ZIRNOX_DESTROYED.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityZirnoxDestroyed te) {
		if(level.getGameTime() % 20 == 0) {
			RadiationSystemNT.incrementRad((ServerLevel) level, pos, te.onFire ? 500 : 100, 10_000);
			if(te.onFire) {
				List<LivingEntity> list = level.getEntitiesOfClass(LivingEntity.class, new AABB(pos).inflate(3, 2, 3));
				for(LivingEntity entity : list) entity.igniteForSeconds(5);
				// One chance in 500 per 20-tick check, so the fire lasts about 10,000 ticks on
				// average.
				if(level.getRandom().nextInt(500) == 0) {
					te.onFire = false;
					te.setChanged();
				}
			}
			// Sent every 20 ticks whether or not anything changed.
			te.networkPackNT(100);
		}
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityZirnoxDestroyed te) {
		// Spawns particles on about one client tick in three.
		if(!te.onFire || level.getRandom().nextInt(3) != 0) return;
		// Offsets the particles by up to 1.5 blocks either way from the block's centre.
		double x = pos.getX() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 3;
		double z = pos.getZ() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 3;
		level.addParticle(ParticleTypes.FLAME, x, pos.getY() + 1.5, z, 0, 0.05, 0);
		level.addParticle(ParticleTypes.LARGE_SMOKE, x, pos.getY() + 2, z, 0, 0.1, 0);
	}

	public boolean isOnFire() {
		return onFire;
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(onFire);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		onFire = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putBoolean("fire", onFire);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// An older save without the key is loaded as still burning.
		onFire = in.getBooleanOr("fire", true);
	}
}
