/*
 * Draws the mushroom cloud entity entirely outside the declared model: setup only keeps it
 * rendering off-screen. extract readies the entity's client animation and stores the entity and
 * partial tick. submitUndeclared then sorts the cloudlets against the camera, submits them at
 * order 1, and submits the flare at order 2 while tickCount is below 101. Both geometry callbacks
 * build camera-facing quads from the camera's right and up axes, scaled by each point's size. The
 * flash and shake timestamps are static fields in NukeScreenEffects, so every cloud shares them.
 */
package com.selnera.client.render;

import com.selnera.client.NukeScreenEffects;
import com.selnera.entity.effect.EntityNukeTorex;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Renders the mushroom cloud: its cloudlets as camera-facing quads, plus a flare sprite early on.
 */
public class TorexRenderer extends GemEntityRenderer<EntityNukeTorex, TorexRenderState> {

    private static final Identifier CLOUDLET_TEX = Ids.of("hbm", "textures/particle/particle_base.png");
    private static final Identifier FLARE_TEX = Ids.of("hbm", "textures/particle/flare.png");
    private static final RenderType CLOUDLET_TYPE =
            CompatRenderTypes.entityTranslucent(CLOUDLET_TEX);

    public TorexRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public TorexRenderState createRenderState() {
        return new TorexRenderState();
    }

    /** Declares no parts and keeps rendering off-screen; the cloud is drawn in {@link #submitUndeclared}. */
    protected void setup(Gem.Model<TorexRenderState> declaration) {
        declaration.offScreen();
    }

    /** Prepares the entity's client animation and captures it together with this frame's partial tick. */
    @Override
    public void extract(EntityNukeTorex entity, TorexRenderState state, float partialTicks) {
        entity.prepareClientAnimation();
        state.torex = entity;
        state.partialTicks = partialTicks;
    }

    /**
     * Draws the cloudlets and, for the first 100 ticks, the flare. Also updates the flash and shake
     * timestamps and shakes the local player once after the sound has played.
     */
    @Override
    protected void submitUndeclared(TorexRenderState state, PoseStack poseStack, SubmitSink collector, CameraInfo camera) {
        EntityNukeTorex cloud = state.torex;
        // Until extract has stored an entity and its animation reports ready, nothing is drawn and
        // no timestamps change.
        if (cloud == null || !cloud.isClientAnimationReady()) {
            return;
        }
        float partialTicks = state.partialTicks;

        TorexBenchmarkClient.frame(cloud);
        // The sort runs before submitCloudlets, so the write callback walks the cloudlets in the
        // order sorted against the camera position.
        TorexCloudletRenderData.sort(cloud, camera.pos);
        submitCloudlets(cloud, poseStack, collector.order(1), camera, partialTicks);
        // tickCount 0 to 100 draws the flare; it stops from tick 101.
        if (cloud.tickCount < 101) {
            submitFlare(cloud, poseStack, collector.order(2), camera, partialTicks);
        }

        long now = System.currentTimeMillis();
        // The flash stamp is reset at most once a second, and only in a cloud's first ten ticks;
        // for example, a gap of 1200 ms resets it, while 800 ms leaves it.
        if (cloud.tickCount < 10 && now - NukeScreenEffects.flashTimestamp > 1000L) {
            NukeScreenEffects.flashTimestamp = now;
        }
        // didShake limits each cloud to one shake, and the shared stamp limits all clouds to one
        // shake per second; if the stamp is too recent, didShake stays false and a later frame
        // tries again.
        if (cloud.didPlaySound && !cloud.didShake && now - NukeScreenEffects.shakeTimestamp > 1000L) {
            NukeScreenEffects.shakeTimestamp = now;
            cloud.didShake = true;
            LocalPlayer player = Minecraft.getInstance().player;
            // didShake is already set, so with no local player the shake is skipped for good for
            // this cloud.
            if (player != null) {
                player.hurtTime = 15;
                player.hurtDuration = 15;
            }
        }
    }

