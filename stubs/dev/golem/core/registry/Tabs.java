// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.registry.Tabs, which no registry serves. Only what the mod calls.
package dev.golem.core.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** Additions to creative tabs, applied whenever a tab's entries are built. */
public final class Tabs {

    private static final Map<ResourceKey<CreativeModeTab>, List<Consumer<Consumer<ItemStack>>>> MODIFIERS = new HashMap<>();

    private Tabs() {}

    public static synchronized void modifyEntries(ResourceKey<CreativeModeTab> tab, Consumer<Consumer<ItemStack>> modifier) {
        MODIFIERS.computeIfAbsent(tab, k -> new ArrayList<>()).add(modifier);
    }

    /** Hands the additions to {@code tab} to {@code output}, in the order they were made. */
    public static void fill(ResourceKey<CreativeModeTab> tab, Consumer<ItemStack> output) {
        List<Consumer<Consumer<ItemStack>>> modifiers;
        synchronized (Tabs.class) {
            modifiers = List.copyOf(MODIFIERS.getOrDefault(tab, List.of()));
        }
        for (Consumer<Consumer<ItemStack>> m : modifiers) m.accept(output);
    }
}
