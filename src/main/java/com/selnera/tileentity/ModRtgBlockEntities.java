package com.selnera.tileentity;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityMachineRTG;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity type registrations for RTGs.
 *
 * <p>Only the grey RTG carries a BlockEntity here. Server-ticked.</p>
 */
public final class ModRtgBlockEntities {

	/**
	 * Holder for static registry fields only, so it is never instantiated.
	 */
	private ModRtgBlockEntities() {}

	/**
	 * This register must be attached to the mod event bus for the RTG type to exist.
	 */
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
		DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

	/**
	 * Must follow BLOCK_ENTITIES in textual order so the register is non-null during static init.
	 */
	private static final Reg REG = Reg.of(BLOCK_ENTITIES);

	/**
	 * Only the grey RTG block is bound, so other RTG blocks get no entity from this type.
	 */
	public static final RegistryObject<BlockEntityType<TileEntityMachineRTG>> MACHINE_RTG =
		REG.blockEntity("machine_rtg_grey", () -> BlockEntities.serverTicking(
			TileEntityMachineRTG::new,
			(level, pos, state, be) -> TileEntityMachineRTG.serverTick(level, pos, state, be),
			ModMachineBlocks.machine_rtg_grey.get()));

	/** Forces this holder class to initialize so all BE types are in the deferred registry. */
	public static void init() {
		// No-op — touching the class loads its static fields.
	}
}
