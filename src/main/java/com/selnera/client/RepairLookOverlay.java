package com.selnera.client;

import com.selnera.capability.NtmContracts;
import com.selnera.interfaces.LookOverlay;
import com.selnera.interfaces.RepairHandler;
import com.selnera.inventory.recipes.ingredient.CountIngredient;
import com.selnera.items.tool.ItemBlowtorch;
import com.selnera.util.GameTime;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Blowtorch-repair card ({@link RepairHandler}): shown only while the player holds a blowtorch
 * and the block is damaged, listing the repair materials.
 */
public final class RepairLookOverlay {

    private RepairLookOverlay() {
    }

    public static void build(Level level, BlockPos core, LookOverlay info) {
        // Only shown while a blowtorch is in the main hand.
        if (!(Minecraft.getInstance().player.getMainHandItem().getItem() instanceof ItemBlowtorch)) return;
        RepairHandler repair = NtmContracts.REPAIRABLE.at(level, core);
        // An undamaged or non-repairable block adds nothing, so the card stays empty and is not
        // drawn.
        if (repair == null || !repair.isDamaged()) return;
        info.title(level.getBlockState(core).getBlock().getName());
        info.row(Component.translatable("desc.repair.with"), 0xFFAA00);
        // each material cycles through its display stacks over time
        for (CountIngredient material : repair.getRepairMaterials()) {
            // Millisecond game time with a cycle period of 1000/50 = 20.
            ItemStack shown = material.extractForCyclingDisplay(GameTime.millis(level), 1000 / 50);
            // Materials with nothing to show get no row.
            if (shown.isEmpty()) continue;
            info.row(Component.translatable("desc.repair.material", shown.getHoverName(), shown.getCount()));
        }
    }
}
