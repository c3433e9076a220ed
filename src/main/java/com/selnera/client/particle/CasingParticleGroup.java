/*
 * Holds a list of live spent-casing particles, ticks them and removes expired ones, and each frame
 * submits every casing as a posed multi-part model. When a casing has at least two smoke nodes, a
 * ribbon trail is submitted as well. The parsed obj model and the `Gem` declaration built from it
 * are static lazy caches shared by all instances. `reload` drops both caches together with the
 * particles, so the next draw rebuilds them from the reloaded resources. The per-casing model and
 * the smoke trail both start at the camera-relative interpolated position, shifted down by
 * `heightQuarter`.
 */
package com.selnera.client.particle;

import com.selnera.client.model.WavefrontObj;
import com.selnera.particle.SpentCasing;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.Ids;
import dev.golem.core.client.Colors;
import dev.golem.core.client.Frames;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.WorldEffects;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.Surface;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public final class CasingParticleGroup {
    private static final Identifier MODEL_ID = Ids.of("hbm", "models/effect/casings.obj");
    private static final Identifier CASING_TEXTURE = Ids.of("hbm", "textures/particle/casings.png");
    private static final Identifier WHITE_TEXTURE = Ids.of("hbm", "textures/models/misc/white.png");
    private static final Surface CASING_SKIN = Surface.cutoutCull(CASING_TEXTURE.toString());
    /**
     * Largest part count over every casing type, fixed at class load; the declaration gets exactly
     * this many child slots.
     */
    private static final int MAX_PARTS = maxParts();
    private static WavefrontObj model;
    private static Gem.Model<ParticleSpentCasing> declaration;
    private final List<ParticleSpentCasing> particles = new ArrayList<>();

    public void add(ParticleSpentCasing particle) {
        particles.add(particle);
    }

    public void tick(ClientLevel level) {
        // Backward iteration keeps indexes valid while expired particles are removed.
        for (int i = particles.size() - 1; i >= 0; i--) {
            ParticleSpentCasing particle = particles.get(i);
            particle.tick(level);
            if (particle.expired()) {
                particles.remove(i);
            }
        }
    }

    public void clear() {
        particles.clear();
    }

    /**
     * Both caches must be reset together, because the declaration's child slots were built from
     * parts of the previous model.
     */
    public void reload() {
        clear();
        model = null;
        declaration = null;
    }

    public void submit(ClientLevel level, CameraInfo camera) {
        if (particles.isEmpty()) {
            return;
        }
        float partial = Frames.partialTick();
        // With no player the yaw falls back to 0; the value only orients the smoke ribbon's width.
        float playerYaw = Minecraft.getInstance().player == null
                ? 0.0F
                : Minecraft.getInstance().player.getViewYRot(partial);

        // A snapshot copy, so particles added during submission do not disturb the loop.
        for (ParticleSpentCasing casing : List.copyOf(particles)) {
            double px = casing.interpX(partial) - camera.pos.x;
            double py = casing.interpY(partial) - camera.pos.y;
            double pz = casing.interpZ(partial) - camera.pos.z;
            int light = casing.light(level, partial);

            PoseStack pose = new PoseStack();
            // Unlike the smoke pose below, the model is also raised by `scaleLift`.
            pose.translate(px, py - casing.heightQuarter() + casing.scaleLift(), pz);
            Gem.replay(declaration(), casing, pose, WorldEffects.sink(0), light);

            // A ribbon segment needs a pair of nodes, so trails with zero or one node are skipped.
            if (casing.smokeNodes.size() < 2) {
                continue;
            }

            casing.dragSmokeNodes(casing.interpX(partial), casing.interpY(partial), casing.interpZ(partial));
            // Half-width of the ribbon. Example: `scaleX` 1 gives 1 × 0.5 × 0.05 = 0.025 on each
            // side, a ribbon 0.05 wide.
            float scale = casing.config.getScaleX() * 0.5F * 0.05F;
            // Rotating (s, 0, 0) by minus the yaw gives (s·cos yaw, 0, s·sin yaw). That is
            // horizontal and perpendicular to the player's look direction, so the ribbon faces its
            // width toward the viewer.
            Vec3 smokeVector = new Vec3(scale, 0.0, 0.0).yRot((float) Math.toRadians(-playerYaw));
            // Packs each node as x, y, z, alpha so the render lambda captures plain data.
            float[] nodes = new float[casing.smokeNodes.size() * 4];
            // Linear fade over the casing's life; `max(1, …)` avoids dividing by zero when max age
            // is 0. Example: age 30 of 60 gives 0.5, so a node alpha of 0.8 becomes 0.4.
            double timeAlpha = 1.0 - (double) casing.age() / Math.max(1, casing.config.getMaxAge());
            for (int i = 0; i < casing.smokeNodes.size(); i++) {
                ParticleSpentCasing.SmokeNode node = casing.smokeNodes.get(i);
                nodes[i * 4] = (float) node.x;
                nodes[i * 4 + 1] = (float) node.y;
                nodes[i * 4 + 2] = (float) node.z;
                nodes[i * 4 + 3] = (float) (node.alpha * timeAlpha);
            }

            PoseStack smokePose = new PoseStack();
            smokePose.translate(px, py - casing.heightQuarter(), pz);
            WorldEffects.submit(smokePose, CompatRenderTypes.entityTranslucent(WHITE_TEXTURE), 1, (drawPose, buffer) ->
                    drawSmoke(drawPose, buffer, nodes, smokeVector, light));
        }
    }

    private static WavefrontObj model() {
        if (model == null) {
            model = WavefrontObj.load(MODEL_ID);
        }
        return model;
    }

    private static int maxParts() {
        int most = 0;
        for (SpentCasing.CasingType type : SpentCasing.CasingType.values()) {
            most = Math.max(most, type.partNames.length);
        }
        return most;
    }

    /**
     * Built once: a root joint scaled by 0.05, turned by 180 minus the interpolated yaw and by the
     * negated pitch, and stretched per axis from the config. Under it sit `MAX_PARTS` child slots.
     * Each slot is seeded with a mesh from any type that has that slot, then per casing shows that
     * casing's part, is hidden when the type has fewer parts, and is tinted by slot.
     */
    private static Gem.Model<ParticleSpentCasing> declaration() {
        if (declaration != null) {
            return declaration;
        }
        Gem.Model<ParticleSpentCasing> model = Gem.model();
        Gem.Part<ParticleSpentCasing> body = model.joint()
                .scale(0.05F)
                .angle(Gem.Axes.Y, casing -> 180.0F - casing.interpYaw(Frames.partialTick()))
                .angle(Gem.Axes.X, casing -> -casing.interpPitch(Frames.partialTick()))
                .stretch(Gem.Axes.X, casing -> casing.config.getScaleX())
                .stretch(Gem.Axes.Y, casing -> casing.config.getScaleY())
                .stretch(Gem.Axes.Z, casing -> casing.config.getScaleZ());
        for (int i = 0; i < MAX_PARTS; i++) {
            final int slot = i;
            body.child(model().part(anyPartName(slot)), CASING_SKIN)
                    .mesh(casing -> model().part(partName(casing, slot)))
                    .visibleIf(casing -> slot < casing.config.getType().partNames.length)
                    .tint(casing -> tint(casing, slot));
        }
        declaration = model.seal();
        return declaration;
    }

    /**
     * For any slot below `MAX_PARTS` some type always has a part there, since `MAX_PARTS` is the
     * longest part list; the throw covers only larger slots.
     */
    private static String anyPartName(int slot) {
        for (SpentCasing.CasingType type : SpentCasing.CasingType.values()) {
            if (slot < type.partNames.length) {
                return type.partNames[slot];
            }
        }
        throw new IllegalStateException("No casing type has a part at slot " + slot);
    }

    private static String partName(ParticleSpentCasing casing, int slot) {
        String[] names = casing.config.getType().partNames;
        // Clamps to the last name. Example: a type with two parts asked for slot 3 returns
        // `names[1]`, though `visibleIf` hides that slot anyway.
        return names[Math.min(slot, names.length - 1)];
    }

    /**
     * Missing or empty colors mean opaque white. Otherwise alpha is forced to full and the slot
     * clamps to the last color, so colors {0x808080} at slot 2 give 0xFF808080.
     */
    private static int tint(ParticleSpentCasing casing, int slot) {
        int[] colors = casing.config.getColors();
        if (colors == null || colors.length == 0) {
            return 0xFFFFFFFF;
        }
        return 0xFF000000 | colors[Math.min(slot, colors.length - 1)];
    }

    /**
     * For each adjacent pair of packed nodes (i, i+1) two quads are emitted, one offset by
     * `+vector` and one by `-vector`, both sharing the centre line, so N nodes give N−1 segments.
     * The `i + 7` bound ensures the second node of the pair exists. UVs span 0..1 per segment, and
     * the normal points straight up.
     */
    private static void drawSmoke(PoseStack.Pose pose, VertexConsumer buffer, float[] nodes, Vec3 vector, int light) {
        for (int i = 0; i + 7 < nodes.length; i += 4) {
            float nx = nodes[i];
            float ny = nodes[i + 1];
            float nz = nodes[i + 2];
            float na = nodes[i + 3];
            float px = nodes[i + 4];
            float py = nodes[i + 5];
            float pz = nodes[i + 6];
            float pa = nodes[i + 7];
            // Packs each node's alpha with three 1.0 channels.
            int newerRgba = Colors.colorFromFloat(na, 1.0F, 1.0F, 1.0F);
            int olderRgba = Colors.colorFromFloat(pa, 1.0F, 1.0F, 1.0F);

            Vertexes.vertex(buffer, pose, nx, ny, nz, newerRgba, 0.0F, 0.0F, OverlayTexture.NO_OVERLAY, light, 0.0F, 1.0F, 0.0F);
            Vertexes.vertex(buffer, pose, nx + (float) vector.x, ny, nz + (float) vector.z, newerRgba, 1.0F, 0.0F, OverlayTexture.NO_OVERLAY, light, 0.0F, 1.0F, 0.0F);
            Vertexes.vertex(buffer, pose, px + (float) vector.x, py, pz + (float) vector.z, olderRgba, 1.0F, 1.0F, OverlayTexture.NO_OVERLAY, light, 0.0F, 1.0F, 0.0F);
            Vertexes.vertex(buffer, pose, px, py, pz, olderRgba, 0.0F, 1.0F, OverlayTexture.NO_OVERLAY, light, 0.0F, 1.0F, 0.0F);

            Vertexes.vertex(buffer, pose, nx, ny, nz, newerRgba, 0.0F, 0.0F, OverlayTexture.NO_OVERLAY, light, 0.0F, 1.0F, 0.0F);
            Vertexes.vertex(buffer, pose, nx - (float) vector.x, ny, nz - (float) vector.z, newerRgba, 1.0F, 0.0F, OverlayTexture.NO_OVERLAY, light, 0.0F, 1.0F, 0.0F);
            Vertexes.vertex(buffer, pose, px - (float) vector.x, py, pz - (float) vector.z, olderRgba, 1.0F, 1.0F, OverlayTexture.NO_OVERLAY, light, 0.0F, 1.0F, 0.0F);
            Vertexes.vertex(buffer, pose, px, py, pz, olderRgba, 0.0F, 1.0F, OverlayTexture.NO_OVERLAY, light, 0.0F, 1.0F, 0.0F);
        }
    }
}
