/*
 * Builds a retained part tree for one item from a Wavefront model and renders it through a pose
 * stack, with placement chosen per display context and bounding boxes cached per context. The
 * constructor stores the configuration and widens the exclusion set with every group that will get
 * its own part. It then calls declare(), which picks one animation builder, or the generic body,
 * black, overlay, rotated and spinning passes, and freezes the result as an ItemGem. submit() and
 * sampleExtents() both go through applyTransform(), so drawn geometry and reported bounds share
 * one placement: a context transform or GUI defaults, ordered GUI steps, GUI spin, then block
 * centring or a plain offset, or a separate armor path. Part hooks read ItemPose.animation, while
 * the lantern tint, door skins and live GUI spin read the wall clock.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.DoorDecl;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * Machine item rendered as a retained {@link Gem.Model}. The static trunk and every animated joint are
 * declared once as {@link Gem.Part}s parented to their hinge, so a joint's animation is a single
 * {@code spin}/{@code slide}/{@code angle} hook on the part tree.
 *
 * <p>Block-framed models are centred on their bounds before yaw, pitch and scale; armor models use
 * their own item transform.
 */
public final class MachineItemModel {

    /** Autosaw arm pose in degrees. */
    private static final float AUTOSAW_PITCH = 80F;

    /**
     * Number of evenly spaced angles sampled over a full 360° turn when measuring extents, used
     * both for the animation cycle and for GUI spin (22.5° apart).
     */
    private static final int ANIMATION_SAMPLES = 16;
    /**
     * Maps an animation name to the door declaration whose skins the primary pass cycles through;
     * a key here also marks the body as animated.
     */
    private static final java.util.Map<String, DoorDecl> CYCLING_DOORS = java.util.Map.of(
            "door_skins/secure_access_door", DoorDecl.SECURE_ACCESS_DOOR,
            "door_skins/fire_door", DoorDecl.FIRE_DOOR,
            "door_skins/sliding_blast_door", DoorDecl.SLIDE_DOOR,
            "door_skins/large_vehicle_door", DoorDecl.LARGE_VEHICLE_DOOR,
            "door_skins/water_door", DoorDecl.WATER_DOOR,
            "door_skins/qe_containment", DoorDecl.QE_CONTAINMENT,
            "door_skins/qe_sliding_door", DoorDecl.QE_SLIDING,
            "door_skins/round_airlock_door", DoorDecl.ROUND_AIRLOCK_DOOR,
            "door_skins/sliding_seal_door", DoorDecl.SLIDING_SEAL_DOOR);
    /** Light face of the lantern, tinted with a flicker. */
    private static final Surface LANTERN_LIGHT = Surface.solid("hbm:textures/models/misc/white.png");

    private final WavefrontObj model;
    private final Surface surface;
    private final float scale;
    /**
     * When set, block-framed models skip centring on their bounds and take the plain offset path
     * in applyTransform.
     */
    private final boolean rawLegacyTransform;
    /**
     * Block-framed models are centred on their bounds and moved to the block centre; if false and
     * the animation starts with "armor_", the armor transform is used instead.
     */
    private final boolean blockFramed;
    private final float yaw;
    private final float pitch;
    /**
     * Extra vertical offset added to itemTranslate.y in both placement paths.
     */
    private final float ty;
    private final org.joml.Vector3f itemTranslate;
    /**
     * Offset applied after yaw and before pitch and scale, so it moves the model in the yawed
     * frame.
     */
    private final org.joml.Vector3f itemPreTranslate;
    private final org.joml.Vector3f guiTranslate;
    /**
     * Uniform GUI scale, used only when no "gui" context transform is configured.
     */
    private final float guiScale;
    private final float guiYaw;
    /**
     * Every group kept out of the primary pass: the consumer's exclusions plus each group that
     * becomes its own part.
     */
    private final java.util.Set<String> exclude;
    /**
     * The consumer's own exclusions only; used where the widened set would wrongly drop a group's
     * own part, and for the centring bounds.
     */
    private final java.util.Set<String> userExclude;
    private final @Nullable Surface overlaySurface;
    private final List<String> overlayParts;
    private final @Nullable Surface blackSurface;
    private final List<String> blackParts;
    private final List<String> rotateParts;
    /**
     * Rotation in degrees about X applied to rotateParts around rotatePivot.
     */
    private final float rotateX;
    private final org.joml.Vector3f rotatePivot;
    private final List<String> spinParts;
    private final org.joml.Vector3f spinPivot;
    private final java.util.Map<String, Surface> materialSurfaces;
    private final java.util.Map<String, Surface> partSurfaces;
    /**
     * Enables the spinning pass; spinParts are ignored while this is false.
     */
    private final boolean spin;
    private final java.util.Map<String, ContextTransform> contextTransforms;
    /**
     * Selects the animation builder in declare(), the armor transform by prefix and suffix, and
     * the cycling door skins.
     */
    private final String animation;
    private final List<String> primaryParts;
    private final org.joml.Vector3f primaryTranslation;
    private final List<ModelPass> passes;
    /**
     * GUI spin rate in degrees per millisecond of wall-clock time; zero disables GUI spin and GUI
     * spin sampling.
     */
    private final float guiSpinSpeed;

    /**
     * The frozen part tree; it must be built after every other field is assigned, because
     * declare() reads them.
     */
    private final ItemGem body;
    /**
     * Cached corner arrays keyed by display context; a null key stands for "no context", which
     * HashMap accepts.
     */
    private final java.util.HashMap<net.minecraft.world.item.ItemDisplayContext, org.joml.Vector3fc[]> extentsByContext = new java.util.HashMap<>();

    /**
     * Ordered GUI-only transform steps, empty by default, applied after the context transform and
     * before the default spin.
     */
    private java.util.List<GuiStep> guiSteps = java.util.List.of();

    /**
     * Replaces the GUI steps and drops all cached extents, since the steps change GUI placement;
     * returns this for chaining.
     */
    public MachineItemModel withGuiSteps(final java.util.List<GuiStep> steps) {
        guiSteps = java.util.List.copyOf(steps);
        extentsByContext.clear();
        return this;
    }

