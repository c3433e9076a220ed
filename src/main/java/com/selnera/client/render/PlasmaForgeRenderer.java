/*
 * Renders the fusion plasma forge. extract turns the block entity's animation counter, facing,
 * plasma link, tank colour and game time into a PlasmaForgeRenderState. setup declares the base,
 * the connector, a turning ring that carries six strikers, and four swivelling jets, all driven by
 * that state. submitUndeclared adds what the declared model leaves out: the tinted, scrolling
 * plasma layers, the jet plumes, the crossed beam quads and the output item. The hand-drawn parts
 * repeat the model's centre translation and yaw so they line up with it, and most of the curve
 * math is delegated to PlasmaForgeRenderMath.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.fusion.TileEntityFusionPlasmaForge;
import com.selnera.util.Facing;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.phys.Vec3;

/**
 * The plasma forge: the ring turns while it works, six strikers hammer and four jets swivel in;
 * once a torus feeds it plasma, the plasma glows with drifting textures, a beam runs up through
 * the work piece and, with the jets settled, their plumes burn. The piece bobs in the middle.
 */
public final class PlasmaForgeRenderer extends GemBER<TileEntityFusionPlasmaForge, PlasmaForgeRenderState> {

    /**
     * Packed full block and sky light, so the beam vertices ignore world lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/fusion/plasma_forge.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/fusion/plasma_forge.png");
    private final RenderType plasma = CompatRenderTypes.entityTranslucentEmissive(Ids.of("hbm", "textures/models/fusion/plasma.png"));
    private final RenderType glow = CompatRenderTypes.additive();
    private final RenderType beam = CompatRenderTypes.entityTranslucentEmissive(Ids.of("hbm", "textures/models/fusion/plasma_beam.png"));
    /**
     * Filled in setup; submitUndeclared uses both, so setup must run before any drawing, because
     * they are null until then.
     */
    private Geometry plasmaPart;
    private Geometry plumePart;

    @Override
    protected void setup(Gem.Model<PlasmaForgeRenderState> declaration) {
        plasmaPart = model.part(PlasmaForgeRenderMath.ITEM_BLACK_PART);
        plumePart = model.part("Plume");
        // Centres the machine on the block and turns it by the state's yaw; every part below
        // inherits this.
        var machine = declaration.offScreen().viewDistance(192).joint()
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        machine.child(model.part("Base"), surface);
        machine.child(model.part("Connector"), surface).visibleIf(s -> s.connected);
        // The strikers hang from the ring, so they turn with it on top of their own offsets.
        var ring = machine.child(model.part("Ring"), surface).angle(Gem.Axes.Y, s -> (float) s.ring);
        for (int i = 0; i < 6; i++) {
            // A per-iteration copy, because the lambda can only capture an effectively final
            // variable.
            int striker = i;
            // Six strikers spaced 60 degrees apart; a negative slide moves each one down by its
            // depth.
            ring.child(model.part("Striker"), surface).rotate(Gem.Axes.Y, 60F * i)
                    .slide(Gem.Axes.Y, s -> (float) -s.striker[striker]);
        }
        for (int i = 0; i < 4; i++) {
            int jet = i;
            // Four jets spaced 90 degrees apart, each swivelling about X by its jet angle.
            machine.child(model.part("Jet"), surface).rotate(Gem.Axes.Y, 90F * i)
                    .spin(Gem.Axes.X, 0F, 2.5F, 2F, s -> (float) s.jet[jet]);
        }
    }

    @Override
    public PlasmaForgeRenderState createRenderState() {
        return new PlasmaForgeRenderState();
    }

