package com.selnera.inventory;

import com.selnera.api.data.FluidDataMaps;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModFluidItems;
import com.selnera.items.ModFluidNetItems;
import com.selnera.items.machine.ItemFluidContainerNT;
import com.selnera.items.machine.ItemFluidTank;

import dev.golem.core.Ids;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Every fluid container: which full stack holds how much of which fluid, and which stack it
 * leaves when emptied. Rows come from the fluid container items, the vanilla buckets and the
 * {@link FluidDataMaps#FLUID_CONTAINER} data map; they are built on first use and again whenever
 * that map changes.
 */
public final class FluidContainerRegistry {

	public static final FluidContainerRegistry INSTANCE = new FluidContainerRegistry();

	/** {@code full} holds {@code amount} of {@code type} and leaves {@code empty} (maybe empty itself). */
	public record Entry(FluidType type, int amount, ItemStack empty, ItemStack full) {}

	/** A container whose full item stands for one fluid alone, so foreign fluid handlers can treat it as a fixed pair. */
	public record ForeignRow(Item full, ItemStack empty, FluidType fluid, int amount) {}

	/** An item of a fillable family that foreign handlers may fill with any fluid {@code admits} allows. */
	public record ForeignFill(Item empty, ItemFluidTank family, Predicate<FluidType> admits) {}

	private volatile @Nullable List<Entry> entries;
	private volatile List<ForeignRow> rows = List.of();

	private FluidContainerRegistry() {}

	/** Hooks the registry to the container data map; called once at setup. */
	public static void register() {
		FluidDataMaps.FLUID_CONTAINER.changed.register(() -> INSTANCE.entries = null);
	}

	private List<Entry> entries() {
		List<Entry> ready = entries;
		if (ready == null) {
			synchronized (this) {
				ready = entries;
				if (ready == null) ready = build();
			}
		}
		return ready;
	}

	private List<Entry> build() {
		List<Entry> all = new ArrayList<>();
		List<ForeignRow> fixed = new ArrayList<>();
		// the vanilla buckets
		fixed(all, fixed, Fluids.WATER, 1000, new ItemStack(Items.BUCKET), Items.WATER_BUCKET);
		fixed(all, fixed, Fluids.LAVA, 1000, new ItemStack(Items.BUCKET), Items.LAVA_BUCKET);
		// the data map's fixed pairs
		for (Map.Entry<String, FluidDataMaps.Container> row : FluidDataMaps.FLUID_CONTAINER.byId().entrySet()) {
			Item full = BuiltInRegistries.ITEM.getValue(Ids.parse(row.getKey()));
			FluidType type = Fluids.fromName(row.getValue().fluid());
			if (full == Items.AIR || type == Fluids.NONE) continue;
			ItemStack empty = row.getValue().empty().map(id -> new ItemStack(BuiltInRegistries.ITEM.getValue(Ids.parse(id)))).orElse(ItemStack.EMPTY);
			fixed(all, fixed, type, row.getValue().amount(), empty, full);
		}
		// the containers that take one of many fluids, each leaving its own empty item
		for (ItemFluidContainerNT item : List.of(ModFluidNetItems.canister_full.get(), ModFluidNetItems.gas_full.get(),
				ModFluidNetItems.fluid_pack_full.get(), ModFluidNetItems.fluid_tank_lead_full.get())) {
			ItemStack empty = item.getCraftingRemainder();
			for (FluidType type : Fluids.getAll())
				if (type != Fluids.NONE && item.allows(type)) all.add(new Entry(type, item.capacity, empty, item.make(type, item.capacity)));
		}
		rows = List.copyOf(fixed);
		entries = List.copyOf(all);
		return entries;
	}

	private static void fixed(List<Entry> all, List<ForeignRow> rows, FluidType type, int amount, ItemStack empty, Item full) {
		all.add(new Entry(type, amount, empty, new ItemStack(full)));
		rows.add(new ForeignRow(full, empty, type, amount));
	}

	/** Every container entry. */
	public List<Entry> allContainers() {
		return entries();
	}

	/** The fixed full and empty pairs. */
	public List<ForeignRow> foreignRows() {
		entries();
		return rows;
	}

	/** The fillable tank families, each filled from its own empty item. */
	public List<ForeignFill> foreignFills() {
		Predicate<FluidType> any = type -> type != Fluids.NONE && !type.hasNoContainer();
		return List.of(new ForeignFill(ModFluidItems.fluid_tank.get(), ModFluidItems.fluid_tank.get(), any),
				new ForeignFill(ModFluidItems.fluid_barrel.get(), ModFluidItems.fluid_barrel.get(), any));
	}

	private @Nullable Entry byFull(ItemStack stack) {
		if (stack.isEmpty()) return null;
		for (Entry entry : entries()) if (ItemStacks.sameItemAndData(entry.full(), stack)) return entry;
		return null;
	}

	/** How much of {@code type} one {@code stack} holds, 0 if it is no full container of it. */
	public int contentOf(ItemStack stack, FluidType type) {
		Entry entry = byFull(stack);
		return entry != null && entry.type() == type ? entry.amount() : 0;
	}

	/** What one emptied {@code stack} leaves; empty if it is no full container or leaves nothing. */
	public ItemStack emptyOf(ItemStack stack) {
		Entry entry = byFull(stack);
		return entry == null ? ItemStack.EMPTY : entry.empty().copy();
	}

	/** One {@code stack} filled with {@code type}; empty if it is no empty container of it. */
	public ItemStack fullOf(ItemStack stack, FluidType type) {
		if (stack.isEmpty()) return ItemStack.EMPTY;
		for (Entry entry : entries())
			if (entry.type() == type && !entry.empty().isEmpty() && ItemStacks.sameItemAndData(entry.empty(), stack.copyWithCount(1)))
				return entry.full().copy();
		return ItemStack.EMPTY;
	}

	/** Whether the stack is the full or empty item of any entry. */
	public boolean isRegistryContainer(ItemStack stack) {
		if (stack.isEmpty()) return false;
		for (Entry entry : entries())
			if (stack.is(entry.full().getItem()) || (!entry.empty().isEmpty() && stack.is(entry.empty().getItem()))) return true;
		return false;
	}

	/** Whether the stack is a full container of exactly {@code amount} of the named fluid. */
	public boolean holds(ItemStack stack, String fluid, int amount) {
		return contentOf(stack.copyWithCount(1), Fluids.fromName(fluid)) == amount;
	}

	/** The full containers of exactly {@code amount} of the named fluid. */
	public List<ItemStack> examples(String fluid, int amount) {
		FluidType type = Fluids.fromName(fluid);
		List<ItemStack> out = new ArrayList<>();
		for (Entry entry : entries()) if (entry.type() == type && entry.amount() == amount) out.add(entry.full().copy());
		return out;
	}
}
