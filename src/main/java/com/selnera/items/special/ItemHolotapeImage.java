/*
 * Carries one fixed EnumHoloImage set at construction; its tooltip comes from ItemCustomLore.
 */
package com.selnera.items.special;

/** A holotape holding one image. */
public class ItemHolotapeImage extends ItemCustomLore {

    public final EnumHoloImage image;

    public ItemHolotapeImage(Properties properties, EnumHoloImage image) {
        super(properties);
        this.image = image;
    }

    public enum EnumHoloImage {
        HOLO_DIGAMMA, HOLO_RESTORED
    }
}