    @Override
    public void extract(TileEntityFusionPlasmaForge be, PlasmaForgeRenderState state, float partialTicks, Vec3 cameraPosition) {
        state.yaw = Facing.yaw(Direction.from3DDataValue(MachineCore.facingOrdinal(be.getBlockState(), 2)), 90);
        // The connector shows, and the plasma burns, only while a torus has synced plasma energy
        // above zero.
        state.connected = be.plasmaEnergySync > 0L;
        state.burning = state.connected;
        float anim = be.prevAnim + (be.anim - be.prevAnim) * partialTicks;
        // The last tick's raw value, used as the earlier swing so the plume check can tell whether
        // the jets are still moving.
        float lastAnim = be.prevAnim;
        // Turns 1.5 degrees per anim unit, wrapped: anim 300 gives 450 % 360 = 90. When the forge
        // stops, the ring returns to 0.
        state.ring = be.didProcess ? anim * 1.5D % 360D : 0D;
        for (int i = 0; i < state.striker.length; i++) {
            // Each striker's phase is pi/3 after the one before, so six evenly spaced strikes make
            // a cycle. Negative halves clamp to 0, so each striker rests for half of each cycle,
            // and the peak depth is 0.375; for example i = 0 at anim = pi gives sin(pi/2) = 1, so
            // 0.375.
            state.striker[i] = be.didProcess ? Math.max(0D, Math.sin(anim * 0.5D + i * Math.PI / 3D)) * 0.375D : 0D;
        }
        // The jets swing in as the forge starts and hold still once in.
        double swing = Math.min(anim, 45F);
        // The same 45-degree cap applied to the last tick; once both values reach 45, the jets
        // count as settled.
        double prevSwing = Math.min(lastAnim, 45F);
        // All four jets share one angle and drop to 0 when idle.
        for (int i = 0; i < state.jet.length; i++) state.jet[i] = be.didProcess ? swing : 0D;
        state.jetPlume = PlasmaForgeRenderMath.shouldRenderJetPlume(be.didProcess, swing, prevSwing);
        // The plume length pulses between 0.875 and 1.125.
        state.jetPlumeLength = 1.0F + (float) Math.sin(anim * 0.3D) * 0.125F;
        // Without a level, time is 0, so the scroll and bob math still get a value.
        long time = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
        int color = be.inputTank.getTankType().getColor();
        float scale = PlasmaForgeRenderMath.plasmaColorScale(false, time);
        // Unpacks 0xRRGGBB into channels scaled to 0..1 and then by scale; for 0xFF8000, red is 1
        // * scale, green is 128/255 (about 0.502) * scale and blue is 0.
        state.plasmaR = (color >> 16 & 0xFF) / 255F * scale;
        state.plasmaG = (color >> 8 & 0xFF) / 255F * scale;
        state.plasmaB = (color & 0xFF) / 255F * scale;
        state.plasmaAlpha = PlasmaForgeRenderMath.plasmaAlpha(time);
        state.mainScroll = PlasmaForgeRenderMath.mainScroll(time);
        state.glowScroll = PlasmaForgeRenderMath.firstGlowScroll(time);
        state.secondGlowScroll = PlasmaForgeRenderMath.secondGlowScroll(time);
        state.showBeam = be.didProcess;
        // Game time is wrapped to a 15-tick cycle and offset by partialTicks before the beam UV
        // scroll is computed.
        state.beamScroll = PlasmaForgeRenderMath.beamScroll(time % 15L, partialTicks);
        // Fills outputItem and reports whether there is an item to show.
        state.showItem = AssemblyMachineRenderer.output(be.getLevel(), be.plasmaModule, state.outputItem);
        state.itemIsGui3d = state.showItem && state.outputItem.isGui3d();
        // Checked only after showItem is true, and then reads the recipe's first output.
        state.itemIsBlock = state.showItem && be.plasmaModule.getRecipe().outputItem[0].getItem() instanceof BlockItem;
        state.itemBob = PlasmaForgeRenderMath.itemBob(time % 6283L, partialTicks);
    }

