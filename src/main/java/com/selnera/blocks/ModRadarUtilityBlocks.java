/*
 * Declares a group of machine blocks and their block items in deferred registers under the "hbm"
 * namespace, all through the shared REG helper. Two property helpers supply strength, metal sound
 * and the correct-tool rule. Presets attach model states, loot and the pickaxe tag to each block
 * as it is declared. Static fields run in textual order, so the block fields are created first,
 * and the static block then adds one item per block and sets its creative tab. Calling the empty
 * init is what triggers that class initialisation.
 */
package com.selnera.blocks;

import com.selnera.blocks.machine.BlockHatch;
import com.selnera.blocks.machine.BlockSeal;
import com.selnera.blocks.machine.MachineForceField;
import com.selnera.blocks.machine.MachineOrbus;
import com.selnera.blocks.machine.MachineRadar;
import com.selnera.blocks.machine.RadarLargeBlock;
import com.selnera.blocks.machine.MachineRadarScreen;
import com.selnera.blocks.machine.MachineTeleporter;
import com.selnera.blocks.machine.SoyuzCapsule;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.CarriedDrops;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlock;

import java.util.function.UnaryOperator;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Radar and utility machine blocks and their items.
 */
public final class ModRadarUtilityBlocks {

    private ModRadarUtilityBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Must stay above the block fields: static initialisers run top to bottom, and every block
     * field below calls REG as it is created.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Makes a block drop itself and adds the pickaxe tag; it is combined with a model preset
     * through and().
     */
    private static final Preset SELF_PICKAXE = h -> h.loot(Loot.self()).tag(BlockTag.PICKAXE);
    /**
     * Model states for 4 facings times 2 cell values, 8 combinations in all; shared by the large
     * radar, the radar screen and the orbus.
     */
    private static final Preset FOLDED = Presets.rendered(Variants.product(
            Variants.uniform("facing", "north", "east", "south", "west"),
            Variants.uniform("cell", "false", "true")));

    /**
     * Returns a function rather than properties, so each block applies it to its own Properties;
     * the metal sound and correct-tool rule are fixed, and only hardness and resistance vary.
     */
    private static UnaryOperator<BlockBehaviour.Properties> iron(float hardness, float resistance) {
        return p -> p.strength(hardness, resistance).sound(SoundType.METAL).requiresCorrectToolForDrops();
    }

    /**
     * Starts from iron and then turns off face culling, suffocation and view blocking, which suits
     * blocks whose model is not a full cube.
     */
    private static UnaryOperator<BlockBehaviour.Properties> rendered(float hardness, float resistance) {
        return p -> iron(hardness, resistance).apply(p).noOcclusion()
                .isSuffocating((s, w, pos) -> false)
                .isViewBlocking((s, w, pos) -> false);
    }

