/*
 * Panel that mirrors a 7x7 patch of columns around a linked position. Every 10 game ticks on the
 * server it rescans the patch, turned by the chosen quarter-turn, and sends the 49 column
 * snapshots to clients, which rebuild the array in the same order. Only the target and rotation
 * are saved; the snapshots are rebuilt from the world.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.state.BlockState;

/** A small panel showing the 7x7 columns around the column it is linked to. */
public class BlockEntityRBMKDisplay extends TileEntityMachineBase implements IRBMKTicking {

	public static final int SIDE = 7;

	public RBMKColumn[] columns = new RBMKColumn[SIDE * SIDE];
	private BlockPos target;
	private int rotation;

	public BlockEntityRBMKDisplay(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_DISPLAY.get(), pos, state, 0);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkDisplay";
	}

	@Override
	public void tickServer() {
		// Nothing is scanned until a target has been set.
		if(target != null && level.getGameTime() % 10 == 0) {
			columns = RBMKColumn.scan(level, target, SIDE, rotation);
			networkPackNT();
		}
	}

	public void setTarget(BlockPos target) {
		// An immutable copy is stored, so a mutable position passed in cannot move the target
		// later.
		this.target = target.immutable();
		setChanged();
	}

	/** Turns the shown grid a quarter turn. */
	public void rotate() {
		// Masking with 3 wraps the count, so a fourth turn takes 3 back to 0.
		rotation = (rotation + 1) & 3;
		setChanged();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		for(RBMKColumn column : columns) RBMKColumn.write(buf, column);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		RBMKColumn[] read = new RBMKColumn[SIDE * SIDE];
		for(int i = 0; i < read.length; i++) read[i] = RBMKColumn.read(buf);
		// The field is replaced only after all 49 entries have been read.
		columns = read;
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		if(target != null) out.putIntArray("target", new int[] {target.getX(), target.getY(), target.getZ()});
		out.putInt("rotation", rotation);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		target = in.getIntArray("target").filter(a -> a.length == 3).map(a -> new BlockPos(a[0], a[1], a[2])).orElse(null);
		rotation = in.getIntOr("rotation", 0) & 3;
	}
}
