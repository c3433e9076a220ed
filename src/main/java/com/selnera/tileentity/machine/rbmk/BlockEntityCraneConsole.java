/*
 * Block entity for the RBMK crane console. It stores a linked target position, the crane's X and Z
 * offsets and a rotation of 0 to 3 quarter turns. Setting a target resets both offsets to zero.
 * While a target is set, the server sends its state to clients every 20 game ticks, and rotating
 * sends it at once. The offsets and rotation go into the network buffer, while the target is saved
 * only to disk, as a three-int array that is left out when the target is null.
 */
package com.selnera.tileentity.machine.rbmk;

import com.selnera.tileentity.ModRBMKBlockEntities;
import com.selnera.tileentity.TileEntityMachineBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.block.state.BlockState;

/** The crane console: keeps the crane's linked reactor centre and where the crane hangs over it. */
public class BlockEntityCraneConsole extends TileEntityMachineBase implements IRBMKTicking {

	private BlockPos target;
	public int craneX;
	public int craneZ;
	/** Quarter turns of the crane's controls relative to the console; the screwdriver steps it. */
	public int craneRotation;

	public BlockEntityCraneConsole(BlockPos pos, BlockState state) {
		super(ModRBMKBlockEntities.RBMK_CRANE_CONSOLE.get(), pos, state, 0);
	}

	@Override
	public String getDefaultName() {
		return "container.rbmkCraneConsole";
	}

	@Override
	public void tickServer() {
		// Nothing is sent until a target is linked. The modulo limits updates to one every 20
		// ticks.
		if(target != null && level.getGameTime() % 20 == 0) networkPackNT();
	}

	public void setTarget(BlockPos target) {
		// immutable() keeps a fixed copy, so a mutable position passed in cannot shift the stored
		// target later.
		this.target = target.immutable();
		craneX = 0;
		craneZ = 0;
		setChanged();
	}

	/** Turns the crane's control directions a quarter turn further. */
	public void rotateCrane() {
		// The & 3 wraps the value after 3 back to 0: 3 + 1 = 4, and 4 & 3 = 0.
		craneRotation = (craneRotation + 1) & 3;
		setChanged();
		networkPackNT();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(craneX);
		buf.writeInt(craneZ);
		// One byte is enough because the rotation is always kept in the range 0 to 3.
		buf.writeByte(craneRotation);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		craneX = buf.readInt();
		craneZ = buf.readInt();
		craneRotation = buf.readByte();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		if(target != null) out.putIntArray("target", new int[] {target.getX(), target.getY(), target.getZ()});
		out.putInt("craneX", craneX);
		out.putInt("craneZ", craneZ);
		out.putInt("craneRotation", craneRotation);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// A missing array, or one whose length is not 3, leaves the target null.
		target = in.getIntArray("target").filter(a -> a.length == 3).map(a -> new BlockPos(a[0], a[1], a[2])).orElse(null);
		craneX = in.getIntOr("craneX", 0);
		craneZ = in.getIntOr("craneZ", 0);
		// The mask keeps a stored value that is out of range inside 0 to 3; for example, 5 becomes
		// 1.
		craneRotation = in.getIntOr("craneRotation", 0) & 3;
	}
}
