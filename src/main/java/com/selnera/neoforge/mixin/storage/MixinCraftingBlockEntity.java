/*
 * Keeps an editable copy of the crafting inventory stored in a crafting block's previous state.
 * setPreviousState parses the incoming state into a root tag and a ListCraftingInventory, then
 * reports a layout change. publishCraftingInventory writes that inventory back into the tag and
 * rebuilds previousState from it. saveAdditional writes the pending inventory, job and CPU
 * selection mode whenever both a previous state and an inventory are held.
 */
package com.selnera.neoforge.mixin.storage;

import appeng.api.config.Settings;
import appeng.blockentity.crafting.CraftingBlockEntity;
import appeng.crafting.inv.ListCraftingInventory;
import appeng.me.cluster.implementations.CraftingCPUCluster;

import com.selnera.inventory.InventoryChanges;
import com.selnera.inventory.InventoryOwnerAccess;
import com.selnera.neoforge.inventory.AE2CraftingSlotSource;
import com.mojang.serialization.MapCodec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Exposes the crafting inventory held in a crafting block's previous state,
 * writes accepted changes back into that state and saves it again.
 */
@Mixin(value = CraftingBlockEntity.class, remap = false, priority = 500)
public abstract class MixinCraftingBlockEntity implements AE2CraftingSlotSource {
    @Shadow private @Nullable ValueInput previousState;
    @Shadow public abstract @Nullable CraftingCPUCluster getCluster();

    /**
     * The root compound of the last non-null previous state. Publishing edits it in place.
     */
    @Unique private @Nullable CompoundTag hbm$pendingTag;
    /**
     * Created with craftingKeyChanged as its change callback. It is set and cleared only together
     * with the pending tag.
     */
    @Unique private @Nullable ListCraftingInventory hbm$pendingInventory;

    @Override public @Nullable ListCraftingInventory craftingInventory() {
        return hbm$pendingInventory;
    }

    @Override public boolean craftingInventoryResident() {
        // Guards publishCraftingInventory, which dereferences both pending fields and the owner's
        // level. previousState is checked on its own because it is AE2's field, not one of the
        // pending pair.
        return hbm$pendingInventory != null
                && previousState != null
                && inventoryOwner() != null
                && InventoryOwnerAccess.BLOCK.live(
                        (BlockEntity) (Object) this);
    }

    @Override public void publishCraftingInventory() {
        if (!craftingInventoryResident()) return;
        BlockEntity owner = (BlockEntity) (Object) this;
        // Write the inventory into the pending root and rebuild the previous state from it.
        TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, owner.getLevel().registryAccess());
        // Serializing into a throwaway output and copying out its "inventory" entry gives the tag
        // form of the list. That entry then replaces the old one in the pending root.
        hbm$pendingInventory.serialize(output.childrenList("inventory"));
        hbm$pendingTag.put("inventory", output.buildResult().get("inventory"));
        // The rebuilt input reads the same pending tag object, so later reads of previousState see
        // the published inventory.
        previousState = TagValueInput.create(ProblemReporter.DISCARDING, owner.getLevel().registryAccess(), hbm$pendingTag);
        // Marks the block entity changed so the edited state is saved.
        owner.setChanged();
    }

    @Inject(method = "setPreviousState", at = @At("RETURN"))
    private void hbm$pendingMaterials(@Nullable ValueInput input, CallbackInfo ci) {
        // A null state clears both pending fields. The layout change is reported in either case.
        if (input == null) {
            hbm$pendingTag = null;
            hbm$pendingInventory = null;
        } else {
            // If the state cannot be read as a compound, orElseThrow throws out of the hook before
            // either field is replaced.
            hbm$pendingTag = input.read(MapCodec.assumeMapUnsafe(CompoundTag.CODEC)).orElseThrow();
            hbm$pendingInventory = new ListCraftingInventory(this::craftingKeyChanged);
            // A missing inventory list gives an empty inventory.
            hbm$pendingInventory.deserialize(input.childrenListOrEmpty("inventory"));
        }
        InventoryChanges.storageLayoutChanged((BlockEntity) (Object) this);
    }

    @Inject(method = "saveAdditional", at = @At("RETURN"))
    private void hbm$savePendingMaterials(ValueOutput output, CallbackInfo ci) {
        // Nothing is written unless a previous state and its parsed inventory are both present.
        if (previousState == null || hbm$pendingInventory == null) return;

        // Persist the pending state: core flag, inventory, job and CPU selection mode.
        output.putBoolean("core", true);
        hbm$pendingInventory.serialize(output.childrenList("inventory"));
        // The job is copied only if the pending tag has a compound under "job".
        hbm$pendingTag.getCompound("job").ifPresent(job ->
                output.store("job", CompoundTag.CODEC, job));
        // The CPU selection mode is copied under the setting's own name, and only when the pending
        // tag holds a string for it.
        String circuitMode = Settings.CPU_SELECTION_MODE.getName();
        hbm$pendingTag.getString(circuitMode).ifPresent(value ->
                output.putString(circuitMode, value));
    }
}
