/*
 * Declares the fluid network blocks: ducts, anchors, valves, pumps, fluid barrels, effect barrels,
 * the foundry tank and the world fluid blocks. Each one is registered through REG, which is built
 * over the BLOCKS and ITEMS deferred registers for the "hbm" namespace. Each block field pairs a
 * constructor lambda with a properties operator, then applies Preset transforms that declare its
 * blockstate file, models, loot and pickaxe tag. The static block at the end registers the block
 * items and sets their creative tab and icon or shared model. Static fields initialize in textual
 * order, so every preset and properties operator sits above the first field that reads it.
 */
package com.selnera.blocks;

import com.selnera.blocks.fluid.BlockAcid;
import com.selnera.blocks.fluid.BlockCorium;
import com.selnera.blocks.fluid.BlockRadLava;
import com.selnera.blocks.fluid.BlockSulfuricAcid;
import com.selnera.blocks.fluid.BlockToxic;
import com.selnera.blocks.fluid.BlockVolcanicLava;
import com.selnera.blocks.fluid.ModWorldFluids;
import com.selnera.blocks.generic.RedBarrel;
import com.selnera.blocks.generic.YellowBarrel;
import com.selnera.blocks.machine.BlockFluidBarrel;
import com.selnera.blocks.machine.FoundryTank;
import com.selnera.blocks.network.ExhaustPipeAnchor;
import com.selnera.blocks.network.FlowControlPump;
import com.selnera.blocks.network.FluidCounterValve;
import com.selnera.blocks.network.FluidDuctBox;
import com.selnera.blocks.network.FluidDuctBoxExhaust;
import com.selnera.blocks.network.FluidDuctGauge;
import com.selnera.blocks.network.FluidDuctNeo;
import com.selnera.blocks.network.FluidDuctPaintable;
import com.selnera.blocks.network.FluidDuctPaintableBlockExhaust;
import com.selnera.blocks.network.FluidPipeAnchor;
import com.selnera.blocks.network.FluidPump;
import com.selnera.blocks.network.FluidSwitch;
import com.selnera.creativetabs.HbmTab;
import com.selnera.items.block.FluidNetBlockItem;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.States;
import dev.golem.core.dejson.Variant;
import dev.golem.core.dejson.Variants;
import dev.golem.core.dejson.When;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Fluid ducts, anchors, valves, barrels, fluid terrain, and impact barrels. */
public final class ModFluidNetBlocks {
    private ModFluidNetBlocks() {}
    /**
     * Both registers use the "hbm" namespace, so every id below ends up as hbm:<id>.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * REG wraps both registers and is used by every registration in the class. It must stay above
     * all block fields, because their initializers call it while the class is being initialized.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Builds the block item with FluidNetBlockItem's constructor and Compat::blockDescription. It
     * returns the handle so callers can chain icon or transform calls. A null tab skips the tab
     * call entirely: fluid_pump and barrel_corroded are registered this way, with no creative tab
     * assigned here.
     */
    private static Registrar.Handle<FluidNetBlockItem> item(RegistryObject<? extends Block> block, HbmTab tab) {
        var item = REG.blockItem(block, FluidNetBlockItem::new, Compat::blockDescription);
        return tab != null ? item.tab(tab) : item;
    }

    /**
     * Builds two cube_all models from the same group, suffixed "_off" and "_on", each from its own
     * texture. The "open" state selects "_off" for false and "_on" for true. The item for each
     * valve is given the _off block model separately in the static block through Presets.shares.
     */
    private static Preset valve(String off, String on) {
        return Presets.shape(Models.group()
                .and("_off", Models.cubeAll(off))
                .and("_on", Models.cubeAll(on)))
                .states(Variants.select("open", "false", "_off", "true", "_on"))
                .noItem().and(SELF_PICKAXE);
    }

    /**
     * Returns a preset that builds a new multipart blockstate file named after the handle's
     * namespace and path each time it is applied. The consumer adds its parts before register() is
     * called, so any part added after that call would not be part of the registered file.
     */
    private static Preset multipart(Consumer<States.MultipartFile> parts) {
        return handle -> {
            var file = States.multipart(handle.namespace(), handle.path());
            parts.accept(file);
            file.register();
        };
    }

    /**
     * Index order is the first dimension of fluid_duct_box and the material number passed to
     * FluidDuctBox, so reordering it changes which block gets which material index.
     */
    private static final String[] BOX_MATERIALS = {"silver", "copper", "white"};

