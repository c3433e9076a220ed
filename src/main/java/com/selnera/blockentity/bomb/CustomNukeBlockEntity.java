package com.selnera.blockentity.bomb;

import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.explosion.assembly.ChargeIngredients;
import com.selnera.explosion.assembly.ChargeYield;
import com.selnera.inventory.container.NukeCustomMenu;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Block entity holding the custom nuke's charge ingredients in 27 slots,
 * edited through a {@link NukeCustomMenu}.
 *
 * <p>{@link #snapshot()} evaluates the live slots on every call; no computed
 * yield is cached.</p>
 */
public final class CustomNukeBlockEntity extends MachineBlockEntity implements MenuProvider {

    public static final int SLOT_COUNT = 27;

    public CustomNukeBlockEntity(BlockPos pos, BlockState blockState) {
        // SLOT_COUNT sizes the inventory, so the loop in hasFallingAccessory() and this size must
        // change together.
        super(ModBlockEntities.NUKE_CUSTOM.get(), pos, blockState, SLOT_COUNT);
    }

    /**
     * Evaluates the currently inserted ingredients.
     */
    public ChargeYield snapshot() {
        // Recomputed from the live slots on each call, so callers get the current contents without
        // any invalidation step.
        return ChargeIngredients.evaluate(inventory);
    }

    /**
     * Whether any of the 27 slots contains the falling accessory item.
     */
    public boolean hasFallingAccessory() {
        Item accessory = ChargeIngredients.fallingAccessory();
        // Scans only the first SLOT_COUNT slots; empty stacks are skipped before the item check,
        // and the first match ends the scan.
        for (int i = 0; i < SLOT_COUNT; i++) {
            ItemStack stack = inventory.get(i);
            if (!stack.isEmpty() && stack.is(accessory)) return true;
        }
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        // The 4.0 block margin is added to the player's own reach, so the menu closes once the
        // player moves beyond that range.
        return player.isWithinBlockInteractionRange(worldPosition, 4.0D);
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.nukeCustom");
    }

    /** Marks the block entity dirty only when the name actually changes. */
    @Override
    public void setCustomName(@Nullable Component name) {
        // Returning early on an unchanged name, including null to null, skips setChanged() so the
        // chunk is not flagged for saving needlessly.
        if (Objects.equals(getCustomName(), name)) return;
        super.setCustomName(name);
        setChanged();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new NukeCustomMenu(containerId, playerInventory, this);
    }
}
