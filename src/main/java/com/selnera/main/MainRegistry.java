/*
 * Runs the mod's startup. Hbm.cfg is read into the config category classes first, then a random
 * polaroid number is picked. After that comes a long fixed sequence of init and declare calls
 * covering fluids, materials, blocks, damage types, recipes, items, block entities, menus,
 * entities, effects, handlers and compat layers. Finally, callbacks are hooked for level unload,
 * every server tick, server start and server stop. bootstrap() is the entry point and keeps that
 * order. Its only shared state is the public static polaroidID, which rollPolaroid overwrites
 * during bootstrap.
 */
package com.selnera.main;

import com.selnera.advancement.AdvancementCommandContent;
import com.selnera.blocks.ModBeaconBlocks;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModBombContent;
import com.selnera.blocks.ModConveyorContent;
import com.selnera.blocks.ModCustomMachineContent;
import com.selnera.blocks.ModCustomMissileContent;
import com.selnera.blocks.ModDecoContent;
import com.selnera.blocks.ModDecoCrateContent;
import com.selnera.blocks.ModDoorContent;
import com.selnera.blocks.ModDroneContent;
import com.selnera.blocks.ModDungeonContent;
import com.selnera.blocks.ModEnergyBedrockContent;
import com.selnera.blocks.ModEnergyNetContent;
import com.selnera.blocks.ModExplosivesContent;
import com.selnera.blocks.ModFallingBlocks;
import com.selnera.blocks.ModFluidNetContent;
import com.selnera.blocks.ModHeldCrateContent;
import com.selnera.blocks.ModIcfContent;
import com.selnera.blocks.ModNuclearMiscContent;
import com.selnera.blocks.ModPneumaticContent;
import com.selnera.blocks.ModPowerGenContent;
import com.selnera.blocks.ModProductionContent;
import com.selnera.blocks.ModPwrContent;
import com.selnera.blocks.ModRadarUtilityContent;
import com.selnera.blocks.ModRailBlocks;
import com.selnera.blocks.ModSatelliteContent;
import com.selnera.blocks.ModSecurityContent;
import com.selnera.blocks.ModTerrainContent;
import com.selnera.blocks.ModUtilityToolContent;
import com.selnera.blocks.machine.ModArmorTableBlocks;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.blocks.machine.ModWeaponTableBlocks;
import com.selnera.blocks.machine.dfc.ModDFCBlocks;
import com.selnera.blocks.machine.pile.ModPileBlocks;
import com.selnera.blocks.machine.rbmk.ModRBMKBlocks;
import com.selnera.blocks.machine.soyuz.ModSoyuzBlocks;
import com.selnera.blocks.machine.storage.ModBatteryBlocks;
import com.selnera.blocks.machine.storage.ModStorageBlocks;
import com.selnera.blocks.material.MaterialCompletionRegistrations;
import com.selnera.blocks.turret.ModTurretBlocks;
import com.selnera.capability.ForeignFluids;
import com.selnera.capability.ForeignItems;
import com.selnera.compat.HbmBlockInfo;
import com.selnera.config.BalanceConfig;
import com.selnera.config.BombConfig;
import com.selnera.config.Configuration;
import com.selnera.config.GeneralConfig;
import com.selnera.config.HbmConfig;
import com.selnera.config.MachineConfig;
import com.selnera.config.MobConfig;
import com.selnera.config.PotionConfig;
import com.selnera.config.RadiationConfig;
import com.selnera.config.StructureConfig;
import com.selnera.config.ToolConfig;
import com.selnera.config.WeaponConfig;
import com.selnera.config.WorldConfig;
import com.selnera.creativetabs.ModTabs;
import com.selnera.entity.ModMobSpawns;
import com.selnera.entity.ModRBMKEntities;
import com.selnera.entity.missile.ModMissileEntities;
import com.selnera.handler.BossSpawnHandler;
import com.selnera.handler.SpecialPlayers;
import com.selnera.handler.ae2.AE2CompatHandler;
import com.selnera.handler.neutron.NeutronLifecycle;
import com.selnera.inventory.ModRBMKMenus;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.ModMaterialTags;
import com.selnera.inventory.recipes.ModCraftingRecipes;
import com.selnera.inventory.recipes.ModRecipes;
import com.selnera.inventory.recipes.loader.RecipeConditions;
import com.selnera.itempool.ItemPool;
import com.selnera.items.ModArmorItems;
import com.selnera.items.ModArmorModItems;
import com.selnera.items.ModArmorModules;
import com.selnera.items.ModArmorSetContent;
import com.selnera.items.ModAutogenItems;
import com.selnera.items.ModBatteryItems;
import com.selnera.items.ModBatterySCItems;
import com.selnera.items.ModBombItems;
import com.selnera.items.ModCasingItems;
import com.selnera.items.ModCatalystItems;
import com.selnera.items.ModChemicalDyeItems;
import com.selnera.items.ModConsumableTailItems;
import com.selnera.items.ModDataComponents;
import com.selnera.items.ModFinalConsumableItems;
import com.selnera.items.ModFluidItems;
import com.selnera.items.ModFoodItems;
import com.selnera.items.ModFuelItems;
import com.selnera.items.ModGearItems;
import com.selnera.items.ModIngredientItems;
import com.selnera.items.ModIntermediateItems;
import com.selnera.items.ModItemModels;
import com.selnera.items.ModItems;
import com.selnera.items.ModMachineItems;
import com.selnera.items.ModMedicineItems;
import com.selnera.items.ModMissileItems;
import com.selnera.items.ModOilItems;
import com.selnera.items.ModRBMKItems;
import com.selnera.items.ModRenderInputContent;
import com.selnera.items.ModRtgContent;
import com.selnera.items.ModSatelliteItems;
import com.selnera.items.ModStorageDrumItems;
import com.selnera.items.ModToolItems;
import com.selnera.items.ModUpgradeItems;
import com.selnera.items.ModWandItems;
import com.selnera.items.ModWatzItems;
import com.selnera.items.ModZirnoxItems;
import com.selnera.items.machine.ModMoldItems;
import com.selnera.items.machine.ModStampItems;
import com.selnera.items.special.ItemHot;
import com.selnera.items.weapon.sedna.factory.GunCatalogue;
import com.selnera.lib.ModDamageTypes;
import com.selnera.particle.HbmParticles;
import com.selnera.potion.ModEffects;
import com.selnera.saveddata.TomSaveData;
import com.selnera.tileentity.machine.pile.TileEntityPileCore;
import com.selnera.tileentity.machine.rbmk.RBMKDials;
import com.selnera.tileentity.network.RTTYSystem;
import com.selnera.tileentity.network.RequestNetwork;
import com.selnera.util.ChunkUtil;
import com.selnera.world.biome.ModBiomes;
import com.selnera.world.gen.ModBiomeModifiers;
import com.selnera.world.gen.ModFeatures;
import com.selnera.world.gen.NTMComponentStructures;
import com.selnera.world.gen.NTMWorldGenerator;

