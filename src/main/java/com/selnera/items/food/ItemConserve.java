package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** A can of conserved food of one {@link EnumFoodType}; what it does beyond feeding is its treatment. */
public class ItemConserve extends ItemConsumable {

    public final EnumFoodType type;

    public ItemConserve(Properties properties, EnumFoodType type) {
        super(properties);
        this.type = type;
    }

    /** The canned foods with the nutrition and saturation each gives; the tree names only one so far. */
    public enum EnumFoodType {
        RECURSION(1, 1.0F);

        public final int foodLevel;
        public final float saturation;

        EnumFoodType(int foodLevel, float saturation) {
            this.foodLevel = foodLevel;
            this.saturation = saturation;
        }
    }
}
