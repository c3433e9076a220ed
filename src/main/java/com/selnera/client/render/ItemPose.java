package com.selnera.client.render;

import net.minecraft.client.renderer.texture.OverlayTexture;

/// The per-frame inputs to the item declarations: the animation clock and the overlay.
public final class ItemPose {

    /**
     * Set from clock() during submit or from the caller during extents.
     */
    public float animation;
    public int overlay = OverlayTexture.NO_OVERLAY;
}
