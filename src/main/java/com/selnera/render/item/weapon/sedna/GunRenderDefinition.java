/*
 * Builds a tree of render nodes once, through a fluent builder, and walks it in two ways. The live
 * walk applies transforms to a PoseStack and sends geometry to a submit collector, with animation
 * values read from GunRenderState. The rest walk poses a plain Matrix4f and reports parts, meshes
 * and text to a RestBody. Every node implements both walks, so one declaration gives both poses.
 * Walk state (current skin, config index and, at rest, a hidden flag) lives in a Live or Rest
 * object and is saved and restored around each node list. The root builder collects setup nodes
 * until body() and body nodes after it; setupFirstPerson runs the setup list, renderFirstPerson
 * runs the body list, and restBody runs both on one matrix.
 */
package com.selnera.render.item.weapon.sedna;

import com.selnera.items.weapon.sedna.GunBaseNTItem;
import com.selnera.items.weapon.sedna.Receiver;
import com.selnera.items.weapon.sedna.mags.Magazine;
import com.selnera.items.weapon.sedna.mods.XWeaponModManager;
import com.selnera.registration.RegistryHandle;
import com.selnera.render.loader.HFRWavefrontObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * Declarative per-gun first-person rendering over a {@link GunAnimationChannels}
 * rig. One builder chain yields both the live frame ({@link #renderFirstPerson})
 * and the rest pose ({@link #restBody}); the two share the same node lists.
 *
 * <p>Live nodes read the animation channels through {@link GunRenderState};
 * at rest every channel reads as zero.
 */
public final class GunRenderDefinition {

    /**
     * Only handed back by rig(); nodes read channels through the frame or Reading, not through
     * this field.
     */
    private final GunAnimationChannels rig;
    /**
     * Nodes declared on the root builder before body(). setupFirstPerson runs them alone, and
     * restBody runs them ahead of the body.
     */
    private final Node[] setup;
    private final Node[] body;

    private GunRenderDefinition(GunAnimationChannels rig, Node[] setup, Node[] body) {
        this.rig = rig;
        this.setup = setup;
        this.body = body;
    }

    /**
     * A root builder has no parent, so it collects setup nodes until body() is called, and it is
     * the only builder that may build().
     */
    public static Builder on(GunAnimationChannels rig) {
        return new Builder(rig, null);
    }

    /** Whether the stack carries the given fitted upgrade. */
    public static java.util.function.Predicate<Reading> fitted(
            RegistryHandle<XWeaponModManager.Declaration> id) {
        // Tests against r.config(), so inside a config(...) block it checks that block's index
        // rather than 0.
        return r -> XWeaponModManager.hasUpgrade(r.stack(), r.config(), id);
    }

    /** The magazine of the first receiver of config 0. */
    public static Magazine<?> magazine(Reading r) {
        // Always reads config 0 and its first receiver, whatever config block encloses the call,
        // and casts that receiver to Receiver. It uses only the stack, so it works at rest as well
        // as live.
        return ((Receiver) r.gun().getConfig(r.stack(), 0).getReceivers(r.stack()).get(0)).getMagazine(r.stack());
    }

    /** The rig the channels this gun reads are declared against. */
    public GunAnimationChannels rig() {
        return rig;
    }

    public void setupFirstPerson(GunRenderState render, PoseStack pose) {
        // Runs with no collector and a light of 0. Top-level transforms of the setup are not
        // popped, so they stay on the caller's pose stack after this returns.
        new Live(render, pose, null, 0).run(setup);
    }

    public void renderFirstPerson(GunRenderState render, PoseStack pose,
                                  SubmitNodeCollector collector, int light) {
        // A fresh Live per call starts with config 0 and a null skin. Top-level body transforms
        // are left on the caller's stack, since only group and label nodes push and pop.
        new Live(render, pose, collector, light).run(body);
    }

    /** Animation zeroed to rest and skins to their base, for a static pose. */
    public void restBody(ItemStack stack, RestBody target) {
        // A new Rest per call starts with config 0, a null skin and hidden false.
        Rest r = new Rest(stack, target);
        Matrix4f pose = new Matrix4f();
        // Setup and body share one matrix, so the body is posed under whatever the setup
        // translated, rotated or scaled.
        r.run(setup, pose);
        r.run(body, pose);
    }

    /** The shape of a bounded motion: its value at {@code frame}, in channel units. */
    @FunctionalInterface
    public interface Drive {
        /**
         * Called again on every walk. At rest it receives a Rest, whose channel reads are all
         * zero, so a drive built only from channels yields 0 there.
         */
        double at(Reading frame);
    }

    /** Everything a declared move may read: identity, the givens, and the live channels. */
    public interface Reading {
        ItemStack stack();

        /**
         * Casts the stack's item; Live overrides this with the frame's gun.
         */
        default GunBaseNTItem gun() {
            return (GunBaseNTItem) stack().getItem();
        }

        /**
         * The index chosen by the nearest enclosing config(...) node, or 0 outside any.
         */
        int config();

        double get(GunAnimationChannels.Scalar channel);

        double x(GunAnimationChannels.Vec3 channel);

        double y(GunAnimationChannels.Vec3 channel);

        double z(GunAnimationChannels.Vec3 channel);

        double rotation(GunAnimationChannels.Part channel, int axis);

        /** Whether the current animation drives that channel. */
        boolean carries(GunAnimationChannels.Channel channel);

        /**
         * The blend weight used by aim nodes; the rest walk reports 0.
         */
        float aim();

        float tickAim();

        boolean steadyAim();

        /**
         * Multiplied by roll()'s degrees; 0 at rest.
         */
        double shotRandom();

        /** The viewer's inventory in first person; null where a rest pose has none. */
        @Nullable Inventory inventory();
    }

    /** A node's draw call over the live frame: the frame, the pose, and the rest. */
    public interface Drawing extends Reading {
        GunRenderState frame();

        PoseStack pose();

        SubmitNodeCollector collector();

        int light();

        RenderType skin();
    }

    @FunctionalInterface
    public interface LiveDraw {
        void draw(Drawing draw);
    }

    @FunctionalInterface
    public interface RestDraw {
        void pose(Reading given, Matrix4f pose, RestBody target);
    }

    private interface Node {
        void draw(Live live);

        void pose(Rest rest, Matrix4f pose);
    }

    /**
     * State for one live pass. The frame, pose, collector and light stay fixed for the pass, while
     * config and skin change as nodes run. run() restores skin, and Config nodes restore config
     * themselves.
     */
    private static final class Live implements Drawing {
        final GunRenderState frame;
        final PoseStack pose;
        final SubmitNodeCollector collector;
        final int light;
        int config;
        RenderType skin;

        Live(GunRenderState frame, PoseStack pose, SubmitNodeCollector collector, int light) {
            this.frame = frame;
            this.pose = pose;
            this.collector = collector;
            this.light = light;
        }

        /** Runs one level and restores the skin afterwards, so a skin set inside stays scoped to it. */
        void run(Node[] nodes) {
            // Saved before the loop and put back after it, so a Skin node affects only its later
            // siblings and anything nested under them.
            RenderType skin = this.skin;
            for (Node node : nodes) {
                node.draw(this);
            }
            this.skin = skin;
        }

        @Override public GunRenderState frame() { return frame; }
        @Override public PoseStack pose() { return pose; }
        @Override public SubmitNodeCollector collector() { return collector; }
        @Override public int light() { return light; }
        @Override public RenderType skin() { return skin; }
        @Override public ItemStack stack() { return frame.getItemStack(); }
        @Override public GunBaseNTItem gun() { return frame.getGun(); }
        @Override public int config() { return config; }
        /**
         * Every channel read passes the current config index, so the same node reads another
         * config's channel when it sits inside a config block.
         */
        @Override public double get(GunAnimationChannels.Scalar c) { return frame.get(config, c); }
        @Override public double x(GunAnimationChannels.Vec3 c) { return frame.x(config, c); }
        @Override public double y(GunAnimationChannels.Vec3 c) { return frame.y(config, c); }
        @Override public double z(GunAnimationChannels.Vec3 c) { return frame.z(config, c); }
        @Override public double rotation(GunAnimationChannels.Part c, int axis) { return frame.rotation(config, c, axis); }
        @Override public boolean carries(GunAnimationChannels.Channel channel) { return frame.carries(config, channel); }
        @Override public float aim() { return frame.aim(); }
        @Override public float tickAim() { return frame.tickAim(); }
        @Override public boolean steadyAim() { return frame.steadyAim(); }
        @Override public double shotRandom() { return frame.shotRandom(); }
        /**
         * Reads the local player's inventory on each call rather than taking it from the frame.
         */
        @Override public Inventory inventory() { return Minecraft.getInstance().player.getInventory(); }
    }

    /**
     * State for the rest pose. It holds the config index, the skin as a texture Identifier (which
     * is what the target receives) and hidden, which stops output nodes at this level and below.
     */
    private static final class Rest implements Reading {
        final ItemStack stack;
        final RestBody target;
        int config;
        Identifier skin;
        boolean hidden;

        Rest(ItemStack stack, RestBody target) {
            this.stack = stack;
            this.target = target;
        }

        /** As {@link Live#run}: skin and visibility are scoped to their list. */
        void run(Node[] nodes, Matrix4f pose) {
            // Skin and hidden are restored after the list, so a zero scale or a skin change inside
            // a nested block does not reach that block's siblings.
            Identifier skin = this.skin;
            boolean hidden = this.hidden;
            for (Node node : nodes) {
                node.pose(this, pose);
            }
            this.skin = skin;
            this.hidden = hidden;
        }

        @Override public ItemStack stack() { return stack; }
        @Override public int config() { return config; }
        /**
         * Every channel, aim and shot read here is zero or false, which makes drives, aim blends
         * and channel moves collapse to their rest values.
         */
        @Override public double get(GunAnimationChannels.Scalar c) { return 0; }
        @Override public double x(GunAnimationChannels.Vec3 c) { return 0; }
        @Override public double y(GunAnimationChannels.Vec3 c) { return 0; }
        @Override public double z(GunAnimationChannels.Vec3 c) { return 0; }
        @Override public double rotation(GunAnimationChannels.Part c, int axis) { return 0; }
        @Override public boolean carries(GunAnimationChannels.Channel channel) { return false; }
        @Override public float aim() { return 0; }
        @Override public float tickAim() { return 0; }
        @Override public boolean steadyAim() { return false; }
        @Override public double shotRandom() { return 0; }
        @Override public @Nullable Inventory inventory() { return null; }
    }

    /**
     * A fixed translation, the same live and at rest.
     */
    private record Shift(float x, float y, float z) implements Node {
        @Override public void draw(Live d) { d.pose.translate(x, y, z); }
        @Override public void pose(Rest r, Matrix4f pose) { pose.translate(x, y, z); }
    }

    /** A translation whose components are each their own bounded motion. */
    private record ShiftBy(Drive x, Drive y, Drive z) implements Node {
        @Override public void draw(Live d) { d.pose.translate(x.at(d), y.at(d), z.at(d)); }
        @Override public void pose(Rest r, Matrix4f pose) { pose.translate((float) x.at(r), (float) y.at(r), (float) z.at(r)); }
    }

    /**
     * An axis of 0, 1 or 2 picks x, y or z; any other value translates by nothing.
     */
    private record Slide(int axis, Drive by) implements Node {
        @Override public void draw(Live d) {
            double value = by.at(d);
            d.pose.translate(axis == 0 ? value : 0, axis == 1 ? value : 0, axis == 2 ? value : 0);
        }

        @Override public void pose(Rest r, Matrix4f pose) {
            float value = (float) by.at(r);
            if (value != 0) pose.translate(axis == 0 ? value : 0, axis == 1 ? value : 0, axis == 2 ? value : 0);
        }
    }

    /** Translates by a channel of the frame; nothing at rest. */
    private record Move(GunAnimationChannels.Vec3 channel) implements Node {
        /**
         * The frame translates by the channel under the current config. At rest nothing is done,
         * matching a channel that reads zero.
         */
        @Override public void draw(Live d) { d.frame.translate(d.pose, d.config, channel); }
        @Override public void pose(Rest r, Matrix4f pose) {}
    }

    private record Apply(GunAnimationChannels.Part channel) implements Node {
        /**
         * The frame applies the part channel's transform for the current config; at rest the node
         * is a no-op.
         */
        @Override public void draw(Live d) { d.frame.apply(d.pose, d.config, channel); }
        @Override public void pose(Rest r, Matrix4f pose) {}
    }

    /**
     * The quaternion is built once at declaration by turn() and reused on every walk.
     */
    private record Turn(Quaternionf rotation) implements Node {
        @Override public void draw(Live d) { d.pose.rotate(rotation); }
        @Override public void pose(Rest r, Matrix4f pose) { pose.rotate(rotation); }
    }

    private record Spin(Axis axis, Drive degrees) implements Node {
        /**
         * The drive's value is taken as degrees and converted to a rotation on each frame.
         */
        @Override public void draw(Live d) { d.pose.rotate(axis.rotationDegrees((float) degrees.at(d))); }

        @Override public void pose(Rest r, Matrix4f pose) {
            float angle = (float) degrees.at(r);
            // A zero angle is skipped; at rest roll() always reads zero here, because shotRandom
            // is 0.
            if (angle != 0) pose.rotate(axis.rotationDegrees(angle));
        }
    }

    private record Size(float x, float y, float z) implements Node {
        @Override public void draw(Live d) { d.pose.scale(x, y, z); }
        @Override public void pose(Rest r, Matrix4f pose) { pose.scale(x, y, z); }
    }

    /** A per-axis scale whose components are each their own bounded motion. */
    private record SizeBy(Drive x, Drive y, Drive z) implements Node {
        /**
         * Live scales by the drives even when a component is zero, which flattens the geometry
         * rather than hiding it.
         */
        @Override public void draw(Live d) { d.pose.scale((float) x.at(d), (float) y.at(d), (float) z.at(d)); }

        @Override public void pose(Rest r, Matrix4f pose) {
            float sx = (float) x.at(r);
            float sy = (float) y.at(r);
            float sz = (float) z.at(r);
            // Scaling is applied only when all three components are non-zero. For example, a drive
            // r -> r.get(c) reads 0 at rest, so the scale is skipped and hidden is set. That hides
            // later Part, Whole, Custom and Label output in this list and any nested list until
            // Rest.run restores it.
            if (sx != 0 && sy != 0 && sz != 0) pose.scale(sx, sy, sz);
            else r.hidden = true; // a zero scale hides what follows at this level
        }
    }

    /**
     * Example: rest z -0.5, aim z -0.3 and aim 0.25 give -0.5 + 0.2 * 0.25 = -0.45, and aim 1
     * lands exactly on the aim point.
     */
    private record Aim(
            double restX, double restY, double restZ,
            double aimX, double aimY, double aimZ) implements Node {
        @Override public void draw(Live d) {
            float a = d.aim();
            d.pose.translate(restX + (aimX - restX) * a, restY + (aimY - restY) * a, restZ + (aimZ - restZ) * a);
        }

        @Override public void pose(Rest r, Matrix4f pose) {
            // Uses the rest point directly, which is what the live blend gives at aim 0.
            pose.translate((float) restX, (float) restY, (float) restZ);
        }
    }

    /** As {@link Aim}, with both points of the blend given as drives. */
    private record AimBy(Drive restX, Drive restY, Drive restZ,
                         Drive aimX, Drive aimY, Drive aimZ) implements Node {
        @Override public void draw(Live d) {
            float a = d.aim();
            // Each rest drive is evaluated once and reused in its blend, and each aim drive is
            // evaluated once.
            double x = restX.at(d);
            double y = restY.at(d);
            double z = restZ.at(d);
            d.pose.translate(
                    x + (aimX.at(d) - x) * a, y + (aimY.at(d) - y) * a, z + (aimZ.at(d) - z) * a);
        }

        @Override public void pose(Rest r, Matrix4f pose) {
            pose.translate((float) restX.at(r), (float) restY.at(r), (float) restZ.at(r));
        }
    }

    /** A pivot point with nodes riding on it. */
    private record About(float x, float y, float z, Node[] nodes) implements Node {
        @Override public void draw(Live d) {
            d.pose.translate(x, y, z);
            d.run(nodes);
            d.pose.translate(-x, -y, -z);
        }

        @Override public void pose(Rest r, Matrix4f pose) {
            pose.translate(x, y, z);
            r.run(nodes, pose);
            pose.translate(-x, -y, -z);
        }
    }

    /**
     * Live pushes and pops, and the rest walk hands the children a copy of the matrix. Either way,
     * transforms inside do not reach later siblings.
     */
    private record Group(Node[] nodes) implements Node {
        @Override public void draw(Live d) {
            d.pose.pushPose();
            d.run(nodes);
            d.pose.popPose();
        }

        @Override public void pose(Rest r, Matrix4f pose) {
            r.run(nodes, new Matrix4f(pose));
        }
    }

    /**
     * The test runs on every walk, so at rest it sees zero channels and a null inventory. A when()
     * with no otherwise gets an empty list here.
     */
    private record When(Predicate<Reading> test, Node[] then, Node[] otherwise) implements Node {
        @Override public void draw(Live d) {
            d.run(test.test(d) ? then : otherwise);
        }

        @Override public void pose(Rest r, Matrix4f pose) {
            r.run(test.test(r) ? then : otherwise, pose);
        }
    }

    private record Config(int index, Node[] nodes) implements Node {
        @Override public void draw(Live d) {
            // The outer index is put back after the children, so nested config blocks unwind to
            // the enclosing index.
            int outer = d.config;
            d.config = index;
            d.run(nodes);
            d.config = outer;
        }

        @Override public void pose(Rest r, Matrix4f pose) {
            int outer = r.config;
            r.config = index;
            r.run(nodes, pose);
            r.config = outer;
        }
    }

    /**
     * Holds both the texture for the rest walk and its render type for the live walk, chosen by
     * the same test. With no test, the first pair is taken every time.
     */
    private record Skin(
            @Nullable Predicate<Reading> test,
            Identifier texture, RenderType type,
            @Nullable Identifier otherTexture, @Nullable RenderType otherType
    ) implements Node {
        @Override public void draw(Live d) {
            d.skin = test == null || test.test(d) ? type : otherType;
        }

        @Override public void pose(Rest r, Matrix4f pose) {
            r.skin = test == null || test.test(r) ? texture : otherTexture;
        }
    }

    /** Per-frame skin selection off the stack or channels. */
    private record SkinBy(Function<Reading, Identifier> pick) implements Node {
        /**
         * The render type is built from the picked texture on every draw, whereas Skin's types are
         * built once at declaration.
         */
        @Override public void draw(Live d) { d.skin = RenderTypes.entityCutout(pick.apply(d)); }
        @Override public void pose(Rest r, Matrix4f pose) { r.skin = pick.apply(r); }
    }

    private record Part(
            HFRWavefrontObject mesh, int id, ToIntFunction<Reading> color, boolean fullBright
    ) implements Node {
        @Override public void draw(Live d) {
            // Full-bright parts pass the fixed light constant instead of the frame's light.
            WeaponItemRenderer.submitPart(d.collector, d.pose, d.skin, mesh, id,
                    fullBright ? 15728880 : d.light, color.applyAsInt(d));
        }

        @Override public void pose(Rest r, Matrix4f pose) {
            // Hidden parts are skipped, and the target receives the skin Identifier rather than a
            // render type.
            if (!r.hidden) r.target.part(pose, mesh, id, r.skin, color.applyAsInt(r), fullBright);
        }
    }

    /** A mesh's whole buffer under the current transform and skin. */
    private record Whole(HFRWavefrontObject mesh) implements Node {
        @Override public void draw(Live d) {
            // The light is copied to a local, so the callback captures a plain value. The whole
            // buffer uses the frame light and a fixed color, with no full-bright option.
            int light = d.light;
            d.collector.submitCustomGeometry(d.pose, d.skin,
                    (e, v) -> mesh.render(e, v, light, 0xFFFFFFFF));
        }

        @Override public void pose(Rest r, Matrix4f pose) {
            if (!r.hidden) r.target.model(pose, mesh, r.skin);
        }
    }

    /**
     * Several parts of one mesh under the current transform and skin in a single
     * custom-geometry submit.
     */
    private record Batch(Part[] parts) implements Node {
        @Override public void draw(Live d) {
            /* Colors are read per part, in order, before the submit. */
            int[] colors = new int[parts.length];
            for (int i = 0; i < parts.length; i++) colors[i] = parts[i].color.applyAsInt(d);
            int light = d.light;
            // One submit covers every part under the shared pose and skin; inside it, each part
            // keeps its own id, color and light choice.
            d.collector.submitCustomGeometry(d.pose, d.skin, (e, v) -> {
                for (int i = 0; i < parts.length; i++) {
                    Part p = parts[i];
                    p.mesh.renderPart(e, v, p.fullBright ? 15728880 : light,
                            colors[i], p.id);
                }
            });
        }

        @Override public void pose(Rest r, Matrix4f pose) {
            // At rest each part is reported on its own through Part.pose, so the hidden flag is
            // checked per part.
            for (Part p : parts) p.pose(r, pose);
        }
    }

    private record Flash(MuzzleFlash kind, int duration, double length, int color) implements Node {
        @Override public void draw(Live d) {
            // Passes the last shot value for the current config, together with the duration,
            // length and color, to the flash kind; nothing is drawn at rest.
            kind.submit(d.collector, d.pose, d.frame.lastShot(d.config), duration, length, color);
        }

        @Override public void pose(Rest r, Matrix4f pose) {}
    }

    private record Smoke(double width) implements Node {
        @Override public void draw(Live d) {
            // Hands the current config's smoke state from the frame to the smoke renderer at the
            // frame light.
            WeaponItemRenderer.renderSmokeNodes(
                    d.collector, d.pose, d.frame.smoke(d.config), width, d.light);
        }

        @Override public void pose(Rest r, Matrix4f pose) {}
    }

    private record Custom(LiveDraw drawn, @Nullable RestDraw posed) implements Node {
        /**
         * The live callback runs on every draw. The rest callback is optional and, like the output
         * nodes, is suppressed while hidden.
         */
        @Override public void draw(Live d) { drawn.draw(d); }

        @Override public void pose(Rest r, Matrix4f pose) {
            if (posed != null && !r.hidden) posed.pose(r, pose, r.target);
        }
    }

    /** A text plate, centred along {@code along} and drawn at full brightness. */
    private record Label(
            Function<Reading, String> text, ToIntFunction<Reading> color,
            float x, float y, float z, Axis along, Quaternionf[] turns
    ) implements Node {
        @Override public void draw(Live d) {
            String label = text.apply(d);
            float scale = 0.04f;
            // The width is halved as an integer before scaling: a width of 51 gives 25, times 0.04
            // = 1.0. Along XP the anchor then moves +1.0 on x, and along XN -1.0.
            float half = Minecraft.getInstance().font.width(label) / 2 * scale;
            PoseStack pose = d.pose;
            pose.pushPose();
            pose.translate(
                    along == Axis.XP ? x + half : along == Axis.XN ? x - half : x,
                    along == Axis.YP ? y + half : along == Axis.YN ? y - half : y,
                    along == Axis.ZP ? z + half : along == Axis.ZN ? z - half : z
            );
            // The negative y scale flips the text's y direction before the turns are applied.
            pose.scale(scale, -scale, scale);
            for (Quaternionf turn : turns) pose.rotate(turn);
            // The text goes at the origin of the pushed pose with the fixed full-bright light; the
            // pop afterwards leaves the caller's pose as it was.
            d.collector.submitText(pose, 0, 0, Component.literal(label).getVisualOrderText(),
                    false, Font.DisplayMode.NORMAL, 15728880, color.applyAsInt(d), 0, 0);
            pose.popPose();
        }

        @Override public void pose(Rest r, Matrix4f pose) {
            if (r.hidden) return;
            float scale = 0.04f;
            /* The text's own scale and turns go in a separate matrix; the slot gives
               the direction, per unit of text width, to shift along. */
            Matrix4f after = new Matrix4f().scale(scale, -scale, scale);
            for (Quaternionf turn : turns) after.rotate(turn);
            // Example: along ZN gives a tilt of -0.04 and a slot of (0, 0, -0.04).
            float tilt = along == Axis.XP || along == Axis.YP || along == Axis.ZP ? scale : -scale;
            Vector3f slot = new Vector3f(
                    along == Axis.XP || along == Axis.XN ? tilt : 0,
                    along == Axis.YP || along == Axis.YN ? tilt : 0,
                    along == Axis.ZP || along == Axis.ZN ? tilt : 0);
            // A copy of the pose is translated, so the walk's own matrix is not moved by the
            // label.
            r.target.text(new Matrix4f(pose).translate(x, y, z), slot, after, text.apply(r), color.applyAsInt(r));
        }
    }

    /**
     * There is one builder per list level. The root holds the setup and body lists, and each
     * nested block gets a child builder whose nodes become that block's array.
     */
    public static final class Builder {
        private final GunAnimationChannels rig;
        private final List<Node> setup = new ArrayList<>();
        private final List<Node> nodes = new ArrayList<>();
        private final boolean root;
        private boolean inBody;
        /**
         * Declaration-time state, separate from the skin tracked during walks. Children copy it
         * when they are created and never pass it back up.
         */
        private @Nullable HFRWavefrontObject mesh;
        private boolean skinned;

        private Builder(GunAnimationChannels rig, @Nullable Builder parent) {
            this.rig = rig;
            this.root = parent == null;
            this.inBody = !root;
            if (parent != null) {
                this.mesh = parent.mesh;
                this.skinned = parent.skinned;
            }
        }

        private Builder add(Node node) {
            (inBody ? nodes : setup).add(node);
            return this;
        }

        /** Ends the setup prefix: everything after belongs to the body. */
        public Builder body() {
            // Allowed once, and only on the root.
            if (!root || inBody) throw new IllegalStateException("body() ends the root setup once");
            inBody = true;
            return this;
        }

        public Builder shift(double x, double y, double z) {
            return add(new Shift((float) x, (float) y, (float) z));
        }

        /** An offset that is itself a motion. */
        public Builder shift(Drive x, Drive y, Drive z) {
            return add(new ShiftBy(x, y, z));
        }

        public Builder slideX(Drive by) { return add(new Slide(0, by)); }

        public Builder slideY(Drive by) { return add(new Slide(1, by)); }

        public Builder slideZ(Drive by) { return add(new Slide(2, by)); }

        public Builder move(GunAnimationChannels.Vec3 channel) {
            return add(new Move(channel));
        }

        public Builder apply(GunAnimationChannels.Part channel) {
            return add(new Apply(channel));
        }

        public Builder turn(Axis axis, double degrees) {
            // Degrees are converted to a quaternion here, once per declaration.
            return add(new Turn(axis.rotationDegrees((float) degrees)));
        }

        /** A rotation that is itself a motion; skipped at rest when it reads zero. */
        public Builder spin(Axis axis, Drive degrees) {
            return add(new Spin(axis, degrees));
        }

        public Builder size(double scale) {
            return add(new Size((float) scale, (float) scale, (float) scale));
        }

        /** A scale that is itself a motion, named axis by axis. */
        public Builder size(Drive x, Drive y, Drive z) {
            return add(new SizeBy(x, y, z));
        }

        /** Blends from the rest point to the aim point by aim progress; at rest, the rest point. */
        public Builder aim(double restX, double restY, double restZ,
                           double aimX, double aimY, double aimZ) {
            return add(new Aim(restX, restY, restZ, aimX, aimY, aimZ));
        }

        public Builder aim(Drive restX, Drive restY, Drive restZ,
                           Drive aimX, Drive aimY, Drive aimZ) {
            return add(new AimBy(restX, restY, restZ, aimX, aimY, aimZ));
        }

        /** A pivot: the child nodes run translated to the point and back. */
        public Builder about(double x, double y, double z, Consumer<Builder> nodes) {
            // Child nodes are collected immediately, using the mesh and skin flag as they stand at
            // this call.
            return add(new About((float) x, (float) y, (float) z, child(nodes)));
        }

        /** A swing about {@code axis} through a pivot. */
        public Builder hinge(double x, double y, double z, Axis axis, Drive degrees) {
            // Example: hinge(0, 1, 0, Axis.ZP, d) rotates everything declared after it at this
            // level about the point (0, 1, 0) by d's degrees.
            return about(x, y, z, h -> h.spin(axis, degrees));
        }

        public Builder group(Consumer<Builder> nodes) {
            return add(new Group(child(nodes)));
        }

        public Builder when(Predicate<Reading> when, Consumer<Builder> nodes) {
            return add(new When(when, child(nodes), new Node[0]));
        }

        public Builder either(Predicate<Reading> when,
                              Consumer<Builder> then, Consumer<Builder> otherwise) {
            return add(new When(when, child(then), child(otherwise)));
        }

        /** Selects the config index the channels resolve against for the child nodes. */
        public Builder config(int index, Consumer<Builder> nodes) {
            return add(new Config(index, child(nodes)));
        }

        /** Sets the mesh for every part declared below. */
        public Builder mesh(HFRWavefrontObject mesh) {
            // Adds no node; it only changes which mesh later part(), glow() and whole() calls on
            // this builder, and children created after, resolve against.
            this.mesh = mesh;
            return this;
        }

        public Builder skin(Identifier texture) {
            // Set at declaration, so a skin placed inside a when block on this builder still
            // counts for later parts.
            this.skinned = true;
            // The render type is built once here and reused on every live draw.
            return add(new Skin(null, texture, RenderTypes.entityCutout(texture), null, null));
        }

        public Builder skin(
                Predicate<Reading> when,
                Identifier texture, Identifier otherwise
        ) {
            this.skinned = true;
            return add(new Skin(
                    when, texture, RenderTypes.entityCutout(texture),
                    otherwise, RenderTypes.entityCutout(otherwise)));
        }

        /** As {@link #skin}, for a texture that is itself a selection's result. */
        public Builder skin(Function<Reading, Identifier> pick) {
            this.skinned = true;
            return add(new SkinBy(pick));
        }

        public Builder part(String meshPart) { return part(meshPart, r -> -1); }

        public Builder part(String meshPart, ToIntFunction<Reading> color) {
            return part(meshPart, color, false);
        }

        /** A part drawn at full brightness. */
        public Builder glow(String meshPart) { return part(meshPart, r -> -1, true); }

        private Builder part(String meshPart, ToIntFunction<Reading> color, boolean fullBright) {
            // Only checks that a mesh and some skin were declared earlier on this builder or an
            // ancestor. The part id is resolved once, here.
            if (mesh == null || !skinned)
                throw new IllegalStateException("part " + meshPart + " needs a mesh and a skin");
            return add(new Part(mesh, mesh.partId(meshPart), color, fullBright));
        }

        /** The whole mesh buffer under this position and the current skin. */
        public Builder whole() {
            if (mesh == null || !skinned)
                throw new IllegalStateException("whole() needs a mesh and a skin");
            return add(new Whole(mesh));
        }

        /**
         * Groups the contained parts into one custom-geometry submit. Every
         * child must be a part node at this level.
         */
        public Builder batch(Consumer<Builder> parts) {
            // mesh() calls inside the block pass, since they add no node; any other node, skin
            // included, fails the check below.
            Node[] children = child(parts);
            Part[] batched = new Part[children.length];
            for (int i = 0; i < children.length; i++) {
                if (!(children[i] instanceof Part p))
                    throw new IllegalStateException("a batch holds parts alone");
                batched[i] = p;
            }
            return add(new Batch(batched));
        }

        /** A roll about X of {@code degrees} times the shot's random value. */
        public Builder roll(int degrees) {
            // Example: roll(10) with a shot random of 0.5 spins 5 degrees; at rest it reads 0 and
            // is skipped.
            return spin(Axis.XP, r -> degrees * r.shotRandom());
        }

        /**
         * A text plate at the given point, centred along {@code along}, scaled
         * to world size and turned by {@code turns}.
         */
        public Builder label(Function<Reading, String> text, ToIntFunction<Reading> color,
                             double x, double y, double z, Axis along, Quaternionf... turns) {
            // The turns array is kept as given and applied in order on every walk.
            return add(new Label(text, color, (float) x, (float) y, (float) z, along, turns));
        }

        public Builder flash(MuzzleFlash kind, int duration, double length) {
            // Uses a color of 0 when none is given.
            return flash(kind, duration, length, 0);
        }

        public Builder flash(MuzzleFlash kind, int duration, double length, int color) {
            return add(new Flash(kind, duration, length, color));
        }

        public Builder smoke(double width) {
            return add(new Smoke(width));
        }

        /** An escape hatch for drawing the other nodes cannot express. */
        public Builder custom(LiveDraw live, @Nullable RestDraw rest) {
            return add(new Custom(live, rest));
        }

        public GunRenderDefinition build() {
            if (!root) throw new IllegalStateException("only the root builds");
            // toArray copies, so nodes added to this builder after build() do not reach the built
            // definition.
            return new GunRenderDefinition(rig, setup.toArray(new Node[0]), nodes.toArray(new Node[0]));
        }

        private Node[] child(Consumer<Builder> declare) {
            // The child inherits this builder's current mesh and skin flag, and only its body list
            // is returned.
            Builder sub = new Builder(rig, this);
            declare.accept(sub);
            return sub.nodes.toArray(new Node[0]);
        }
    }
}
