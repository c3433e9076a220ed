package com.selnera.platform;

import com.selnera.api.energymk2.EnergyProbe;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.blocks.network.GeneratedConductors;
import com.selnera.capability.BatteryEnergyHandler;
import com.selnera.capability.BlockLookupCache;
import com.selnera.capability.ConductorEnergyHandler;
import com.selnera.capability.ConductorFaces;
import com.selnera.capability.FluidContainerRowHandler;
import com.selnera.capability.ForeignEnergyItemAccess;
import com.selnera.capability.ForeignFluidItemAccess;
import com.selnera.capability.ItemFluidHandler;
import com.selnera.capability.MachineCaps;
import com.selnera.capability.MachineEnergyHandler;
import com.selnera.capability.MachineFluidHandler;
import com.selnera.capability.MachineItemHandler;
import com.selnera.capability.CapRole;
import com.selnera.capability.NtmCapabilities;
import com.selnera.capability.ResolvedCapCache;
import com.selnera.capability.port.CapabilityPortProvider;
import com.selnera.capability.port.ItemPort;
import com.selnera.registration.Registrar;
import com.selnera.registration.RegistryHandle;
import com.selnera.util.InventoryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.IBlockCapabilityProvider;
import net.neoforged.neoforge.capabilities.ICapabilityInvalidationListener;
import net.neoforged.neoforge.capabilities.ICapabilityProvider;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.VanillaContainerWrapper;
import net.neoforged.neoforge.transfer.item.WorldlyContainerWrapper;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

/** Capability boundary: registration of block, block entity and item capabilities, plus transfer
  * helpers for items, fluids and energy over the NeoForge transfer API. */
public class Caps {

	public static final java.util.List<Registration<?, ?, ?>> pending = new ArrayList<>();
	public static final java.util.List<BlockRegistration<?, ?>> pendingBlocks = new ArrayList<>();

	/** Block entity types whose machine items are exposed on their valid blocks. */
	public static final java.util.List<Supplier<? extends BlockEntityType<?>>> itemExposures = new ArrayList<>();
	/** Cell blocks exposing machine items at their own position. */
	public static final java.util.List<Supplier<? extends Block>> itemBlockExposures = new ArrayList<>();

	/** Block entity types and cell blocks exposing machine energy. */
	public static final java.util.List<Supplier<? extends BlockEntityType<?>>> energyExposures = new ArrayList<>();
	public static final java.util.List<Supplier<? extends Block>> energyBlockExposures = new ArrayList<>();

	public static final java.util.List<Supplier<? extends Block>> fluidExposures = new ArrayList<>();

	public static final CapabilityProviderLedger ledger = new CapabilityProviderLedger();

	// ─── Registration ─────────────────────────────────────────────────────────────────────

	/** Lookup backed by a {@link BlockCapabilityCache}; the cache's invalidation resets the
	  * resolved resident, and {@link #fresh} rechecks a resident against the level. */
	private static final class CapCache<T, C> extends ResidentLookup<T> {
		private final BlockCapability<T, C> cap;
		private final @Nullable C context;
		private final BlockCapabilityCache<T, C> cache;

		public CapCache(BlockCapability<T, C> cap, ServerLevel level, BlockPos pos, @Nullable C context) {
			super(level, pos, cap, context);
			this.cap = cap;
			this.context = context;
			// always valid; every cache invalidation drops the resolved resident
			this.cache = BlockCapabilityCache.create(cap, level, pos, context,
				() -> true, this::invalidate);
		}

		@Override
		protected @Nullable T lookup() {
			// An unreadable chunk answers null without touching the capability cache.
			if (MultiblockCoreBlock.readableChunk(level, pos.getX(), pos.getZ()) == null) {
				return null;
			}
			return cache.getCapability();
		}

		/** Recheck the resident against the level's current capability. */
		@Override
		protected @Nullable T fresh(T resident) {
			// Resolves directly through the level instead of the cache, so a stale cached value
			// cannot pass the recheck.
			return level.getCapability(cap, pos, context);
		}
	}

