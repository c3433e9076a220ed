/*
 * Registers seven block entity types for missile assembly and launch blocks into its own deferred
 * register under the namespace hbm. Unlike the entity-method callbacks of the crane and deco
 * entries, every tick callback here calls a static method and forwards level, position, state and
 * entity, so those methods receive the full world context. The two launcher cores build their
 * types from one entity class. The compact launcher and the launch table share one pair of static
 * tick methods even though their entity classes differ. Three types tick on both sides and the
 * other four are server-only.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModCustomMissileBlocks;
import com.selnera.registration.Reg;
import com.selnera.tileentity.bomb.TileEntityCompactLauncher;
import com.selnera.tileentity.bomb.TileEntityCustomMissileLauncher;
import com.selnera.tileentity.bomb.TileEntityLaunchPadLarge;
import com.selnera.tileentity.bomb.TileEntityLaunchPadRusted;
import com.selnera.tileentity.bomb.TileEntityLaunchTable;
import com.selnera.tileentity.machine.TileEntityMachineMissileAssembly;
import com.selnera.tileentity.machine.TileEntityMultiblock;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entities for the custom missile blocks: launcher cores, the missile
 * assembly and the launch pads.
 */
public final class ModCustomMissileBlockEntities {

    /**
     * The constructor is private because this class only holds static fields and is never
     * instantiated.
     */
    private ModCustomMissileBlockEntities() {
    }

    /**
     * This register is separate from the conveyor and deco registers but is built from the same
     * registry key and namespace.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");

    /**
     * REG must stay below BLOCK_ENTITIES because static initializers run top to bottom and Reg.of
     * needs the register to exist.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    /**
     * The block lookup and type creation are wrapped in a supplier, so neither runs until the
     * register asks for them; the tick lambda passes all four arguments to the static
     * TileEntityMultiblock.serverTick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMultiblock>> STRUCT_LAUNCHER_CORE =
            REG.blockEntity("struct_launcher_core", () ->
                    BlockEntities.serverTicking(TileEntityMultiblock::new,
                            (level, pos, state, be) ->
                                    TileEntityMultiblock.serverTick(level, pos, state, be),
                            ModCustomMissileBlocks.struct_launcher_core.get()));

    /**
     * This second type uses the same TileEntityMultiblock constructor and tick as the standard
     * core but is bound only to the large core block, so entities of the two core types belong to
     * different types.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMultiblock>> STRUCT_LAUNCHER_CORE_LARGE =
            REG.blockEntity("struct_launcher_core_large", () ->
                    BlockEntities.serverTicking(TileEntityMultiblock::new,
                            (level, pos, state, be) ->
                                    TileEntityMultiblock.serverTick(level, pos, state, be),
                            ModCustomMissileBlocks.struct_launcher_core_large.get()));

    /**
     * Like both cores, the assembly ticks only on the server and gets no client callback.
     */
    public static final RegistryObject<BlockEntityType<TileEntityMachineMissileAssembly>> MACHINE_MISSILE_ASSEMBLY =
            REG.blockEntity("machine_missile_assembly", () ->
                    BlockEntities.serverTicking(TileEntityMachineMissileAssembly::new,
                            (level, pos, state, be) ->
                                    TileEntityMachineMissileAssembly.serverTick(level, pos, state, be),
                            ModCustomMissileBlocks.machine_missile_assembly.get()));

    /** The compact launcher and launch table both tick through the shared
     *  {@link TileEntityCustomMissileLauncher} driver. */
    public static final RegistryObject<BlockEntityType<TileEntityCompactLauncher>> COMPACT_LAUNCHER =
            REG.blockEntity("compact_launcher", () ->
                    BlockEntities.ticking(TileEntityCompactLauncher::new,
                            (level, pos, state, be) -> TileEntityCustomMissileLauncher.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityCustomMissileLauncher.serverTick(level, pos, state, be),
                            ModCustomMissileBlocks.compact_launcher.get()));

    /**
     * It uses the same two static tick methods as COMPACT_LAUNCHER, so those methods must accept a
     * TileEntityLaunchTable as well as a TileEntityCompactLauncher.
     */
    public static final RegistryObject<BlockEntityType<TileEntityLaunchTable>> LAUNCH_TABLE =
            REG.blockEntity("launch_table", () ->
                    BlockEntities.ticking(TileEntityLaunchTable::new,
                            (level, pos, state, be) -> TileEntityCustomMissileLauncher.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityCustomMissileLauncher.serverTick(level, pos, state, be),
                            ModCustomMissileBlocks.launch_table.get()));

    /**
     * The large pad ticks on both sides through its own class's static methods, with the client
     * callback listed first.
     */
    public static final RegistryObject<BlockEntityType<TileEntityLaunchPadLarge>> LAUNCH_PAD_LARGE =
            REG.blockEntity("launch_pad_large", () ->
                    BlockEntities.ticking(TileEntityLaunchPadLarge::new,
                            (level, pos, state, be) -> TileEntityLaunchPadLarge.clientTick(level, pos, state, be),
                            (level, pos, state, be) -> TileEntityLaunchPadLarge.serverTick(level, pos, state, be),
                            ModCustomMissileBlocks.launch_pad_large.get()));

    /**
     * Unlike the large pad, the rusted pad has no client callback; only
     * TileEntityLaunchPadRusted.serverTick runs on each tick.
     */
    public static final RegistryObject<BlockEntityType<TileEntityLaunchPadRusted>> LAUNCH_PAD_RUSTED =
            REG.blockEntity("launch_pad_rusted", () ->
                    BlockEntities.serverTicking(TileEntityLaunchPadRusted::new,
                            (level, pos, state, be) -> TileEntityLaunchPadRusted.serverTick(level, pos, state, be),
                            ModCustomMissileBlocks.launch_pad_rusted.get()));

    /**
     * Called once so this class's static registrations run.
     */
    public static void init() {
    }
}
