/*
 * Declares block-entity types in the "hbm" namespace for trap, display and dungeon blocks, several
 * of whose entity classes are nested inside their block classes. Most entries register a server
 * ticker forwarding to a static serverTick, while the skeleton holder and loot types register
 * none. The trapped-brick type builds its valid-block array when its supplier runs, by taking
 * every registered trap block and keeping only the Detector instances; if no trap is a Detector,
 * the array is empty and the type accepts no block. Calling init forces class loading so all
 * entries are queued.
 */
package com.selnera.tileentity;

import com.selnera.blocks.ModDungeonBlocks;
import com.selnera.blocks.generic.BlockLoot;
import com.selnera.blocks.generic.BlockPedestal;
import com.selnera.blocks.generic.BlockRebar;
import com.selnera.blocks.generic.BlockSkeletonHolder;
import com.selnera.blocks.generic.DungeonSpawner;
import com.selnera.blocks.generic.LogicBlock;
import com.selnera.blocks.generic.TrappedBrick;
import com.selnera.registration.Reg;
import com.selnera.tileentity.deco.TileEntityLanternBehemoth;
import com.selnera.tileentity.deco.TileEntityTrappedBrick;

import dev.golem.core.registry.BlockEntities;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModDungeonBlockEntities {
    /**
     * Private because the class is used only for its static fields.
     */
    private ModDungeonBlockEntities() {}

    /**
     * Has to precede REG, which wraps it during static initialization.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "hbm");
    /**
     * Entries below depend on REG being set, so they must all be declared after it.
     */
    private static final Reg REG = Reg.of(BLOCK_ENTITIES);

    // only the detector variants of the trapped bricks carry a block entity
    public static final RegistryObject<BlockEntityType<TileEntityTrappedBrick>> TRAPPED_BRICK =
            REG.blockEntity("tileentity_trapped_brick",
                    () -> BlockEntities.serverTicking(TileEntityTrappedBrick::new,
                            (level, pos, state, be) -> TileEntityTrappedBrick.serverTick(level, pos, state, be),
                            ModDungeonBlocks.TRAPS.stream().map(RegistryObject::get)
                                    .filter(b -> b instanceof TrappedBrick.Detector)
                                    .toArray(Block[]::new)));
    /**
     * Like the trapped-brick entry above, the ticker forwards all four arguments to a static
     * serverTick on the nested entity class.
     */
    public static final RegistryObject<BlockEntityType<BlockPedestal.TileEntityPedestal>> PEDESTAL =
            REG.blockEntity("tileentity_ntm_pedestal",
                    () -> BlockEntities.serverTicking(BlockPedestal.TileEntityPedestal::new,
                            (level, pos, state, be) -> BlockPedestal.TileEntityPedestal.serverTick(level, pos, state, be),
                            ModDungeonBlocks.pedestal.get()));
    /**
     * Plain type without a ticker, so the skeleton holder entity is never updated each tick
     * through this registration.
     */
    public static final RegistryObject<BlockEntityType<BlockSkeletonHolder.TileEntitySkeletonHolder>> SKELETON_HOLDER =
            REG.blockEntity("tileentity_ntm_skeleton",
                    () -> BlockEntities.type(BlockSkeletonHolder.TileEntitySkeletonHolder::new, ModDungeonBlocks.skeleton_holder.get()));
    /**
     * Also a plain type with no ticker, bound only to the deco_loot block.
     */
    public static final RegistryObject<BlockEntityType<BlockLoot.TileEntityLoot>> LOOT =
            REG.blockEntity("tileentity_ntm_loot", () -> BlockEntities.type(BlockLoot.TileEntityLoot::new, ModDungeonBlocks.deco_loot.get()));
    /**
     * Server-only ticker on a single block, with the entity class taken from the deco package
     * rather than nested in a block class.
     */
    public static final RegistryObject<BlockEntityType<TileEntityLanternBehemoth>> LANTERN_BEHEMOTH =
            REG.blockEntity("tileentity_lantern_behemoth",
                    () -> BlockEntities.serverTicking(TileEntityLanternBehemoth::new,
                            (level, pos, state, be) -> TileEntityLanternBehemoth.serverTick(level, pos, state, be),
                            ModDungeonBlocks.lantern_behemoth.get()));
    public static final RegistryObject<BlockEntityType<DungeonSpawner.TileEntityDungeonSpawner>> DUNGEON_SPAWNER =
            REG.blockEntity("tileentity_ntm_dungeon_spawner",
                    () -> BlockEntities.serverTicking(DungeonSpawner.TileEntityDungeonSpawner::new,
                            (level, pos, state, be) -> DungeonSpawner.TileEntityDungeonSpawner.serverTick(level, pos, state, be),
                            ModDungeonBlocks.dungeon_spawner.get()));
    /**
     * One type is shared by the visible and the invisible logic blocks, so both create the same
     * entity class and run the same serverTick.
     */
    public static final RegistryObject<BlockEntityType<LogicBlock.TileEntityLogicBlock>> LOGIC_BLOCK =
            REG.blockEntity("tileentity_ntm_logic_block",
                    () -> BlockEntities.serverTicking(LogicBlock.TileEntityLogicBlock::new,
                            (level, pos, state, be) -> LogicBlock.TileEntityLogicBlock.serverTick(level, pos, state, be),
                            ModDungeonBlocks.logic_block.get(), ModDungeonBlocks.logic_block_invis.get()));
    /**
     * Server-ticking like the others, with the entity nested in the rebar block class.
     */
    public static final RegistryObject<BlockEntityType<BlockRebar.TileEntityRebar>> REBAR =
            REG.blockEntity("tileentity_rebar",
                    () -> BlockEntities.serverTicking(BlockRebar.TileEntityRebar::new,
                            (level, pos, state, be) -> BlockRebar.TileEntityRebar.serverTick(level, pos, state, be),
                            ModDungeonBlocks.rebar.get()));

    /**
     * Left empty; calling it only triggers static initialization so the fields above get created
     * and registered.
     */
    public static void init() {
    }
}
