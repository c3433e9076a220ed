/*
 * When Axiom's stamp tool builds the block entity map for a transformed region, each value goes
 * through AxiomBulkData.transform with the region's IntMatrix before it is stored.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.fabric.integration.bulk.AxiomBulkData;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.moulberry.axiom.tools.stamp.TransformedBlockRegions;
import com.moulberry.axiom.utils.IntMatrix;
import com.moulberry.axiom.world_modification.CompressedBlockEntity;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = TransformedBlockRegions.class, remap = false)
public abstract class MixinTransformedBlockRegions {
    @WrapOperation(method = "getBlockEntities", at = @At(value = "INVOKE", target = "Lit/unimi/dsi/fastutil/longs/Long2ObjectMap;put(JLjava/lang/Object;)Ljava/lang/Object;"))
    private Object hbm$transform(Long2ObjectMap<Object> map, long key, Object value, Operation<Object> original, @Local(name = "matrix") IntMatrix matrix) {
        // Every value put into this map is cast to CompressedBlockEntity, so any other type would
        // throw ClassCastException. The put's return value is passed back unchanged.
        return original.call(map, key, AxiomBulkData.transform((CompressedBlockEntity)value, matrix));
    }
}
