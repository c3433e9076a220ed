/*
 * Builds each worn jetpack model once from an OBJ file as a Gem model driven by a Pose, then
 * replays it every frame. Each accessor builds its model on first use and caches it until clear.
 * submit writes the bone, skin and flap angles into the instance's single Pose and replays the
 * model with it, so each call overwrites the previous frame's inputs. Every model is placed by its
 * bone's offset and rotation and scaled from pixel units. The wings add jointed, mirrored base and
 * tip parts that flap with sweep and trail.
 */
package com.selnera.client.jetpack;

import com.selnera.client.model.WavefrontObj;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

/** The models a worn jetpack draws, each declared once and replayed per frame. */
public final class JetpackWornModels {

    /**
     * One model pixel, 1/16 of a unit. Bone offsets and OBJ coordinates are in pixels and are
     * multiplied by this.
     */
    private static final float PIXEL = 0.0625F;

    /** Wing pivot and tip offsets, in pixels. */
    private static final int PIVOT_SIDE = 1;
    private static final int PIVOT_FRONT = 5;
    private static final int PIVOT_Z = 3;
    private static final int TIP_SIDE = 16;
    private static final int TIP_Z = 2;

    /** Rest yaw that turns both wings inward, degrees. */
    private static final float INWARD_ANGLE = 10;

    // Skins.
    private static final Surface BJ = Surface.cutoutCull("hbm:textures/armor/bj_jetpack.png");
    private static final Surface WINGS = Surface.cutoutCull("hbm:textures/armor/wings_murk.png");
    public static final Surface WINGS_BOB = Surface.cutoutCull("hbm:textures/armor/wings_bob.png");
    public static final Surface WINGS_BLACK = Surface.cutoutCull("hbm:textures/armor/wings_black.png");
    private static final Surface AXEPACK = Surface.cutoutNoCull("hbm:textures/armor/axepack.png");
    private static final Surface TAIL = Surface.cutoutNoCull("hbm:textures/armor/tail_peep.png");

    // Model files.
    static final Identifier AXEPACK_MODEL = Ids.of("hbm", "models/armor/wings_pheo.obj");
    static final Identifier TAIL_MODEL = Ids.of("hbm", "models/armor/tail_peep.obj");

    private static final Map<String, Surface> PACKS = new ConcurrentHashMap<>();

    /** The current frame's inputs, set before each replay. */
    public static final class Pose {
        /** The part the model is attached to. */
        public ModelPart bone;
        public Surface skin = BJ;
        /** Wing flap, degrees. */
        public float sweep;
        /** Wing tip flap, degrees. */
        public float trail;
    }

    private final Gem.Model<Pose> model;
    private final Pose pose = new Pose();

    private JetpackWornModels(Gem.Model<Pose> model) {
        this.model = model;
    }

    /**
     * The accessors below fill these lazily and clear resets them to null. After a reset, the next
     * accessor call reloads the OBJ and declares the model again.
     */
    private static @Nullable JetpackWornModels standard, bj, wings, axePack, tail;

    public static JetpackWornModels standard() {
        if (standard == null) standard = new JetpackWornModels(declareStandard());
        return standard;
    }

    public static JetpackWornModels bj() {
        if (bj == null) bj = new JetpackWornModels(declareBj());
        return bj;
    }

    public static JetpackWornModels wings() {
        if (wings == null) wings = new JetpackWornModels(declareWings());
        return wings;
    }

    public static JetpackWornModels axePack() {
        if (axePack == null) axePack = new JetpackWornModels(declareRooted(AXEPACK_MODEL, AXEPACK));
        return axePack;
    }

    public static JetpackWornModels tail() {
        if (tail == null) tail = new JetpackWornModels(declareRooted(TAIL_MODEL, TAIL));
        return tail;
    }

    public static void clear() {
        standard = null;
        bj = null;
        wings = null;
        axePack = null;
        tail = null;
    }

    /** The standard jetpack's skins: standard/red, blue, green, boost. */
    public static Surface pack(String texture) {
        // Each name maps to one cached surface, so "standard_boost" gives jetpack.png. Any name
        // not listed, including "standard" itself, falls back to the red texture.
        return PACKS.computeIfAbsent(texture, key -> Surface.cutoutCull(switch (key) {
            case "standard_blue" -> "hbm:textures/armor/jetpackblue.png";
            case "standard_green" -> "hbm:textures/armor/jetpackgreen.png";
            case "standard_boost" -> "hbm:textures/armor/jetpack.png";
            default -> "hbm:textures/armor/jetpackred.png";
        }));
    }

    /** Submits with the BJ skin. */
    public void submit(final PoseStack m, final SubmitSink sink, final int light, final ModelPart part) {
        submit(m, sink, light, part, BJ);
    }

    public void submit(final PoseStack m, final SubmitSink sink, final int light, final ModelPart part, final Surface texture) {
        submit(m, sink, light, part, texture, 0, 0);
    }

    public void submit(final PoseStack m, final SubmitSink sink, final int light, final ModelPart part, final Surface texture, final float sweep, final float trail) {
        pose.bone = part; pose.skin = texture; pose.sweep = sweep; pose.trail = trail;
        Gem.replay(model, pose, m, sink, light);
    }

