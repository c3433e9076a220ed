package com.selnera.hazard.transformer;

import com.selnera.hazard.HazardEntry;
import com.selnera.hazard.HazardRegistry;
import com.selnera.hazard.HazardSystem;
import com.selnera.inventory.ItemContents;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * Gives the mod's storage blocks (crates, safes) carried as items the radiation of what they hold.
 * Without this transformer their contents count for nothing (LBSM safe crates).
 */
public final class HazardTransformerRadiationContainer implements HazardTransformer {

    /** Whether the stack is one of the mod's storage blocks with contents, whose radiation this transformer owns. */
    public static boolean ownsContainer(ItemStack stack) {
        return stack.getItem() instanceof BlockItem && stack.has(DataComponents.CONTAINER)
                && "hbm".equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace());
    }

    @Override
    public boolean appliesTo(ItemStack stack) {
        return ownsContainer(stack) && !ItemContents.radiationShielded(stack);
    }

    @Override
    public void transform(ItemStack stack, List<HazardEntry> entries) {
        float[] radiation = {0F};
        ItemContents.CONTAINER.visit(stack, null, (ItemInstance item, long quantity) -> {
            if (quantity <= 0) return;
            ItemStack child = item instanceof ItemStack mutable ? mutable : ((ItemStackTemplate) item).create();
            radiation[0] += (float) HazardSystem.getContainedRadsFromStack(child) * quantity;
        });
        if (radiation[0] > 0) entries.add(new HazardEntry(HazardRegistry.RADIATION, radiation[0]));
    }
}
