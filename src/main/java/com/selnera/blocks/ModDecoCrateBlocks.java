/*
 * Registers decorative, machine and nature blocks under the hbm namespace, with their items,
 * blockstate and model data, loot, tool tags and creative-tab entries, all while
 * ModDecoCrateBlocks is being statically initialized. Each block goes through the shared Reg
 * helper, whose chained transform, loot and tag calls attach presets and drops. Enum-driven
 * families (caps, wood structures, absorbers) are built in static loops into EnumMaps. variants()
 * ties several items to one block, and a later static block registers the remaining plain items
 * and places items into tabs. Java runs static fields and blocks in textual order, so the
 * registers must come first, blocks must precede the items that read them, and the tab block must
 * follow everything it uses; calling init() forces that class loading.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockAbsorber;
import com.selnera.blocks.generic.BlockBobble;
import com.selnera.blocks.generic.BlockCanCrate;
import com.selnera.blocks.generic.BlockCap;
import com.selnera.blocks.generic.BlockCrate;
import com.selnera.blocks.generic.BlockDecoContainer;
import com.selnera.blocks.generic.BlockEmitter;
import com.selnera.blocks.generic.BlockGlyphid;
import com.selnera.blocks.generic.BlockGlyphidSpawner;
import com.selnera.blocks.generic.BlockPlushie;
import com.selnera.blocks.generic.BlockSnowglobe;
import com.selnera.blocks.generic.BlockStorageCrate;
import com.selnera.blocks.generic.BlockWoodStructure;
import com.selnera.blocks.generic.PartEmitter;
import com.selnera.blocks.machine.BlockHadronCoil;
import com.selnera.blocks.machine.BlockVendingMachine;
import com.selnera.blocks.machine.MachineFieldDisturber;
import com.selnera.blocks.machine.PinkCloudBroadcaster;
import com.selnera.blocks.machine.RadioRec;
import com.selnera.blocks.machine.Radiobox;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.block.ItemBlockDecoVariant;
import com.selnera.items.block.ItemBlockLockableCrate;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.Ids;
import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Dispatch;
import dev.golem.core.dejson.Models;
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

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Decorative crates and containers, trinkets, emitters, hadron coils, caps, wood structures,
 * absorbers and glyphid blocks, together with their items and creative tab entries.
 */
public final class ModDecoCrateBlocks {
    /**
     * Private constructor: everything here is static, so instances are not meant to be created.
     */
    private ModDecoCrateBlocks() {}

    /**
     * Both registers must be initialized before REG and every block field below. Static
     * initializers run top to bottom, so moving them lower would hand null to Reg.of.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Single helper built from both registers. Every block and item in this class is declared
     * through it, so no field that uses it may appear above this line.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Glyphid flesh sounds.
     */
    public static final class Sounds {
        /**
         * Shared by glyphid_base and glyphid_spawner. It is assigned in the static block below, so
         * the nested class initializes only when this field is first read from the glyphid
         * property lambdas.
         */
        public static final SoundType FLESH_SOUND;

        static {
            // One variable-range event, hbm:block.flesh, is reused for every sound slot.
            SoundEvent flesh = SoundEvent.createVariableRangeEvent(Ids.of("hbm", "block.flesh"));
            // Volume 0.5 and pitch 1.0; the same event fills the break, step, place, hit and fall
            // slots, so every interaction plays the same sound.
            FLESH_SOUND = new SoundType(0.5F, 1.0F, flesh, flesh, flesh, flesh, flesh);
        }

        private Sounds() {}
    }

    /** The four horizontal facings */
    private static final Dispatch HORIZONTAL =
            Variants.uniform("facing", "north", "east", "south", "west");

    /** Rendered prop with 16 rotations and no drop */
    private static final Preset ROTATING_PROP =
            Presets.rendered(Variants.uniformRange("rotation", 0, 15))
                    .and(h -> h.loot(Loot.nothing()));

    /**
     * Rendered block over the given states that drops itself, needs a pickaxe and uses
     * the `hbm:blocks/<path>` texture as its item sprite.
     */
    private static Preset flatIconBox(Dispatch states) {
        // Loot, tag and sprite sit in one lambda because the sprite path needs h.path(), the path
        // of the block being built; for radiobox this yields hbm:blocks/radiobox.
        return Presets.rendered(states)
                .and(h -> h.loot(Loot.self()).tag(BlockTag.PICKAXE)
                        .transform(Presets.sprite("hbm:blocks/" + h.path())));
    }

    /** Metal block base: given strength, metal sounds, needs the correct tool to drop */
    private static java.util.function.UnaryOperator<BlockBehaviour.Properties> iron(float hardness, float resistance) {
        // Example: iron(5.0F, 6.0F) gives hardness 5 and blast resistance 6.
        // requiresCorrectToolForDrops is why each call site adds a pickaxe tag.
        return p -> p.strength(hardness, resistance).sound(SoundType.METAL).requiresCorrectToolForDrops();
    }

