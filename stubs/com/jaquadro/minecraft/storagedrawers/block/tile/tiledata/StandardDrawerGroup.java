// Stand-in for Storage Drawers: com.jaquadro.minecraft.storagedrawers.block.tile.tiledata.StandardDrawerGroup, which no registry serves. Only what the mod calls.
package com.jaquadro.minecraft.storagedrawers.block.tile.tiledata;

import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawer;
import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerAttributes;
import com.jaquadro.minecraft.storagedrawers.api.storage.IDrawerGroup;

import net.minecraft.world.item.ItemStack;

/** A fixed number of drawers sharing one set of attributes. */
public class StandardDrawerGroup implements IDrawerGroup {
    private final DrawerData[] drawers;

    public StandardDrawerGroup(int drawerCount, IDrawerAttributes attributes) {
        drawers = new DrawerData[drawerCount];
        for (int i = 0; i < drawerCount; i++) drawers[i] = new DrawerData(attributes);
    }

    @Override
    public int getDrawerCount() {
        return drawers.length;
    }

    @Override
    public IDrawer getDrawer(int slot) {
        return drawers[slot];
    }

    /** One drawer: the item it holds (a one-item prototype) and how many. */
    public static class DrawerData implements IDrawer {
        private final IDrawerAttributes attributes;
        private ItemStack protoStack = ItemStack.EMPTY;
        private int count;
        private boolean missing;

        public DrawerData(IDrawerAttributes attributes) {
            this.attributes = attributes;
        }

        public IDrawerAttributes getAttributes() {
            return attributes;
        }

        protected IDrawer setStoredItem(ItemStack itemPrototype, boolean syncCount) {
            protoStack = itemPrototype.isEmpty() ? ItemStack.EMPTY : itemPrototype.copyWithCount(1);
            if (protoStack.isEmpty()) count = 0;
            missing = false;
            onItemChanged();
            return this;
        }

        /**
         * This stub clamps only at zero; Storage Drawers also caps the count at the drawer's
         * capacity.
         */
        protected void setStoredItemCount(int count, boolean manualSync) {
            this.count = protoStack.isEmpty() ? 0 : Math.max(0, count);
            onAmountChanged();
        }

        protected void onItemChanged() {}

        protected void onAmountChanged() {}
    }
}
