package com.selnera.tileentity.machine;

import java.util.List;

import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Cargo elevator: a base whose platform travels up its shaft. Elevator blocks placed on top merge
 * into the base, each adding a section to the shaft. The platform rises to the top while the base
 * gets a redstone signal (or to a set target) at 0.1 blocks a tick and carries what stands on it.
 */
public class TileEntityCargoElevator extends TileEntityLoadedBase {

	public int height;
	public double extension;
	public double prevExtension;
	/** A target set by a controller; -1 follows the redstone signal. */
	public int target = -1;
	private double syncExtension;
	private int turnProgress;

	public TileEntityCargoElevator(BlockPos pos, BlockState state) {
		super(ModBlockEntities.CARGO_ELEVATOR.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityCargoElevator te) {
		te.prevExtension = te.extension;
		if(level.getBlockEntity(pos.below()) instanceof TileEntityCargoElevator lower && lower != te) {
			lower.height += te.height + 1;
			lower.setChanged();
			level.removeBlock(pos, false);
			return;
		}
		int goal = te.target >= 0 ? Math.min(te.target, te.height) : level.hasNeighborSignal(pos) ? te.height : 0;
		if(te.extension < goal) te.extension = Math.min(goal, te.extension + 0.1);
		else if(te.extension > goal) te.extension = Math.max(goal, te.extension - 0.1);
		te.extension = Math.max(0, Math.min(te.height, te.extension));
		if(te.extension != te.prevExtension) te.setChanged();
		if(te.extension != te.prevExtension || te.extension > 0) te.moveRiders();
		te.networkPackNT(300);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityCargoElevator te) {
		te.prevExtension = te.extension;
		if(te.turnProgress > 0) {
			te.extension += (te.syncExtension - te.extension) / te.turnProgress;
			te.turnProgress--;
		} else {
			te.extension = te.syncExtension;
		}
		if(te.extension != te.prevExtension || te.extension > 0) te.moveRiders();
	}

	/** Sends the platform to {@code target} sections up, or back to redstone control with -1. */
	public void setTarget(int target) {
		this.target = target < 0 ? -1 : Math.min(target, height);
		setChanged();
	}

	/** Holds what stands in the shaft on the platform, carrying it up or down as it moves; players too. */
	private void moveRiders() {
		double floor = worldPosition.getY() + 1.0;
		double newTop = floor + extension;
		double high = floor + Math.max(prevExtension, extension);
		AABB sweep = new AABB(worldPosition.getX() - 0.99, floor, worldPosition.getZ() - 0.99, worldPosition.getX() + 1.99, high + 0.01, worldPosition.getZ() + 1.99);
		List<Entity> riders = level.getEntitiesOfClass(Entity.class, sweep);
		for(Entity rider : riders) {
			// Riders that sank below the platform since the last move are caught up too.
			double feet = rider.getBoundingBox().minY;
			if(feet < floor || feet > high + 0.01) continue;
			rider.move(MoverType.SHULKER_BOX, new Vec3(0, newTop - feet, 0));
			rider.setDeltaMovement(rider.getDeltaMovement().multiply(1, 0, 1));
			rider.setOnGround(true);
		}
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(height);
		buf.writeDouble(extension);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		height = buf.readInt();
		syncExtension = buf.readDouble();
		turnProgress = 3;
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("height", height);
		out.putDouble("extension", extension);
		out.putInt("target", target);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		height = in.getIntOr("height", 0);
		extension = prevExtension = syncExtension = in.getDoubleOr("extension", 0);
		target = in.getIntOr("target", -1);
	}
}
