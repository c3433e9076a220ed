// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.DataIn, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.storage.ValueInput;

/** Saved data being read, over the host's {@link ValueInput}. */
public final class DataIn {

    private final ValueInput input;

    public DataIn(ValueInput input) {
        this.input = input;
    }

    public int getIntOr(String key, int fallback) { return input.getIntOr(key, fallback); }

    public long getLongOr(String key, long fallback) { return input.getLongOr(key, fallback); }

    public float getFloatOr(String key, float fallback) { return input.getFloatOr(key, fallback); }

    public double getDoubleOr(String key, double fallback) { return input.getDoubleOr(key, fallback); }

    public boolean getBooleanOr(String key, boolean fallback) { return input.getBooleanOr(key, fallback); }

    public String getStringOr(String key, String fallback) { return input.getStringOr(key, fallback); }

    public Optional<int[]> getIntArray(String key) { return input.getIntArray(key); }

    public <T> Optional<T> read(String key, Codec<T> codec) { return input.read(key, codec); }

    /** The entries of a list written by {@link DataOut#childrenList}; none when it is missing. */
    public List<DataIn> childrenListOrEmpty(String key) {
        List<DataIn> out = new ArrayList<>();
        for (ValueInput child : input.childrenListOrEmpty(key)) out.add(new DataIn(child));
        return out;
    }
}
