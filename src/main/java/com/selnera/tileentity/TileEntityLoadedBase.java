package com.selnera.tileentity;

import com.selnera.api.energymk2.IEnergyConnectorBlock;
import com.selnera.api.energymk2.IEnergyHandlerMK2;
import com.selnera.api.energymk2.IEnergyProviderMK2;
import com.selnera.api.energymk2.IEnergyReceiverMK2;
import com.selnera.api.fluidmk2.IFluidPipeMK2;
import com.selnera.api.fluidmk2.IFluidProviderMK2;
import com.selnera.api.fluidmk2.IFluidReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardSenderMK2;
import com.selnera.api.tile.ILoadedTile;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.ForgeDirection;
import com.selnera.packet.BlockEntitySyncPayload;
import com.selnera.tileentity.TilePort.PortDef;
import com.selnera.uninos.PortNode;
import com.selnera.uninos.PortNodes;
import com.selnera.uninos.networkproviders.PowerNetProvider;
import com.selnera.util.EnergyPush;

import dev.golem.core.data.CompatBlockEntity;
import dev.golem.core.net.GolemBuffers;
import dev.golem.core.net.GolemNetwork;

import io.netty.buffer.Unpooled;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base of the block entities that save through {@link dev.golem.core.data.DataOut}, send their
 * state to nearby players as a buffer ({@link #serialize}, read back by {@link #deserialize}), and
 * trade power and fluid with the blocks at their ports.
 */
public class TileEntityLoadedBase extends CompatBlockEntity implements IBufPacketReceiver, ILoadedTile {

	/** The range networkPackNT sends to when none is given. */
	public static final int DEFAULT_SYNC_RANGE = 50;

	protected PortDef[] powerPorts = PortDef.NONE;
	protected PortDef[] fluidPorts = PortDef.NONE;
	/** The power ports as a port of the power network, through which its round reaches this machine. */
	private PortNode powerNode;

	public TileEntityLoadedBase(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) { }

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) { }

	public void networkPackNT() {
		networkPackNT(DEFAULT_SYNC_RANGE);
	}

	/** Sends the serialized state to every player within {@code range} blocks; only the server sends. */
	public void networkPackNT(int range) {
		if(!(level instanceof ServerLevel server)) return;
		RegistryFriendlyByteBuf buf = GolemBuffers.wrap(Unpooled.buffer(), server);
		serialize(buf);
		byte[] data = new byte[buf.readableBytes()];
		buf.readBytes(data);
		BlockEntitySyncPayload payload = new BlockEntitySyncPayload(worldPosition, data);
		double max = (double) range * range;
		for(ServerPlayer player : server.players()) {
			if(player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= max)
				GolemNetwork.sendToPlayer(player, BlockEntitySyncPayload.CODEC, payload);
		}
	}

	/** Marks the data as changed, so the chunk holding it gets saved. */
	public void markChanged() {
		setChanged();
	}

	// --- Ports ---

	/** The ports power goes out of and comes in through from now on; the power network's round reaches the machine through them. */
	public void setupPowerPorts(PortDef[] ports) {
		if(powerNode != null && Arrays.equals(ports, powerPorts)) return;
		powerPorts = ports;
		if(powerNode != null) PortNodes.destroyNode(level, powerNode);
		powerNode = null;
		if(!(this instanceof IEnergyHandlerMK2) || !(level instanceof ServerLevel server)) return;
		powerNode = new PortNode(PowerNetProvider.THE_PROVIDER, new BlockPos[] { worldPosition }, PortDef.connections(ports));
		if(this instanceof IEnergyReceiverMK2) powerNode.receivers.add(this);
		if(this instanceof IEnergyProviderMK2) powerNode.providers.add(this);
		PortNodes.createNode(server, powerNode);
	}

	/** The ports fluid goes out of from now on. */
	public void setupFluidPorts(PortDef[] ports) {
		fluidPorts = ports;
	}

	/** The same ports for power and fluid. */
	public void setupAllPorts(PortDef[] ports) {
		setupPowerPorts(ports);
		fluidPorts = ports;
	}

	/** Whether one of the power ports leaves the block at {@code cell} on side {@code dir}. */
	public boolean isPowerPort(BlockPos cell, ForgeDirection dir) {
		return IEnergyConnectorBlock.isPort(PortDef.connections(powerPorts), cell, dir);
	}

	/** Whether one of the fluid ports leaves the block at {@code cell} on side {@code dir}. */
	public boolean isFluidPort(BlockPos cell, ForgeDirection dir) {
		return IEnergyConnectorBlock.isPort(PortDef.connections(fluidPorts), cell, dir);
	}

	/** Hands power out of every power port, to the receivers and cables behind them, as far as the provider speed allows. */
	public void providePower() {
		if(!(this instanceof IEnergyProviderMK2 self) || !(level instanceof ServerLevel server)) return;
		for(PortDef port : powerPorts) {
			long offer = Math.min(self.getPower(), self.getProviderSpeed());
			if(offer <= 0) return;
			long moved = EnergyPush.push(server, port.pos(), port.dir(), offer, this);
			if(moved > 0) self.usePower(moved);
		}
	}

	/** Draws power in through every power port from the providers behind them, as far as room and receiver speed allow. */
	public void receivePower() {
		if(!(this instanceof IEnergyReceiverMK2 self) || level == null || level.isClientSide()) return;
		for(PortDef port : powerPorts) {
			if(!(level.getBlockEntity(port.pos()) instanceof IEnergyProviderMK2 source) || source == this
					|| !source.isLoaded() || !source.canConnect(port.dir().getOpposite())) continue;
			long want = Math.min(self.getMaxPower() - self.getPower(), self.getReceiverSpeed());
			long moved = Math.min(want, Math.min(source.getPower(), source.getProviderSpeed()));
			if(moved <= 0) continue;
			source.usePower(moved - self.transferPower(moved, false));
		}
	}

	/** Power comes in through every port. */
	public void updateAllPorts() {
		receivePower();
	}

	/** Fluid goes out through the fluid ports (the pipe networks find the machine on their own). */
	public void updatePortFIFO() {
		if(!(this instanceof IFluidProviderMK2 self) || level == null || level.isClientSide()) return;
		FluidTankNTM[] tanks = this instanceof IFluidStandardSenderMK2 sender ? sender.getSendingTanks() : self.getAllTanks();
		for(PortDef port : fluidPorts) {
			BlockEntity be = level.getBlockEntity(port.pos());
			if(!(be instanceof IFluidReceiverMK2 target) || be == this || be instanceof IFluidPipeMK2 || !target.isLoaded()) continue;
			for(FluidTankNTM tank : tanks) {
				if(tank.getFill() <= 0 || !target.canConnect(tank.getTankType(), port.dir().getOpposite())) continue;
				int pressure = tank.getPressure();
				long amount = Math.min(self.getFluidAvailable(tank.getTankType(), pressure), self.getProviderSpeed(tank.getTankType(), pressure));
				amount = Math.min(amount, Math.min(target.getDemand(tank.getTankType(), pressure), target.getReceiverSpeed(tank.getTankType(), pressure)));
				if(amount <= 0) continue;
				long taken = amount - target.transferFluid(tank.getTankType(), pressure, amount);
				if(taken > 0) self.useUpFluid(tank.getTankType(), pressure, taken);
			}
		}
	}

	/** Power in through every port, fluid out through the fluid ports. */
	public void updatePortPIFIFO() {
		receivePower();
		updatePortFIFO();
	}

	@Override
	public boolean isLoaded() {
		return !isRemoved();
	}

	@Override
	public void setRemoved() {
		super.setRemoved();
		if(powerNode != null) PortNodes.destroyNode(level, powerNode);
	}
}
