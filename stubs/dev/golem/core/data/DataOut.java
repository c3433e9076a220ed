// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.DataOut, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.storage.ValueOutput;

/** Data being saved, over the host's {@link ValueOutput}. */
public final class DataOut {

    private final ValueOutput output;

    public DataOut(ValueOutput output) {
        this.output = output;
    }

    public void putInt(String key, int value) { output.putInt(key, value); }

    public void putLong(String key, long value) { output.putLong(key, value); }

    public void putFloat(String key, float value) { output.putFloat(key, value); }

    public void putDouble(String key, double value) { output.putDouble(key, value); }

    public void putBoolean(String key, boolean value) { output.putBoolean(key, value); }

    public void putString(String key, String value) { output.putString(key, value); }

    public void putIntArray(String key, int[] value) { output.putIntArray(key, value); }

    public <T> void store(String key, Codec<T> codec, T value) { output.store(key, codec, value); }

    /** A list of entries under {@code key}, each written as its own {@link DataOut}. */
    public ChildList childrenList(String key) {
        return new ChildList(output.childrenList(key));
    }

    /** Entries of a list being written. */
    public static final class ChildList {
        private final ValueOutput.ValueOutputList list;

        ChildList(ValueOutput.ValueOutputList list) {
            this.list = list;
        }

        public DataOut addChild() {
            return new DataOut(list.addChild());
        }
    }
}
