/*
 * Registers three multi-state stone blocks (colored concrete, extended concrete and lightstone)
 * with their generated cube models and state-to-model mappings, along with stairs and slabs built
 * from them and one item per block state. Field initializers run in declaration order during class
 * initialization, so REG and the name arrays must sit above the fields that read them. Stairs and
 * slabs become blocks while the fields initialize, but their block items and the creative-tab
 * entries are only added in the static block, which runs last. The per-state item lists are
 * indexed by variant, and the public item getters turn a variant into an ItemStack from those
 * lists, wrapping indices that are out of range. init() forces this class to initialize and then
 * initializes the fuel additive items.
 */
package com.selnera.blocks.material;

import com.selnera.blocks.generic.HbmStairBlock;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.material.FuelAdditiveItems;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;

/**
 * Self-registering material blocks: colored concrete (+ stairs, slabs), extended colored concrete
 * (+ stairs), lightstone (+ stairs, tile and brick slabs).
 */
public final class MaterialCompletionRegistrations {
    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private MaterialCompletionRegistrations(){}

    /**
     * Blocks and items share the "hbm" namespace, so every id built below, such as
     * "concrete_white_slab", lands in that namespace.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Every block and item in this class goes through REG, which binds it to the two registers
     * above, so REG must be initialized before any field that uses it.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /** The 16 legacy dye names, in metadata order. */
    private static final String[] LEGACY_DYE_NAMES = {
            "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "silver", "cyan", "purple", "blue", "brown", "green", "red", "black",
    };

    // ── colored concrete ────────────────────────────────────────────────────

    public static final RegistryObject<BlockConcreteColored> CONCRETE_COLORED = REG
            .block("concrete_colored", BlockConcreteColored::new,
                    p -> p.mapColor(state -> state.getValue(BlockConcreteColored.COLOR).getMapColor()).strength(15, 84).sound(SoundType.STONE).requiresCorrectToolForDrops())
            .model(d -> d.models(Models.group()
                    .and("_black", Models.cubeAll("hbm:blocks/concrete_black"))
                        .and("_blue", Models.cubeAll("hbm:blocks/concrete_blue"))
                        .and("_brown", Models.cubeAll("hbm:blocks/concrete_brown"))
                        .and("_cyan", Models.cubeAll("hbm:blocks/concrete_cyan"))
                        .and("_gray", Models.cubeAll("hbm:blocks/concrete_gray"))
                        .and("_green", Models.cubeAll("hbm:blocks/concrete_green"))
                        .and("_light_blue", Models.cubeAll("hbm:blocks/concrete_light_blue"))
                        .and("_lime", Models.cubeAll("hbm:blocks/concrete_lime"))
                        .and("_magenta", Models.cubeAll("hbm:blocks/concrete_magenta"))
                        .and("_orange", Models.cubeAll("hbm:blocks/concrete_orange"))
                        .and("_pink", Models.cubeAll("hbm:blocks/concrete_pink"))
                        .and("_purple", Models.cubeAll("hbm:blocks/concrete_purple"))
                        .and("_red", Models.cubeAll("hbm:blocks/concrete_red"))
                        .and("_silver", Models.cubeAll("hbm:blocks/concrete_silver"))
                        .and("_white", Models.cubeAll("hbm:blocks/concrete_white"))
                        .and("_yellow", Models.cubeAll("hbm:blocks/concrete_yellow")))
                .states(Variants.select("color", new String[]{"white", "_white", "orange", "_orange", "magenta",
                        "_magenta", "light_blue", "_light_blue", "yellow", "_yellow", "lime", "_lime",
                        "pink", "_pink", "gray", "_gray", "light_gray", "_silver", "cyan", "_cyan",
                        "purple", "_purple", "blue", "_blue", "brown", "_brown", "green", "_green",
                        "red", "_red", "black", "_black"})))
            .tag(BlockTag.PICKAXE);