    /**
     * Shorthand for the full constructor with no primary part selection, a zero primary
     * translation, no extra passes and no GUI spin.
     */
    public MachineItemModel(
            final WavefrontObj model, final Surface surface, final float scale, final boolean rawLegacyTransform,
            final boolean blockFramed, final float yaw, final float pitch, final float ty,
            final org.joml.Vector3f itemTranslate, final org.joml.Vector3f itemPreTranslate,
            final org.joml.Vector3f guiTranslate, final float guiScale, final float guiYaw,
            final java.util.Set<String> exclude, final @Nullable Surface overlaySurface, final List<String> overlayParts,
            final @Nullable Surface blackSurface, final List<String> blackParts,
            final List<String> rotateParts, final float rotateX, final org.joml.Vector3f rotatePivot,
            final List<String> spinParts, final org.joml.Vector3f spinPivot,
            final java.util.Map<String, Surface> materialSurfaces, final java.util.Map<String, Surface> partSurfaces,
            final boolean spin, final java.util.Map<String, ContextTransform> contextTransforms,
            final String animation) {
        this(model, surface, scale, rawLegacyTransform, blockFramed, yaw, pitch, ty, itemTranslate,
                itemPreTranslate, guiTranslate, guiScale, guiYaw, exclude, overlaySurface, overlayParts,
                blackSurface, blackParts, rotateParts, rotateX, rotatePivot, spinParts, spinPivot,
                materialSurfaces, partSurfaces, spin, contextTransforms, animation, List.of(),
                new org.joml.Vector3f(), List.of(), 0F);
    }

    /**
     * Stores the configuration, builds the widened exclusion set and declares the part tree.
     * partSurfaces, contextTransforms, primaryParts, passes and exclude are copied into immutable
     * collections; the vectors and materialSurfaces are kept as given.
     */
    public MachineItemModel(
            final WavefrontObj model, final Surface surface, final float scale, final boolean rawLegacyTransform,
            final boolean blockFramed, final float yaw, final float pitch, final float ty,
            final org.joml.Vector3f itemTranslate, final org.joml.Vector3f itemPreTranslate,
            final org.joml.Vector3f guiTranslate, final float guiScale, final float guiYaw,
            final java.util.Set<String> exclude, final @Nullable Surface overlaySurface, final List<String> overlayParts,
            final @Nullable Surface blackSurface, final List<String> blackParts,
            final List<String> rotateParts, final float rotateX, final org.joml.Vector3f rotatePivot,
            final List<String> spinParts, final org.joml.Vector3f spinPivot,
            final java.util.Map<String, Surface> materialSurfaces, final java.util.Map<String, Surface> partSurfaces,
            final boolean spin, final java.util.Map<String, ContextTransform> contextTransforms,
            final String animation, final List<String> primaryParts,
            final org.joml.Vector3f primaryTranslation, final List<ModelPass> passes, final float guiSpinSpeed) {
        this.model = model;
        this.surface = surface;
        this.scale = scale;
        this.rawLegacyTransform = rawLegacyTransform;
        this.blockFramed = blockFramed;
        this.yaw = yaw;
        this.pitch = pitch;
        this.ty = ty;
        this.itemTranslate = itemTranslate;
        this.itemPreTranslate = itemPreTranslate;
        this.guiTranslate = guiTranslate;
        this.guiScale = guiScale;
        this.guiYaw = guiYaw;
        this.overlaySurface = overlaySurface;
        this.overlayParts = overlayParts;
        this.blackSurface = blackSurface;
        this.blackParts = blackParts;
        this.rotateParts = rotateParts;
        this.rotateX = rotateX;
        this.rotatePivot = rotatePivot;
        this.spinParts = spinParts;
        this.spinPivot = spinPivot;
        this.materialSurfaces = materialSurfaces;
        this.partSurfaces = java.util.Map.copyOf(partSurfaces);
        this.spin = spin;
        this.contextTransforms = java.util.Map.copyOf(contextTransforms);
        this.animation = animation;
        this.primaryParts = java.util.List.copyOf(primaryParts);
        this.primaryTranslation = primaryTranslation;
        this.passes = java.util.List.copyOf(passes);
        this.guiSpinSpeed = guiSpinSpeed;
        // Kept apart from the merged set so the passes that need only the consumer's exclusions
        // can still see them.
        this.userExclude = java.util.Set.copyOf(exclude);
        // Primary geometry also excludes every overlay/black/rotated/spinning group (each becomes its own part).
        final java.util.Set<String> merged = new java.util.HashSet<>(exclude);
        // Overlay and black groups leave the primary pass only when they will actually be drawn by
        // their own pass, meaning a surface is given and the list is non-empty.
        if (overlaySurface != null && !overlayParts.isEmpty()) merged.addAll(overlayParts);
        if (blackSurface != null && !blackParts.isEmpty()) merged.addAll(blackParts);
        // Rotated groups are always removed from the primary pass, even when no overlay surface
        // exists, because rotated() draws them with the base surface instead.
        merged.addAll(rotateParts);
        if (spin) merged.addAll(spinParts);
        // A Stirling's armature parts are left out of the primary pass and declared separately by stirling().
        if (spin && spinParts.contains("Stirling")) merged.addAll(java.util.List.of("Cog", "CogSmall", "Piston"));
        // A mutable HashSet that is never exposed; pass selection only reads it.
        this.exclude = merged;
        // Runs last, so declare() sees the final exclusion set and all other fields.
        this.body = declare();
    }

    /**
     * The retained model that the frozen ItemGem declares.
     */
    public Gem.Model<ItemPose> gem() {
        return body.model();
    }

    /**
     * Renders with no display context, which skips all context and GUI handling in applyTransform.
     */
    public void submit(final PoseStack poseStack, final SubmitSink sink, final int lightCoords, final int overlayCoords) {
        this.submit(poseStack, sink, lightCoords, overlayCoords, null);
    }

    /**
     * Placement is pushed and popped around the body so the caller's pose stack comes back
     * unchanged.
     */
    public void submit(final PoseStack poseStack, final SubmitSink sink, final int lightCoords,
            final int overlayCoords, final net.minecraft.world.item.@Nullable ItemDisplayContext context) {
        poseStack.pushPose();
        applyTransform(poseStack, context);
        body.submit(poseStack, sink, lightCoords, overlayCoords);
        poseStack.popPose();
    }

