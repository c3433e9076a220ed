/*
 * Declares the RBMK reactor blocks and their block items in two "hbm" deferred registers. Each
 * block also gets its blockstate variants, a loot rule, the pickaxe tag and, for some, a generated
 * item model. Registration flows through REG: a properties helper or an inline lambda sets
 * strength and behaviour, then Preset transforms attach models and loot. Static fields initialize
 * top to bottom, so BLOCKS, ITEMS, REG and the shared Dispatch and Preset constants must stay
 * above the blocks that use them. The static block that creates block items must stay below every
 * block field. Calling init forces all of this initialization before peripherals are declared.
 */
package com.selnera.blocks.machine.rbmk;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnera.blocks.generic.BlockLayering;
import com.selnera.blocks.machine.pile.BlockGraphite;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Dispatch;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Placement;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.States;
import dev.golem.core.dejson.Variant;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * Registration of the RBMK reactor blocks: columns, peripherals, panels,
 * meltdown debris and the graphite, foam and boron sand blocks.
 */
public final class ModRBMKBlocks {

    private ModRBMKBlocks() { }

    /**
     * Both registers use the "hbm" namespace, and REG wraps both, so they must be assigned before
     * REG is built further down.
     */
    public static final DeferredRegister.Blocks BLOCKS
            = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS
            = DeferredRegister.createItems("hbm");

    /**
     * Column blocks get hardness 3 and blast resistance 18 and drop only when mined with the
     * correct tool; unlike nonColumn they keep normal occlusion.
     */
    private static <B extends Block> Registrar.Handle<B> column(
            String id, Function<BlockBehaviour.Properties, B> ctor, boolean fuel) {
        return REG.block(id, ctor, p -> p.strength(3F, 18F).requiresCorrectToolForDrops());
    }

    // Peripheral RBMK machines: metal sound, high strength.
    private static <B extends Block> Registrar.Handle<B> peripheral(
            String id, Function<BlockBehaviour.Properties, B> ctor) {
        // Hardness 50 and resistance 36, far above the columns' 3 and 18; the autoloader and
        // loader repeat these values inline instead of calling this helper.
        return REG.block(id, ctor, p -> p.strength(50F, 36F).sound(SoundType.METAL)
                .requiresCorrectToolForDrops());
    }

    private static <B extends Block> Registrar.Handle<B> nonColumn(
            String id, Function<BlockBehaviour.Properties, B> ctor) {
        // Same strength as columns, but noOcclusion stops the game from treating these blocks as
        // full opaque cubes when culling neighbouring faces.
        return REG.block(id, ctor, p -> p.strength(3F, 18F).requiresCorrectToolForDrops().noOcclusion());
    }

