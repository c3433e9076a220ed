/*
 * Adapts HBM's fluid block entities and fluid-holding items to the dev.golem fluid exposure layer.
 * register hands PORTS to that layer for HBM blocks that have a block entity or are fluid
 * connectors. It hands CONTAINERS over for fillable items and HBM-namespaced items. machineAt
 * resolves a block entity and wraps its fluid user in a Face, which re-reads tanks, receivers and
 * providers on every call. CONTAINERS picks its behaviour by item kind: fillable items, HBM
 * buckets, then the full and empty sides recorded in FluidContainerRegistry's foreign rows and
 * fills. The set of registry items is built lazily on first use and never rebuilt.
 */
package com.selnera.capability;

import com.selnera.api.fluidmk2.FluidNetwork;
import com.selnera.api.fluidmk2.IFillableItem;
import com.selnera.api.fluidmk2.IFluidConnectorBlockMK2;
import com.selnera.api.fluidmk2.IFluidDirectionalMK2;
import com.selnera.api.fluidmk2.IFluidMultiUserMK2;
import com.selnera.api.fluidmk2.IFluidPipeMK2;
import com.selnera.api.fluidmk2.IFluidProviderMK2;
import com.selnera.api.fluidmk2.IFluidReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.api.fluidmk2.IFluidStandardSenderMK2;
import com.selnera.api.fluidmk2.IFluidUserMK2;
import com.selnera.api.fluidmk2.IInfiniteFluidItem;
import com.selnera.inventory.FluidContainerRegistry;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.items.machine.ItemFluidBucket;
import com.selnera.items.machine.ItemFluidTank;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.uninos.PortNodes;
import com.selnera.uninos.graph.EndpointRegistry;
import com.selnera.uninos.networkproviders.FluidNetProvider;

import dev.golem.core.fluid.FluidContainer;
import dev.golem.core.fluid.FluidExposure;
import dev.golem.core.fluid.FluidMachine;
import dev.golem.core.fluid.FluidPorts;
import dev.golem.core.fluid.FluidUnits;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

/**
 * Exposes HBM's fluid machines through {@link #PORTS} and HBM's fluid containers through
 * {@link #CONTAINERS}.
 *
 * <p>{@link #machineAt} only hands out a face when the machine's tanks can be served from that
 * side.
 */
public final class ForeignFluids {

	/** Capability bits of the fluid roles ({@code FLUID_IN | FLUID_OUT}). */
	private static final int FLUID = 12;

	private ForeignFluids() {
	}

	public static void register() {
		FluidExposure.exposeBlocks(PORTS, ForeignFluids::carriesFluids);
		// Any IFillableItem passes here whatever its namespace, as does any HBM item; handles
		// narrows this to real containers per stack.
		FluidExposure.exposeItems(CONTAINERS, item -> item instanceof IFillableItem || isHbm(item));
	}

	/** HBM blocks that have a block entity or are fluid connectors. */
	private static boolean carriesFluids(final Block block) {
		// Blocks that are neither entity blocks nor connectors are rejected before the registry
		// key is looked up.
		if (!(block instanceof EntityBlock) && !(block instanceof IFluidConnectorBlockMK2))
			return false;
		return "hbm".equals(BuiltInRegistries.BLOCK.getKey(block).getNamespace());
	}

	public static final FluidPorts PORTS = ForeignFluids::machineAt;

	/**
	 * A null side returns the face with no connection check. With a side, the face is returned as
	 * soon as one tank is untyped or its type connects on that side. Example: tanks [water, NONE]
	 * where water does not connect on north gives the face through the NONE tank.
	 */
	public static @Nullable FluidMachine machineAt(final ServerLevel level, final BlockPos pos,
			final @Nullable Direction side) {
		final BlockEntity be = candidate(level, pos, side);
		if (!(be instanceof IFluidUserMK2))
			return null;
		// The user consulted for tanks and transfers comes from IFluidMultiUserMK2.resolve for
		// this position and side, so it may differ from be; null means no face.
		final IFluidUserMK2 user = IFluidMultiUserMK2.resolve(be, pos, side);
		if (user == null)
			return null;
		final FluidTankNTM[] tanks = user.getAllTanks();
		if (tanks == null || tanks.length == 0)
			return null;
		// The position is made immutable because the face keeps it beyond this call.
		final Face face = new Face(level, pos.immutable(), side, be, user);
		if (side == null)
			return face;
		for (final FluidTankNTM tank : tanks) {
			final FluidType type = tank.getTankType();
			if (type == Fluids.NONE || face.connects(type))
				return face;
		}
		return null;
	}

