/*
 * Draws attachments the armor layer does not handle. Gas masks go over the head, chosen by which
 * helmet is worn or which gas mask mod it holds. A tesla pack goes on the back when the chestplate
 * holds a tesla mod. The masks are posed by hand from the head bone, while the pack is handed to
 * the set renderer registered as back_tesla in ArmorRenderers. Each drawing step pushes and pops
 * its own pose, so its transforms do not carry into later draws.
 */
package com.selnera.client.render.armor;

import com.selnera.client.jetpack.JetpackClientVisuals;
import com.selnera.handler.ArmorModHandler;
import com.selnera.handler.ArmorUtil;
import com.selnera.items.ModGearItems;
import com.selnera.items.armor.ArmorLiquidatorMask;
import com.selnera.items.armor.ItemModGasmask;
import com.selnera.items.armor.ItemModTesla;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.Ids;
import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatHumanoidLayer;
import dev.golem.core.render.CompatRenderTypes;
import dev.golem.core.render.HumanoidPose;
import dev.golem.core.render.ModelParts;
import dev.golem.core.render.SubmitSink;
import dev.golem.core.render.Worn;
import dev.golem.core.world.ArmorSlot;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class ArmorModRenderLayer extends CompatHumanoidLayer {

    private static final Identifier LIQUIDATOR = Ids.of("hbm", "textures/models/armor/liquidator_helmet.png");
    private static final Identifier M65 = Ids.of("hbm", "textures/models/armor/m65.png");
    private static final Identifier M65_MONO = Ids.of("hbm", "textures/models/armor/m65_mono.png");
    private static final Identifier GAS_MASK = Ids.of("hbm", "textures/models/armor/gas_mask.png");
    private static final Identifier MASK_OLDE = Ids.of("hbm", "textures/models/armor/mask_olde.png");
    private static final Identifier HAZ_RED = Ids.of("hbm", "textures/models/armor/haz_red.png");
    private static final Identifier HAZ_GREY = Ids.of("hbm", "textures/models/armor/haz_grey.png");
    private static final float GAS_MASK_SCALE = 1.15F;
    private static final float M65_SCALE = 1.13625F;

    public ArmorModRenderLayer(RenderLayerParent parent) {
        super(parent);
    }

    @Override
    public void submit(Worn worn, PoseStack pose, SubmitSink sink, int light, HumanoidPose parts, CameraInfo camera) {
        // An invisible wearer gets no attachments.
        if (parts.invisible) return;
        ItemStack helmet = worn.get(ArmorSlot.HELMET);
        if (!helmet.isEmpty()) {
            // The filter part is drawn on the m65-style masks when the helmet, or anything it
            // contains, reports a gas mask filter; the plain gas mask model never draws a filter.
            boolean filter = !ArmorUtil.getGasMaskFilterRecursively(helmet).isEmpty();
            // These checks are separate ifs rather than else-ifs, so a helmet matching more than
            // one draws each of those masks.
            if (helmet.getItem() instanceof ArmorLiquidatorMask) m65(pose, sink, light, parts, LIQUIDATOR, filter);
            if (helmet.getItem() == ModGearItems.gas_mask.get()) gasMask(pose, sink, light, parts);
            if (helmet.getItem() == ModGearItems.gas_mask_m65.get()) m65(pose, sink, light, parts, M65, filter);
            if (helmet.getItem() == ModGearItems.gas_mask_olde.get()) m65(pose, sink, light, parts, MASK_OLDE, filter);
            if (helmet.getItem() == ModGearItems.gas_mask_mono.get()) m65(pose, sink, light, parts, M65_MONO, filter);
            if (helmet.getItem() == ModGearItems.hazmat_helmet_red.get()) m65(pose, sink, light, parts, HAZ_RED, filter);
            if (helmet.getItem() == ModGearItems.hazmat_helmet_grey.get()) m65(pose, sink, light, parts, HAZ_GREY, filter);

            if (ArmorModHandler.hasMods(helmet)) {
                // Mod slot 0 of a helmet holds a fitted gas mask, which draws an M65 mask over the
                // helmet, mono or plain as the mod reports.
                ItemStack gasmask = ArmorModHandler.pryMod(helmet, 0);
                if (gasmask.getItem() instanceof ItemModGasmask mask) m65(pose, sink, light, parts, mask.isMono() ? M65_MONO : M65, filter);
            }
        }

        ItemStack chest = worn.chest();
        // Mod slot 1 of the chestplate is the one checked for the tesla.
        if (!chest.isEmpty() && ArmorModHandler.hasMods(chest) && ArmorModHandler.pryMod(chest, 1).getItem() instanceof ItemModTesla) {
            ArmorRenderer tesla = ArmorRenderers.get("back_tesla");
            // With no back_tesla renderer registered the pack is skipped; nothing follows, so
            // returning here skips only the pack.
            if (tesla == null) return;
            // Uses the same sneak handling as ArmorRenderLayer. A jetpack that freezes the pose
            // drops the crouch, and a non-sneaking copy of the pose is passed so the pivots stop
            // using their crouch heights.
            boolean crouching = parts.sneaking && !JetpackClientVisuals.freezesPlayerPose(parts.player());
            HumanoidPose armorPose = crouching == parts.sneaking ? parts : new HumanoidPose(parts.model(), false, parts.baby, parts.invisible, parts.player());
            pose.pushPose();
            // Adults get a 0.2 block shift on y while crouching; babies skip it.
            if (crouching && !parts.baby) pose.translate(0F, 0.2F, 0F);
            tesla.submit(ArmorSlot.CHESTPLATE, pose, sink, light, armorPose);
            pose.popPose();
        }
    }

    private static void gasMask(PoseStack pose, SubmitSink sink, int light, HumanoidPose parts) {
        ModelPart head = parts.head();
        if (!head.visible) return;

        pose.pushPose();
        // Baby heads are shrunk to 0.75 and moved one scaled unit on y (0.75 blocks); adults get
        // the 1.15 mask scale instead.
        if (parts.baby) {
            pose.scale(0.75F, 0.75F, 0.75F);
            pose.translate(0F, 1F, 0F);
        } else {
            pose.scale(GAS_MASK_SCALE, GAS_MASK_SCALE, GAS_MASK_SCALE);
        }
        // The head pivot is in model pixels, so dividing by 16 gives blocks. It is applied after
        // the scale and is therefore scaled with it.
        pose.translate(head.x / 16F, head.y / 16F, 0F);
        // Yaw is applied before pitch, so the pitch tilts the mask about its already-turned axis.
        pose.mulPose(Axis.YP.rotation(head.yRot));
        pose.mulPose(Axis.XP.rotation(head.xRot));
        ModelParts.submit(sink, pose, CompatRenderTypes.entityCutoutNoCull(GAS_MASK), ModelGasMask.MASK, light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }

    private static void m65(PoseStack pose, SubmitSink sink, int light, HumanoidPose parts, Identifier texture, boolean filter) {
        ModelPart head = parts.head();
        if (!head.visible) return;

        pose.pushPose();
        // Unlike gasMask, the M65 scale is applied on top of the baby scale, so a baby mask ends
        // at 0.75 × 1.13625 ≈ 0.852.
        if (parts.baby) {
            pose.scale(0.75F, 0.75F, 0.75F);
            pose.translate(0F, 1F, 0F);
        }
        pose.scale(M65_SCALE, M65_SCALE, M65_SCALE);
        pose.translate(head.x / 16F, head.y / 16F, 0F);
        pose.mulPose(Axis.YP.rotation(head.yRot));
        pose.mulPose(Axis.XP.rotation(head.xRot));
        // The mask and its filter share one render type, so both are drawn from the same texture.
        RenderType type = CompatRenderTypes.entityCutoutNoCull(texture);
        ModelParts.submit(sink, pose, type, ModelM65.MASK, light, OverlayTexture.NO_OVERLAY);
        if (filter) ModelParts.submit(sink, pose, type, ModelM65.FILTER, light, OverlayTexture.NO_OVERLAY);
        pose.popPose();
    }
}
