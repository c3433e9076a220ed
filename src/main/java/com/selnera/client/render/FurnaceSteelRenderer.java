/*
 * Renders the steel furnace body through the declared Gem model and draws the glowing heat quads
 * by hand in submitUndeclared. extract fills yaw and burning once per frame, and both paths read
 * the same yaw, so the quads turn with the body.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityFurnaceSteel;
import com.selnera.util.GameTime;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Vertexes;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/** Y-rotated steel-furnace body (cutout) plus four translucent heat quads that only render while
 *  the furnace is burning, their red and green channels flickering at {@code sin(0.001 * GameTime)}.
 *  The heat quads are submitted undeclared as custom geometry. */
public final class FurnaceSteelRenderer extends GemBER<TileEntityFurnaceSteel, FurnaceRenderState> {

    private static final Identifier OBJ = Ids.of("hbm", "models/machines/furnace_steel.obj");
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/models/machines/furnace_steel.png");
    private static final int HEAT_QUADS = 4;
    private static final float HEAT_STEP = 0.0625F;
    private static final double FLICKER_SPEED = 0.001;

    private final WavefrontObj model = WavefrontObj.load(OBJ);
    private final Surface surface = Surface.cutout(TEXTURE.toString());
    private final RenderType heatType = CompatRenderTypes.lightning();

    protected void setup(Gem.Model<FurnaceRenderState> declaration) {
        // The body is moved to (0.5, 0, 0.5) and rotated there with no translate back;
        // submitUndeclared repeats this translate-then-rotate so the heat quads stay aligned with
        // it.
        declaration.offScreen().viewDistance(256).part(model.all(), surface)
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw);
        // heat quads intentionally undeclared; see submitUndeclared().
    }

    @Override
    public FurnaceRenderState createRenderState() {
        return new FurnaceRenderState();
    }

    @Override
    public void extract(TileEntityFurnaceSteel furnace, FurnaceRenderState state, float partialTicks, Vec3 cameraPosition) {
        // facing 2 -> 90, 3 -> -90, 4 -> 180, otherwise 0.
        state.yaw = switch (MachineCore.facingOrdinal(furnace.getBlockState(), 2)) {
            // This mapping differs from the iron furnace: 2 gives 90, 3 gives -90 and 4 gives 180
            // degrees, with everything else at 0.
            case 2 -> 90f; case 3 -> -90f; case 4 -> 180f; default -> 0f;
        };
        state.burning = furnace.wasOn;
    }

    @Override
    protected void submitUndeclared(FurnaceRenderState state, PoseStack poseStack, SubmitSink collector, CameraInfo camera) {
        // Push and pop bracket the translate and rotate so they cannot leak into later rendering,
        // and the pop runs whether or not the furnace is burning.
        poseStack.pushPose();
        poseStack.translate(0.5F, 0F, 0.5F);
        poseStack.mulPose(Axis.YP.rotationDegrees(state.yaw));
        if (state.burning) {
            // flicker stays in [-1, 1], so red spans about 191 to 255 and green about 63 to 255;
            // at flicker 0 red is 223 and green 159.
            float flicker = (float) Math.sin(GameTime.now() * FLICKER_SPEED);
            // Alpha 0x70 makes the quads partly transparent, and blue is left at zero.
            int packed = 0x70000000
                    | (int) ((0.875F + flicker * 0.125F) * 255.0F) << 16
                    | (int) ((0.625F + flicker * 0.375F) * 255.0F) << 8;
            collector.order(1).submitCustomGeometry(poseStack, heatType, (pose, consumer) -> {
                for (int i = 0; i < HEAT_QUADS; i++) {
                    // The four quads lie in the planes x = 1.0, 1.0625, 1.125 and 1.1875 of the
                    // rotated frame, each spanning z from -1 to 1 and y from 0.5 to 1.
                    float x = 1.0F + i * HEAT_STEP;
                    Vertexes.color(consumer, pose, x, 1.0F, -1.0F, packed);
                    Vertexes.color(consumer, pose, x, 1.0F, 1.0F, packed);
                    Vertexes.color(consumer, pose, x, 0.5F, 1.0F, packed);
                    Vertexes.color(consumer, pose, x, 0.5F, -1.0F, packed);
                }
            });
        }
        poseStack.popPose();
    }
}
