// Stand-in for Sophisticated Storage/Backpacks: net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.IBackpackWrapper, which no registry serves. Only what the mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper;

import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;

/** The live view of one backpack stack. */
public interface IBackpackWrapper extends IStorageWrapper {
    ItemStack getBackpack();

    void setSlotNumbers(int inventorySlots, int upgradeSlots);
}
