/*
 * Reads backpack contents by UUID straight from the storage's map, and hooks the methods that
 * manage records. getOrCreateBackpackContents returns an existing record early from HEAD. When
 * getOrCreate, setBackpackContents and removeBackpackContents return, the record's UUID is passed
 * to SophisticatedItemInteriors.backpackRecordChanged.
 */
package com.selnera.neoforge.mixin.storage;

import com.selnera.neoforge.inventory.SophisticatedContentsStorage;
import com.selnera.neoforge.inventory.SophisticatedItemInteriors;

import java.util.Map;
import java.util.UUID;

import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackStorage;
import net.p3pp3rf1y.sophisticatedcore.inventory.ContainerContents;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Exposes stored backpack contents by id and reports every created, replaced
 * or removed backpack record.
 */
@Mixin(value = BackpackStorage.class, remap = false)
public abstract class MixinBackpackStorage implements SophisticatedContentsStorage {
    @Shadow @Final private Map<UUID, ContainerContents> backpackContents;

    /**
     * Returns null for an unknown id. Unlike getOrCreateBackpackContents, it never adds a record.
     */
    @Override public @Nullable ContainerContents storedContents(UUID backpackUuid) {
        return backpackContents.get(backpackUuid);
    }

    /**
     * Setting the return value cancels the call, so for a known id the original body is skipped.
     */
    @Inject(method = "getOrCreateBackpackContents", at = @At("HEAD"), cancellable = true)
    private void hbm$existingContents(UUID uuid, CallbackInfoReturnable<ContainerContents> ci) {
        ContainerContents contents = backpackContents.get(uuid);
        if (contents != null) ci.setReturnValue(contents);
    }

    /**
     * The HEAD hook returns early for existing ids, so this point is reached only when the
     * original body ran. The change is therefore reported for newly created records.
     */
    @Inject(method = "getOrCreateBackpackContents", at = @At("RETURN"))
    private void hbm$createdContents(UUID uuid, CallbackInfoReturnable<ContainerContents> ci) {
        SophisticatedItemInteriors.backpackRecordChanged(uuid);
    }

    /**
     * Reported after the original method finishes, so the replacement has already been handed to
     * the storage.
     */
    @Inject(method = "setBackpackContents", at = @At("RETURN"))
    private void hbm$recordReplaced(UUID uuid, ContainerContents contents, CallbackInfo ci) {
        SophisticatedItemInteriors.backpackRecordChanged(uuid);
    }

    /**
     * Like the other hooks, this reports the id even when no record existed for it.
     */
    @Inject(method = "removeBackpackContents", at = @At("RETURN"))
    private void hbm$recordRemoved(UUID uuid, CallbackInfo ci) {
        SophisticatedItemInteriors.backpackRecordChanged(uuid);
    }
}
