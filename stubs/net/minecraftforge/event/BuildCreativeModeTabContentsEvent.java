// Stand-in for Forge: net.minecraftforge.event.BuildCreativeModeTabContentsEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

/**
 * Fired on the mod bus for each creative tab as it is filled; its adders are those of
 * {@code CreativeModeTab.Output}.
 */
public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    /** Adds a stack. */
    public void accept(ItemStack stack) {
        entries.add(stack);
    }

    /** Adds one of an item. */
    public void accept(ItemLike item) {
        accept(new ItemStack(item));
    }

    public List<ItemStack> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
