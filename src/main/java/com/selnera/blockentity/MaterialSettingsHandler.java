/*
 * Gives blocks that filter by material ids a default copy-and-paste of their settings, with only
 * the id list left to the implementor. Copying writes that list under matFilter, pasting changes
 * nothing, and the offered options are the materials' translation keys in list order.
 */
package com.selnera.blockentity;

import com.selnera.interfaces.SettingsHandler;
import com.selnera.inventory.material.Material;
import com.selnera.inventory.material.MaterialRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 Settings handlers whose filter is a material list. Implementors supply only
 the list.
 */
public interface MaterialSettingsHandler extends SettingsHandler {

    /**
     * Read again on every copy and every options request, so each one reflects the current filter.
     */
    int[] settingsMaterials();

    @Override
    default CompoundTag copySettings(Level level, BlockPos pos) {
        return MaterialSettingsHandler.writeMaterials(new CompoundTag(), this.settingsMaterials());
    }

    @Override
    default void pasteSettings(CompoundTag settings, int option, Level level, Player player, BlockPos pos) {
        // nothing to paste
    }

    @Override
    default String[] getSettingsOptions(Level level, BlockPos pos) {
        return MaterialSettingsHandler.materialKeys(this.settingsMaterials());
    }

    /**
     Writes a material list at the {@code matFilter} key. An empty list is
     not written.
     */
    static CompoundTag writeMaterials(CompoundTag tag, int[] materials) {
        if (materials.length > 0) tag.putIntArray("matFilter", materials);
        return tag;
    }

    /**
     * Looks up each id in MaterialRegistry. An unknown id throws IllegalStateException instead of
     * leaving a null key in the result.
     */
    static String[] materialKeys(int[] materials) {
        String[] keys = new String[materials.length];
        for (int i = 0; i < materials.length; i++) {
            Material material = MaterialRegistry.byId(materials[i]);
            if (material == null) throw new IllegalStateException("no material with id " + materials[i]);
            keys[i] = material.translationKey();
        }
        return keys;
    }
}
