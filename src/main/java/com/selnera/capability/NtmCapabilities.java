package com.selnera.capability;

import com.selnera.api.energymk2.EnergyCaps;
import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.api.fluidmk2.FluidCaps;
import com.selnera.api.fluidmk2.FluidFace;
import com.selnera.api.fluidmk2.FluidHandler;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.platform.Caps;
import com.selnera.registration.Registrar;
import com.selnera.registration.RegistryHandle;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

/**
 * Turns the {@link MachineCaps} that machine blocks declare into capability registrations, and
 * answers the capability questions that need a block's declaration or its multiblock core.
 */
public final class NtmCapabilities {

	private NtmCapabilities() {}

	/**
	 * Creates the mod's capability tokens and queues, for every registered block that declares
	 * capabilities, the registrations {@link Caps#flush} later makes. Without {@code providers} only
	 * the tokens and the declarations are made (e.g. during data generation).
	 */
	public static void declareAll(boolean providers) {
		EnergyCaps.register();
		FluidCaps.register();
		for (RegistryHandle<? extends Block> handle : Registrar.registeredBlocks) {
			Block block = handle.get();
			if (!(block instanceof CapabilityBlock capabilityBlock)) continue;
			MachineCaps caps = capabilityBlock.caps();
			if (block instanceof com.selnera.interfaces.injected.MachineCapsHolder holder) holder.hbm$machineCaps(caps);
			if (!providers) continue;
			declare(handle, caps);
			capabilityBlock.declareExtraCaps(handle);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void declare(RegistryHandle<? extends Block> handle, MachineCaps caps) {
		boolean power = (caps.domains & (CapRole.POWER_IN.bit | CapRole.POWER_OUT.bit)) != 0;
		boolean fluid = (caps.domains & (CapRole.FLUID_IN.bit | CapRole.FLUID_OUT.bit)) != 0;
		if (caps.itemsAtCells) Caps.itemBlockExposures.add(handle);
		if (fluid) Caps.fluidExposures.add(handle);
		if (caps.type == null) {
			if (power && caps.fe) Caps.energyBlockExposures.add(handle);
			return;
		}
		Supplier<BlockEntityType<BlockEntity>> type = (Supplier) caps.type;
		if (caps.items) Caps.itemExposures.add(type);
		if (power && caps.fe) Caps.energyExposures.add(type);
		if (caps.selfProvided) return;
		energy(type, EnergyCaps.RECEIVER, caps, CapRole.POWER_IN);
		energy(type, EnergyCaps.PROVIDER, caps, CapRole.POWER_OUT);
		fluid(type, FluidCaps.RECEIVER, caps, CapRole.FLUID_IN);
		fluid(type, FluidCaps.PROVIDER, caps, CapRole.FLUID_OUT);
	}

	private static void energy(Supplier<BlockEntityType<BlockEntity>> type, BlockCapability<EnergyHandler, Direction> token, MachineCaps caps, CapRole role) {
		if (!caps.has(role)) return;
		Caps.pending.add(new Caps.Registration<EnergyHandler, Direction, BlockEntity>(token, type,
				(be, side) -> be instanceof EnergyHandler handler && caps.opens(be, side, role) ? handler : null));
	}

	private static void fluid(Supplier<BlockEntityType<BlockEntity>> type, BlockCapability<FluidHandler, FluidFace> token, MachineCaps caps, CapRole role) {
		if (!caps.has(role)) return;
		Caps.pending.add(new Caps.Registration<FluidHandler, FluidFace, BlockEntity>(token, type,
				(be, face) -> be instanceof FluidHandler handler && caps.acceptsFluid(be, face, role) ? handler : null));
	}

	/** Whether the block's own declaration carries its foreign energy, so the plain capability is not a separate endpoint. */
	public static boolean ownsEnergyExposure(BlockState state) {
		MachineCaps caps = MachineCaps.of(state.getBlock());
		return caps != null && (caps.domains & (CapRole.POWER_IN.bit | CapRole.POWER_OUT.bit)) != 0;
	}

	/** Whether the block's own declaration carries its fluids, so the plain capability is not a separate endpoint. */
	public static boolean ownsFluidExposure(BlockState state) {
		MachineCaps caps = MachineCaps.of(state.getBlock());
		return caps != null && (caps.domains & (CapRole.FLUID_IN.bit | CapRole.FLUID_OUT.bit)) != 0;
	}

	/** The block entity whose container a cell exposes: its own, or its multiblock core's. */
	public static @Nullable BlockEntity itemOwnerAt(Level level, BlockPos pos, BlockState state, @Nullable Direction side) {
		BlockEntity own = level.getBlockEntity(pos);
		if (own != null && MachineCaps.of(state.getBlock()) != null) return own;
		BlockEntity core = MultiblockSurface.coreEntity(level, pos);
		return core != null ? core : own;
	}

	/** The energy handler of the cell's machine for {@code role} on {@code side}, or null. */
	public static <T> @Nullable T feCap(Level level, BlockPos pos, BlockState state, Direction side, Class<T> type, CapRole role) {
		return coreCap(level, pos, state, side, type, role);
	}

	/**
	 * The cell's multiblock core (or the block entity at the cell itself) as {@code type}, when its
	 * block declares {@code role} on the side the context names (a {@link Direction} or a
	 * {@link FluidFace}); else null.
	 */
	public static <T> @Nullable T coreCap(BlockGetter level, BlockPos pos, BlockState state, @Nullable Object context, Class<T> type, CapRole role) {
		BlockEntity owner = MultiblockSurface.coreEntity(level, pos);
		if (owner == null) owner = level.getBlockEntity(pos);
		if (!type.isInstance(owner)) return null;
		MachineCaps caps = MachineCaps.of(owner.getBlockState().getBlock());
		if (caps == null) return null;
		boolean open = context instanceof FluidFace face ? caps.acceptsFluid(owner, face, role)
				: caps.opens(owner, context instanceof Direction d ? d : null, role);
		return open ? type.cast(owner) : null;
	}
}