    /**
     * Registers 3 materials × 5 tiers = 15 box ducts, each with PIPE properties and DRAWN_DUCT. It
     * runs as the initializer of fluid_duct_box, so PIPE and DRAWN_DUCT must already be
     * initialized by then; both are declared above that field.
     */
    private static RegistryObject<com.selnera.blocks.network.FluidDuctBox>[][] boxDucts() {
        @SuppressWarnings("unchecked")
        RegistryObject<com.selnera.blocks.network.FluidDuctBox>[][] result = new RegistryObject[BOX_MATERIALS.length][5];
        for (int material = 0; material < BOX_MATERIALS.length; material++) {
            for (int tier = 0; tier < 5; tier++) {
                // The loop counters change on each pass, so the lambda needs these per-iteration
                // copies; the factory may run later, when the registry creates the block.
                int materialCopy = material;
                int tierCopy = tier;
                // For example, material 1, tier 3 gives id "fluid_duct_box_copper_3", and the
                // block is built as FluidDuctBox(props, 1, 3).
                result[material][tier] = REG.block(boxId(material, tier),
                        props -> new com.selnera.blocks.network.FluidDuctBox(props, materialCopy, tierCopy),
                        PIPE).transform(DRAWN_DUCT);
            }
        }
        return result;
    }

    /**
     * A material outside 0–2 throws ArrayIndexOutOfBoundsException. Tier is not checked, so any
     * int yields a string, even though only tiers 0–4 are registered.
     */
    public static String boxId(int material, int tier) {
        return "fluid_duct_box_" + BOX_MATERIALS[material] + "_" + tier;
    }

    /**
     * The unchecked warning comes from creating a generic array of RegistryObject.
     */
    @SuppressWarnings("unchecked")
    private static RegistryObject<com.selnera.blocks.network.FluidDuctBoxExhaust>[] exhaustDucts() {
        RegistryObject<com.selnera.blocks.network.FluidDuctBoxExhaust>[] result = new RegistryObject[5];
        // Registers five exhaust ducts, fluid_duct_exhaust_0 through fluid_duct_exhaust_4, each
        // built with its tier and PIPE properties.
        for (int tier = 0; tier < 5; tier++) {
            int tierCopy = tier;
            result[tier] = REG.block(exhaustId(tier),
                    props -> new com.selnera.blocks.network.FluidDuctBoxExhaust(props, tierCopy),
                    PIPE).transform(DRAWN_DUCT);
        }
        return result;
    }

    public static String exhaustId(int tier) {
        return "fluid_duct_exhaust_" + tier;
    }

    /** Drops itself and is mined with a pickaxe. */
    private static final Preset SELF_PICKAXE = handle -> handle.loot(Loot.self()).tag(BlockTag.PICKAXE);

    /** Blockstate pointing at an empty placeholder model. */
    private static final Preset DRAWN_DUCT = multipart(parts ->
            parts.part(new Variant("hbm:block/machine_dummy_empty")))
            .and(SELF_PICKAXE);
    /** Rendered preset keyed by facing and cell. */
    private static final Preset FOLDED = Presets.rendered("hbm:block/machine_dummy_empty",
                    Variants.product(
                            Variants.uniform("facing", "north", "east", "south", "west"),
                            Variants.uniform("cell", "false", "true")))
            .and(SELF_PICKAXE);

    private static final String PLACEHOLDER = "hbm:block/machine_dummy_empty";

    /**
     * noOcclusion keeps neighbouring faces from being culled against these partial shapes.
     * requiresCorrectToolForDrops means nothing drops unless the block is mined with the proper
     * tool.
     */
    private static final UnaryOperator<BlockBehaviour.Properties> PIPE =
            p -> p.strength(5f, 6f).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops();

    /**
     * Same hardness 5 and resistance 6 as PIPE, but without noOcclusion. The paintable duct, gauge
     * and valves that use it keep normal occlusion.
     */
    private static final UnaryOperator<BlockBehaviour.Properties> STEEL =
            p -> p.strength(5f, 6f).sound(SoundType.METAL).requiresCorrectToolForDrops();

    /**
     * The three FluidDuctNeo blocks share one class and differ only in the int passed to the
     * constructor: 0, 1 and 2.
     */
    public static final RegistryObject<FluidDuctNeo> fluid_duct_neo = REG.block("fluid_duct_neo",
            p -> new FluidDuctNeo(p, 0), PIPE).transform(DRAWN_DUCT);

