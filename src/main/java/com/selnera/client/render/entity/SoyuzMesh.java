package com.selnera.client.render.entity;

import com.selnera.items.ItemEnums;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import java.util.Locale;
import java.util.function.ToIntFunction;

/**
 * The Soyuz rocket as a Gem part, one mesh in the skin of its type: the ordinal of its
 * {@link ItemEnums.SoyuzSkinType}, shared by the rocket in flight and the one standing on a pad.
 */
public final class SoyuzMesh {

    private static final Surface[] SKINS = new Surface[ItemEnums.SoyuzSkinType.values().length];

    static {
        for (ItemEnums.SoyuzSkinType type : ItemEnums.SoyuzSkinType.values()) {
            SKINS[type.ordinal()] = Surface.cutout("hbm:textures/models/soyuz/" + type.name().toLowerCase(Locale.ROOT) + ".png");
        }
    }

    private SoyuzMesh() {}

    /** Whether a rocket type has a skin to draw it in. */
    public static boolean hasSkin(int type) {
        return type >= 0 && type < SKINS.length;
    }

    /** Hangs the rocket on {@code parent}, drawn in the skin of the type {@code skin} reads; one without a skin is not drawn. */
    public static <S> Gem.Part<S> declare(Gem.Part<S> parent, ToIntFunction<S> skin) {
        return parent.child(NtmEntityModels.SOYUZ.all(), SKINS[0])
                .visibleIf(s -> hasSkin(skin.applyAsInt(s)))
                .skin(s -> SKINS[skin.applyAsInt(s)]);
    }
}
