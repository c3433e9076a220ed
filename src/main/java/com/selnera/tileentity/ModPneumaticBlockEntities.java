/*
 * Builds the block entity types for the pneumatic tube network blocks and gives each one to REG
 * under a string id, in the "hbm" namespace. Class initialization runs the field initializers in
 * order: first the register, then REG, which wraps it, and then each public field, which receives
 * whatever REG.blockEntity returns for its id and supplier. Seven of the eight suppliers pass a
 * tick lambda to BlockEntities.serverTicking. The pipe anchor goes through BlockEntities.type with
 * no tick lambda.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModPneumaticBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.network.TileEntityPneumoTubePaintable;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumaticPipeAnchor;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageAccess;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageClutter;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageExporter;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageImporter;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageMono;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoTube;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModPneumaticBlockEntities {
    /**
     * Private so that no instance can be made; every member is static.
     */
    private ModPneumaticBlockEntities() {}

    /**
     * REG is built from this field, so it has to stay above REG: Java rejects a reference by
     * simple name to a static field that is declared later in an initializer.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * The RegistryObject fields below call REG while the class initializes, so this field must
     * stay above them.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * The block is looked up inside the supplier lambda, so
     * ModPneumaticBlocks.PNEUMATIC_TUBE.get() runs only when the supplier is invoked, not while
     * this class initializes. The tick lambda drops level, pos and state and calls the entity's
     * own no-argument serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPneumoTube>> PNEUMATIC_TUBE =
            REG.blockEntity("pneumatic_tube",
                    () -> BlockEntities.serverTicking(
                            TileEntityPneumoTube::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModPneumaticBlocks.PNEUMATIC_TUBE.get()
                    ));

    /**
     * Same shape as the plain tube, but bound to the paintable tube block and its own entity
     * class.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPneumoTubePaintable>> PNEUMATIC_TUBE_PAINTABLE =
            REG.blockEntity("pneumatic_tube_paintable",
                    () -> BlockEntities.serverTicking(
                            TileEntityPneumoTubePaintable::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModPneumaticBlocks.PNEUMATIC_TUBE_PAINTABLE.get()
                    ));

    /**
     * Like the other pneumatic entries, the ticker calls the instance method be.serverTick(). The
     * other registration classes call a static serverTick with all four arguments.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPneumoStorageAccess>> PNEUMATIC_STORAGE_ACCESS =
            REG.blockEntity("pneumatic_storage_access",
                    () -> BlockEntities.serverTicking(
                            TileEntityPneumoStorageAccess::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModPneumaticBlocks.PNEUMATIC_STORAGE_ACCESS.get()
                    ));

    public static final RegistryObject<BlockEntityType<TileEntityPneumoStorageClutter>> PNEUMATIC_STORAGE_CLUTTER =
            REG.blockEntity("pneumatic_storage_clutter",
                    () -> BlockEntities.serverTicking(
                            TileEntityPneumoStorageClutter::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModPneumaticBlocks.PNEUMATIC_STORAGE_CLUTTER.get()
                    ));

    public static final RegistryObject<BlockEntityType<TileEntityPneumoStorageMono>> PNEUMATIC_STORAGE_MONO =
            REG.blockEntity("pneumatic_storage_mono",
                    () -> BlockEntities.serverTicking(
                            TileEntityPneumoStorageMono::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModPneumaticBlocks.PNEUMATIC_STORAGE_MONO.get()
                    ));

    /**
     * The importer and the exporter each get their own type and block even though their tick
     * lambdas have the same shape.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPneumoStorageImporter>> PNEUMATIC_STORAGE_IMPORTER =
            REG.blockEntity("pneumatic_storage_importer",
                    () -> BlockEntities.serverTicking(
                            TileEntityPneumoStorageImporter::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModPneumaticBlocks.PNEUMATIC_STORAGE_IMPORTER.get()
                    ));

    public static final RegistryObject<BlockEntityType<TileEntityPneumoStorageExporter>> PNEUMATIC_STORAGE_EXPORTER =
            REG.blockEntity("pneumatic_storage_exporter",
                    () -> BlockEntities.serverTicking(
                            TileEntityPneumoStorageExporter::new,
                            (level, pos, state, be) -> be.serverTick(),
                            ModPneumaticBlocks.PNEUMATIC_STORAGE_EXPORTER.get()
                    ));

    /**
     * Only this entry here passes no tick lambda. Its id string has the words in the reverse order
     * from the field name.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPneumaticPipeAnchor>> PNEUMATIC_PIPE_ANCHOR =
            REG.blockEntity("pipe_anchor_pneumatic",
                    () -> BlockEntities.type(TileEntityPneumaticPipeAnchor::new, ModPneumaticBlocks.PIPE_ANCHOR_PNEUMATIC.get()));

    /**
     * The body is empty, but calling it forces this class to initialize, which runs every field
     * initializer above and so every REG.blockEntity call.
     */
    public static void init() {
    }
}
