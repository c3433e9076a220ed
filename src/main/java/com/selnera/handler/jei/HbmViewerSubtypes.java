/*
 * Registers, for chosen items, which data components mark their subtypes in the viewer. It is
 * reached through HbmJeiPluginCommon.registerItemSubtypes via JeiViewer.subtypes. Most items are
 * listed one by one with a fixed component array. RBMK pellets are found by scanning the item
 * registry, and block-based entries are turned into their items with asItem(). Every lookup calls
 * get() on a registry object, so this must run only after those objects are registered.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.ModCustomMachineBlocks;
import com.selnera.blocks.machine.MachineStirling;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModEntityItems;
import com.selnera.items.ModFluidItems;
import com.selnera.items.ModJetpackDependencyItems;
import com.selnera.items.ModMachineItems;
import com.selnera.items.machine.ItemRBMKPellet;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.viewer.Subtypes;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public final class HbmViewerSubtypes {

  private HbmViewerSubtypes() {}

  public static void register(Subtypes reg) {
    // The item registry objects are cast to Item so they match the components(Item, ...)
    // parameter.
    reg.components((Item) ModMachineItems.blueprints.get(), new GolemComponent[]{ModDataComponents.BLUEPRINT_POOL});
    // Tanks and barrels are keyed on both FLUID and FLUID_AMOUNT, so stacks differing in amount
    // alone also count as separate subtypes. The other fluid items below use FLUID only.
    reg.components((Item) ModFluidItems.fluid_tank.get(),
        new GolemComponent[]{ModDataComponents.FLUID, ModDataComponents.FLUID_AMOUNT});
    reg.components((Item) ModFluidItems.fluid_barrel.get(),
        new GolemComponent[]{ModDataComponents.FLUID, ModDataComponents.FLUID_AMOUNT});
    reg.components((Item) ModMachineItems.fluid_identifier.get(), new GolemComponent[]{ModDataComponents.FLUID});
    reg.components((Item) ModFluidItems.fluid_bucket.get(), new GolemComponent[]{ModDataComponents.FLUID});
    reg.components((Item) ModEntityItems.disperser_canister.get(), new GolemComponent[]{ModDataComponents.FLUID});
    reg.components((Item) ModEntityItems.glyphid_gland.get(), new GolemComponent[]{ModDataComponents.FLUID});
    reg.components((Item) ModEntityItems.grenade_universal.get(), new GolemComponent[]{ModDataComponents.GRENADE});
    reg.components((Item) ModFluidItems.fluid_icon.get(), new GolemComponent[]{ModDataComponents.FLUID});
    reg.components((Item) ModMachineItems.scraps.get(), new GolemComponent[]{ModDataComponents.MATERIAL});

    // Iterating the whole item registry covers every registered item that is an ItemRBMKPellet,
    // without listing each one. Pellet items added later are picked up automatically.
    for (Item item : BuiltInRegistries.ITEM) {
      if (item instanceof ItemRBMKPellet) {
        reg.components(item, new GolemComponent[]{ModDataComponents.RBMK_PELLET});
      }
    }

    // The three stirling variants share HAS_COG. They are block registry objects, so each one goes
    // through asItem() to reach the item form.
    for (RegistryObject<MachineStirling> stirling : List.of(ModMachineBlocks.machine_stirling,
        ModMachineBlocks.machine_stirling_steel, ModMachineBlocks.machine_stirling_creative)) {
      reg.components(stirling.get().asItem(), new GolemComponent[]{ModDataComponents.HAS_COG});
    }
    // The sawmill is likewise a block, converted with asItem() and keyed on HAS_BLADE.
    reg.components(ModMachineBlocks.machine_sawmill.get().asItem(),
        new GolemComponent[]{ModDataComponents.HAS_BLADE});

    reg.components((Item) ModJetpackDependencyItems.ingot_steel_dusted.get(),
        new GolemComponent[]{ModDataComponents.FORGE_COUNT});
    // The custom machine item is cast to Item like the item registry objects above, then keyed on
    // CUSTOM_MACHINE.
    reg.components((Item) ModCustomMachineBlocks.custom_machine_item.get(),
        new GolemComponent[]{ModDataComponents.CUSTOM_MACHINE});
  }
}
