package com.selnera.items.machine;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A chemical dye of one colour. */
public class ItemChemicalDye extends Item {

    public final EnumChemDye dye;

    public ItemChemicalDye(Properties properties, EnumChemDye dye) {
        super(properties);
        this.dye = dye;
    }

    /** A stack of this dye. */
    public ItemStack stack(int count) {
        return new ItemStack(this, count);
    }

    /** The dye colours, with the RGB each tints its items in. */
    public enum EnumChemDye {
        BLACK(0x202020), RED(0xC02020), GREEN(0x407020), BROWN(0x704020), BLUE(0x2030C0), PURPLE(0x8020C0),
        CYAN(0x20A0A0), SILVER(0xA0A0A0), GRAY(0x505050), PINK(0xF090B0), LIME(0x80D020), YELLOW(0xF0E020),
        LIGHTBLUE(0x60B0F0), MAGENTA(0xD040D0), ORANGE(0xF08020), WHITE(0xF0F0F0);

        public static final EnumChemDye[] VALUES = values();

        public final int rgb;

        EnumChemDye(int rgb) {
            this.rgb = rgb;
        }
    }
}