    /**
     * Has no map colour function, unlike CONCRETE_COLORED. The "_machine_stripe" model puts the
     * machine texture on the top and bottom and the stripe texture on the four sides and the
     * particle. The select array alternates state value and model suffix, so "machine" maps to
     * "_machine" and so on.
     */
    public static final RegistryObject<BlockConcreteColoredExt> CONCRETE_COLORED_EXT = REG
            .block("concrete_colored_ext", BlockConcreteColoredExt::new,
                    p -> p.strength(15, 84).sound(SoundType.STONE).requiresCorrectToolForDrops())
            .model(d -> d.models(Models.group()
                    .and("_bronze", Models.cubeAll("hbm:blocks/concrete_colored_ext.bronze"))
                        .and("_hazard", Models.cubeAll("hbm:blocks/concrete_colored_ext.hazard"))
                        .and("_indigo", Models.cubeAll("hbm:blocks/concrete_colored_ext.indigo"))
                        .and("_machine", Models.cubeAll("hbm:blocks/concrete_colored_ext.machine"))
                        .and("_machine_stripe", Models.parented("minecraft:block/cube",
                                Slots.of("up", "hbm:blocks/concrete_colored_ext.machine")
                                .and("down", "hbm:blocks/concrete_colored_ext.machine")
                                .and("north", "hbm:blocks/concrete_colored_ext.machine_stripe")
                                .and("south", "hbm:blocks/concrete_colored_ext.machine_stripe")
                                .and("west", "hbm:blocks/concrete_colored_ext.machine_stripe")
                                .and("east", "hbm:blocks/concrete_colored_ext.machine_stripe")
                                .and("particle", "hbm:blocks/concrete_colored_ext.machine_stripe")))
                        .and("_pink", Models.cubeAll("hbm:blocks/concrete_colored_ext.pink"))
                        .and("_purple", Models.cubeAll("hbm:blocks/concrete_colored_ext.purple"))
                        .and("_sand", Models.cubeAll("hbm:blocks/concrete_colored_ext.sand")))
                .states(Variants.select("type", new String[]{"machine", "_machine", "machine_stripe",
                        "_machine_stripe", "indigo", "_indigo", "purple", "_purple", "pink", "_pink",
                        "hazard", "_hazard", "sand", "_sand", "bronze", "_bronze"})))
            .tag(BlockTag.PICKAXE);

    // ── lightstone ──────────────────────────────────────────────────────────

    public static final RegistryObject<BlockLightstone> LIGHTSTONE = REG
            .block("lightstone", BlockLightstone::new,
                    p -> p.strength(20, 9).sound(SoundType.STONE).requiresCorrectToolForDrops())
            .model(d -> d.models(Models.group()
                    .and("_bricks", Models.cubeAll("hbm:blocks/lightstone.bricks"))
                        .and("_bricks_chiseled", Models.parented("minecraft:block/cube",
                                Slots.of("up", "hbm:blocks/lightstone.bricks_chiseled.top")
                                .and("down", "hbm:blocks/lightstone.bricks_chiseled.top")
                                .and("north", "hbm:blocks/lightstone.bricks_chiseled")
                                .and("south", "hbm:blocks/lightstone.bricks_chiseled")
                                .and("west", "hbm:blocks/lightstone.bricks_chiseled")
                                .and("east", "hbm:blocks/lightstone.bricks_chiseled")
                                .and("particle", "hbm:blocks/lightstone.bricks_chiseled")))
                        .and("_chiseled", Models.parented("minecraft:block/cube",
                                Slots.of("up", "hbm:blocks/lightstone.chiseled.top")
                                .and("down", "hbm:blocks/lightstone.chiseled.top")
                                .and("north", "hbm:blocks/lightstone.chiseled")
                                .and("south", "hbm:blocks/lightstone.chiseled")
                                .and("west", "hbm:blocks/lightstone.chiseled")
                                .and("east", "hbm:blocks/lightstone.chiseled")
                                .and("particle", "hbm:blocks/lightstone.chiseled")))
                        .and("_tile", Models.cubeAll("hbm:blocks/lightstone.tile"))
                        .and("_unrefined", Models.cubeAll("hbm:blocks/lightstone.unrefined")))
                .states(Variants.select("type", new String[]{"unrefined", "_unrefined", "tile", "_tile",
                        "bricks", "_bricks", "bricks_chiseled", "_bricks_chiseled",
                        "chiseled", "_chiseled"})))
            .tag(BlockTag.PICKAXE);

