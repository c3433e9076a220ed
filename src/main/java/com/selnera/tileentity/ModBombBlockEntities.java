/*
 * Registers the block entity types for the bomb blocks in the "hbm" namespace through a deferred
 * register wrapped by Reg. Each type is built in a supplier, which reads its block only when the
 * register resolves that entry. Two of the types, custom and balefire, also get a server tick hook
 * that calls the class's static serverTick. The other three are plain types with no ticker.
 */
package com.selnera.tileentity;

import com.selnera.blocks.bomb.ModBombBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.bomb.TileEntityNukeBalefire;
import com.selnera.tileentity.bomb.TileEntityNukeCustom;
import com.selnera.tileentity.bomb.TileEntityNukeFleija;
import com.selnera.tileentity.bomb.TileEntityNukePrototype;
import com.selnera.tileentity.bomb.TileEntityNukeSolinium;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBombBlockEntities {
    private ModBombBlockEntities() {}

    /**
     * Uses the same "hbm" namespace as the other block entity registers, so registry names must
     * not clash across them.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");
    /**
     * Every field below registers through this wrapper, so each entry lands in BLOCK_ENTITIES.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * Server-ticking type.
     */
    public static final RegistryObject<BlockEntityType<TileEntityNukeCustom>> NUKE_CUSTOM =
            REG.blockEntity("nuke_custom", () -> BlockEntities.serverTicking(
                    TileEntityNukeCustom::new,
                    (level, pos, state, blockEntity) -> TileEntityNukeCustom.serverTick(level, pos, state, blockEntity),
                    ModBombBlocks.nuke_custom.get()
            ));
    /**
     * Registered through BlockEntities.type with no ticker, so these bombs run no per-tick server
     * logic.
     */
    public static final RegistryObject<BlockEntityType<TileEntityNukeFleija>> NUKE_FLEIJA =
            REG.blockEntity("nuke_fleija", () -> BlockEntities.type(TileEntityNukeFleija::new, ModBombBlocks.nuke_fleija.get()));
    public static final RegistryObject<BlockEntityType<TileEntityNukeSolinium>> NUKE_SOLINIUM =
            REG.blockEntity("nuke_solinium", () -> BlockEntities.type(TileEntityNukeSolinium::new, ModBombBlocks.nuke_solinium.get()));
    public static final RegistryObject<BlockEntityType<TileEntityNukePrototype>> NUKE_PROTOTYPE =
            REG.blockEntity("nuke_prototype", () -> BlockEntities.type(TileEntityNukePrototype::new, ModBombBlocks.nuke_prototype.get()));
    /**
     * The field and the registry name follow "nuke_fstbmb", while the entity class and the tick
     * come from TileEntityNukeBalefire.
     */
    public static final RegistryObject<BlockEntityType<TileEntityNukeBalefire>> NUKE_FSTBMB =
            REG.blockEntity("nuke_fstbmb", () -> BlockEntities.serverTicking(
                    TileEntityNukeBalefire::new,
                    (level, pos, state, blockEntity) -> TileEntityNukeBalefire.serverTick(level, pos, state, blockEntity),
                    ModBombBlocks.nuke_fstbmb.get()
            ));

    /**
     * Empty on purpose: calling it forces the class to load so the static registrations above run.
     */
    public static void init() {
    }
}
