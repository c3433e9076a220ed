package com.selnera.inventory.container;

import dev.golem.core.data.ItemContents;

import dev.golem.core.data.GolemComponent;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A bag held in a hand whose stacks live in one of its data components: the bag's slots in rows,
 * then the player inventory; the {@link Layout} gives sizes and places.
 */
public class MenuItemBox extends NtmContainerMenu {

    /**
     * A bag's screen (texture, size, title height, where a negative one hides the title, and the
     * inventory label's height) and its slots: rows of columns, centred under the title; the
     * player inventory sits under its label.
     */
    public record Layout(Identifier texture, int width, int height, int titleY, int inventoryLabelY, int rows, int columns) {
        public int slots() {
            return rows * columns;
        }
    }

    private final Layout layout;

    public MenuItemBox(MenuType<?> type, int containerId, Inventory playerInventory, Layout layout,
                       GolemComponent<ItemContents> component, InteractionHand hand) {
        this(type, containerId, playerInventory, layout, component, playerInventory.player.getItemInHand(hand), hand);
    }

    private MenuItemBox(MenuType<?> type, int containerId, Inventory playerInventory, Layout layout,
                        GolemComponent<ItemContents> component, ItemStack bag, InteractionHand hand) {
        super(type, containerId, new HeldContents(playerInventory.player, hand, layout.slots(),
                component.get(bag).map(ItemContents::stacks).orElse(List.of()),
                items -> component.set(bag, ItemContents.of(items))));
        this.layout = layout;
        for (int i = 0; i < layout.slots(); i++) {
            addSlot(new Slot(container(), i, (layout.width() - layout.columns() * 18) / 2 + 1 + (i % layout.columns()) * 18, 18 + (i / layout.columns()) * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // The open bag itself stays out.
                    return stack != bag && !bag.isEmpty();
                }
            });
        }
        addStandardInventorySlots(playerInventory, 8, layout.inventoryLabelY() + 12);
    }

    public Layout layout() {
        return layout;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMoveUnsorted(player, index, layout.slots());
    }
}