    // ── stairs ──────────────────────────────────────────────────────────────

    public static final List<RegistryObject<Block>> CONCRETE_COLORED_STAIRS =
            stairs("concrete_colored_stairs", CONCRETE_COLORED, 16, 15, 94);

    /**
     * With a prefix starting "concrete_colored_ext", stairs() takes ids and textures from
     * EnumConcreteType.VALUES without wrapping, so a count of 8 must not exceed that enum's
     * length.
     */
    public static final List<RegistryObject<Block>> CONCRETE_COLORED_EXT_STAIRS =
            stairs("concrete_colored_ext_stairs", CONCRETE_COLORED_EXT, 8, 15, 94);

    /**
     * Built on the lightstone block's default state and textured with
     * "hbm:blocks/lightstone.tile", the same texture the tile slab uses.
     */
    public static final RegistryObject<Block> LIGHTSTONE_TILE_STAIRS = stair("lightstone_tile_stairs", LIGHTSTONE, lightstoneStairTexture(false), 15, 12);

    /**
     * Same as the tile stair, but lightstoneStairTexture(true) gives
     * "hbm:blocks/lightstone.bricks".
     */
    public static final RegistryObject<Block> LIGHTSTONE_BRICKS_STAIRS = stair("lightstone_bricks_stairs", LIGHTSTONE, lightstoneStairTexture(true), 15, 12);

    // ── slabs ───────────────────────────────────────────────────────────────

    /** One slab per colour, concrete_<legacy dye name>_slab, with its colour's texture. */
    public static final List<RegistryObject<Block>> CONCRETE_COLORED_SLABS = IntStream.range(0, 16)
            .mapToObj(i -> slab("concrete_" + legacyDyeName(i) + "_slab", concreteColoredStairTexture(i), 15, 84)).toList();

    /**
     * Takes the lightstone block's strength of 20 and 9 and shares its texture helper with the
     * tile stair, so the slab and the stair look the same.
     */
    public static final RegistryObject<Block> LIGHTSTONE_TILE_SLAB = slab("lightstone_tile_slab", lightstoneStairTexture(false), 20, 9);

    public static final RegistryObject<Block> LIGHTSTONE_BRICKS_SLAB = slab("lightstone_bricks_slab", lightstoneStairTexture(true), 20, 9);

    /**
     * The order matches the "type" pairs in CONCRETE_COLORED_EXT's state mapping, and each name's
     * position is the variant index its item gets. It is declared above CONCRETE_COLORED_EXT_ITEMS
     * because a field declared later would still be null when that list is built.
     */
    private static final String[] EXT_NAMES = {
            "machine", "machine_stripe", "indigo", "purple", "pink", "hazard", "sand", "bronze",
    };

    /**
     * Five names in the same order as the lightstone "type" mapping, which is why the static block
     * asks lightstoneItem for variants 0 to 4.
     */
    private static final String[] LIGHTSTONE_NAMES = {"unrefined", "tile", "bricks", "bricks_chiseled", "chiseled"};

    // ── per-state items ────────────────────────────────────────────────────

    public static final List<RegistryObject<MaterialCompletionBlockItem>> CONCRETE_COLORED_ITEMS = stateItems("concrete_colored", CONCRETE_COLORED, LEGACY_DYE_NAMES, "concrete_", "hbm:block/concrete_colored_");

    /**
     * Gives ids such as "concrete_ext_hazard", each using the model
     * "hbm:block/concrete_colored_ext_hazard".
     */
    public static final List<RegistryObject<MaterialCompletionBlockItem>> CONCRETE_COLORED_EXT_ITEMS = stateItems("concrete_colored_ext", CONCRETE_COLORED_EXT, EXT_NAMES, "concrete_ext_", "hbm:block/concrete_colored_ext_");

    /**
     * Gives ids such as "lightstone_tile", each using the model "hbm:block/lightstone_tile".
     */
    public static final List<RegistryObject<MaterialCompletionBlockItem>> LIGHTSTONE_ITEMS = stateItems("lightstone", LIGHTSTONE, LIGHTSTONE_NAMES, "lightstone_", "hbm:block/lightstone_");