	/** A plain {@link BlockCapabilityCache}, answering null while the chunk is not readable. */
	public record NativeCache<T>(BlockCapabilityCache<T, @Nullable Direction> cache) implements BlockLookupCache<T> {
		@Override public @Nullable T find() {
			if (MultiblockCoreBlock.readableChunk(cache.level(), cache.pos().getX(), cache.pos().getZ()) == null) {
				return null;
			}
			return cache.getCapability();
		}
	}

	/** Item store cache falling back to a wrapped vanilla container when no capability answers. */
	public record ItemCache(BlockCapabilityCache<ResourceHandler<ItemResource>, @Nullable Direction> cache)
			implements BlockLookupCache<ResourceHandler<ItemResource>> {
		@Override public @Nullable ResourceHandler<ItemResource> find() {
			if (MultiblockCoreBlock.readableChunk(cache.level(), cache.pos().getX(), cache.pos().getZ()) == null) {
				return null;
			}
			ResourceHandler<ItemResource> handler = cache.getCapability();
			// No capability answer falls back to a vanilla container at the same position and
			// side, resolved on every call.
			return handler != null ? handler : Caps.containerHandler(cache.level(), cache.pos(), cache.context());
		}
	}

	public static <T, C> BlockLookupCache<T> createCache(BlockCapability<T, C> cap, ServerLevel level, BlockPos pos, @Nullable C context) {
		// reuse a lookup already filed for this position, token and context
		ResidentLookup<T> pooled = ResolvedCapCache.of(level).lookups().find(pos, cap, context);
		if (pooled != null) {
			return pooled;
		}
		return new CapCache<>(cap, level, pos, context);
	}

	public static void invalidateCaps(Level level, BlockPos pos) {
		if (level instanceof ServerLevel server) {
			// the position leaves the conductor face tracking before capabilities are invalidated
			ConductorFaces.of(server).leave(pos.asLong());
		}
		level.invalidateCapabilities(pos);
	}

	/** Registers one invalidation listener on every given position; the listener stays registered
	  * while {@code onInvalidate} returns true. Returns the listener. */
	public static Object listenForCapChanges(ServerLevel level, Iterable<BlockPos> positions, BooleanSupplier onInvalidate) {
		// One listener instance is shared by all positions, so returning false drops it everywhere
		// it fires.
		ICapabilityInvalidationListener l = onInvalidate::getAsBoolean;
		for (BlockPos p : positions) {
			// Stored as an immutable copy, since the caller may pass mutable positions that change
			// later.
			level.registerCapabilityListener(p.immutable(), l);
		}
		return l;
	}

	public static void stopListening(Object l) {
		// no-op
	}

	// ─── Fluids ───────────────────────────────────────────────────────────────────────────

	/** Fluid store of a single-item copy of the stack, or null for an empty stack. */
	public static @Nullable ResourceHandler<FluidResource> findFluidStore(ItemStack stack) {
		if (stack.isEmpty()) {
			return null;
		}
		// A one-item copy keeps the lookup from seeing or changing the caller's stack count.
		return findFluidStore(new SimpleContainer(new ItemStack[]{stack.copyWithCount(1)}), 0);
	}

	public static @Nullable ResourceHandler<FluidResource> findFluidStore(Container container, int slot) {
		ItemStack held = container.getItem(slot);
		if (held.isEmpty()) {
			return null;
		}
		// The item access points at this container slot, so a handler that replaces the item
		// writes the result back into the slot.
		ItemAccess access = ItemAccess.forHandlerIndex(VanillaContainerWrapper.of(container), slot);
		return held.getCapability(Capabilities.Fluid.ITEM, access);
	}

