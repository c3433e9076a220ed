/*
 * Renders the fusion torus in two parts. The declared model holds the ring, the rotating magnet
 * and four copies of the port mesh. Each port copy is turned a quarter from the last and shown
 * only when a block entity sits eight blocks out on that side. The plasma is drawn by hand in
 * submitUndeclared from the Plasma mesh captured in setup, as up to three full-bright passes with
 * shifted texture coordinates: a main translucent layer, an additive glow at half alpha, and
 * sparkles only for a nearby camera. setup must run before submitUndeclared, because plasmaPart
 * stays null until then.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.tileentity.machine.fusion.TileEntityFusionTorus;
import com.mojang.blaze3d.vertex.PoseStack;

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
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;

/**
 * The fusion torus: the ring with its magnets turning while it fuses and a port on each side that
 * has a machine coupled; the plasma inside glows in the colour of what it makes, its textures
 * drifting, with sparkles when seen from close by.
 */
public final class FusionTorusRenderer extends GemBER<TileEntityFusionTorus, FusionTorusRenderState> {

    /** The horizontal sides in the order of {@link FusionTorusRenderState#connections}. */
    private static final Direction[] SIDES = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
    /** Machines couple to the torus this many blocks out from its core. */
    private static final int PORT_DISTANCE = 8;
    /**
     * Packed light with block and sky light both at 15, so the plasma passes ignore world
     * lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/fusion/torus.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/fusion/torus.png");
    private final RenderType plasma = CompatRenderTypes.entityTranslucentEmissive(Ids.of("hbm", "textures/models/fusion/plasma.png"));
    private final RenderType glow = CompatRenderTypes.additive();
    private final RenderType sparkle = CompatRenderTypes.entityTranslucentEmissive(Ids.of("hbm", "textures/models/fusion/plasma_sparkle.png"));
    /** The plasma, drawn by hand with its textures scrolled; taken from the model in setup. */
    private Geometry plasmaPart;

    @Override
    protected void setup(Gem.Model<FusionTorusRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(256).joint().translate(0.5F, 0F, 0.5F);
        plasmaPart = model.part("Plasma");
        machine.child(model.part("Torus"), surface);
        machine.child(model.part("Magnet"), surface).angle(Gem.Axes.Y, s -> s.magnet);
        for (int i = 0; i < SIDES.length; i++) {
            int side = i;
            // Each copy of the same Port mesh is turned -90 degrees times its index, matching
            // SIDES: north stays unturned and east (index 1) turns -90.
            machine.child(model.part("Port"), surface).rotate(Gem.Axes.Y, -90F * i).visibleIf(s -> s.connections[side]);
        }
    }

    @Override
    public FusionTorusRenderState createRenderState() {
        return new FusionTorusRenderState();
    }

    @Override
    public void extract(TileEntityFusionTorus be, FusionTorusRenderState state, float partialTicks, Vec3 cameraPosition) {
        // The interpolated animation value times 30 degrees, wrapped below 360; e.g. an anim of
        // 12.5 gives 375, which becomes 15 degrees.
        state.magnet = (be.prevAnim + (be.anim - be.prevAnim) * partialTicks) * 30F % 360F;
        for (int i = 0; i < SIDES.length; i++) {
            // A side counts as connected when any block entity exists exactly 8 blocks out; the
            // entity's type is not checked, and with no level every side is off.
            state.connections[i] = be.getLevel() != null
                    && be.getLevel().getBlockEntity(be.getBlockPos().relative(SIDES[i], PORT_DISTANCE)) != null;
        }
        state.burning = be.didProcess || be.plasmaEnergy > 0L;
        FluidType made = be.outputTanks[0].getTankType();
        // With no output fluid the plasma colour fields are left unchanged, so they keep whatever
        // this state held before.
        if (made != Fluids.NONE) {
            int color = made.getColor();
            state.plasmaR = (color >> 16 & 0xFF) / 255F;
            state.plasmaG = (color >> 8 & 0xFF) / 255F;
            state.plasmaB = (color & 0xFF) / 255F;
        }
        // Without a level, time 0 feeds the alpha, scroll and sparkle values.
        long time = be.getLevel() == null ? 0L : be.getLevel().getGameTime();
        state.plasmaAlpha = PlasmaForgeRenderMath.plasmaAlpha(time);
        state.mainScroll = PlasmaForgeRenderMath.mainScroll(time);
        state.glowScroll = PlasmaForgeRenderMath.firstGlowScroll(time);
        // sparkleU runs from 0 toward 1 over each 40-tick cycle, e.g. tick 85 with partial 0.5
        // gives 5.5 / 40 = 0.1375. sparkleV swings between -0.5 and 0.5 with a period of about 126
        // ticks (2π × 20).
        state.sparkleU = (time % 40L + partialTicks) / 40F;
        state.sparkleV = (float) Math.sin(time / 20D) * 0.5F;
        state.detailed = PlasmaForgeRenderMath.within(cameraPosition.distanceToSqr(Vec3.atCenterOf(be.getBlockPos())), 64D);
    }

    @Override
    protected void submitUndeclared(FusionTorusRenderState state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // Plasma is drawn only while the torus processed or still holds plasma energy, as set in
        // extract.
        if (!state.burning) return;
        pose.pushPose();
        pose.translate(0.5F, 0F, 0.5F);
        Geometry geometry = plasmaPart;
        int color = argb(state.plasmaAlpha, state.plasmaR, state.plasmaG, state.plasmaB);
        // The main layer scrolls in v only and the glow in u only; the glow uses half the main
        // alpha and the same colour.
        scrolled(pose, sink, geometry, plasma, color, 0F, state.mainScroll);
        scrolled(pose, sink, geometry, glow, argb(state.plasmaAlpha * 0.5F, state.plasmaR, state.plasmaG, state.plasmaB), state.glowScroll, 0F);
        if (state.detailed) scrolled(pose, sink, geometry, sparkle, 0xFFFFFFFF, state.sparkleU, state.sparkleV);
        pose.popPose();
    }

    /** Draws {@code geometry} full bright, its texture shifted by (du, dv). */
    static void scrolled(PoseStack pose, SubmitSink sink, Geometry geometry, RenderType type, int color, float du, float dv) {
        // m20 and m21 sit in the third column, so with texture coordinates taken as (u, v, 1) this
        // otherwise identity matrix adds du to u and dv to v.
        Matrix3f shift = new Matrix3f().m20(du).m21(dv);
        sink.order(1).submitCustomGeometry(pose, type, (entry, buffer) ->
                geometry.draw(entry, Vertexes.uvTransformed(buffer, shift), FULL_BRIGHT, OverlayTexture.NO_OVERLAY, color));
    }

    /**
     * Each channel is clamped to 0..1, scaled by 255 and truncated; e.g. argb(0.5, 1, 0, 0) gives
     * alpha 127 and the value 0x7FFF0000.
     */
    static int argb(float alpha, float r, float g, float b) {
        return (int) (Math.clamp(alpha, 0F, 1F) * 255F) << 24 | (int) (Math.clamp(r, 0F, 1F) * 255F) << 16
                | (int) (Math.clamp(g, 0F, 1F) * 255F) << 8 | (int) (Math.clamp(b, 0F, 1F) * 255F);
    }
}