    public static final RegistryObject<FluidDuctNeo> fluid_duct_neo_silver = REG.block("fluid_duct_neo_silver",
            p -> new FluidDuctNeo(p, 1), PIPE).transform(DRAWN_DUCT);

    public static final RegistryObject<FluidDuctNeo> fluid_duct_neo_colored = REG.block("fluid_duct_neo_colored",
            p -> new FluidDuctNeo(p, 2), PIPE).transform(DRAWN_DUCT);

    /** [material][tier], material indexed by BOX_MATERIALS. */
    public static final RegistryObject<com.selnera.blocks.network.FluidDuctBox>[][] fluid_duct_box = boxDucts();

    /** [tier]. */
    public static final RegistryObject<com.selnera.blocks.network.FluidDuctBoxExhaust>[] fluid_duct_exhaust = exhaustDucts();

    /**
     * A single unconditional part means the same model is drawn for every state, with STEEL
     * properties.
     */
    public static final RegistryObject<com.selnera.blocks.network.FluidDuctPaintableBlockExhaust> fluid_duct_paintable_block_exhaust =
            REG.block("fluid_duct_paintable_block_exhaust",
                    com.selnera.blocks.network.FluidDuctPaintableBlockExhaust::new, STEEL)
                    .transform(multipart(parts ->
                            parts.part(new Variant("hbm:block/fluid_duct_paintable_block_exhaust")))
                            .and(SELF_PICKAXE));

    /**
     * Adds six parts, one for each "facing" value, each showing hbm:block/pipe_anchor_<facing>.
     * Exactly one part matches any given facing. Both pipe anchor blocks share this preset.
     */
    private static final Preset ANCHOR = multipart(parts -> {
        for (String facing : new String[]{"down", "up", "north", "south", "west", "east"}) {
            parts.part(When.of("facing", facing),
                    new Variant("hbm:block/pipe_anchor_" + facing));
        }
    }).and(SELF_PICKAXE);

    public static final RegistryObject<com.selnera.blocks.network.FluidPipeAnchor> pipe_anchor =
            REG.block("pipe_anchor", com.selnera.blocks.network.FluidPipeAnchor::new, PIPE).transform(ANCHOR);

    public static final RegistryObject<com.selnera.blocks.network.ExhaustPipeAnchor> pipe_anchor_exhaust =
            REG.block("pipe_anchor_exhaust", com.selnera.blocks.network.ExhaustPipeAnchor::new, PIPE).transform(ANCHOR);

    public static final RegistryObject<com.selnera.blocks.network.FluidDuctPaintable> fluid_duct_paintable =
            REG.block("fluid_duct_paintable", com.selnera.blocks.network.FluidDuctPaintable::new, STEEL)
                    .transform(multipart(parts ->
                            parts.part(new Variant("hbm:block/fluid_duct_paintable")))
                            .and(SELF_PICKAXE));

    /**
     * Blockstates come from Variants.facingAll() through statesOnly. SELF_PICKAXE is applied as a
     * second transform rather than combined with .and.
     */
    public static final RegistryObject<com.selnera.blocks.network.FluidDuctGauge> fluid_duct_gauge =
            REG.block("fluid_duct_gauge", com.selnera.blocks.network.FluidDuctGauge::new, STEEL)
                    .transform(Presets.statesOnly(Variants.facingAll()))
                    .transform(SELF_PICKAXE);

    /**
     * The switch and the counter valve both use valve(), so their "open" state picks between their
     * own _off and _on textures.
     */
    public static final RegistryObject<com.selnera.blocks.network.FluidSwitch> fluid_switch =
            REG.block("fluid_switch", com.selnera.blocks.network.FluidSwitch::new, STEEL)
                    .transform(valve("hbm:blocks/fluid_switch_off", "hbm:blocks/fluid_switch_on"));

    public static final RegistryObject<com.selnera.blocks.network.FluidCounterValve> fluid_counter_valve =
            REG.block("fluid_counter_valve", com.selnera.blocks.network.FluidCounterValve::new, STEEL)
                    .transform(valve("hbm:blocks/fluid_counter_valve_off", "hbm:blocks/fluid_counter_valve_on"));

