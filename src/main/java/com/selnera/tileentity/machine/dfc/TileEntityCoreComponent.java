package com.selnera.tileentity.machine.dfc;

import com.selnera.blocks.machine.dfc.CoreComponent;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A part of the dark fusion core aimed along its facing. Each tick it traces its beam: up to 50
 * blocks, stopping at the first solid block or block entity, and remembers how long it got.
 */
public abstract class TileEntityCoreComponent extends TileEntityMachineBase {

	public static final int RANGE = 50;

	public final FluidTankNTM[] tanks;
	/** Length of the beam, 0 when it hits nothing. */
	public int beam;
	/** What the component moved on the last tick, for readouts. */
	public long prev;

	protected TilePort.PortDef[] cachedPorts;

	protected TileEntityCoreComponent(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots, FluidTankNTM... tanks) {
		super(type, pos, state, slots);
		this.tanks = tanks;
	}

	public Direction facing() {
		return getBlockState().hasProperty(CoreComponent.FACING) ? getBlockState().getValue(CoreComponent.FACING) : Direction.NORTH;
	}

	/** Traces the beam and returns what it hit, or null. */
	protected BlockEntity trace() {
		Direction dir = facing();
		beam = 0;
		for(int i = 1; i <= RANGE; i++) {
			BlockPos pos = worldPosition.relative(dir, i);
			BlockEntity hit = level.getBlockEntity(pos);
			if(hit != null || !level.getBlockState(pos).isAir()) {
				beam = i;
				return hit;
			}
		}
		return null;
	}

	public TilePort.PortDef[] getPorts() {
		if(cachedPorts == null) cachedPorts = TilePortShapes.around(worldPosition.getX(), worldPosition.getY(), worldPosition.getZ());
		return cachedPorts;
	}

	public Component getDisplayName() {
		return Component.translatable(getName());
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeInt(beam);
		buf.writeLong(prev);
		for(FluidTankNTM tank : tanks) tank.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		beam = buf.readInt();
		prev = buf.readLong();
		for(FluidTankNTM tank : tanks) tank.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		for(int i = 0; i < tanks.length; i++) tanks[i].writeToNBT(out, "t" + i);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		for(int i = 0; i < tanks.length; i++) tanks[i].readFromNBT(in, "t" + i);
	}
}
