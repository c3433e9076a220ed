// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.data.Tags, which no registry serves. Only what the mod calls.
package dev.golem.core.data;

import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/** Reads of compound tags with defaults, the same across host versions. */
public final class Tags {

    private Tags() {}

    public static boolean contains(CompoundTag tag, String key) { return tag.contains(key); }

    /** Whether {@code key} holds an int. */
    public static boolean hasInt(CompoundTag tag, String key) { return tag.get(key) instanceof IntTag; }

    public static Set<String> keys(CompoundTag tag) { return tag.keySet(); }

    public static void forEach(CompoundTag tag, BiConsumer<String, Tag> action) {
        for (String key : tag.keySet()) action.accept(key, tag.get(key));
    }

    public static int getIntOr(CompoundTag tag, String key, int fallback) { return tag.getIntOr(key, fallback); }

    public static long getLongOr(CompoundTag tag, String key, long fallback) { return tag.getLongOr(key, fallback); }

    public static byte getByteOr(CompoundTag tag, String key, byte fallback) { return tag.getByteOr(key, fallback); }

    public static float getFloatOr(CompoundTag tag, String key, float fallback) { return tag.getFloatOr(key, fallback); }

    public static double getDoubleOr(CompoundTag tag, String key, double fallback) { return tag.getDoubleOr(key, fallback); }

    public static boolean getBooleanOr(CompoundTag tag, String key, boolean fallback) { return tag.getBooleanOr(key, fallback); }

    public static String getStringOr(CompoundTag tag, String key, String fallback) { return tag.getStringOr(key, fallback); }

    public static int[] getIntArrayOr(CompoundTag tag, String key, int[] fallback) { return tag.getIntArray(key).orElse(fallback); }

    public static ListTag getListOrEmpty(CompoundTag tag, String key) { return tag.getListOrEmpty(key); }

    public static CompoundTag getCompoundOrEmpty(ListTag list, int index) { return list.getCompoundOrEmpty(index); }
}