    /**
     * Sits after the helper methods but before every block field. Static initializers run in
     * textual order, so every block below sees a built REG, and BLOCKS and ITEMS are already
     * non-null here.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    // ---- majority: one whole-column model per rod kind ----
    // Every column uses the property product (lid x part).
    private static final Dispatch COLUMN_STATES = Variants.product(
            Variants.uniform("lid", "none", "concrete", "glass"),
            Variants.uniform("part", "core", "middle", "top"));

    private static Preset columnModel(String base) {
        // All nine lid by part states point at one model, hbm:block/rbmk/<base>_column_none, so
        // the blockstate model does not vary with lid or part. For example,
        // columnModel("rbmk_boiler") maps every state to hbm:block/rbmk/rbmk_boiler_column_none,
        // and loot always drops the block itself.
        return Presets.rendered("hbm:block/rbmk/" + base + "_column_none", COLUMN_STATES)
                .and(h -> h.loot(Loot.selfAlways()));
    }

    // ---- control rods: per-part base (top part adds the shaft column) ----
    private static Preset controlColumn(String base) {
        // The Preset is a lambda run against each block's handle, so h.path() yields that block's
        // own registry path.
        return h -> {
            var sb = States.variants("hbm", h.path());
            for (String part : new String[]{"core", "middle", "top"}) {
                // Only the top part switches to the shaft model; core and middle share
                // _column_none. For example, controlColumn("rbmk_control_mod") gives
                // hbm:block/rbmk/rbmk_control_mod_column_top for part=top, lid=glass.
                String shaft = part.equals("top") ? "_column_top" : "_column_none";
                for (String lid : new String[]{"none", "concrete", "glass"}) {
                    // Keys list lid before part; three parts times three lids gives nine variants,
                    // the same states COLUMN_STATES enumerates for columnModel blocks.
                    sb.variant("lid=" + lid + ",part=" + part, new Variant("hbm:block/rbmk/" + base + shaft));
                }
            }
            // Registered once, after both loops, so the submitted variant set holds all nine
            // entries.
            sb.register();
            // Same always-drop-self loot rule as columnModel.
            h.loot(Loot.selfAlways());
        };
    }

    // Model faces east by default and is rotated around y per facing.
    private static final Dispatch EAST_MODEL = Variants.of(
            Set.of("facing"),
            Map.of(
                    "facing=east", List.of(Placement.NONE),
                    "facing=south", List.of(Placement.rotated(0, 90, false)),
                    "facing=west", List.of(Placement.rotated(0, 180, false)),
                    "facing=north", List.of(Placement.rotated(0, 270, false))));

    // ---- panels: gauge-parented model with the display texture,
    // rotated by facing; no generated item model. ----
    private static final Preset PANEL = Presets.shape(
                    Models.parented("hbm:block/rbmk_gauge",
                            Slots.of("all", "hbm:blocks/rbmk/rbmk_display",
                                    "particle", "hbm:blocks/rbmk/rbmk_display")))
            .states(EAST_MODEL).noItem()
            .and(h -> h.loot(Loot.self()).tag(BlockTag.PICKAXE));

    // ---- control rods ----
    /** rbmk/rbmk_element_column_none */
    public static final RegistryObject<RBMKRod> rbmk_fuel_rod
            = column("rbmk_fuel_rod", p -> new RBMKRod(p, false), true)
            .transform(columnModel("rbmk_element")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_control_column_none */
    public static final RegistryObject<RBMKControl> rbmk_control
            = column("rbmk_control", p -> new RBMKControl(p, false), false)
            .transform(controlColumn("rbmk_control")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_control_mod_column_none */
    public static final RegistryObject<RBMKControl> rbmk_control_mod
            = column("rbmk_control_mod", p -> new RBMKControl(p, true), false)
            .transform(controlColumn("rbmk_control_mod")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_control_auto_column_none */
    public static final RegistryObject<RBMKControlAuto> rbmk_control_auto
            = column("rbmk_control_auto", RBMKControlAuto::new, false)
            .transform(controlColumn("rbmk_control_auto")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_control_reasim_column_none */
    public static final RegistryObject<RBMKControl> rbmk_control_reasim
            = column("rbmk_control_reasim", p -> new RBMKControl(p, false), false)
            .transform(controlColumn("rbmk_control_reasim")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_control_reasim_auto_column_none */
    public static final RegistryObject<RBMKControlAuto> rbmk_control_reasim_auto
            = column("rbmk_control_reasim_auto", RBMKControlAuto::new, false)
            .transform(controlColumn("rbmk_control_reasim_auto")).tag(BlockTag.PICKAXE);

    // ---- other column blocks ----
    /** rbmk/rbmk_boiler_column_none */
    public static final RegistryObject<RBMKBoiler> rbmk_boiler
            = column("rbmk_boiler", RBMKBoiler::new, false)
            .transform(columnModel("rbmk_boiler")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_moderator_column_none */
    public static final RegistryObject<RBMKModerator> rbmk_moderator
            = column("rbmk_moderator", RBMKModerator::new, false)
            .transform(columnModel("rbmk_moderator")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_reflector_column_none */
    public static final RegistryObject<RBMKReflector> rbmk_reflector
            = column("rbmk_reflector", RBMKReflector::new, false)
            .transform(columnModel("rbmk_reflector")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_absorber_column_none */
    public static final RegistryObject<RBMKAbsorber> rbmk_absorber
            = column("rbmk_absorber", RBMKAbsorber::new, false)
            .transform(columnModel("rbmk_absorber")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_blank_column_none */
    public static final RegistryObject<RBMKBlank> rbmk_blank
            = column("rbmk_blank", RBMKBlank::new, false)
            .transform(columnModel("rbmk_blank")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_element_mod_column_none */
    public static final RegistryObject<RBMKRod> rbmk_fuel_rod_moderated
            = column("rbmk_fuel_rod_moderated", p -> new RBMKRod(p, true), true)
            .transform(columnModel("rbmk_element_mod")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_element_reasim_column_none */
    public static final RegistryObject<RBMKRodReaSim> rbmk_fuel_rod_reasim
            = column("rbmk_fuel_rod_reasim", p -> new RBMKRodReaSim(p, false), true)
            .transform(columnModel("rbmk_element_reasim")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_element_reasim_mod_column_none */
    public static final RegistryObject<RBMKRodReaSim> rbmk_fuel_rod_reasim_moderated
            = column("rbmk_fuel_rod_reasim_moderated", p -> new RBMKRodReaSim(p, true), true)
            .transform(columnModel("rbmk_element_reasim_mod")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_cooler_column_none */
    public static final RegistryObject<RBMKCooler> rbmk_cooler
            = column("rbmk_cooler", RBMKCooler::new, false)
            .transform(columnModel("rbmk_cooler")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_storage_column_none */
    public static final RegistryObject<RBMKStorage> rbmk_storage
            = column("rbmk_storage", RBMKStorage::new, false)
            .transform(columnModel("rbmk_storage")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_heater_column_none */
    public static final RegistryObject<RBMKHeater> rbmk_heater
            = column("rbmk_heater", RBMKHeater::new, false)
            .transform(columnModel("rbmk_heater")).tag(BlockTag.PICKAXE);
    /** rbmk/rbmk_outgasser_column_none */
    public static final RegistryObject<RBMKOutgasser> rbmk_outgasser
            = column("rbmk_outgasser", RBMKOutgasser::new, false)
            .transform(columnModel("rbmk_outgasser")).tag(BlockTag.PICKAXE);

    /** rbmk_steam_inlet / outlet */
    public static final RegistryObject<RBMKInlet> rbmk_steam_inlet
            = peripheral("rbmk_steam_inlet", RBMKInlet::new)
            .transform(Presets.cubeAll().viaItemModel()).loot(Loot.selfAlways()).tag(BlockTag.PICKAXE);
    /**
     * Mirrors the inlet: peripheral strength, a cube_all model that doubles as the item model, and
     * a self drop.
     */
    public static final RegistryObject<RBMKOutlet> rbmk_steam_outlet
            = peripheral("rbmk_steam_outlet", RBMKOutlet::new)
            .transform(Presets.cubeAll().viaItemModel()).loot(Loot.selfAlways()).tag(BlockTag.PICKAXE);

    /**
     * A single simple variant serves every state; nonColumn gives column strength without
     * occlusion.
     */
    public static final RegistryObject<RBMKConsoleBlock> rbmk_console
            = nonColumn("rbmk_console", RBMKConsoleBlock::new)
            .transform(Presets.rendered(Variants.simple())).loot(Loot.selfAlways()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<RBMKCraneConsoleBlock> rbmk_crane_console
            = nonColumn("rbmk_crane_console", RBMKCraneConsoleBlock::new)
            .transform(Presets.rendered(Variants.simple())).loot(Loot.selfAlways()).tag(BlockTag.PICKAXE);

    /**
     * Writes the blockstate directly instead of via a preset. The rotations equal EAST_MODEL's
     * (east unrotated, south 90, west 180, north 270), but each points at the rbmk_gauge model
     * itself, not at the display-textured parented shape PANEL builds. No panelItem is applied
     * here.
     */
    public static final RegistryObject<RBMKGauge> rbmk_gauge
            = nonColumn("rbmk_gauge", RBMKGauge::new)
            // Per-facing y-rotation of the gauge model, written out explicitly.
            .andThen(h -> States.variants("hbm", h.path())
                    .variant("facing=north", new Variant("hbm:block/rbmk_gauge", 0, 270, false))
                    .variant("facing=south", new Variant("hbm:block/rbmk_gauge", 0, 90, false))
                    .variant("facing=west", new Variant("hbm:block/rbmk_gauge", 0, 180, false))
                    .variant("facing=east", new Variant("hbm:block/rbmk_gauge"))
                    .register())
            .loot(Loot.selfAlways()).tag(BlockTag.PICKAXE);

    /**
     * Takes EAST_MODEL rotation through statesOnly, without PANEL's parented shape, then panelItem
     * with the terminal mesh. Its loot is self, not selfAlways.
     */
    public static final RegistryObject<RBMKTerminal> rbmk_terminal
            = nonColumn("rbmk_terminal", RBMKTerminal::new)
            .transform(Presets.statesOnly(EAST_MODEL))
            .transform(panelItem("terminal",
                    "hbm:textures/models/network/terminal.png", "rbmk_terminal"))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * PANEL already supplies model, rotation, self loot and the pickaxe tag, so panel fields add
     * none of their own. PANEL also suppresses the generated item model, which panelItem replaces
     * with a machine_obj item.
     */
    public static final RegistryObject<RBMKMiniPanelBase> rbmk_display_blank
            = nonColumn("rbmk_display_blank", RBMKMiniPanelBase::new)
            .transform(PANEL)
            .transform(panelItem("gauge",
                    "hbm:textures/blocks/rbmk/rbmk_display.png", "rbmk_panel"));

    /**
     * Same gauge mesh, display texture and rbmk_panel animation as the blank display; only the
     * block class differs.
     */
    public static final RegistryObject<RBMKDisplay> rbmk_display
            = nonColumn("rbmk_display", RBMKDisplay::new)
            .transform(PANEL)
            .transform(panelItem("gauge",
                    "hbm:textures/blocks/rbmk/rbmk_display.png", "rbmk_panel"));

    /**
     * The key pad pairs the "button" mesh with the keypad texture and its own animation name.
     */
    public static final RegistryObject<RBMKKeyPad> rbmk_key_pad
            = nonColumn("rbmk_key_pad", RBMKKeyPad::new)
            .transform(PANEL)
            .transform(panelItem("button",
                    "hbm:textures/models/network/keypad.png", "rbmk_key_pad"));

    public static final RegistryObject<RBMKLever> rbmk_lever
            = nonColumn("rbmk_lever", RBMKLever::new)
            .transform(PANEL)
            .transform(panelItem("lever",
                    "hbm:textures/models/network/lever.png", "rbmk_lever"));

    public static final RegistryObject<RBMKNumitron> rbmk_numitron
            = nonColumn("rbmk_numitron", RBMKNumitron::new)
            .transform(PANEL)
            .transform(panelItem("numitron",
                    "hbm:textures/models/network/numitron.png", "rbmk_numitron"));

    /**
     * Reuses the numitron mesh, texture and animation, so its item renders like rbmk_numitron's.
     */
    public static final RegistryObject<RBMKGraph> rbmk_graph
            = nonColumn("rbmk_graph", RBMKGraph::new)
            .transform(PANEL)
            .transform(panelItem("numitron",
                    "hbm:textures/models/network/numitron.png", "rbmk_numitron"));

    public static final RegistryObject<RBMKIndicator> rbmk_indicator
            = nonColumn("rbmk_indicator", RBMKIndicator::new)
            .transform(PANEL)
            .transform(panelItem("indicator",
                    "hbm:textures/models/network/indicator.png", "rbmk_indicator"));

    /** rbmk/autoloader — 1.75x GUI OBJ */
    public static final RegistryObject<RBMKAutoloader> rbmk_autoloader
            = ModRBMKBlocks.REG.block("rbmk_autoloader", RBMKAutoloader::new,
                    p -> p.strength(50F, 36F).sound(SoundType.METAL).requiresCorrectToolForDrops()
                            .noOcclusion().isSuffocating((bs, w, pos) -> false)
                            .isViewBlocking((bs, w, pos) -> false))
            .transform(Presets.rendered(Variants.product(
                    Variants.uniform("facing", "north", "east", "south", "west"),
                    Variants.uniform("cell", "false", "true"))))
            .loot(Loot.self()).tag(BlockTag.PICKAXE)
            .transform(ModRBMKBlocks::autoloaderItem);

    /**
     * Peripheral-strength values written inline, but with normal occlusion and self loot instead
     * of selfAlways.
     */
    public static final RegistryObject<RBMKLoader> rbmk_loader
            = ModRBMKBlocks.REG.block("rbmk_loader", RBMKLoader::new,
                    p -> p.strength(50F, 36F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .transform(Presets.cubeAll().viaItemModel()).loot(Loot.self()).tag(BlockTag.PICKAXE);

    // ---- meltdown debris blocks: a plain cube_all of their own
    // texture; no item model. ----
    private static <B extends Block> Registrar.Handle<B> debris(
            String id, Function<BlockBehaviour.Properties, B> ctor) {
        // Hardness 50 with resistance 360, ten times the peripherals' 36. The cube_all texture
        // comes from the id, so rbmk_debris_burning uses hbm:blocks/rbmk/rbmk_debris_burning.
        return REG.block(id, ctor, p -> p.strength(50F, 360F).requiresCorrectToolForDrops()
                        .noOcclusion())
                .transform(Presets.cubeAll("hbm:blocks/rbmk/" + id).noItem())
                .loot(Loot.selfAlways());
    }
    /**
     * debris() already sets loot, so each debris field adds only the pickaxe tag.
     */
    public static final RegistryObject<RBMKDebrisBlock> rbmk_debris
            = debris("rbmk_debris", RBMKDebrisBlock::new).tag(BlockTag.PICKAXE);
    public static final RegistryObject<RBMKDebrisBurning> rbmk_debris_burning
            = debris("rbmk_debris_burning", RBMKDebrisBurning::new).tag(BlockTag.PICKAXE);
    public static final RegistryObject<RBMKDebrisRadiating> rbmk_debris_radiating
            = debris("rbmk_debris_radiating", RBMKDebrisRadiating::new).tag(BlockTag.PICKAXE);
    public static final RegistryObject<RBMKDebrisDigamma> rbmk_debris_digamma
            = debris("rbmk_debris_digamma", RBMKDebrisDigamma::new).tag(BlockTag.PICKAXE);

    // ---- trivial blocks + layering ----
    /** Graphite block — cube_all + item model; resources tab. */
    public static final RegistryObject<Block> block_graphite
            = ModRBMKBlocks.REG.<Block>block("block_graphite", BlockGraphite::new,
                    p -> p.mapColor(MapColor.COLOR_BLACK).strength(5.0F, 6.0F)
                            .sound(SoundType.STONE).requiresCorrectToolForDrops())
            .transform(Presets.cubeAll().viaItemModel()).loot(Loot.selfAlways()).tag(BlockTag.PICKAXE);

    /** Foam layering; layers 1..7 use the _height{2n} models, 8 the full foam block. */
    public static final RegistryObject<BlockLayering> foam_layer
            = ModRBMKBlocks.REG.block("foam_layer", p -> new BlockLayering(p, true),
                    p -> p.strength(0.1F).sound(SoundType.SNOW).noOcclusion().randomTicks())
            .transform(layers("foam_layer", "hbm:block/block_foam"))
            .icon(ic -> ic.shares("hbm:item/foam_layer_height2"))
            .loot(Loot.nothing()).tag(BlockTag.PICKAXE);

    /** Boron sand layering — same mechanics; icon shares the height2 model. */
    public static final RegistryObject<BlockLayering> sand_boron_layer
            = ModRBMKBlocks.REG.block("sand_boron_layer", BlockLayering::new,
                    p -> p.strength(0.1F).sound(SoundType.SAND).noOcclusion().randomTicks())
            .transform(layers("sand_boron_layer", "hbm:block/sand_boron"))
            .icon(ic -> ic.shares("hbm:block/sand_boron_layer_height2"));

    static {
        // This list mixes true columns with peripherals, consoles, the autoloader, debris and the
        // foam layer; each entry gets a block item in the MACHINES tab. The static block sits
        // after every field, so all handles are assigned when it runs.
        for (RegistryObject<? extends Block> column : List.of(
                rbmk_fuel_rod, rbmk_control, rbmk_control_mod, rbmk_control_auto,
                rbmk_control_reasim, rbmk_control_reasim_auto, rbmk_boiler,
                rbmk_moderator, rbmk_reflector, rbmk_absorber, rbmk_blank,
                rbmk_fuel_rod_moderated, rbmk_fuel_rod_reasim, rbmk_fuel_rod_reasim_moderated,
                rbmk_cooler, rbmk_storage, rbmk_heater,
                rbmk_outgasser,
                rbmk_steam_inlet, rbmk_steam_outlet,
                rbmk_console, rbmk_crane_console, rbmk_autoloader, rbmk_debris,
                rbmk_debris_burning, rbmk_debris_radiating, rbmk_debris_digamma,
                foam_layer)) {
            REG.blockItem(column).tab(HbmTab.MACHINES);
        }
        // Panels and the loader also go to MACHINES; this loop and the one above register the same
        // way.
        for (RegistryObject<? extends Block> panel : List.of(
                rbmk_display_blank, rbmk_display, rbmk_key_pad, rbmk_lever, rbmk_gauge,
                rbmk_indicator, rbmk_numitron, rbmk_graph, rbmk_terminal,
                rbmk_loader)) {
            REG.blockItem(panel).tab(HbmTab.MACHINES);
        }
        // Graphite goes to the resources tab and boron sand to the blocks tab, while foam was
        // already placed with the machines.
        REG.blockItem(block_graphite).tab(HbmTab.RESOURCES);
        REG.blockItem(sand_boron_layer).tab(HbmTab.BLOCKS);
    }

    /** layers n → block/{base}_height{2n} (full model at 8). */
    private static Preset layers(String base, String fullModel) {
        // Covers layers 1 through 8, one variant each, registered together at the end.
        return h -> {
            var sb = States.variants("hbm", h.path());
            for (int layers = 1; layers <= 7; layers++) {
                // layers=n maps to height 2n. For example, layers=3 on foam_layer gives
                // hbm:block/foam_layer_height6, and layers=7 gives height14.
                sb.variant("layers=" + layers, new Variant("hbm:block/" + base + "_height" + (layers * 2)));
            }
            // The eighth layer uses the caller's full model: hbm:block/block_foam for foam,
            // hbm:block/sand_boron for boron sand.
            sb.variant("layers=8", new Variant(fullModel));
            sb.register();
        };
    }

    /** Panel item: a machine_obj item model of the given OBJ mesh, texture and
     *  animation, with the display texture on the Panel part, shared base icon
     *  and oversized_in_gui. */
    private static Preset panelItem(String obj, String texture, String animation) {
        return h -> {
            JsonObject mb = new JsonObject();
            mb.addProperty("type", "hbm:machine_obj");
            // The mesh path is built from the obj argument, so panelItem("button", …) loads
            // hbm:models/rbmk/button.obj.
            mb.addProperty("obj", "hbm:models/rbmk/" + obj + ".obj");
            mb.addProperty("texture", texture);
            mb.addProperty("animation", animation);
            mb.addProperty("rawLegacyTransform", true);
            mb.addProperty("frame", "block");
            mb.addProperty("scale", 1.0);
            mb.addProperty("yaw", 180.0);
            mb.addProperty("ty", 0.0);
            // Shifts the mesh by -0.5 on each axis before item transforms; the autoloader item
            // uses zeros here.
            mb.add("itemPreTranslate", numbers(-0.5, -0.5, -0.5));
            JsonObject textures = new JsonObject();
            // The Panel part always gets the display texture; the texture argument sets only the
            // mesh's main texture.
            textures.addProperty("Panel", "hbm:textures/blocks/rbmk/rbmk_display.png");
            mb.add("partTextures", textures);
            // The icon shares the common machine_obj_base item model rather than a per-panel one.
            h.icon(ic -> ic.shares("hbm:item/machine_obj_base"));
            // Both writes target the item definition keyed hbm:item/<path>: first the model
            // object, then the oversized_in_gui flag.
            Dejson.itemDefinition("hbm:item/" + h.path()).add("model", mb);
            Dejson.itemDefinition("hbm:item/" + h.path()).addProperty("oversized_in_gui", true);
        };
    }

    /** Autoloader item: machine_obj model, yaw 180, gui translate
     *  0,-6,0 and gui scale 1.75, rendering the Base and Piston parts. */
    private static void autoloaderItem(Registrar.Handle<?> h) {
        // Same machine_obj schema as panelItem but without frame, animation or partTextures;
        // applied through a method reference in the rbmk_autoloader chain.
        JsonObject mb = new JsonObject();
        mb.addProperty("type", "hbm:machine_obj");
        mb.addProperty("obj", "hbm:models/rbmk/autoloader.obj");
        mb.addProperty("texture", "hbm:textures/models/machines/rbmk_autoloader.png");
        mb.addProperty("scale", 1.0);
        mb.addProperty("yaw", 180.0);
        mb.addProperty("rawLegacyTransform", true);
        // The GUI offset of -6 on y pairs with the 1.75 GUI scale below to fit the enlarged mesh
        // into the slot view.
        mb.add("guiTranslate", numbers(0, -6, 0));
        mb.addProperty("guiScale", 1.75);
        mb.add("itemTranslate", numbers(0, 0, 0));
        mb.add("itemPreTranslate", numbers(0, 0, 0));
        mb.addProperty("ty", 0.0);
        JsonArray parts = new JsonArray();
        parts.add("Base");
        parts.add("Piston");
        mb.add("parts", parts);
        h.icon(ic -> ic.shares("hbm:item/machine_obj_base"));
        Dejson.itemDefinition("hbm:item/" + h.path()).add("model", mb);
        Dejson.itemDefinition("hbm:item/" + h.path()).addProperty("oversized_in_gui", true);
    }

    /**
     * Copies the varargs into a JSON array in order; here it is always called with three values,
     * and a call with none would yield an empty array.
     */
    private static JsonArray numbers(double... values) {
        JsonArray array = new JsonArray();
        for (double value : values) {
            array.add(value);
        }
        return array;
    }

    /**
     * Calling this static method triggers class initialization, so every field and the static
     * block above have run before the peripherals are declared.
     */
    public static void init() {
        com.selnera.blocks.RBMKPeripheralDeclarations.declare();
    }
}
