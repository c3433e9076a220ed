package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Renders a machine built from one or more Wavefront {@code .obj} meshes as a declarative Gem model.
 *
 * <p>Each {@link ModelDef} becomes its own part with its own surface. The whole model is turned by the
 * block's facing yaw (plus a base yaw), unless {@link #ignoreFacing()} is set. Optional frame parts are
 * drawn separately and only shown when the block {@code frameHeight} above is not air.
 */
public class MachineObjRenderer<T extends BlockEntity> extends GemBER<T, MachineRenderState> {

    /**
     * One entry per ModelDef, in argument order; each becomes its own part in setup.
     */
    private final List<Body> bodies;
    private final float baseYaw;
    private final float scale;
    private final float offsetX;
    private final float offsetZ;
    /**
     * Empty means no frame parts: nothing is hidden from the base mesh and showFrame stays true.
     */
    private final Set<String> frameParts;
    private final int frameHeight;
    private boolean ignoreFacing = false;
    private boolean doubleSided = false;

    /**
     * @param scale multiplier applied after translating to the block centre — pass
     *              {@code 1.0f} when the meshes are authored in blocks, {@code 1/16f} to scale pixels
     *              down to blocks.
     */
    public MachineObjRenderer(float baseYaw, float scale, ModelDef... defs) {
        // No offset and no frame parts.
        this(baseYaw, scale, 0, 0, Set.of(), 0, defs);
    }

    /** Frame variant: the named parts show only when the block {@code frameHeight} above is not air. */
    public MachineObjRenderer(float baseYaw, float scale, Set<String> frameParts, int frameHeight,
                              ModelDef... defs) {
        this(baseYaw, scale, 0, 0, frameParts, frameHeight, defs);
    }

    /**
     * offsetX and offsetZ are applied after the yaw turn and before scaling, so they move along
     * the turned axes in unscaled units.
     */
    public MachineObjRenderer(float baseYaw, float scale, float offsetX, float offsetZ,
                              Set<String> frameParts, int frameHeight,
                              ModelDef... defs) {
        this.baseYaw = baseYaw;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetZ = offsetZ;
        this.frameParts = frameParts;
        this.frameHeight = frameHeight;
        List<Body> built = new ArrayList<>();
        for (ModelDef d : defs) {
            // Each def loads its mesh here, so the same file listed twice is loaded twice.
            built.add(new Body(WavefrontObj.load(d.obj()), d.texture(), d.yOffset(), d.exclude(), d.noCull()));
        }
        this.bodies = built;
    }

    /**
     * The model ignores the block's facing and is always turned by the fixed base yaw. Returned as
     * a renderer of any subtype, so a chain on {@code new MachineObjRenderer<>(...)} still fits the
     * block entity type it is registered for; extract reads nothing a subtype lacks.
     */
    @SuppressWarnings("unchecked")
    public <U extends T> MachineObjRenderer<U> ignoreFacing() {
        this.ignoreFacing = true;
        return (MachineObjRenderer<U>) this;
    }

    /** Bakes both faces of every part and draws them with a culling cutout surface. */
    @SuppressWarnings("unchecked")
    public <U extends T> MachineObjRenderer<U> doubleSided() {
        this.doubleSided = true;
        return (MachineObjRenderer<U>) this;
    }

    /**
     * Only the fluent setters called before setup take effect, since ignoreFacing and doubleSided
     * are read here.
     */
    protected void setup(Gem.Model<MachineRenderState> declaration) {
        declaration.offScreen().viewDistance(256);

        for (Body body : bodies) {
            Surface surface = surfaceOf(body);
            // The base part leaves out both the def's own excluded parts and every frame part, so
            // a frame part is never drawn twice.
            place(declaration.part(body.model().allExcept(hiddenIn(body), doubleSided), surface), body);
            // Frame parts are left out of the base mesh above and drawn here, only when shown.
            Set<String> frame = frameIn(body);
            if (!frame.isEmpty()) {
                place(declaration.part(body.model().parts(frame, doubleSided), surface), body)
                        .visibleIf(state -> state.showFrame);
            }
        }
    }

