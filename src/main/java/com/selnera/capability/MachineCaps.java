package com.selnera.capability;

import com.selnera.api.fluidmk2.FluidFace;
import com.selnera.interfaces.injected.MachineCapsHolder;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jspecify.annotations.Nullable;

/**
 * The capabilities a machine block declares: which roles ({@link CapRole}) its block entity takes,
 * whether its items are exposed (on the core or on every cell), whether foreign FE reaches its
 * energy, and on which faces. Built with the chained setters, e.g.
 * {@code MachineCaps.of(TYPE).powerIn().fluidIn().fe()}.
 */
public final class MachineCaps {

	/** The block entity type keyed on, or null when the block itself (any of its cells) is. */
	final @Nullable Supplier<? extends BlockEntityType<?>> type;
	int domains;
	boolean items, itemsAtCells, fe, selfProvided;
	private BiPredicate<BlockEntity, Direction> faces = (be, side) -> true;
	private @Nullable BiPredicate<BlockEntity, FluidFace> fluidFaces;

	private MachineCaps(@Nullable Supplier<? extends BlockEntityType<?>> type) {
		this.type = type;
	}

	/** Capabilities keyed on the block entity type. */
	public static MachineCaps of(Supplier<? extends BlockEntityType<?>> type) {
		return new MachineCaps(type);
	}

	/** Capabilities keyed on the block, answered for every cell by the machine behind it. */
	public static MachineCaps blockKeyed() {
		return new MachineCaps(null);
	}

	public MachineCaps powerIn() { domains |= CapRole.POWER_IN.bit; return this; }
	public MachineCaps powerOut() { domains |= CapRole.POWER_OUT.bit; return this; }
	public MachineCaps fluidIn() { domains |= CapRole.FLUID_IN.bit; return this; }
	public MachineCaps fluidOut() { domains |= CapRole.FLUID_OUT.bit; return this; }
	/** The machine's container is exposed on the core. */
	public MachineCaps items() { items = true; return this; }
	/** The machine's container is exposed on every cell. */
	public MachineCaps itemsAtCells() { itemsAtCells = true; return this; }
	/** Foreign FE reaches the machine's energy. */
	public MachineCaps fe() { fe = true; return this; }
	/** The block registers its power and fluid roles itself; only the foreign exposures are declared. */
	public MachineCaps selfProvided() { selfProvided = true; return this; }

	/** Limits every role to the faces {@code test} accepts. */
	@SuppressWarnings("unchecked")
	public <T extends BlockEntity> MachineCaps faces(Class<T> owner, BiPredicate<T, Direction> test) {
		faces = (be, side) -> owner.isInstance(be) && test.test((T) be, side);
		return this;
	}

	/** Limits the fluid roles to the faces {@code test} accepts (the face's side is null for the block itself). */
	@SuppressWarnings("unchecked")
	public <T extends BlockEntity> MachineCaps fluidFaces(Class<T> owner, BiPredicate<T, FluidFace> test) {
		fluidFaces = (be, face) -> owner.isInstance(be) && test.test((T) be, face);
		return this;
	}

	public int domains() {
		return domains;
	}

	public boolean has(CapRole role) {
		return (domains & role.bit) != 0;
	}

	/** Whether the role is declared and open on {@code side} (null: the block itself, always open). */
	public boolean opens(BlockEntity owner, @Nullable Direction side, CapRole role) {
		return has(role) && (side == null || faces.test(owner, side));
	}

	/** Whether the fluid role is declared and open on the face. */
	public boolean acceptsFluid(BlockEntity owner, FluidFace face, CapRole role) {
		if (!has(role)) return false;
		return fluidFaces != null ? fluidFaces.test(owner, face) : face.side() == null || faces.test(owner, face.side());
	}

	/** The capabilities declared by a block, or null. */
	public static @Nullable MachineCaps of(Block block) {
		if (block instanceof MachineCapsHolder holder && holder.hbm$machineCaps() != null) return holder.hbm$machineCaps();
		return block instanceof CapabilityBlock capabilities ? capabilities.caps() : null;
	}

	/** The role bits the owner's block declares; 0 for none. */
	public static int declaredDomains(BlockEntity owner) {
		MachineCaps caps = of(owner.getBlockState().getBlock());
		return caps == null ? 0 : caps.domains;
	}

	/** Whether the owner's block declares the role and opens it on {@code side}. */
	public static boolean accepts(BlockEntity owner, @Nullable Direction side, CapRole role) {
		MachineCaps caps = of(owner.getBlockState().getBlock());
		return caps != null && caps.opens(owner, side, role);
	}
}
