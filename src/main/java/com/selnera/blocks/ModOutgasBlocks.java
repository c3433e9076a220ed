/*
 * Each field initializer registers one block when the class initializes, using block() for
 * BlockOutgas blocks and plain() for the tile shapes, with no map or later pass as in
 * ModOreBlocks. BlockOutgas blocks always have random ticks added after the caller's properties.
 * The stairs read tile_lab_broken's default state, so that field must stay declared above them.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockOutgas;
import com.selnera.blocks.generic.HbmStairBlock;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers blocks that release gas on random ticks, and the broken lab tile's stairs and slab. Each
 * one gets a block item and a creative-tab entry as it is registered.
 */
public final class ModOutgasBlocks {
    private ModOutgasBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * REG here has no block-entity register; this class creates only blocks and items.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * The number is block()'s rate, passed as BlockOutgas's third constructor argument, and the
     * final boolean is collect, passed as its fifth.
     */
    public static final RegistryObject<BlockOutgas> brick_asbestos = block(
            "brick_asbestos", HbmTab.BLOCKS, 20, false,
            p -> p.requiresCorrectToolForDrops().strength(15F, 600F).sound(SoundType.STONE))
            .transform(Presets.cubeAll())
            .loot(Loot.selfAlways())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockOutgas> tile_lab_broken = block(
            "tile_lab_broken", HbmTab.BLOCKS, 40, false,
            p -> p.requiresCorrectToolForDrops().strength(1F, 12F).sound(SoundType.STONE))
            .transform(Presets.cubeAll())
            .loot(Loot.selfAlways())
            .tag(BlockTag.PICKAXE);

    /** The broken lab tile's stairs and slab are plain shapes of it that give off no gas. */
    public static final RegistryObject<HbmStairBlock> tile_lab_broken_stairs = plain("tile_lab_broken_stairs",
            p -> new HbmStairBlock(tile_lab_broken.get().defaultBlockState(), p))
            .transform(Presets.shape(Models.stairsAll("hbm:blocks/tile_lab_broken")).states(Variants.stairs()))
            .loot(Loot.self()).tag(BlockTag.PICKAXE);
    /**
     * SlabBlock::new fits plain()'s factory directly, and Loot.slab() takes the place of the
     * Loot.self() used for the stairs.
     */
    public static final RegistryObject<SlabBlock> tile_lab_broken_slab = plain("tile_lab_broken_slab", SlabBlock::new)
            .transform(Presets.shape(Models.slabAll("hbm:blocks/tile_lab_broken")).states(Variants.slab()))
            .loot(Loot.slab()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockOutgas> deco_asbestos = block(
            "deco_asbestos", HbmTab.BLOCKS, 40, false,
            p -> p.strength(5F, 6F).sound(SoundType.STONE))
            .transform(Presets.cubeAll())
            .loot(Loot.selfAlways())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockOutgas> block_asbestos = block(
            "block_asbestos", HbmTab.BLOCKS, 4, false,
            p -> p.strength(10F, 9F).sound(SoundType.STONE))
            .transform(Presets.cubeAll())
            .loot(Loot.selfAlways())
            .tag(BlockTag.PICKAXE);

    /**
     * This block and ancient_scrap differ from the rest by passing collect as true and by going to
     * the resources tab instead of the blocks tab.
     */
    public static final RegistryObject<BlockOutgas> block_corium_cobble = block(
            "block_corium_cobble", HbmTab.RESOURCES, 1, true,
            p -> p.requiresCorrectToolForDrops().strength(100F, 3600F).sound(SoundType.STONE))
            .transform(Presets.cubeAll())
            .loot(Loot.selfAlways())
            .tag(BlockTag.PICKAXE);

    public static final RegistryObject<BlockOutgas> ancient_scrap = block(
            "ancient_scrap", HbmTab.RESOURCES, 1, true,
            p -> p.requiresCorrectToolForDrops().strength(100F, 3600F).sound(SoundType.STONE))
            .transform(Presets.cubeAll())
            .loot(Loot.selfAlways())
            .tag(BlockTag.PICKAXE);

    /**
     * Wraps the caller's properties so randomTicks() is applied after them, so no caller can leave
     * a BlockOutgas without random ticks. The second and fourth BlockOutgas arguments are always
     * true here.
     */
    private static Registrar.Handle<BlockOutgas> block(
            String id, HbmTab tab,
            int rate, boolean collect,
            UnaryOperator<BlockBehaviour.Properties> props) {
        Registrar.Handle<BlockOutgas> b = REG.block(id,
                p -> new BlockOutgas(p, true, rate, true, collect),
                p -> props.apply(p).randomTicks());
        // The block item is registered from the block handle and added to the chosen tab
        // immediately, so tab order follows field declaration order.
        Registrar.Handle<BlockItem> i = REG.blockItem(b,
                p -> Compat.blockDescription(p));
        ModTabs.addTo(tab, i);
        return b;
    }

    /** A block of the broken lab tile's strength that gives off no gas, with its block item. */
    private static <B extends Block> Registrar.Handle<B> plain(String id, Function<BlockBehaviour.Properties, B> factory) {
        // Strength 1 and resistance 12 repeat tile_lab_broken's values, and unlike block() no
        // randomTicks is added.
        Registrar.Handle<B> b = REG.block(id, factory, p -> p.requiresCorrectToolForDrops().strength(1F, 12F).sound(SoundType.STONE));
        ModTabs.addTo(HbmTab.BLOCKS, REG.blockItem(b, p -> Compat.blockDescription(p)));
        return b;
    }

    /**
     * Empty; calling it only forces this class to initialize, which runs the registrations above.
     */
    public static void init() {
    }
}