import dev.golem.core.platform.ConfigFiles;
import dev.golem.core.platform.Lifecycle;
import dev.golem.core.world.BiomeFeatures;

import java.util.Random;

/**
 * Static-only holder for the startup sequence and the config helpers it uses.
 */
public final class MainRegistry {
	/**
	 * Private so no instance can be made; every member is static.
	 */
	private MainRegistry() {}

	/**
	 * Starts at 1 and is replaced once rollPolaroid runs in bootstrap. The field is public and
	 * writable, so any class can read or change it afterwards.
	 */
	public static int polaroidID = 1;

	/**
	 * Picks a new polaroidID uniformly from 1 to 18, leaving out 4 and 9, so 16 values are
	 * possible.
	 */
	private static void rollPolaroid() {
		// Unseeded Random, so the pick differs from one launch to the next.
		Random rand = new Random();
		do {
			// nextInt(18) returns 0 to 17, and adding 1 gives 1 to 18. For example, a draw of 3
			// gives 4, which fails the loop test and draws again; a draw of 4 gives 5, which is
			// kept.
			polaroidID = rand.nextInt(18) + 1;
		} while (polaroidID == 4 || polaroidID == 9);
	}

	/** Path to the hbm.cfg file under the platform config directory. */
	public static java.nio.file.Path configFile() {
		// Resolves a fixed file name against the platform config directory, giving
		// <configDir>/hbm.cfg; only the directory depends on the platform.
		return ConfigFiles.configDir().resolve("hbm.cfg");
	}

	/** Load every config category, then save the file back. */
	public static void loadConfig(Configuration config) {
		// The file is read before any category loader below takes its values from this config
		// object.
		config.load();
		// Every category class reads from the same Configuration instance, one after another in
		// the order listed here.
		GeneralConfig.loadFromConfig(config);
		BalanceConfig.loadFromConfig(config);
		WorldConfig.loadFromConfig(config);
		MachineConfig.loadFromConfig(config);
		BombConfig.loadFromConfig(config);
		RadiationConfig.loadFromConfig(config);
		PotionConfig.loadFromConfig(config);
		ToolConfig.loadFromConfig(config);
		WeaponConfig.loadFromConfig(config);
		MobConfig.loadFromConfig(config);
		StructureConfig.loadFromConfig(config);
		com.selnera.data.DataGroups.loadFromConfig(config);
		// Written back once, after all category loaders have run, so whatever state they left in
		// config lands in the file in a single save.
		config.save();
		// The common options file is read with the other settings.
		HbmConfig.load();
	}

