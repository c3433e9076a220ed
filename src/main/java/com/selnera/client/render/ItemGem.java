package com.selnera.client.render;

import com.selnera.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/// An item model declaration together with the local box bounds of its parts, used both to submit the
/// model and to measure its extents.
final class ItemGem {

    private final Gem.Model<ItemPose> declaration;
    /**
     * Keyed by part identity, so each box belongs to exactly one declared part; parts without a
     * box contribute no corners but their children are still walked.
     */
    private final Map<Gem.Part<ItemPose>, float[][]> boxes;

    /// Reused per frame rather than allocated per frame.
    private final ItemPose pose = new ItemPose();

    private ItemGem(Gem.Model<ItemPose> declaration, Map<Gem.Part<ItemPose>, float[][]> boxes) {
        this.declaration = declaration;
        this.boxes = boxes;
    }

    Gem.Model<ItemPose> model() {
        return declaration;
    }

    /// Submits the declared trees at the current clock through `sink` under the caller's `poseStack`.
    void submit(PoseStack poseStack, SubmitSink sink, int light, int overlay) {
        // The shared pose is overwritten here and in extents, so a submit and an extents call must
        // not overlap on one instance.
        pose.animation = clock();
        pose.overlay = overlay;
        Gem.replay(declaration, pose, poseStack, sink, light);
    }

    /// Reports the corners of the recorded boxes of every visible part at `animation` to `output`,
    /// measured through the framing carried by `framed`. The stack itself is left untouched.
    void extents(PoseStack framed, float animation, Consumer<Vector3fc> output) {
        pose.animation = animation;
        // Copied so the walk composes transforms on its own matrix and the caller's stack is never
        // changed.
        Matrix4f start = new Matrix4f(framed.last().pose());
        for (Gem.Part<ItemPose> root : declaration.roots()) {
            corners(root, start, output);
        }
    }

    private void corners(Gem.Part<ItemPose> part, Matrix4f parent, Consumer<Vector3fc> output) {
        // A hidden part hides its whole subtree: neither its box nor any child's box is reported.
        if (!part.visible(pose)) {
            return;
        }
        // Each level gets its own copy so a child's transform never leaks into its siblings.
        Matrix4f here = new Matrix4f(parent);
        part.applyTo(here, pose);
        // Box layout is {min, max}, each {x, y, z}, in the part's local space after applyTo.
        float[][] box = boxes.get(part);
        if (box != null) {
            float[] min = box[0];
            float[] max = box[1];
            // Eight corners, one per min/max choice on each axis; e.g. min (0,0,0) and max (1,2,1)
            // yield (0,0,0) through (1,2,1).
            for (int xi = 0; xi < 2; xi++) {
                for (int yi = 0; yi < 2; yi++) {
                    for (int zi = 0; zi < 2; zi++) {
                        output.accept(here.transformPosition(new Vector3f(
                            xi == 0 ? min[0] : max[0],
                            yi == 0 ? min[1] : max[1],
                            zi == 0 ? min[2] : max[2])));
                    }
                }
            }
        }
        for (Gem.Part<ItemPose> child : part.children()) {
            corners(child, here, output);
        }
    }

    /// The animation clock: game time wrapped at 3600 ticks, times 0.1.
    static float clock() {
        // Wraps before scaling, so the clock runs 0 to 359.9 and jumps back to 0 every 3600 ticks;
        // e.g. tick 3605 gives 0.5.
        return GameTime.now() % 3600L * 0.1F;
    }

    static Builder builder() {
        return new Builder();
    }

    /// Declares the parts and records their local box bounds for extents.
    static final class Builder {

        private final Gem.Model<ItemPose> declaration = Gem.model();
        private final Map<Gem.Part<ItemPose>, float[][]> boxes = new IdentityHashMap<>();

        private Builder() {
            // Every part takes its overlay from the pose, so submit only has to set pose.overlay.
            declaration.overlay(pose -> pose.overlay);
        }

        Gem.Part<ItemPose> part(Geometry geometry, Surface surface, float @Nullable [][] box) {
            Gem.Part<ItemPose> declared = declaration.part(geometry, surface);
            if (box != null) {
                boxes.put(declared, box);
            }
            return declared;
        }

        Gem.Part<ItemPose> joint() {
            return declaration.joint();
        }

        Gem.Part<ItemPose> child(Gem.Part<ItemPose> parent, Geometry geometry, Surface surface,
                                 float @Nullable [][] box) {
            Gem.Part<ItemPose> declared = parent.child(geometry, surface);
            if (box != null) {
                boxes.put(declared, box);
            }
            return declared;
        }

        /// Records a box for an already declared part, such as a joint.
        void frame(Gem.Part<ItemPose> part, float @Nullable [][] box) {
            if (box != null) {
                boxes.put(part, box);
            }
        }

        ItemGem build() {
            // Sealed before the boxes map is handed over; the builder should not be used after
            // build since both share that map.
            declaration.seal();
            return new ItemGem(declaration, boxes);
        }
    }
}
