package com.selnera.blocks;

import com.selnera.blocks.generic.BlockGrate;
import com.selnera.blocks.generic.BlockScaffold;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.LegacyMeta;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.sound.ModSounds;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;
import dev.golem.core.world.CompatBlockItem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

/**
 * Registry declaration of the two steel blocks: the steel grate and the steel scaffold, the latter
 * with one item per color variant.
 */
public final class ModSteelBlocks {

    private ModSteelBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /** Blocks rendered through OBJ models. */
    public static final List<RegistryObject<? extends Block>> OBJ_BLOCKS = new ArrayList<>();

    /** {@code steel_grate}'s sound: stone sounds with a metal step. */
    private static final class Sounds {
        /**
         * Volume 0.5 and pitch 1; only the step sound is the metal event, the rest are stone
         * events.
         */
        static final SoundType GRATE_SOUND = new SoundType(0.5F, 1F,
                SoundEvents.STONE_BREAK, ModSounds.METAL_BLOCK_EVENT, SoundEvents.STONE_PLACE, SoundEvents.STONE_HIT, SoundEvents.STONE_FALL);
    }

    /** Model index per value of the grate's {@code height} property; two heights share each model. */
    private static final String[] GRATE_HEIGHTS = {"0", "0", "1", "1", "2", "2", "3", "3", "4", "4", "5", "5", "6", "6", "7", "7", "8", "8", "9", "9"};

    /**
     * The grate's blockstates come from the height table, while the sprite preset supplies the
     * texture.
     */
    public static final RegistryObject<BlockGrate> steel_grate = REG.block("steel_grate", BlockGrate::new,
            p -> p.requiresCorrectToolForDrops()
                    .strength(2F, 3F)
                    .sound(Sounds.GRATE_SOUND)
                    .noOcclusion()
                    .isSuffocating((state, level, pos) -> false) // not suffocating
                    .isViewBlocking((state, level, pos) -> false))
            .model(d -> d.statesOnly().states(Variants.select("height", GRATE_HEIGHTS)))
            .transform(Presets.sprite("hbm:blocks/grate_top"))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * The scaffold has one block for all colors; the color is the variant property, combined with
     * four orientations into 16 states.
     */
    public static final RegistryObject<BlockScaffold> steel_scaffold = REG.block("steel_scaffold", BlockScaffold::new,
            p -> p.requiresCorrectToolForDrops()
                    .strength(5F, 9F)
                    .sound(SoundType.STONE)
                    .noOcclusion()
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false))
            .model(d -> d.statesOnly().states(Variants.product(
                    Variants.uniform("orient", "horizontal_north_south", "horizontal_east_west",
                            "vertical_north_south", "vertical_east_west"),
                    Variants.uniform("variant", "steel", "red", "white", "yellow"))))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * The scaffold items, indexed by legacy meta: steel, red, white, yellow.
     */
    public static final List<RegistryObject<ScaffoldItem>> SCAFFOLD_ITEMS = scaffoldItems();

    /** One item per meta index, each carrying its variant. */
    private static List<RegistryObject<ScaffoldItem>> scaffoldItems() {
        // Index in this array is the legacy meta and the variant passed to each item.
        String[] ids = {"steel_scaffold", "steel_scaffold_red", "steel_scaffold_white", "steel_scaffold_yellow"};
        @SuppressWarnings("unchecked")
        RegistryObject<ScaffoldItem>[] items = new RegistryObject[ids.length];
        // k runs 1..4, so variant goes 1, 2, 3, 0: the colored items register first and the base
        // steel_scaffold item last.
        for (int k = 1; k <= ids.length; k++) { // colored variants first, base item (meta 0) last
            // Example with length 4: k = 4 gives 4 % 4 = 0, the base item.
            final int variant = k % ids.length;
            // steel_scaffold.get() sits inside the factory so the block is read only when the item
            // is built, not while this list is built.
            items[variant] = REG.item(ids[variant], p -> new ScaffoldItem(steel_scaffold.get(), p, variant), Compat::blockDescription);
        }
        return List.of(items);
    }

    /** One scaffold ItemStack for legacy meta {@code variant}, wrapped into range with floorMod. */
    public static net.minecraft.world.item.ItemStack scaffoldItem(int variant) {
        // floorMod keeps any int in 0..3, including negatives: -1 maps to 3 (yellow) and 5 maps to
        // 1 (red).
        return new net.minecraft.world.item.ItemStack((net.minecraft.world.level.ItemLike) SCAFFOLD_ITEMS.get(Math.floorMod(variant, SCAFFOLD_ITEMS.size())).get());
    }

    /**
     * One scaffold item variant: the single scaffold block under one legacy meta, always named as the base block.
     */
    public static final class ScaffoldItem extends CompatBlockItem implements LegacyMeta {
        private final int variant;

        /**
         * variant is the legacy meta this item reports; it does not change which block is placed.
         */
        public ScaffoldItem(Block block, Item.Properties properties, int variant) {
            super(block, properties);
            this.variant = variant;
        }

        @Override
        public int legacyMeta() {
            return variant;
        }

        @Override
        public Component getName(ItemStack stack) {
            // Every variant shows the base block's name, so colored scaffolds are told apart only
            // by meta or model.
            return Component.translatable("block.hbm.steel_scaffold");
        }
    }

    /** The grate item and all scaffold variants go into the BLOCKS tab. */
    static {
        // The grate's block item is registered here, not through a helper, so it can go into
        // BLOCKS alongside the scaffold stacks.
        Registrar.Handle<BlockItem> grateItem = REG.blockItem(steel_grate, Compat::blockDescription);
        ModTabs.addTo(HbmTab.BLOCKS, grateItem);
        // Stacks are built lazily by the supplier, one per meta in index order, after
        // SCAFFOLD_ITEMS is set.
        ModTabs.addStacksTo(HbmTab.BLOCKS, () -> IntStream.range(0, SCAFFOLD_ITEMS.size())
                .mapToObj(ModSteelBlocks::scaffoldItem).toList());
        // Marks the scaffold for OBJ model rendering.
        OBJ_BLOCKS.add(steel_scaffold);
    }

    /** Loads the class so the static registrations above run. */
    public static void init() {
    }
}