    /**
     * Wraps the given properties with occlusion off and neither suffocating nor view-blocking,
     * for props with irregular shapes.
     */
    private static java.util.function.UnaryOperator<BlockBehaviour.Properties> rendered(
            java.util.function.UnaryOperator<BlockBehaviour.Properties> base) {
        // The base operator runs first, so its strength and sound are kept. Both lambdas return
        // false for every state, level and position.
        return p -> base.apply(p).noOcclusion().isSuffocating((s, l, pos) -> false)
                .isViewBlocking((s, l, pos) -> false);
    }

    /* Furniture and machines */

    public static final RegistryObject<BlockCrate> crate = REG.block("crate",
                    p -> new BlockCrate(p, BlockCrate.Kind.SUPPLY),
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.WOOD))
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self()).tag(BlockTag.AXE);

    /**
     * Lighter than crate (strength 1.0, resistance 1.5) and wrapped in rendered(), with states
     * from Variants.simple() instead of a cube preset.
     */
    public static final RegistryObject<BlockCanCrate> crate_can = REG.block("crate_can",
                    BlockCanCrate::new, rendered(p -> p.strength(1.0F, 1.5F).sound(SoundType.WOOD)))
            .transform(Presets.rendered(Variants.simple()))
            .loot(Loot.self()).tag(BlockTag.AXE);

    /**
     * States are the product of the four horizontal facings and hot false/true, eight
     * combinations. The container loot is given the container, custom_data and custom_name
     * component ids for the drop.
     */
    public static final RegistryObject<BlockStorageCrate> crate_tungsten = REG.block("crate_tungsten",
                    p -> new BlockStorageCrate(p, BlockStorageCrate.Kind.TUNGSTEN),
                    iron(7.5F, 180.0F))
            .transform(Presets.cubeBottomTop("hbm:blocks/crate_tungsten_top",
                            "hbm:blocks/crate_tungsten_side", "hbm:blocks/crate_tungsten_top")
                    .states(Variants.product(HORIZONTAL, Variants.uniform("hot", "false", "true")))
                    .viaItemModel())
            .loot(Loot.container("minecraft:container", "minecraft:custom_data", "minecraft:custom_name"))
            .tag(BlockTag.PICKAXE);

    /**
     * Same pattern as crate_tungsten, but Variants.facing() replaces the horizontal set and
     * resistance rises from 180 to 6000. The orientable preset gets safe_front and then safe_side
     * twice.
     */
    public static final RegistryObject<BlockStorageCrate> safe = REG.block("safe",
                    p -> new BlockStorageCrate(p, BlockStorageCrate.Kind.SAFE),
                    iron(7.5F, 6000.0F))
            .transform(Presets.orientable("hbm:blocks/safe_front",
                            "hbm:blocks/safe_side", "hbm:blocks/safe_side")
                    .states(Variants.product(Variants.facing(),
                            Variants.uniform("hot", "false", "true")))
                    .viaItemModel())
            .loot(Loot.container("minecraft:container", "minecraft:custom_data", "minecraft:custom_name"))
            .tag(BlockTag.PICKAXE);

    /**
     * Facing x type (green or steel).
     */
    public static final RegistryObject<BlockDecoContainer> filing_cabinet = REG.block("filing_cabinet",
                    BlockDecoContainer::new, rendered(iron(10.0F, 9.0F)))
            .transform(Presets.rendered(Variants.product(HORIZONTAL,
                    Variants.uniform("type", "green", "steel"))))
            .loot(Loot.nothing()).tag(BlockTag.PICKAXE);

    /**
     * Strength 0 yet requires the correct tool. ROTATING_PROP already sets loot to nothing, so
     * only the pickaxe tag is added here.
     */
    public static final RegistryObject<BlockBobble> bobblehead = REG.block("bobblehead",
                    BlockBobble::new, rendered(p -> p.requiresCorrectToolForDrops()
                            .strength(0.0F, 0.0F).sound(SoundType.METAL)))
            .transform(ROTATING_PROP)
            .tag(BlockTag.PICKAXE);

    /**
     * Same rotating prop as bobblehead, with wool sounds and no tool tag or tool requirement.
     */
    public static final RegistryObject<BlockPlushie> plushie = REG.block("plushie",
                    BlockPlushie::new, rendered(p -> p.strength(0.0F, 0.0F).sound(SoundType.WOOL)))
            .transform(ROTATING_PROP);

    /**
     * Glass-sounding rotating prop; its items come from snowglobe_items.
     */
    public static final RegistryObject<BlockSnowglobe> snowglobe = REG.block("snowglobe",
                    BlockSnowglobe::new, rendered(p -> p.strength(0.0F, 0.0F).sound(SoundType.GLASS)))
            .transform(ROTATING_PROP);

    /**
     * Sixteen states: four facings times cell and snacks flags. It drops nothing, and its two
     * items come from vending_machine_items.
     */
    public static final RegistryObject<BlockVendingMachine> vending_machine = REG.block("vending_machine",
                    BlockVendingMachine::new, rendered(iron(5.0F, 6.0F)))
            .transform(Presets.rendered(Variants.product(HORIZONTAL,
                    Variants.uniform("cell", "false", "true"),
                    Variants.uniform("snacks", "false", "true"))))
            .loot(Loot.nothing()).tag(BlockTag.PICKAXE);

    /**
     * flatIconBox over the horizontal facings alone adds self-drop, a pickaxe tag and the sprite
     * hbm:blocks/broadcaster_pc.
     */
    public static final RegistryObject<PinkCloudBroadcaster> broadcaster_pc = REG.block("broadcaster_pc",
                    PinkCloudBroadcaster::new, rendered(iron(5.0F, 9.0F)))
            .transform(flatIconBox(HORIZONTAL));

    /**
     * flatIconBox over facing times enabled false/true (eight states); the sprite is
     * hbm:blocks/radiobox.
     */
    public static final RegistryObject<Radiobox> radiobox = REG.block("radiobox",
                    Radiobox::new, rendered(iron(5.0F, 6.0F)))
            .transform(flatIconBox(Variants.product(HORIZONTAL,
                    Variants.uniform("enabled", "false", "true"))));

    /**
     * Same setup as broadcaster_pc, with the sprite hbm:blocks/radiorec.
     */
    public static final RegistryObject<RadioRec> radiorec = REG.block("radiorec",
                    RadioRec::new, rendered(iron(5.0F, 6.0F)))
            .transform(flatIconBox(HORIZONTAL));

    /* Emitters (custom classes). */

    public static final RegistryObject<BlockEmitter> deco_emitter = REG.block("deco_emitter",
                    BlockEmitter::new, p -> iron(5.0F, 12.0F).apply(p).noOcclusion())
            .transform(Presets.cubeAll("hbm:blocks/emitter")
                    .states(Variants.uniform("facing",
                            "down", "up", "north", "south", "west", "east"))
                    .noItem())
            .transform(Presets.shares("hbm:block/deco_emitter"))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * Marked noItem like deco_emitter. Its item is created later by variants() as
     * part_emitter_item, and its model is shared from hbm:block/part_emitter.
     */
    public static final RegistryObject<PartEmitter> part_emitter = REG.block("part_emitter",
                    PartEmitter::new, iron(5.0F, 12.0F))
            .transform(Presets.cubeAll("hbm:blocks/part_top").noItem())
            .transform(Presets.shares("hbm:block/part_emitter"))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /* Hadron coil blocks */

    public static final RegistryObject<BlockHadronCoil> hadron_coil_alloy = coil("hadron_coil_alloy", 10);
    /**
     * Each coil passes its factor to BlockHadronCoil, and the tab block reads the same value back
     * as coil.get().factor for the item tooltip. The factors rise from 10 for alloy to 10000 for
     * mese.
     */
    public static final RegistryObject<BlockHadronCoil> hadron_coil_gold = coil("hadron_coil_gold", 25);
    public static final RegistryObject<BlockHadronCoil> hadron_coil_neodymium = coil("hadron_coil_neodymium", 50);
    public static final RegistryObject<BlockHadronCoil> hadron_coil_magtung = coil("hadron_coil_magtung", 100);
    public static final RegistryObject<BlockHadronCoil> hadron_coil_schrabidium = coil("hadron_coil_schrabidium", 250);
    public static final RegistryObject<BlockHadronCoil> hadron_coil_schrabidate = coil("hadron_coil_schrabidate", 500);
    public static final RegistryObject<BlockHadronCoil> hadron_coil_starmetal = coil("hadron_coil_starmetal", 1000);
    public static final RegistryObject<BlockHadronCoil> hadron_coil_chlorophyte = coil("hadron_coil_chlorophyte", 2500);
    public static final RegistryObject<BlockHadronCoil> hadron_coil_mese = coil("hadron_coil_mese", 10000);

    /* nature */

    public static final java.util.Map<BlockCap.EnumCapBlock, RegistryObject<BlockCap>> CAP_BLOCKS =
            new java.util.EnumMap<>(BlockCap.EnumCapBlock.class);

    static {
        // One block per enum constant, in declaration order. EnumMap iterates in that order, so
        // the cap tab entries added later follow it.
        for (BlockCap.EnumCapBlock type : BlockCap.EnumCapBlock.values()) {
            // For a constant FOO the side texture is hbm:blocks/block_cap_foo, and the top and
            // bottom texture is hbm:blocks/block_cap_foo_top.
            String texture = "hbm:blocks/" + capId(type);
            // The lambda captures this iteration's type, so each BlockCap gets its own constant
            // even if construction runs later. The drop is hbm:cap_ plus the lowercase name,
            // through oreNoFortune.
            CAP_BLOCKS.put(type, REG.block(capId(type),
                            p -> new BlockCap(p, type),
                            iron(5.0F, 10.0F))
                    .transform(Presets.cubeBottomTop(texture + "_top", texture, texture + "_top").viaItemModel())
                    .loot(Loot.oreNoFortune("hbm:cap_" + type.name().toLowerCase(java.util.Locale.US),
                            128, 128))
                    .tag(BlockTag.PICKAXE));
        }
    }

    /**
     * Pillar block: Variants.axis() supplies the axis states, and the column preset gets
     * hbm:blocks/pink_log and minecraft:block/oak_log.
     */
    public static final RegistryObject<RotatedPillarBlock> pink_log = REG.block("pink_log",
                    RotatedPillarBlock::new,
                    p -> p.strength(0.5F).sound(SoundType.WOOD).ignitedByLava())
            .transform(Presets.column("hbm:blocks/pink_log", "minecraft:block/oak_log")
                    .states(Variants.axis())
                    .viaItemModel())
            .loot(Loot.self()).tag(BlockTag.AXE);
    /**
     * Plain Block from simpleBlock. ignitedByLava, as on pink_log, lets lava set it alight.
     */
    public static final RegistryObject<Block> pink_planks = REG.simpleBlock("pink_planks",
                    p -> p.strength(0.5F).sound(SoundType.WOOD).ignitedByLava())
            .transform(Presets.cubeAll()).loot(Loot.self()).tag(BlockTag.AXE);

    /**
     * Filled in enum order by the static block below. Each handle gets its multipart blockstate
     * through woodStructureStates.
     */
    public static final java.util.Map<BlockWoodStructure.EnumWoodStructure, RegistryObject<BlockWoodStructure>> WOOD_STRUCTURES =
            new java.util.EnumMap<>(BlockWoodStructure.EnumWoodStructure.class);

    static {
        for (BlockWoodStructure.EnumWoodStructure type : BlockWoodStructure.EnumWoodStructure.values()) {
            // No model preset: the model is shared from hbm:block/wood_structure_<name>, and
            // states come from the andThen hook below.
            Registrar.Handle<BlockWoodStructure> handle = REG.block(woodId(type),
                            p -> new BlockWoodStructure(p, type),
                            p -> p.strength(5.0F, 9.0F).sound(SoundType.WOOD).noOcclusion().ignitedByLava())
                    .transform(Presets.shares("hbm:block/" + woodId(type)))
                    .loot(Loot.self()).tag(BlockTag.AXE);
            // Only the scaffold gets the climbable tag.
            if (type == BlockWoodStructure.EnumWoodStructure.SCAFFOLD) handle.tag(BlockTag.CLIMBABLE);
            // Attaches the multipart registration to the handle. CEILING, ROOF and SCAFFOLD get
            // multiparts; other types reach the empty default.
            handle.andThen(h -> woodStructureStates(type));
            WOOD_STRUCTURES.put(type, handle);
        }
    }

    /**
     * Indexed by EnumAbsorberTier ordinal, so the order must match the enum. A tier with ordinal 4
     * or more would throw ArrayIndexOutOfBoundsException during class initialization.
     */
    private static final String[] ABSORBER_TEXTURES = {
            "absorber", "absorber_red", "absorber_green", "absorber_pink"
    };

    public static final java.util.Map<BlockAbsorber.EnumAbsorberTier, RegistryObject<BlockAbsorber>> ABSORBERS =
            new java.util.EnumMap<>(BlockAbsorber.EnumAbsorberTier.class);

    static {
        // Ids come from absorberId and textures from ABSORBER_TEXTURES, so BASE becomes
        // rad_absorber with texture hbm:blocks/absorber.
        for (BlockAbsorber.EnumAbsorberTier tier : BlockAbsorber.EnumAbsorberTier.values()) {
            // randomTicks is added on top of iron(5.0F, 6.0F), so these blocks receive random
            // ticks; each BlockAbsorber captures its tier.
            ABSORBERS.put(tier, REG.block(absorberId(tier),
                            p -> new BlockAbsorber(p, tier),
                            p -> iron(5.0F, 6.0F).apply(p).randomTicks())
                    .transform(Presets.cubeAll("hbm:blocks/" + ABSORBER_TEXTURES[tier.ordinal()])
                            .viaItemModel())
                    .loot(Loot.self()).tag(BlockTag.PICKAXE));
        }
    }

    /**
     * Six cube models are grouped under suffixes. The dispatch pairs the type property (normal,
     * infested and rad mapped to _normal, _infested and _rad) with Variants.pool(2), matching the
     * _0/_1 model pairs. The item icon is the normal_0 model, and the block drops nothing.
     */
    public static final RegistryObject<BlockGlyphid> glyphid_base =
            REG.block("glyphid_base", BlockGlyphid::new,
                            p -> p.strength(0.5F).sound(Sounds.FLESH_SOUND))
                    .model(d -> d.models(Models.group()
                                    .and("_normal_0", Models.cubeAll("hbm:blocks/glyphid_base"))
                                    .and("_normal_1", Models.cubeAll("hbm:blocks/glyphid_base_alt"))
                                    .and("_infested_0", Models.cubeAll("hbm:blocks/glyphid_base_infested"))
                                    .and("_infested_1", Models.cubeAll("hbm:blocks/glyphid_base_infested_alt"))
                                    .and("_rad_0", Models.cubeAll("hbm:blocks/glyphid_base_rad"))
                                    .and("_rad_1", Models.cubeAll("hbm:blocks/glyphid_base_rad_alt")))
                            .states(Variants.product(
                                    Variants.select("type",
                                            "normal", "_normal", "infested", "_infested", "rad", "_rad"),
                                    Variants.pool(2))))
                    .icon(d -> d.models(Models.blockItem("hbm:block/glyphid_base_normal_0")))
                    .loot(Loot.nothing());

    /**
     * Like glyphid_base but with one model per type and no pool; the icon uses
     * glyphid_spawner_normal.
     */
    public static final RegistryObject<BlockGlyphidSpawner> glyphid_spawner =
            REG.block("glyphid_spawner", BlockGlyphidSpawner::new,
                            p -> p.strength(0.5F).sound(Sounds.FLESH_SOUND))
                    .model(d -> d.models(Models.group()
                                    .and("_normal", Models.cubeAll("hbm:blocks/glyphid_eggs_alt"))
                                    .and("_infested", Models.cubeAll("hbm:blocks/glyphid_eggs_infested"))
                                    .and("_rad", Models.cubeAll("hbm:blocks/glyphid_eggs_rad")))
                            .states(Variants.select("type", "normal", "_normal", "infested", "_infested",
                                    "rad", "_rad")))
                    .icon(d -> d.models(Models.blockItem("hbm:block/glyphid_spawner_normal")))
                    .loot(Loot.nothing());

    /**
     * Full cube that drops itself. Its item is created in the tab block with a null tab, so it
     * appears in no creative tab.
     */
    public static final RegistryObject<MachineFieldDisturber> field_disturber = REG.block("field_disturber",
                    MachineFieldDisturber::new, iron(5.0F, 120.0F))
            .transform(Presets.cubeAll().viaItemModel())
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /* Item blocks for the deco variant families */

    public static final List<RegistryObject<ItemBlockDecoVariant>> bobblehead_items =
            variants(DecoCrateDeclarations.trinketIds("bobblehead", BlockBobble.BobbleType.VALUES),
                    bobblehead, i -> Component.translatable("block.hbm.bobblehead"), null);

    public static final List<RegistryObject<ItemBlockDecoVariant>> plushie_items =
            variants(DecoCrateDeclarations.trinketIds("plushie", BlockPlushie.PlushieType.VALUES),
                    plushie, i -> {
                        // PlushieType.of maps the variant index to its type.
                        BlockPlushie.PlushieType type = BlockPlushie.PlushieType.of(i);
                        // NONE passes an empty string as the translation argument; other types
                        // pass their label.
                        return Component.translatable("block.hbm.plushie",
                                type == BlockPlushie.PlushieType.NONE ? "" : type.label);
                    }, i -> {
                        BlockPlushie.PlushieType type = BlockPlushie.PlushieType.of(i);
                        // A null inscription gives an empty tooltip; otherwise the tooltip is one
                        // literal line with the inscription.
                        return type.inscription == null ? List.of() : List.<Component>of(Component.literal(type.inscription));
                    });

    /**
     * Same pattern as bobblehead_items, with the snowglobe translation key and no tooltip.
     */
    public static final List<RegistryObject<ItemBlockDecoVariant>> snowglobe_items =
            variants(DecoCrateDeclarations.trinketIds("snowglobe", BlockSnowglobe.SnowglobeType.VALUES),
                    snowglobe, i -> Component.translatable("block.hbm.snowglobe"), null);

    /**
     * Two fixed ids: index 0 is vending_machine and index 1 is vending_machine_snacks; both use
     * one name.
     */
    public static final List<RegistryObject<ItemBlockDecoVariant>> vending_machine_items =
            variants(new String[]{"vending_machine", "vending_machine_snacks"},
                    vending_machine, i -> Component.translatable("block.hbm.vending_machine"), null);

    /**
     * The translation key is block.hbm.filing_cabinet. plus the serialized name of
     * CabinetType.of(i) for the item's index.
     */
    public static final List<RegistryObject<ItemBlockDecoVariant>> filing_cabinet_items =
            variants(new String[]{"filing_cabinet_green", "filing_cabinet_steel"},
                    filing_cabinet, i -> Component.translatable("block.hbm.filing_cabinet." +
                            BlockDecoContainer.CabinetType.of(i).getSerializedName()), null);

    /**
     * Three items for one block. The infested and rad items get their models from the static block
     * further down; the plain one uses the block's icon model.
     */
    public static final List<RegistryObject<ItemBlockDecoVariant>> glyphid_base_items =
            variants(new String[]{"glyphid_base", "glyphid_base_infested", "glyphid_base_rad"},
                    glyphid_base, i -> Component.translatable("block.hbm.glyphid_base"), null);

    /**
     * Same three-item layout as glyphid_base_items, with spawner ids.
     */
    public static final List<RegistryObject<ItemBlockDecoVariant>> glyphid_spawner_items =
            variants(new String[]{"glyphid_spawner", "glyphid_spawner_infested", "glyphid_spawner_rad"},
                    glyphid_spawner, i -> Component.translatable("block.hbm.glyphid_spawner"), null);

    /**
     * Single-id family, so get(0) unwraps the only item. Each tooltip call builds a fresh list
     * that BlockEmitter.addInformation fills.
     */
    public static final RegistryObject<ItemBlockDecoVariant> deco_emitter_item =
            variants(new String[]{"deco_emitter"},
                    deco_emitter, i -> Component.translatable("block.hbm.deco_emitter"), i -> {
                        List<Component> tooltip = new ArrayList<>();
                        BlockEmitter.addInformation(tooltip);
                        return tooltip;
                    }).get(0);

    /**
     * Same single-item pattern as deco_emitter_item, filled by PartEmitter.addInformation.
     */
    public static final RegistryObject<ItemBlockDecoVariant> part_emitter_item =
            variants(new String[]{"part_emitter"},
                    part_emitter, i -> Component.translatable("block.hbm.part_emitter"), i -> {
                        List<Component> tooltip = new ArrayList<>();
                        PartEmitter.addInformation(tooltip);
                        return tooltip;
                    }).get(0);

    /**
     * Item models for the infested and rad glyphid base and spawner variants.
     */
    static {
        // Only infested and rad need this: the normal items get their models from the icon lambdas
        // on the block declarations. Base items point at model _0 of the pooled pair; spawner
        // models have no pool suffix.
        for (String type : new String[]{"infested", "rad"}) {
            Dejson.item("hbm", "glyphid_base_" + type)
                    .models(Models.blockItem("hbm:block/glyphid_base_" + type + "_0"))
                    .register();
            Dejson.item("hbm", "glyphid_spawner_" + type)
                    .models(Models.blockItem("hbm:block/glyphid_spawner_" + type))
                    .register();
        }
    }

    /* Creative tabs */

    static {
        // crate and crate_can get plain block items in the consumables tab.
        plain("crate", crate, HbmTab.CONSUMABLES);
        plain("crate_can", crate_can, HbmTab.CONSUMABLES);
        // Lockable crates use their own item class with a slot count, 27 for the tungsten crate
        // and 15 for the safe; lockable() puts both in the machines tab.
        lockable("crate_tungsten", crate_tungsten, 27);
        lockable("safe", safe, 15);
        // The suppliers defer items.get(i).get() until ModTabs calls them. Filing cabinets add
        // indices 0 and 1.
        ModTabs.addStacksTo(HbmTab.BLOCKS, () -> stacks(filing_cabinet_items, 0, 2));
        // Starting at 1 leaves variant 0 out of the tab for bobbleheads, snowglobes and plushies.
        // The end index is the number of type values, so each list needs at least that many items.
        ModTabs.addStacksTo(HbmTab.BLOCKS, () -> stacks(bobblehead_items, 1, BlockBobble.BobbleType.VALUES.length));
        ModTabs.addStacksTo(HbmTab.BLOCKS, () -> stacks(snowglobe_items, 1, BlockSnowglobe.SnowglobeType.VALUES.length));
        ModTabs.addStacksTo(HbmTab.BLOCKS, () -> stacks(plushie_items, 1, BlockPlushie.PlushieType.VALUES.length));
        ModTabs.addStacksTo(HbmTab.BLOCKS, () -> stacks(vending_machine_items, 0, 2));
        plain("broadcaster_pc", broadcaster_pc, HbmTab.MACHINES);
        plain("radiobox", radiobox, HbmTab.MACHINES);
        plain("radiorec", radiorec, HbmTab.MACHINES);
        // Emitter items are added directly because each family has a single member.
        ModTabs.addTo(HbmTab.BLOCKS, deco_emitter_item);
        ModTabs.addTo(HbmTab.BLOCKS, part_emitter_item);
        // A raw RegistryObject array, since generic arrays cannot be created. The order here sets
        // the coil order in the tab.
        for (RegistryObject<BlockHadronCoil> coil : new RegistryObject[]{
                hadron_coil_alloy, hadron_coil_gold, hadron_coil_neodymium,
                hadron_coil_magtung, hadron_coil_schrabidium, hadron_coil_schrabidate,
                hadron_coil_starmetal, hadron_coil_chlorophyte, hadron_coil_mese}) {
            // The cast through Object lets the compiler accept the downcast. It holds because
            // coil() returns a Registrar.Handle, and path() yields the id, e.g. hadron_coil_gold.
            String id = ((Registrar.Handle<?>) (Object) coil).path();
            // The item takes the block's id. coil.get() is called only inside the factory and
            // tooltip lambdas, so the block is resolved when those run rather than here. The
            // tooltip reads the factor from the block instance.
            RegistryObject<ItemBlockDecoVariant> item = REG.item(id,
                            p -> new ItemBlockDecoVariant(coil.get(), p, 0,
                                    i -> Component.translatable("block.hbm." + id), i -> {
                                List<Component> tooltip = new ArrayList<>();
                                BlockHadronCoil.addInformation(coil.get().factor, tooltip);
                                return tooltip;
                            }),
                    Compat::blockDescription);
            ModTabs.addTo(HbmTab.MACHINES, item);
        }
        // Cap items go to the blocks tab in enum order. The cast needs the stored objects to be
        // Registrar.Handle instances, as with the coils.
        for (RegistryObject<BlockCap> cap : CAP_BLOCKS.values()) {
            plain(((Registrar.Handle<?>) (Object) cap).path(), cap, HbmTab.BLOCKS);
        }
        // A null tab registers the item but adds it to no tab.
        plain("pink_log", pink_log, null);
        plain("pink_planks", pink_planks, null);
        // Wood structure items go to the blocks tab in enum order.
        for (RegistryObject<BlockWoodStructure> wood : WOOD_STRUCTURES.values()) {
            plain(((Registrar.Handle<?>) (Object) wood).path(), wood, HbmTab.BLOCKS);
        }
        // Absorber items go to the machines tab in enum order.
        for (RegistryObject<BlockAbsorber> absorber : ABSORBERS.values()) {
            plain(((Registrar.Handle<?>) (Object) absorber).path(), absorber, HbmTab.MACHINES);
        }

        // Unlike the trinkets, these ranges start at 0, so all three base and all three spawner
        // variants are listed.
        ModTabs.addStacksTo(HbmTab.BLOCKS, () -> stacks(glyphid_base_items, 0, 3));
        ModTabs.addStacksTo(HbmTab.BLOCKS, () -> stacks(glyphid_spawner_items, 0, 3));

        // Same as the pink log and planks: the item is registered but not placed in any tab.
        plain("field_disturber", field_disturber, null);
    }

    /* Name derivation and item helpers */

    /** "block_cap_" + enum name in lower case */
    public static String capId(BlockCap.EnumCapBlock type) {
        // Locale.US keeps the lowercasing independent of the default locale; a constant FOO
        // becomes block_cap_foo.
        return "block_cap_" + type.name().toLowerCase(java.util.Locale.US);
    }

    /** "wood_structure_" + enum name in lower case */
    public static String woodId(BlockWoodStructure.EnumWoodStructure type) {
        // Example: SCAFFOLD becomes wood_structure_scaffold, the same id woodStructureStates
        // registers its multipart under.
        return "wood_structure_" + type.name().toLowerCase(java.util.Locale.US);
    }

    /** base tier to rad_absorber, upgrade tiers to rad_absorber_ + lowercase */
    public static String absorberId(BlockAbsorber.EnumAbsorberTier tier) {
        // Only BASE is special-cased; any other tier, such as one named FOO, becomes
        // rad_absorber_foo.
        return tier == BlockAbsorber.EnumAbsorberTier.BASE ? "rad_absorber"
                : "rad_absorber_" + tier.name().toLowerCase(java.util.Locale.US);
    }

    /** Hadron coil block with the given factor; its item is registered separately */
    private static Registrar.Handle<BlockHadronCoil> coil(String id, int factor) {
        // noItem because the coil items are registered in the tab block with their own tooltip;
        // the model is shared from hbm:block/<id>.
        return REG.block(id, p -> new BlockHadronCoil(p, factor), iron(5.0F, 6.0F))
                .transform(Presets.cubeAll().noItem())
                .transform(Presets.shares("hbm:block/" + id))
                .loot(Loot.self()).tag(BlockTag.PICKAXE);
    }

    /** Plain block item, put into the given tab unless it is null */
    private static void plain(String id, RegistryObject<? extends Block> block, HbmTab tab) {
        Registrar.Handle<BlockItem> item = REG.blockItem(block, Compat::blockDescription);
        // A null tab skips only the tab placement; the item is still registered.
        if (tab != null) item.tab(tab);
    }

    /** Lockable crate item with the given slot count, in the machines tab */
    private static void lockable(String id, RegistryObject<? extends Block> block, int slots) {
        // block.get() runs inside the factory lambda, so the block is resolved when the item is
        // built, not here.
        REG.item(id, p -> new ItemBlockLockableCrate(block.get(), p, slots),
                        Compat::blockDescription)
                .tab(HbmTab.MACHINES);
    }

    /**
     * A variant family: one item per id, the index being the variant. Variant 0 is
     * registered last. The family is recorded against its block.
     */
    private static List<RegistryObject<ItemBlockDecoVariant>> variants(
            String[] ids, java.util.function.Supplier<? extends Block> block,
            java.util.function.IntFunction<Component> name,
            java.util.function.IntFunction<List<Component>> tooltip) {
        // A raw array, since generic arrays are not allowed. Filling by index orders the returned
        // list by variant, whatever the registration order.
        RegistryObject<ItemBlockDecoVariant>[] items = new RegistryObject[ids.length];
        // k runs from 1 to n and variant = k % n, so n = 3 registers variants 1, 2, then 0, and n
        // = 1 yields only 0. An empty ids array registers nothing and returns an empty list.
        for (int k = 1; k <= ids.length; k++) {
            int variant = k % ids.length;
            // variant is effectively final within each iteration, so each item factory captures
            // its own index.
            items[variant] = REG.item(ids[variant], p -> new ItemBlockDecoVariant(block.get(), p,
                            variant, name, tooltip),
                    Compat::blockDescription);
        }
        // List.of rejects null elements; every slot is filled because k % n covers 0 through n-1.
        List<RegistryObject<ItemBlockDecoVariant>> members = List.of(items);
        // The family is stored against the same block supplier that its items were built from.
        ItemBlockDecoVariant.Families.record(block, members);
        return members;
    }

    /**
     * Half-open range: stacks(items, 1, 4) yields stacks of items 1, 2 and 3. Indices past the
     * list size throw IndexOutOfBoundsException when the supplier runs.
     */
    private static List<ItemStack> stacks(List<RegistryObject<ItemBlockDecoVariant>> items,
                                          int from, int to) {
        // toList returns an unmodifiable list, with one new stack per index.
        return java.util.stream.IntStream.range(from, to)
                .mapToObj(i -> new ItemStack(items.get(i).get())).toList();
    }

    /**
     * Runs from each wood handle's andThen hook. Each handled case registers a multipart
     * blockstate in the hbm namespace under the woodId name.
     */
    private static void woodStructureStates(BlockWoodStructure.EnumWoodStructure type) {
        switch (type) {
            // The ceiling has a single unconditional part.
            case CEILING -> States.multipart("hbm", "wood_structure_ceiling")
                    .part(new Variant[]{new Variant("hbm:block/wood_structure_ceiling")}).register();
            // The base part always shows; the west and east parts are added when those properties
            // are true.
            case ROOF -> States.multipart("hbm", "wood_structure_roof")
                    .part(new Variant[]{new Variant("hbm:block/wood_structure_roof_base")})
                    .part(When.of("west", "true"), new Variant[]{new Variant("hbm:block/wood_structure_roof_west")})
                    .part(When.of("east", "true"), new Variant[]{new Variant("hbm:block/wood_structure_roof_east")})
                    .register();
            // Posts always show. up=true adds post tops and up=false adds the top, and each side
            // part shows when that side is false.
            case SCAFFOLD -> States.multipart("hbm", "wood_structure_scaffold")
                    .part(new Variant[]{new Variant("hbm:block/wood_structure_scaffold_posts")})
                    .part(When.of("up", "true"), new Variant[]{new Variant("hbm:block/wood_structure_scaffold_post_tops")})
                    .part(When.of("up", "false"), new Variant[]{new Variant("hbm:block/wood_structure_scaffold_top")})
                    .part(When.of("west", "false"), new Variant[]{new Variant("hbm:block/wood_structure_scaffold_west")})
                    .part(When.of("east", "false"), new Variant[]{new Variant("hbm:block/wood_structure_scaffold_east")})
                    .part(When.of("north", "false"), new Variant[]{new Variant("hbm:block/wood_structure_scaffold_north")})
                    .part(When.of("south", "false"), new Variant[]{new Variant("hbm:block/wood_structure_scaffold_south")})
                    .register();
            // Other types register no multipart here.
            default -> {
            }
        }
    }

    /** Classload seam */
    public static void init() {}
}
