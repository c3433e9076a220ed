package com.selnera.items.special;

/** An AMS core: the power it gives and how it scales the reactor's heat and fuel use. */
public class ItemAMSCore extends ItemCustomLore {

    private final long powerBase;
    private final float heatBase;
    private final float fuelBase;
    /** Whether the core is one of the special kind. */
    public final boolean special;

    public ItemAMSCore(long powerBase, float heatBase, float fuelBase, Properties properties) {
        this(powerBase, heatBase, fuelBase, false, properties);
    }

    public ItemAMSCore(long powerBase, float heatBase, float fuelBase, boolean special, Properties properties) {
        super(properties);
        this.powerBase = powerBase;
        this.heatBase = heatBase;
        this.fuelBase = fuelBase;
        this.special = special;
    }

    public long getPowerBase() { return powerBase; }
    public float getHeatBase() { return heatBase; }
    public float getFuelBase() { return fuelBase; }
}
