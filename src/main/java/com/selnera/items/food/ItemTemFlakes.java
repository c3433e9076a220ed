package com.selnera.items.food;

import com.selnera.items.special.ItemConsumable;

/** Tem flakes of one grade, 0 to 2; their effects are their treatment. */
public class ItemTemFlakes extends ItemConsumable {

    public final int grade;

    public ItemTemFlakes(Properties properties, int grade) {
        super(properties);
        this.grade = grade;
    }
}
