/*
 * Holds renderers for the four collider block entities, which differ only in model and texture
 * names and in how they fill and draw a beam. Base declares the model once with transforms
 * computed from the facing, copies facing and game time in extract, then lets each subclass copy
 * its own beam fields. Each frame, when beam is positive, submitUndeclared repeats the same aim
 * transforms on the pose stack and hands that frame to submitBeam, which the emitter, stabilizer
 * and injector override with layered BeamPronter calls.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.dfc.CoreComponent;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.dfc.TileEntityCoreEmitter;
import com.selnera.tileentity.machine.dfc.TileEntityCoreInjector;
import com.selnera.tileentity.machine.dfc.TileEntityCoreReceiver;
import com.selnera.tileentity.machine.dfc.TileEntityCoreStabilizer;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * The four collider (DFC) parts. The model is aimed along the part's facing, and the
 * beam, when there is one (beam &gt; 0), is drawn in that same aimed frame. The receiver
 * never draws a beam.
 */
public final class CoreComponentRenderers {

    /**
     * Private, so the class only groups the nested renderers.
     */
    private CoreComponentRenderers() {
    }

    /** The template, extract and aim table every collider part shares; subclasses add the beam. */
    public abstract static class Base<T extends BlockEntity> extends GemBER<T, CoreComponentRenderState> {

        private final WavefrontObj model;
        private final Surface surface;

        /**
         * model is a path under models/ and texture a file name under textures/models/machines/,
         * both in the hbm namespace; the stabilizer reuses the injector's mesh with its own
         * texture.
         */
        protected Base(String model, String texture) {
            this.model = WavefrontObj.load(Ids.of("hbm", "models/" + model + ".obj"));
            this.surface = Surface.cutout("hbm:textures/models/machines/" + texture + ".png");
        }

        @Override
        public CoreComponentRenderState createRenderState() {
            return new CoreComponentRenderState();
        }

        /**
         * Transforms apply in sequence: half-block centering, a fixed 90° Y turn, then the
         * per-facing slides, pitch and yaw. For UP that means slide y 0.5, slide z 0.5, pitch
         * -90°.
         */
        protected void setup(Gem.Model<CoreComponentRenderState> declaration) {
            declaration.offScreen()
                    .viewDistance(256)
                    .part(model.all(), surface)
                    .translate(0.5F, 0F, 0.5F)
                    .rotate(Gem.Axes.Y, 90F)
                    // Same order of transforms as aim(), so model and beam line up.
                    .slide(Gem.Axes.Y, state -> aimUp(state.facing))
                    .slide(Gem.Axes.Z, state -> aimForward(state.facing))
                    .angle(Gem.Axes.X, state -> aimPitch(state.facing))
                    .angle(Gem.Axes.Y, state -> aimYaw(state.facing));
        }

        @Override
        public void extract(T blockEntity, CoreComponentRenderState state, float partialTicks, Vec3 cameraPosition) {
            // Block states lacking the FACING property fall back to NORTH, which gives a 90° yaw.
            state.facing = blockEntity.getBlockState().hasProperty(CoreComponent.FACING)
                    ? blockEntity.getBlockState().getValue(CoreComponent.FACING)
                    : Direction.NORTH;
            // Without a level the time is 0, freezing every spin phase.
            state.gameTime = blockEntity.getLevel() != null ? blockEntity.getLevel().getGameTime() : 0L;
            extractBeam(blockEntity, state);
        }

        protected abstract void extractBeam(T blockEntity, CoreComponentRenderState state);

        @Override
        protected void submitUndeclared(CoreComponentRenderState s, PoseStack ps,
                                        SubmitSink col, CameraInfo camera) {
            // A zero or negative beam means nothing to draw, and the pose stack is left untouched.
            if (s.beam <= 0) {
                return;
            }
            // Move into the part's aimed frame before drawing the beam.
            ps.pushPose();
            aim(ps, s.facing);
            // Lifts the beam's start half a block along the aimed frame's y axis.
            ps.translate(0.0F, 0.5F, 0.0F);
            submitBeam(s, ps, col);
            // Matched with pushPose so the aim transforms do not reach later submissions.
            ps.popPose();
        }

