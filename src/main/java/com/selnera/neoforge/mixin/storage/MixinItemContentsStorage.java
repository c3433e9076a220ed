/*
 * Adds change reporting and a read-only lookup to Sophisticated Storage's UUID-keyed contents
 * store. storedContents looks a record up without creating one. getOrCreateContents returns early
 * when a record exists, so SophisticatedItemInteriors hears about it only when a record is newly
 * made, replaced or removed.
 */
package com.selnera.neoforge.mixin.storage;

import com.selnera.neoforge.inventory.SophisticatedContentsStorage;
import com.selnera.neoforge.inventory.SophisticatedItemInteriors;

import java.util.Map;
import java.util.UUID;

import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;
import net.p3pp3rf1y.sophisticatedstorage.block.ItemContentsStorage;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemContentsStorage.class, remap = false)
public abstract class MixinItemContentsStorage implements SophisticatedContentsStorage {
    @Shadow
    @Final
    private Map<UUID, ContainerContents> storageContents;

    @Override
    public @Nullable ContainerContents storedContents(UUID id) {
        // Returns null for an unknown id instead of creating a record.
        return this.storageContents.get(id);
    }

    @Inject(method = "getOrCreateContents", at = @At("HEAD"), cancellable = true)
    private void hbm$existingContents(UUID id, CallbackInfoReturnable<ContainerContents> returning) {
        // Setting the return value at HEAD ends the call right away. For an existing id the
        // original body is skipped, and so is the RETURN notifier below.
        ContainerContents current = this.storageContents.get(id);
        if (current != null) returning.setReturnValue(current);
    }

    @Inject(method = "getOrCreateContents", at = @At("RETURN"))
    private void hbm$createdContents(UUID id, CallbackInfoReturnable<ContainerContents> returning) {
        // This is reached only when the original method ran, which means no record existed for
        // this id.
        SophisticatedItemInteriors.storageRecordChanged(id);
    }

    @Inject(method = "setContents", at = @At("RETURN"))
    private void hbm$recordReplaced(UUID id, ContainerContents contents, CallbackInfo ci) {
        // This fires after the new record is in place, so listeners see the replaced contents.
        SophisticatedItemInteriors.storageRecordChanged(id);
    }

    @Inject(method = "removeContents", at = @At("RETURN"))
    private void hbm$recordRemoved(UUID id, CallbackInfo ci) {
        SophisticatedItemInteriors.storageRecordChanged(id);
    }
}
