/*
 * Prepares bulk tags from Litematica schematics for pasting. transform converts malilib data to a
 * vanilla tag and returns null when it has no hbm_bulk entry. Otherwise it applies the combined
 * mirror and rotation transform, then calls forPaste with NBT included. forPaste keeps only public
 * data when NBT is excluded and strips inventory when the ignore-inventory paste option is on. If
 * neither applies, it returns the tag unchanged.
 */
package com.selnera.fabric.integration.bulk;

import com.selnera.world.bulk.BulkSnapshot;
import com.selnera.world.bulk.BulkTransform;

import fi.dy.masa.litematica.config.Configs;
import fi.dy.masa.malilib.util.data.tag.CompoundData;
import fi.dy.masa.malilib.util.data.tag.converter.DataConverterNbt;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class LitematicaBulkData {
    private LitematicaBulkData() {
    }

    public static @Nullable CompoundTag transform(CompoundData raw, BlockState state,
                                                  Mirror mainMirror, Mirror subregionMirror, Rotation rotation,
                                                  HolderLookup.Provider registries) {
        CompoundTag tag = DataConverterNbt.toVanillaCompound(raw);
        if (!tag.contains("hbm_bulk")) return null;

        BulkTransform transform = BulkTransform.of(mainMirror, subregionMirror, rotation);
        return forPaste(BulkSnapshot.transform(tag, transform), state, true, registries);
    }

    public static CompoundTag forPaste(CompoundTag tag, BlockState state, boolean includeNbt, HolderLookup.Provider registries) {
        if (!includeNbt) return BulkSnapshot.publicData(tag);
        if (Configs.Generic.PASTE_IGNORE_INVENTORY.getBooleanValue()) return BulkSnapshot.withoutInventory(tag, state, registries);

        return tag;
    }
}
