/*
 * When Axiom applies a transformation matrix to clipboard block entities, each value is first
 * passed through AxiomBulkData.transform with the same matrix. This makes bulk data inside the
 * compressed block entity follow the transform.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.fabric.integration.bulk.AxiomBulkData;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.moulberry.axiom.clipboard.ClipboardObject;
import com.moulberry.axiom.utils.IntMatrix;
import com.moulberry.axiom.world_modification.CompressedBlockEntity;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = ClipboardObject.class, remap = false)
public interface MixinClipboardObject {

	@WrapOperation(
			method = "applyMatrixToBlockEntities",
			at = @At(value = "INVOKE", target = "Lit/unimi/dsi/fastutil/longs/Long2ObjectMap;put(JLjava/lang/Object;)Ljava/lang/Object;"))
	private static Object hbm$transform(
			Long2ObjectMap<Object> map,
			long key,
			Object value,
			Operation<Object> original,
			@Local(argsOnly = true) IntMatrix matrix) {
		// The key passes through unchanged and only the value is replaced. The cast assumes each
		// value this method stores is a CompressedBlockEntity.
		return original.call(map, key, AxiomBulkData.transform((CompressedBlockEntity) value, matrix));
	}
}
