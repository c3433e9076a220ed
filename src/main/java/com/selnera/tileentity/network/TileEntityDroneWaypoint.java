/*
 * Keeps a route point offset from the block along its facing, and on each server tick retargets
 * every delivery drone near that point toward the next linked point. setNextTarget and addHeight
 * change the state, mark the block dirty and call networkPackNT, and serverTick also calls it once
 * every 20 game ticks. clientTick draws particles at the point and toward the next target. The
 * height and optional target are saved under "height" and "next", and are synced in the order
 * serialize writes them, which deserialize must read back the same way.
 */
package com.selnera.tileentity.network;

import com.selnera.blocks.network.DroneWaypointBase;
import com.selnera.entity.item.EntityDeliveryDrone;
import com.selnera.tileentity.ModDroneBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A waypoint of a delivery drone route, {@link #height} blocks out from the face it is stuck to.
 * Drones reaching its point are sent on to the next point the drone linker gave it.
 */
public class TileEntityDroneWaypoint extends TileEntityLoadedBase implements IDroneLinkable {

	public int height = 5;
	public @Nullable BlockPos nextTarget;

	public TileEntityDroneWaypoint(BlockPos pos, BlockState state) {
		this(ModDroneBlockEntities.DRONE_WAYPOINT.get(), pos, state);
	}

	protected TileEntityDroneWaypoint(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/**
	 * Falls back to UP when the block state has no FACING, so getPoint still yields a point
	 * straight above the block.
	 */
	private Direction facing() {
		return getBlockState().hasProperty(DroneWaypointBase.FACING) ? getBlockState().getValue(DroneWaypointBase.FACING) : Direction.UP;
	}

	@Override
	public BlockPos getPoint() {
		// Example: a block at (0, 64, 0) facing UP with height 5 gives the point (0, 69, 0).
		return worldPosition.relative(facing(), height);
	}

	@Override
	public void setNextTarget(BlockPos pos) {
		// Stored immutable so that a mutable position passed in cannot later move the target.
		nextTarget = pos.immutable();
		setChanged();
		networkPackNT(50);
	}

	public void setNextTarget(int x, int y, int z) {
		setNextTarget(new BlockPos(x, y, z));
	}

	public void addHeight(int delta) {
		// Keeps the height in 1..15: height 14 plus 3 gives 15, and 1 minus 2 gives 1.
		height = Mth.clamp(height + delta, 1, 15);
		setChanged();
		networkPackNT(50);
	}

	/** Where a drone sent on from here flies to: the point of the next linked block, or the block itself. */
	public static Vec3 pointOf(BlockEntity from, BlockPos target) {
		// A target that is itself linkable, such as another waypoint, sends the drone to that
		// block's offset point; with no level or no such block the target block itself is used.
		BlockPos point = from.getLevel() != null && from.getLevel().getBlockEntity(target) instanceof IDroneLinkable next ? next.getPoint() : target;
		return Vec3.atCenterOf(point);
	}

	public void serverTick() {
		if(level == null || level.isClientSide()) return;
		if(nextTarget != null) {
			Vec3 next = pointOf(this, nextTarget);
			// The point's unit block box grown by 0.5 on each side gives a 2x2x2 box centred on
			// the point, and each drone inside it is retargeted on every tick while a next target
			// is set.
			for(EntityDeliveryDrone drone : level.getEntitiesOfClass(EntityDeliveryDrone.class, new AABB(getPoint()).inflate(0.5)))
				drone.setTarget(next.x, next.y, next.z);
		}
		if(level.getGameTime() % 20 == 0) networkPackNT(50);
	}

	/** Shows the point and the way to the next one. */
	public void clientTick() {
		// Particles only every fourth game tick.
		if(level == null || level.getGameTime() % 4 != 0) return;
		Vec3 point = Vec3.atCenterOf(getPoint());
		level.addParticle(ParticleTypes.END_ROD, point.x, point.y, point.z, 0, 0, 0);
		if(nextTarget != null) {
			// The direction to the next point is scaled to a length of 0.1 and used as the
			// particle's velocity; if both points coincide, normalize gives a zero vector and the
			// particle stays still.
			Vec3 dir = pointOf(this, nextTarget).subtract(point).normalize().scale(0.1);
			level.addParticle(ParticleTypes.END_ROD, point.x, point.y, point.z, dir.x, dir.y, dir.z);
		}
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(height);
		// A presence flag goes before the optional position; deserialize reads the flag first in
		// the same order.
		buf.writeBoolean(nextTarget != null);
		if(nextTarget != null) buf.writeBlockPos(nextTarget);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		height = buf.readInt();
		nextTarget = buf.readBoolean() ? buf.readBlockPos() : null;
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("height", height);
		// The key is left out when there is no target; loadData treats the missing key as
		// Long.MIN_VALUE.
		if(nextTarget != null) out.putLong("next", nextTarget.asLong());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// A missing height defaults to 5, the same as the field's initial value.
		height = in.getIntOr("height", 5);
		long next = in.getLongOr("next", Long.MIN_VALUE);
		// Long.MIN_VALUE marks that no target was saved.
		nextTarget = next == Long.MIN_VALUE ? null : BlockPos.of(next);
	}
}
