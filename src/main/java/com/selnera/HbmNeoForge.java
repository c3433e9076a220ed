/*
 * Entry point the mod loader constructs with the mod event bus. The constructor first runs the
 * RBMK rules bootstrap, then subscribes payload registration to the bus, then hands the same bus
 * to each content holder in the order written. The closing log line runs only after every one of
 * these calls has returned.
 */
package com.selnera;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(HbmNeoForge.MOD_ID)
public final class HbmNeoForge {

    /**
     * Namespace for every resource location and item register in this document; for example, the
     * mixer model resolves to hbm:models/machines/mixer.obj.
     */
    public static final String MOD_ID = "hbm";
    /**
     * LogUtils.getLogger names the logger after the calling class, and other classes share this
     * one instance, as the mixer renderer does when its model fails to load.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    public HbmNeoForge(IEventBus modEventBus) {
        // Runs before any register call, so its work is done before any content holder is set up.
        HbmRbmkRules.bootstrap();
        // This only subscribes the method. HbmNetworking.register runs later, when the loader
        // posts RegisterPayloadHandlersEvent on this bus.
        modEventBus.addListener(HbmNetworking::register);
        // The holders below each receive the same bus, one after another. For holders like
        // HbmNuclearAdvancedComponents, the call also triggers the class's static initialisation,
        // which is when its item entries are declared.
        HbmEntities.register(modEventBus);
        HbmItems.register(modEventBus);
        HbmRadiation.register(modEventBus);
        HbmHazmatArmor.register(modEventBus);
        HbmBlocks.register(modEventBus);
        HbmHazardFluids.register(modEventBus);
        HbmMachines.register(modEventBus);
        HbmBlockEntities.register(modEventBus);
        HbmMenus.register(modEventBus);
        HbmStorageBlocks.register(modEventBus);
        HbmStorageBlockItems.register(modEventBus);
        HbmFoods.register(modEventBus);
        HbmLegacyMaterials.register(modEventBus);
        HbmLegacyLoreParts.register(modEventBus);
        HbmCraftingComponents.register(modEventBus);
        HbmMachineComponents.register(modEventBus);
        HbmLaserCrystals.register(modEventBus);
        HbmCatalysts.register(modEventBus);
        HbmMachineUpgrades.register(modEventBus);
        HbmStamps.register(modEventBus);
        HbmMissileParts.register(modEventBus);
        HbmCustomMissileParts.register(modEventBus);
        HbmMissiles.register(modEventBus);
        HbmControlItems.register(modEventBus);
        HbmSimpleParts.register(modEventBus);
        HbmSimpleControlItems.register(modEventBus);
        HbmBreedingRods.register(modEventBus);
        HbmAshItems.register(modEventBus);
        HbmTemplateItems.register(modEventBus);
        HbmSimpleNukeItems.register(modEventBus);
        HbmStarterKits.register(modEventBus);
        HbmSimpleConsumableItems.register(modEventBus);
        HbmSimpleWeaponItems.register(modEventBus);
        HbmHiddenLegacyItems.register(modEventBus);
        HbmFuelComponents.register(modEventBus);
        HbmRtgPellets.register(modEventBus);
        HbmPileRods.register(modEventBus);
        HbmFusionShields.register(modEventBus);
        HbmPlateFuels.register(modEventBus);
        HbmAmsComponents.register(modEventBus);
        HbmShredderBlades.register(modEventBus);
        HbmFusionCore.register(modEventBus);
        HbmEnergyCells.register(modEventBus);
        HbmSupercapacitors.register(modEventBus);
        HbmBatteryPacks.register(modEventBus);
        HbmToolingItems.register(modEventBus);
        HbmDevices.register(modEventBus);
        HbmBillets.register(modEventBus);
        HbmOreCrystals.register(modEventBus);
        HbmProcessingOutputs.register(modEventBus);
        HbmBasicMaterials.register(modEventBus);
        HbmWeaponAmmo.register(modEventBus);
        HbmMeleeWeapons.register(modEventBus);
        HbmIndustrialTools.register(modEventBus);
        HbmAmmoFamilies.register(modEventBus);
        HbmAmmoStorage.register(modEventBus);
        HbmGrenadeComponents.register(modEventBus);
        HbmBasicFirearms.register(modEventBus);
        HbmWeaponRepairKits.register(modEventBus);
        HbmArmorModules.register(modEventBus);
        HbmAdditionalArmorModules.register(modEventBus);
        HbmSpecialArmorModules.register(modEventBus);
        HbmSpecialTools.register(modEventBus);
        HbmMissileTargetingItems.register(modEventBus);
        HbmAdditionalParts.register(modEventBus);
        HbmSmokingItems.register(modEventBus);
        HbmEnergyDrinks.register(modEventBus);
        HbmUtilityItems.register(modEventBus);
        HbmMedicalBags.register(modEventBus);
        HbmMedicalSyringes.register(modEventBus);
        HbmMetalSyringes.register(modEventBus);
        HbmMedicalSupplies.register(modEventBus);
        HbmRadiationMedicine.register(modEventBus);
        HbmRadiationPills.register(modEventBus);
        HbmDocumentItems.register(modEventBus);
        HbmNuclearWasteItems.register(modEventBus);
        HbmNuclearAdvancedComponents.register(modEventBus);
        // RBMK fuel and pellet items are registered here, long after the RBMK rules bootstrap at
        // the start of the constructor.
        HbmRbmkFuelItems.register(modEventBus);
        HbmRbmkPelletItems.register(modEventBus);
        HbmSatelliteItems.register(modEventBus);
        HbmLockItems.register(modEventBus);
        HbmGasMaskFilters.register(modEventBus);
        HbmGasMasks.register(modEventBus);
        HbmLungSystem.register(modEventBus);
        // Creative tabs are registered after every item holder listed above.
        HbmCreativeTabs.register(modEventBus);
        // Logged at info level once every call above has returned without throwing.
        LOGGER.info("Loading Hbm's Nuclear Tech Mod NeoForge port");
    }
}
