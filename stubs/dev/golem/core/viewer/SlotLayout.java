// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.viewer.SlotLayout, which no registry serves. Only what the mod calls.
package dev.golem.core.viewer;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** The slots of one recipe in a viewer panel, being laid out by its category. */
public interface SlotLayout {

    /** A slot at {@code (x, y)} of the panel. */
    Slot addSlot(Role role, int x, int y);

    /** Stacks the recipe takes or makes without a slot shown for them. */
    void addInvisible(Role role, List<ItemStack> stacks);

    /** One slot: the stacks it cycles through, its background and its extra tooltip lines. */
    interface Slot {
        Slot addItemStack(ItemStack stack);

        Slot addItemStacks(List<ItemStack> stacks);

        Slot setStandardSlotBackground();

        /** Draws {@code background} offset by {@code (dx, dy)} behind the slot. */
        Slot setBackground(Drawable background, int dx, int dy);

        /** Adds lines to the tooltip of the stack shown. */
        Slot addTooltipCallback(BiConsumer<ItemStack, List<Component>> callback);
    }
}