    /**
     * Emits the eight corners of the transformed bounding box, sampled over the animation and GUI spin.
     */
    public void extents(final java.util.function.Consumer<org.joml.Vector3fc> output) {
        // Delegates with no display context, so the shared null-keyed cache entry is used.
        this.extents(output, null);
    }

    /**
     * Streams the cached corners, which are eight points, or none when the sampled geometry was
     * empty.
     */
    public void extents(
            final java.util.function.Consumer<org.joml.Vector3fc> output,
            final net.minecraft.world.item.@Nullable ItemDisplayContext context
    ) {
        for (final var corner : extents(context)) output.accept(corner);
    }

    /**
     * Samples once per context, then serves the cached array until withGuiSteps clears it. Callers
     * get the cached array itself.
     */
    public org.joml.Vector3fc[] extents(final net.minecraft.world.item.@Nullable ItemDisplayContext context) {
        return extentsByContext.computeIfAbsent(context, this::sampleExtents);
    }

    /**
     * Computes an axis-aligned box in placed space by unioning every point that body.extents
     * reports across all sampled poses.
     */
    private org.joml.Vector3fc[] sampleExtents(
            final net.minecraft.world.item.@Nullable ItemDisplayContext context
    ) {
        // GUI with a non-zero spin rate samples 16 spin angles; every other context uses one
        // unspun pose.
        final var guiSpinSamples = context == net.minecraft.world.item.ItemDisplayContext.GUI && guiSpinSpeed != 0F
                ? ANIMATION_SAMPLES : 1;
        final var spinSamples = guiSpinSamples;
        // Animated bodies are sampled at 16 animation angles per spin angle, so a spinning,
        // animated GUI item takes 16 × 16 = 256 extent passes.
        final var animationSamples = animatedBody() ? ANIMATION_SAMPLES : 1;
        // Starts inverted, so the first included point sets both bounds and an empty result stays
        // detectable.
        final var minimum = new float[] { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
        final var maximum = new float[] { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
        final java.util.function.Consumer<org.joml.Vector3fc> include = point -> {
            minimum[0] = Math.min(minimum[0], point.x()); minimum[1] = Math.min(minimum[1], point.y());
            minimum[2] = Math.min(minimum[2], point.z()); maximum[0] = Math.max(maximum[0], point.x());
            maximum[1] = Math.max(maximum[1], point.y()); maximum[2] = Math.max(maximum[2], point.z());
        };
        // Each spin sample gets a fresh pose stack. The spin angle is passed explicitly rather
        // than read from the clock, so the cached box does not depend on when it was computed.
        for (int spin = 0; spin < spinSamples; spin++) {
            final var guiSpin = new PoseStack();
            // For example, with 16 samples, sample 3 uses 360 / 16 × 3 = 67.5°.
            applyTransform(guiSpin, context, 360F / spinSamples * spin);
            for (int frame = 0; frame < animationSamples; frame++) {
                // The animation value runs 0°, 22.5°, … 337.5° when animated, and only 0°
                // otherwise.
                body.extents(guiSpin, 360F / animationSamples * frame, include);
            }
        }
        // No point was reported, so an empty array is returned instead of an inverted box.
        if (minimum[0] > maximum[0]) return new org.joml.Vector3fc[0];
        final var corners = new ArrayList<org.joml.Vector3fc>(8);
        // Corners are ordered with x outermost and z innermost, so index x·4 + y·2 + z holds min
        // or max per axis; index 0 is all minimums and index 7 is all maximums.
        for (int x = 0; x < 2; x++) for (int y = 0; y < 2; y++) for (int z = 0; z < 2; z++) {
            corners.add(new org.joml.Vector3f(x == 0 ? minimum[0] : maximum[0], y == 0 ? minimum[1] : maximum[1],
                    z == 0 ? minimum[2] : maximum[2]));
        }
        return corners.toArray(org.joml.Vector3fc[]::new);
    }

    /**
     * True when the parts move with the animation value, or when this is a GUI render with a
     * non-zero spin rate.
     */
    public boolean animated(final net.minecraft.world.item.@Nullable ItemDisplayContext context) {
        return animatedBody() || context == net.minecraft.world.item.ItemDisplayContext.GUI && guiSpinSpeed != 0F;
    }

    /**
     * Lists the animations whose declared hooks vary with ItemPose.animation, plus a spinning
     * group when spin is on and spinParts is non-empty.
     */
    private boolean animatedBody() {
        return "pump".equals(animation) || "autosaw".equals(animation) || "radar_large".equals(animation)
                || "lantern".equals(animation) || "thresher".equals(animation)
                || CYCLING_DOORS.containsKey(animation) || spin && !spinParts.isEmpty();
    }

    /** Declares the parts, hierarchy and state hooks for this item's animation. */
    private ItemGem declare() {
        // Parts are added to this builder by exactly one of the branches below, and build()
        // freezes them.
        final var decl = ItemGem.builder();

        // The first matching animation wins. Only the final fallback declares the primary pass,
        // the extra passes, and the black, overlay, rotated and spinning groups, so those settings
        // have no effect under the named animations.
        if ("pump".equals(animation)) {
            pump(decl);
        } else if ("autosaw".equals(animation)) {
            autosaw(decl);
        } else if ("radar_large".equals(animation)) {
            radarLarge(decl);
        } else if ("lantern".equals(animation)) {
            lantern(decl);
        } else if ("thresher".equals(animation)) {
            thresher(decl);
        } else if ("rbmk_gauge".equals(animation)) {
            RBMKGaugeIcon.declare(decl, model, surface, partSurfaces);
        } else if (RBMKPanelIcon.handles(animation)) {
            RBMKPanelIcon.declare(decl, animation, model, surface, partSurfaces);
        } else if ("armor_bj_jetpack_chest".equals(animation) && !partSurfaces.isEmpty()) {
            jetpackChest(decl);
        } else if (!partSurfaces.isEmpty()) {
            sockets(decl);
        } else if (!materialSurfaces.isEmpty()) {
            materials(decl);
        } else {
            // Order of declaration: primary body and extra passes, then black, overlay, rotated
            // and spinning groups.
            body(decl); black(decl); overlay(decl); rotated(decl); spinning(decl);
        }

        return decl.build();
    }

    /**
     * Pump linkage: a static base, a rotor turning with the animation, and arms and piston riding
     * a shared vertical lift.
     */
    private void pump(final ItemGem.Builder decl) {
        named(decl, "Base", surface);
        // The rotor turns about Z through the point (0, 2.25, 0); its angle lags the animation by
        // 90°, so animation 0° gives −90°.
        named(decl, "Rotor", surface).spin(Gem.Axes.Z, 0, 2.25F, 0, s -> s.animation - 90F);
        // Arms first slide by pumpLift and then tilt about (0, 4.75, 0) by the negated
        // pumpArmAngle, so they stay on the piston while rocking.
        named(decl, "Arms", surface).slide(Gem.Axes.Y, MachineItemModel::pumpLift).spin(Gem.Axes.Z, 0, 4.75F, 0, s -> -pumpArmAngle(s));
        named(decl, "Piston", surface).slide(Gem.Axes.Y, MachineItemModel::pumpLift);
    }

    /**
     * The dish turns about Y opposite to the animation value; the radar base stays fixed.
     */
    private void radarLarge(final ItemGem.Builder decl) {
        named(decl, "Radar", surface);
        named(decl, "Dish", surface).angle(Gem.Axes.Y, s -> -s.animation);
    }

    /**
     * Lantern body on the base surface, plus a separate "Light" part on a plain white surface
     * tinted by a clock-driven flicker.
     */
    private void lantern(final ItemGem.Builder decl) {
        named(decl, "Lantern", surface);
        final var light = java.util.Set.of("Light");
        // The light uses bounds from its own group so it frames independently of the lantern body.
        decl.part(model.parts(light, false), LANTERN_LIGHT, model.boundsIncluding(light))
                .tint(s -> {
                    // The factor swings between 0.9 and 1.0 with a period of about 2π × 200 ms ≈
                    // 1.26 s. At the midpoint of 0.95, red = green = (int) 242.25 = 242 and blue =
                    // (int) 169.575 = 169, with full alpha.
                    final var factor = (float) (Math.sin(System.currentTimeMillis() / 200D) / 2D + 0.5D) * 0.1F
                            + 0.9F;
                    final var red = (int) (255F * factor);
                    return 0xFF000000 | (red << 16) | (red << 8) | (int) (178.5F * factor);
                });
    }

    /**
     * Arm tilt in degrees, derived from the animation angle. At 0° the value is 0.5, acos(0.25) ≈
     * 75.5°, giving −14.5°; at 90° it is acos(0) = 90°, giving 0°.
     */
    private static float pumpArmAngle(final ItemPose state) {
        final var alpha = Math.cos(state.animation * Math.PI / 180D) * 0.5D;
        final var cosinePops = Math.acos(alpha / 2D);
        return (float) (cosinePops * 180D / Math.PI - 90D);
    }

    /**
     * Autosaw arm as a joint chain. Each rotation is about X through a pivot, and a child inherits
     * every rotation above it.
     */
    private void autosaw(final ItemGem.Builder decl) {
        final var parent = decl.joint();
        segment(decl, parent, "Base");
        segment(decl, parent, "Main");
        segment(decl, parent, "Engine");
        // Translate, rotate, translate back rotates the upper arm by 80° about X around the point
        // (0, 1.75, 0).
        final var armUpper = parent.joint().translate(0F, 1.75F, 0F).rotate(Gem.Axes.X, AUTOSAW_PITCH).translate(0F, -1.75F, 0F);
        segment(decl, armUpper, "ArmUpper");
        // The lower arm folds back by −160° about (0, 1.75, −4) relative to the upper arm, so its
        // net angle is 80 − 160 = −80°. It is also shifted −0.01 along X.
        final var lower = armUpper.joint().translate(0F, 1.75F, -4F)
                .rotate(Gem.Axes.X, -2F * AUTOSAW_PITCH).translate(0F, -1.75F, 4F)
                .translate(-0.01F, 0F, 0F);
        segment(decl, lower, "ArmLower");
        // The tip first undoes the lower arm's X shift, then turns +80° about (0, 1.75, −8). That
        // gives a net 80 − 160 + 80 = 0°, so the tip ends level with the base.
        final var armTip = lower.joint().translate(0.01F, 0F, 0F).translate(0F, 1.75F, -8F)
                .rotate(Gem.Axes.X, AUTOSAW_PITCH).translate(0F, -1.75F, 8F);
        segment(decl, armTip, "ArmTip");
        // The sawblade is the only animated joint: it turns about Y around (0, 1.75, −10) opposite
        // to the animation value.
        segment(decl, armTip.joint().translate(0F, 1.75F, -10F).angle(Gem.Axes.Y, s -> -s.animation).translate(0F, -1.75F, 10F), "Sawblade");
    }

    /**
     * Thresher arm built like the autosaw chain, with pivots at y = 0.5 and z = −1, −5 and −9,
     * ending in a wheel.
     */
    private void thresher(final ItemGem.Builder decl) {
        final var out = 80F;
        // Static Base and Engine stay rigid; each arm segment is jointed to the one before it.
        final var parent = decl.joint();
        segment(decl, parent, "Base");
        segment(decl, parent, "Engine");

        // The upper arm rotates by 80° about X around (0, 0.5, −1).
        final var armUpper = parent.joint().translate(0F, 0.5F, -1F).rotate(Gem.Axes.X, out).translate(0F, -0.5F, 1F);
        segment(decl, armUpper, "ArmUpper");

        final var lower = armUpper.joint().translate(0F, 0.5F, -5F)
                .rotate(Gem.Axes.X, -2F * out).translate(0F, -0.5F, 5F)
                .translate(-0.01F, 0F, 0F);
        segment(decl, lower, "ArmLower");

        // The front undoes the lower arm's −0.01 X shift and then adds its own +0.01. After the
        // +80° turn about (0, 0.5, −9) its net angle is 80 − 160 + 80 = 0° and its net X shift is
        // +0.01.
        final var front = lower.joint().translate(0.01F, 0F, 0F).translate(0F, 0.5F, -9F)
                .rotate(Gem.Axes.X, out).translate(0F, -0.5F, 9F)
                .translate(0.01F, 0F, 0F);
        segment(decl, front, "Front");
        // The wheel rolls about X around (0, 0.5, −11) at 2.5 times the animation rate in the
        // negative sense, so animation 90° gives −225°.
        segment(decl, front.joint().translate(0F, 0.5F, -11F)
                .angle(Gem.Axes.X, s -> -s.animation * 2.5F).translate(0F, -0.5F, 11F), "Wheel");
    }

    /** Declares one named group as a child of the given joint. */
    private void segment(final ItemGem.Builder decl, final Gem.Part<ItemPose> parent, final String partName) {
        // Bounds come from that one group alone, so each segment frames only its own geometry.
        decl.child(parent, model.part(partName), surface, model.boundsIncluding(java.util.Set.of(partName)));
    }

    /**
     * Vertical offset shared by the pump arms and piston. At 0°: sin term −0.5, cos term 0.5,
     * √1.125 ≈ 1.061, so the lift is 1 − 1.061 − 0.5 ≈ −0.561. At 90° it is 0, and at 270° it is 1
     * − 1 − 1 = −1.
     */
    private static float pumpLift(final ItemPose state) {
        final var radians = state.animation * Math.PI / 180D;
        final var sin = Math.sin(radians) * 0.5D - 0.5D;
        final var cos = Math.cos(radians) * 0.5D;
        return (float) (1D - Math.sqrt(1D + cos * cos / 2D) + sin);
    }

    /** Frames body and arms together, and the jetpack, nudged back, on its own. */
    private void jetpackChest(final ItemGem.Builder decl) {
        // Insertion order is kept so that the first present group among Body, LeftArm and RightArm
        // becomes the frame holder.
        final java.util.Set<String> arms = new java.util.LinkedHashSet<>();
        Gem.Part<ItemPose> armBase = null;
        for (final var part : java.util.List.of("Body", "LeftArm", "RightArm")) {
            final var bone = socket(decl, part);
            if (bone == null) continue;
            if (armBase == null) armBase = bone;
            arms.add(part);
        }
        // One frame over the union of the present body and arm groups is attached to the first
        // declared one; nothing is framed if none are present.
        if (armBase != null) decl.frame(armBase, model.boundsIncluding(arms));

        // The jetpack is declared only if it has a surface, is not excluded by the consumer, and
        // exists in the model.
        final var jetpack = socket(decl, "Jetpack");
        if (jetpack != null) {
            // Shifts the jetpack −0.1 along Z before framing it on its own bounds.
            jetpack.translate(0F, 0F, -0.1F);
            decl.frame(jetpack, model.boundsIncluding(java.util.Set.of("Jetpack")));
        }
    }

    /** Declares every part with its own surface and frames all of them as one item. */
    private void sockets(final ItemGem.Builder decl) {
        // Collects the groups actually declared, so the frame covers only those.
        final java.util.Set<String> socketed = new java.util.LinkedHashSet<>();
        Gem.Part<ItemPose> base = null;
        // Declaration order follows the copied map's iteration order, and the first declared part
        // receives the frame.
        for (final var part : partSurfaces.keySet()) {
            final var bone = socket(decl, part);
            if (bone == null) continue;
            if (base == null) base = bone;
            socketed.add(part);
        }
        // Socket parts are declared without bounds of their own; the single frame over the union
        // of declared groups stands in for them.
        if (base != null) decl.frame(base, model.boundsIncluding(socketed));
    }

    /**
     * Returns null, declaring nothing, when the group has no surface or the model lacks it.
     */
    private Gem.@Nullable Part<ItemPose> socket(final ItemGem.Builder decl, final String part) {
        final var skin = partSurfaces.get(part);
        // The consumer's exclusions win over a configured part surface.
        if (skin == null || userExclude.contains(part)) return null;
        if (!model.partNames().contains(part)) return null;
        // Bounds are null here because the callers attach a combined frame afterwards.
        return decl.part(model.part(part), skin, null);
    }

    /** Applies each material's surface to the geometry using that material. */
    private void materials(final ItemGem.Builder decl) {
        // One part per material, declared in the iteration order of the map as given.
        Gem.Part<ItemPose> first = null;
        for (final var entry : materialSurfaces.entrySet()) {
            final var part = decl.part(model.material(entry.getKey()), entry.getValue(), null);
            if (first == null) first = part;
        }
        // The combined bounds of all listed materials frame the item through the first part; an
        // empty map declares nothing.
        if (first != null) decl.frame(first, model.boundsIncludingMaterials(materialSurfaces.keySet()));
    }

    /** The primary pass, with cycling door skins where the animation names a door, plus every extra pass. */
    private void body(final ItemGem.Builder decl) {
        // The primary pass uses the widened exclusion set, so groups drawn by other passes are not
        // drawn twice.
        final var primary = pass(decl, model, surface, primaryParts, exclude, primaryTranslation,
                java.util.List.of());
        // Null unless the animation names one of the cycling door skins.
        final var cycling = CYCLING_DOORS.get(animation);
        if (primary != null && cycling != null) {
            final java.util.Map<net.minecraft.resources.Identifier, Surface> byTexture = new java.util.HashMap<>();
            // Cycled skins keep the no-cull cutout blend when the base surface uses it; otherwise
            // they use plain cutout.
            final var cutout = surface.blend() == Surface.Blend.CUTOUT_NO_CULL;
            for (final var texture : cycling.getSEDNASkins()) {
                byTexture.put(texture, cutout ? Surface.cutoutNoCull(texture.toString())
                        : Surface.cutout(texture.toString()));
            }
            // Each render asks the door declaration for the skin matching the current time and
            // draws that skin's prebuilt surface from the map.
            primary.skin(state -> byTexture.get(cycling.getCyclingSkins(System.currentTimeMillis())));
        }
        // Extra passes are optional.
        if (passes.isEmpty()) return;

        // Extra passes honour only the consumer's exclusions; an empty selection declares nothing.
        for (final var pass : passes) {
            // Extra passes may use a different model and surface. They see only the consumer's
            // exclusions, so groups moved out of the primary pass can still be drawn here.
            final var extra = pass(decl, pass.model(), pass.surface(), pass.parts(), userExclude,
                    pass.translation(), pass.steps());
            if (extra == null) continue;
            // Scale is applied only when it differs from 1.
            if (pass.scale() != 1F) extra.scale(pass.scale());
            if (pass.tint() != ModelPass.UNTINTED) {
                // UNTINTED (−1) is skipped. Any other tint keeps its low 24 bits and is forced
                // opaque, so 0x336699 becomes 0xFF336699.
                final var argb = 0xFF000000 | (pass.tint() & 0xFFFFFF);
                extra.tint(s -> argb);
            }
        }
    }

    /**
     * Shorthand for a pass with no transform steps; the returned part is not kept.
     */
    private void pass(
            final ItemGem.Builder decl, final WavefrontObj source, final Surface skin, final List<String> parts,
            final java.util.Set<String> excluded, final org.joml.Vector3f translation
    ) {
        pass(decl, source, skin, parts, excluded, translation, java.util.List.of());
    }

    /** One part for the selected geometry, or {@code null} when none of the named parts exist. */
    private Gem.@Nullable Part<ItemPose> pass(
            final ItemGem.Builder decl, final WavefrontObj source, final Surface skin, final List<String> parts,
            final java.util.Set<String> excluded, final org.joml.Vector3f translation,
            final java.util.List<PassStep> steps
    ) {
        // With no named parts the pass takes the whole model minus the exclusions. Otherwise it
        // takes the named parts minus the exclusions, limited to groups the model actually has.
        final Geometry geometry;
        final float[][] bounds;
        // The whole-model case uses exact-exclusion bounds, so the frame matches the geometry that
        // is kept.
        if (parts.isEmpty()) {
            geometry = source.allExcept(excluded);
            bounds = source.boundsExcludingExact(excluded);
        } else {
            // remaining() returns a fresh, ordered set, so retainAll cannot change the caller's
            // list.
            final var kept = remaining(parts, excluded);
            // Unknown group names are dropped silently; a pass with nothing left returns null so
            // callers can skip it.
            kept.retainAll(source.partNames());
            if (kept.isEmpty()) return null;
            geometry = source.parts(kept, false);
            bounds = source.boundsIncluding(kept);
        }
        final var part = decl.part(geometry, skin, bounds);
        // A zero translation adds no transform.
        if (translation.x != 0F || translation.y != 0F || translation.z != 0F)
            part.translate(translation.x, translation.y, translation.z);
        // Steps are applied in list order after the fixed translation. A rotate step turns about
        // X, then Y, then Z, skipping zero angles, so (90, 0, 45) gives two rotations.
        for (final var step : steps) {
            final var v = step.value();
            if (!step.rotate()) part.translate(v.x, v.y, v.z);
            else {
                if (v.x != 0F) part.rotate(Gem.Axes.X, v.x);
                if (v.y != 0F) part.rotate(Gem.Axes.Y, v.y);
                if (v.z != 0F) part.rotate(Gem.Axes.Z, v.z);
            }
        }
        return part;
    }

    private void black(final ItemGem.Builder decl) {
        // Black groups need a surface; rotated groups are removed because rotated() draws them.
        if (blackSurface == null) return;
        final var parts = remaining(blackParts, java.util.Set.copyOf(rotateParts));
        if (parts.isEmpty()) return;
        // Drawn with a constant opaque black tint.
        decl.part(model.parts(parts, false), blackSurface, model.boundsIncluding(parts)).tint(s -> 0xFF000000);
    }

    /**
     * Overlay groups follow the same rule as black ones: a surface must be set, and rotated groups
     * are left to rotated().
     */
    private void overlay(final ItemGem.Builder decl) {
        if (overlaySurface == null) return;
        final var parts = remaining(overlayParts, java.util.Set.copyOf(rotateParts));
        if (parts.isEmpty()) return;
        decl.part(model.parts(parts, false), overlaySurface, model.boundsIncluding(parts));
    }

    /** Rigid rotation on X about the pivot. */
    private void rotated(final ItemGem.Builder decl) {
        // Nothing to rotate.
        if (rotateParts.isEmpty()) return;
        final java.util.Set<String> parts = new java.util.LinkedHashSet<>(rotateParts);
        // Rotated groups use the overlay surface when one exists, otherwise the base surface.
        final var surface = overlaySurface != null ? overlaySurface : this.surface;
        // The pivot translate on either side turns the groups by rotateX degrees about X around
        // rotatePivot. The group list is used as given, without removing the consumer's
        // exclusions.
        decl.part(model.parts(parts, false), surface, model.boundsIncluding(parts))
                .translate(rotatePivot.x, rotatePivot.y, rotatePivot.z).rotate(Gem.Axes.X, rotateX)
                .translate(-rotatePivot.x, -rotatePivot.y, -rotatePivot.z);
    }

    private void spinning(final ItemGem.Builder decl) {
        // Spinning requires the spin flag and at least one named group.
        if (!spin || spinParts.isEmpty()) return;
        // A Stirling's armature animates as separate parts; every other spinner spins its named group
        // as one part about its pivot on Z.
        if (spinParts.contains("Stirling")) {
            stirling(decl);
            return;
        }
        // The consumer's exclusions are used here, because the widened set contains these spin
        // groups themselves and would leave nothing.
        final var parts = remaining(spinParts, userExclude);
        if (parts.isEmpty()) return;
        // The spin angle equals the animation value, about Z through spinPivot.
        decl.part(model.parts(parts, false), surface, model.boundsIncluding(parts))
                .spin(Gem.Axes.Z, spinPivot.x, spinPivot.y, spinPivot.z, s -> s.animation);
    }

    private void stirling(final ItemGem.Builder decl) {
        // An excluded Cog is left out. `userExclude`, not `exclude`: the latter is widened with `spinParts`.
        if (!userExclude.contains("Cog")) named(decl, "Cog", surface).spin(Gem.Axes.Z, 0F, 1.375F, 0F, s -> -s.animation);
        // The small cog turns about X through (0, 1.375, 0.25) at twice the animation rate with a
        // 3° offset, so animation 90° gives 183°.
        named(decl, "CogSmall", surface).spin(Gem.Axes.X, 0F, 1.375F, 0.25F, s -> s.animation * 2F + 3F);
        // The piston slides along X twice per animation cycle, between 0.125 − 0.25 = −0.125 and
        // 0.125 + 0.25 = 0.375.
        named(decl, "Piston", surface).slide(Gem.Axes.X, s -> (float) (Math.sin(s.animation * Math.PI / 90D) * 0.25D + 0.125D));
    }

    /**
     * Declares one group as an unparented part, framed on that group's own bounds, and returns it
     * so callers can attach hooks.
     */
    private Gem.Part<ItemPose> named(final ItemGem.Builder decl, final String partName, final Surface skin) {
        return decl.part(model.part(partName), skin, model.boundsIncluding(java.util.Set.of(partName)));
    }

    /**
     * Keeps the list order and collapses duplicates, then removes excluded names; the result is a
     * new mutable set.
     */
    private static java.util.Set<String> remaining(final List<String> parts, final java.util.Set<String> excluded) {
        final java.util.Set<String> kept = new java.util.LinkedHashSet<>(parts);
        kept.removeAll(excluded);
        return kept;
    }

    /**
     * Uses the live clock-based GUI spin angle; extent sampling calls the three-argument form with
     * fixed angles instead.
     */
    private void applyTransform(final PoseStack poseStack, final net.minecraft.world.item.@Nullable ItemDisplayContext context) {
        this.applyTransform(poseStack, context, guiSpinAngle());
    }

    private void applyTransform(
            final PoseStack poseStack, final net.minecraft.world.item.@Nullable ItemDisplayContext context, final float guiSpinAngle
    ) {
        // The armor path replaces all context, GUI-step and block placement handling.
        if (!blockFramed && animation.startsWith("armor_")) {
            applyArmorItemTransform(poseStack, context);
            return;
        }
        // No transform for a null or NONE context; "gui" for GUI, "ground" for GROUND; any other
        // context is resolved by slot.
        final var contextTransform = context == null || context == net.minecraft.world.item.ItemDisplayContext.NONE ? null
                : context == net.minecraft.world.item.ItemDisplayContext.GUI ? contextTransforms.get("gui")
                : context == net.minecraft.world.item.ItemDisplayContext.GROUND ? contextTransforms.get("ground")
                : slotTransform(context);
        // A configured context transform takes precedence. The GUI fallback uses guiTranslate,
        // guiScale and guiYaw, while other contexts without a transform get nothing here.
        if (contextTransform != null) contextTransform.apply(poseStack);
        else if (context == net.minecraft.world.item.ItemDisplayContext.GUI) {
            poseStack.translate(guiTranslate.x, guiTranslate.y, guiTranslate.z);
            poseStack.scale(guiScale, guiScale, guiScale);
            poseStack.mulPose(Axis.YP.rotationDegrees(guiYaw));
        }
        var spinHandledByStep = false;
        // GUI steps apply on top of either the GUI context transform or the GUI fallback, in list
        // order.
        if (context == net.minecraft.world.item.ItemDisplayContext.GUI) for (final var step : guiSteps) {
            final var v = step.value();
            switch (step.kind()) {
                case "translate" -> poseStack.translate(v.x, v.y, v.z);
                case "scale" -> poseStack.scale(v.x, v.y, v.z);
                case "spin" -> {
                    // A spin step turns about its value normalised as the axis, by the live or
                    // sampled spin angle; with a spin rate of 0 that angle is 0°.
                    poseStack.mulPose(Axis.of(new org.joml.Vector3f(v).normalize()).rotationDegrees(guiSpinAngle));
                    spinHandledByStep = true;
                }
                // Any kind other than translate, scale or spin rotates about X, then Y, then Z by
                // the value's components in degrees.
                default -> {
                    if (v.x != 0F) poseStack.mulPose(Axis.XP.rotationDegrees(v.x));
                    if (v.y != 0F) poseStack.mulPose(Axis.YP.rotationDegrees(v.y));
                    if (v.z != 0F) poseStack.mulPose(Axis.ZP.rotationDegrees(v.z));
                }
            }
        }
        // Default GUI spin about Y, unless a spin step already applied it.
        if (context == net.minecraft.world.item.ItemDisplayContext.GUI && guiSpinSpeed != 0F
                && !spinHandledByStep)
            poseStack.mulPose(Axis.YP.rotationDegrees(guiSpinAngle));
        // Pose operations act on vertices in reverse order. The model is first moved so its bounds
        // centre sits at the origin, then scaled, pitched, pre-translated and yawed, and finally
        // placed at the block centre plus the offsets.
        if (!rawLegacyTransform && blockFramed) {
            // Bounds exclude only the consumer's groups, so parts split off into their own passes
            // still count toward the centre. They are recomputed on every call.
            final float[][] bounds = model.boundsExcluding(userExclude);
            final float[] min = bounds[0], max = bounds[1];
            final float centerX = (min[0] + max[0]) * 0.5F;
            final float centerY = (min[1] + max[1]) * 0.5F;
            final float centerZ = (min[2] + max[2]) * 0.5F;
            // For example, bounds (0, 0, 0) to (2, 4, 2) give the centre (1, 2, 1); at scale 0.5
            // with no yaw, pitch or offsets that centre lands at (0.5, 0.5 + ty, 0.5).
            poseStack.translate(0.5F + itemTranslate.x, 0.5F + ty + itemTranslate.y, 0.5F + itemTranslate.z);
            poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
            poseStack.translate(itemPreTranslate.x, itemPreTranslate.y, itemPreTranslate.z);
            if (pitch != 0F) poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
            poseStack.scale(scale, scale, scale);
            poseStack.translate(-centerX, -centerY, -centerZ);
        } else {
            // The same sequence without the block-centre offset and without recentring, so the
            // model's own origin stays the pivot.
            poseStack.translate(itemTranslate.x, ty + itemTranslate.y, itemTranslate.z);
            poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
            poseStack.translate(itemPreTranslate.x, itemPreTranslate.y, itemPreTranslate.z);
            if (pitch != 0F) poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
            poseStack.scale(scale, scale, scale);
        }
    }

    private @Nullable ContextTransform slotTransform(final net.minecraft.world.item.ItemDisplayContext context) {
        // Both hands share a key, and third person covers HEAD as well; other contexts have no
        // slot key.
        final var key = switch (context) {
            case FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND -> "first_person";
            case THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, HEAD -> "third_person";
            case FIXED -> "fixed";
            default -> null;
        };
        // A missing slot-specific transform falls back to "non_gui"; the result may still be null.
        final var specific = key == null ? null : contextTransforms.get(key);
        return specific != null ? specific : contextTransforms.get("non_gui");
    }

    /**
     * For example, a rate of 0.05 at a clock value ending in …1000 ms adds 50°; the product is
     * computed in double before taking it modulo 360.
     */
    private float guiSpinAngle() {
        return guiSpinSpeed == 0F ? 0F : (float) ((double) System.currentTimeMillis() * guiSpinSpeed % 360D);
    }

    private void applyArmorItemTransform(final PoseStack poseStack,
                                         final net.minecraft.world.item.@Nullable ItemDisplayContext context) {
        // GUI and every other context get different base transforms; per-item adjustments follow,
        // then scaling by armor slot suffix.
        final var inventory = context == net.minecraft.world.item.ItemDisplayContext.GUI;
        if (inventory) {
            // For DNT heads in the GUI this extra −1 Y shift comes before the shared −1.5 shift.
            if (animation.endsWith("_head") && animation.startsWith("armor_dnt_")) poseStack.translate(0F, -1F, 0F);
            if (animation.equals("armor_fau_head")) {
                poseStack.scale(0.875F, 0.875F, 0.875F);
                poseStack.translate(0F, -2F, 0F);
            }
            if (animation.equals("armor_trenchmaster_head") || animation.equals("armor_taurun_head"))
                poseStack.translate(0F, 1F, 0F);
            if (animation.equals("armor_trenchmaster_chest") || animation.equals("armor_taurun_chest"))
                poseStack.translate(0F, 1.5F, 0F);
            // Shared GUI framing: lift by −1.5, scale up 3.25 times, flip 180° about X, then turn
            // −135° about Y and −20° about X.
            poseStack.translate(0F, -1.5F, 0F);
            poseStack.scale(3.25F, 3.25F, 3.25F);
            poseStack.mulPose(Axis.XP.rotationDegrees(180F));
            poseStack.mulPose(Axis.YP.rotationDegrees(-135F));
            poseStack.mulPose(Axis.XP.rotationDegrees(-20F));
        } else {
            // Outside the GUI the item is flipped about X, scaled to 0.75 and turned −90° about Y.
            poseStack.mulPose(Axis.XP.rotationDegrees(180F));
            poseStack.scale(0.75F, 0.75F, 0.75F);
            poseStack.mulPose(Axis.YP.rotationDegrees(-90F));
        }

        // Per-item adjustments; at most one of these branches applies.
        if (animation.equals("armor_bismuth_head")) {
            poseStack.translate(0F, -0.5F, 0F);
            poseStack.scale(0.625F, 0.625F, 0.625F);
        } else if (animation.equals("armor_bismuth_chest")) {
            poseStack.scale(0.875F, 0.875F, 0.875F);
        } else if (animation.equals("armor_dieselsuit_head")) {
            poseStack.translate(0F, 0.5F, 0F);
            poseStack.scale(0.875F, 0.875F, 0.875F);
        } else if (animation.equals("armor_rpa_chest")) {
            poseStack.translate(0F, 0.25F, 0F);
        } else if (animation.equals("armor_ncrpa_head")) {
            poseStack.translate(0F, 0.5F, 0F);
        }

        // Slot scales multiply with the earlier ones: a GUI head gives 3.25 × 0.3125 ≈ 1.016, and
        // a non-GUI chest gives 0.75 × 0.225 ≈ 0.169.
        if (animation.endsWith("_head")) {
            poseStack.scale(0.3125F, 0.3125F, 0.3125F);
            poseStack.translate(0F, 1F, 0F);
        } else if (animation.endsWith("_chest")) {
            // The jetpack chest is scaled by 0.6875 and other "armor_bj_" chests by 0.875, both
            // before the shared 0.225.
            if (animation.equals("armor_bj_jetpack_chest")) poseStack.scale(0.6875F, 0.6875F, 0.6875F);
            else if (animation.startsWith("armor_bj_")) poseStack.scale(0.875F, 0.875F, 0.875F);
            poseStack.scale(0.225F, 0.225F, 0.225F);
            poseStack.translate(0F, -10F, 0F);
        } else if (animation.endsWith("_legs")) {
            poseStack.scale(0.25F, 0.25F, 0.25F);
            poseStack.translate(0F, -20F, 0F);
        } else if (animation.endsWith("_feet")) {
            poseStack.scale(0.25F, 0.25F, 0.25F);
            poseStack.translate(0F, -22F, 0F);
        }
    }

    /** Ordered GUI-only transform step: translate, scale, spin or rotate. */
    public record GuiStep(String kind, org.joml.Vector3f value) {}

    /** Item transform for one render context; angles are degrees around XYZ. */
    public record ContextTransform(org.joml.Vector3f rotation, org.joml.Vector3f translation, float scale) {
        /**
         * Rotations apply as X, then Y, then Z, skipping zero angles. The translation that follows
         * is in the rotated frame, and a scale of 1 adds no operation.
         */
        public void apply(final PoseStack poseStack) {
            if (rotation.x() != 0F) poseStack.mulPose(Axis.XP.rotationDegrees(rotation.x()));
            if (rotation.y() != 0F) poseStack.mulPose(Axis.YP.rotationDegrees(rotation.y()));
            if (rotation.z() != 0F) poseStack.mulPose(Axis.ZP.rotationDegrees(rotation.z()));
            poseStack.translate(translation.x(), translation.y(), translation.z());
            if (scale != 1F) poseStack.scale(scale, scale, scale);
        }
    }

    /** One extra mesh pass with its own translation, transform steps, RGB tint and scale. */
    public record ModelPass(WavefrontObj model, Surface surface, List<String> parts,
                            org.joml.Vector3f translation, java.util.List<PassStep> steps,
                            int tint, float scale) {
        /** Sentinel for an untinted extra pass. */
        public static final int UNTINTED = -1;

        /**
         * An untinted pass at scale 1.
         */
        public ModelPass(final WavefrontObj model, final Surface surface, final List<String> parts,
                         final org.joml.Vector3f translation, final java.util.List<PassStep> steps) {
            this(model, surface, parts, translation, steps, UNTINTED, 1F);
        }

        /**
         * An untinted, unscaled pass with no transform steps.
         */
        public ModelPass(final WavefrontObj model, final Surface surface, final List<String> parts,
                         final org.joml.Vector3f translation) {
            this(model, surface, parts, translation, java.util.List.of());
        }
    }

    /** One extra-pass step: a translation, or rotations in degrees when {@code rotate} is set. */
    public record PassStep(boolean rotate, org.joml.Vector3f value) {}
}
