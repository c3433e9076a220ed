// Stand-in for Minecraft: net.minecraft.world.level.storage.TagValueOutput, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage;

import org.jspecify.annotations.Nullable;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
    private final ProblemReporter problemReporter;
    private final DynamicOps<Tag> ops;
    private final CompoundTag output;

    TagValueOutput(ProblemReporter problemReporter, DynamicOps<Tag> ops, CompoundTag output) {
        this.problemReporter = problemReporter;
        this.ops = ops;
        this.output = output;
    }

    public static TagValueOutput createWithContext(ProblemReporter problemReporter, HolderLookup.Provider registries) {
        return new TagValueOutput(problemReporter, registries.createSerializationContext(NbtOps.INSTANCE), new CompoundTag());
    }

    public static TagValueOutput createWithoutContext(ProblemReporter problemReporter) {
        return new TagValueOutput(problemReporter, NbtOps.INSTANCE, new CompoundTag());
    }

    public CompoundTag buildResult() { return output; }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        // A value that fails to encode leaves the key unset, and unlike Minecraft nothing reaches
        // the problem reporter.
        codec.encodeStart(ops, value).result().ifPresent(tag -> output.put(key, tag));
    }

    @Override
    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) store(key, codec, value);
    }

    @Override
    public <T> void store(MapCodec<T> codec, T value) {
        codec.codec().encodeStart(ops, value).result().ifPresent(tag -> {
            if (tag instanceof CompoundTag compound) for (String key : compound.keySet()) output.put(key, compound.get(key));
        });
    }

    @Override public void putBoolean(String key, boolean value) { output.putBoolean(key, value); }

    @Override public void putByte(String key, byte value) { output.putByte(key, value); }

    @Override public void putShort(String key, short value) { output.putShort(key, value); }

    @Override public void putInt(String key, int value) { output.putInt(key, value); }

    @Override public void putLong(String key, long value) { output.putLong(key, value); }

    @Override public void putFloat(String key, float value) { output.putFloat(key, value); }

    @Override public void putDouble(String key, double value) { output.putDouble(key, value); }

    @Override public void putString(String key, String value) { output.putString(key, value); }

    @Override public void putIntArray(String key, int[] value) { output.putIntArray(key, value); }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        output.put(key, child);
        return new TagValueOutput(problemReporter, ops, child);
    }

    @Override
    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        output.put(key, list);
        return new ValueOutputList() {
            @Override
            public ValueOutput addChild() {
                CompoundTag child = new CompoundTag();
                list.add(child);
                return new TagValueOutput(problemReporter, ops, child);
            }

            @Override public void discardLast() { list.remove(list.size() - 1); }

            @Override public boolean isEmpty() { return list.isEmpty(); }
        };
    }

    @Override
    public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
        ListTag list = new ListTag();
        output.put(key, list);
        return new TypedOutputList<T>() {
            // An element that fails to encode is skipped without a report, so the written list can
            // hold fewer entries than were added.
            @Override public void add(T value) { codec.encodeStart(ops, value).result().ifPresent(list::add); }

            @Override public boolean isEmpty() { return list.isEmpty(); }
        };
    }

    @Override public void discard(String key) { output.remove(key); }

    @Override public boolean isEmpty() { return output.isEmpty(); }
}
