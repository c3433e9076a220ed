/*
 * Renders plushie block entities and, through the static renderItem, the same plushies outside the
 * world. extract copies the rotation, plushie type, squish progress and, for NUMBERNINE only, a
 * cigarette item state into a State. submitUndeclared then centres, rotates, squashes and scales
 * the pose before renderPlushie submits the geometry for that type. renderItem skips extract and
 * the placement steps; it reuses one lazily created renderer and that renderer's single State, so
 * each call overwrites the previous call's values.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.BlockPlushie;
import com.selnera.blocks.generic.BlockTrinket;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.deco.TileEntityPlushie;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class RenderPlushie extends GemBER<TileEntityPlushie, RenderPlushie.State> {

    /** Per-frame render snapshot; {@link #renderItem} reuses a single instance. */
    public static final class State extends CompatRenderState {
        /**
         * Yaw in degrees, derived in extract from the block's ROTATION property.
         */
        public float yaw;
        public BlockPlushie.PlushieType type = BlockPlushie.PlushieType.NONE;
        /**
         * Squish countdown including the partial tick, or -1 when not squishing; any value of 0 or
         * more turns on the squash scale and the DERG "Blep" part.
         */
        public float squish;
        /**
         * Filled only for NUMBERNINE and cleared for every other type, so numberNine submits no
         * item when it is empty.
         */
        public final CompatItemRenderState cigarette = new CompatItemRenderState();
    }

    static final Identifier YOMI = Ids.of("hbm", "textures/models/trinkets/yomi.png");
    static final Identifier NUMBERNINE = Ids.of("hbm", "textures/models/horse/numbernine.png");
    static final Identifier HUNDUN = Ids.of("hbm", "textures/models/trinkets/hundun.png");
    static final Identifier DERG = Ids.of("hbm", "textures/models/trinkets/derg.png");
    static final Identifier NO9 = Ids.of("hbm", "textures/armor/no9.png");
    static final Identifier NO9_INSIGNIA = Ids.of("hbm", "textures/armor/no9_insignia.png");

    /**
     * Models are loaded once per renderer instance, in the constructor.
     */
    private final WavefrontObj yomi;
    private final WavefrontObj hundun;
    private final WavefrontObj derg;
    private final WavefrontObj horse;
    private final WavefrontObj no9;

    /** Shared instance used by {@link #renderItem}. */
    private static @Nullable RenderPlushie itemRenderer;

    public RenderPlushie() {
        this.yomi = WavefrontObj.load(Ids.of("hbm", "models/trinkets/yomi.obj"));
        this.hundun = WavefrontObj.load(Ids.of("hbm", "models/trinkets/hundun.obj"));
        this.derg = WavefrontObj.load(Ids.of("hbm", "models/trinkets/derg.obj"));
        this.horse = WavefrontObj.load(Ids.of("hbm", "models/mobs/horse.obj"));
        this.no9 = WavefrontObj.load(Ids.of("hbm", "models/armor/no9.obj"));
    }

    @Override protected void setup(Gem.Model<State> declaration) {
        // nothing declared; everything is drawn in submitUndeclared
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(TileEntityPlushie plushie, State state, float interp, Vec3 cameraPosition) {
        // Each ROTATION step is 22.5 degrees, so 16 steps make a full turn; for example, rotation
        // 4 gives -(90 + 90) = -180.
        state.yaw = -(22.5f * (int) plushie.getBlockState().getValue(BlockTrinket.ROTATION) + 90.0f);
        state.type = plushie.type();
        // Subtracting the partial tick keeps the countdown smooth between ticks; for example,
        // squishTimer 3 at interp 0.25 gives 2.75.
        state.squish = plushie.squishTimer > 0 ? plushie.squishTimer - interp : -1.0f;
        if (state.type == BlockPlushie.PlushieType.NUMBERNINE) {
            final Item cigarette = BuiltInRegistries.ITEM.getValue(Ids.of("hbm", "cigarette"));
            state.cigarette.extract(plushie.getLevel(), new ItemStack(cigarette), ItemDisplayContext.NONE);
        } else {
            // Clearing here means a type change away from NUMBERNINE leaves no stale cigarette in
            // the state.
            state.cigarette.clear();
        }
    }

    @Override protected void submitUndeclared(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        pose.pushPose();
        // Moves the origin to the block's centre so the yaw rotation turns the model in place.
        pose.translate(0.5, 0.0, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(state.yaw));
        if (state.squish >= 0.0f) {
            final double squish = state.squish;
            // The vertical factor is 1 - sin(t)·t·0.025; for example, t = 2 gives about 0.955
            // (squashed) and t = 4 gives about 1.076 (stretched), and it settles back to 1 as t
            // falls to 0.
            pose.scale(1.0f, (float) (1.0 + -Math.sin(squish) * squish * 0.025), 1.0f);
        }
        switch (state.type) {
            case YOMI -> pose.scale(0.5f, 0.5f, 0.5f);
            case NUMBERNINE -> pose.scale(0.75f, 0.75f, 0.75f);
            default -> {}
        }
        renderPlushie(pose, sink, state, state.lightCoords);
        pose.popPose();
    }

    /**
     * Only used on the shared itemRenderer instance, through renderItem.
     */
    private final State itemState = new State();

    /**
     * Draws the given plushie type into the current pose directly.
     */
    public static void renderItem(PoseStack pose, SubmitSink sink, BlockPlushie.PlushieType type, int light) {
        if (itemRenderer == null) {
            itemRenderer = new RenderPlushie();
        }
        final State state = itemRenderer.itemState;
        state.type = type;
        // A squish of -1 gives no squash and picks the ColonThree face for DERG. No yaw or
        // centring is applied here, so the caller's pose places the model.
        state.squish = -1.0f;
        if (type == BlockPlushie.PlushieType.NUMBERNINE) {
            final Item cigarette = BuiltInRegistries.ITEM.getValue(Ids.of("hbm", "cigarette"));
            state.cigarette.extract(Minecraft.getInstance().level, new ItemStack(cigarette), ItemDisplayContext.NONE);
        } else {
            state.cigarette.clear();
        }
        // numberNine leaves the pose changed when it returns, so this push/pop keeps those changes
        // out of the caller's pose.
        pose.pushPose();
        itemRenderer.renderPlushie(pose, sink, state, light);
        pose.popPose();
    }

    /**
     * Picks the geometry by type: YOMI draws its whole model with culling, HUNDUN and DERG draw
     * named parts with culling, and NONE or any unlisted type draws nothing.
     */
    private void renderPlushie(PoseStack pose, SubmitSink sink, State state, int light) {
        switch (state.type) {
            case YOMI -> sink.submitCustomGeometry(pose, CompatRenderTypes.entityCutoutCull(YOMI), (p, b) -> this.yomi.renderAll(p, b, light, OverlayTexture.NO_OVERLAY));
            case NUMBERNINE -> numberNine(pose, sink, state, light);
            case HUNDUN -> part(pose, sink, this.hundun, HUNDUN, "goober_posed", light, true);
            case DERG -> {
                part(pose, sink, this.derg, DERG, "Derg", light, true);
                // The second DERG part is the face, chosen by whether a squish is in progress.
                part(pose, sink, this.derg, DERG, state.squish >= 0.0f ? "Blep" : "ColonThree", light, true);
            }
            default -> {}
        }
    }

    /**
     * Builds a posed horse from separately named parts of the horse model, then adds a helmet, its
     * insignia and the cigarette item. It leaves the pose changed, so both callers wrap it in a
     * push/pop.
     */
    private void numberNine(PoseStack pose, SubmitSink sink, State state, int light) {
        pose.mulPose(Axis.YP.rotationDegrees(90.0f));
        pose.mulPose(Axis.XP.rotationDegrees(-15.0f));
        pose.translate(0.0, -0.25, 0.75);

        final double r = 45.0;
        pose.pushPose();

        // The whole body is pitched back by r degrees; the limb angles below include r so they
        // stay posed relative to the tilted body.
        pose.mulPose(Axis.XP.rotationDegrees((float) -r));
        part(pose, sink, this.horse, NUMBERNINE, "Body", light, false);

        // The head, mane and nose share one pivot and are pitched by r + 15 = 60 degrees.
        horsePart(pose, sink, light, new double[]{0.0, 1.125, 0.375}, new double[]{0.0, r + 15.0, 0.0}, "Head", "Mane", "NoseFemale");
        horsePart(pose, sink, light, new double[]{0.125, 0.75, 0.3125}, new double[]{0.0, r - 25.0, 5.0}, "LeftFrontLeg");
        horsePart(pose, sink, light, new double[]{-0.125, 0.75, 0.3125}, new double[]{0.0, r - 25.0, -5.0}, "RightFrontLeg");
        // The back legs pitch by -75 + 45 = -30 degrees and roll 35 degrees outward on each side.
        horsePart(pose, sink, light, new double[]{0.125, 0.75, -0.25}, new double[]{0.0, -75.0 + r, 35.0}, "LeftBackLeg");
        horsePart(pose, sink, light, new double[]{-0.125, 0.75, -0.25}, new double[]{0.0, -75.0 + r, -35.0}, "RightBackLeg");
        horsePart(pose, sink, light, new double[]{0.0, 1.125, -0.4375}, new double[]{0.0, 60.0, 90.0}, "Tail");

        pose.popPose();
        // After the pop, this cancels the -15 degree pitch applied above, so the helmet and
        // cigarette are placed in the un-pitched frame.
        pose.mulPose(Axis.XP.rotationDegrees(15.0f));

        pose.pushPose();
        pose.translate(0.0, 1.0, -0.6875);
        // 0.0703125 is 9/128.
        final float s = 0.0703125f;
        pose.scale(s, s, s);
        // A half turn about X flips the armor model upside down to match this frame.
        pose.mulPose(Axis.XP.rotationDegrees(180.0f));
        part(pose, sink, this.no9, NO9, "Helmet", light, false);
        part(pose, sink, this.no9, NO9_INSIGNIA, "Insignia", light, false);
        pose.popPose();

        final float scale = 0.25f;
        pose.translate(-0.06, 1.13, -0.42);
        pose.scale(scale, scale, scale);
        pose.mulPose(Axis.YP.rotationDegrees(-90.0f));
        pose.mulPose(Axis.ZP.rotationDegrees(-60.0f));
        pose.translate(0.5, 0.5, -0.03125);
        // The stack is empty for any type other than NUMBERNINE, and in that case nothing is
        // submitted.
        if (!state.cigarette.isEmpty()) {
            sink.submitItem(pose, state.cigarette, light, OverlayTexture.NO_OVERLAY, 0);
        }
    }

    /**
     * Rotates about a pivot: translate to the offset, rotate Y then X then Z, and translate back.
     * Every listed part is then drawn with that same transform, the NUMBERNINE texture and no
     * culling.
     */
    private void horsePart(PoseStack pose, SubmitSink sink, int light, double[] offset, double[] rot, String... parts) {
        pose.pushPose();
        pose.translate(offset[0], offset[1], offset[2]);
        pose.mulPose(Axis.YP.rotationDegrees((float) rot[0]));
        pose.mulPose(Axis.XP.rotationDegrees((float) rot[1]));
        pose.mulPose(Axis.ZP.rotationDegrees((float) rot[2]));
        pose.translate(-offset[0], -offset[1], -offset[2]);
        for (String part : parts) {
            part(pose, sink, this.horse, NUMBERNINE, part, light, false);
        }
        pose.popPose();
    }

    /**
     * Submits one named model part; cull chooses between the culling and non-culling cutout render
     * types.
     */
    static void part(PoseStack pose, SubmitSink sink, WavefrontObj model, Identifier texture, String name,
                     int light, boolean cull) {
        sink.submitCustomGeometry(pose,
                cull ? CompatRenderTypes.entityCutoutCull(texture) : CompatRenderTypes.entityCutoutNoCull(texture),
                (p, b) -> model.renderPart(name, p, b, light, OverlayTexture.NO_OVERLAY));
    }
}
