/*
 * During a world upgrade, adds a data-fix context tag to each region-storage upgrader builder. The
 * tag comes from DataFixClock.savedContext for the level data file of the world being upgraded.
 */
package com.selnera.mixin;

import com.selnera.util.datafix.DataFixClock;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.util.worldupdate.RegionStorageUpgrader;
import net.minecraft.util.worldupdate.WorldUpgrader;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(WorldUpgrader.class)
public abstract class MixinWorldUpgrader {
    @Shadow
    @Final
    private LevelStorageSource.LevelStorageAccess levelStorage;

    /**
     * This hooks the builder returned by setDataFixType inside upgradeLevels, so the context tag
     * is set after the fix type on each builder that passes through that call.
     */
    @ModifyExpressionValue(method = "upgradeLevels(Lnet/minecraft/util/datafix/DataFixTypes;Lnet/minecraft/util/worldupdate/RegionStorageUpgrader$Builder;Ljava/util/function/BiFunction;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/worldupdate/RegionStorageUpgrader$Builder;setDataFixType(Lnet/minecraft/util/datafix/DataFixTypes;)Lnet/minecraft/util/worldupdate/RegionStorageUpgrader$Builder;"))
    private RegionStorageUpgrader.Builder hbm$datafixClock(RegionStorageUpgrader.Builder builder) {
        return builder.setDataFixContextTag(DataFixClock.savedContext(this.levelStorage.getLevelPath(LevelResource.LEVEL_DATA_FILE)));
    }
}