	/**
	 * Tries three sources in order: an endpoint declared in EndpointRegistry for the fluid bits,
	 * then the block entity at pos, then the machine core behind a connector block.
	 */
	private static @Nullable BlockEntity candidate(final ServerLevel level, final BlockPos pos,
			final @Nullable Direction side) {
		final BlockEntity declared = EndpointRegistry.of(level).resolve(level, pos.asLong(), side,
				FLUID);
		if (isUser(declared))
			return declared;
		final BlockEntity be = level.getBlockEntity(pos);
		// A fluid user that is a pipe or removed ends the search here rather than falling through
		// to the connector path.
		if (be instanceof IFluidUserMK2)
			return isUser(be) ? be : null;
		// Reaching a machine core through a connector needs a side, so a sideless query stops
		// here.
		if (side == null)
			return null;
		final BlockState state = level.getBlockState(pos);
		if (!(state.getBlock() instanceof IFluidConnectorBlockMK2))
			return null;
		final BlockEntity core = MachineCore.at(level, pos, state);
		return isUser(core) ? core : null;
	}

	/**
	 * A null block entity fails the instanceof test, so null is never a user.
	 */
	private static boolean isUser(final @Nullable BlockEntity be) {
		return be instanceof IFluidUserMK2 && !(be instanceof IFluidPipeMK2) && !be.isRemoved();
	}

	/**
	 * One HBM user's face. Receivers, providers and tanks are read at the moment they are asked
	 * for, not when the face was resolved.
	 */
	private static final class Face implements FluidMachine {
		private final ServerLevel level;
		private final BlockPos pos;
		private final @Nullable Direction side;
		/**
		 * The resolved block entity; connects compares it by identity against the network's user
		 * at the face.
		 */
		private final BlockEntity be;
		private final IFluidUserMK2 user;

		Face(final ServerLevel level, final BlockPos pos, final @Nullable Direction side,
				final BlockEntity be, final IFluidUserMK2 user) {
			this.level = level;
			this.pos = pos;
			this.side = side;
			this.be = be;
			this.user = user;
		}

		/**
		 * True only with a side, a real fluid type, and the fluid network reporting this very
		 * block entity at that face for the type.
		 */
		boolean connects(final FluidType type) {
			return side != null && type != Fluids.NONE
					&& FluidNetwork.userAtFace(level, pos, side, type) == be;
		}

		private @Nullable ForgeDirection forgeSide() {
			return side == null ? null : ForgeDirection.getOrientation(side);
		}

		/**
		 * Checks run from cheapest to costliest. The user must be a receiver, and a directional
		 * one must receive on this side. Demand and speed must both be positive; demand 500 with
		 * speed 0 gives null. The port node on the neighbouring position must allow receiving,
		 * which is the true flag.
		 */
		private @Nullable IFluidReceiverMK2 receiver(final FluidType type) {
			if (!(user instanceof final IFluidReceiverMK2 receiver))
				return null;
			if (user instanceof final IFluidDirectionalMK2 directional
					&& (side == null || !directional.receivesOn(forgeSide())))
				return null;
			// A null side also rejects receivers that are not directional.
			if (side == null || Math.min(receiver.getDemand(type, 0), receiver.getReceiverSpeed(type, 0)) <= 0)
				return null;
			if (!PortNodes.allows(level, pos.relative(side).asLong(), forgeSide(), user,
					FluidNetProvider.of(type), true))
				return null;
			return receiver;
		}

