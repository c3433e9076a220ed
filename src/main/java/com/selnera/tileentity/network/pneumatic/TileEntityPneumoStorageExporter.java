package com.selnera.tileentity.network.pneumatic;

import com.selnera.api.redstoneoverradio.IRORValueProvider;
import com.selnera.inventory.StackCache;
import com.selnera.inventory.container.ContainerPneumoStorageExporter;
import com.selnera.tileentity.ModPneumaticBlockEntities;
import com.selnera.uninos.networkproviders.PneumaticNetwork;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The exporter: fetches the items its nine patterns (slots 0 to 8) name out of the storages of its
 * network into its nine output slots (9 to 17). In the request mode {@link #MODE_ONE} it fetches
 * one of each, in {@link #MODE_STACK} a stack; continuously, or on a rising redstone signal. In
 * radio mode it reports the fetched amounts to radio readers instead of taking redstone.
 */
public class TileEntityPneumoStorageExporter extends TileEntityPneumaticMachineBase implements IRORValueProvider {

	public static final int MODE_ONE = 0, MODE_STACK = 1;

	public int requestMode = MODE_ONE;
	public boolean continuous;
	public boolean rorMode;
	private boolean lastRedstone;
	private int fetched;

	public TileEntityPneumoStorageExporter(BlockPos pos, BlockState state) {
		super(ModPneumaticBlockEntities.PNEUMATIC_STORAGE_EXPORTER.get(), pos, state, 18);
	}

	@Override
	public String getDefaultName() {
		return "container.pneumoStorageExporter";
	}

	@Override
	public void serverTick() {
		super.serverTick();
		if(!(level instanceof ServerLevel server) || level.getGameTime() % 10 != 0) return;
		boolean redstone = !rorMode && level.hasNeighborSignal(worldPosition);
		boolean pulse = redstone && !lastRedstone;
		lastRedstone = redstone;
		if(!continuous && !pulse) return;
		PneumaticNetwork net = PneumaticNetwork.at(server, worldPosition);
		if(net == null) return;
		for(int p = 0; p < 9; p++) {
			ItemStack pattern = inventory.getStackInSlot(p);
			if(!pattern.isEmpty()) fetch(server, net, pattern, requestMode == MODE_STACK ? pattern.getMaxStackSize() : 1);
		}
	}

	/** Takes up to {@code amount} of the pattern's item from the other storages into the output. */
	private void fetch(ServerLevel server, PneumaticNetwork net, ItemStack pattern, int amount) {
		List<Object> caches = net.caches(server.getGameTime());
		for(Object cache : caches) {
			if(amount <= 0) return;
			if(!(cache instanceof StackCache stackCache) || stackCache.pos.equals(worldPosition)) continue;
			BlockEntity be = server.getBlockEntity(stackCache.pos);
			if(!(be instanceof Container storage) || be instanceof TileEntityPneumoStorageExporter) continue;
			for(int i = 0; i < storage.getContainerSize() && amount > 0; i++) {
				ItemStack stack = storage.getItem(i);
				// A mono storage's slots hold pattern copies; its items are the binned amounts.
				int held = be instanceof TileEntityPneumoStorageMono mono ? mono.amounts[i] : stack.getCount();
				if(held <= 0 || !ItemStack.isSameItemSameComponents(stack, pattern)) continue;
				ItemStack rest = stack.copyWithCount(Math.min(amount, held));
				int wanted = rest.getCount();
				for(int o = 9; o < 18 && !rest.isEmpty(); o++) rest = inventory.insertItem(o, rest, false);
				int moved = wanted - rest.getCount();
				if(moved <= 0) return;
				if(be instanceof TileEntityPneumoStorageMono mono) {
					mono.amounts[i] -= moved;
					mono.setChanged();
				} else storage.removeItem(i, moved);
				amount -= moved;
				fetched += moved;
			}
		}
	}

	public void cycleRequestMode() {
		requestMode = (requestMode + 1) % 2;
		setChanged();
	}

	public void toggleContinuousRequest() {
		continuous = !continuous;
		setChanged();
	}

	public void toggleRorMode() {
		rorMode = !rorMode;
		setChanged();
	}

	@Override
	public String[] getFunctionInfo() {
		return new String[] {"VAL:fetched"};
	}

	@Override
	public String provideRORValue(String name) {
		return "VAL:fetched".equals(name) ? Integer.toString(fetched) : null;
	}

	/** Only the output slots can be taken from; nothing is put in from outside. */
	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		return false;
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new ContainerPneumoStorageExporter(id, inventory, this);
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putInt("requestMode", requestMode);
		out.putBoolean("continuous", continuous);
		out.putBoolean("rorMode", rorMode);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		requestMode = in.getIntOr("requestMode", 0) % 2;
		continuous = in.getBooleanOr("continuous", false);
		rorMode = in.getBooleanOr("rorMode", false);
	}
}
