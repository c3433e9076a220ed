package com.selnera.tileentity.machine.fusion;

import com.selnera.tileentity.TileEntityMachineBase;
import com.selnera.tileentity.TilePort;
import com.selnera.tileentity.TilePortShapes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A fusion part that draws on the plasma of the torus it faces; each tick it reads how much plasma
 * energy it can use, which clients see as plasmaEnergySync.
 */
public abstract class TileEntityFusionPlasmaUser extends TileEntityMachineBase {

	public long plasmaEnergy;

	protected TilePort.PortDef[] cachedPorts;

	protected TileEntityFusionPlasmaUser(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
		super(type, pos, state, slots);
	}

	/** Reads the plasma of the linked torus, or 0 when there is none or another part holds the node. */
	protected long drawPlasma(Level level, BlockPos pos, BlockState state) {
		BlockPos node = FusionNodes.node(level, pos, FusionNodes.facing(state));
		TileEntityFusionTorus torus = FusionLink.claim(level, this, node, 20) ? FusionNodes.torusAt(level, pos, FusionNodes.facing(state)) : null;
		plasmaEnergy = torus == null ? 0 : torus.plasmaEnergy;
		return plasmaEnergy;
	}

	public long plasmaEnergySync() {
		return plasmaEnergy;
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
		buf.writeLong(plasmaEnergy);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		plasmaEnergy = buf.readLong();
	}
}