		/**
		 * Mirrors receiver for sending: providesOn, fluid available against provider speed, and
		 * PortNodes.allows with false for the providing direction.
		 */
		private @Nullable IFluidProviderMK2 provider(final FluidType type) {
			if (!(user instanceof final IFluidProviderMK2 provider))
				return null;
			if (user instanceof final IFluidDirectionalMK2 directional
					&& (side == null || !directional.providesOn(forgeSide())))
				return null;
			if (side == null || Math.min(provider.getFluidAvailable(type, 0), provider.getProviderSpeed(type, 0)) <= 0)
				return null;
			if (!PortNodes.allows(level, pos.relative(side).asLong(), forgeSide(), user,
					FluidNetProvider.of(type), false))
				return null;
			return provider;
		}

		/**
		 * Tanks are read fresh on each call, so an index that was valid earlier can yield null
		 * once the user's tank array shrinks.
		 */
		private @Nullable FluidTankNTM tank(final int index) {
			final FluidTankNTM[] tanks = user.getAllTanks();
			return tanks == null || index < 0 || index >= tanks.length ? null : tanks[index];
		}

		@Override
		public Object owner() {
			return be;
		}

		@Override
		public boolean valid() {
			return !be.isRemoved() && user.isLoaded();
		}

		@Override
		public int tanks() {
			final FluidTankNTM[] tanks = user.getAllTanks();
			return tanks == null ? 0 : tanks.length;
		}

		@Override
		public Fluid fluid(final int index) {
			final FluidTankNTM tank = tank(index);
			// A typed tank with no fill reports the empty vanilla fluid.
			return tank == null || tank.getFill() <= 0 ? net.minecraft.world.level.material.Fluids.EMPTY
					: Fluids.toVanilla(tank.getTankType());
		}

		@Override
		public long amount(final int index) {
			final FluidTankNTM tank = tank(index);
			// An untyped tank reports 0 even if its fill is positive, and a negative fill is
			// clamped to 0.
			return tank == null || tank.getTankType() == Fluids.NONE ? 0L : Math.max(0, tank.getFill());
		}

		@Override
		public long capacity(final int index) {
			final FluidTankNTM tank = tank(index);
			return tank == null ? 0L : Math.max(0, tank.getMaxFill());
		}

		@Override
		public boolean accepts(final int index, final Fluid fluid) {
			final FluidTankNTM tank = tank(index);
			final FluidType type = Fluids.fromVanilla(fluid);
			// The tank must already hold exactly this type at zero pressure; no tank is retyped
			// here.
			if (tank == null || type == Fluids.NONE || tank.getTankType() != type || tank.getPressure() != 0)
				return false;
			final IFluidReceiverMK2 receiver = receiver(type);
			if (receiver == null || !connects(type))
				return false;
			// Standard receivers accept only through tanks they list as receiving, matched by
			// identity; other receivers accept through any matching tank.
			return !(receiver instanceof final IFluidStandardReceiverMK2 standard)
					|| contains(standard.getReceivingTanks(), tank);
		}

		@Override
		public boolean provides(final int index, final Fluid fluid) {
			final FluidTankNTM tank = tank(index);
			final FluidType type = Fluids.fromVanilla(fluid);
			if (tank == null || type == Fluids.NONE || tank.getTankType() != type || tank.getPressure() != 0)
				return false;
			final IFluidProviderMK2 provider = provider(type);
			if (provider == null || !connects(type))
				return false;
			return !(provider instanceof final IFluidStandardSenderMK2 standard)
					|| contains(standard.getSendingTanks(), tank);
		}

		@Override
		public long demand(final Fluid fluid) {
			final FluidType type = Fluids.fromVanilla(fluid);
			final IFluidReceiverMK2 receiver = receiver(type);
			// Demand is the lower of what is wanted and the transfer speed. Example: demand 4000
			// and speed 1000 give 1000.
			return receiver == null || !valid() || !connects(type) ? 0L
					: Math.max(0L, Math.min(receiver.getDemand(type, 0), receiver.getReceiverSpeed(type, 0)));
		}

