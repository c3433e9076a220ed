/*
 * Takes over findValidGenerationPoint at its head in two cases. Structures implementing
 * ColumnBiome.SelfTested return findGenerationPoint's result directly. Structures registered under
 * "hbm" return that result filtered by ColumnBiome.valid, and all others fall through to vanilla.
 */
package com.selnera.mixin;

import com.selnera.world.structure.ColumnBiome;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Column-biome rule enforcement for hbm structures: a generation point is rejected when
 * ColumnBiome does not accept it. Self-tested structures skip the vanilla validity check.
 */
@Mixin(Structure.class)
public abstract class MixinStructure {
    @Shadow
    protected abstract Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context);

    @Inject(method = "findValidGenerationPoint", at = @At("HEAD"), cancellable = true)
    private void hbm$columnBiome(Structure.GenerationContext context,
                                 CallbackInfoReturnable<Optional<Structure.GenerationStub>> cir) {
        if (this instanceof ColumnBiome.SelfTested) {
            cir.setReturnValue(findGenerationPoint(context));
            return;
        }
        Identifier id = context.registryAccess().lookupOrThrow(Registries.STRUCTURE).getKey((Structure) (Object) this);
        // An unregistered structure (null id) or one from another namespace returns without a
        // value, so the vanilla method runs.
        if (id == null || !id.getNamespace().equals("hbm")) return;
        // A rejected stub becomes an empty Optional, so nothing generates at this point; the
        // vanilla check is not applied either.
        cir.setReturnValue(findGenerationPoint(context).filter(stub -> ColumnBiome.valid(stub, context)));
    }
}
