/*
 * Hooks the audio channel's destroy so the occlusion helper can drop whatever it keeps for the
 * channel's OpenAL source id.
 */
package com.selnera.mixin.soundphysics;

import com.selnera.client.compat.SoundPhysicsOcclusion;
import com.mojang.blaze3d.audio.Channel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Releases the occlusion state of the source right before it is deleted. */
@Mixin(Channel.class)
public abstract class MixinChannel {

	/**
	 * Injecting just before alDeleteSources means release runs while the source id has not yet
	 * been deleted.
	 */
	@Inject(method = "destroy", at = @At(value = "INVOKE", target = "Lorg/lwjgl/openal/AL10;alDeleteSources([I)V"))
    private void hbm$releaseEmitter(final CallbackInfo ci) {
	    SoundPhysicsOcclusion.release(((Channel) (Object) this).source);
    }
}