    /** INVARIANT: translate before scale (translate(1, 0, 0).scale(1/16) moves 1/16, not 1). */
    private Gem.Part<MachineRenderState> place(Gem.Part<MachineRenderState> part, Body body) {
        // Moves the origin to the block centre, so the yaw turns the model about the block's
        // vertical axis.
        part.translate(0.5f, body.yOffset(), 0.5f);
        if (ignoreFacing) {
            part.rotate(Gem.Axes.Y, baseYaw);
        } else {
            // Recomputed per frame from the extracted facing; baseYaw shifts all four facings by
            // the same amount.
            part.angle(Gem.Axes.Y, state -> baseYaw + state.yaw);
        }
        // Skipped at zero so no extra transform is added.
        if (offsetX != 0 || offsetZ != 0) {
            part.translate(offsetX, 0, offsetZ);
        }
        if (scale != 1) {
            part.scale(scale);
        }
        return part;
    }

    private Surface surfaceOf(Body body) {
        if (doubleSided) {
            // doubleSided overrides any per-def noCull: the faces are already baked both ways, so
            // culling hides only the back copy.
            return Surface.cutoutCull(body.texture().toString());
        }
        return body.noCull() ? Surface.cutoutNoCull(body.texture().toString())
                : Surface.cutout(body.texture().toString());
    }

    private Set<String> hiddenIn(Body body) {
        // Returns the def's own set unchanged when there are no frame parts, avoiding a copy.
        if (frameParts.isEmpty()) {
            return body.exclude();
        }
        Set<String> hidden = new LinkedHashSet<>(body.exclude());
        hidden.addAll(frameParts);
        return hidden;
    }

    private Set<String> frameIn(Body body) {
        // Only frame parts that exist in this mesh and are not excluded by this def, so a def
        // without them gets no frame part.
        Set<String> frame = new LinkedHashSet<>(frameParts);
        frame.retainAll(body.model().partNames());
        frame.removeAll(body.exclude());
        return frame;
    }

    @Override
    public MachineRenderState createRenderState() {
        return new MachineRenderState();
    }

    @Override
    public void extract(T blockEntity, MachineRenderState state, float partialTicks, net.minecraft.world.phys.Vec3 cameraPosition) {
        BlockState bs = blockEntity.getBlockState();
        // Facing ordinals 2 to 5; anything else, including 2, falls to the default yaw of 0.
        int meta = MachineCore.facingOrdinal(bs, 2);
        float yaw = switch (meta) {
            case 4 -> 90f;
            case 5 -> 270f;
            case 3 -> 180f;
            default -> 0f;
        };
        // Without frame parts the frame is always shown and no world lookup is done; with no level
        // it is hidden.
        state.yaw = yaw;
        // Frame parts show only when the block frameHeight above is not air.
        state.showFrame = frameParts.isEmpty() || (blockEntity.getLevel() != null
                && !blockEntity.getLevel().getBlockState(
                        blockEntity.getBlockPos().above(frameHeight)).isAir());
    }

    /**
     * One mesh+texture pair. {@code exclude} names parts of the mesh that this def does not draw,
     * e.g. because another def draws them with its own texture.
     */
    public record ModelDef(Identifier obj, Identifier texture, float yOffset, Set<String> exclude,
                           boolean noCull) {
        /**
         * Defaults: no y offset, nothing excluded, culling on.
         */
        public ModelDef(Identifier obj, Identifier texture) {
            this(obj, texture, 0, Set.of(), false);
        }
        public ModelDef(Identifier obj, Identifier texture, float yOffset) {
            this(obj, texture, yOffset, Set.of(), false);
        }
        public ModelDef(Identifier obj, Identifier texture, Set<String> exclude) {
            this(obj, texture, 0, exclude, false);
        }
        public ModelDef(Identifier obj, Identifier texture, boolean noCull) {
            this(obj, texture, 0, Set.of(), noCull);
        }
        public ModelDef(Identifier obj, Identifier texture, float yOffset, Set<String> exclude) {
            this(obj, texture, yOffset, exclude, false);
        }
    }

    private record Body(WavefrontObj model, Identifier texture, float yOffset, Set<String> exclude,
                        boolean noCull) {}
}