    /**
     * Four horizontal facing variants go to a rendered preset. The item is registered with a null
     * tab in the static block.
     */
    public static final RegistryObject<com.selnera.blocks.network.FluidPump> fluid_pump =
            REG.block("fluid_pump", com.selnera.blocks.network.FluidPump::new, PIPE)
                    .transform(Presets.rendered(Variants.uniform("facing",
                            "north", "east", "south", "west")).and(SELF_PICKAXE));

    /**
     * Uses PIPE's settings written out inline, plus isSuffocating and isViewBlocking returning
     * false for every state. Entities inside it are not suffocated, and it does not count as
     * blocking the view. FOLDED gives 4 facings × 2 cell values = 8 variants.
     */
    public static final RegistryObject<com.selnera.blocks.network.FlowControlPump> flow_control_pump =
            REG.block("flow_control_pump", com.selnera.blocks.network.FlowControlPump::new,
                    p -> p.strength(5f, 6f).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops()
                            .isSuffocating((s, g, q) -> false).isViewBlocking((s, g, q) -> false))
                    .transform(FOLDED);

    /**
     * Loot comes from Loot.container naming the minecraft:custom_data and minecraft:custom_name
     * components instead of SELF_PICKAXE's plain self drop, so the pickaxe tag is added
     * separately. The int argument is 12000 here, 16000 for corroded, steel and antimatter, and
     * 24000 for tcalloy.
     */
    public static final RegistryObject<com.selnera.blocks.machine.BlockFluidBarrel> barrel_plastic =
            REG.block("barrel_plastic",
                            p -> new com.selnera.blocks.machine.BlockFluidBarrel(p, 12000, "barrel_plastic", false),
                            p -> p.requiresCorrectToolForDrops().strength(2, 3).sound(SoundType.STONE).noOcclusion())
                    .transform(Presets.rendered(Variants.simple()))
                    .loot(Loot.container("minecraft:custom_data", "minecraft:custom_name"))
                    .tag(BlockTag.PICKAXE);

    /**
     * The only fluid barrel that passes true as the last constructor argument.
     */
    public static final RegistryObject<com.selnera.blocks.machine.BlockFluidBarrel> barrel_corroded =
            REG.block("barrel_corroded",
                            p -> new com.selnera.blocks.machine.BlockFluidBarrel(p, 16000, "barrel_corroded", true),
                            p -> p.requiresCorrectToolForDrops().strength(2, 3).sound(SoundType.METAL).noOcclusion())
                    .transform(Presets.rendered(Variants.simple()))
                    .loot(Loot.container("minecraft:custom_data", "minecraft:custom_name"))
                    .tag(BlockTag.PICKAXE);

    public static final RegistryObject<com.selnera.blocks.machine.BlockFluidBarrel> barrel_steel =
            REG.block("barrel_steel",
                            p -> new com.selnera.blocks.machine.BlockFluidBarrel(p, 16000, "barrel_steel", false),
                            p -> p.requiresCorrectToolForDrops().strength(2, 3).sound(SoundType.METAL).noOcclusion())
                    .transform(Presets.rendered(Variants.simple()))
                    .loot(Loot.container("minecraft:custom_data", "minecraft:custom_name"))
                    .tag(BlockTag.PICKAXE);

    public static final RegistryObject<com.selnera.blocks.machine.BlockFluidBarrel> barrel_tcalloy =
            REG.block("barrel_tcalloy",
                            p -> new com.selnera.blocks.machine.BlockFluidBarrel(p, 24000, "barrel_tcalloy", false),
                            p -> p.requiresCorrectToolForDrops().strength(2, 3).sound(SoundType.METAL).noOcclusion())
                    .transform(Presets.rendered(Variants.simple()))
                    .loot(Loot.container("minecraft:custom_data", "minecraft:custom_name"))
                    .tag(BlockTag.PICKAXE);

    public static final RegistryObject<com.selnera.blocks.machine.BlockFluidBarrel> barrel_antimatter =
            REG.block("barrel_antimatter",
                            p -> new com.selnera.blocks.machine.BlockFluidBarrel(p, 16000, "barrel_antimatter", false),
                            p -> p.requiresCorrectToolForDrops().strength(2, 3).sound(SoundType.METAL).noOcclusion())
                    .transform(Presets.rendered(Variants.simple()))
                    .loot(Loot.container("minecraft:custom_data", "minecraft:custom_name"))
                    .tag(BlockTag.PICKAXE);

