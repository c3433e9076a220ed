// Stand-in for Malilib: fi.dy.masa.malilib.util.data.tag.converter.DataConverterNbt, which no registry serves. Only what the mod calls.
package fi.dy.masa.malilib.util.data.tag.converter;

import fi.dy.masa.malilib.util.data.tag.CompoundData;

import net.minecraft.nbt.CompoundTag;

/** Converts between malilib data and vanilla NBT. */
public final class DataConverterNbt {
    private DataConverterNbt() {
    }

    public static CompoundData fromVanillaCompound(CompoundTag tag) {
        return new CompoundData(tag);
    }

    public static CompoundTag toVanillaCompound(CompoundData data) {
        return data.toTag();
    }
}
