/*
 * Declares three server-ticking block-entity types for door blocks in the "hbm" namespace, each
 * with its ticker calling the entity's own serverTick instance method instead of a static helper.
 * One generic type is shared by many door blocks, while the blast door and its dummy each get
 * their own type. Calling init loads the class so the entries are queued before the register
 * fires.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModDoorBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.TileEntityBlastDoor;
import com.selnera.tileentity.machine.TileEntityBlastDoorDummy;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModDoorBlockEntities {
    /**
     * Declared before REG so it is already set when Reg.of runs during static initialization.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * One type serves all fourteen listed door blocks; a new door block must be appended here,
     * since a block entity type only accepts the blocks it was built with.
     */
    public static final RegistryObject<BlockEntityType<TileEntityDoorGeneric>> DOOR_GENERIC =
            REG.blockEntity("door_generic", () -> BlockEntities.serverTicking(TileEntityDoorGeneric::new,
                    (l, p, s, be) -> be.serverTick(),
                    ModDoorBlocks.VAULT_DOOR.get(),
                    ModDoorBlocks.SLIDING_BLAST_DOOR.get(),
                    ModDoorBlocks.FIRE_DOOR.get(),
                    ModDoorBlocks.TRANSITION_SEAL.get(),
                    ModDoorBlocks.SILO_HATCH.get(),
                    ModDoorBlocks.SILO_HATCH_LARGE.get(),
                    ModDoorBlocks.SECURE_ACCESS_DOOR.get(),
                    ModDoorBlocks.LARGE_VEHICLE_DOOR.get(),
                    ModDoorBlocks.QE_CONTAINMENT.get(),
                    ModDoorBlocks.QE_SLIDING_DOOR.get(),
                    ModDoorBlocks.ROUND_AIRLOCK_DOOR.get(),
                    ModDoorBlocks.SLIDING_SEAL_DOOR.get(),
                    ModDoorBlocks.WATER_DOOR.get(),
                    ModDoorBlocks.CARGO_DOOR.get()));
    /**
     * Kept separate from the generic door type, with its own entity class and a single valid
     * block.
     */
    public static final RegistryObject<BlockEntityType<TileEntityBlastDoor>> BLAST_DOOR =
            REG.blockEntity("blast_door", () -> BlockEntities.serverTicking(TileEntityBlastDoor::new,
                    (l, p, s, be) -> be.serverTick(),
                    ModDoorBlocks.BLAST_DOOR.get()));
    /**
     * The dummy block gets its own type and ticker, so its entity is updated independently of the
     * main blast door entity.
     */
    public static final RegistryObject<BlockEntityType<TileEntityBlastDoorDummy>> BLAST_DOOR_DUMMY =
            REG.blockEntity("blast_door_dummy", () -> BlockEntities.serverTicking(TileEntityBlastDoorDummy::new,
                    (l, p, s, be) -> be.serverTick(),
                    ModDoorBlocks.DUMMY_BLOCK_BLAST.get()));

    private ModDoorBlockEntities() {}

    /**
     * Empty; calling it only forces static initialization of the fields above.
     */
    public static void init() {}
}