    /**
     * Registers one {@link MaterialCompletionBlockItem} per block state, each sharing the model
     * {@code modelPrefix + name}. The returned list is indexed by state.
     */
    private static List<RegistryObject<MaterialCompletionBlockItem>> stateItems(
            String blockId, RegistryObject<? extends Block> block,
            String[] names, String idPrefix, String modelPrefix) {
        // Java does not allow a generic array to be created, so a raw array is cast here.
        @SuppressWarnings("unchecked")
        RegistryObject<MaterialCompletionBlockItem>[] items = new RegistryObject[names.length];
        // The loop registers states 1 through n-1 first and state 0 last, while storing each item
        // at its own index.
        for (int k = 1; k <= names.length; k++) { // registration order [states 1.., state 0]
            // The modulo sends the last pass back to 0. For example, with the five lightstone
            // names, k = 1..5 gives variants 1, 2, 3, 4, 0.
            final int variant = k % names.length;
            final String name = names[variant];
            // The factory calls block.get() only when the item is built, so the block is looked up
            // lazily. Each item records its block id, its variant index and its name.
            items[variant] = REG.item(idPrefix + name,
                            p -> new MaterialCompletionBlockItem(block.get(), p, blockId, variant, name),
                            Compat::blockDescription)
                    .transform(Presets.shares(modelPrefix + name));
        }
        // The loop fills every slot exactly once, so List.of, which rejects null elements,
        // succeeds. An empty names array gives an empty list.
        return List.of(items);
    }