		@Override
		public long available(final Fluid fluid) {
			final FluidType type = Fluids.fromVanilla(fluid);
			final IFluidProviderMK2 provider = provider(type);
			return provider == null || !valid() || !connects(type) ? 0L
					: Math.max(0L, Math.min(provider.getFluidAvailable(type, 0), provider.getProviderSpeed(type, 0)));
		}

		@Override
		public long receive(final Fluid fluid, final long mb) {
			final FluidType type = Fluids.fromVanilla(fluid);
			final IFluidReceiverMK2 receiver = receiver(type);
			if (receiver == null || type == Fluids.NONE || mb <= 0L)
				return 0L;
			// transferFluid returns the leftover, so the accepted amount is the offer minus it.
			// Example: offering 1000 with 300 left over gives 700.
			return mb - receiver.transferFluid(type, 0, mb);
		}

		@Override
		public long give(final Fluid fluid, final long mb) {
			final FluidType type = Fluids.fromVanilla(fluid);
			final IFluidProviderMK2 provider = provider(type);
			if (provider == null || type == Fluids.NONE || mb <= 0L)
				return 0L;
			// Takes no more than the provider has. Example: asking 500 with 200 available consumes
			// and returns 200.
			final long given = Math.min(mb, provider.getFluidAvailable(type, 0));
			if (given > 0L)
				provider.useUpFluid(type, 0, given);
			return Math.max(0L, given);
		}

		@Override
		public void changed() {
			be.setChanged();
		}
	}

	/**
	 * Membership is by reference, and a null array contains nothing.
	 */
	private static boolean contains(final FluidTankNTM[] tanks, final FluidTankNTM tank) {
		if (tanks == null)
			return false;
		for (final FluidTankNTM candidate : tanks)
			if (candidate == tank)
				return true;
		return false;
	}

	/** Whether {@code item} is a container of HBM fluid. */
	private static boolean isContainerItem(final Item item) {
		// Infinite fillable items are not containers even though they are fillable.
		if (item instanceof IFillableItem)
			return !(item instanceof IInfiniteFluidItem);
		if (item instanceof ItemFluidBucket)
			return true;
		return rowItems().contains(item);
	}

	/**
	 * The items of the registry's foreign rows and fills: every full side, HBM empty sides, and the
	 * empty sides of fills. Built once, on first use.
	 */
	private static volatile @Nullable Set<Item> rowItems;

	/**
	 * The volatile read lets threads see a finished set once it is published. Two first callers
	 * may each build a set, and the last assignment is kept.
	 */
	private static Set<Item> rowItems() {
		Set<Item> items = rowItems;
		if (items == null) {
			items = new HashSet<>();
			for (final FluidContainerRegistry.ForeignRow row : FluidContainerRegistry.INSTANCE.foreignRows()) {
				items.add(row.full());
				// An empty side counts only when it is a real stack of an HBM item.
				if (!row.empty().isEmpty() && isHbm(row.empty().getItem()))
					items.add(row.empty().getItem());
			}
			for (final FluidContainerRegistry.ForeignFill fill : FluidContainerRegistry.INSTANCE.foreignFills())
				items.add(fill.empty());
			rowItems = items;
		}
		return items;
	}

	private static boolean isHbm(final Item item) {
		return "hbm".equals(BuiltInRegistries.ITEM.getKey(item).getNamespace());
	}

	/** The row whose full side {@code one} is, or none. */
	private static FluidContainerRegistry.@Nullable ForeignRow fullRow(final ItemStack one) {
		// Returns the first row whose full item matches; later rows with the same full item are
		// never reached.
		for (final FluidContainerRegistry.ForeignRow row : FluidContainerRegistry.INSTANCE.foreignRows()) {
			if (one.is(row.full()))
				return row;
		}
		return null;
	}