    // --- Effect barrels ---
    private static final Preset EFFECT_BARREL_DECL = Presets.rendered(
            Variants.uniform("armed", "false", "true")).and(SELF_PICKAXE);
    /**
     * Much weaker than PIPE: hardness 0.5 and resistance 1.5. It still requires the correct tool
     * for drops.
     */
    private static final UnaryOperator<BlockBehaviour.Properties> EFFECT_BARREL =
            p -> p.strength(0.5f, 1.5f).sound(SoundType.METAL).noOcclusion().requiresCorrectToolForDrops();

    /**
     * The four RedBarrel blocks differ in texture name, in the int argument (20, 21, 24, 25) and
     * in their Kind value. All effect barrels share the "armed" false/true variants.
     */
    public static final RegistryObject<com.selnera.blocks.generic.RedBarrel> red_barrel =
            REG.block("red_barrel",
                    p -> new com.selnera.blocks.generic.RedBarrel(p, "barrel_red", 20,
                            com.selnera.blocks.generic.RedBarrel.Kind.RED),
                    EFFECT_BARREL).transform(EFFECT_BARREL_DECL);

    public static final RegistryObject<com.selnera.blocks.generic.RedBarrel> pink_barrel =
            REG.block("pink_barrel",
                    p -> new com.selnera.blocks.generic.RedBarrel(p, "barrel_pink", 21,
                            com.selnera.blocks.generic.RedBarrel.Kind.PINK),
                    EFFECT_BARREL).transform(EFFECT_BARREL_DECL);

    /**
     * The two YellowBarrel blocks differ in texture name, in the int argument (22, 23) and in the
     * boolean, which is true only for vitrified_barrel.
     */
    public static final RegistryObject<com.selnera.blocks.generic.YellowBarrel> yellow_barrel =
            REG.block("yellow_barrel",
                    p -> new com.selnera.blocks.generic.YellowBarrel(p, "barrel_yellow", 22, false),
                    EFFECT_BARREL).transform(EFFECT_BARREL_DECL);

    public static final RegistryObject<com.selnera.blocks.generic.YellowBarrel> vitrified_barrel =
            REG.block("vitrified_barrel",
                    p -> new com.selnera.blocks.generic.YellowBarrel(p, "barrel_vitrified", 23, true),
                    EFFECT_BARREL).transform(EFFECT_BARREL_DECL);

    public static final RegistryObject<com.selnera.blocks.generic.RedBarrel> lox_barrel =
            REG.block("lox_barrel",
                    p -> new com.selnera.blocks.generic.RedBarrel(p, "barrel_lox", 24,
                            com.selnera.blocks.generic.RedBarrel.Kind.LOX),
                    EFFECT_BARREL).transform(EFFECT_BARREL_DECL);

    public static final RegistryObject<com.selnera.blocks.generic.RedBarrel> taint_barrel =
            REG.block("taint_barrel",
                    p -> new com.selnera.blocks.generic.RedBarrel(p, "barrel_taint", 25,
                            com.selnera.blocks.generic.RedBarrel.Kind.TAINT),
                    EFFECT_BARREL).transform(EFFECT_BARREL_DECL);

    /**
     * Adds 4 facings × 2 × 2 × 2 = 32 wall parts, plus one floor part.
     */
    private static final Preset FOUNDRY_TANK_STATES = multipart(parts -> {
        String[] facings = {"north", "east", "south", "west"};
        for (int facingIndex = 0; facingIndex < facings.length; facingIndex++) {
            String facing = facings[facingIndex];
            for (String catwalk : new String[]{"false", "true"}) {
                for (String connection : new String[]{"false", "true"}) {
                    for (String lid : new String[]{"false", "true"}) {
                        // Catwalk picks "upper" or "side", connection adds "_outlet", and lid
                        // picks "_bottom" or "_inner". For example, catwalk true, connection false
                        // and lid false give foundry_tank_wall_upper_inner.
                        String model = "hbm:block/foundry_tank_wall_"
                                + (catwalk.equals("true") ? "upper" : "side")
                                + (connection.equals("true") ? "_outlet" : "")
                                + (lid.equals("true") ? "_bottom" : "_inner");
                        // A wall part applies only when that facing's property is "false", "down"
                        // equals catwalk, "out_<facing>" equals connection, and "up" equals lid.
                        parts.part(When.of(
                                        facing, "false", "down", catwalk,
                                        "out_" + facing, connection, "up", lid),
                                facingIndex == 0 ? new Variant(model)
                                        : new Variant(model, 0, 90 * facingIndex, false));
                    }
                }
            }
        }
        // The floor model is independent of the walls and is drawn whenever "down" is "false".
        parts.part(When.of("down", "false"),
                new Variant("hbm:block/foundry_tank_floor"));
    });