    /**
     * Builds count stairs from one base block, naming and texturing each by index.
     */
    private static List<RegistryObject<Block>> stairs(String prefix, Supplier<? extends Block> base, int count, float hardness, float resistance) {
        List<RegistryObject<Block>> stairs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // For example, "concrete_colored_stairs" with i = 0 gives
            // "concrete_colored_stairs_white". Legacy dye names wrap modulo 16, but enum names
            // throw once i passes the enum's length.
            String id = prefix + "_" + (prefix.startsWith("concrete_colored_ext") ? BlockConcreteColoredExt.EnumConcreteType.VALUES[i].getSerializedName() : legacyDyeName(i));
            // The same prefix test picks the texture helper, so the id and the texture always come
            // from the same naming scheme.
            String texture = prefix.startsWith("concrete_colored_ext") ? concreteColoredExtStairTexture(i) : concreteColoredStairTexture(i);
            stairs.add(stair(id, base, texture, hardness, resistance));
        }
        return stairs;
    }

    /**
     * Every stair takes its base block's default state, so all the stairs in one list share a
     * single base state and differ only by texture. base.get() runs only inside the factory, when
     * the stair is constructed. Each stair drops itself and is tagged for the pickaxe.
     */
    private static RegistryObject<Block> stair(String id, Supplier<? extends Block> base, String texture, float hardness, float resistance) {
        return REG.<Block>block(id, p -> new HbmStairBlock(base.get().defaultBlockState(), p),
                        p -> p.strength(hardness, resistance).sound(SoundType.STONE).requiresCorrectToolForDrops())
                .transform(Presets.shape(Models.stairsAll(texture)).states(Variants.stairs()))
                .loot(Loot.self())
                .tag(BlockTag.PICKAXE);
    }

    /**
     * Plain SlabBlock with the slab loot preset and the pickaxe tag. The texture alone tells the
     * slabs apart.
     */
    private static RegistryObject<Block> slab(String id, String texture, float hardness, float resistance) {
        return REG.<Block>block(id, SlabBlock::new,
                        p -> p.strength(hardness, resistance).sound(SoundType.STONE).requiresCorrectToolForDrops())
                .transform(Presets.shape(Models.slabAll(texture)).states(Variants.slab()))
                .loot(Loot.slab())
                .tag(BlockTag.PICKAXE);
    }

    /**
     * Wraps the variant modulo 16 through member(), so 17 returns the orange item.
     */
    public static ItemStack concreteColoredItem(int variant) {
        return member(CONCRETE_COLORED_ITEMS, variant);
    }
    /**
     * Wraps the variant modulo 8, the number of extended types.
     */
    public static ItemStack concreteColoredExtItem(int variant) {
        return member(CONCRETE_COLORED_EXT_ITEMS, variant);
    }
    /**
     * Wraps the variant modulo 5, the number of lightstone types.
     */
    public static ItemStack lightstoneItem(int variant) {
        return member(LIGHTSTONE_ITEMS, variant);
    }

    /**
     * floorMod keeps the index in range even for negative values. For example, -1 with 8 ext items
     * gives 7 (bronze). An empty list would make floorMod divide by zero and throw
     * ArithmeticException.
     */
    private static ItemStack member(List<RegistryObject<MaterialCompletionBlockItem>> items, int variant) {
        // The second get() resolves the registered item, so this call belongs after registration,
        // as the tab suppliers below arrange.
        return new ItemStack(items.get(Math.floorMod(variant, items.size())).get());
    }

    /**
     * Uses legacy names, so variant 8 gives "hbm:blocks/concrete_silver", the texture that the
     * colored block's "light_gray" state is mapped to through "_silver".
     */
    public static String concreteColoredStairTexture(int variant) { return "hbm:blocks/concrete_" + legacyDyeName(variant); }
    /**
     * Unlike the legacy helper there is no wrapping, so a variant outside EnumConcreteType.VALUES
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String concreteColoredExtStairTexture(int variant) { return "hbm:blocks/concrete_colored_ext." + BlockConcreteColoredExt.EnumConcreteType.VALUES[variant].getSerializedName(); }
    /**
     * floorMod wraps in both directions: 16 gives "white" and -1 gives "black".
     */
    private static String legacyDyeName(int variant) { return LEGACY_DYE_NAMES[Math.floorMod(variant, LEGACY_DYE_NAMES.length)]; }
    /**
     * true selects the bricks texture and false the tile texture, e.g.
     * "hbm:blocks/lightstone.tile".
     */
    public static String lightstoneStairTexture(boolean bricks) { return "hbm:blocks/lightstone." + (bricks ? "bricks" : "tile"); }

    /**
     * Calling a static method initializes the class first, so every registration above and the
     * static block run before FuelAdditiveItems.init().
     */
    public static void init() {
        FuelAdditiveItems.init();
    }

    static {
        // The suppliers put off the member() lookups until the tab is filled rather than during
        // class initialization. The ranges 16, 8 and 5 equal the sizes of the item lists, so each
        // state appears once.
        ModTabs.addStacksTo(HbmTab.BLOCKS,
                () -> IntStream.range(0, 16).mapToObj(MaterialCompletionRegistrations::concreteColoredItem).toList());
        ModTabs.addStacksTo(HbmTab.BLOCKS,
                () -> IntStream.range(0, 8).mapToObj(MaterialCompletionRegistrations::concreteColoredExtItem).toList());
        ModTabs.addStacksTo(HbmTab.BLOCKS,
                () -> IntStream.range(0, 5).mapToObj(MaterialCompletionRegistrations::lightstoneItem).toList());
        // Stairs and slabs get plain block items here, while the multi-state blocks rely on their
        // per-state items instead. This runs after every field, so the lists are already filled.
        for (RegistryObject<Block> stair : CONCRETE_COLORED_STAIRS) REG.blockItem(stair, Compat::blockDescription).tab(HbmTab.BLOCKS);
        for (RegistryObject<Block> stair : CONCRETE_COLORED_EXT_STAIRS) REG.blockItem(stair, Compat::blockDescription).tab(HbmTab.BLOCKS);
        REG.blockItem(LIGHTSTONE_TILE_STAIRS, Compat::blockDescription).tab(HbmTab.BLOCKS);
        REG.blockItem(LIGHTSTONE_BRICKS_STAIRS, Compat::blockDescription).tab(HbmTab.BLOCKS);
        // One item per colour slab, registered in the same white-to-black order as the slab list.
        for (RegistryObject<Block> slab : CONCRETE_COLORED_SLABS) REG.blockItem(slab, Compat::blockDescription).tab(HbmTab.BLOCKS);
        REG.blockItem(LIGHTSTONE_TILE_SLAB, Compat::blockDescription).tab(HbmTab.BLOCKS);
        REG.blockItem(LIGHTSTONE_BRICKS_SLAB, Compat::blockDescription).tab(HbmTab.BLOCKS);
    }
}
