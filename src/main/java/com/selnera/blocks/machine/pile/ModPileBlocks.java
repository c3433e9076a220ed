/*
 * Registers the pile reactor's blocks and items into two "hbm" deferred registers through one
 * shared Reg helper, along with their models, loot and tags. Static fields are set up in the order
 * they are written, so REG and pile_device must be assigned before anything that uses them. The
 * device block gets three items, one for each variant, and each rod enum constant gets its own
 * item. A static block then hands lazy stack suppliers to the Machines and Control tabs, and
 * calling init() is what triggers all of this.
 */
package com.selnera.blocks.machine.pile;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.ItemFamily;
import com.selnera.items.LegacyMeta;
import com.selnera.items.machine.ItemPileRodMK2;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.CompatBlockItem;

import java.util.List;
import java.util.Locale;
import java.util.stream.IntStream;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

/** Pile reactor blocks and items. */
public final class ModPileBlocks {

    private ModPileBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * One helper adds to both registers, and it has to come before every field that calls it, or
     * those initializers would see null.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * The brick's item is not made here; pile_brick_item registers it further down.
     */
    public static final RegistryObject<BlockPileBrick> pile_brick = REG.block("pile_brick", BlockPileBrick::new,
            props -> props.strength(5F, 6F).sound(SoundType.STONE).requiresCorrectToolForDrops().ignitedByLava())
            .transform(Presets.shape(Models.parented("minecraft:block/cube",
                    Slots.of("up", "hbm:blocks/pile_brick_top", "down", "hbm:blocks/pile_brick_top")
                            .and("north", "hbm:blocks/pile_brick")
                            .and("south", "hbm:blocks/pile_brick")
                            .and("west", "hbm:blocks/pile_brick_side")
                            .and("east", "hbm:blocks/pile_brick_side")
                            .and("particle", "hbm:blocks/pile_brick"))).noItem())
            .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * The meta value picks a model suffix: 3 and 5 both show "_input", 4 and 6 show "_output", 7
     * shows "_control", 1 shows "_core", and 0, 2 and 8 show the plain model.
     */
    public static final RegistryObject<BlockPile> pile_block = REG.block("pile_block", BlockPile::new,
            props -> props.strength(15F, 6F).sound(SoundType.METAL).requiresCorrectToolForDrops())
            .model(builder -> builder
                    .models(Models.group()
                            .and("", Models.cubeBottomTop("hbm:blocks/pile_block_top", "hbm:blocks/pile_block", "hbm:blocks/pile_block_top"))
                            .and("_core", Models.cubeBottomTop("hbm:blocks/pile_block_top", "hbm:blocks/pile_block_core", "hbm:blocks/pile_block_top"))
                            .and("_input", Models.cubeBottomTop("hbm:blocks/pile_block_top", "hbm:blocks/pile_block_input", "hbm:blocks/pile_block_top"))
                            .and("_output", Models.cubeBottomTop("hbm:blocks/pile_block_top", "hbm:blocks/pile_block_output", "hbm:blocks/pile_block_top"))
                            .and("_control", Models.cubeBottomTop("hbm:blocks/pile_block_control_top", "hbm:blocks/pile_block", "hbm:blocks/pile_block_control_top")))
                    .states(Variants.select("meta",
                            "0", "", "1", "_core", "2", "", "3", "_input",
                            "4", "_output", "5", "_input", "6", "_output", "7", "_control", "8", "")))
            .transform(Presets.shares("hbm:block/pile_block"))
            .loot(Loot.nothing()).tag(BlockTag.PICKAXE);

