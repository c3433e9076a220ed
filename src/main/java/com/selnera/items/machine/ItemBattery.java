/*
 * Energy-storing item that keeps each stack's stored amount in the BATTERY_CHARGE data component,
 * while capacity and the per-call transfer limits are fixed for the item. charge and discharge cap
 * a transfer first by the rate and then by free room or content, and store caps it by room alone.
 * Every write goes through setCharge, which clamps to the range 0 to capacity, and the durability
 * bar shows how full the cell is.
 */
package com.selnera.items.machine;

import com.selnera.api.energymk2.EnergyItem;
import com.selnera.items.ModDataComponents;

import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An item that stores HE: batteries and capacitors, charged and drained through {@link EnergyItem}. */
public class ItemBattery extends Item implements EnergyItem {

    private final long capacity;
    private final long chargeRate;
    private final long dischargeRate;
    private final boolean startsCharged;

    /** Creates a cell that starts fully charged. */
    public ItemBattery(Properties properties, long capacity, long chargeRate, long dischargeRate) {
        this(properties, capacity, chargeRate, dischargeRate, true);
    }

    /** Creates a cell with the given capacity, transfer rates, and default stored energy. */
    public ItemBattery(Properties properties, long capacity, long chargeRate, long dischargeRate, boolean startsCharged) {
        super(properties);
        this.capacity = capacity;
        this.chargeRate = chargeRate;
        this.dischargeRate = dischargeRate;
        this.startsCharged = startsCharged;
    }

    public long capacity() {
        return this.capacity;
    }

    public long chargeRate() {
        return this.chargeRate;
    }

    public long dischargeRate() {
        return this.dischargeRate;
    }

    /** Returns the currently stored HBM HE value. */
    @Override
    public long getCharge(ItemStack stack) {
        Long stored = ModDataComponents.BATTERY_CHARGE.get(stack).orElse(null);
        // A stack with no stored value reads as full or empty according to startsCharged, without
        // writing the component. A stored value outside the range is clamped on read.
        return stored != null ? Mth.clamp(stored, 0L, this.getMaxCharge(stack)) : (this.startsCharged ? this.getMaxCharge(stack) : 0L);
    }

    @Override
    public long getMaxCharge(ItemStack stack) {
        return this.capacity();
    }

    @Override
    public long getChargeRate(ItemStack stack) {
        return this.chargeRate();
    }

    @Override
    public long getDischargeRate(ItemStack stack) {
        return this.dischargeRate();
    }

    /** Inserts charge limited by the cell's charge rate. */
    public long charge(ItemStack stack, long amount) {
        long rate = this.getChargeRate(stack);
        // A zero rate blocks charging entirely. With rate 100, amount 250, capacity 1000 and
        // charge 950, min gives 100, and store then accepts only 50.
        if (amount <= 0L || rate <= 0L) {
            return 0L;
        }
        return this.store(stack, Math.min(amount, rate));
    }

    /** Stores charge bounded only by the cell capacity. */
    public long store(ItemStack stack, long amount) {
        // Negative amounts become zero. The accepted amount is the request or the free room,
        // whichever is smaller, and it is returned so the caller knows the rest was refused.
        long accepted = Math.min(Math.max(amount, 0L), this.getMaxCharge(stack) - this.getCharge(stack));
        if (accepted > 0L) {
            this.setCharge(stack, this.getCharge(stack) + accepted);
        }
        return accepted;
    }

    /** Extracts charge limited by the cell's discharge rate. */
    public long discharge(ItemStack stack, long amount) {
        long rate = this.getDischargeRate(stack);
        if (amount <= 0L || rate <= 0L) {
            return 0L;
        }
        // Capped by request, rate and content: with charge 30, rate 100 and amount 250, this
        // extracts 30 and leaves the cell empty.
        long extracted = Math.min(Math.min(amount, rate), this.getCharge(stack));
        if (extracted > 0L) {
            this.setCharge(stack, this.getCharge(stack) - extracted);
        }
        return extracted;
    }

    @Override
    public void setCharge(ItemStack stack, long charge) {
        ModDataComponents.BATTERY_CHARGE.set(stack, Mth.clamp(charge, 0L, this.getMaxCharge(stack)));
    }

    public ItemStack emptyStack() {
        ItemStack stack = new ItemStack(this);
        // Writing 0 explicitly keeps the stack empty even when the item starts charged.
        this.setCharge(stack, 0L);
        return stack;
    }

    public ItemStack chargedStack() {
        ItemStack stack = new ItemStack(this);
        this.setCharge(stack, this.getMaxCharge(stack));
        return stack;
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return this.getCharge(stack) < this.getMaxCharge(stack);
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        if (this.getMaxCharge(stack) <= 0L) {
            return 0;
        }
        // Width on the 13-pixel bar: 500 of 1000 HE gives round(6.5), which is 7. The
        // zero-capacity check above avoids dividing by zero.
        return Math.round(13.0F * this.getCharge(stack) / this.getMaxCharge(stack));
    }

    @Override
    public int getBarColor(ItemStack stack) {
        if (this.getMaxCharge(stack) <= 0L) {
            return 0xFFFFFF;
        }
        // The hue runs from 0, red, when empty to 1/3, green, when full, so a half-full cell gets
        // hue 1/6, yellow.
        return Mth.hsvToRgb((float)this.getCharge(stack) / this.getMaxCharge(stack) / 3.0F, 1.0F, 1.0F);
    }
}