	/** Drains exactly {@code amount} of {@code fluid} from a single-item copy of the stack and returns
	  * the resulting container, or null when it is no fluid container or cannot give the full amount. */
	public static @Nullable ItemStack drainFluidContainer(ItemStack stack, Fluid fluid, int amount) {
		// Works on a one-item copy, so the caller's stack is never changed and a stacked container
		// is drained as a single item.
		SimpleContainer scratch = new SimpleContainer(new ItemStack[]{stack.copyWithCount(1)});
		ResourceHandler<FluidResource> store = findFluidStore(scratch, 0);
		if (store == null) {
			return null;
		}
		// Nests in any transaction already open on this thread, so an outer rollback also undoes
		// this drain.
		try (Transaction transaction = Transaction.open(Transaction.getCurrentOpenedTransaction())) {
			// Partial drains count as failure: without the commit the transaction rolls the
			// partial extraction back.
			if (store.extract(FluidResource.of(fluid), amount, transaction) != amount) {
				return null;
			}
			transaction.commit();
		}
		// The drained container is read from the scratch slot because the item handler may replace
		// the stack there.
		return scratch.getItem(0).copy();
	}

	public static BlockLookupCache<ResourceHandler<FluidResource>> createFluidStoreCache(ServerLevel level,
			BlockPos pos, @Nullable Direction side) {
		return new NativeCache<>(BlockCapabilityCache.create(Capabilities.Fluid.BLOCK, level, pos, side));
	}

	public static long extractable(ResourceHandler<FluidResource> store, Fluid fluid) {
		return extractable(store, fluid, DataComponentPatch.EMPTY);
	}

	public static long insertable(ResourceHandler<FluidResource> store, Fluid fluid) {
		return insertable(store, fluid, DataComponentPatch.EMPTY);
	}

	/** Simulated extraction: the transaction is never committed. */
	public static long extractable(ResourceHandler<FluidResource> store, Fluid fluid, DataComponentPatch components) {
		// Opened inside any current transaction and closed uncommitted, so the full-amount request
		// only measures and changes nothing.
		try (Transaction transaction = Transaction.open(Transaction.getCurrentOpenedTransaction())) {
			return store.extract(FluidResource.of(fluid, components), Integer.MAX_VALUE, transaction);
		}
	}

	public static long extract(ResourceHandler<FluidResource> store, Fluid fluid, DataComponentPatch components,
			long maxMb) {
		// Root transaction: the move is committed at once, independent of any caller transaction.
		try (Transaction transaction = Transaction.openRoot()) {
			// Amounts above Integer.MAX_VALUE are capped, since the handler takes int amounts.
			int extracted = store.extract(FluidResource.of(fluid, components), clampInt(maxMb), transaction);
			transaction.commit();
			return extracted;
		}
	}

	/** Simulated insertion: the transaction is never committed. */
	public static long insertable(ResourceHandler<FluidResource> store, Fluid fluid, DataComponentPatch components) {
		try (Transaction transaction = Transaction.open(Transaction.getCurrentOpenedTransaction())) {
			return store.insert(FluidResource.of(fluid, components), Integer.MAX_VALUE, transaction);
		}
	}

	public static long insert(ResourceHandler<FluidResource> store, Fluid fluid, DataComponentPatch components,
			long maxMb) {
		try (Transaction transaction = Transaction.openRoot()) {
			int inserted = store.insert(FluidResource.of(fluid, components), clampInt(maxMb), transaction);
			transaction.commit();
			return inserted;
		}
	}

	/** Visits the component patch of every non-empty slot holding {@code fluid} with non-empty components. */
	public static void forEachComponents(ResourceHandler<FluidResource> store, Fluid fluid,
			Consumer<DataComponentPatch> visitor) {
		int size = store.size();
		for (int slot = 0; slot < size; slot++) {
			FluidResource resource = store.getResource(slot);
			// Fluid with an empty component patch is skipped, as is a slot whose amount is zero.
			if (resource.getFluid() == fluid && !resource.isComponentsPatchEmpty() && store.getAmountAsLong(slot) > 0L) {
				visitor.accept(resource.getComponentsPatch());
			}
		}
	}

