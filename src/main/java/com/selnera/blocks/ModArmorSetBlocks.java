/*
 * Registers one statue block and its block item under the "hbm" namespace, building the block
 * first so blockItem can wrap its handle.
 */
package com.selnera.blocks;

import com.selnera.blocks.generic.DecoBlockAlt;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.SoundType;

/** Armor set B blocks (statue). */
public final class ModArmorSetBlocks {

    private ModArmorSetBlocks() {
    }

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Hardness -1 makes the block unbreakable by hand and resistance 3600000 is far above normal
     * blocks; every state emits light 15, and the two false predicates keep it from suffocating
     * entities or blocking vision.
     */
    public static final RegistryObject<DecoBlockAlt> statue_elb_f = REG.block("statue_elb_f", DecoBlockAlt::new,
                    p -> p.strength(-1.0F, 3600000.0F).lightLevel(s -> 15).sound(SoundType.STONE).noOcclusion()
                            .isSuffocating((s, g, pos) -> false).isViewBlocking((s, g, pos) -> false))
            .transform(Presets.rendered(Variants.uniform("facing", new String[]{"north", "east", "south", "west"})))
            .loot(Loot.self());
    /**
     * Declared after statue_elb_f because blockItem reads that field, which would still be null if
     * it were declared below.
     */
    public static final RegistryObject<BlockItem> statue_elb_f_item =
            REG.blockItem(statue_elb_f).transform(Presets.sprite("hbm:blocks/code"));

    public static void init() {
    }
}