    /**
     * Stone sound, unlike the metal-sounding ducts. SELF_PICKAXE is combined into the same
     * transform.
     */
    public static final RegistryObject<com.selnera.blocks.machine.FoundryTank> foundry_tank =
            REG.block("foundry_tank", com.selnera.blocks.machine.FoundryTank::new,
                    p -> p.strength(5f, 6f).sound(SoundType.STONE).noOcclusion()
                            .requiresCorrectToolForDrops()).transform(FOUNDRY_TANK_STATES.and(SELF_PICKAXE));

    // --- Fluid blocks (ModWorldFluids) ---
    public static final RegistryObject<com.selnera.blocks.fluid.BlockAcid> acid_block =
            REG.block("acid_block", com.selnera.blocks.fluid.BlockAcid::new,
                            p -> com.selnera.blocks.fluid.ModWorldFluids.properties(p, com.selnera.blocks.fluid.ModWorldFluids.ACID, true))
                    .transform(com.selnera.blocks.fluid.ModWorldFluids.blockstate("acid"));

    /**
     * Passes TOXIC both to the constructor and to ModWorldFluids.properties. The third properties
     * argument is true for every fluid block except corium_block.
     */
    public static final RegistryObject<com.selnera.blocks.fluid.BlockToxic> toxic_block =
            REG.block("toxic_block",
                            p -> new com.selnera.blocks.fluid.BlockToxic(p, com.selnera.blocks.fluid.ModWorldFluids.TOXIC, true),
                            p -> com.selnera.blocks.fluid.ModWorldFluids.properties(p, com.selnera.blocks.fluid.ModWorldFluids.TOXIC, true))
                    .transform(com.selnera.blocks.fluid.ModWorldFluids.blockstate("toxic"));

    /**
     * Reuses BlockToxic with the SCHRABIDIC fluid. Its blockstate name, "schrabidic_acid", differs
     * from the block id.
     */
    public static final RegistryObject<com.selnera.blocks.fluid.BlockToxic> schrabidic_block =
            REG.block("schrabidic_block",
                            p -> new com.selnera.blocks.fluid.BlockToxic(p, com.selnera.blocks.fluid.ModWorldFluids.SCHRABIDIC, true),
                            p -> com.selnera.blocks.fluid.ModWorldFluids.properties(p, com.selnera.blocks.fluid.ModWorldFluids.SCHRABIDIC, true))
                    .transform(com.selnera.blocks.fluid.ModWorldFluids.blockstate("schrabidic_acid"));

    public static final RegistryObject<com.selnera.blocks.fluid.BlockSulfuricAcid> sulfuric_acid_block =
            REG.block("sulfuric_acid_block", com.selnera.blocks.fluid.BlockSulfuricAcid::new,
                            p -> com.selnera.blocks.fluid.ModWorldFluids.properties(p, com.selnera.blocks.fluid.ModWorldFluids.SULFURIC_ACID, true))
                    .transform(com.selnera.blocks.fluid.ModWorldFluids.blockstate("sulfuric_acid"));

    /**
     * The only fluid block whose ModWorldFluids.properties call passes false.
     */
    public static final RegistryObject<com.selnera.blocks.fluid.BlockCorium> corium_block =
            REG.block("corium_block", com.selnera.blocks.fluid.BlockCorium::new,
                            p -> com.selnera.blocks.fluid.ModWorldFluids.properties(p, com.selnera.blocks.fluid.ModWorldFluids.CORIUM, false))
                    .transform(com.selnera.blocks.fluid.ModWorldFluids.blockstate("corium"));

    public static final RegistryObject<com.selnera.blocks.fluid.BlockVolcanicLava> volcanic_lava_block =
            REG.block("volcanic_lava_block", com.selnera.blocks.fluid.BlockVolcanicLava::new,
                            p -> com.selnera.blocks.fluid.ModWorldFluids.properties(p, com.selnera.blocks.fluid.ModWorldFluids.VOLCANIC_LAVA, true))
                    .transform(com.selnera.blocks.fluid.ModWorldFluids.blockstate("volcanic_lava"));

