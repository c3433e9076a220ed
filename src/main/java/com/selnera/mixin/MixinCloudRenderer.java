/*
 * Mirrors the vanilla cloud renderer's lifecycle into CloudLayers. Prepare, render, the OIT
 * render, resource reload, rebuild marking, end of frame and close each forward to the matching
 * CloudLayers call after the vanilla method finishes. Each hook first checks that the instance is
 * exactly CloudRenderer, so subclass instances forward nothing. CloudLayers therefore sees the
 * same call order as the vanilla renderer.
 */
package com.selnera.mixin;

import com.selnera.api.client.CloudLayers;
import com.mojang.renderpearl.api.commands.RenderPass;
import com.mojang.renderpearl.api.textures.GpuTextureView;

import java.util.Optional;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.renderer.CloudRenderer;
import net.minecraft.client.renderer.oit.OitRenderPassProvider;
import net.minecraft.client.renderer.oit.OitStage;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CloudRenderer.class)
public class MixinCloudRenderer {

    /** Addon layers only ride the vanilla renderer, not subclasses of it. */
    @Unique
    private boolean hbm$vanilla() {
        // Exact class comparison rather than instanceof, so any subclass of CloudRenderer fails
        // the check.
        return ((Object) this).getClass() == CloudRenderer.class;
    }

    @Inject(method = "prepare(ILnet/minecraft/client/CloudStatus;FILnet/minecraft/world/phys/Vec3;JF)V", at = @At("TAIL"))
    private void hbm$prepareAddonLayers(int cloudColor, CloudStatus cloudStatus, float cloudHeight, int cloudRange, Vec3 camera, long gameTime, float partialTicks, CallbackInfo ci) {
        // Runs at TAIL, after vanilla prepare has used the same arguments, and passes all seven on
        // unchanged.
        if(this.hbm$vanilla()) CloudLayers.prepare(cloudColor, cloudStatus, cloudHeight, cloudRange, camera, gameTime, partialTicks);
    }

    @Inject(method = "render(Lnet/minecraft/client/CloudStatus;Lcom/mojang/renderpearl/api/commands/RenderPass;)V", at = @At("TAIL"))
    private void hbm$addonLayers(CloudStatus cloudStatus, RenderPass renderPass, CallbackInfo ci) {
        // Addon layers are rendered into the same render pass, after the vanilla clouds.
        if(this.hbm$vanilla()) CloudLayers.render(cloudStatus, renderPass);
    }

    @Inject(method = "renderOit", at = @At("TAIL"))
    private void hbm$addonOitLayers(CloudStatus cloudStatus, OitStage oitStage, GpuTextureView cloudDepthTexture, OitRenderPassProvider.Parameters parameters, CallbackInfo ci) {
        if(this.hbm$vanilla()) CloudLayers.renderOit(cloudStatus, oitStage, cloudDepthTexture, parameters);
    }

    @Inject(method = "apply(Ljava/util/Optional;Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/util/profiling/ProfilerFiller;)V", at = @At("TAIL"))
    private void hbm$addonReload(Optional<?> cloudTextureLocation, ResourceManager resourceManager, ProfilerFiller profiler, CallbackInfo ci) {
        // Only a reload signal is forwarded; the texture location, resource manager and profiler
        // are not passed on.
        if(this.hbm$vanilla()) CloudLayers.reload();
    }

    @Inject(method = "markForRebuild", at = @At("TAIL"))
    private void hbm$addonRebuild(CallbackInfo ci) {
        // Each vanilla rebuild request also marks the addon layers for rebuild.
        if(this.hbm$vanilla()) CloudLayers.markForRebuild();
    }

    @Inject(method = "endFrame", at = @At("TAIL"))
    private void hbm$addonEndFrame(CallbackInfo ci) {
        if(this.hbm$vanilla()) CloudLayers.endFrame();
    }

    @Inject(method = "close", at = @At("TAIL"))
    private void hbm$addonClose(CallbackInfo ci) {
        // Close is forwarded as well, so CloudLayers is closed along with the vanilla renderer.
        if(this.hbm$vanilla()) CloudLayers.close();
    }

}
