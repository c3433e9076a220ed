package com.selnera.inventory.container;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The stacks stored in a held item, as a container; every change is written back to the item. */
final class HeldContents extends SimpleContainer {

    private final ItemStack holder;
    private final InteractionHand hand;
    private final Consumer<List<ItemStack>> writer;

    HeldContents(Player player, InteractionHand hand, int size, List<ItemStack> stored, Consumer<List<ItemStack>> writer) {
        super(size);
        this.holder = player.getItemInHand(hand);
        this.hand = hand;
        this.writer = writer;
        // Filled through the parent so loading does not write back.
        for (int i = 0; i < Math.min(size, stored.size()); i++) super.setItem(i, stored.get(i).copy());
    }

    ItemStack holder() {
        return holder;
    }

    @Override
    public void setChanged() {
        super.setChanged();
        List<ItemStack> items = new ArrayList<>(getContainerSize());
        for (int i = 0; i < getContainerSize(); i++) items.add(getItem(i).copy());
        writer.accept(items);
    }

    /** Open while the same item stays in the hand. */
    @Override
    public boolean stillValid(Player player) {
        return player.getItemInHand(hand) == holder;
    }
}
