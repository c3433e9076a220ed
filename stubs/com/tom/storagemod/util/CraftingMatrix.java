// Stand-in for Tom's Simple Storage: com.tom.storagemod.util.CraftingMatrix, which no registry serves. Only what the mod calls.
package com.tom.storagemod.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

/** The crafting grid of a crafting terminal. */
public class CraftingMatrix extends SimpleContainer implements CraftingContainer {
    private final int width;
    private final int height;

    public CraftingMatrix(int width, int height) {
        super(width * height);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public List<ItemStack> getItems() {
        List<ItemStack> out = new ArrayList<>(getContainerSize());
        for (int i = 0; i < getContainerSize(); i++) out.add(getItem(i));
        return out;
    }
}