    public static final RegistryObject<MachineRadar> machine_radar = REG
            .block("machine_radar", MachineRadar::new, rendered(5.0f, 6.0f))
            .transform(Presets.rendered(Variants.simple())
                    .and(SELF_PICKAXE));
    public static final RegistryObject<RadarLargeBlock> machine_radar_large = REG
            .block("machine_radar_large", RadarLargeBlock::new, rendered(5.0f, 6.0f))
            .transform(FOLDED.and(SELF_PICKAXE));
    public static final RegistryObject<MachineRadarScreen> radar_screen = REG
            .block("radar_screen", MachineRadarScreen::new, rendered(5.0f, 6.0f))
            .transform(FOLDED.and(SELF_PICKAXE));
    /**
     * Same shape as the radar but with blast resistance 60 instead of 6.
     */
    public static final RegistryObject<MachineForceField> machine_forcefield = REG
            .block("machine_forcefield", MachineForceField::new, rendered(5.0f, 60.0f))
            .transform(Presets.rendered(Variants.simple())
                    .and(SELF_PICKAXE));
    /**
     * Uses iron rather than rendered, so it keeps occlusion as a full textured cube.
     */
    public static final RegistryObject<MachineTeleporter> machine_teleporter = REG
            .block("machine_teleporter", MachineTeleporter::new, iron(5.0f, 6.0f))
            .transform(Presets.cubeBottomTop("hbm:blocks/teleporter_bottom",
                    "hbm:blocks/teleporter_side", "hbm:blocks/teleporter_top")
                    .and(SELF_PICKAXE));
    /**
     * The same side texture is passed for both the first and the second texture argument.
     */
    public static final RegistryObject<CompatBlock> teleanchor = REG
            .block("teleanchor", CompatBlock::new, iron(5.0f, 6.0f))
            .transform(Presets.cubeBottomTop("hbm:blocks/tele_anchor_side",
                    "hbm:blocks/tele_anchor_side", "hbm:blocks/tele_anchor_top")
                    .and(SELF_PICKAXE));
    /**
     * Takes FOLDED alone, so its loot comes from CarriedDrops.ALWAYS instead of the block dropping
     * itself; the pickaxe tag is added separately.
     */
    public static final RegistryObject<MachineOrbus> machine_orbus = REG
            .block("machine_orbus", MachineOrbus::new, rendered(5.0f, 6.0f))
            .transform(FOLDED)
            .loot(CarriedDrops.ALWAYS)
            .tag(BlockTag.PICKAXE);
    /**
     * Stronger than the other machines at 10 hardness and 60 resistance; its states are every
     * facing from Variants.facing() times 2 powered values.
     */
    public static final RegistryObject<BlockSeal> seal_controller = REG
            .block("seal_controller", BlockSeal::new, iron(10.0f, 60.0f))
            .transform(Presets.orientable("hbm:blocks/seal_controller",
                    "hbm:blocks/seal_frame", "hbm:blocks/seal_frame")
                    .states(Variants.product(
                            Variants.facing(),
                            Variants.uniform("powered", "false", "true")))
                    .and(SELF_PICKAXE));
    /**
     * Hardness -1 makes it unbreakable by players, and infinite resistance makes it immune to
     * explosions; it drops nothing and has no correct-tool rule.
     */
    public static final RegistryObject<BlockHatch> seal_hatch = REG
            .block("seal_hatch", BlockHatch::new,
                    p -> p.strength(-1.0f, Float.POSITIVE_INFINITY)
                            .sound(SoundType.METAL))
            .transform(Presets.cubeAll("hbm:blocks/seal_hatch_3"))
            .loot(Loot.nothing());
    public static final RegistryObject<SoyuzCapsule> soyuz_capsule = REG
            .block("soyuz_capsule", SoyuzCapsule::new, rendered(5.0f, 6.0f))
            .transform(Presets.rendered(Variants.uniform("rusted", "false", "true"))
                    .and(SELF_PICKAXE));

    static {
        item("machine_radar", machine_radar, HbmTab.MISSILES);
        item("machine_radar_large", machine_radar_large, HbmTab.MISSILES);
        item("radar_screen", radar_screen, HbmTab.MISSILES);
        item("machine_forcefield", machine_forcefield, HbmTab.MISSILES);
        item("soyuz_capsule", soyuz_capsule, HbmTab.MISSILES);
        item("machine_teleporter", machine_teleporter, HbmTab.MACHINES);
        item("teleanchor", teleanchor, HbmTab.MACHINES);
        item("machine_orbus", machine_orbus, HbmTab.MACHINES);
        item("seal_controller", seal_controller, HbmTab.MACHINES);
        // A null tab registers the item without putting it into any creative tab.
        item("seal_hatch", seal_hatch, null);
    }

    /**
     * Registers the block item with Compat::blockDescription as its description source, then files
     * it under the tab only when one is given.
     */
    private static void item(String name, RegistryObject<? extends Block> block,
            HbmTab tab) {
        Registrar.Handle<BlockItem> item = REG.blockItem(block, Compat::blockDescription);
        if (tab != null) {
            item.tab(tab);
        }
    }

    /**
     * The body is empty; invoking it loads the class, which runs the field initialisers and the
     * static block above.
     */
    public static void init() {
    }
}
