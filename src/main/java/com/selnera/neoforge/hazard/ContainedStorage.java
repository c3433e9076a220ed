/*
 * Walks an item stack and everything nested in it, calling a Visitor once for each distinct
 * storage UUID until the visitor asks to stop. Nested items are either ordinary item contents or
 * Sophisticated Storage and Backpacks inventories found by UUID. walk resets the per-walk state,
 * then stack and contents recurse into each other. The UUID sets keep a storage reached twice,
 * including one nested inside itself, from being walked again. Because that state lives in the
 * instance, one walk must finish before the next starts.
 */
package com.selnera.neoforge.hazard;

import com.selnera.config.BalanceConfig;
import com.selnera.hazard.transformer.HazardTransformerRadiationContainer;
import com.selnera.inventory.ItemContents;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.neoforged.fml.ModList;

import org.jspecify.annotations.Nullable;

public final class ContainedStorage {
    /**
     * Both flags are set once when the class loads, and the Sophisticated helpers are called only
     * when the matching mod is loaded.
     */
    public static final boolean STORAGE = ModList.get().isLoaded("sophisticatedstorage");
    public static final boolean BACKPACKS = ModList.get().isLoaded("sophisticatedbackpacks");

    private final Visitor visitor;
    private final ObjectOpenHashSet<UUID> storages = new ObjectOpenHashSet<>();
    private final ObjectOpenHashSet<UUID> backpacks = new ObjectOpenHashSet<>();
    /**
     * ItemContents.visit feeds this reader. Entries with zero or negative quantity are skipped,
     * and templates are turned into stacks before recursing.
     */
    private final ItemContents.Reader reader = (item, quantity) -> {
        if (quantity > 0L) {
            stack(item instanceof ItemStack stored ? stored : ((ItemStackTemplate) item).create());
        }
    };
    private boolean stopped;

    public ContainedStorage(Visitor visitor) {
        this.visitor = visitor;
    }

    /** A root that could own storage contents, without visiting them. */
    public static boolean hasContents(ItemStack stack) {
        // && binds tighter than ||, so each Sophisticated check counts only when its mod is
        // loaded.
        return ItemContents.hasContents(stack, true, containerVisible(stack))
                || STORAGE && SophisticatedStorageContents.id(stack) != null
                || BACKPACKS && SophisticatedBackpackContents.id(stack) != null;
    }

    public void walk(ItemStack root) {
        storages.clear();
        backpacks.clear();
        stopped = false;
        stack(root);
    }

    private void stack(ItemStack stack) {
        // Empty and radiation-shielded stacks are skipped along with everything inside them.
        if (stopped || stack.isEmpty() || ItemContents.radiationShielded(stack)) {
            return;
        }
        if (STORAGE) {
            contents(SophisticatedStorageContents.id(stack), false);
        }
        if (BACKPACKS) {
            contents(SophisticatedBackpackContents.id(stack), true);
        }
        ItemContents.visit(stack, null, reader, true, containerVisible(stack));
    }

    private void contents(@Nullable UUID id, boolean backpack) {
        // add returns false for a UUID already seen, which blocks repeat visits and cycles.
        // Backpacks and storages keep separate sets.
        if (id == null || stopped || !(backpack ? backpacks : storages).add(id)) {
            return;
        }
        // The visitor sees a storage before its stacks. Returning true sets stopped, which every
        // later stack and contents call checks.
        if (visitor.visit(id, backpack)) {
            stopped = true;
            return;
        }
        for (ItemStack item : backpack ? SophisticatedBackpackContents.stacks(id)
                : SophisticatedStorageContents.stacks(id)) {
            stack(item);
        }
    }

    /** Contents stay visible unless LBSM safe crates are enabled and the stack is a radiation container. */
    private static boolean containerVisible(ItemStack stack) {
        return !BalanceConfig.enableLBSM
                || !BalanceConfig.enableLBSMSafeCrates
                || !HazardTransformerRadiationContainer.ownsContainer(stack);
    }

    @FunctionalInterface
    public interface Visitor {
        /** Return true to stop the walk. */
        boolean visit(UUID id, boolean backpack);
    }
}
