package com.selnera.tileentity.machine.rbmk;

import com.selnera.blocks.machine.rbmk.RBMKControl;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A control rod column. The level tells how far the rod is drawn out: 0 is fully in and stops
 * every neutron, 1 is fully out and lets them all pass.
 */
public abstract class BlockEntityRBMKControl extends BlockEntityRBMKBase {

	/** Shadows the block entity's level field here; the world is reached through getLevel(). */
	public double level;
	public double lastLevel;
	public double targetLevel;
	/** Drawn fraction moved per tick. */
	public static final double SPEED = 0.00277D;

	protected BlockEntityRBMKControl(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state, 0);
	}

	@Override
	public void tickClient() {
		lastLevel = level;
	}

	@Override
	public void tickServer() {
		lastLevel = level;
		updateTarget();
		double step = SPEED * RBMKDials.getControlSpeed(getLevel());
		if(level < targetLevel) level = Math.min(targetLevel, level + step);
		else if(level > targetLevel) level = Math.max(targetLevel, level - step);
		super.tickServer();
	}

	/** Lets subclasses pick the target each tick. */
	protected void updateTarget() {}

	public void setTarget(double target) {
		targetLevel = Math.max(0D, Math.min(1D, target));
		setChanged();
	}

	public double getMult() {
		return level;
	}

	public boolean isModerated() {
		return getBlockState().getBlock() instanceof RBMKControl control && control.moderated;
	}

	@Override
	public boolean passFlux(BlockEntityRBMKRod source, double[] flux) {
		flux[0] *= getMult();
		flux[1] *= getMult();
		if(isModerated()) {
			flux[1] += flux[0];
			flux[0] = 0;
		}
		return true;
	}

	@Override
	public RBMKColumn getColumnData() {
		return new RBMKColumn.ControlColumn(getColumnType(), heat, maxHeat(), level, (short) -1);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeDouble(level);
		buf.writeDouble(targetLevel);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		level = buf.readDouble();
		targetLevel = buf.readDouble();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putDouble("level", level);
		out.putDouble("targetLevel", targetLevel);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		level = in.getDoubleOr("level", 0D);
		lastLevel = level;
		targetLevel = in.getDoubleOr("targetLevel", 0D);
	}
}
