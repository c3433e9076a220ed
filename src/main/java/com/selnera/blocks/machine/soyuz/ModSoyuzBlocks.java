/*
 * Registers the Soyuz launcher pad and its structure-core block with their block items, a family
 * of Soyuz rocket items (one per skin constant) and a single lambda rocket item, all under the
 * "hbm" namespace. Every registration runs in static field initializers, so loading the class
 * through init() performs them. The static block at the end adds the rocket items to the missiles
 * tab.
 */
package com.selnera.blocks.machine.soyuz;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.ItemEnums;
import com.selnera.items.ItemFamily;
import com.selnera.items.special.ItemSoyuz;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;
import com.selnera.tileentity.machine.soyuz.TileEntitySoyuzStruct;

import dev.golem.core.dejson.Models;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Registers the Soyuz launcher pad, its structure block, their block items,
 * the Soyuz rocket skins and the lambda rocket.
 */
public final class ModSoyuzBlocks {

    private ModSoyuzBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    /**
     * Single helper over both registers, so a block and its item can be registered through one
     * call chain.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * The preset's noItem() skips an automatic item; soyuz_launcher_item below registers it
     * instead. Loot.nothing() makes breaking the pad drop nothing.
     */
    public static final RegistryObject<SoyuzLauncher> soyuz_launcher =
            REG.block("soyuz_launcher", SoyuzLauncher::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion())
                    .transform(Presets.shape(Models.renderType("minecraft:cutout", Models.cubeAll("hbm:blocks/soyuz_launcher")))
                            .noItem()).loot(Loot.nothing()).tag(BlockTag.PICKAXE);
    /**
     * Unlike the launcher, the core block drops itself when broken.
     */
    public static final RegistryObject<SoyuzStruct> struct_soyuz_core =
            REG.block("struct_soyuz_core", SoyuzStruct::new,
                    p -> p.strength(5.0F, 6.0F).sound(SoundType.METAL).requiresCorrectToolForDrops())
                    .transform(Presets.cubeAll().noItem()).loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * Shares the block's model, so no separate item model is generated; it goes on the machines
     * tab, while the launcher item goes on the missiles tab.
     */
    public static final RegistryObject<BlockItem> struct_soyuz_core_item =
            REG.blockItem(struct_soyuz_core).transform(Presets.shares("hbm:block/struct_soyuz_core"))
                    .tab(HbmTab.MACHINES);
    public static final RegistryObject<BlockItem> soyuz_launcher_item =
            REG.blockItem(soyuz_launcher).transform(Presets.shares("hbm:block/soyuz_launcher"))
                    .tab(HbmTab.MISSILES);

    /** Structure block carrying the Soyuz structure block entity. */
    public static final class SoyuzStruct extends CompatBlock implements TickingBlock {
        public SoyuzStruct(final BlockBehaviour.Properties properties) { super(properties); }

        @Override
        public @Nullable BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
            // Each placed core block gets its own TileEntitySoyuzStruct.
            return new TileEntitySoyuzStruct(pos, state);
        }
    }

    // ----- Soyuz rocket skins -----

    public static final ItemFamily<ItemEnums.SoyuzSkinType, ItemSoyuz> missile_soyuz = ItemFamily.of(ItemEnums.SoyuzSkinType.class,
            type -> REG.item("missile_soyuz_" + type.ordinal(), p -> new ItemSoyuz(p, type), p -> p.stacksTo(1))
                    .transform(Presets.sprite("hbm:items/missile_soyuz_" + switch (type) {
                        // The registry name uses the constant's ordinal (the first constant gives
                        // missile_soyuz_0), while the sprite uses this switch, so reordering the
                        // enum changes item ids. The switch has no default, so a new constant will
                        // not compile until it gets a case here.
                        case NORMAL -> "normal";
                        case LUNAR -> "lunar";
                        case POST_WAR -> "post_war";
                    })));

    /**
     * Plain Item with no custom behaviour, stack size 1.
     */
    public static final RegistryObject<Item> missile_lambda =
            REG.item("missile_lambda", Item::new, p -> p.stacksTo(1))
                    .transform(Presets.sprite("hbm:items/lambda_rocket"));

    static {
        // The static block follows the field initializers, so missile_soyuz is already assigned
        // when this bound method reference is created; a null receiver here would throw.
        ModTabs.addStacksTo(HbmTab.MISSILES, missile_soyuz::stacks);
        ModTabs.addTo(HbmTab.MISSILES, missile_lambda);
    }

    public static void init() {
        // Calling this loads the class, which runs the registrations above.
    }
}
