/*
 * Registers the two satellite machine blocks and their items under the "hbm" namespace; both
 * blocks drop themselves, take the pickaxe tag and go in the MISSILES tab. The static block runs
 * after both fields, so each item is made from a block that is already declared.
 */
package com.selnera.blocks;

import com.selnera.blocks.machine.MachineSatDock;
import com.selnera.blocks.machine.MachineSatLinker;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

/** The two satellite machines. */
public final class ModSatelliteBlocks {

    private ModSatelliteBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * A full metal cube that keeps occlusion; the top texture is passed as both the first and the
     * third texture argument.
     */
    public static final RegistryObject<MachineSatLinker> machine_satlinker = REG
            .block("machine_satlinker", MachineSatLinker::new,
                    p -> p.strength(5.0f, 6.0f).sound(SoundType.METAL)
                            .requiresCorrectToolForDrops())
            .transform(Presets.cubeBottomTop("hbm:blocks/machine_satlinker_top",
                    "hbm:blocks/machine_satlinker_side", "hbm:blocks/machine_satlinker_top"))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    /**
     * Non-occluding and non-suffocating like the rendered radar blocks, with 4 facings times 2
     * cell values, which is 8 state combinations.
     */
    public static final RegistryObject<MachineSatDock> sat_dock = REG
            .block("sat_dock", MachineSatDock::new,
                    p -> p.strength(5.0f, 6.0f).sound(SoundType.METAL)
                            .requiresCorrectToolForDrops().noOcclusion()
                            .isSuffocating((s, w, pos) -> false)
                            .isViewBlocking((s, w, pos) -> false))
            .transform(Presets.rendered(Variants.product(
                            Variants.uniform("facing", "north", "east", "south", "west"),
                            Variants.uniform("cell", "false", "true"))))
            .loot(Loot.self())
            .tag(BlockTag.PICKAXE);

    static {
        item("machine_satlinker", machine_satlinker);
        item("sat_dock", sat_dock);
    }

    /**
     * Every item here gets the block description source and the MISSILES tab.
     */
    private static void item(String name,
            RegistryObject<? extends Block> block) {
        REG.blockItem(block, Compat::blockDescription).tab(HbmTab.MISSILES);
    }

    /**
     * Empty body; the call only forces this class, and with it its registrations, to load.
     */
    public static void init() {
    }
}
