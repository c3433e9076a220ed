/*
 * Builds item-icon geometry for the RBMK panel family. handles names the animation keys that are
 * covered. declare adds a shared panel slab to an ItemGem builder, then adds the fixtures for that
 * key. Every fixture hangs off one panel joint that is centred on the block and turned 90° about
 * Y, so its offsets are in that turned frame. An unmatched key still gets the slab, so callers
 * check handles first.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import java.util.Map;

final class RBMKPanelIcon {

    private RBMKPanelIcon() {}

    static boolean handles(String animation) {
        return switch (animation) {
            case "rbmk_panel", "rbmk_key_pad", "rbmk_lever", "rbmk_numitron",
                    "rbmk_indicator", "rbmk_terminal" -> true;
            default -> false;
        };
    }

    static void declare(ItemGem.Builder builder, String animation, WavefrontObj model,
            Surface surface, Map<String, Surface> partSurfaces) {
        // If partSurfaces has no "Panel" entry, get yields null, and that null is the surface the
        // slab receives.
        Surface panel = partSurfaces.get("Panel");
        Gem.Part<ItemPose> panelJoint = builder.joint()
                .translate(0.5f, 0f, 0.5f)
                .rotate(Gem.Axes.Y, 90f);
        // The child's translate(-0.5, 0, -0.5) cancels the joint's centring, so the slab bounds
        // are measured from the block corner after the 90° turn.
        builder.child(panelJoint, RBMKGaugeIcon.SLAB, panel,
                new float[][] { { 0f, 0f, 0f }, { 0.75f, 1f, 1f } })
                .translate(-0.5f, 0f, -0.5f);

        switch (animation) {
            case "rbmk_key_pad" -> {
                for (int i = 0; i < 4; i++) {
                    // This is a 2x2 grid: i / 2 picks the row on y and i % 2 picks the column on
                    // z. For example, i = 0 gives (0.25, 0.25, 0.25) and i = 3 gives (0.25, -0.25,
                    // -0.25).
                    Gem.Part<ItemPose> key = panelJoint.joint().translate(0.25f, (i / 2) * -0.5f + 0.25f, (i % 2) * -0.5f + 0.25f);
                    builder.child(key, model.part("Socket"), surface, null);
                    // The button tint is a fixed opaque colour and ignores the state.
                    builder.child(key, model.part("Button"), surface, null).tint(state -> 0xFFA60000);
                }
            }
            case "rbmk_lever" -> {
                for (int i = 0; i < 2; i++) {
                    // Two levers, at z = 0.25 for i = 0 and at z = -0.25 for i = 1.
                    Gem.Part<ItemPose> lever = panelJoint.joint().translate(0.25f, 0f, i * -0.5f + 0.25f);
                    builder.child(lever, model.part("Base"), surface, null);
                    builder.child(lever, model.part("Lever"), surface, null);
                }
            }
            case "rbmk_terminal" -> {
                Gem.Part<ItemPose> terminal = panelJoint.joint().translate(0.25f, 0f, 0f);
                builder.child(terminal, model.all(), surface, null);
            }
            case "rbmk_numitron" -> {
                for (int i = 0; i < 2; i++) {
                    // Two tubes stacked on y, at 0.25 and -0.25, both at z = 0.
                    Gem.Part<ItemPose> numitron = panelJoint.joint().translate(0.25f, i * -0.5f + 0.25f, 0f);
                    builder.child(numitron, model.all(), surface, null);
                }
            }
            case "rbmk_indicator" -> {
                for (int i = 0; i < 6; i++) {
                    // This is three rows of two. y steps down by 0.3125 from 0.3125, and z
                    // alternates between -0.25 and 0.25. For example, i = 5 gives y = -0.3125 and
                    // z = 0.25.
                    Gem.Part<ItemPose> indicator = panelJoint.joint().translate(0.25f, (i / 2) * -0.3125f + 0.3125f, (i % 2) * 0.5f - 0.25f);
                    builder.child(indicator, model.all(), surface, null);
                }
            }
            // "rbmk_panel" takes this branch, so it renders as the slab alone.
            default -> { }
        }
    }
}