    @Override
    protected void submitUndeclared(PlasmaForgeRenderState state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // Repeats the declared model's centre translation and yaw so the hand-drawn layers sit on
        // it.
        pose.pushPose();
        pose.translate(0.5F, 0F, 0.5F);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        if (state.burning) {
            // One full-alpha plasma layer scrolls on V, and two half-alpha additive glow layers
            // scroll on U and on V.
            int color = FusionTorusRenderer.argb(state.plasmaAlpha, state.plasmaR, state.plasmaG, state.plasmaB);
            FusionTorusRenderer.scrolled(pose, sink, plasmaPart, plasma, color, 0F, state.mainScroll);
            int faint = FusionTorusRenderer.argb(state.plasmaAlpha * 0.5F, state.plasmaR, state.plasmaG, state.plasmaB);
            FusionTorusRenderer.scrolled(pose, sink, plasmaPart, glow, faint, state.glowScroll, 0F);
            FusionTorusRenderer.scrolled(pose, sink, plasmaPart, glow, faint, 0F, state.secondGlowScroll);
        }
        if (state.jetPlume) {
            // One plume per jet, turned 90 degrees apart to match the jets, and stretched along Z
            // by the pulsing length.
            for (int i = 0; i < 4; i++) {
                pose.pushPose();
                pose.mulPose(Axis.YP.rotationDegrees(90F * i));
                pose.scale(1F, 1F, state.jetPlumeLength);
                // Half-alpha white, drawn additively.
                FusionTorusRenderer.scrolled(pose, sink, plumePart, glow, 0x80FFFFFF, 0F, state.mainScroll);
                pose.popPose();
            }
        }
        if (state.showBeam) submitBeam(state, pose, sink);
        if (state.showItem) {
            pose.pushPose();
            pose.translate(0F, PlasmaForgeRenderMath.BEAM_BOTTOM + state.itemBob, 0F);
            // Blocks and 3D models stand upright, while flat items are tipped 90 degrees to lie
            // flat.
            if (!state.itemIsGui3d && !state.itemIsBlock) pose.mulPose(Axis.XP.rotationDegrees(90F));
            pose.scale(0.5F, 0.5F, 0.5F);
            sink.submitItem(pose, state.outputItem, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            pose.popPose();
        }
        // Closes the push made at the start of this method.
        pose.popPose();
    }

    /** A crossed pair of quads from the beam's bottom to its top, the texture running up it. */
    private void submitBeam(PlasmaForgeRenderState state, PoseStack pose, SubmitSink sink) {
        float top = PlasmaForgeRenderMath.beamTopUv(state.beamScroll);
        float bottom = PlasmaForgeRenderMath.beamBottomUv(state.beamScroll);
        float w = PlasmaForgeRenderMath.OUTER_PLUME_NARROW;
        sink.order(1).submitCustomGeometry(pose, beam, (entry, buffer) -> {
            for (int side = 0; side < 2; side++) {
                // The first quad spans X and the second spans Z, each 2w wide, so the crossed pair
                // shows the beam from any horizontal angle.
                float dx = side == 0 ? w : 0F, dz = side == 0 ? 0F : w;
                // U runs 0 to 1 across each quad and V runs from bottom to top, so a shift in
                // beamScroll moves the texture along the beam.
                Vertexes.vertex(buffer, entry, -dx, PlasmaForgeRenderMath.BEAM_BOTTOM, -dz, -1, 0F, bottom, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0F, 1F, 0F);
                Vertexes.vertex(buffer, entry, dx, PlasmaForgeRenderMath.BEAM_BOTTOM, dz, -1, 1F, bottom, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0F, 1F, 0F);
                Vertexes.vertex(buffer, entry, dx, PlasmaForgeRenderMath.BEAM_TOP, dz, -1, 1F, top, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0F, 1F, 0F);
                Vertexes.vertex(buffer, entry, -dx, PlasmaForgeRenderMath.BEAM_TOP, -dz, -1, 0F, top, OverlayTexture.NO_OVERLAY, FULL_BRIGHT, 0F, 1F, 0F);
            }
        });
    }
}
