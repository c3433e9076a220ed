package com.selnera.mixin;

import com.selnera.interfaces.injected.QuadLightOriginAccess;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.client.resources.model.geometry.BakedQuad;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Carries a per-quad light origin on the quad material key and makes it part of
 * {@code equals} and {@code hashCode}, so quads with different origins are not
 * treated as the same material.
 */
@Mixin(BakedQuad.MaterialInfo.class)
public class MixinMaterialInfo implements QuadLightOriginAccess {
	@Unique private int hbm$lightOrigin;

	@Override
	public int hbm$lightOrigin() {
		return this.hbm$lightOrigin;
	}

	@Override
	public void hbm$setLightOrigin(int origin) {
		this.hbm$lightOrigin = origin;
	}

	@ModifyReturnValue(method = "equals", at = @At("RETURN"))
	private boolean hbm$compareLighting(boolean result, Object other) {
		// Casting other assumes that equals only reached RETURN with a true result for another
		// MaterialInfo; a false result short-circuits before the cast.
		return result && this.hbm$lightOrigin == ((QuadLightOriginAccess) other).hbm$lightOrigin();
	}

	@ModifyReturnValue(method = "hashCode", at = @At("RETURN"))
	private int hbm$hashLighting(int hash) {
		// Mixed in like a standard 31-based hash, so quads equal under the extended equals also
		// hash the same.
		return 31 * hash + this.hbm$lightOrigin;
	}
}
