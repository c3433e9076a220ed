package com.selnera.entity.item;

import com.selnera.items.ModEntityItems;
import com.selnera.items.tool.ItemDrone;
import com.selnera.tileentity.network.TileEntityDroneDock;
import com.selnera.tileentity.network.TileEntityDroneProvider;
import com.selnera.tileentity.network.TileEntityDroneRequester;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A request drone sent out by a dock: it flies its route node by node, takes the wanted items at the
 * provider on the way, hands them to the requester at the end and flies home to its dock, where it
 * goes back in as the drone item.
 */
public class EntityRequestDrone extends EntityDeliveryDrone {

	private final List<BlockPos> route = new ArrayList<>();
	private int next;
	private BlockPos provider = BlockPos.ZERO;
	private BlockPos requester = BlockPos.ZERO;
	private BlockPos dock = BlockPos.ZERO;
	private ItemStack wanted = ItemStack.EMPTY;
	private boolean homeward;

	public EntityRequestDrone(EntityType<? extends EntityRequestDrone> type, Level level) {
		super(type, level);
	}

	/** Sends the drone along {@code route} to fetch {@code wanted} from the provider for the requester. */
	public void program(List<BlockPos> route, BlockPos provider, BlockPos requester, ItemStack wanted, BlockPos dock) {
		this.route.clear();
		this.route.addAll(route);
		this.next = 0;
		this.provider = provider;
		this.requester = requester;
		this.wanted = wanted.copy();
		this.dock = dock;
		aim();
	}

	private void aim() {
		Vec3 point = homeward ? Vec3.atCenterOf(dock) : next < route.size() ? Vec3.atCenterOf(route.get(next)) : null;
		if (point != null) setTarget(point.x, point.y, point.z);
	}

	@Override
	public void tick() {
		super.tick();
		if (!(level() instanceof ServerLevel server) || !atTarget() || route.isEmpty()) return;
		if (homeward) {
			// Back home it goes into its dock as the drone item, or lands on it if the dock is full.
			ItemStack self = new ItemStack(ModEntityItems.drone.handle(ItemDrone.EnumDroneType.REQUEST).get());
			if (server.getBlockEntity(dock) instanceof TileEntityDroneDock home) {
				for (int i = 0; i < home.inventory.getSlots() && !self.isEmpty(); i++) self = home.inventory.insertItem(i, self, false);
			}
			if (!self.isEmpty()) spawnAtLocation(server, self);
			List<ItemStack> leftover = getItemCargo();
			if (leftover != null) for (ItemStack stack : leftover) if (!stack.isEmpty()) spawnAtLocation(server, stack);
			discard();
			return;
		}
		BlockPos here = route.get(Math.min(next, route.size() - 1));
		if (!hasCargo() && server.getBlockEntity(provider) instanceof TileEntityDroneProvider source && here.closerThan(provider, 3)) {
			ItemStack taken = source.take(wanted, wanted.getCount());
			if (!taken.isEmpty()) setItemCargo(List.of(taken));
		}
		if (++next >= route.size()) {
			List<ItemStack> cargo = getItemCargo();
			if (cargo != null && server.getBlockEntity(requester) instanceof TileEntityDroneRequester target) {
				List<ItemStack> rest = new ArrayList<>();
				for (ItemStack stack : cargo) {
					ItemStack left = target.deliver(stack);
					if (!left.isEmpty()) rest.add(left);
				}
				setItemCargo(rest.isEmpty() ? null : rest);
			}
			homeward = true;
		}
		aim();
	}

	@Override
	protected void loadData(DataIn input) {
		super.loadData(input);
		route.clear();
		input.read("route", BlockPos.CODEC.listOf()).ifPresent(route::addAll);
		next = input.getIntOr("next", 0);
		provider = BlockPos.of(input.getLongOr("provider", 0L));
		requester = BlockPos.of(input.getLongOr("requester", 0L));
		dock = BlockPos.of(input.getLongOr("dock", 0L));
		wanted = input.read("wanted", ItemStacks.optionalCodec()).orElse(ItemStack.EMPTY);
		homeward = input.getBooleanOr("homeward", false);
	}

	@Override
	protected void saveData(DataOut output) {
		super.saveData(output);
		output.store("route", BlockPos.CODEC.listOf(), route);
		output.putInt("next", next);
		output.putLong("provider", provider.asLong());
		output.putLong("requester", requester.asLong());
		output.putLong("dock", dock.asLong());
		output.store("wanted", ItemStacks.optionalCodec(), wanted);
		output.putBoolean("homeward", homeward);
	}
}
