/*
 * Automatic RBMK control rod. Each server tick the base control tick calls updateTarget, which
 * maps the column's heat onto a target rod level, and the base then moves the rod toward that
 * target. Below heatLower the target is levelLower, above heatUpper it is levelUpper, and between
 * them the chosen ControlCurve interpolates. The result is clamped to 0 to 1. The curve and the
 * level and heat bounds are synced to clients and saved, with defaults of LINEAR, 0, 1, 20 and
 * 1000.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.blockentity.machine.ControlCurve;
import com.selnera.inventory.container.MenuRBMKControlAuto;
import com.selnera.tileentity.ModRBMKBlockEntities;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A control rod that sets its own level from its column's heat: between the lower and upper heat
 * it moves from the lower level to the upper one along the chosen curve.
 */
public class BlockEntityRBMKControlAuto extends BlockEntityRBMKControl implements MenuProvider {

	public ControlCurve function = ControlCurve.LINEAR;
	public double levelLower = 0D;
	public double levelUpper = 1D;
	public double heatLower = 20D;
	public double heatUpper = 1000D;

	public BlockEntityRBMKControlAuto(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_CONTROL_AUTO.get(), pos, state);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkControlAuto";
	}

	@Override
	public RBMKColumnType getColumnType() {
		return RBMKColumnType.CONTROL_AUTO;
	}

	/** Below the lower heat the rod stands at the lower level, above the upper heat at the upper one. */
	@Override
	protected void updateTarget() {
		// Heat exactly at a bound uses that bound's level. If heatLower is not below heatUpper,
		// the first two branches cover every heat, so the curve is never used.
		if(heat <= heatLower) targetLevel = levelLower;
		else if(heat >= heatUpper) targetLevel = levelUpper;
		else targetLevel = function.level(heat, heatLower, heatUpper, levelLower, levelUpper);
		// The target is clamped again in case the curve returns a value outside 0 to 1.
		targetLevel = Math.max(0D, Math.min(1D, targetLevel));
	}

	public void setFunction(ControlCurve function) {
		this.function = function;
		setChanged();
	}

	/**
	 * Only the two levels are clamped to 0 to 1. The heat bounds are stored exactly as given.
	 */
	public void setCurve(double levelLower, double levelUpper, double heatLower, double heatUpper) {
		this.levelLower = Math.max(0D, Math.min(1D, levelLower));
		this.levelUpper = Math.max(0D, Math.min(1D, levelUpper));
		this.heatLower = heatLower;
		this.heatUpper = heatUpper;
		setChanged();
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new MenuRBMKControlAuto(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeByte(function.ordinal());
		buf.writeDouble(levelLower);
		buf.writeDouble(levelUpper);
		buf.writeDouble(heatLower);
		buf.writeDouble(heatUpper);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		// The read order must match serialize: curve, lower level, upper level, lower heat, then
		// upper heat.
		function = ControlCurve.VALUES[buf.readByte()];
		levelLower = buf.readDouble();
		levelUpper = buf.readDouble();
		heatLower = buf.readDouble();
		heatUpper = buf.readDouble();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("function", function.ordinal());
		out.putDouble("levelLower", levelLower);
		out.putDouble("levelUpper", levelUpper);
		out.putDouble("heatLower", heatLower);
		out.putDouble("heatUpper", heatUpper);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// floorMod keeps a stored ordinal that is out of range inside ControlCurve.VALUES.
		function = ControlCurve.VALUES[Math.floorMod(in.getIntOr("function", 0), ControlCurve.VALUES.length)];
		levelLower = in.getDoubleOr("levelLower", 0D);
		levelUpper = in.getDoubleOr("levelUpper", 1D);
		heatLower = in.getDoubleOr("heatLower", 20D);
		heatUpper = in.getDoubleOr("heatUpper", 1000D);
	}
}
