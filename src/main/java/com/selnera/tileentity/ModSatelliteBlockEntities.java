package com.selnera.tileentity;

import com.selnera.blocks.ModSatelliteBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityMachineSatDock;
import com.selnera.tileentity.machine.TileEntityMachineSatLinker;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity type registrations for satellite blocks.
 *
 * <p>Both types are server-ticked.</p>
 */
public final class ModSatelliteBlockEntities {

	/**
	 * Holder for static registry fields only, so it is never instantiated.
	 */
	private ModSatelliteBlockEntities() {}

	/**
	 * This register must be attached to the mod event bus; ids must not clash with other "hbm"
	 * registers.
	 */
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
		DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

	/**
	 * Must follow BLOCK_ENTITIES in textual order so the register is non-null during static init.
	 */
	private static final Reg REG = Reg.of(BLOCK_ENTITIES);

	/**
	 * Server-only ticker.
	 */
	public static final RegistryObject<BlockEntityType<TileEntityMachineSatLinker>> MACHINE_SATLINKER =
		REG.blockEntity("machine_satlinker", () -> BlockEntities.serverTicking(
			TileEntityMachineSatLinker::new,
			(level, pos, state, be) -> TileEntityMachineSatLinker.serverTick(level, pos, state, be),
			ModSatelliteBlocks.machine_satlinker.get()));

	/**
	 * Server-only ticker.
	 */
	public static final RegistryObject<BlockEntityType<TileEntityMachineSatDock>> SAT_DOCK =
		REG.blockEntity("sat_dock", () -> BlockEntities.serverTicking(
			TileEntityMachineSatDock::new,
			(level, pos, state, be) -> TileEntityMachineSatDock.serverTick(level, pos, state, be),
			ModSatelliteBlocks.sat_dock.get()));

	/** Forces this holder class to initialize so all BE types are in the deferred registry. */
	public static void init() {
		// No-op — touching the class loads its static fields.
	}
}
