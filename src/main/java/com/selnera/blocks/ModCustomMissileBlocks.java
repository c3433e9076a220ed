/*
 * Registers missile blocks under "hbm": two launcher core structure blocks bound to multiblock
 * entity types, the missile assembly machine, and four launch pads and tables that share one
 * facing-and-cell state set. Static fields register in textual order. The static block then adds a
 * block item on the missiles tab for all seven blocks, including the core blocks, whose cube
 * preset is marked noItem(). The compact launcher and launch table drop a core block instead of
 * themselves, and the rusted pad drops nothing. init() has an empty body; calling it only forces
 * class initialization.
 */
package com.selnera.blocks;

import com.selnera.blocks.bomb.CompactLauncher;
import com.selnera.blocks.bomb.LargeLaunchPadBlock;
import com.selnera.blocks.bomb.LaunchPadRusted;
import com.selnera.blocks.bomb.LaunchTable;
import com.selnera.blocks.machine.MachineMissileAssembly;
import com.selnera.blocks.machine.struct.BlockStruct;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.tileentity.ModCustomMissileBlockEntities;
import com.selnera.tileentity.machine.TileEntityMultiblock;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Custom missile block registry: the launcher core structure blocks, the
 * missile assembly machine and the launch pads and tables, each with a block
 * item on the missiles tab.
 */
public final class ModCustomMissileBlocks {

    private ModCustomMissileBlocks() {
    }

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    // -- shared shapes --------------------------------------------------------

    private static final java.util.function.UnaryOperator<BlockBehaviour.Properties> IRON = p -> p
            .strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops();

    /**
     * Iron properties plus no occlusion, no suffocation and no view blocking, for blocks drawn by
     * a model instead of a full cube.
     */
    private static final java.util.function.UnaryOperator<BlockBehaviour.Properties> RENDERED = p -> IRON.apply(p)
            .noOcclusion().isSuffocating((s, w, pos) -> false)
            .isViewBlocking((s, w, pos) -> false);

    /**
     * The product of four facings and two cell values gives 8 block states, for example
     * facing=east,cell=true.
     */
    private static final Preset FOLDED = Presets.rendered(Variants.product(
            Variants.uniform("facing", "north", "east", "south", "west"),
            Variants.uniform("cell", "false", "true")));

    // -- the launcher core structure blocks -------------------------------------

    public static final RegistryObject<BlockStruct> struct_launcher_core = REG.block("struct_launcher_core",
                    p -> new BlockStruct(p, TileEntityMultiblock::new,
                            () -> ModCustomMissileBlockEntities.STRUCT_LAUNCHER_CORE.get()),
                    p -> IRON.apply(p).noOcclusion())
            .transform(Presets.cubeAll().noItem())
            .transform(Presets.shares("hbm:block/struct_launcher_core"))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * The same as struct_launcher_core except for the entity type; the lambda defers
     * STRUCT_LAUNCHER_CORE_LARGE.get() until BlockStruct calls it.
     */
    public static final RegistryObject<BlockStruct> struct_launcher_core_large = REG.block("struct_launcher_core_large",
                    p -> new BlockStruct(p, TileEntityMultiblock::new,
                            () -> ModCustomMissileBlockEntities.STRUCT_LAUNCHER_CORE_LARGE.get()),
                    p -> IRON.apply(p).noOcclusion())
            .transform(Presets.cubeAll().noItem())
            .transform(Presets.shares("hbm:block/struct_launcher_core_large"))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * Uses facing only, so the block has four states and no cell property.
     */
    public static final RegistryObject<MachineMissileAssembly> machine_missile_assembly = REG
            .block("machine_missile_assembly", MachineMissileAssembly::new, RENDERED)
            .transform(Presets.rendered(Variants.uniform("facing", "north", "east", "south", "west")))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    // -- the launchers (facing and cell states) -----------------------------------

    public static final RegistryObject<CompactLauncher> compact_launcher = REG
            .block("compact_launcher", CompactLauncher::new, RENDERED)
            .transform(FOLDED).loot(Loot.only("hbm:struct_launcher_core")).tag(BlockTag.PICKAXE);

    /**
     * Breaking a launch table drops a large core block, not the table.
     */
    public static final RegistryObject<LaunchTable> launch_table = REG
            .block("launch_table", LaunchTable::new, RENDERED)
            .transform(FOLDED).loot(Loot.only("hbm:struct_launcher_core_large")).tag(BlockTag.PICKAXE);

    /**
     * Drops nothing when broken.
     */
    public static final RegistryObject<LaunchPadRusted> launch_pad_rusted = REG
            .block("launch_pad_rusted", LaunchPadRusted::new, RENDERED)
            .transform(FOLDED)
            .loot(Loot.nothing())
            .tag(BlockTag.PICKAXE);

    /**
     * Unlike the other launchers, the large pad drops itself.
     */
    public static final RegistryObject<LargeLaunchPadBlock> launch_pad_large = REG
            .block("launch_pad_large", LargeLaunchPadBlock::new, RENDERED)
            .transform(FOLDED).loot(Loot.self()).tag(BlockTag.PICKAXE);

    // -- block items on the missiles tab -------------------------------------------

    static {
        // Items are added here, after every block field is initialized, so each handle already
        // exists when its item is registered.
        REG.blockItem(struct_launcher_core, Compat::blockDescription).tab(HbmTab.MISSILES);
        REG.blockItem(struct_launcher_core_large, Compat::blockDescription).tab(HbmTab.MISSILES);
        REG.blockItem(machine_missile_assembly, Compat::blockDescription).tab(HbmTab.MISSILES);
        REG.blockItem(launch_pad_rusted, Compat::blockDescription).tab(HbmTab.MISSILES);
        REG.blockItem(launch_pad_large, Compat::blockDescription).tab(HbmTab.MISSILES);
        REG.blockItem(compact_launcher, Compat::blockDescription).tab(HbmTab.MISSILES);
        REG.blockItem(launch_table, Compat::blockDescription).tab(HbmTab.MISSILES);
    }

    /**
     * An empty body; calling it triggers class initialization and the registrations above.
     */
    public static void init() {
    }
}
