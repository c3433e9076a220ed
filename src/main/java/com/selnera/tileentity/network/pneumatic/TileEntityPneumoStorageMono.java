/*
 * Every 10 server ticks it runs one cycle, if there is a pneumatic network and the air tank holds
 * at least 10 times the pressure. The cycle walks the network's cached storages and pulls stacks
 * matching one of the three pattern slots into the counters in amounts. Each cycle is capped at a
 * budget of 8 shifted left by the pressure. The air cost is paid, and state saved and synced,
 * after every such cycle, even when nothing moved. amounts is public because
 * TileEntityPneumoStorageExporter reads and decrements it directly when fetching from this block.
 */
package com.selnera.tileentity.network.pneumatic;

import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.interfaces.IControlReceiver;
import com.selnera.inventory.StackCache;
import com.selnera.inventory.container.ContainerPneumoStorageMono;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.tileentity.ModPneumaticBlockEntities;
import com.selnera.uninos.networkproviders.PneumaticNetwork;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The mono storage: three bins, each holding up to {@link #CAPACITY} of the one item its pattern
 * (slots 0 to 2) names. Powered by compressed air, it draws that item in from the other storages of
 * its network, more at a time the higher the pressure.
 */
public class TileEntityPneumoStorageMono extends TileEntityPneumaticMachineBase implements IFluidStandardReceiverMK2, IControlReceiver {

	/**
	 * Limit for each bin's counter on its own, not for the three together.
	 */
	public static final int CAPACITY = 100_000;

	/**
	 * Binned counts, index n belonging to pattern slot n; the items live only here, not in the
	 * inventory.
	 */
	public final int[] amounts = new int[3];
	/**
	 * Pressure sets both the air cost and the item budget of each cycle below.
	 */
	public final FluidTankNTM compair = new FluidTankNTM(Fluids.AIR, 4_000).withPressure(1);

	public TileEntityPneumoStorageMono(BlockPos pos, BlockState state) {
		super(ModPneumaticBlockEntities.PNEUMATIC_STORAGE_MONO.get(), pos, state, 3);
	}

	@Override
	public String getDefaultName() {
		return "container.pneumoStorageMono";
	}

	@Override
	public void serverTick() {
		super.serverTick();
		if(!(level instanceof ServerLevel server) || level.getGameTime() % 10 != 0) return;
		// Example: pressure 3 costs 30 per cycle and allows 8 << 3 = 64 items; pressure 5 costs 50
		// and allows 256.
		int cost = 10 * compair.getPressure();
		PneumaticNetwork net = PneumaticNetwork.at(server, worldPosition);
		if(net == null || compair.getFill() < cost) return;
		int budget = 8 << compair.getPressure();
		for(Object cache : net.caches(server.getGameTime())) {
			// This block's own cache entry is skipped; once the budget is spent the remaining
			// entries are still walked but move nothing.
			if(budget <= 0 || !(cache instanceof StackCache stackCache) || stackCache.pos.equals(worldPosition)) continue;
			BlockEntity be = server.getBlockEntity(stackCache.pos);
			// A mono's slots only hold pattern copies, and an exporter's hold patterns and fetched
			// output, so neither is used as a source.
			if(!(be instanceof Container storage) || be instanceof TileEntityPneumoStorageMono || be instanceof TileEntityPneumoStorageExporter) continue;
			for(int i = 0; i < storage.getContainerSize() && budget > 0; i++) {
				ItemStack stack = storage.getItem(i);
				// A stack goes into the first matching bin with room; a full bin falls through to
				// a later bin with the same pattern, and break keeps one slot from feeding two
				// bins in one pass.
				for(int bin = 0; bin < 3; bin++) {
					ItemStack pattern = inventory.getStackInSlot(bin);
					if(pattern.isEmpty() || !ItemStack.isSameItemSameComponents(stack, pattern)) continue;
					// Example: slot holds 40, budget 64, bin at 99,990: min(min(40, 64), 10) = 10
					// items move.
					int moved = Math.min(Math.min(stack.getCount(), budget), CAPACITY - amounts[bin]);
					if(moved <= 0) continue;
					storage.removeItem(i, moved);
					amounts[bin] += moved;
					budget -= moved;
					break;
				}
			}
		}
		// Charged once per cycle, not per item moved.
		compair.setFill(compair.getFill() - cost);
		setChanged();
		// Pushes amounts and the tank to clients each cycle, in the order written by serialize.
		networkPackNT(16);
	}

	@Override
	public boolean hasPermission(Player player) {
		// Control packets are accepted from any player for whom the container is still valid.
		return stillValid(player);
	}

	@Override
	public void receiveControl(CompoundTag data) {
		// Any packet with a pressure key advances it 1, 2, 3, 4, 5, then back to 1; other keys
		// change nothing but still mark the block changed.
		if(data.contains("pressure")) compair.withPressure(compair.getPressure() % 5 + 1);
		setChanged();
	}

	/** The bins are filled by the network, not as slots. */
	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		return false;
	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		// The patterns are copies; the binned items go with the block.
	}

	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {compair}; }
	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {compair}; }

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerPneumoStorageMono(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// Order must match deserialize: three ints, then the tank.
		for(int a : amounts) buf.writeInt(a);
		compair.serialize(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		for(int i = 0; i < 3; i++) amounts[i] = buf.readInt();
		compair.deserialize(buf);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putIntArray("amounts", amounts);
		compair.writeToNBT(out, "compair");
		out.putInt("pressure", compair.getPressure());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// A shorter saved array fills only the leading bins and leaves the rest as they were; a
		// longer one is cut to three.
		in.getIntArray("amounts").ifPresent(saved -> System.arraycopy(saved, 0, amounts, 0, Math.min(saved.length, 3)));
		compair.readFromNBT(in, "compair");
		// Clamped to 1 through 5, the same range the pressure cycle uses.
		compair.withPressure(Math.max(1, Math.min(5, in.getIntOr("pressure", 1))));
	}
}
