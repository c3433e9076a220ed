package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModWeaponModItems;
import com.selnera.items.weapon.sedna.GunStateData;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.items.weapon.sedna.mods.InstalledWeaponMods;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The weapon table: a gun in slot 7 shows the mods of its current config in slots 0 to 6; putting
 * a mod into one of them installs it, taking one out removes it. Buttons 0 and 1 step to the
 * previous and next config of a gun that has several. The player inventory starts at 8.
 */
public class ContainerWeaponTable extends NtmContainerMenu {

    private static final int MODS = 7;
    private static final int GUN_SLOT = 7;
    private static final int PLAYER_START = 8;

    private int configIndex;
    /** Set while the mod slots are filled from the gun, so that doesn't write back into it. */
    private boolean rebuilding;
    private final SimpleContainer mods = new SimpleContainer(MODS) {
        @Override
        public void setChanged() {
            super.setChanged();
            installMods();
        }
    };
    private final SimpleContainer gun = new SimpleContainer(1) {
        @Override
        public void setChanged() {
            super.setChanged();
            configIndex = 0;
            showMods();
        }
    };

    public ContainerWeaponTable(int containerId, Inventory playerInventory, BlockPos pos) {
        super(ModMenus.WEAPON_TABLE.get(), containerId, null);
        for (int i = 0; i < MODS; i++) {
            addSlot(new Slot(mods, i, 26 + i * 18, 72) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return !gunStack().isEmpty() && isMod(stack);
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }
            });
        }
        addSlot(new Slot(gun, 0, 80, 36) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() instanceof ItemGunBaseNT;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                // The mods go with the gun, so their slots are emptied without touching it.
                clearMods();
                super.onTake(player, stack);
            }
        });
        addStandardInventorySlots(playerInventory, 8, 140);
    }

    /** The config of the gun whose mods are shown. */
    public int configIndex() {
        return configIndex;
    }

    public ItemStack gunStack() {
        return gun.getItem(0);
    }

    private static boolean isMod(ItemStack stack) {
        return ModWeaponModItems.weapon_mod_test.typeOf(stack) != null || ModWeaponModItems.weapon_mod_generic.typeOf(stack) != null
                || ModWeaponModItems.weapon_mod_special.typeOf(stack) != null || ModWeaponModItems.weapon_mod_caliber.typeOf(stack) != null;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id != 0 && id != 1 || !(gunStack().getItem() instanceof ItemGunBaseNT gunItem) || gunItem.getConfigCount() < 2) return false;
        int count = gunItem.getConfigCount();
        configIndex = (configIndex + (id == 1 ? 1 : count - 1)) % count;
        showMods();
        return true;
    }

    private void showMods() {
        ItemStack stack = gunStack();
        rebuilding = true;
        try {
            mods.clearContent();
            if (stack.isEmpty()) return;
            int i = 0;
            for (Identifier id : InstalledWeaponMods.of(stack, configIndex).ids()) {
                Item item = BuiltInRegistries.ITEM.getValue(id);
                if (item != null && i < MODS) mods.setItem(i++, new ItemStack(item));
            }
        } finally {
            rebuilding = false;
        }
    }

    /** Writes the mods in the slots as the gun's mod list for the shown config. */
    private void installMods() {
        ItemStack stack = gunStack();
        if (rebuilding || stack.isEmpty()) return;
        ListTag list = new ListTag();
        for (int i = 0; i < MODS; i++) {
            ItemStack mod = mods.getItem(i);
            if (!mod.isEmpty()) list.add(StringTag.valueOf(BuiltInRegistries.ITEM.getKey(mod.getItem()).toString()));
        }
        GunStateData state = ModDataComponents.GUN_STATE.get(stack).orElse(null);
        CompoundTag tag = state != null ? state.tag().copy() : new CompoundTag();
        tag.put(GunStateData.KEY_MOD_LIST + configIndex, list);
        ModDataComponents.GUN_STATE.set(stack, new GunStateData(tag));
    }

    private void clearMods() {
        rebuilding = true;
        try {
            mods.clearContent();
        } finally {
            rebuilding = false;
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return quickMove(player, index, false, stack -> {
            if (index < PLAYER_START) return moveItemStackTo(stack, PLAYER_START, slots.size(), true);
            if (stack.getItem() instanceof ItemGunBaseNT) return moveItemStackTo(stack, GUN_SLOT, GUN_SLOT + 1, false);
            return moveItemStackToFiltered(stack, 0, MODS, false);
        });
    }

    /** The gun goes back to the player with its mods installed. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        clearMods();
        clearContainer(player, gun);
    }
}
