/*
 * Adds per-player state to Player and implements PlayerAppearance, BulkReceiver, HazardCarrier and
 * GunWielder over these fields. The bulk fragment map and the hazard data start null and are
 * installed by callers through their setters. The recoil object is created with the player and
 * only handed out.
 */
package com.selnera.mixin;

import com.selnera.hazard.HazardSystem;
import com.selnera.interfaces.injected.BulkReceiver;
import com.selnera.interfaces.injected.GunWielder;
import com.selnera.interfaces.injected.HazardCarrier;
import com.selnera.interfaces.injected.PlayerAppearance;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.packet.BulkTransfers;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Appearance flags, pending bulk fragments, hazard data and the equipped gun of a player. */
@Mixin(Player.class)
public abstract class MixinPlayer implements PlayerAppearance, BulkReceiver, HazardCarrier, GunWielder {

    /** {@link PlayerAppearance} bit flags; none set at first. */
    @Unique private byte hbm$appearance;
    /**
     * Null until a caller installs a map; setting null drops every pending fragment held here.
     */
    @Unique private @Nullable Long2ObjectOpenHashMap<BulkTransfers.Pending> hbm$bulkFragments;
    /**
     * Null until set; the setter takes a non-null value, so this interface installs or replaces
     * the data but does not clear it.
     */
    @Unique private HazardSystem.@Nullable PlayerHazardData hbm$hazardData;
    @Unique private final ItemGunBaseNT.Recoil hbm$gunRecoil = new ItemGunBaseNT.Recoil();
    /** The item and slot last recorded as equipped; no item before any is set. */
    @Unique private @Nullable Item hbm$equippedItem;
    /**
     * Stays 0 until the first setEquipped call, so check hbm$equippedItem for null before trusting
     * the slot.
     */
    @Unique private int hbm$equippedSlot;

    @Override public byte hbm$appearance() { return hbm$appearance; }

    @Override public void hbm$setAppearance(byte value) { hbm$appearance = value; }

    @Override public @Nullable Long2ObjectOpenHashMap<BulkTransfers.Pending> hbm$bulkFragments() { return hbm$bulkFragments; }

    @Override
    public void hbm$setBulkFragments(@Nullable Long2ObjectOpenHashMap<BulkTransfers.Pending> fragments) {
        hbm$bulkFragments = fragments;
    }

    @Override public HazardSystem.@Nullable PlayerHazardData hbm$hazardData() { return hbm$hazardData; }

    @Override public void hbm$setHazardData(HazardSystem.PlayerHazardData value) { hbm$hazardData = value; }

    @Override public ItemGunBaseNT.Recoil hbm$gunRecoil() { return hbm$gunRecoil; }

    @Override public @Nullable Item hbm$equippedItem() { return hbm$equippedItem; }

    @Override public int hbm$equippedSlot() { return hbm$equippedSlot; }

    /**
     * Writes the item and the slot together, so the pair always comes from the same call.
     */
    @Override
    public void hbm$setEquipped(Item item, int slot) {
        hbm$equippedItem = item;
        hbm$equippedSlot = slot;
    }
}
