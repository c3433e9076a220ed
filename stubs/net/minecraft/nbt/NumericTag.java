// Stand-in for Minecraft: net.minecraft.nbt.NumericTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import java.util.Optional;

/** A tag holding a number. */
public interface NumericTag extends PrimitiveTag {
    Number box();

    default byte byteValue() { return box().byteValue(); }

    default short shortValue() { return box().shortValue(); }

    default int intValue() { return box().intValue(); }

    default long longValue() { return box().longValue(); }

    default float floatValue() { return box().floatValue(); }

    default double doubleValue() { return box().doubleValue(); }

    @Override
    default Optional<Number> asNumber() { return Optional.of(box()); }
}