    /** Camera-facing quads for every cloudlet, positioned relative to the entity. */
    private void submitCloudlets(EntityNukeTorex cloud, PoseStack poseStack, SubmitSink collector, CameraInfo camera, float partialTicks) {
        // With no cloudlets, no geometry is submitted at all.
        if (cloud.cloudlets.isEmpty()) {
            return;
        }
        Quaternionf q = camera.orientation;
        // These are the camera's screen-right and screen-up directions in world space; a quad
        // spanned by them always faces the camera.
        Vector3f rightBase = q.transform(new Vector3f(1, 0, 0));
        Vector3f upBase = q.transform(new Vector3f(0, 1, 0));
        // Entity coordinates are subtracted while still doubles, before the cast to float, so
        // large world coordinates keep their precision in the relative positions.
        double ox = cloud.getX();
        double oy = cloud.getY();
        double oz = cloud.getZ();
        collector.submitCustomGeometry(poseStack, CLOUDLET_TYPE, (pose, buffer) -> {
            // The start and end calls bracket the whole write, and the end call is passed the
            // cloudlet count.
            long benchmarkStart = TorexBenchmarkClient.fallbackStart(cloud);
            TorexCloudletRenderData.write(cloud, partialTicks,
                    (x, y, z, size, r, g, b, alpha, packedLight) -> {
                float px = (float) (x - ox);
                float py = (float) (y - oy);
                float pz = (float) (z - oz);
                // size is a half-extent: corners sit at centre ± right·size ± up·size, so size 2
                // gives a quad 4 units across.
                float rx = rightBase.x * size;
                float ry = rightBase.y * size;
                float rz = rightBase.z * size;
                float ux = upBase.x * size;
                float uy = upBase.y * size;
                float uz = upBase.z * size;
                // The corners run (-r-u), (+r-u), (+r+u), (-r+u), and u is 1 on the -r side, so
                // the texture is mirrored horizontally.
                cloudletVertex(buffer, pose, px - rx - ux, py - ry - uy, pz - rz - uz, 1, 1, r, g, b, alpha, packedLight);
                cloudletVertex(buffer, pose, px + rx - ux, py + ry - uy, pz + rz - uz, 0, 1, r, g, b, alpha, packedLight);
                cloudletVertex(buffer, pose, px + rx + ux, py + ry + uy, pz + rz + uz, 0, 0, r, g, b, alpha, packedLight);
                cloudletVertex(buffer, pose, px - rx + ux, py - ry + uy, pz - rz + uz, 1, 0, r, g, b, alpha, packedLight);
            });
            TorexBenchmarkClient.fallbackEnd(benchmarkStart, cloud.cloudlets.size());
        });
    }

    /**
     * Every cloudlet vertex gets the fixed upward normal (0, 1, 0), whatever the quad's
     * orientation.
     */
    private static void cloudletVertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, float u, float v,
                                       float r, float g, float b, float alpha, int packedLight) {
        Vertexes.vertex(buffer, pose, x, y, z, r, g, b, alpha, u, v, OverlayTexture.NO_OVERLAY, packedLight, 0.0F, 1.0F, 0.0F);
    }

    /** Camera-facing flare sprite; vertex color and light come from the flare vertex helper. */
    private void submitFlare(EntityNukeTorex cloud, PoseStack poseStack, SubmitSink collector, CameraInfo camera, float partialTicks) {
        Quaternionf q = camera.orientation;
        Vector3f rightBase = q.transform(new Vector3f(1, 0, 0));
        Vector3f upBase = q.transform(new Vector3f(0, 1, 0));
        double ox = cloud.getX();
        double oy = cloud.getY();
        double oz = cloud.getZ();
        SubmitSink.CustomGeometry geometry = (pose, buffer) -> TorexCloudletRenderData.writeFlare(cloud, partialTicks,
                (x, y, z, size, r, g, b, alpha, packedLight) -> {
            float px = (float) (x - ox);
            float py = (float) (y - oy);
            float pz = (float) (z - oz);
            float rx = rightBase.x * size;
            float ry = rightBase.y * size;
            float rz = rightBase.z * size;
            float ux = upBase.x * size;
            float uy = upBase.y * size;
            float uz = upBase.z * size;
            // Color, alpha and light are mapped once per flare point through the helper, and the
            // same values go to all four corners.
            CompatRenderTypes.FlareVertex vertex = CompatRenderTypes.torexFlareVertex(
                    r, g, b, alpha, packedLight);
            // The corner order (-r-u), (-r+u), (+r+u), (+r-u) winds the opposite way to the
            // cloudlet quads, while each corner keeps the same UV as there.
            flareVertex(buffer, pose, px - rx - ux, py - ry - uy, pz - rz - uz, 1, 1, vertex.red(), vertex.green(), vertex.blue(), vertex.alpha(), vertex.packedLight());
            flareVertex(buffer, pose, px - rx + ux, py - ry + uy, pz - rz + uz, 1, 0, vertex.red(), vertex.green(), vertex.blue(), vertex.alpha(), vertex.packedLight());
            flareVertex(buffer, pose, px + rx + ux, py + ry + uy, pz + rz + uz, 0, 0, vertex.red(), vertex.green(), vertex.blue(), vertex.alpha(), vertex.packedLight());
            flareVertex(buffer, pose, px + rx - ux, py + ry - uy, pz + rz - uz, 0, 1, vertex.red(), vertex.green(), vertex.blue(), vertex.alpha(), vertex.packedLight());
        });
        // The flare render type is fetched on every call, unlike the cloudlet type held in a
        // static field.
        RenderType type = CompatRenderTypes.torexFlare(FLARE_TEX);
        collector.submitCustomGeometry(poseStack, type, geometry);
    }

    /** Writes one flare vertex with an upward normal. */
    private static void flareVertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float z, float u, float v,
                                    float r, float g, float b, float alpha, int packedLight) {
        Vertexes.vertex(buffer, pose, x, y, z, r, g, b, alpha, u, v, OverlayTexture.NO_OVERLAY, packedLight, 0.0F, 1.0F, 0.0F);
    }
}
