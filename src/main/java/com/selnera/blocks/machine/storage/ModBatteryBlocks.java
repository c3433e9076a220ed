/*
 * Registers the socket and REDD battery blocks and their block items in the "hbm" namespace
 * through one Reg helper over the two deferred registers. Both blocks share the FOLDED state
 * preset and the same strength, sound, tool and loot settings. Block items are added in the static
 * block, which runs after the field initializers, so both block registry objects already exist by
 * then.
 */
package com.selnera.blocks.machine.storage;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.machine.ItemBatteryREDD;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import net.minecraft.world.level.block.SoundType;

public final class ModBatteryBlocks {

    private ModBatteryBlocks() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Crosses four facings with two cell values, giving eight state variants.
     */
    private static final Preset FOLDED = Presets.rendered(Variants.product(
            Variants.uniform("facing", "north", "east", "south", "west"),
            Variants.uniform("cell", "false", "true")));

    public static final RegistryObject<MachineBatterySocket> machine_battery_socket =
            REG.block("machine_battery_socket", MachineBatterySocket::new, p -> p
                    .strength(5, 6).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion())
                    .transform(FOLDED).loot(Loot.self()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<MachineBatteryREDD> machine_battery_redd =
            REG.block("machine_battery_redd", MachineBatteryREDD::new, p -> p
                    .strength(5, 6).sound(SoundType.METAL).requiresCorrectToolForDrops().noOcclusion()
                    .isSuffocating((s, w, pos) -> false).isViewBlocking((s, w, pos) -> false))
                    .transform(FOLDED).loot(Loot.self()).tag(BlockTag.PICKAXE);

    static {
        REG.blockItem(machine_battery_socket).tab(HbmTab.MACHINES);
        // The REDD item is built as ItemBatteryREDD instead of a plain block item.
        REG.blockItem(machine_battery_redd, ItemBatteryREDD::new, Compat::blockDescription).tab(HbmTab.MACHINES);
    }

    /**
     * The body is empty; calling it loads the class, which runs all the registrations above.
     */
    public static void init() {}
}
