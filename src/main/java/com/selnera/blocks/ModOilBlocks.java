/*
 * Registers the oil deposit ore, the oil pipe and the layered oil spill, with their block items,
 * into "hbm" deferred registers. The items are added in the static block after all block fields
 * exist, through a helper that puts an item in a creative tab only when one is given. layer()
 * builds the seven partial-height spill models used by the layers property.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.BlockLayering;
import com.selnera.blocks.generic.BlockOilDeposit;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Shape;
import dev.golem.core.dejson.Slots;
import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

public final class ModOilBlocks {
    private ModOilBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Drops "hbm:oil_tar_crude" through Loot.dropsMultiplied with arguments 1 and 1, and is tagged
     * for pickaxes.
     */
    public static final RegistryObject<BlockOilDeposit> ore_oil = REG.block("ore_oil", BlockOilDeposit::new,
            p -> p.strength(5F, 6F).requiresCorrectToolForDrops()).transform(Presets.cubeAll())
            .loot(Loot.dropsMultiplied("hbm:oil_tar_crude", 1, 1)).tag(BlockTag.PICKAXE);

    public static final RegistryObject<Block> oil_pipe = REG.block("oil_pipe", Block::new,
            p -> p.requiresCorrectToolForDrops().strength(5F, 6F).sound(SoundType.METAL)).transform(Presets.cubeAll())
            .loot(Loot.silkTouchOnly()).tag(BlockTag.PICKAXE);

    /**
     * The single-argument Minecraft strength sets hardness and resistance both to 0.1; the spill
     * gets no pickaxe tag and no loot. Each layer count n below 8 selects "_height" plus 2n, so
     * layers=3 picks "_height6", built by layer(6); layers=8 uses the full cube.
     */
    public static final RegistryObject<BlockLayering> oil_spill = REG.block("oil_spill", BlockLayering::new,
            p -> p.strength(0.1F).sound(SoundType.SNOW).noOcclusion())
            .model(d -> d.models(Models.group().and("_full", Models.cubeAll("hbm:blocks/oil_spill"))
                            .and("_height10", layer(10)).and("_height12", layer(12)).and("_height14", layer(14))
                            .and("_height2", layer(2)).and("_height4", layer(4)).and("_height6", layer(6))
                            .and("_height8", layer(8)))
                    .states(Variants.select("layers", "1", "_height2", "2", "_height4", "3", "_height6",
                            "4", "_height8", "5", "_height10", "6", "_height12", "7", "_height14", "8", "_full")))
            .loot(Loot.nothing());

    /**
     * A null tab leaves the item out of every tab; the handle is returned so callers can keep
     * chaining.
     */
    private static Registrar.Handle<BlockItem> blockItem(RegistryObject<? extends Block> block, HbmTab tab) {
        Registrar.Handle<BlockItem> item = REG.blockItem(block, Compat::blockDescription);
        return tab != null ? item.tab(tab) : item;
    }

    /**
     * Heights passed in are 2 through 14 in steps of 2, each parented to the matching vanilla
     * snow_height model with the oil spill texture as both particle and texture.
     */
    private static Shape layer(int height) {
        return Models.parented("minecraft:block/snow_height" + height,
                Slots.of("particle", "hbm:blocks/oil_spill",
                        "texture", "hbm:blocks/oil_spill"));
    }

    static {
        // Runs after all static fields above, since static initializers execute in textual order.
        blockItem(ore_oil, HbmTab.RESOURCES);
        blockItem(oil_pipe, null);
        // Passes the spill's "_height2" block model path to Presets.shares for the item.
        blockItem(oil_spill, HbmTab.BLOCKS).transform(Presets.shares("hbm:block/oil_spill_height2"));
    }

    /**
     * Empty; calling it forces class loading so the fields and static block run.
     */
    public static void init() {}
}
