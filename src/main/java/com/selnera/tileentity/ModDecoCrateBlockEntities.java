/*
 * Declares block-entity types in the "hbm" namespace, one per entry, each binding a constructor,
 * zero, one or two tick callbacks, and the blocks the type may sit on. Entries come in four forms:
 * a plain type with no ticker, a client-only ticker, a server-only ticker, and a two-sided form
 * that takes a client lambda followed by a server lambda. Each lambda forwards to a static method
 * on the block-entity class with the level, position, state and entity. Nothing is built until the
 * deferred register fires, and calling init forces this class to load so the static fields exist
 * by then.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModDecoCrateBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.deco.TileEntityBobble;
import com.selnera.tileentity.deco.TileEntityCanCrate;
import com.selnera.tileentity.deco.TileEntityEmitter;
import com.selnera.tileentity.deco.TileEntityGlyphidSpawner;
import com.selnera.tileentity.deco.TileEntityPartEmitter;
import com.selnera.tileentity.deco.TileEntityPlushie;
import com.selnera.tileentity.deco.TileEntitySnowglobe;
import com.selnera.tileentity.deco.TileEntityVendingMachine;
import com.selnera.tileentity.machine.TileEntityBroadcaster;
import com.selnera.tileentity.machine.TileEntityRadioRec;
import com.selnera.tileentity.machine.TileEntityRadiobox;
import com.selnera.tileentity.machine.storage.TileEntityCrateTungsten;
import com.selnera.tileentity.machine.storage.TileEntityFileCabinet;
import com.selnera.tileentity.machine.storage.TileEntitySafe;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModDecoCrateBlockEntities {
    /**
     * Private so the class serves only as a holder of static registry fields.
     */
    private ModDecoCrateBlockEntities() {}

    /**
     * Must stay above REG and every entry, because static fields initialize in textual order and
     * Reg.of would otherwise be handed null.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");
    /**
     * Every entry below is registered through REG, so any new entry must be declared after this
     * line for REG to be non-null when its initializer runs.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);
    /**
     * The supplier defers both the constructor binding and the crate_can block lookup; the get
     * call only works once that block has been registered, which is why it sits inside the lambda
     * rather than being evaluated at class load.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCanCrate>> CRATE_CAN =
            REG.blockEntity("crate_can", () -> BlockEntities.type(TileEntityCanCrate::new, ModDecoCrateBlocks.crate_can.get()));
    /**
     * The tungsten crate ticks on both sides, with separate client and server handlers.
     */
    public static final RegistryObject<BlockEntityType<TileEntityCrateTungsten>> CRATE_TUNGSTEN =
            REG.blockEntity("crate_tungsten", () -> BlockEntities.ticking(TileEntityCrateTungsten::new,
                    (l, p, s, be) -> TileEntityCrateTungsten.clientTick(l, p, s, be),
                    (l, p, s, be) -> TileEntityCrateTungsten.serverTick(l, p, s, be),
                    ModDecoCrateBlocks.crate_tungsten.get()));
    /**
     * Plain type with no ticker, so the safe entity is never updated each tick through this
     * registration.
     */
    public static final RegistryObject<BlockEntityType<TileEntitySafe>> SAFE =
            REG.blockEntity("safe", () -> BlockEntities.type(TileEntitySafe::new, ModDecoCrateBlocks.safe.get()));
    /**
     * The id string "filing_cabinet" differs from the field name; the string, not the field, is
     * the registry key. Both tick lambdas forward to the same static tick, so that one method has
     * to handle whichever side calls it.
     */
    public static final RegistryObject<BlockEntityType<TileEntityFileCabinet>> FILE_CABINET =
            REG.blockEntity("filing_cabinet", () -> BlockEntities.ticking(TileEntityFileCabinet::new,
                    (l, p, s, be) -> TileEntityFileCabinet.tick(l, p, s, be),
                    (l, p, s, be) -> TileEntityFileCabinet.tick(l, p, s, be),
                    ModDecoCrateBlocks.filing_cabinet.get()));
    /**
     * No ticker, same as the snowglobe and vending machine entries below.
     */
    public static final RegistryObject<BlockEntityType<TileEntityBobble>> BOBBLE =
            REG.blockEntity("bobblehead", () -> BlockEntities.type(TileEntityBobble::new, ModDecoCrateBlocks.bobblehead.get()));
    /**
     * Only a client ticker is supplied, so any per-tick work here happens on the client and none
     * is registered for the server.
     */
    public static final RegistryObject<BlockEntityType<TileEntityPlushie>> PLUSHIE =
            REG.blockEntity("plushie", () -> BlockEntities.clientTicking(TileEntityPlushie::new,
                    (l, p, s, be) -> TileEntityPlushie.clientTick(l, p, s, be),
                    ModDecoCrateBlocks.plushie.get()));
    public static final RegistryObject<BlockEntityType<TileEntitySnowglobe>> SNOWGLOBE =
            REG.blockEntity("snowglobe", () -> BlockEntities.type(TileEntitySnowglobe::new, ModDecoCrateBlocks.snowglobe.get()));
    public static final RegistryObject<BlockEntityType<TileEntityVendingMachine>> VENDING_MACHINE =
            REG.blockEntity("vending_machine", () -> BlockEntities.type(TileEntityVendingMachine::new, ModDecoCrateBlocks.vending_machine.get()));
    /**
     * Two-sided like the tungsten crate: the first lambda is the client handler and the second the
     * server handler, so swapping them would run each method on the wrong side.
     */
    public static final RegistryObject<BlockEntityType<TileEntityBroadcaster>> BROADCASTER =
            REG.blockEntity("broadcaster_pc", () -> BlockEntities.ticking(TileEntityBroadcaster::new,
                    (l, p, s, be) -> TileEntityBroadcaster.clientTick(l, p, s, be),
                    (l, p, s, be) -> TileEntityBroadcaster.serverTick(l, p, s, be),
                    ModDecoCrateBlocks.broadcaster_pc.get()));
    /**
     * This and the following entries register only a server ticker, each forwarding to its class's
     * static serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityRadiobox>> RADIOBOX =
            REG.blockEntity("radiobox", () -> BlockEntities.serverTicking(TileEntityRadiobox::new,
                    (l, p, s, be) -> TileEntityRadiobox.serverTick(l, p, s, be),
                    ModDecoCrateBlocks.radiobox.get()));
    public static final RegistryObject<BlockEntityType<TileEntityRadioRec>> RADIOREC =
            REG.blockEntity("radiorec", () -> BlockEntities.serverTicking(TileEntityRadioRec::new,
                    (l, p, s, be) -> TileEntityRadioRec.serverTick(l, p, s, be),
                    ModDecoCrateBlocks.radiorec.get()));
    public static final RegistryObject<BlockEntityType<TileEntityEmitter>> EMITTER =
            REG.blockEntity("deco_emitter", () -> BlockEntities.serverTicking(TileEntityEmitter::new,
                    (l, p, s, be) -> TileEntityEmitter.serverTick(l, p, s, be),
                    ModDecoCrateBlocks.deco_emitter.get()));
    public static final RegistryObject<BlockEntityType<TileEntityPartEmitter>> PART_EMITTER =
            REG.blockEntity("part_emitter", () -> BlockEntities.serverTicking(TileEntityPartEmitter::new,
                    (l, p, s, be) -> TileEntityPartEmitter.serverTick(l, p, s, be),
                    ModDecoCrateBlocks.part_emitter.get()));
    public static final RegistryObject<BlockEntityType<TileEntityGlyphidSpawner>> GLYPHID_SPAWNER =
            REG.blockEntity("glyphid_spawner", () -> BlockEntities.serverTicking(TileEntityGlyphidSpawner::new,
                    (l, p, s, be) -> TileEntityGlyphidSpawner.serverTick(l, p, s, be),
                    ModDecoCrateBlocks.glyphid_spawner.get()));

    /**
     * Empty on purpose; calling any static method triggers class initialization, which runs every
     * field initializer above and queues the entries on BLOCK_ENTITIES.
     */
    public static void init() {}
}
