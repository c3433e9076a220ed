package com.selnera.blocks;

import com.selnera.blocks.machine.MachineAutocrafter;
import com.selnera.blocks.machine.MachineConveyorPress;
import com.selnera.blocks.machine.MachineFunnel;
import com.selnera.blocks.machine.MachineMicrowave;
import com.selnera.blocks.machine.MachineRotaryFurnace;
import com.selnera.blocks.machine.MachineThresher;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

/**
 * Holds the block and item registrations for this module. Every entry is a static field, so
 * registration happens when the class loads.
 */
public final class ModProductionBlocks {

    private ModProductionBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Shared loot and tool rule: the block drops itself and is mined with a pickaxe.
     */
    private static final Preset SELF_PICKAXE = h -> h.loot(Loot.self()).tag(BlockTag.PICKAXE);

    /** Folded layout models read {@code facing} + {@code cell}. */
    private static final Preset FOLDED = Presets
            .rendered(Variants.product(
                    Variants.uniform("facing", "north", "east", "south", "west"),
                    Variants.uniform("cell", "false", "true")))
            .and(SELF_PICKAXE);

    /** Simple facing-only machines. */
    private static final Preset FACING = Presets
            .rendered(Variants.uniform("facing", "north", "east", "south", "west"))
            .and(SELF_PICKAXE);

    /**
     * FOLDED gives 4 facings × 2 cell values = 8 blockstates.
     */
    public static final RegistryObject<MachineRotaryFurnace> MACHINE_ROTARY_FURNACE =
            REG.block("machine_rotary_furnace", MachineRotaryFurnace::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()
                            .requiresCorrectToolForDrops())
                    .transform(FOLDED);

    /**
     * FACING has only the 4 horizontal facings and no cell state.
     */
    public static final RegistryObject<MachineThresher> MACHINE_THRESHER =
            REG.block("machine_thresher", MachineThresher::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()
                            .requiresCorrectToolForDrops())
                    .transform(FACING);

    public static final RegistryObject<MachineMicrowave> MACHINE_MICROWAVE =
            REG.block("machine_microwave", MachineMicrowave::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()
                            .requiresCorrectToolForDrops())
                    .transform(FACING);

    /** cubeBottomTop block. */
    public static final RegistryObject<MachineAutocrafter> MACHINE_AUTOCRAFTER =
            REG.block("machine_autocrafter", MachineAutocrafter::new,
                    p -> p.strength(10.0F, 12.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .transform(Presets
                            .cubeBottomTop("hbm:blocks/machine_autocrafter_bottom",
                                    "hbm:blocks/machine_autocrafter_side",
                                    "hbm:blocks/machine_autocrafter_top")
                            .and(SELF_PICKAXE));

    public static final RegistryObject<MachineConveyorPress> MACHINE_CONVEYOR_PRESS =
            REG.block("machine_conveyor_press", MachineConveyorPress::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).noOcclusion()
                            .requiresCorrectToolForDrops())
                    .transform(FOLDED);

    /** Generic cube block — uses CompatBlock + CubeAll preset. */
    public static final RegistryObject<Block> PRESS_PREHEATER =
            REG.<Block>block("press_preheater", CompatBlock::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .transform(Presets.cubeAll().and(SELF_PICKAXE));

    /**
     * A single-variant rendered model with no facing. Loot and tool tag are set directly instead
     * of through SELF_PICKAXE.
     */
    public static final RegistryObject<MachineFunnel> MACHINE_FUNNEL =
            REG.block("machine_funnel", MachineFunnel::new,
                    p -> p.strength(10.0F, 12.0F).sound(SoundType.METAL).noOcclusion()
                            .requiresCorrectToolForDrops())
                    .transform(Presets.rendered(Variants.simple()))
                    .loot(Loot.self())
                    .tag(BlockTag.PICKAXE);

    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_ROTARY_FURNACE_ITEM =
            REG.blockItem(MACHINE_ROTARY_FURNACE, Compat::blockDescription).tab(HbmTab.MACHINES);
    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_THRESHER_ITEM =
            REG.blockItem(MACHINE_THRESHER, Compat::blockDescription).tab(HbmTab.MACHINES);
    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_MICROWAVE_ITEM =
            REG.blockItem(MACHINE_MICROWAVE, Compat::blockDescription).tab(HbmTab.MACHINES);

    /**
     * Passes BlockItem::new explicitly, where the plain machines use the two-argument blockItem
     * form.
     */
    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_AUTOCRAFTER_ITEM =
            REG.blockItem(MACHINE_AUTOCRAFTER, net.minecraft.world.item.BlockItem::new,
                    Compat::blockDescription).tab(HbmTab.MACHINES);

    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_CONVEYOR_PRESS_ITEM =
            REG.blockItem(MACHINE_CONVEYOR_PRESS, Compat::blockDescription).tab(HbmTab.MACHINES);

    public static final RegistryObject<net.minecraft.world.item.BlockItem> PRESS_PREHEATER_ITEM =
            REG.blockItem(PRESS_PREHEATER, net.minecraft.world.item.BlockItem::new,
                    Compat::blockDescription).tab(HbmTab.MACHINES);

    public static final RegistryObject<net.minecraft.world.item.BlockItem> MACHINE_FUNNEL_ITEM =
            REG.blockItem(MACHINE_FUNNEL, Compat::blockDescription).tab(HbmTab.MACHINES);

    /**
     * Intentionally empty. Calling it forces the class to load and run the static registrations.
     */
    public static void init() {
    }
}
