/*
 * Renders a grenade-style entity as its item, at half size and always facing the camera. extract
 * picks the stack: a disperser canister builds a disperser item from its fluid, and any other
 * entity is cast to IGenericGrenade and wrapped as a one-item stack of its grenade. submit draws
 * that stack unless it came out empty.
 */
package com.selnera.client.render.entity;

import com.selnera.entity.grenade.EntityDisperserCanister;
import com.selnera.entity.grenade.IGenericGrenade;
import com.selnera.items.weapon.ItemDisperser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.golem.core.render.CameraInfo;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.CompatEntityRenderer;
import dev.golem.core.render.CompatItemRenderState;
import dev.golem.core.render.SubmitSink;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Thrown grenades and disperser canisters - draws the carried item, turned toward the camera. */
public class RenderGenericGrenade<T extends Entity> extends CompatEntityRenderer<T, RenderGenericGrenade.State> {

    public RenderGenericGrenade(EntityRendererProvider.Context context) {
        super(context);
        // A zero radius means no shadow is drawn under the projectile.
        this.shadowRadius = 0;
    }

    public static final class State extends CompatEntityRenderState {
        final CompatItemRenderState item = new CompatItemRenderState();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(T entity, State state, float partialTicks) {
        ItemStack stack;
        if(entity instanceof EntityDisperserCanister canister) {
            ItemDisperser disperser = canister.getDisperserItem();
            // The stack is built from the canister's fluid at the disperser item's full capacity.
            stack = disperser.make(canister.getFluid(), disperser.capacity);
        } else {
            // Every non-canister entity given to this renderer must implement IGenericGrenade, or
            // this cast throws ClassCastException.
            stack = new ItemStack(((IGenericGrenade) entity).getGrenade());
        }

        state.item.extract(entity.level(), stack, ItemDisplayContext.NONE);
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitSink sink, CameraInfo camera) {
        // Returning before pushPose keeps the pose stack balanced when there is nothing to draw.
        if(state.item.isEmpty()) return;

        pose.pushPose();
        pose.scale(0.5F, 0.5F, 0.5F);
        // Applying the camera orientation turns the item into a billboard facing the viewer, and
        // the following 180-degree Y turn shows its front rather than its back.
        pose.mulPose(camera.orientation);
        pose.mulPose(Axis.YP.rotationDegrees(180.0F));
        sink.submitItem(pose, state.item, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }
}