        /**
         * Draws nothing by default; the receiver never reaches it because its beam is always 0.
         */
        protected void submitBeam(CoreComponentRenderState s, PoseStack ps, SubmitSink col) {
        }

        /**
         * Each translate and mulPose acts in the frame left by the step before, so model and beam
         * line up only while these steps keep setup's order.
         */
        private static void aim(PoseStack ps, Direction facing) {
            ps.translate(0.5F, 0.0F, 0.5F);
            ps.mulPose(Axis.YP.rotationDegrees(90.0F));
            ps.translate(0.0F, aimUp(facing), aimForward(facing));
            ps.mulPose(Axis.XP.rotationDegrees(aimPitch(facing)));
            ps.mulPose(Axis.YP.rotationDegrees(aimYaw(facing)));
        }

        // The aim table shared by aim() and the model declaration.
        private static float aimUp(Direction facing) {
            return switch (facing) {
                case UP, DOWN -> 0.5F;
                default -> 0.0F;
            };
        }

        /**
         * Opposite signs for the vertical facings: UP slides +0.5 along z and DOWN -0.5, applied
         * after the fixed 90° Y turn.
         */
        private static float aimForward(Direction facing) {
            return switch (facing) {
                case UP -> 0.5F;
                case DOWN -> -0.5F;
                default -> 0.0F;
            };
        }

        /**
         * Only vertical facings pitch, UP by -90° and DOWN by +90°; all horizontal facings stay
         * level.
         */
        private static float aimPitch(Direction facing) {
            return switch (facing) {
                case UP -> -90.0F;
                case DOWN -> 90.0F;
                default -> 0.0F;
            };
        }

        /**
         * Horizontal yaws step by 90°: EAST 0, NORTH 90, WEST 180, SOUTH 270. UP and DOWN take the
         * default 0, so only pitch turns them.
         */
        private static float aimYaw(Direction facing) {
            return switch (facing) {
                case NORTH -> 90.0F;
                case SOUTH -> 270.0F;
                case EAST -> 0.0F;
                case WEST -> 180.0F;
                default -> 0.0F;
            };
        }
    }

    public static final class Emitter extends Base<TileEntityCoreEmitter> {

        public Emitter() {
            super("core_emitter", "core_emitter");
        }

        @Override
        protected void extractBeam(TileEntityCoreEmitter blockEntity, CoreComponentRenderState state) {
            state.beam = blockEntity.beam;
            // prev is kept as output, which only the emitter reads, to size its beam.
            state.output = blockEntity.prev;
        }

        @Override
        protected void submitBeam(CoreComponentRenderState s, PoseStack ps, SubmitSink col) {
            // Width grows with output's order of magnitude above 10^7: output 10^10 gives 10-6=4,
            // so 4/8=0.5; anything up to 10^7, including 0 or negatives via max(1L, …), gives 1/8.
            float width = (float) Math.max(1.0, Math.log10(Math.max(1L, s.output)) - 6.0) / 8.0F;
            // The vector passed as the beam path runs along the aimed frame's z axis, beam units
            // long.
            Vec3 skeleton = new Vec3(0.0, 0.0, s.beam);
            BeamPronter.prontBeam(ps, col, skeleton, BeamPronter.EnumWaveType.STRAIGHT,
                    BeamPronter.EnumBeamType.SOLID, 0, 1, 0.0F, 0x401500, 0x7F7F7F, 2, width);
            // Longer or thinner beams get more segments: beam 10 at width 0.125 gives
            // (int)(3/0.125)=24.
            int segments = (int) (0.3F * s.beam / width);
            // The third argument cycles with game time mod 1000; the second random layer adds one
            // to it and uses a different first color.
            BeamPronter.prontBeam(ps, col, skeleton, BeamPronter.EnumWaveType.RANDOM,
                    BeamPronter.EnumBeamType.SOLID, (int) (s.gameTime % 1000), segments, width * 0.75F, 0x401500, 0x7F7F7F, 2, width * 0.5F);
            BeamPronter.prontBeam(ps, col, skeleton, BeamPronter.EnumWaveType.RANDOM,
                    BeamPronter.EnumBeamType.SOLID, (int) (s.gameTime % 1000) + 1, segments, width * 0.75F, 0x5B1D00, 0x7F7F7F, 2, width * 0.5F);
        }
    }

