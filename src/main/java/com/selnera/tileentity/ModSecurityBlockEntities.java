package com.selnera.tileentity;

import com.selnera.blocks.ModSecurityBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityMachineKeyForge;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity type registrations for the security/trap module.
 *
 * <p>The Keyforge is server-ticked. The security object type spans every
 * barbed-wire block plus the spikes.</p>
 */
public final class ModSecurityBlockEntities {

	/**
	 * Holder for static registry fields only, so it is never instantiated.
	 */
	private ModSecurityBlockEntities() {}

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
	public static final RegistryObject<BlockEntityType<TileEntityMachineKeyForge>> MACHINE_KEYFORGE =
		REG.blockEntity("machine_keyforge", () -> BlockEntities.serverTicking(
			TileEntityMachineKeyForge::new,
			(level, pos, state, be) -> TileEntityMachineKeyForge.serverTick(level, pos, state, be),
			ModSecurityBlocks.machine_keyforge.get()));

	// One type shared by every barbed wire block and the spikes.
	public static final RegistryObject<BlockEntityType<TileEntitySecurityObj>> SECURITY_OBJ =
		REG.blockEntity("security_obj", () -> BlockEntities.type(
			TileEntitySecurityObj::new,
			Stream.concat(ModSecurityBlocks.BARBED_WIRES.stream().map(RegistryObject::get),
				Stream.of(ModSecurityBlocks.spikes.get())).toArray(Block[]::new)));

	/** Forces this holder class to initialize so all BE types are in the deferred registry. */
	public static void init() {
		// No-op — touching the class loads its static fields.
	}
}
