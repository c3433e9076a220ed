// Stand-in for Minecraft: net.minecraft.util.StringRepresentable, which no registry serves. Only what the mod calls.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** A value with a name it is written by. */
public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) { return new EnumCodec<>(values.get()); }

    static <E extends StringRepresentable> Codec<E> fromValues(Supplier<E[]> values) { return new EnumCodec<>(values.get()); }

    /** Reads and writes a value of a fixed set by its serialized name. */
    class EnumCodec<E extends StringRepresentable> implements Codec<E> {
        private final Map<String, E> byName;

        public EnumCodec(E[] values) {
            this.byName = Arrays.stream(values).collect(Collectors.toMap(StringRepresentable::getSerializedName, Function.identity(), (a, b) -> a, java.util.LinkedHashMap::new));
        }

        public E byName(String name) { return byName.get(name); }

        public E byName(String name, E defaultValue) { return byName.getOrDefault(name, defaultValue); }

        public E byName(String name, Supplier<? extends E> defaultValue) { E e = byName.get(name); return e != null ? e : defaultValue.get(); }

        /**
         * Always writes the name, unlike Minecraft, which writes the ordinal instead when the ops
         * are compressed.
         */
        @Override
        public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) { return Codec.STRING.encode(input.getSerializedName(), ops, prefix); }

        @Override
        public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
            return Codec.STRING.decode(ops, input).flatMap(p -> {
                E e = byName.get(p.getFirst());
                return e == null ? DataResult.error(() -> "Unknown element name: " + p.getFirst()) : DataResult.success(Pair.of(e, p.getSecond()));
            });
        }
    }
}