    public static final class Stabilizer extends Base<TileEntityCoreStabilizer> {

        public Stabilizer() {
            super("core_injector", "core_stabilizer");
        }

        @Override
        protected void extractBeam(TileEntityCoreStabilizer blockEntity, CoreComponentRenderState state) {
            state.beam = blockEntity.beam;
        }

        @Override
        protected void submitBeam(CoreComponentRenderState s, PoseStack ps, SubmitSink col) {
            Vec3 skeleton = new Vec3(0.0, 0.0, s.beam);
            BeamPronter.prontBeam(ps, col, skeleton, BeamPronter.EnumWaveType.STRAIGHT,
                    BeamPronter.EnumBeamType.SOLID, 0, 1, 0.0F, 0x2333, 0x7F7F7F, 2, 0.125F);
            // The spiral twist: eight degrees a tick, the pair half a turn apart.
            int spin = (int) (s.gameTime * -8 % 360);
            // The sixth argument scales with length, three per beam unit: beam 4 gives 12.
            BeamPronter.prontBeam(ps, col, skeleton, BeamPronter.EnumWaveType.SPIRAL,
                    BeamPronter.EnumBeamType.SOLID, spin, s.beam * 3, 0.125F, 0x2333, 0x7F7F7F, 2, 0.04F);
            BeamPronter.prontBeam(ps, col, skeleton, BeamPronter.EnumWaveType.SPIRAL,
                    BeamPronter.EnumBeamType.SOLID, spin + 180, s.beam * 3, 0.125F, 0x3C56, 0x7F7F7F, 2, 0.04F);
        }
    }

    public static final class Injector extends Base<TileEntityCoreInjector> {

        public Injector() {
            super("core_injector", "core_injector");
        }

        @Override
        protected void extractBeam(TileEntityCoreInjector blockEntity, CoreComponentRenderState state) {
            state.beam = blockEntity.beam;
            // -1 marks an empty tank; any fill passes the fluid type's color instead.
            state.fluidColorA = blockEntity.tanks[0].getFill() > 0 ? blockEntity.tanks[0].getTankType().getColor() : -1;
            state.fluidColorB = blockEntity.tanks[1].getFill() > 0 ? blockEntity.tanks[1].getTankType().getColor() : -1;
        }

        @Override
        protected void submitBeam(CoreComponentRenderState s, PoseStack ps, SubmitSink col) {
            Vec3 skeleton = new Vec3(0.0, 0.0, s.beam);
            // Two degrees a tick, a quarter of the stabilizer's rate; Java's % keeps the negative
            // product in (-360, 0], so tick 200 gives -400 % 360 = -40.
            int spin = (int) (s.gameTime * -2 % 360);
            // Only a filled tank gets a spiral in its fluid's color.
            if (s.fluidColorA != -1) {
                BeamPronter.prontBeam(ps, col, skeleton, BeamPronter.EnumWaveType.SPIRAL,
                        BeamPronter.EnumBeamType.SOLID, spin, s.beam, 0.09F, s.fluidColorA, 0x7F7F7F, 3, 0.0625F);
            }
            if (s.fluidColorB != -1) {
                // Adding 180 places B's spiral half a turn from A's.
                BeamPronter.prontBeam(ps, col, skeleton, BeamPronter.EnumWaveType.SPIRAL,
                        BeamPronter.EnumBeamType.SOLID, spin + 180, s.beam, 0.09F, s.fluidColorB, 0x7F7F7F, 3, 0.0625F);
            }
        }
    }

    public static final class Receiver extends Base<TileEntityCoreReceiver> {

        public Receiver() {
            super("core_receiver", "core_receiver");
        }

        @Override
        protected void extractBeam(TileEntityCoreReceiver blockEntity, CoreComponentRenderState state) {
            // Forcing 0 makes submitUndeclared stop at its beam check, leaving only the declared
            // model.
            state.beam = 0;
        }
    }
}
