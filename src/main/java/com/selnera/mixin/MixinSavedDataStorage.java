/*
 * Routes the saved data whose type FalloutJournal.isJournal accepts to FalloutJournal for both
 * reading and writing, using the file path vanilla's getDataFile gives for the type's id. Every
 * other type goes through the vanilla methods unchanged.
 */
package com.selnera.mixin;

import com.selnera.explosion.FalloutJournal;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.nio.file.Path;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.storage.SavedDataStorage;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Reads and writes of Fallout journal saved data go through {@link FalloutJournal}
 * instead of the vanilla saved data file handling.
 */
@Mixin(SavedDataStorage.class)
public abstract class MixinSavedDataStorage {
    /**
     * Registry access handed to the journal reader.
     */
    @Shadow @Final private HolderLookup.Provider registries;

    /**
     * Resolves the file path for a saved-data id.
     */
    @Shadow protected abstract Path getDataFile(Identifier id);

    @SuppressWarnings("unchecked")
    @WrapMethod(method = "readSavedData")
    private <T extends SavedData> @Nullable T hbm$readFalloutJournal(final SavedDataType<T> type,
                                                                      final Operation<T> original) {
        // For journal types the vanilla read is never called, so none of its file handling runs
        // for them.
        if (!FalloutJournal.isJournal(type)) return original.call(type);
        // The cast is unchecked: the returned object is taken to be of the caller's saved-data
        // type.
        return (T) FalloutJournal.readJournal(getDataFile(type.id()), registries);
    }

    @WrapMethod(method = "tryWrite")
    private void hbm$writeFalloutJournal(final SavedDataType<?> type, final CompoundTag tag,
                                          final Operation<Void> original) {
        // Non-journal types return right after the vanilla write. Journal types skip it and are
        // written only by FalloutJournal.
        if (!FalloutJournal.isJournal(type)) {
            original.call(type, tag);
            return;
        }
        FalloutJournal.writeJournal(tag, getDataFile(type.id()));
    }
}