	/**
	 * The row whose HBM empty side is {@code one} and which fills with {@code type}. Both are
	 * needed, since one empty side can be shared across fluids.
	 */
	private static FluidContainerRegistry.@Nullable ForeignRow emptyRow(final ItemStack one,
			final FluidType type) {
		// Returns the first row matching both the fluid and the HBM empty item.
		for (final FluidContainerRegistry.ForeignRow row : FluidContainerRegistry.INSTANCE.foreignRows()) {
			if (row.fluid() == type && !row.empty().isEmpty() && isHbm(row.empty().getItem())
					&& one.is(row.empty().getItem()))
				return row;
		}
		return null;
	}

	/**
	 * The fill whose empty side is {@code one}, which admits {@code type}, and whose family item
	 * accepts {@code type} — the family analogue of {@link #emptyRow}.
	 */
	private static FluidContainerRegistry.@Nullable ForeignFill familyFill(final ItemStack one,
			final FluidType type) {
		// acceptsFluid is asked on a fresh family stack, not on the empty item held.
		for (final FluidContainerRegistry.ForeignFill fill : FluidContainerRegistry.INSTANCE.foreignFills()) {
			if (one.is(fill.empty()) && fill.admits().test(type)
					&& fill.family().acceptsFluid(type, new ItemStack(fill.family())))
				return fill;
		}
		return null;
	}

	/**
	 * An item counts as empty if it is the empty side of any fill, or the HBM empty side of any
	 * row.
	 */
	private static boolean isEmptyContainer(final ItemStack one) {
		for (final FluidContainerRegistry.ForeignFill fill : FluidContainerRegistry.INSTANCE.foreignFills()) {
			if (one.is(fill.empty()))
				return true;
		}
		for (final FluidContainerRegistry.ForeignRow row : FluidContainerRegistry.INSTANCE.foreignRows()) {
			if (!row.empty().isEmpty() && isHbm(row.empty().getItem()) && one.is(row.empty().getItem()))
				return true;
		}
		return false;
	}

