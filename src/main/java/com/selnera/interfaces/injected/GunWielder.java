/*
 * Gun recoil state, plus the equipped item and its slot, which are set together. The item is
 * nullable when read.
 */
package com.selnera.interfaces.injected;

import com.selnera.items.weapon.sedna.ItemGunBaseNT;

import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

public interface GunWielder {
    ItemGunBaseNT.Recoil hbm$gunRecoil();

    @Nullable Item hbm$equippedItem();
    int hbm$equippedSlot();
    void hbm$setEquipped(Item item, int slot);
}
