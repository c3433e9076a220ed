/*
 * Defines battery and capacitor pack items whose capacity and transfer rates are looked up on
 * every call: from the item's data map entry when one exists, else from its tier's fixed stats.
 * ItemBattery's charge handling reads these getters, so a data map change also applies to stacks
 * that already exist.
 */
package com.selnera.items.machine;

import com.selnera.api.data.ReactorDataMaps;

import java.util.Locale;

import net.minecraft.world.item.ItemStack;

/**
 * A battery or capacitor pack; its capacity and rates are the data-driven
 * {@link ReactorDataMaps#BATTERY_PACK} entry, else those of its {@link EnumBatteryPack}.
 */
public class ItemBatteryPack extends ItemBattery {

    public final EnumBatteryPack pack;

    public ItemBatteryPack(Properties properties, EnumBatteryPack pack) {
        // The getters below don't read these constructor values; false makes a stack with no
        // stored charge read as empty.
        super(properties, pack.capacity, pack.chargeRate, pack.dischargeRate, false);
        this.pack = pack;
    }

    /** The pack's stats: the data map entry when present, else the tier's own. */
    public ReactorDataMaps.BatteryPack stats() {
        // A null lookup falls back to the tier, which builds a new stats record on each call.
        ReactorDataMaps.BatteryPack fromData = ReactorDataMaps.BATTERY_PACK.get(this);
        return fromData != null ? fromData : pack.stats();
    }

    @Override
    public long getMaxCharge(ItemStack stack) {
        // Lowering capacity through data makes ItemBattery's getCharge clamp larger stored values
        // down when they are read.
        return stats().capacity();
    }

    @Override
    public long getChargeRate(ItemStack stack) {
        return stats().chargeRate();
    }

    @Override
    public long getDischargeRate(ItemStack stack) {
        return stats().dischargeRate();
    }

    /**
     * Battery rows charge ten times faster than they discharge, e.g. lead takes 10,000 in and
     * gives 1,000 out; capacitor rows use equal rates.
     */
    public enum EnumBatteryPack {
        BATTERY_REDSTONE(1_800_000L, 1_000L, 100L, false),
        BATTERY_LEAD(18_000_000L, 10_000L, 1_000L, false),
        BATTERY_LITHIUM(180_000_000L, 100_000L, 10_000L, false),
        BATTERY_SODIUM(900_000_000L, 500_000L, 50_000L, false),
        BATTERY_SCHRABIDIUM(4_500_000_000L, 2_500_000L, 250_000L, false),
        BATTERY_QUANTUM(72_000_000_000L, 10_000_000L, 1_000_000L, false),
        CAPACITOR_COPPER(600_000L, 1_000L, 1_000L, true),
        CAPACITOR_GOLD(6_000_000L, 10_000L, 10_000L, true),
        CAPACITOR_NIOBIUM(60_000_000L, 100_000L, 100_000L, true),
        CAPACITOR_TANTALUM(300_000_000L, 500_000L, 500_000L, true),
        CAPACITOR_BISMUTH(1_500_000_000L, 2_500_000L, 2_500_000L, true),
        CAPACITOR_SPARK(6_000_000_000L, 10_000_000L, 10_000_000L, true);

        public static final EnumBatteryPack[] VALUES = values();

        /** The registry id, e.g. battery_lead. */
        public final String name;
        public final long capacity;
        public final long chargeRate;
        public final long dischargeRate;
        public final boolean capacitor;

        EnumBatteryPack(long capacity, long chargeRate, long dischargeRate, boolean capacitor) {
            // name() is Enum.name(), so BATTERY_LEAD gives battery_lead.
            this.name = name().toLowerCase(Locale.ROOT);
            this.capacity = capacity;
            this.chargeRate = chargeRate;
            this.dischargeRate = dischargeRate;
            this.capacitor = capacitor;
        }

        /** The tier's stats; the socket texture is named after the pack. */
        public ReactorDataMaps.BatteryPack stats() {
            // CAPACITOR_GOLD, for example, gets hbm:textures/models/machines/capacitor_gold.png.
            return new ReactorDataMaps.BatteryPack(capacity, chargeRate, dischargeRate, capacitor,
                    "hbm:textures/models/machines/" + name + ".png");
        }
    }
}