	/** HBM's fluid containers. */
	public static final FluidContainer CONTAINERS = new FluidContainer() {

		@Override
		public boolean handles(final ItemStack stack) {
			return !stack.isEmpty() && isContainerItem(stack.getItem());
		}

		@Override
		public Fluid fluid(final ItemStack one) {
			return Fluids.toVanilla(heldType(one));
		}

		// Infinite fillable items skip the first branch and fall through to the bucket and row
		// checks. A fillable with no first type or no fill holds nothing.
		private FluidType heldType(final ItemStack one) {
			if (one.getItem() instanceof final IFillableItem fillable
					&& !(one.getItem() instanceof IInfiniteFluidItem)) {
				final FluidType type = fillable.getFirstFluidType(one);
				return type == null || fillable.getFill(one) <= 0 ? Fluids.NONE : type;
			}
			if (one.getItem() instanceof ItemFluidBucket)
				return ItemFluidBucket.getFluid(one);
			final FluidContainerRegistry.ForeignRow row = fullRow(one);
			return row == null ? Fluids.NONE : row.fluid();
		}

		@Override
		public long amount(final ItemStack one) {
			final FluidType type = heldType(one);
			if (type == Fluids.NONE)
				return 0L;
			// Reached only when heldType found a fluid. Buckets always hold 1000 and row items
			// hold their row's fixed amount.
			if (one.getItem() instanceof final IFillableItem fillable)
				return Math.max(0, fillable.getFill(one));
			if (one.getItem() instanceof ItemFluidBucket)
				return 1_000;
			final FluidContainerRegistry.ForeignRow row = fullRow(one);
			return row == null ? 0L : row.amount();
		}

		@Override
		public long capacity(final ItemStack one, final Fluid fluid) {
			final FluidType held = heldType(one);
			// Passing the empty vanilla fluid asks for the capacity of whatever is already held.
			final FluidType type = fluid == net.minecraft.world.level.material.Fluids.EMPTY ? held
					: Fluids.fromVanilla(fluid);
			if (one.getItem() instanceof final IFillableItem fillable) {
				if (type == Fluids.NONE)
					return one.getItem() instanceof final ItemFluidTank tank ? tank.capacity : 0L;
				if (held != Fluids.NONE && held != type)
					return 0L;
				// A fillable that refuses the type has no free room, so its capacity is its
				// current amount.
				if (!fillable.acceptsFluid(type, one))
					return amount(one);
				// Simulated fill on a copy: whatever is not returned as excess is free room.
				final ItemStack probe = one.copy();
				// tryFill returns the excess it could not take, so free room is the offer minus
				// the excess. Example: 2000 held and 6000 free gives 2000 + 6000 = 8000.
				final int room = Integer.MAX_VALUE / 2;
				return amount(one) + (room - fillable.tryFill(type, room, probe));
			}
			// A filled item of a fixed kind cannot be topped up; its capacity is its amount for
			// the same fluid and 0 otherwise.
			if (held != Fluids.NONE)
				return held == type ? amount(one) : 0L;
			if (type == Fluids.NONE)
				return 0L;
			// For an empty item, a row's fixed amount wins over a family fill's capacity.
			final FluidContainerRegistry.ForeignRow row = emptyRow(one, type);
			if (row != null)
				return row.amount();
			final FluidContainerRegistry.ForeignFill fill = familyFill(one, type);
			return fill == null ? 0L : fill.family().capacity;
		}

		@Override
		public @Nullable Moved fill(final ItemStack one, final Fluid fluid, final long maxMb) {
			final FluidType type = Fluids.fromVanilla(fluid);
			if (type == Fluids.NONE || maxMb <= 0L)
				return null;
			// The millibucket limit is narrowed to int by FluidUnits.saturate before it reaches
			// the int-based item methods.
			final int max = FluidUnits.saturate(maxMb);
			if (one.getItem() instanceof final IFillableItem fillable) {
				if (!fillable.acceptsFluid(type, one))
					return null;
				final ItemStack result = one.copy();
				// tryFill works on the copy and returns the excess, so moved is the limit minus
				// the excess; the stack passed in is left as it was.
				final int moved = max - fillable.tryFill(type, max, result);
				return moved <= 0 ? null : new Moved(result, moved);
			}
			if (!isEmptyContainer(one))
				return null;
			final FluidContainerRegistry.ForeignRow row = emptyRow(one, type);
			if (row != null)
				return max >= row.amount() ? new Moved(new ItemStack(row.full()), row.amount()) : null;
			final FluidContainerRegistry.ForeignFill fill = familyFill(one, type);
			// Family fills are also all or nothing and yield a new family item already holding its
			// full capacity.
			if (fill != null && max >= fill.family().capacity)
				return new Moved(fill.family().make(type, fill.family().capacity), fill.family().capacity);
			return null;
		}

		@Override
		public @Nullable Moved drain(final ItemStack one, final Fluid fluid, final long maxMb) {
			final FluidType type = Fluids.fromVanilla(fluid);
			if (type == Fluids.NONE || maxMb <= 0L)
				return null;
			final int max = FluidUnits.saturate(maxMb);
			if (one.getItem() instanceof final IFillableItem fillable) {
				if (!fillable.providesFluid(type, one))
					return null;
				final ItemStack result = one.copy();
				// Unlike tryFill, tryEmpty returns the amount taken, which is used as is.
				final int moved = fillable.tryEmpty(type, max, result);
				return moved <= 0 ? null : new Moved(result, moved);
			}
			if (one.getItem() instanceof ItemFluidBucket) {
				// A bucket drains only in full, so a limit under 1000 or a different fluid gives
				// null.
				if (ItemFluidBucket.getFluid(one) != type || max < 1_000)
					return null;
				return new Moved(new ItemStack(Items.BUCKET), 1_000);
			}
			final FluidContainerRegistry.ForeignRow row = fullRow(one);
			if (row == null || row.fluid() != type || max < row.amount())
				return null;
			// The row's empty side is copied so the registry's own stack is not handed out.
			return new Moved(row.empty().copy(), row.amount());
		}
	};

	/** A snapshot of the row items, for tests. */
	public static List<Item> rowItemsForTest() {
		// An unmodifiable copy, which also triggers the lazy build if nothing has built the set
		// yet.
		return List.copyOf(rowItems());
	}
}
