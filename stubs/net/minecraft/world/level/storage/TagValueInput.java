// Stand-in for Minecraft: net.minecraft.world.level.storage.TagValueInput, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public class TagValueInput implements ValueInput {
    private final ProblemReporter problemReporter;
    private final HolderLookup.Provider lookup;
    private final DynamicOps<Tag> ops;
    private final CompoundTag input;

    private TagValueInput(ProblemReporter problemReporter, HolderLookup.Provider lookup, DynamicOps<Tag> ops, CompoundTag input) {
        this.problemReporter = problemReporter;
        this.lookup = lookup;
        this.ops = ops;
        this.input = input;
    }

    public static ValueInput create(ProblemReporter problemReporter, HolderLookup.Provider lookup, CompoundTag input) {
        return new TagValueInput(problemReporter, lookup, lookup.createSerializationContext(NbtOps.INSTANCE), input);
    }

    public static ValueInput.ValueInputList create(ProblemReporter problemReporter, HolderLookup.Provider lookup, List<CompoundTag> input) {
        DynamicOps<Tag> ops = lookup.createSerializationContext(NbtOps.INSTANCE);
        return inputList(input.stream().<ValueInput>map(tag -> new TagValueInput(problemReporter, lookup, ops, tag)).toList());
    }

    private TagValueInput wrap(CompoundTag tag) { return new TagValueInput(problemReporter, lookup, ops, tag); }

    private static ValueInputList inputList(List<ValueInput> children) {
        return new ValueInputList() {
            @Override public Iterator<ValueInput> iterator() { return children.iterator(); }

            @Override public boolean isEmpty() { return children.isEmpty(); }

            @Override public Stream<ValueInput> stream() { return children.stream(); }
        };
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = input.get(key);
        // A value that fails to parse gives empty here and nothing is sent to the problem
        // reporter, unlike Minecraft, which reports the error.
        return tag == null ? Optional.empty() : codec.parse(ops, tag).result();
    }

    @Override
    public <T> Optional<T> read(MapCodec<T> codec) { return codec.codec().parse(ops, input).result(); }

    @Override
    public Optional<ValueInput> child(String key) { return input.getCompound(key).map(this::wrap); }

    @Override
    public ValueInput childOrEmpty(String key) { return child(key).orElseGet(() -> wrap(new CompoundTag())); }

    @Override
    public Optional<ValueInputList> childrenList(String key) {
        return input.getList(key).map(list -> {
            List<ValueInput> children = new ArrayList<>();
            for (Tag tag : list) if (tag instanceof CompoundTag compound) children.add(wrap(compound));
            return inputList(children);
        });
    }

    @Override
    public ValueInputList childrenListOrEmpty(String key) { return childrenList(key).orElseGet(() -> inputList(List.of())); }

    @Override
    public <T> Optional<TypedInputList<T>> list(String key, Codec<T> codec) {
        return input.getList(key).map(list -> {
            List<T> values = new ArrayList<>();
            // Elements that fail to parse are dropped without a report, so the list can come back
            // shorter than the stored one.
            for (Tag tag : list) codec.parse(ops, tag).result().ifPresent(values::add);
            return typedList(values);
        });
    }

    @Override
    public <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec) { return list(key, codec).orElseGet(() -> typedList(List.of())); }

    private static <T> TypedInputList<T> typedList(List<T> values) {
        return new TypedInputList<T>() {
            @Override public Iterator<T> iterator() { return values.iterator(); }

            @Override public boolean isEmpty() { return values.isEmpty(); }

            @Override public Stream<T> stream() { return values.stream(); }
        };
    }

    @Override public boolean getBooleanOr(String key, boolean defaultValue) { return input.getBooleanOr(key, defaultValue); }

    @Override public byte getByteOr(String key, byte defaultValue) { return input.getByteOr(key, defaultValue); }

    @Override public int getShortOr(String key, short defaultValue) { return input.getShortOr(key, defaultValue); }

    @Override public Optional<Integer> getInt(String key) { return input.getInt(key); }

    @Override public int getIntOr(String key, int defaultValue) { return input.getIntOr(key, defaultValue); }

    @Override public long getLongOr(String key, long defaultValue) { return input.getLongOr(key, defaultValue); }

    @Override public Optional<Long> getLong(String key) { return input.getLong(key); }

    @Override public float getFloatOr(String key, float defaultValue) { return input.getFloatOr(key, defaultValue); }

    @Override public double getDoubleOr(String key, double defaultValue) { return input.getDoubleOr(key, defaultValue); }

    @Override public Optional<String> getString(String key) { return input.getString(key); }

    @Override public String getStringOr(String key, String defaultValue) { return input.getStringOr(key, defaultValue); }

    @Override public Optional<int[]> getIntArray(String key) { return input.getIntArray(key); }

    @Override public HolderLookup.Provider lookup() { return lookup; }
}