	/**
	 * Mod-init entry point.
	 */
	public static void bootstrap() {
		// Config comes first in bootstrap, so every config class is filled before any later init
		// call runs. A new Configuration is built for each bootstrap call.
		loadConfig(new Configuration(configFile()));

		// Runs before the recipe declarations further down in this method.
		RecipeConditions.init();
		// Runs once per bootstrap, right after config load, so polaroidID holds its final value
		// before any content init below.
		rollPolaroid();
		// Fluids.init runs before declareVanilla, and both run before materials and blocks.
		Fluids.init();
		Fluids.declareVanilla();
		Mats.init();

		// Blocks are set up before item models, material tags and damage types are declared.
		ModBlocks.init();

		ModItemModels.declare();

		ModMaterialTags.declare();

		// Guarded by its own flag, so a repeated bootstrap does not declare the damage types
		// twice.
		ModDamageTypes.declare();

		ModBiomeModifiers.declare();
		com.selnera.world.gen.LegacyDungeonDeclarations.declare();

		ModMobSpawns.init();
		// Installed after biome modifiers, legacy dungeon declarations and mob spawns have been
		// declared above.
		BiomeFeatures.install();
		// The recipe declarations run as a group here, after RecipeConditions.init and before the
		// block and item content inits below.
		ModCraftingRecipes.declare();
		com.selnera.inventory.recipes.ModShapelessRecipes.declare();
		com.selnera.inventory.recipes.RestoredCraftingRecipes.declare();
		com.selnera.inventory.recipes.ModComponentRecipes.declare();
		com.selnera.inventory.recipes.ModContainerRecipes.declare();
		com.selnera.inventory.recipes.ConfigCraftingRecipes.declare();

		ModArmorTableBlocks.init();
		ModWeaponTableBlocks.init();
		ModBeaconBlocks.init();
		ModMachineBlocks.init();
		ModConveyorContent.init();
		ModPneumaticContent.init();
		ModDroneContent.init();
		ModProductionContent.init();
		ModEnergyNetContent.init();
		ModDoorContent.init();
		ModSecurityContent.init();
		ModPwrContent.init();
		ModPowerGenContent.init();
		ModDecoContent.init();
		ModTerrainContent.init();
		ModPileBlocks.init();
		ModDFCBlocks.init();
		ModSatelliteItems.init();
		ModSatelliteContent.init();
		ModSoyuzBlocks.init();
		ModBatteryBlocks.init();
		ModTurretBlocks.init();
		ModStorageBlocks.init();
		ModBombContent.init();
		ModRailBlocks.init();
		ModCustomMissileContent.init();
		ModRadarUtilityContent.init();
		ModDecoCrateContent.init();
		ModHeldCrateContent.init();
		ModRenderInputContent.init();
		ModIcfContent.init();
		// Runs in the middle of the block content inits, after ModIcfContent and before
		// ModEnergyBedrockContent.
		com.selnera.config.MachineDynConfig.initialize();
		ModEnergyBedrockContent.init();
		ModDungeonContent.init();

		com.selnera.blocks.generic.ModStructureWandBlocks.init();
		com.selnera.blocks.ModHazardBlocks.init();
		com.selnera.blocks.ModFalloutBlocks.init();
		com.selnera.blocks.ModSteelBlocks.init();
		com.selnera.blocks.ModDecoBlocks.init();
		com.selnera.blocks.ModAnvilBlocks.init();
		com.selnera.blocks.ModOilBlocks.init();
		com.selnera.blocks.ModNuclearBlocks.init();
		com.selnera.blocks.ModOutgasBlocks.init();
		com.selnera.blocks.ModOreBlocks.init();
		com.selnera.blocks.ModGlassBlocks.init();
		com.selnera.blocks.ModLadderBlocks.init();
		ModRBMKBlocks.init();

		// Data components are set up before ItemHot, ModRecipes and ModItems.init run.
		ModDataComponents.init();

		ItemHot.init();

		MaterialCompletionRegistrations.init();

		ModRecipes.init();

		ModItems.init();
		ModFluidNetContent.init();
		com.selnera.items.ModEntityItems.init();
		com.selnera.items.ModGunSupportItems.init();
		com.selnera.items.ModJetpackDependencyItems.init();
		com.selnera.items.ModAbilityToolItems.init();
		com.selnera.items.ModMeleeKitItems.init();
		com.selnera.items.ModSingularityItems.init();
		com.selnera.items.ModSelfchargerItems.init();
		ModBatterySCItems.init();
		ModRtgContent.init();
		ModChemicalDyeItems.init();
		com.selnera.items.ModSpawnEggs.init();
		ModStorageDrumItems.init();
		ModFoodItems.init();
		ModConsumableTailItems.init();
		ModFinalConsumableItems.init();
		ModCatalystItems.init();
		ModMedicineItems.init();
		ModRBMKItems.init();
		ModZirnoxItems.init();
		ModMachineItems.init();
		ModCasingItems.init();
		ModStampItems.init();
		ModMoldItems.init();
		ModAutogenItems.init();
		ModIntermediateItems.init();
		ModIngredientItems.init();
		ModBatteryItems.init();
		ModUpgradeItems.init();
		ModFuelItems.init();
		ModOilItems.init();
		ModToolItems.init();
		ModWatzItems.init();
		ModFallingBlocks.init();
		ModFluidItems.init();
		ModBombItems.init();
		ModGearItems.init();
		ModArmorItems.init();
		ModArmorSetContent.init();
		ModArmorModules.init();
		ModArmorModItems.init();
		// Called after the armor item, armor set, module and mod item inits above.
		com.selnera.items.ModArmorSetItems.registerResistances();
		ModUtilityToolContent.init();
		ModCustomMachineContent.init();
		ModNuclearMiscContent.init();
		ModExplosivesContent.init();

		GunCatalogue.init();
		// Runs after ModPileBlocks.init, which is called earlier in this method.
		TileEntityPileCore.initDebris();
		ModMissileItems.init();
		ModWandItems.init();
		AdvancementCommandContent.init();

		ModFeatures.init();
		BossSpawnHandler.init();
		SpecialPlayers.init();
		com.selnera.extprop.HbmPlayerProps.init();

		NTMWorldGenerator.init();
		NTMComponentStructures.init();
		com.selnera.world.gen.LegacyDungeonStructure.init();
		ModBiomes.init();
		// Block entities are set up after every block init call above.
		com.selnera.tileentity.ModBlockEntities.init();

		com.selnera.tileentity.ModRBMKBlockEntities.init();

		// Menus follow block entities; entities, particles, effects and sounds come after them.
		com.selnera.inventory.ModMenus.init();
		com.selnera.inventory.ModGunSupportMenus.init();
		ModRBMKMenus.init();
		com.selnera.entity.ModEntities.init();
		ModRBMKEntities.init();
		ModMissileEntities.init();
		com.selnera.entity.NtmToolEntityCatalog.init();
		com.selnera.entity.ModNtmEntities.init();
		com.selnera.entity.explosive.ModExplosiveEntities.init();
		HbmParticles.init();
		ModEffects.init();
		com.selnera.sound.ModSounds.init();
		ModTabs.init();
		NeutronLifecycle.init();
		// Runs right after NeutronLifecycle.init.
		RBMKDials.init();

		com.selnera.handler.pollution.PollutionLifecycle.init();
		ModEventHandlerMobs.init();
		ModEventHandlerImpact.init();
		ModEventHandlerHooks.init();
		com.selnera.handler.ConsumableTreatments.init();

		com.selnera.handler.ImpactSky.register();
		com.selnera.handler.radiation.RadiationFog.init();
		com.selnera.handler.radiation.RadiationWalls.init();
		com.selnera.world.chunk.ChunkLoadingManager.init();

		// drop jetpack state of a level when it unloads
		Lifecycle.onLevelUnload(
			(server, level) -> com.selnera.handler.JetpackHandler.clear(level));

		// Runs on every server tick and calls JetpackHandler.cleanup for each loaded level, so the
		// work grows with the number of levels.
		Lifecycle.onServerTick(server -> {
			for (net.minecraft.server.level.ServerLevel level : server.getAllLevels())
				com.selnera.handler.JetpackHandler.cleanup(level);
		});

		// ItemPool.load needs the running server's registryAccess, so it runs in the
		// server-started callback instead of the init sequence above.
		Lifecycle.onServerStarted(server -> {
			ItemPool.load(server.registryAccess());
			// Called after ItemPool.load inside the same callback.
			TomSaveData.publish(server);
		});

		// Server shutdown resets four systems in a fixed order: saved data first, then the request
		// network, the RTTY system and chunk utilities.
		Lifecycle.onServerStopping(server -> {
			TomSaveData.onServerStopping();
			RequestNetwork.onServerStopping();
			RTTYSystem.onServerStopping();
			ChunkUtil.onServerStopped();
		});

		// Registered after all lifecycle callbacks are hooked.
		com.selnera.handler.NTMToolHandler.register();

		// The foreign fluid and item hooks and the ComputerCraft, AE2 and block info compat run
		// last in bootstrap, after every content init call above.
		ForeignFluids.register();
		ForeignItems.register();
		com.selnera.compat.computercraft.ComputerCraft.init();
		AE2CompatHandler.init();
		HbmBlockInfo.init();
	}
}
