// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CompatSavedData, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** Saved data of a level under an id ("ns:path"), saved with its codec. */
public abstract class CompatSavedData<T extends CompatSavedData<T>> extends SavedData {
    private static final Map<String, SavedDataType<?>> TYPES = new ConcurrentHashMap<>();

    protected abstract Codec<T> codec();

    /** The level's data under the id, made by the factory when the level has none yet. */
    @SuppressWarnings("unchecked")
    public static <T extends CompatSavedData<T>> T get(ServerLevel level, String id, Supplier<T> factory, Codec<T> codec) {
        SavedDataType<T> type = (SavedDataType<T>) TYPES.computeIfAbsent(id, key -> new SavedDataType<>(Identifier.parse(key), factory, codec, null));
        return level.getDataStorage().computeIfAbsent(type);
    }
}