    /**
     * Only the blockstates come from a uniform meta range of 0 to 11, and breaking the block drops
     * nothing through loot, so players get devices through PileDeviceItem.
     */
    public static final RegistryObject<BlockPileDevice> pile_device = REG.block("pile_device", BlockPileDevice::new,
            props -> props.strength(5F, 6F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion())
            .transform(Presets.statesOnly(Variants.uniformRange("meta", 0, 11)))
            .loot(Loot.nothing()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockItem> pile_brick_item = REG.blockItem(pile_brick)
            .transform(Presets.shares("hbm:block/pile_brick"))
            .tab(HbmTab.MACHINES);

    /** Pile loader / vent / control, one item per variant. Added to the Machines tab. */
    public static final List<RegistryObject<PileDeviceItem>> pile_device_items = pileDeviceItems();

    private static List<RegistryObject<PileDeviceItem>> pileDeviceItems() {
        var ids = new String[]{"pile_loader", "pile_vent", "pile_control"};
        @SuppressWarnings("unchecked")
        var result = (RegistryObject<PileDeviceItem>[]) new RegistryObject[ids.length];
        // Looping i from 1 to 3 with i % 3 gives variants 1, 2, 0, so registration goes vent,
        // control, then loader. Each result still goes in at the index of its variant, which means
        // list index equals variant.
        for (int i = 1; i <= ids.length; i++) {
            final int variant = i % ids.length;
            // pile_device.get() sits inside the factory, so the block is only looked up when the
            // item is built, after block registration.
            result[variant] = REG.item(ids[variant], props -> new PileDeviceItem(pile_device.get(), props, variant));
        }
        // List.of fails on null elements, and it gets none because i % 3 fills indices 0, 1 and 2.
        return List.of(result);
    }

    /** Pile rod Mk II items keyed by enumeration. One item per rod type. */
    public static final ItemFamily<ItemPileRodMK2.EnumPileRod, ItemPileRodMK2> pile_rod = ItemFamily.of(ItemPileRodMK2.EnumPileRod.class, rod ->
            REG.item("pile_rod_mk2_" + rod.name().toLowerCase(Locale.ROOT),
                            props -> new ItemPileRodMK2(props, rod), props -> props.stacksTo(1))
                    .transform(Presets.sprite("hbm:items/" + switch (rod) {
                        // Each rod ID is the enum name in lower case, so PU239 becomes
                        // "pile_rod_mk2_pu239". The sprite name comes from this switch, and only
                        // PU239 keeps the mk2 prefix. A switch expression on an enum with no
                        // default has to cover every constant, so adding a rod type without a case
                        // here will not compile.
                        case ZR -> "pile_rod_zr";
                        case NU -> "pile_rod_nu";
                        case PU239 -> "pile_rod_mk2_pu239";
                        case RGP -> "pile_rod_rgp";
                        case WASTE -> "pile_rod_waste";
                        case THORIUM -> "pile_rod_thorium";
                        case THORIUM_FUEL -> "pile_rod_thorium_fuel";
                        case RA226BE -> "pile_rod_ra226be";
                        case PO210BE -> "pile_rod_po210be";
                    })));

    /** Pile device item for the given variant, wrapped into 0..2. */
    public static ItemStack pileDeviceItem(int variant) {
        // floorMod wraps any int into the list, even negative ones: -1 maps to 2 (control) and 4
        // maps to 1 (vent).
        return new ItemStack(pile_device_items.get(Math.floorMod(variant, pile_device_items.size())).get());
    }

    static {
        // The stacks are built lazily, when the tab asks for them, and come in variant order:
        // loader, vent, control.
        ModTabs.addStacksTo(HbmTab.MACHINES,
                () -> IntStream.range(0, 3).mapToObj(ModPileBlocks::pileDeviceItem).toList());
        ModTabs.addStacksTo(HbmTab.CONTROL, pile_rod::stacks);
    }

    /** Block item for pile device variants. */
    public static final class PileDeviceItem extends CompatBlockItem implements LegacyMeta {

        /**
         * This index (0 to 2) matches the position of the item's ID in pile_device_items.
         */
        private final int variant;

        public PileDeviceItem(Block block, Item.Properties properties, int variant) {
            super(block, properties);
            this.variant = variant;
        }

        public int variant() {
            return variant;
        }

        @Override
        public int legacyMeta() {
            // Hands the variant back as its legacy metadata value.
            return variant;
        }

        @Override
        public Component getName(ItemStack stack) {
            // The name is keyed by variant number and not by registry ID, so variant 1 shows
            // "block.hbm.pile_device_1" and not a key built from "pile_vent".
            return Component.translatable("block.hbm.pile_device_" + variant);
        }
    }

    public static void init() {
        // Forces class loading so the registrations and tab contributions above run.
    }
}
