/*
 * Renders a foundry casting block in two phases. setup declares the optional body parts and a flat
 * melt quad. The parts are textured from the model's material file, and the quad's visibility,
 * height and tint are lambdas over State. Each frame, extract copies the fill, colour, heights and
 * mold and output stacks from the block entity into State. submitUndeclared then draws the two
 * items by hand from that State.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityFoundryBasin;
import com.selnera.tileentity.machine.TileEntityFoundryCastingBase;
import com.selnera.tileentity.machine.TileEntityFoundryMold;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.CompatRenderState;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Quads;
import dev.golem.core.render.gem.Surface;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Foundry casting receptacle: the optional body model textured from its {@code .mtl}, a fullbright
 * melt surface that slides up with the fill level and is tinted with the molten colour, and the
 * mold / output items rendered lying flat.
 */
public class FoundryCastingRenderer<T extends TileEntityFoundryCastingBase> extends GemBER<T, FoundryCastingRenderer.State> {

    // Flat melt surface across the casting opening.
    private static final Geometry MELT = Quads.named("hbm:foundry_casting_melt")
            .normal(0f, 1f, 0f)
            .vertex(1f / 8f, 0f, 1f / 8f, 0f, 0f)
            .vertex(1f / 8f, 0f, 7f / 8f, 0f, 1f)
            .vertex(7f / 8f, 0f, 7f / 8f, 1f, 1f)
            .vertex(7f / 8f, 0f, 1f / 8f, 1f, 0f)
            .build();

    /**
     * Null when the constructor gets a null path; setup then declares only the melt quad.
     */
    private final @Nullable WavefrontObj body;
    /**
     * Holds only materials that resolve to a texture in the material file; insertion order follows
     * materialNames, so parts are declared in that order.
     */
    private final Map<String, Surface> materials = new LinkedHashMap<>();
    private final Surface melt = Surface.emissive("hbm:textures/models/machines/lava_gray.png");

    public FoundryCastingRenderer(@Nullable String bodyObjPath) {
        if (bodyObjPath != null) {
            body = WavefrontObj.load(Ids.of("hbm", bodyObjPath));
            // String.replace swaps every ".obj" in the path for ".mtl", not only the suffix. A
            // material with no texture entry is left out and never drawn.
            Map<String, Identifier> mtl = WavefrontObj.loadMtl(Ids.of("hbm", bodyObjPath.replace(".obj", ".mtl")));
            for (String mat : body.materialNames()) {
                Identifier tex = mtl.get(mat);
                if (tex != null) materials.put(mat, Surface.cutout(tex.toString()));
            }
        } else {
            body = null;
        }
    }

    protected void setup(Gem.Model<State> declaration) {
        if (body != null) {
            for (Map.Entry<String, Surface> e : materials.entrySet())
                declaration.part(body.material(e.getKey()), e.getValue());
        }
        // The tint keeps the low 24 bits and forces opaque alpha, e.g. 0x80FF8000 becomes
        // 0xFFFF8000. Light is pinned to FULLBRIGHT, so the melt ignores world light.
        declaration.part(MELT, melt)
                .visibleIf(s -> s.hasMelt)
                .slide(Gem.Axes.Y, s -> s.meltY)
                .tint(s -> 0xFF000000 | (s.meltColor & 0xFFFFFF))
                .light(s -> FoundryRenderHelper.FULLBRIGHT);
    }

    public static class State extends CompatRenderState {
        public boolean hasMelt;
        /**
         * Keeps its last value when hasMelt turns false, which is unseen because the quad is then
         * hidden.
         */
        public int meltColor = 0xFFFFFF;
        public float meltY;
        public float moldHeight;
        public float outHeight;
        public final CompatItemRenderState moldItem = new CompatItemRenderState();
        public boolean showMold;
        public final CompatItemRenderState outputItem = new CompatItemRenderState();
        public boolean showOutput;
        public boolean outputIs3d;
    }

    @Override public State createRenderState() { return new State(); }

    @Override
    public boolean shouldRender(T be, Vec3 cameraPosition) {
        // Drawn whatever the camera position.
        return true;
    }

    @Override
    public void extract(T be, State state, float partialTicks, Vec3 cameraPosition) {
        // The type null check comes before the colour read, so an empty basin never touches
        // be.type.
        state.hasMelt = be.type != null && be.amount > 0;
        if (state.hasMelt) state.meltColor = be.type.moltenColor;

        // Only mold and basin subclasses set heights; any other casting base leaves them as they
        // were, zero in a fresh State.
        if (be instanceof TileEntityFoundryMold mold) {
            state.meltY = (float) mold.getMeltLevel();
            state.moldHeight = (float) mold.moldHeight();
            state.outHeight = (float) mold.outHeight();
        } else if (be instanceof TileEntityFoundryBasin basin) {
            state.meltY = (float) basin.getMeltLevel();
            state.moldHeight = (float) basin.moldHeight();
            state.outHeight = (float) basin.outHeight();
        }

        state.showMold = extractItem(be, be.syncMold, state.moldItem);
        state.showOutput = extractItem(be, be.syncOutput, state.outputItem);
        state.outputIs3d = be.syncOutput.getItem() instanceof BlockItem;
    }

    /**
     * Clears target and returns false for an empty stack or a block entity without a level.
     * Otherwise it extracts a one-item copy in the FIXED context, so stack size never changes the
     * model, and returns whether anything drawable resulted.
     */
    private static boolean extractItem(TileEntityFoundryCastingBase be, ItemStack stack, CompatItemRenderState target) {
        if (stack.isEmpty() || be.getLevel() == null) {
            target.clear();
            return false;
        }
        ItemStack one = stack.copy();
        one.setCount(1);
        target.extract(be.getLevel(), one, ItemDisplayContext.FIXED);
        return !target.isEmpty();
    }

    @Override
    protected void submitUndeclared(State state, PoseStack poseStack, SubmitSink sink, CameraInfo camera) {
        // Items use the block's packed light, unlike the fullbright melt.
        int light = state.lightCoords;
        if (state.showMold)
            submitFlatItem(state.moldItem, false, state.moldHeight, poseStack, sink, light);
        if (state.showOutput)
            submitFlatItem(state.outputItem, state.outputIs3d, state.outHeight, poseStack, sink, light);
    }

    /** Renders an item lying flat at the given height; non-block items are turned around and halved. */
    private static void submitFlatItem(CompatItemRenderState item, boolean is3d, float height,
                                       PoseStack ps, SubmitSink col, int light) {
        ps.pushPose();
        // Order matters: move to block centre at the height, apply the flat or block branch, then
        // scale by 1.5 and tilt 90° about X to lay the item down. A flat item ends at 0.5 × 1.5 =
        // 0.75 scale.
        ps.translate(0.5F, height, 0.5F);

        if (!is3d) {  // everything flat except full 3D-ones
            ps.mulPose(Axis.YP.rotationDegrees(-180));
            ps.scale(0.5F, 0.5F, 0.5F);
        } else {
            // Block items are lowered 0.352 before the 1.5 scale.
            ps.translate(0F, -0.352F, 0F);
        }

        float scale = 1.5F;
        ps.scale(scale, scale, scale);
        ps.mulPose(Axis.XP.rotationDegrees(90F));
        col.submitItem(ps, item, light, OverlayTexture.NO_OVERLAY, 0);
        ps.popPose();
    }
}
