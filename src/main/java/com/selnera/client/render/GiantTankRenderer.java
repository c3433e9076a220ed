package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.inventory.fluid.FluidHazard;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.machine.TileEntityMachineGiantTank;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

/**
 * Shared giant-tank frame: the tank body, the fill-dependent liquid, and the
 * hazard markings of the fluid inside.
 * <p>
 * Subclasses provide the machine-specific parts: placement, orientation,
 * hazards and liquid.
 */
public abstract class GiantTankRenderer<T extends TileEntityMachineGiantTank> extends GemBER<T, GiantTankRenderState> {

    /** The machine body model. */
    protected final WavefrontObj model;
    protected final Surface body;

    protected GiantTankRenderer(String modelName, String textureName) {
        this.model = WavefrontObj.load(Ids.of("hbm", "models/machines/" + modelName + ".obj"));
        this.body = Surface.cutout("hbm:textures/models/machines/" + textureName + ".png");
    }

    /** Declares the static body. Subclasses own their root-node orientation. */
    protected final void setup(Gem.Model<GiantTankRenderState> declaration) {
        // Subclasses get the already centred body part and add their own rotation to it.
        placeMachine(declaration.offScreen().viewDistance(256)
                .part(model.all(), body)
                .translate(0.5F, 0F, 0.5F));
    }

    /** Subclasses place the body part. */
    protected abstract void placeMachine(Gem.Part<GiantTankRenderState> body);

    @Override
    public GiantTankRenderState createRenderState() {
        return new GiantTankRenderState();
    }

    @Override
    public final void extract(T be, GiantTankRenderState state, float partialTicks, Vec3 cameraPosition) {
        // the fill level rides the state: liquid positions cannot be static
        state.fluidType = be.tankNew.getTankType();
        state.fill = be.tankNew.getFill();
        state.maxFill = be.tankNew.getMaxFill();
        // Without a level, time falls back to 0 so animations hold still instead of failing.
        state.gameTime = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
        state.partialTick = partialTicks;
        // Runs last, so a subclass sees the fluid and time fields already filled.
        extractMachine(be, state);
    }

    /** Subclasses set the machine-local orientation properties. */
    protected abstract void extractMachine(T be, GiantTankRenderState state);

    /**
     * Undeclared part of the frame: hazards and liquid, submitted only when
     * the tank holds a fluid.
     */
    @Override
    protected final void submitUndeclared(GiantTankRenderState state, PoseStack poseStack,
            SubmitSink collector, CameraInfo camera) {
        poseStack.pushPose();
        poseStack.translate(0.5F, 0F, 0.5F);
        // Must repeat the same translation as the declared body so hazards and liquid line up with
        // it.
        applyMachineTransform(state, poseStack);

        // The pose pushed above must be popped on this early return as well, or the stack leaks
        // into later renders.
        if (state.fluidType == null || state.fluidType == Fluids.NONE) {
            poseStack.popPose();
            return;
        }

        submitHazards(state, poseStack, collector);
        submitFluid(state, poseStack, collector);

        poseStack.popPose();
    }

    /** Subclasses apply orientation after the shared tile-local translate. */
    protected abstract void applyMachineTransform(GiantTankRenderState state, PoseStack poseStack);

    protected abstract void submitHazards(GiantTankRenderState state, PoseStack poseStack, SubmitSink collector);

    protected abstract void submitFluid(GiantTankRenderState state, PoseStack poseStack, SubmitSink collector);

    protected static float fillHeight(GiantTankRenderState state, float fullHeight) {
        // A zero or negative capacity gives 0 rather than dividing by zero. Example: fill 500 of
        // 1000 with fullHeight 6 gives 3.
        return state.maxFill <= 0 ? 0F : state.fill * fullHeight / state.maxFill;
    }

    /** Draws the hazard diamond for the given hazard. */
    protected final void submitHazardQuad(PoseStack poseStack, SubmitSink collector,
            FluidHazard hazard) {
        DiamondPronter.pront(poseStack, collector, hazard);
    }

    /** Hazard of the fluid type, {@code NONE} when there is no type. */
    protected static FluidHazard hazardFor(FluidType type) {
        return type == null ? FluidHazard.NONE : type.getHazard();
    }
}
