/*
 * Lets implementers report whether ordered blends exist and draw them into a RenderPass.
 */
package com.selnera.client.render;

import com.mojang.renderpearl.api.commands.RenderPass;

public interface OrderedBlendFrame {
    boolean hbm$hasOrderedBlends();

    void hbm$drawOrderedBlends(RenderPass pass);
}
