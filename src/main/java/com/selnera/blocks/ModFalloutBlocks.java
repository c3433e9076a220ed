/*
 * Declares the fallout, wasteland, trinitite, dead-tree and sellafield blocks of the "hbm"
 * namespace, together with a block item for each. Every field goes through block, which registers
 * the block with its properties, registers a matching block item and adds that item to the blocks
 * creative tab. The returned handle is then chained with model, item icon, loot and tool tag data.
 * sellafield adds an experience range on top of block. All of this runs in static initializers in
 * textual order, so the registers fill when the class loads, and calling the empty init is enough
 * to trigger that.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockFallout;
import com.selnera.blocks.generic.BlockSellafieldSlaked;
import com.selnera.blocks.generic.BlockWasteEarth;
import com.selnera.blocks.generic.BlockWasteLeaves;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ModFalloutBlocks {

    /**
     * Both registers use the "hbm" namespace, and REG wraps them. They must stay declared before
     * every block field, because field initializers call block, which reads REG; if REG were
     * declared later it would still be null at that point.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * The fallout layer can be replaced by placing another block into it, and it lets mobs spawn
     * on no state. It drops hbm:falloutitem rather than itself, and only its states are generated,
     * so the item icon is named explicitly.
     */
    public static final RegistryObject<BlockFallout> fallout = block("fallout", BlockFallout::new,
            p -> p.strength(0.1F)
                    .sound(SoundType.SAND)
                    .noOcclusion()
                    .replaceable()
                    .forceSolidOn()
                    .isValidSpawn((s, level, pos, e) -> false))
            .model(d -> d.statesOnly().states(Variants.simple()))
            .icon(d -> d.models(Models.blockItem("hbm:block/fallout")))
            .loot(Loot.only("hbm:falloutitem"))
            .tag(BlockTag.SHOVEL);
    /**
     * The false flag passed to BlockWasteEarth is the only difference in construction from
     * waste_mycelium, which passes true. It drops one vanilla dirt, unaffected by fortune.
     */
    public static final RegistryObject<BlockWasteEarth> waste_earth = block("waste_earth",
            p -> new BlockWasteEarth(p, false),
            p -> p.strength(0.6F)
                    .sound(SoundType.GRASS)
                    .randomTicks()
                    .isValidSpawn((s, level, pos, e) -> false))
            .model(d -> d.models(Models.cubeBottomTop("minecraft:block/dirt",
                            "hbm:blocks/contamination/waste_grass_side_0",
                            "hbm:blocks/contamination/waste_grass_top_0"))
                    .states(Variants.simple()).blockItem())
            .loot(Loot.oreNoFortune("minecraft:dirt", 1, 1))
            .tag(BlockTag.SHOVEL);
    /**
     * The lightLevel lambda ignores the state, so every state of this block emits light level 15.
     */
    public static final RegistryObject<BlockWasteEarth> waste_mycelium = block("waste_mycelium",
            p -> new BlockWasteEarth(p, true),
            p -> p.strength(0.6F)
                    .sound(SoundType.GRASS)
                    .lightLevel(s -> 15)
                    .randomTicks()
                    .isValidSpawn((s, level, pos, e) -> false))
            .model(d -> d.models(Models.cubeBottomTop("minecraft:block/dirt",
                            "hbm:blocks/contamination/waste_mycelium_side_0",
                            "hbm:blocks/contamination/waste_mycelium_top"))
                    .states(Variants.simple()).blockItem())
            .loot(Loot.oreNoFortune("minecraft:dirt", 1, 1))
            .tag(BlockTag.SHOVEL);
    /**
     * Four cube models with suffixes "_0" to "_3" are grouped, and Variants.pool(4) spreads the
     * block's appearance across them. The icon uses the "_0" model.
     */
    public static final RegistryObject<Block> waste_trinitite = block("waste_trinitite", Block::new,
            p -> p.strength(0.5F, 1.5F)
                    .sound(SoundType.SAND))
            .model(d -> d.models(Models.group()
                    .and("_0", Models.cubeAll("hbm:blocks/waste_trinitite_0"))
                    .and("_1", Models.cubeAll("hbm:blocks/waste_trinitite_1"))
                    .and("_2", Models.cubeAll("hbm:blocks/waste_trinitite_2"))
                    .and("_3", Models.cubeAll("hbm:blocks/waste_trinitite_3")))
                    .states(Variants.pool(4)))
            .icon(d -> d.models(Models.blockItem("hbm:block/waste_trinitite_0")))
            .loot(Loot.oreNoFortune("hbm:trinitite", 1, 1))
            .tag(BlockTag.SHOVEL);
    /**
     * Built the same way as waste_trinitite with red textures, and it drops the same hbm:trinitite
     * item.
     */
    public static final RegistryObject<Block> waste_trinitite_red = block("waste_trinitite_red", Block::new,
            p -> p.strength(0.5F, 1.5F)
                    .sound(SoundType.SAND))
            .model(d -> d.models(Models.group()
                    .and("_0", Models.cubeAll("hbm:blocks/waste_trinitite_red_0"))
                    .and("_1", Models.cubeAll("hbm:blocks/waste_trinitite_red_1"))
                    .and("_2", Models.cubeAll("hbm:blocks/waste_trinitite_red_2"))
                    .and("_3", Models.cubeAll("hbm:blocks/waste_trinitite_red_3")))
                    .states(Variants.pool(4)))
            .icon(d -> d.models(Models.blockItem("hbm:block/waste_trinitite_red_0")))
            .loot(Loot.oreNoFortune("hbm:trinitite", 1, 1))
            .tag(BlockTag.SHOVEL);
    /**
     * Variants.axis gives one rotation of the column model per pillar axis. The loot passes
     * charcoal with a range of 2 to 4, plus hbm:burnt_bark with 0.001, to Loot.oreOrRare.
     */
    public static final RegistryObject<RotatedPillarBlock> waste_log = block("waste_log", RotatedPillarBlock::new,
            p -> p.strength(5.0F, 1.5F)
                    .sound(SoundType.WOOD))
            .model(d -> d.models(Models.column("hbm:blocks/waste_log_top",
                            "hbm:blocks/waste_log_side"))
                    .states(Variants.axis()).blockItem())
            .loot(Loot.oreOrRare("minecraft:charcoal", 2, 4, "hbm:burnt_bark", 0.001))
            .tag(BlockTag.AXE);
    /**
     * noOcclusion together with the cutout_mipped render type lets the see-through parts of the
     * leaf texture show what is behind them. Breaking the block drops nothing.
     */
    public static final RegistryObject<BlockWasteLeaves> waste_leaves = block("waste_leaves", BlockWasteLeaves::new,
            p -> p.strength(0.3F, 0.1F)
                    .sound(SoundType.GRASS)
                    .noOcclusion()
                    .randomTicks())
            .transform(Presets.shape(Models.renderType("minecraft:cutout_mipped",
                            Models.cubeAll("hbm:blocks/waste_leaves")))
                    .viaItemModel())
            .loot(Loot.nothing())
            .tag(BlockTag.HOE);
    /**
     * An xpBase of 0 gives ConstantInt 0, so this block yields no experience. The states combine
     * each shade value from 0 to 9 with the pool of the four tinted models.
     */
    public static final RegistryObject<BlockSellafieldSlaked> sellafield_slaked = sellafield("sellafield_slaked", 0,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 5.0F))
            .model(d -> d.models(Models.group()
                    .and("_0", Models.parented("hbm:block/tinted_cube_all",
                            Slots.of("all", "hbm:blocks/sellafield_slaked")))
                    .and("_1", Models.parented("hbm:block/tinted_cube_all",
                            Slots.of("all", "hbm:blocks/sellafield_slaked_1")))
                    .and("_2", Models.parented("hbm:block/tinted_cube_all",
                            Slots.of("all", "hbm:blocks/sellafield_slaked_2")))
                    .and("_3", Models.parented("hbm:block/tinted_cube_all",
                            Slots.of("all", "hbm:blocks/sellafield_slaked_3"))))
                    .states(Variants.product(Variants.uniformRange("shade", 0, 9), Variants.pool(4))))
            .icon(d -> d.models(Models.blockItem("hbm:block/sellafield_slaked_0")))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    /**
     * A hardness of -1 makes the block unbreakable by mining, and 3600000 sets its explosion
     * resistance. It reuses the slaked textures, but its icon points at its own "_0" model.
     */
    public static final RegistryObject<BlockSellafieldSlaked> sellafield_bedrock = sellafield("sellafield_bedrock", 0,
            p -> p.strength(-1.0F, 3600000.0F))
            .model(d -> d.models(Models.group()
                    .and("_0", Models.parented("hbm:block/tinted_cube_all",
                            Slots.of("all", "hbm:blocks/sellafield_slaked")))
                    .and("_1", Models.parented("hbm:block/tinted_cube_all",
                            Slots.of("all", "hbm:blocks/sellafield_slaked_1")))
                    .and("_2", Models.parented("hbm:block/tinted_cube_all",
                            Slots.of("all", "hbm:blocks/sellafield_slaked_2")))
                    .and("_3", Models.parented("hbm:block/tinted_cube_all",
                            Slots.of("all", "hbm:blocks/sellafield_slaked_3"))))
                    .states(Variants.product(Variants.uniformRange("shade", 0, 9), Variants.pool(4))))
            .icon(d -> d.models(Models.blockItem("hbm:block/sellafield_bedrock_0")));
    /**
     * An xpBase of 3 gives UniformInt.of(3, 7), so mining drops 3 to 7 experience, and the diamond
     * loot is scaled by Loot.oreMultiplied.
     */
    public static final RegistryObject<BlockSellafieldSlaked> ore_sellafield_diamond = sellafield("ore_sellafield_diamond", 3,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 5.0F))
            .model(d -> d.models(sellafieldOre("hbm:blocks/ore_overlay_diamond"))
                    .states(Variants.product(Variants.uniformRange("shade", 0, 9), Variants.pool(4))))
            .icon(d -> d.models(Models.blockItem("hbm:block/ore_sellafield_diamond_0")))
            .loot(Loot.oreMultiplied("minecraft:diamond", 1, 1))
            .tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockSellafieldSlaked> ore_sellafield_emerald = sellafield("ore_sellafield_emerald", 3,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 5.0F))
            .model(d -> d.models(sellafieldOre("hbm:blocks/ore_overlay_emerald"))
                    .states(Variants.product(Variants.uniformRange("shade", 0, 9), Variants.pool(4))))
            .icon(d -> d.models(Models.blockItem("hbm:block/ore_sellafield_emerald_0")))
            .loot(Loot.oreMultiplied("minecraft:emerald", 1, 1))
            .tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockSellafieldSlaked> ore_sellafield_radgem = sellafield("ore_sellafield_radgem", 3,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 5.0F))
            .model(d -> d.models(sellafieldOre("hbm:blocks/ore_overlay_radgem"))
                    .states(Variants.product(Variants.uniformRange("shade", 0, 9), Variants.pool(4))))
            .icon(d -> d.models(Models.blockItem("hbm:block/ore_sellafield_radgem_0")))
            .loot(Loot.oreMultiplied("hbm:gem_rad", 1, 1))
            .tag(BlockTag.PICKAXE);
    /**
     * Unlike the diamond, emerald and radgem ores, this ore passes xpBase 0 and drops itself, so
     * it yields no experience.
     */
    public static final RegistryObject<BlockSellafieldSlaked> ore_sellafield_schrabidium = sellafield("ore_sellafield_schrabidium", 0,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 5.0F))
            .model(d -> d.models(sellafieldOre("hbm:blocks/ore_overlay_schrabidium"))
                    .states(Variants.product(Variants.uniformRange("shade", 0, 9), Variants.pool(4))))
            .icon(d -> d.models(Models.blockItem("hbm:block/ore_sellafield_schrabidium_0")))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);
    public static final RegistryObject<BlockSellafieldSlaked> ore_sellafield_uranium_scorched = sellafield("ore_sellafield_uranium_scorched", 0,
            p -> p.requiresCorrectToolForDrops().strength(5.0F, 5.0F))
            .model(d -> d.models(sellafieldOre("hbm:blocks/ore_overlay_uranium_scorched"))
                    .states(Variants.product(Variants.uniformRange("shade", 0, 9), Variants.pool(4))))
            .icon(d -> d.models(Models.blockItem("hbm:block/ore_sellafield_uranium_scorched_0")))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Holds static registrations only, so the class is not meant to be instantiated.
     */
    private ModFalloutBlocks() {
    }

    /**
     * Builds a four-member model group, one member per slaked base texture, each drawn with the
     * given overlay on top. For example, with overlay "hbm:blocks/ore_overlay_diamond" and i = 2,
     * the loop adds key "_2", whose "all" slot is hbm:blocks/sellafield_slaked_2.
     */
    private static Models.Group sellafieldOre(String overlay) {
        Models.Group group = Models.group();
        // The order matches the "_0" to "_3" keys of the plain slaked group. The first base has no
        // suffix, exactly as the slaked block's "_0" texture does.
        String[] bases = {"sellafield_slaked", "sellafield_slaked_1", "sellafield_slaked_2", "sellafield_slaked_3"};
        for (int i = 0; i < bases.length; i++) {
            // The result of and is reassigned each time, so the loop builds the full group whether
            // and changes the group in place or returns a new one.
            group = group.and("_" + i, Models.parented("hbm:block/tinted_cube_all_overlay",
                    Slots.of("all", "hbm:blocks/" + bases[i], "overlay", overlay)));
        }
        return group;
    }

    private static <B extends Block> Registrar.Handle<B> block(String id,
            Function<BlockBehaviour.Properties, B> factory,
            UnaryOperator<BlockBehaviour.Properties> props) {
        // Registers the block under id, and the block is constructed from props applied to its
        // properties by factory.
        Registrar.Handle<B> block = REG.block(id, factory, props);
        // The item shares the block's registration and takes its properties through
        // Compat.blockDescription.
        Registrar.Handle<BlockItem> item = REG.blockItem(block, p -> Compat.blockDescription(p));
        // Only the item is placed in the creative tab. The block handle, not the item, is
        // returned, so callers chain model and loot data onto the block.
        ModTabs.addTo(HbmTab.BLOCKS, item);
        return block;
    }

    // xpBase > 0 drops between xpBase and xpBase + 4 experience, otherwise none
    private static Registrar.Handle<BlockSellafieldSlaked> sellafield(String id, int xpBase,
            UnaryOperator<BlockBehaviour.Properties> props) {
        // The experience provider is chosen here and not at the call site. For example, xpBase 3
        // gives UniformInt.of(3, 7), whose bounds are both inclusive, while 0 or a negative value
        // gives ConstantInt.of(0).
        return block(id, p -> new BlockSellafieldSlaked(
                xpBase > 0 ? UniformInt.of(xpBase, xpBase + 4) : ConstantInt.of(0), p), props);
    }

    /**
     * The method does nothing on purpose. Calling it only forces this class to load, which runs
     * every registration above.
     */
    public static void init() {
    }
}
