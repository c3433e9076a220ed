/*
 * Registers five power-generation machine blocks and their block items under the "hbm" namespace,
 * using one Reg helper bound to both deferred registers. Four machines share a preset that builds
 * a rendered blockstate, self-loot and the pickaxe tag. The siren has its own cube preset and sets
 * loot and tag directly. Block fields come before item fields, so Java's textual initialization
 * order assigns each block before its item uses it.
 */
package com.selnera.blocks;

import com.selnera.blocks.machine.MachineChungus;
import com.selnera.blocks.machine.MachineHephaestus;
import com.selnera.blocks.machine.MachineIGenerator;
import com.selnera.blocks.machine.MachineLPW2;
import com.selnera.blocks.machine.MachineSiren;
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

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.SoundType;

/**
 * The power-generation machine blocks (chungus, lpw2, hephaestus, industrial
 * generator, siren) plus their block items. The {@link #init} hook
 * triggers the class-load registration.
 */
public final class ModPowerGenBlocks {

    /**
     * Only static registrations, never instantiated.
     */
    private ModPowerGenBlocks() {}

    /**
     * Namespace "hbm" prefixes every id registered through REG.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * The shared preset below crosses 4 facing values with 2 cell values, giving 8 blockstate
     * variants for each machine that uses it.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    // Rendered machine with facing x cell blockstates, self-loot and
    // pickaxe tag; shared by the four facing/cell machine bodies.
    private static final Preset FOLDED_MACHINE = Presets
            .rendered(Variants.product(
                    Variants.uniform("facing", "north", "east", "south", "west"),
                    Variants.uniform("cell", "false", "true")))
            .and(h -> h.loot(Loot.self()).tag(BlockTag.PICKAXE));

    // --- Machine bodies -----------------------------------------------------

    public static final RegistryObject<MachineChungus> MACHINE_CHUNGUS = REG
            .block("machine_chungus", MachineChungus::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL)
                            .noOcclusion().requiresCorrectToolForDrops())
            .transform(FOLDED_MACHINE);

    /**
     * Differs from chungus only in its second strength argument, 60.0F instead of 6.0F, which is
     * the explosion resistance in Minecraft's block properties.
     */
    public static final RegistryObject<MachineLPW2> MACHINE_LPW2 = REG
            .block("machine_lpw2", MachineLPW2::new,
                    p -> p.strength(5.0F, 60.0F).sound(SoundType.METAL)
                            .noOcclusion().requiresCorrectToolForDrops())
            .transform(FOLDED_MACHINE);

    /**
     * Hardness 10.0F, the first strength argument, doubles the 5.0F used by the other machines.
     */
    public static final RegistryObject<MachineHephaestus> MACHINE_HEPHAESTUS = REG
            .block("machine_hephaestus", MachineHephaestus::new,
                    p -> p.strength(10.0F, 6.0F).sound(SoundType.METAL)
                            .noOcclusion().requiresCorrectToolForDrops())
            .transform(FOLDED_MACHINE);

    /**
     * Uses the same properties as chungus, including noOcclusion().
     */
    public static final RegistryObject<MachineIGenerator> MACHINE_INDUSTRIAL_GENERATOR = REG
            .block("machine_industrial_generator", MachineIGenerator::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL)
                            .noOcclusion().requiresCorrectToolForDrops())
            .transform(FOLDED_MACHINE);

    /**
     * The siren omits noOcclusion() and FOLDED_MACHINE, so it needs its own loot and tag calls.
     * The steel texture is passed first and last, and the siren texture in the middle.
     */
    public static final RegistryObject<MachineSiren> MACHINE_SIREN = REG
            .block("machine_siren", MachineSiren::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL)
                            .requiresCorrectToolForDrops())
            .transform(Presets.cubeBottomTop(
                    "hbm:blocks/block_steel", "hbm:blocks/machine_siren",
                    "hbm:blocks/block_steel"))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    // --- Block items with descriptions, in the machines tab ------------------

    public static final RegistryObject<BlockItem> MACHINE_CHUNGUS_ITEM = REG
            .blockItem(MACHINE_CHUNGUS, Compat::blockDescription)
            .tab(HbmTab.MACHINES);

    /**
     * Unlike chungus, this item passes BlockItem::new explicitly and uses a sprite preset with the
     * steel block texture.
     */
    public static final RegistryObject<BlockItem> MACHINE_LPW2_ITEM = REG
            .blockItem(MACHINE_LPW2, BlockItem::new, Compat::blockDescription)
            .transform(Presets.sprite("hbm:blocks/block_steel"))
            .tab(HbmTab.MACHINES);

    /**
     * Same two-argument form as the chungus item.
     */
    public static final RegistryObject<BlockItem> MACHINE_HEPHAESTUS_ITEM = REG
            .blockItem(MACHINE_HEPHAESTUS, Compat::blockDescription)
            .tab(HbmTab.MACHINES);

    /**
     * Same two-argument form as the chungus item.
     */
    public static final RegistryObject<BlockItem> MACHINE_INDUSTRIAL_GENERATOR_ITEM = REG
            .blockItem(MACHINE_INDUSTRIAL_GENERATOR, Compat::blockDescription)
            .tab(HbmTab.MACHINES);

    /**
     * Passes BlockItem::new explicitly like LPW2, but adds no sprite preset.
     */
    public static final RegistryObject<BlockItem> MACHINE_SIREN_ITEM = REG
            .blockItem(MACHINE_SIREN, BlockItem::new, Compat::blockDescription)
            .tab(HbmTab.MACHINES);

    /** Triggers class initialization. */
    public static void init() {}
}
