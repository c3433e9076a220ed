/*
 * Holds a shared Identifier for textures/effect/white.png, built through RegistryUtil.id.
 */
package com.selnera.client.render;

import com.selnera.util.RegistryUtil;

import net.minecraft.resources.Identifier;

public final class RenderTextures {
    public static final Identifier WHITE = RegistryUtil.id("textures/effect/white.png");

    private RenderTextures() {}
}
