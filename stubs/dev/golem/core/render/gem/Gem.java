// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.gem.Gem, which no registry serves. Only what the mod calls.
package dev.golem.core.render.gem;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.render.SubmitSink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

/**
 * A declared model: trees of parts, each with geometry, a surface and transforms that may read the
 * render state {@code S}. Declared once, then replayed for a state through a {@link SubmitSink}.
 */
public final class Gem {
    private Gem() {}

    /** The axes a transform turns about, moves along or stretches. */
    public enum Axes {
        X(1, 0, 0), Y(0, 1, 0), Z(0, 0, 1);

        private final float x, y, z;

        Axes(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /** Whether a part shows for a state. */
    @FunctionalInterface
    public interface Test<S> {
        boolean test(S state);
    }

    /** The surface a part is drawn with for a state. */
    @FunctionalInterface
    public interface SurfaceOf<S> {
        @Nullable Surface of(S state);
    }

    /** A number read from the state: degrees, distance, factor. */
    @FunctionalInterface
    public interface Value<S> {
        float of(S state);
    }

    /** A packed int read from the state: colour, light, overlay. */
    @FunctionalInterface
    public interface Packed<S> {
        int of(S state);
    }

    private interface Op<S> {
        void apply(Matrix4f m, S state);
    }

    public static <S> Model<S> model() {
        return new Model<>();
    }

    /** Draws every visible part of {@code model} for {@code state} under the caller's pose. */
    public static <S> void replay(Model<S> model, S state, PoseStack poseStack, SubmitSink sink, int light) {
        for (Part<S> root : model.roots) root.replay(model, state, poseStack, sink, light);
    }

    public static final class Model<S> {
        final List<Part<S>> roots = new ArrayList<>();
        boolean offScreen;
        int viewDistance = 64;
        boolean resident;
        boolean sealed;
        @Nullable Packed<S> light;
        @Nullable Packed<S> overlay;

        private Model() {}

        /** Drawn even when the block's own bounds are out of view. */
        public Model<S> offScreen() {
            this.offScreen = true;
            return this;
        }

        public boolean isOffScreen() {
            return offScreen;
        }

        public Model<S> viewDistance(int blocks) {
            this.viewDistance = blocks;
            return this;
        }

        public int viewDistance() {
            return viewDistance;
        }

        /** Keeps the model's meshes loaded between uses. */
        public Model<S> resident() {
            this.resident = true;
            return this;
        }

        /** The light every part is drawn with unless it declares its own. */
        public Model<S> light(Packed<S> light) {
            this.light = light;
            return this;
        }

        /** The overlay every part is drawn with. */
        public Model<S> overlay(Packed<S> overlay) {
            this.overlay = overlay;
            return this;
        }

        public Part<S> part(@Nullable Geometry geometry, @Nullable Surface surface) {
            return add(new Part<>(this, geometry, surface), roots);
        }

        /** A part without geometry that only carries transforms for its children. */
        public Part<S> joint() {
            return part(null, null);
        }

        public List<Part<S>> roots() {
            return Collections.unmodifiableList(roots);
        }

        /** Ends the declaration; no part may be added after. */
        public Model<S> seal() {
            this.sealed = true;
            return this;
        }

        Part<S> add(Part<S> part, List<Part<S>> to) {
            if (sealed) throw new IllegalStateException("model already sealed");
            to.add(part);
            return part;
        }
    }

    public static final class Part<S> {
        private final Model<S> model;
        private final List<Part<S>> children = new ArrayList<>();
        private final List<Op<S>> ops = new ArrayList<>();
        private final List<Test<S>> tests = new ArrayList<>();
        private @Nullable Geometry geometry;
        private @Nullable Surface surface;
        private @Nullable Function<S, Geometry> mesh;
        private @Nullable SurfaceOf<S> skin;
        private @Nullable Packed<S> tint;
        private @Nullable Packed<S> light;
        private int order;

        private Part(Model<S> model, @Nullable Geometry geometry, @Nullable Surface surface) {
            this.model = model;
            this.geometry = geometry;
            this.surface = surface;
        }

        public Part<S> child(@Nullable Geometry geometry, @Nullable Surface surface) {
            return model.add(new Part<>(model, geometry, surface), children);
        }

        public Part<S> joint() {
            return child(null, null);
        }

        public List<Part<S>> children() {
            return Collections.unmodifiableList(children);
        }

        public Part<S> translate(float x, float y, float z) {
            return op((m, s) -> m.translate(x, y, z));
        }

        public Part<S> rotate(Axes axis, float degrees) {
            return op((m, s) -> turn(m, axis, degrees));
        }

        public Part<S> scale(float factor) {
            return scale(factor, factor, factor);
        }

        public Part<S> scale(float x, float y, float z) {
            return op((m, s) -> m.scale(x, y, z));
        }

        /** Turns about {@code axis} by the state's degrees. */
        public Part<S> angle(Axes axis, Value<S> degrees) {
            return op((m, s) -> turn(m, axis, degrees.of(s)));
        }

        /** Turns about {@code axis} through the pivot (px, py, pz) by the state's degrees. */
        public Part<S> spin(Axes axis, float px, float py, float pz, Value<S> degrees) {
            return op((m, s) -> turn(m.translate(px, py, pz), axis, degrees.of(s)).translate(-px, -py, -pz));
        }

        /** Moves along {@code axis} by the state's distance. */
        public Part<S> slide(Axes axis, Value<S> distance) {
            return op((m, s) -> {
                float d = distance.of(s);
                m.translate(axis.x * d, axis.y * d, axis.z * d);
            });
        }

        /** Scales all axes by the state's factor. */
        public Part<S> stretch(Value<S> factor) {
            return op((m, s) -> m.scale(factor.of(s)));
        }

        /** Scales one axis by the state's factor. */
        public Part<S> stretch(Axes axis, Value<S> factor) {
            return op((m, s) -> {
                float f = factor.of(s);
                m.scale(axis == Axes.X ? f : 1, axis == Axes.Y ? f : 1, axis == Axes.Z ? f : 1);
            });
        }

        /** Multiplies by the state's matrix. */
        public Part<S> pose(Function<S, ? extends Matrix4fc> matrix) {
            return op((m, s) -> m.mul(matrix.apply(s)));
        }

        /**
         * Applies an animation bus value: 0-2 translation, 3-5 degrees about X, Y and Z, 6-8 scale,
         * 9-11 pivot and 12-14 the order of the turns (0 X, 1 Y, 2 Z).
         */
        public Part<S> bus(Function<S, double[]> bus) {
            return op((m, s) -> {
                double[] t = bus.apply(s);
                m.translate((float) t[0], (float) t[1], (float) t[2]);
                for (int i = 0; i < 3; i++) {
                    int axis = (int) t[12 + i];
                    if (axis < 0 || axis > 2) throw new IllegalStateException("Invalid animation axis " + axis);
                    turn(m, Axes.values()[axis], (float) t[3 + axis]);
                }
                m.translate((float) -t[9], (float) -t[10], (float) -t[11]);
                m.scale((float) t[6], (float) t[7], (float) t[8]);
            });
        }

        /** Shows the part, and its children, only while every test passes. */
        public Part<S> visibleIf(Test<S> test) {
            tests.add(test);
            return this;
        }

        /** Draws the state's geometry instead of the declared one. */
        public Part<S> mesh(Function<S, Geometry> mesh) {
            this.mesh = mesh;
            return this;
        }

        /** Draws with the state's surface instead of the declared one. */
        public Part<S> skin(SurfaceOf<S> skin) {
            this.skin = skin;
            return this;
        }

        /** An ARGB colour multiplied into the surface. */
        public Part<S> tint(Packed<S> tint) {
            this.tint = tint;
            return this;
        }

        public Part<S> light(Packed<S> light) {
            this.light = light;
            return this;
        }

        /** Draw order among submissions; higher draws later. */
        public Part<S> order(int order) {
            this.order = order;
            return this;
        }

        public boolean visible(S state) {
            for (Test<S> test : tests) if (!test.test(state)) return false;
            return true;
        }

        /** Multiplies the part's own transforms for {@code state} onto {@code matrix}. */
        public Matrix4f applyTo(Matrix4f matrix, S state) {
            for (Op<S> op : ops) op.apply(matrix, state);
            return matrix;
        }

        private Part<S> op(Op<S> op) {
            ops.add(op);
            return this;
        }

        private static Matrix4f turn(Matrix4f m, Axes axis, float degrees) {
            return m.rotate((float) Math.toRadians(degrees), axis.x, axis.y, axis.z);
        }

        void replay(Model<S> model, S state, PoseStack poseStack, SubmitSink sink, int light) {
            if (!visible(state)) return;
            poseStack.pushPose();
            poseStack.mulPose(applyTo(new Matrix4f(), state));
            Geometry g = mesh != null ? mesh.apply(state) : geometry;
            Surface s = skin != null ? skin.of(state) : surface;
            if (g != null && s != null) {
                int color = tint != null ? tint.of(state) : 0xFFFFFFFF;
                int l = this.light != null ? this.light.of(state) : model.light != null ? model.light.of(state) : light;
                int overlay = model.overlay != null ? model.overlay.of(state) : Geometry.NO_OVERLAY;
                (order == 0 ? sink : sink.order(order)).submitCustomGeometry(poseStack, s.renderType(),
                        (pose, buffer) -> g.draw(pose, buffer, l, overlay, color));
            }
            for (Part<S> child : children) child.replay(model, state, poseStack, sink, light);
            poseStack.popPose();
        }
    }
}