    /** A model frame for a bone: translate, then roll, yaw and pitch. */
    private static Matrix4f rooted(ModelPart part) {
        // Bone offsets are in pixels, so part.y = 12 becomes 0.75. The rotations are then applied
        // in Z, Y, X order.
        return new Matrix4f()
                .translate(part.x * PIXEL, part.y * PIXEL, part.z * PIXEL)
                .rotateZ(part.zRot)
                .rotateY(part.yRot)
                .rotateX(part.xRot);
    }

    private static Gem.Model<Pose> declareStandard() {
        WavefrontObj object = WavefrontObj.load(JetpackClientVisuals.JETPACK_MODEL);
        var m = Gem.<Pose>model();
        // poseSkin replaces the declared pack("standard") surface each frame, so the texture
        // passed to submit chooses the colour. The part is hidden whenever the bone is.
        m.part(object.all(), pack("standard")).skin(JetpackWornModels::poseSkin)
                .visibleIf(s -> s.bone.visible)
                .pose(s -> rooted(s.bone)).scale(PIXEL);
        return m.seal();
    }

    private static Gem.Model<Pose> declareBj() {
        WavefrontObj object = WavefrontObj.load(JetpackClientVisuals.BJ_MODEL);
        var m = Gem.<Pose>model();
        // Draws only the "Jetpack" group with a fixed BJ surface and no skin function, nudged by
        // -0.1 on z.
        m.part(object.part("Jetpack"), BJ).pose(s -> rooted(s.bone))
                .translate(0, 0, -0.1F)
                .scale(PIXEL);
        return m.seal();
    }

    /** A whole model riding a bone. */
    private static Gem.Model<Pose> declareRooted(Identifier model, Surface texture) {
        WavefrontObj object = WavefrontObj.load(model);
        var m = Gem.<Pose>model();
        m.part(object.all(), texture).pose(s -> rooted(s.bone)).scale(PIXEL);
        return m.seal();
    }

    // Both wings, hung off the back bone.
    private static Gem.Model<Pose> declareWings() {
        WavefrontObj object = WavefrontObj.load(JetpackClientVisuals.WINGS_MODEL);
        var m = Gem.<Pose>model();
        // A shared joint on the bone, lowered 2 pixels on y, carries both wings. Side +1 builds
        // the left wing and -1 the right, which mirrors every x offset and angle.
        var back = m.joint().pose(s -> rooted(s.bone))
                .translate(0, -PIXEL * 2, 0);
        wing(back, object, PIVOT_SIDE, "Left");
        wing(back, object, -PIVOT_SIDE, "Right");
        return m.seal();
    }

    private static void wing(Gem.Part<Pose> base, WavefrontObj object, int side, String name) {
        float pivotX = PIXEL * side;
        float pivotY = PIXEL * PIVOT_FRONT;
        float pivotZ = PIXEL * PIVOT_Z;

        // Each translate, rotate, translate-back sandwich turns about the wing pivot, which is
        // (0.0625, 0.3125, 0.1875) for the left wing. After the inward rest yaw, the arm gets half
        // the sweep as yaw, sweep + 5 as roll and a fixed 45 pitch. It then gets the full sweep as
        // a second roll about the same pivot. For example, sweep 20 on the left wing gives yaw 10
        // and roll 25, then roll 20.
        var arm = base.joint().rotate(Gem.Axes.Y, -INWARD_ANGLE * side)
                .translate(pivotX, pivotY, pivotZ)
                .angle(Gem.Axes.Y, s -> s.sweep * 0.5F * side)
                .angle(Gem.Axes.Z, s -> (s.sweep + 5) * side)
                .rotate(Gem.Axes.X, 45)
                .translate(-pivotX, -pivotY, -pivotZ)
                .translate(pivotX, pivotY, pivotZ)
                .angle(Gem.Axes.Z, s -> s.sweep * side)
                .translate(-pivotX, -pivotY, -pivotZ);
        arm.child(object.part(name + "Base"), WINGS)
                .skin(JetpackWornModels::wingSkin).scale(PIXEL);

        // The tip is a child of the arm, so it inherits the arm's motion. It then turns about its
        // own pivot 16 pixels out (x 1.0 for the left wing), taking trail as yaw and trail / 4 + 5
        // as roll.
        var tip = arm.joint().translate(PIXEL * TIP_SIDE * side, pivotY, PIXEL * TIP_Z)
                .angle(Gem.Axes.Y, s -> s.trail * side)
                .angle(Gem.Axes.Z, s -> (s.trail * 0.25F + 5) * side)
                .translate(-PIXEL * TIP_SIDE * side, -pivotY, -PIXEL * TIP_Z);
        tip.child(object.part(name + "Tip"), WINGS)
                .skin(JetpackWornModels::wingSkin).scale(PIXEL);
    }

    private static Surface poseSkin(Pose s) {
        return s.skin;
    }

    private static Surface wingSkin(Pose s) {
        // Falls back to the murk texture only when skin is null. Because submit always writes the
        // texture it is given, the shorter overload's BJ surface is what wings draw with when no
        // texture is passed.
        return s.skin != null ? s.skin : WINGS;
    }
}
