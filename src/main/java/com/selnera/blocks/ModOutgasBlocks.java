package com.selnera.blocks;

import com.selnera.blocks.generic.BlockOutgas;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.function.UnaryOperator;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers blocks that release gas on random ticks. Each one gets a block item and a creative-tab
 * entry as it is registered.
 */
public final class ModOutgasBlocks {
    private ModOutgasBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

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
     * rate and collect are passed straight to BlockOutgas. For example, block_asbestos uses 4 and
     * block_corium_cobble uses 1. randomTicks is appended after the caller's properties so that no
     * caller can leave it out. Without it, BlockOutgas would never get random ticks.
     */
    private static Registrar.Handle<BlockOutgas> block(
            String id, HbmTab tab,
            int rate, boolean collect,
            UnaryOperator<BlockBehaviour.Properties> props) {
        Registrar.Handle<BlockOutgas> b = REG.block(id,
                p -> new BlockOutgas(p, true, rate, true, collect),
                p -> props.apply(p).randomTicks());
        // The item is registered straight after its block, so tab order follows declaration order.
        Registrar.Handle<BlockItem> i = REG.blockItem(b,
                p -> Compat.blockDescription(p));
        ModTabs.addTo(tab, i);
        return b;
    }

    /**
     * Empty on purpose: calling it only forces the class to load, which runs the static
     * registrations above.
     */
    public static void init() {
    }
}
