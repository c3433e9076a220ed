/*
 * Declares the deferred registry entries for the radar, large radar, radar screen, force field,
 * teleporter, orbus, hatch and capsule block entity types, each bound to one block. Each entry
 * gives REG a supplier that builds the type through one of three calls: BlockEntities.ticking with
 * client and server lambdas, serverTicking with a server lambda, or type with no ticker. Each
 * supplier resolves its block holder only when it runs. Every lambda forwards level, pos, state
 * and the entity to a static helper on a block entity class. Static fields initialize in order on
 * first access, so BLOCK_ENTITIES and REG must stay above the entries.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModRadarUtilityBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityForceField;
import com.selnera.tileentity.machine.TileEntityHatch;
import com.selnera.tileentity.machine.TileEntityMachineRadarLarge;
import com.selnera.tileentity.machine.TileEntityMachineRadarNT;
import com.selnera.tileentity.machine.TileEntityMachineRadarScreen;
import com.selnera.tileentity.machine.TileEntityMachineTeleporter;
import com.selnera.tileentity.machine.storage.TileEntityBarrel;
import com.selnera.tileentity.machine.storage.TileEntityMachineOrbus;
import com.selnera.tileentity.machine.storage.TileEntitySoyuzCapsule;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity type registrations for the radar/utility module.
 */
public final class ModRadarUtilityBlockEntities {

	/**
	 * The class only holds static registrations, so instances are never needed.
	 */
	private ModRadarUtilityBlockEntities() {}

	/**
	 * This register uses the same "hbm" namespace as the other holder classes, so an id here must
	 * not repeat one registered there.
	 */
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
		DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

	/**
	 * It must be declared before the entries, because their initializers call it during static
	 * initialization.
	 */
	private static final Reg REG = Reg.of(BLOCK_ENTITIES);

	// ── Radar ───────────────────────────────────────────────────

	public static final RegistryObject<BlockEntityType<TileEntityMachineRadarNT>> RADAR =
		REG.blockEntity("machine_radar", () -> BlockEntities.ticking(
			TileEntityMachineRadarNT::new,
			(level, pos, state, be) -> TileEntityMachineRadarNT.clientTick(level, pos, state, be),
			(level, pos, state, be) -> TileEntityMachineRadarNT.serverTick(level, pos, state, be),
			ModRadarUtilityBlocks.machine_radar.get()));

	// The large radar reuses the base radar's tick helpers.
	public static final RegistryObject<BlockEntityType<TileEntityMachineRadarLarge>> RADAR_LARGE =
		REG.blockEntity("machine_radar_large", () -> BlockEntities.ticking(
			TileEntityMachineRadarLarge::new,
			(level, pos, state, be) -> TileEntityMachineRadarNT.clientTick(level, pos, state, (TileEntityMachineRadarNT) be),
			(level, pos, state, be) -> TileEntityMachineRadarNT.serverTick(level, pos, state, (TileEntityMachineRadarNT) be),
			ModRadarUtilityBlocks.machine_radar_large.get()));

	/**
	 * Only a server lambda is given, so no client-side ticker is registered for the screen. The be
	 * parameter already has the screen's type here, so unlike RADAR_LARGE no cast is needed.
	 */
	public static final RegistryObject<BlockEntityType<TileEntityMachineRadarScreen>> RADAR_SCREEN =
		REG.blockEntity("radar_screen", () -> BlockEntities.serverTicking(
			TileEntityMachineRadarScreen::new,
			(level, pos, state, be) -> TileEntityMachineRadarScreen.serverTick(level, pos, state, be),
			ModRadarUtilityBlocks.radar_screen.get()));

	// ── Utility machines ────────────────────────────────────────

	// The force field runs the same tick on both sides.
	public static final RegistryObject<BlockEntityType<TileEntityForceField>> FORCEFIELD =
		REG.blockEntity("machine_forcefield", () -> BlockEntities.ticking(
			TileEntityForceField::new,
			(level, pos, state, be) -> TileEntityForceField.tick(level, pos, state, be),
			(level, pos, state, be) -> TileEntityForceField.tick(level, pos, state, be),
			ModRadarUtilityBlocks.machine_forcefield.get()));

	/**
	 * Separate client and server helpers.
	 */
	public static final RegistryObject<BlockEntityType<TileEntityMachineTeleporter>> TELEPORTER =
		REG.blockEntity("machine_teleporter", () -> BlockEntities.ticking(
			TileEntityMachineTeleporter::new,
			(level, pos, state, be) -> TileEntityMachineTeleporter.clientTick(level, pos, state, be),
			(level, pos, state, be) -> TileEntityMachineTeleporter.serverTick(level, pos, state, be),
			ModRadarUtilityBlocks.machine_teleporter.get()));

	/**
	 * The orbus entity is passed to the barrel's serverTick through a cast, so it runs the
	 * barrel's server tick logic. That cast requires TileEntityMachineOrbus to be a
	 * TileEntityBarrel; otherwise the first server tick would throw ClassCastException.
	 */
	public static final RegistryObject<BlockEntityType<TileEntityMachineOrbus>> ORBUS =
		REG.blockEntity("machine_orbus", () -> BlockEntities.serverTicking(
			TileEntityMachineOrbus::new,
			(level, pos, state, be) -> TileEntityBarrel.serverTick(level, pos, state, (TileEntityBarrel) be),
			ModRadarUtilityBlocks.machine_orbus.get()));

	// ── Airlock ─────────────────────────────────────────────────

	public static final RegistryObject<BlockEntityType<TileEntityHatch>> HATCH =
		REG.blockEntity("seal_hatch", () -> BlockEntities.serverTicking(
			TileEntityHatch::new,
			(level, pos, state, be) -> TileEntityHatch.serverTick(level, pos, state, be),
			ModRadarUtilityBlocks.seal_hatch.get()));

	// ── Miscellaneous ───────────────────────────────────────────

	public static final RegistryObject<BlockEntityType<TileEntitySoyuzCapsule>> SOYUZ_CAPSULE =
		REG.blockEntity("soyuz_capsule", () -> BlockEntities.type(
			TileEntitySoyuzCapsule::new, ModRadarUtilityBlocks.soyuz_capsule.get()));

	/** Forces this holder class to initialize so all BE types are in the deferred registry. */
	public static void init() {
		// No-op — touching the class loads its static fields.
	}
}
