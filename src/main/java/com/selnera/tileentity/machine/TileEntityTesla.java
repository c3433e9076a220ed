/*
 * A Tesla coil that each server tick draws power from the blocks around it. When it holds at least
 * CONSUMPTION, it spends that amount to hit every non-creative living entity whose middle lies
 * within RANGE of a point 1.75 above the block's center. The hit points are gathered in targets,
 * cleared each tick and sent to clients; only power is saved.
 */
package com.selnera.tileentity.machine;

import java.util.ArrayList;
import java.util.List;

import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.lib.ModDamageSources;
import com.selnera.tileentity.ModEnergyNetBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Tesla coil: while it has 5,000 HE a tick to spend, arcs strike every living thing within 10
 * blocks of its top (creative players aside). The arc end points go to the clients for drawing.
 */
public class TileEntityTesla extends TileEntityLoadedBase implements IEnergyReceiverMK2 {

	public static final long MAX_POWER = 100_000L;
	public static final long CONSUMPTION = 5_000L;
	public static final int RANGE = 10;
	/** Height of the arc's origin above the block. */
	public static final double offset = 1.75;

	public long power;
	/**
	 * The middles of the entities struck this tick; empty on ticks when the coil did not fire.
	 */
	public final List<Vec3> targets = new ArrayList<>();

	public TileEntityTesla(BlockPos pos, BlockState state) {
		super(ModEnergyNetBlockEntities.TESLA.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityTesla te) {
		// The port set is rebuilt every tick rather than cached.
		te.setupPowerPorts(TilePortShapes.around(pos.getX(), pos.getY(), pos.getZ()));
		te.receivePower();
		te.targets.clear();
		// One firing costs 5,000 however many entities are hit. With 12,000 stored the coil fires
		// on two ticks, then waits at 2,000 until more power arrives.
		if(te.power >= CONSUMPTION) {
			te.power -= CONSUMPTION;
			te.zap((ServerLevel) level, new Vec3(pos.getX() + 0.5, pos.getY() + offset, pos.getZ() + 0.5));
		}
		te.networkPackNT(100);
	}

	private void zap(ServerLevel level, Vec3 origin) {
		// The inflated box is a 20-block cube around the origin; the distance test below trims it
		// to a sphere.
		List<LivingEntity> list = level.getEntitiesOfClass(LivingEntity.class, new AABB(origin, origin).inflate(RANGE));
		for(LivingEntity entity : list) {
			if(entity instanceof Player player && player.isCreative()) continue;
			// Distance is measured to half the entity's height, so a tall entity whose feet are in
			// range may still be skipped.
			Vec3 hit = entity.position().add(0, entity.getBbHeight() / 2, 0);
			if(hit.distanceTo(origin) > RANGE) continue;
			// Each entity in range takes 20 damage on every tick the coil fires.
			entity.hurtServer(level, ModDamageSources.electricity(level), 20.0F);
			targets.add(hit);
		}
	}

	@Override public long getPower() { return power; }
	@Override public void setPower(long power) { this.power = power; }
	@Override public long getMaxPower() { return MAX_POWER; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The count is written first, then three doubles per point, and deserialize reads them in
		// the same order.
		buf.writeVarInt(targets.size());
		for(Vec3 target : targets) {
			buf.writeDouble(target.x);
			buf.writeDouble(target.y);
			buf.writeDouble(target.z);
		}
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		targets.clear();
		int count = buf.readVarInt();
		for(int i = 0; i < count; i++) targets.add(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putLong("power", power);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		power = in.getLongOr("power", 0L);
	}
}