	/**
	 * Caps at Integer.MAX_VALUE, e.g. 5000000000 becomes 2147483647; smaller values pass
	 * unchanged.
	 */
	private static int clampInt(long amount) {
		return amount > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) amount;
	}

	// ─── Items ────────────────────────────────────────────────────────────────────────────

	/** The capability store at pos, falling back to a wrapped vanilla container. Resolves every
	  * call — use {@link #createItemStoreCache} for repeated lookups. */
	public static @Nullable ResourceHandler<ItemResource> findItemStore(Level level, BlockPos pos, @Nullable Direction side) {
		ResourceHandler<ItemResource> managed = level.getCapability(Capabilities.Item.BLOCK, pos, side);
		return managed != null ? managed : containerHandler(level, pos, side);
	}

	/** Cached item store at pos, with the same container fallback as {@link #findItemStore}. */
	public static BlockLookupCache<ResourceHandler<ItemResource>> createItemStoreCache(ServerLevel level, BlockPos pos, @Nullable Direction side) {
		return new ItemCache(BlockCapabilityCache.create(Capabilities.Item.BLOCK, level, pos, side));
	}

	/** Inserts the stack; returns the remainder, {@link ItemStack#EMPTY} when fully absorbed. */
	public static ItemStack insert(ResourceHandler<ItemResource> store, ItemStack stack) {
		if (stack.isEmpty()) {
			return stack;
		}
		try (Transaction transaction = Transaction.openRoot()) {
			int accepted = store.insert(ItemResource.of(stack), stack.getCount(), transaction);
			transaction.commit();
			// Remainder example: 64 offered and 40 accepted leaves a copy of 24; the original
			// stack is not modified.
			return accepted >= stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - accepted);
		}
	}

	/** Inserts under a transaction committed only if {@code acceptLeftover} accepts the remainder.
	  * {@code null} means rejected (nothing committed); otherwise the remainder, {@link ItemStack#EMPTY}
	  * when fully absorbed. */
	public static @Nullable ItemStack insertIf(ResourceHandler<ItemResource> store, ItemStack stack,
			Predicate<ItemStack> acceptLeftover) {
		if (stack.isEmpty()) {
			// An empty stack still asks the predicate, with EMPTY as the leftover.
			return acceptLeftover.test(ItemStack.EMPTY) ? ItemStack.EMPTY : null;
		}
		try (Transaction transaction = Transaction.openRoot()) {
			int accepted = store.insert(ItemResource.of(stack), stack.getCount(), transaction);
			ItemStack leftover = accepted >= stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - accepted);
			// A rejected leftover returns before the commit, so closing the transaction rolls the
			// insertion back.
			if (!acceptLeftover.test(leftover)) {
				return null;
			}
			transaction.commit();
			return leftover;
		}
	}

	/** {@code request} maps one offered slot stack to how many to take (0 declines that slot).
	  * Returns the first stack actually taken, or {@link ItemStack#EMPTY}. */
	public static ItemStack extract(ResourceHandler<ItemResource> store, ToIntFunction<ItemStack> request) {
		for (int slot = 0; slot < store.size(); slot++) {
			ItemResource resource = store.getResource(slot);
			int held = store.getAmountAsInt(slot);
			if (resource.isEmpty() || held <= 0) {
				continue;
			}
			// The offered stack is a copy built from the slot, so changing it does not change the
			// store.
			int want = request.applyAsInt(resource.toStack(held));
			if (want == 0) {
				continue;
			}
			try (Transaction transaction = Transaction.openRoot()) {
				// The request is capped at what the slot holds; the commit runs even when nothing
				// was taken, and the scan then moves on to the next slot.
				int taken = store.extract(slot, resource, Math.min(want, held), transaction);
				transaction.commit();
				if (taken > 0) {
					// Only the first slot that yields anything is taken from; later slots are not
					// visited.
					return resource.toStack(taken);
				}
			}
		}
		return ItemStack.EMPTY;
	}

	/** Non-empty slot contents. */
	public static List<ItemStack> contents(ResourceHandler<ItemResource> store) {
		List<ItemStack> out = new ArrayList<>();
		for (int slot = 0; slot < store.size(); slot++) {
			ItemResource resource = store.getResource(slot);
			int held = store.getAmountAsInt(slot);
			if (resource.isEmpty() || held <= 0) {
				continue;
			}
			out.add(resource.toStack(held));
		}
		return out;
	}

	/** Moves up to {@code amount} items matching {@code pattern} between handlers. Returns the amount moved. */
	public static int move(ResourceHandler<ItemResource> source, ResourceHandler<ItemResource> destination,
			ItemStack pattern, int amount) {
		ItemResource resource = ItemResource.of(pattern);
		// Matches by resource equality, so items whose components differ from the pattern are not
		// moved.
		return ResourceHandlerUtil.move(source, destination, candidate -> candidate.equals(resource), amount, null);
	}

	/** The vanilla container at pos as a handler; sided when a side is given and the container is worldly. */
	private static @Nullable ResourceHandler<ItemResource> containerHandler(Level level, BlockPos pos, @Nullable Direction side) {
		Container container = InventoryUtil.containerAt(level, pos);
		if (container == null) {
			return null;
		}
		// A side is applied only to worldly containers; any other container, or a null side,
		// exposes all its slots.
		return side != null && container instanceof WorldlyContainer worldly
			? new WorldlyContainerWrapper(worldly, side)
			: VanillaContainerWrapper.of(container);
	}

	// ─── Energy ───────────────────────────────────────────────────────────────────────────

	public static @Nullable EnergyHandler findEnergyStore(Container container, int slot) {
		ItemStack held = container.getItem(slot);
		if (held.isEmpty()) {
			return null;
		}
		ItemAccess access = ItemAccess.forHandlerIndex(VanillaContainerWrapper.of(container), slot);
		return held.getCapability(Capabilities.Energy.ITEM, access);
	}

	public static BlockLookupCache<EnergyHandler> createEnergyStoreCache(ServerLevel level, BlockPos pos,
			@Nullable Direction side) {
		return new NativeCache<>(BlockCapabilityCache.create(Capabilities.Energy.BLOCK, level, pos, side));
	}

	/** Simulated insertion: the transaction is never committed. */
	public static long insertable(EnergyHandler store) {
		try (Transaction transaction = Transaction.openRoot()) {
			return store.insert(Integer.MAX_VALUE, transaction);
		}
	}

	/** Simulated extraction: the transaction is never committed. */
	public static long extractable(EnergyHandler store) {
		try (Transaction transaction = Transaction.openRoot()) {
			return store.extract(Integer.MAX_VALUE, transaction);
		}
	}

	/** Simulates insertion and extraction and reports both amounts plus the direction bits
	  * (1 = accepts input, 2 = gives output). Nothing is committed. */
	public static void probeEnergy(EnergyHandler store, EnergyProbe result) {
		int directions = 0;
		int input;
		int output;
		// The root transaction is never committed, so neither probe changes the store.
		try (Transaction transaction = Transaction.openRoot()) {
			// The first probe inserts before it extracts, so input is measured on the untouched
			// store; the extract check here may see the energy just inserted.
			try (Transaction probe = Transaction.open(transaction)) {
				input = store.insert(Integer.MAX_VALUE, probe);
				if (input > 0) {
					directions |= 1;
				}
				if (store.extract(Integer.MAX_VALUE, probe) > 0) {
					directions |= 2;
				}
			}
			// The second probe starts from the untouched state again and measures output before
			// trying insertion, so each amount is taken from a fresh store.
			try (Transaction probe = Transaction.open(transaction)) {
				output = store.extract(Integer.MAX_VALUE, probe);
				if (output > 0) {
					directions |= 2;
				}
				if (store.insert(Integer.MAX_VALUE, probe) > 0) {
					directions |= 1;
				}
			}
		}
		// directions may hold both bits, e.g. 3 for a store that both accepts and gives.
		result.energyProbe(input, output, directions);
	}

	/** Moves energy in whole multiples of {@code feQuantum}, or nothing when the exact amount cannot move. */
	public static long transfer(EnergyHandler store, long maxFe, long feQuantum, boolean simulate, boolean insert) {
		assert feQuantum > 0L;
		long request = Math.min(maxFe, Integer.MAX_VALUE);
		// Rounds the request down to a whole multiple of the quantum, e.g. maxFe 1000 with quantum
		// 300 asks for 900; requests above Integer.MAX_VALUE are first capped there.
		request -= request % feQuantum;
		if (request <= 0L) {
			return 0L;
		}
		try (Transaction outer = Transaction.openRoot()) {
			long available;
			// The probe is never committed, so it only measures how much the store would take or
			// give and is rolled back on close.
			try (Transaction probe = Transaction.open(outer)) {
				available = insert ? store.insert((int) request, probe) : store.extract((int) request, probe);
			}
			// Rounds the measured amount down to the quantum again, e.g. a probe answer of 700
			// with quantum 300 gives 600; anything below one quantum moves nothing.
			long exact = available - available % feQuantum;
			if (exact <= 0L) {
				return 0L;
			}
			long moved = insert ? store.insert((int) exact, outer) : store.extract((int) exact, outer);
			// A store that moves a different amount on the real call than it reported in the probe
			// moves nothing at all: returning here leaves the outer transaction uncommitted, so
			// the partial move is rolled back.
			if (moved != exact) {
				return 0L;
			}
			// With simulate set, the outer transaction closes uncommitted and the move is undone,
			// so the returned amount is only what would have moved.
			if (!simulate) {
				outer.commit();
			}
			return exact;
		}
	}

	public record Registration<T, C, BE extends BlockEntity>(BlockCapability<T, C> token,
			Supplier<? extends net.minecraft.world.level.block.entity.BlockEntityType<? extends BE>> beType,
			ICapabilityProvider<? super BE, C, T> provider) {

		public void register(RegisterCapabilitiesEvent event) {
			registerBlockEntity(event, token, beType.get(), provider);
		}
	}

	// ─── Capability registration ─────────────────────────────────────────────────────────

	/** Energy on every registered cable and cable conductor block. */
	private static void registerConductorEnergy(RegisterCapabilitiesEvent event) {
		List<Block> conductors = new ArrayList<>();
		for (RegistryHandle<? extends Block> handle : Registrar.registeredBlocks) {
			Block block = handle.get();
			if (!GeneratedConductors.isConductor(block.defaultBlockState())) {
				// Only cable and cable conductor blocks get the conductor energy capability.
				continue;
			}
			conductors.add(block);
		}
		if (conductors.isEmpty()) {
			return;
		}
		// Conductor face tracking is initialised only when at least one conductor block is
		// registered.
		ConductorFaces.init();
		registerBlock(event, Capabilities.Energy.BLOCK,
			(level, pos, state, blockEntity, side) ->
				level instanceof ServerLevel server ? ConductorEnergyHandler.of(server, pos, side) : null,
			conductors.toArray(new Block[0]));
	}

	/** Registers a block-keyed capability and records it in the ledger. */
	public static <T, C> void registerBlock(RegisterCapabilitiesEvent event, BlockCapability<T, C> cap,
			IBlockCapabilityProvider<T, C> provider, net.minecraft.world.level.block.Block... blocks) {
		ledger.blocks(cap.name(), blocks);
		event.registerBlock(cap, provider, blocks);
	}

	/** Registers a block-entity-keyed capability and records it in the ledger. */
	public static <T, C, BE extends BlockEntity> void registerBlockEntity(RegisterCapabilitiesEvent event,
			BlockCapability<T, C> cap, BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
		ledger.blockEntity(cap.name(), type);
		event.registerBlockEntity(cap, type, provider);
	}

	private static void registerItems(RegisterCapabilitiesEvent event) {
		Map<net.minecraft.world.level.block.Block, BlockEntityType<?>> coreFor =
			new IdentityHashMap<>();
		for (Supplier<? extends BlockEntityType<?>> beType : itemExposures) {
			// A block valid for several exposed types maps to the last type listed in
			// itemExposures.
			for (net.minecraft.world.level.block.Block block : beType.get().getValidBlocks()) {
				coreFor.put(block, beType.get());
			}
		}

		// cell blocks get their own registration below; core registrations skip them
		Set<net.minecraft.world.level.block.Block> itemCells =
			Collections.newSetFromMap(new IdentityHashMap<>());
		for (Supplier<? extends net.minecraft.world.level.block.Block> block : itemBlockExposures) {
			itemCells.add(block.get());
		}
		for (Supplier<? extends BlockEntityType<?>> beType : itemExposures) {
			BlockEntityType<?> coreType = beType.get();
			net.minecraft.world.level.block.Block[] coreBlocks = coreType.getValidBlocks().stream()
				.filter(block -> !itemCells.contains(block))
				.toArray(net.minecraft.world.level.block.Block[]::new);
			// A type whose valid blocks are all cells gets no core registration.
			if (coreBlocks.length == 0) {
				continue;
			}
			registerBlock(event, Capabilities.Item.BLOCK,
				(level, pos, state, blockEntity, side) -> coreItems(coreType, blockEntity, side), coreBlocks);
		}

		for (Supplier<? extends net.minecraft.world.level.block.Block> cell : itemBlockExposures) {
			BlockEntityType<?> coreType = coreFor.get(cell.get());
			registerBlock(event, Capabilities.Item.BLOCK,
				(level, pos, state, blockEntity, side) -> {
					// A cell that is also a valid block of a core type answers with the core's
					// items first and falls back to its owner's items.
					MachineItemHandler core = coreType == null ? null : coreItems(coreType, blockEntity, side);
					return core != null ? core : cellItems(level, pos, state, side);
				}, cell.get());
		}
	}

	private static @Nullable MachineItemHandler coreItems(BlockEntityType<?> type,
			@Nullable BlockEntity blockEntity, @Nullable Direction side) {
		// The block entity must be of exactly this type and a worldly container; anything else
		// answers null.
		return blockEntity != null
			&& blockEntity.getType() == type
			&& blockEntity instanceof net.minecraft.world.WorldlyContainer
			? MachineItemHandler.of(blockEntity, side) : null;
	}

	private static @Nullable MachineItemHandler cellItems(Level level, BlockPos pos,
			BlockState state, @Nullable Direction side) {
		// Cells expose items only through a side; an unsided query gets nothing.
		if (side == null) {
			return null;
		}
		BlockEntity owner = NtmCapabilities.itemOwnerAt(level, pos, state, side);
		if (!(owner instanceof net.minecraft.world.WorldlyContainer)) {
			return null;
		}
		// a port given for this position decides; an empty port exposes nothing here
		if (owner instanceof CapabilityPortProvider provider) {
			ItemPort port = provider.itemAccess(pos, side);
			if (port != null) {
				return port.isEmpty() ? null : MachineItemHandler.of(owner, side, port);
			}
		}
		return MachineItemHandler.of(owner, side);
	}

	public static void registerEnergy0(RegisterCapabilitiesEvent event,
			Supplier<? extends net.minecraft.world.level.block.entity.BlockEntityType<?>> beType) {
		@SuppressWarnings("unchecked")
		net.minecraft.world.level.block.entity.BlockEntityType<net.minecraft.world.level.block.entity.BlockEntity> type =
			(net.minecraft.world.level.block.entity.BlockEntityType<net.minecraft.world.level.block.entity.BlockEntity>) beType.get();
		registerBlockEntity(event, Capabilities.Energy.BLOCK, type,
			(owner, side) -> {
				// Unsided queries and owners not implementing the energy handler interface expose
				// no energy.
				if (side == null || !(owner instanceof com.selnera.api.energymk2.EnergyHandler energy)) {
					return null;
				}
				// declared domain bits: 1 = receives, 2 = produces; each further gated per side
				int declared = MachineCaps.declaredDomains(owner);
				com.selnera.api.energymk2.EnergyHandler canReceive = (declared & 1) != 0
					&& MachineCaps.accepts(owner, side, CapRole.POWER_IN) ? energy : null;
				com.selnera.api.energymk2.EnergyHandler canProduce = (declared & 2) != 0
					&& MachineCaps.accepts(owner, side, CapRole.POWER_OUT) ? energy : null;
				// A side that neither receives nor produces exposes no handler at all.
				if (canReceive == null && canProduce == null) {
					return null;
				}
				return new MachineEnergyHandler(energy, owner, canReceive, canProduce, owner.getBlockPos(), side);
			});
	}

	public static void flush(RegisterCapabilitiesEvent event) {
		// Everything queued in the pending lists and exposure lists must be added before this
		// runs; later additions are not registered.
		for (Registration<?, ?, ?> registration : pending) {
			registration.register(event);
		}
		for (BlockRegistration<?, ?> registration : pendingBlocks) {
			registration.register(event);
		}
		registerItems(event);
		for (Supplier<? extends BlockEntityType<?>> beType : energyExposures) {
			registerEnergy0(event, beType);
		}
		// Cell block energy: only multiblock surfaces expose a handler.
		for (Supplier<? extends net.minecraft.world.level.block.Block> block : energyBlockExposures) {
			registerBlock(event, Capabilities.Energy.BLOCK,
				(level, pos, state, blockEntity, side) -> {
					// Non-surface cells and unsided queries expose no energy.
					if (side == null || !MultiblockSurface.isSurface(state)) {
						return null;
					}
					// receive and produce are looked up independently per side
					com.selnera.api.energymk2.EnergyHandler in = NtmCapabilities.feCap(level, pos, state, side,
						com.selnera.api.energymk2.EnergyHandler.class, CapRole.POWER_IN);
					com.selnera.api.energymk2.EnergyHandler out = NtmCapabilities.feCap(level, pos, state, side,
						com.selnera.api.energymk2.EnergyHandler.class, CapRole.POWER_OUT);
					// The receiving handler is preferred as the backing handler; the producing one
					// is used only when nothing receives on this side.
					com.selnera.api.energymk2.EnergyHandler handler = in != null ? in : out;
					if (handler == null) {
						return null;
					}
					// The found handler is cast to a block entity, so feCap must return one.
					return new MachineEnergyHandler(handler, (BlockEntity) handler, in, out,
						pos, side);
				}, block.get());
		}
		registerConductorEnergy(event);
		registerFluidBlocks(event);
		registerFluidItems(event);
		FluidContainerRowHandler.register(event);
		registerEnergyItems(event);
	}

	/** Every battery item exposes an energy item handler. */
	private static void registerEnergyItems(RegisterCapabilitiesEvent event) {
		List<Item> batteries = ForeignEnergyItemAccess.batteryItems();
		if (batteries.isEmpty()) {
			return;
		}
		event.registerItem(Capabilities.Energy.ITEM,
			(stack, context) -> new BatteryEnergyHandler(context),
			batteries.toArray(new Item[0]));
	}

	/** Every fluid-exposed block answers through {@link MachineFluidHandler}, keyed to the block. */
	public static void registerFluidBlocks(RegisterCapabilitiesEvent event) {
		if (fluidExposures.isEmpty()) {
			return;
		}
		// All fluid-exposed blocks are registered in one call with one provider.
		net.minecraft.world.level.block.Block[] blocks = fluidExposures.stream().map(Supplier::get)
			.toArray(net.minecraft.world.level.block.Block[]::new);
		registerBlock(event, Capabilities.Fluid.BLOCK,
			(level, pos, state, blockEntity, side) -> MachineFluidHandler.at(level, pos, side), blocks);
	}

	/** Every fluid container item exposes a fluid item handler. */
	private static void registerFluidItems(RegisterCapabilitiesEvent event) {
		List<Item> items = ForeignFluidItemAccess.containerItems();
		if (items.isEmpty()) {
			return;
		}
		event.registerItem(Capabilities.Fluid.ITEM,
			(stack, context) -> new ItemFluidHandler(context),
			items.toArray(new Item[0]));
	}

	public record BlockRegistration<T, C>(BlockCapability<T, C> token,
			java.util.function.Supplier<? extends net.minecraft.world.level.block.Block> block,
			IBlockCapabilityProvider<T, C> provider) {

		public void register(RegisterCapabilitiesEvent event) {
			registerBlock(event, token, provider, block.get());
		}
	}
}
