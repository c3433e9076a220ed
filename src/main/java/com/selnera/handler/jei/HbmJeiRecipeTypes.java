/*
 * Declares the typed keys that identify each HBM recipe category in the viewer. Every key is made
 * by the type helper in namespace "hbm", from a path string and the Java class of the recipe
 * objects the category displays. Static fields initialise in the order written, and each one calls
 * the helper. Loading this class therefore also loads every recipe and handler class named here.
 * Several keys share one recipe class, so only their path tells them apart.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.FluidContainerRegistry;
import com.selnera.inventory.recipes.AmmoPressRecipes;
import com.selnera.inventory.recipes.ArcFurnaceRecipes;
import com.selnera.inventory.recipes.ArcWelderRecipes;
import com.selnera.inventory.recipes.CentrifugeRecipes;
import com.selnera.inventory.recipes.CrucibleRecipes;
import com.selnera.inventory.recipes.CrystallizerRecipes;
import com.selnera.inventory.recipes.CyclotronRecipes;
import com.selnera.inventory.recipes.ElectrolyserFluidRecipes;
import com.selnera.inventory.recipes.ElectrolyserMetalRecipes;
import com.selnera.inventory.recipes.FuelPoolRecipes;
import com.selnera.inventory.recipes.GasCentrifugeRecipes;
import com.selnera.inventory.recipes.MagicRecipes;
import com.selnera.inventory.recipes.ParticleAcceleratorRecipes;
import com.selnera.inventory.recipes.PressRecipes;
import com.selnera.inventory.recipes.RotaryFurnaceRecipes;
import com.selnera.inventory.recipes.SILEXRecipes;
import com.selnera.inventory.recipes.SawmillRecipes;
import com.selnera.inventory.recipes.SolderingRecipes;
import com.selnera.inventory.recipes.anvil.AnvilRecipes;
import com.selnera.inventory.recipes.anvil.AnvilSmithingRecipe;
import com.selnera.inventory.recipes.loader.GenericRecipe;

import dev.golem.core.viewer.ViewerType;

public final class HbmJeiRecipeTypes {

  private HbmJeiRecipeTypes() {}

  /**
   * The class argument fixes T, so each category and its recipe list agree on the recipe type at
   * compile time. The same class may back any number of keys, as the GenericRecipe group shows.
   */
  static <T> ViewerType<T> type(String path, Class<T> clazz) {
    return ViewerType.create("hbm", path, clazz);
  }

  /**
   * These keys all carry GenericRecipe. Their paths are the only difference between them, so each
   * path must stay distinct for the categories to stay distinct.
   */
  public static final ViewerType<GenericRecipe> ASSEMBLY_MACHINE =
      type("assembly_machine", GenericRecipe.class);
  public static final ViewerType<GenericRecipe> ALLOY = type("alloy", GenericRecipe.class);
  /**
   * The path here is "precass", not the field name, so the id is hbm:precass.
   */
  public static final ViewerType<GenericRecipe> PRECISION_ASSEMBLER =
      type("precass", GenericRecipe.class);
  public static final ViewerType<GenericRecipe> CHEMICAL_PLANT =
      type("chemical_plant", GenericRecipe.class);
  public static final ViewerType<GenericRecipe> PUREX = type("purex", GenericRecipe.class);
  public static final ViewerType<GenericRecipe> ROCK_MILL = type("rock_mill", GenericRecipe.class);
  public static final ViewerType<GenericRecipe> SUPERCOMPUTER =
      type("supercomputer", GenericRecipe.class);
  public static final ViewerType<GenericRecipe> FUSION = type("fusion", GenericRecipe.class);
  /**
   * The path drops the underscore ("fusionbreeder"), unlike the field name.
   */
  public static final ViewerType<GenericRecipe> FUSION_BREEDER =
      type("fusionbreeder", GenericRecipe.class);
  public static final ViewerType<GenericRecipe> PLASMA_FORGE =
      type("plasma_forge", GenericRecipe.class);
  public static final ViewerType<GenericRecipe> SPACE_ASSEMBLER =
      type("space_assembler", GenericRecipe.class);
  public static final ViewerType<GenericRecipe> BLAST_FURNACE =
      type("blast_furnace", GenericRecipe.class);
  public static final ViewerType<GenericRecipe> MIXER = type("mixer", GenericRecipe.class);
  public static final ViewerType<GenericRecipe> EXPOSURE_CHAMBER =
      type("exposure_chamber", GenericRecipe.class);

  /**
   * The solid and fluid arc furnace keys share ArcFurnaceRecipe and differ only by path, so the
   * same recipe class can feed two categories.
   */
  public static final ViewerType<ArcFurnaceRecipes.ArcFurnaceRecipe> ARC_FURNACE_SOLID =
      type("arc_furnace_solid", ArcFurnaceRecipes.ArcFurnaceRecipe.class);
  public static final ViewerType<ArcFurnaceRecipes.ArcFurnaceRecipe> ARC_FURNACE_FLUID =
      type("arc_furnace_fluid", ArcFurnaceRecipes.ArcFurnaceRecipe.class);
  public static final ViewerType<ArcWelderRecipes.ArcWelderRecipe> ARC_WELDER =
      type("arc_welder", ArcWelderRecipes.ArcWelderRecipe.class);
  public static final ViewerType<RotaryFurnaceRecipes.RotaryFurnaceRecipe> ROTARY_FURNACE =
      type("rotary_furnace", RotaryFurnaceRecipes.RotaryFurnaceRecipe.class);
  /**
   * This key's recipe class is a nested type of StorageDrumRecipeHandler, not of a recipes class.
   * The same holds for the shredder, construction, crucible and refinery-family keys below.
   */
  public static final ViewerType<StorageDrumRecipeHandler.Entry> STORAGE_DRUM =
      type("storage_drum", StorageDrumRecipeHandler.Entry.class);
  public static final ViewerType<FuelPoolRecipes.Entry> FUEL_POOL =
      type("fuel_pool", FuelPoolRecipes.Entry.class);
  public static final ViewerType<PressRecipes.PressRecipe> PRESS =
      type("press", PressRecipes.PressRecipe.class);
  public static final ViewerType<AmmoPressRecipes.AmmoPressRecipe> AMMO_PRESS =
      type("ammo_press", AmmoPressRecipes.AmmoPressRecipe.class);
  public static final ViewerType<SolderingRecipes.SolderingRecipe> SOLDERING_STATION =
      type("soldering_station", SolderingRecipes.SolderingRecipe.class);
  public static final ViewerType<CrystallizerRecipes.CrystallizerRecipe> CRYSTALLIZER =
      type("crystallizer", CrystallizerRecipes.CrystallizerRecipe.class);
  public static final ViewerType<CentrifugeRecipes.CentrifugeRecipe> CENTRIFUGE =
      type("centrifuge", CentrifugeRecipes.CentrifugeRecipe.class);
  public static final ViewerType<CyclotronRecipes.CyclotronRecipe> CYCLOTRON =
      type("cyclotron", CyclotronRecipes.CyclotronRecipe.class);
  public static final ViewerType<ParticleAcceleratorRecipes.ParticleAcceleratorRecipe> PARTICLE_ACCELERATOR =
      type("particle_accelerator",
          ParticleAcceleratorRecipes.ParticleAcceleratorRecipe.class);
  public static final ViewerType<GasCentrifugeRecipes.GasCentrifugeRecipe> GAS_CENTRIFUGE =
      type("gas_centrifuge", GasCentrifugeRecipes.GasCentrifugeRecipe.class);
  public static final ViewerType<ElectrolyserFluidRecipes.ElectrolysisRecipe> ELECTROLYSIS_FLUID =
      type("electrolysis_fluid", ElectrolyserFluidRecipes.ElectrolysisRecipe.class);
  public static final ViewerType<ElectrolyserMetalRecipes.ElectrolysisMetalRecipe> ELECTROLYSIS_METAL =
      type("electrolysis_metal", ElectrolyserMetalRecipes.ElectrolysisMetalRecipe.class);
  /**
   * The shredder key uses ShredderRecipeHandler.ShredderPair, a type defined beside its handler.
   */
  public static final ViewerType<ShredderRecipeHandler.ShredderPair> SHREDDER =
      type("shredder", ShredderRecipeHandler.ShredderPair.class);
  public static final ViewerType<SawmillRecipes.SawmillRecipe> SAWMILL =
      type("sawmill", SawmillRecipes.SawmillRecipe.class);
  public static final ViewerType<SILEXRecipes.SILEXRecipe> SILEX =
      type("silex", SILEXRecipes.SILEXRecipe.class);
  /**
   * This key is backed by FluidContainerRegistry.Entry from the inventory package, not by a
   * recipes class.
   */
  public static final ViewerType<FluidContainerRegistry.Entry> FLUID_CONTAINERS =
      type("fluid_containers", FluidContainerRegistry.Entry.class);
  /**
   * CONSTRUCTION, TOOLING and ASHPIT all use ConstructionRecipeHandler.Row, so one row type serves
   * three categories told apart only by path.
   */
  public static final ViewerType<ConstructionRecipeHandler.Row> CONSTRUCTION =
      type("construction", ConstructionRecipeHandler.Row.class);
  public static final ViewerType<ConstructionRecipeHandler.Row> TOOLING =
      type("tooling", ConstructionRecipeHandler.Row.class);
  public static final ViewerType<ConstructionRecipeHandler.Row> ASHPIT =
      type("ashpit", ConstructionRecipeHandler.Row.class);
  /**
   * Crucible smelting and casting use separate nested types from their own handlers.
   * CRUCIBLE_ALLOY further down uses CrucibleRecipes.CrucibleRecipe.
   */
  public static final ViewerType<CrucibleSmeltingHandler.Smelting> CRUCIBLE_SMELTING =
      type("crucible_smelting", CrucibleSmeltingHandler.Smelting.class);
  public static final ViewerType<CrucibleCastingHandler.Casting> CRUCIBLE_CASTING =
      type("crucible_casting", CrucibleCastingHandler.Casting.class);
  /**
   * The field is named BOOK, but the id path is "book_of_boxcars".
   */
  public static final ViewerType<MagicRecipes.MagicRecipe> BOOK =
      type("book_of_boxcars", MagicRecipes.MagicRecipe.class);
  public static final ViewerType<CrucibleRecipes.CrucibleRecipe> CRUCIBLE_ALLOY =
      type("crucible_alloy", CrucibleRecipes.CrucibleRecipe.class);
  /**
   * The path spells out "anvil_construction", while the field name is shortened to ANVIL_CON.
   */
  public static final ViewerType<AnvilRecipes.AnvilConstructionRecipe> ANVIL_CON =
      type("anvil_construction", AnvilRecipes.AnvilConstructionRecipe.class);
  /**
   * ANVIL_SMITH uses the top-level AnvilSmithingRecipe class rather than a nested type of
   * AnvilRecipes.
   */
  public static final ViewerType<AnvilSmithingRecipe> ANVIL_SMITH =
      type("anvil_smithing", AnvilSmithingRecipe.class);
  /**
   * From here to the end, every key uses the Entry type nested in its own handler class, such as
   * the record defined in HydrotreatingRecipeHandler.
   */
  public static final ViewerType<RefineryRecipeHandler.Entry> REFINERY =
      type("refinery", RefineryRecipeHandler.Entry.class);
  public static final ViewerType<FractioningRecipeHandler.Entry> FRACTIONING =
      type("fractioning", FractioningRecipeHandler.Entry.class);
  public static final ViewerType<LiquefactionRecipeHandler.Entry> LIQUEFACTION =
      type("liquefaction", LiquefactionRecipeHandler.Entry.class);
  public static final ViewerType<SolidificationRecipeHandler.Entry> SOLIDIFICATION =
      type("solidification", SolidificationRecipeHandler.Entry.class);
  public static final ViewerType<BoilingRecipeHandler.Entry> BOILING =
      type("boiling", BoilingRecipeHandler.Entry.class);
  public static final ViewerType<CoolingRecipeHandler.Entry> COOLING =
      type("cooling", CoolingRecipeHandler.Entry.class);
  /**
   * The path is "vacuum_distiller", longer than the field name VACUUM.
   */
  public static final ViewerType<VacuumRecipeHandler.Entry> VACUUM =
      type("vacuum_distiller", VacuumRecipeHandler.Entry.class);
  public static final ViewerType<ReformingRecipeHandler.Entry> REFORMING =
      type("reforming", ReformingRecipeHandler.Entry.class);
  public static final ViewerType<CrackingRecipeHandler.Entry> CRACKING =
      type("cracking", CrackingRecipeHandler.Entry.class);
  public static final ViewerType<HydrotreatingRecipeHandler.Entry> HYDROTREATING =
      type("hydrotreating", HydrotreatingRecipeHandler.Entry.class);
  public static final ViewerType<CokerRecipeHandler.Entry> COKER =
      type("coker", CokerRecipeHandler.Entry.class);
  public static final ViewerType<PyrolysisRecipeHandler.Entry> PYROLYSIS =
      type("pyrolysis", PyrolysisRecipeHandler.Entry.class);
  public static final ViewerType<CompressorRecipeHandler.Entry> COMPRESSOR =
      type("compressor", CompressorRecipeHandler.Entry.class);
}
