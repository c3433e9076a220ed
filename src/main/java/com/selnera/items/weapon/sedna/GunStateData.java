package com.selnera.items.weapon.sedna;

import com.mojang.serialization.Codec;
import com.selnera.items.weapon.sedna.mods.InstalledWeaponMods;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * The state a gun stack carries: timers, flags, magazines, wear and installed mods, stored as one
 * compound under keys such as {@code state_0}, {@code magcount0} or {@code KEY_MOD_LIST_0}.
 */
public record GunStateData(CompoundTag tag) {

    public static final Codec<GunStateData> CODEC = CompoundTag.CODEC.xmap(GunStateData::new, GunStateData::tag);

    public static final String KEY_MOD_LIST = "KEY_MOD_LIST_";

    /** The mods installed in config slot {@code slot}, resolved for this gun. */
    public InstalledWeaponMods installedMods(Item gun, int slot) {
        ListTag list = tag.getListOrEmpty(KEY_MOD_LIST + slot);
        if (list.isEmpty()) return InstalledWeaponMods.NONE;
        List<Identifier> ids = new ArrayList<>(list.size());
        for (Tag entry : list) entry.asString().ifPresent(id -> ids.add(Identifier.parse(id)));
        return InstalledWeaponMods.of(gun, ids);
    }
}