    public static final RegistryObject<com.selnera.blocks.fluid.BlockRadLava> rad_lava_block =
            REG.block("rad_lava_block", com.selnera.blocks.fluid.BlockRadLava::new,
                            p -> com.selnera.blocks.fluid.ModWorldFluids.properties(p, com.selnera.blocks.fluid.ModWorldFluids.RAD_LAVA, true))
                    .transform(com.selnera.blocks.fluid.ModWorldFluids.blockstate("rad_lava"));

    static {
        // Runs after every static field above is set, so all block handles it reads are non-null.
        item(fluid_duct_neo, HbmTab.MACHINES);
        item(fluid_duct_neo_silver, HbmTab.MACHINES);
        item(fluid_duct_neo_colored, HbmTab.MACHINES);
        for (int material = 0; material < BOX_MATERIALS.length; material++) {
            // Texture paths are built once per material and captured by each tier's icon lambda.
            String straight = "hbm:blocks/boxduct_" + BOX_MATERIALS[material] + "_straight";
            String end = "hbm:blocks/boxduct_" + BOX_MATERIALS[material] + "_end";
            for (int tier = 0; tier < 5; tier++) {
                String tierItem = "hbm:block/boxduct_item_" + tier;
                // For example, material 0 and tier 2 give a model parented on
                // hbm:block/boxduct_item_2, with straight set to
                // hbm:blocks/boxduct_silver_straight and end set to hbm:blocks/boxduct_silver_end.
                item(fluid_duct_box[material][tier], HbmTab.MACHINES).icon(reg ->
                        reg.models(Models.parented(tierItem,
                                Slots.of("straight", straight, "end", end))));
            }
        }
        // The exhaust items reuse the same tier parent models as the box ducts but always use the
        // exhaust textures.
        for (int tier = 0; tier < 5; tier++) {
            String tierItem = "hbm:block/boxduct_item_" + tier;
            item(fluid_duct_exhaust[tier], HbmTab.MACHINES).icon(reg ->
                    reg.models(Models.parented(tierItem,
                            Slots.of("straight", "hbm:blocks/boxduct_exhaust_straight",
                                    "end", "hbm:blocks/boxduct_exhaust_end"))));
        }
        // The item reuses the block model instead of getting a generated icon.
        item(fluid_duct_paintable_block_exhaust, HbmTab.MACHINES)
                .transform(Presets.shares("hbm:block/fluid_duct_paintable_block_exhaust"));
        item(pipe_anchor, HbmTab.MACHINES);
        item(pipe_anchor_exhaust, HbmTab.MACHINES);
        // The item icon is a cube_all model with the paintable duct texture on every face.
        item(fluid_duct_paintable, HbmTab.MACHINES)
                .icon(reg -> reg.models(Models.parented("minecraft:block/cube_all",
                        Slots.of("all", "hbm:blocks/fluid_duct_paintable"))));
        item(fluid_duct_gauge, HbmTab.MACHINES).transform(Presets.shares("hbm:block/fluid_duct_gauge"));
        // Both valve items show their _off block model, matching the closed state.
        item(fluid_switch, HbmTab.MACHINES).transform(Presets.shares("hbm:block/fluid_switch_off"));
        item(fluid_counter_valve, HbmTab.MACHINES).transform(Presets.shares("hbm:block/fluid_counter_valve_off"));
        // Null tab, so fluid_pump's item gets no creative tab here; barrel_corroded below is
        // handled the same way.
        item(fluid_pump, null);
        item(flow_control_pump, HbmTab.MACHINES);
        item(barrel_plastic, HbmTab.MACHINES);
        item(barrel_corroded, null);
        item(barrel_steel, HbmTab.MACHINES);
        item(barrel_tcalloy, HbmTab.MACHINES);
        item(barrel_antimatter, HbmTab.MACHINES);
        // The foundry tank item shares the hbm:item/foundry_tank model, not a block model.
        item(foundry_tank, HbmTab.MACHINES).transform(Presets.shares("hbm:item/foundry_tank"));
        // All six effect barrels go in the BOMBS tab; everything else that has a tab uses
        // MACHINES.
        item(red_barrel, HbmTab.BOMBS);
        item(pink_barrel, HbmTab.BOMBS);
        item(yellow_barrel, HbmTab.BOMBS);
        item(vitrified_barrel, HbmTab.BOMBS);
        item(lox_barrel, HbmTab.BOMBS);
        item(taint_barrel, HbmTab.BOMBS);
    }

    /** Forces class loading so the static registrations run. */
    public static void init() {
    }
}
