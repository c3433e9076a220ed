// Stand-in for Minecraft: net.minecraft.world.level.storage.SavedDataStorage, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.jspecify.annotations.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Saved data of a level, kept in memory and written as compressed NBT files under a data folder. */
public class SavedDataStorage {
    private final Map<SavedDataType<?>, Optional<SavedData>> cache = new HashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public SavedDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    protected Path getDataFile(Identifier id) {
        return dataFolder.resolve(id.getNamespace()).resolve(id.getPath() + ".dat");
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = get(type);
        if (data == null) {
            data = type.constructor().get();
            set(type, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> @Nullable T get(SavedDataType<T> type) {
        Optional<SavedData> cached = cache.get(type);
        if (cached == null) {
            cached = Optional.ofNullable(readSavedData(type));
            cache.put(type, cached);
        }
        return (T) cached.orElse(null);
    }

    public <T extends SavedData> void set(SavedDataType<T> type, T data) {
        cache.put(type, Optional.of(data));
        data.setDirty();
    }

    private <T extends SavedData> @Nullable T readSavedData(SavedDataType<T> type) {
        Path file = getDataFile(type.id());
        if (!Files.exists(file)) return null;
        try {
            CompoundTag tag = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            Tag data = tag.get("data");
            // The type's dataFixType is ignored, so stored data is parsed as it is with no upgrade
            // step. Data that fails to parse gives null, as if no file existed.
            return data == null ? null : type.codec().parse(registries.createSerializationContext(NbtOps.INSTANCE), data).result().orElse(null);
        } catch (IOException e) {
            // An unreadable file throws here, while Minecraft logs the error and carries on
            // without the data.
            throw new UncheckedIOException(e);
        }
    }

    private void tryWrite(SavedDataType<?> type, CompoundTag tag) {
        Path file = getDataFile(type.id());
        try {
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(tag, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the dirty entries now; the future is already done. */
    public java.util.concurrent.CompletableFuture<?> scheduleSave() {
        saveAndJoin();
        return java.util.concurrent.CompletableFuture.completedFuture(null);
    }

    /** Writes every dirty entry to its file. */
    public void saveAndJoin() {
        for (Map.Entry<SavedDataType<?>, Optional<SavedData>> entry : cache.entrySet()) {
            entry.getValue().filter(SavedData::isDirty).ifPresent(data -> {
                tryWrite(entry.getKey(), encode(entry.getKey(), data));
                data.setDirty(false);
            });
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends SavedData> CompoundTag encode(SavedDataType<T> type, SavedData data) {
        // Only the data key is written, without the data version stamp that Minecraft adds to the
        // file.
        CompoundTag tag = new CompoundTag();
        type.codec().encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), (T) data).result().ifPresent(t -> tag.put("data", t));
        return tag;
    }
}
