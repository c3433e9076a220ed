/*
 * Registers the mod's content with a recipe viewer through the ViewerPlugin callbacks. ingredients
 * adds fluid icons as browsable items, and hidden picks "hbm" items to keep out of the list.
 * categories builds one handler per machine into the static fields and registers them. recipes
 * fills the recipe holders and hands each recipe type its list. clickAreas, transfers and stations
 * link GUIs, menus and catalyst items to those types, and runtime adds arc furnace recipes derived
 * from smelting. recipes dereferences the generic handler fields that categories assigns, so
 * categories must run first or those calls throw NullPointerException.
 */
package com.selnera.handler.jei;

import com.selnera.Constants;
import com.selnera.blocks.ModAnvilBlocks;
import com.selnera.blocks.ModProductionBlocks;
import com.selnera.blocks.ModSatelliteBlocks;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.config.ClientConfig;
import com.selnera.inventory.ModMenus;
import com.selnera.inventory.container.ContainerAnvil;
import com.selnera.inventory.container.ContainerCentrifuge;
import com.selnera.inventory.container.ContainerDiFurnace;
import com.selnera.inventory.container.ContainerMachineAmmoPress;
import com.selnera.inventory.container.ContainerMachineArcFurnaceLarge;
import com.selnera.inventory.container.ContainerMachineArcWelder;
import com.selnera.inventory.container.ContainerMachineAssemblyFactory;
import com.selnera.inventory.container.ContainerMachineChemicalFactory;
import com.selnera.inventory.container.ContainerMachineCyclotron;
import com.selnera.inventory.container.ContainerMachineElectrolyser;
import com.selnera.inventory.container.ContainerMachineExposureChamber;
import com.selnera.inventory.container.ContainerMachinePrecAss;
import com.selnera.inventory.container.ContainerMixer;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.gui.GUIAnvil;
import com.selnera.inventory.gui.GUIBook;
import com.selnera.inventory.gui.GUICentrifuge;
import com.selnera.inventory.gui.GUIDiFurnace;
import com.selnera.inventory.gui.GUIFusionBreeder;
import com.selnera.inventory.gui.GUIMachineArcFurnaceLarge;
import com.selnera.inventory.gui.GUIMachineArcWelder;
import com.selnera.inventory.gui.GUIMachineCyclotron;
import com.selnera.inventory.gui.GUIMachineElectrolyser;
import com.selnera.inventory.gui.GUIMachineExposureChamber;
import com.selnera.inventory.gui.GUIMachineGasCent;
import com.selnera.inventory.gui.GUIMachineRotaryFurnace;
import com.selnera.inventory.gui.GUIMixer;
import com.selnera.inventory.gui.GUIPADetector;
import com.selnera.inventory.gui.GUIPASource;
import com.selnera.inventory.gui.GUISILEX;
import com.selnera.inventory.recipes.AmmoPressRecipes;
import com.selnera.inventory.recipes.ArcFurnaceRecipes;
import com.selnera.inventory.recipes.AssemblyMachineRecipes;
import com.selnera.inventory.recipes.BlastFurnaceRecipesNT;
import com.selnera.inventory.recipes.CentrifugeRecipes;
import com.selnera.inventory.recipes.ChemicalPlantRecipes;
import com.selnera.inventory.recipes.CrystallizerRecipes;
import com.selnera.inventory.recipes.CyclotronRecipes;
import com.selnera.inventory.recipes.ElectrolyserFluidRecipes;
import com.selnera.inventory.recipes.ElectrolyserMetalRecipes;
import com.selnera.inventory.recipes.ExposureChamberRecipes;
import com.selnera.inventory.recipes.FluidBreederRecipes;
import com.selnera.inventory.recipes.FusionRecipes;
import com.selnera.inventory.recipes.GasCentrifugeRecipes;
import com.selnera.inventory.recipes.MixerRecipes;
import com.selnera.inventory.recipes.PUREXRecipes;
import com.selnera.inventory.recipes.PlasmaForgeRecipes;
import com.selnera.inventory.recipes.PrecAssRecipes;
import com.selnera.inventory.recipes.PressRecipes;
import com.selnera.inventory.recipes.RockMillRecipes;
import com.selnera.inventory.recipes.SolderingRecipes;
import com.selnera.inventory.recipes.SpaceAssemblerRecipes;
import com.selnera.inventory.recipes.SuperComputerRecipes;
import com.selnera.inventory.recipes.anvil.AnvilRecipes;
import com.selnera.items.ModSatelliteItems;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.items.machine.ItemSatellite;
import com.selnera.items.weapon.sedna.ItemGunBaseNT;
import com.selnera.main.MainRegistry;

import dev.golem.core.viewer.TransferAction;
import dev.golem.core.viewer.ViewerPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** Recipe viewer plugin: registers HBM categories, recipes, click areas, transfers and stations. */
public final class HbmRecipeViewer implements ViewerPlugin {
	/**
	 * Shared plugin object. The private constructor below keeps other classes from creating
	 * further instances.
	 */
	public static final HbmRecipeViewer INSTANCE = new HbmRecipeViewer();
	private HbmRecipeViewer() {}

	@Override
	public void ingredients(Ingredients reg) {
		List<ItemStack> icons = new ArrayList<>();
		for (FluidType fluid : Fluids.getInNiceOrder()) {
			// Fluids.NONE is excluded, so the empty fluid never gets an icon entry.
			if (fluid != Fluids.NONE) {
				ItemStack icon = ItemFluidIcon.make(fluid);
				// ItemFluidIcon.make may return an empty stack for a fluid; such stacks are
				// dropped rather than added as blank entries.
				if (!icon.isEmpty()) icons.add(icon);
			}
		}
		reg.addItemStacks(icons);
	}

	/**
	 * Registry paths in the "hbm" namespace that hidden() always removes, whatever the config
	 * says. They are matched with contains, so each entry must equal the whole path, unlike the
	 * startsWith checks in hidden().
	 */
	private static final Set<String> HIDDEN = Set.of(
			"machine_electric_furnace_on", "machine_difurnace_on",
			"machine_rtg_furnace_on", "reinforced_lamp_on",
			"statue_elb_f", "euphemium_kit", "bobmazon_hidden",
			"book_lore", "dummy_block_blast",
			"dummy_port_compact_launcher", "dummy_port_launch_table",
			"dummy_plate_compact_launcher", "dummy_plate_launch_table",
			"pink_log", "pink_planks", "pink_slab", "pink_double_slab", "pink_stairs",
			"spotlight_incandescent_off", "spotlight_fluoro_off", "spotlight_halogen_off",
			"spotlight_beam", "conveyor", "conveyor_chute", "conveyor_lift",
			"conveyor_express", "conveyor_double", "conveyor_triple", "coal_eternal"
	);
	/**
	 * Paths hidden only while MainRegistry.polaroidID is not 11; with polaroidID equal to 11 these
	 * items stay visible. Matching is exact, as with HIDDEN.
	 */
	private static final Set<String> HIDDEN_UNLESS_POLAROID_11 = Set.of(
			"book_secret", "book_of_", "burnt_bark", "ams_core_thingy"
	);
	@Override
	public void hidden(Ingredients reg) {
		// Read once before the loop, so the whole pass uses one value of the flag even if the
		// config changes mid-iteration.
		boolean secrets = ClientConfig.NEI_HIDE_SECRETS;
		List<ItemStack> hidden = new ArrayList<>();
		for (Item item : BuiltInRegistries.ITEM) {
			Identifier id = BuiltInRegistries.ITEM.getKey(item);
			// Items of other namespaces are never hidden here, even when their path matches an
			// entry such as "conveyor".
			if (!id.getNamespace().equals("hbm")) continue;
			String path = id.getPath();
			// Example: with polaroidID 7 and secrets off, "burnt_bark" is hidden by the third
			// clause while "ammo_secret_x" is not, because the fourth clause requires secrets to
			// be true. With polaroidID 11 and secrets on, the result is reversed.
			boolean hide = HIDDEN.contains(path)
					|| path.startsWith("brick_forgotten")
					|| (MainRegistry.polaroidID != 11 && HIDDEN_UNLESS_POLAROID_11.contains(path))
					|| (secrets && (ItemGunBaseNT.secrets.contains(item) || path.startsWith("ammo_secret_") || path.startsWith("item_secret_")));
			// One stack per matching item. Duplicates cannot occur because each registered item is
			// visited once.
			if (hide) hidden.add(new ItemStack(item));
		}
		reg.addItemStacks(hidden);
	}

	/**
	 * Category handlers, null until categories() assigns them. recipes() calls buildRecipes on the
	 * instance only for these JEIGenericRecipeHandler fields. The other fields serve only as
	 * category objects, and their recipes come from static methods on the handler classes.
	 */
	private static JEIGenericRecipeHandler assembly, precisionAssembler, chemplant, mixer, exposure, purex, rockMill, superComputer,
			fusion, fusionBreeder, plasmaForge, spaceAssembler, blastFurnace;
	private static PressRecipeHandler press;
	private static AmmoPressRecipeHandler ammoPress;
	private static SolderingStationRecipeHandler soldering;
	private static CrystallizerRecipeHandler crystallizer;
	private static CentrifugeRecipeHandler centrifuge;
	private static CyclotronRecipeHandler cyclotron;
	private static ParticleAcceleratorRecipeHandler particleAccelerator;
	private static GasCentrifugeRecipeHandler gasCentrifuge;
	private static ElectrolyserFluidRecipeHandler electrolyserFluid;
	private static ElectrolyserMetalRecipeHandler electrolyserMetal;
	private static SILEXRecipeHandler silex;
	private static ShredderRecipeHandler shredder;
	private static SawmillRecipeHandler sawmill;
	private static CrucibleAlloyingHandler crucible;
	private static AnvilConstructionRecipeHandler anvilCon;
	private static AnvilSmithingRecipeHandler anvilSmith;
	private static RefineryRecipeHandler refinery;
	private static FractioningRecipeHandler fractioning;
	private static LiquefactionRecipeHandler liquefaction;
	private static SolidificationRecipeHandler solidification;
	private static BoilingRecipeHandler boiling;
	private static CoolingRecipeHandler cooling;
	private static VacuumRecipeHandler vacuum;
	private static ReformingRecipeHandler reforming;
	private static CrackingRecipeHandler cracking;
	private static HydrotreatingRecipeHandler hydrotreating;
	private static CokerRecipeHandler coker;
	private static PyrolysisRecipeHandler pyrolysis;
	private static CompressorRecipeHandler compressor;
	private static StorageDrumRecipeHandler storageDrum;
	private static FuelPoolRecipeHandler fuelPool;
	private static ArcWelderRecipeHandler arcWelder;
	private static RotaryFurnaceRecipeHandler rotaryFurnace;
	/**
	 * The solid and fluid arc furnace categories share one handler class. They are told apart by
	 * the boolean passed at construction, which matches the flag given to
	 * ArcFurnaceRecipeHandler.buildRecipes in recipes().
	 */
	private static ArcFurnaceRecipeHandler arcFurnaceSolid;
	private static ArcFurnaceRecipeHandler arcFurnaceFluid;
	private static DiFurnaceRecipeHandler diFurnace;
	private static FluidContainerRecipeHandler fluidContainers;
	private static ConstructionRecipeHandler construction;
	private static ToolingRecipeHandler tooling;
	private static AshpitRecipeHandler ashpit;
	private static CrucibleSmeltingHandler crucibleSmelting;
	private static CrucibleCastingHandler crucibleCasting;
	private static BookRecipeHandler book;

	@Override
	public void categories(Categories reg) {
		// extras returns the handler itself, so the chained result can be stored in the field
		// directly. POWER, PUREX, IGNITION and DURATION are the options chosen here. mixer,
		// exposure and fusionBreeder get no extras call.
		assembly         = new JEIGenericRecipeHandler(HbmJeiRecipeTypes.ASSEMBLY_MACHINE,         title("assembly_machine"), AssemblyMachineRecipes.INSTANCE, stack(ModMachineBlocks.machine_assembly_machine.get()))
				.extras(JEIGenericRecipeHandler.Extras.POWER);
		precisionAssembler = new JEIGenericRecipeHandler(HbmJeiRecipeTypes.PRECISION_ASSEMBLER, title("precass"),            PrecAssRecipes.INSTANCE,        stack(ModMachineBlocks.machine_precass.get()))
				.extras(JEIGenericRecipeHandler.Extras.POWER);
		chemplant        = new JEIGenericRecipeHandler(HbmJeiRecipeTypes.CHEMICAL_PLANT,           title("chemical_plant"),       ChemicalPlantRecipes.INSTANCE,  stack(ModMachineBlocks.machine_chemical_plant.get()))
				.extras(JEIGenericRecipeHandler.Extras.POWER);
		mixer            = new JEIGenericRecipeHandler(HbmJeiRecipeTypes.MIXER,                    title("mixer"),               MixerRecipes.INSTANCE,             stack(ModMachineBlocks.machine_mixer.get()));
		exposure         = new JEIGenericRecipeHandler(HbmJeiRecipeTypes.EXPOSURE_CHAMBER,         title("exposure_chamber"),    ExposureChamberRecipes.INSTANCE,   stack(ModMachineBlocks.machine_exposure_chamber.get()));
		purex            = new JEIGenericRecipeHandler(HbmJeiRecipeTypes.PUREX,                    title("purex"),               PUREXRecipes.INSTANCE,             stack(ModMachineBlocks.machine_purex.get()))
				.extras(JEIGenericRecipeHandler.Extras.PUREX);
		// Titled from the block's own translation key "block.hbm.machine_rockmill" rather than
		// through title(), which would produce "hbm.<path>.name". superComputer, blastFurnace,
		// ashpit, fuelPool, arcWelder, the arc furnaces and diFurnace do the same.
		rockMill         = new JEIGenericRecipeHandler(HbmJeiRecipeTypes.ROCK_MILL,                Component.translatable("block.hbm.machine_rockmill"),          RockMillRecipes.INSTANCE,          stack(ModMachineBlocks.machine_rockmill.get()))
				.extras(JEIGenericRecipeHandler.Extras.POWER);
		superComputer    = new JEIGenericRecipeHandler(HbmJeiRecipeTypes.SUPERCOMPUTER,            Component.translatable("block.hbm.machine_supercomputer"),  SuperComputerRecipes.INSTANCE,     stack(ModMachineBlocks.machine_supercomputer.get()))
				.extras(JEIGenericRecipeHandler.Extras.POWER);
		fusion           = new JEIGenericRecipeHandler(HbmJeiRecipeTypes.FUSION,                   title("fusion"),              FusionRecipes.INSTANCE,            stack(ModMachineBlocks.fusion_torus.get()))
				.extras(JEIGenericRecipeHandler.Extras.IGNITION);
		fusionBreeder    = new JEIGenericRecipeHandler(HbmJeiRecipeTypes.FUSION_BREEDER,           title("fusionbreeder"),       FluidBreederRecipes.INSTANCE,      stack(ModMachineBlocks.fusion_breeder.get()));
		// The science-assembler satellite stack supplies both the category title, through
		// getHoverName, and its icon. stations() builds a separate stack of the same kind as the
		// catalyst.
		ItemStack zeroG = ModSatelliteItems.satellite.stack(ItemSatellite.EnumSatType.SCIENCE_ASSEMBLER);
		spaceAssembler   = new JEIGenericRecipeHandler(HbmJeiRecipeTypes.SPACE_ASSEMBLER,          zeroG.getHoverName(),         SpaceAssemblerRecipes.INSTANCE,    zeroG)
				.extras(JEIGenericRecipeHandler.Extras.DURATION);
		plasmaForge      = new JEIGenericRecipeHandler(HbmJeiRecipeTypes.PLASMA_FORGE,             title("plasma_forge"),        PlasmaForgeRecipes.INSTANCE,       stack(ModMachineBlocks.fusion_plasma_forge.get()))
				.extras(JEIGenericRecipeHandler.Extras.IGNITION);
		blastFurnace    = new JEIGenericRecipeHandler(HbmJeiRecipeTypes.BLAST_FURNACE,             Component.translatable("block.hbm.machine_blast_furnace"), BlastFurnaceRecipesNT.INSTANCE, stack(ModMachineBlocks.machine_blast_furnace.get()))
				.extras(JEIGenericRecipeHandler.Extras.DURATION);
		press            = new PressRecipeHandler(       HbmJeiRecipeTypes.PRESS,         title("press"),            stack(ModMachineBlocks.machine_press.get()));
		ammoPress        = new AmmoPressRecipeHandler(   HbmJeiRecipeTypes.AMMO_PRESS,    title("ammo_press"),       stack(ModMachineBlocks.machine_ammo_press.get()));
		soldering        = new SolderingStationRecipeHandler(HbmJeiRecipeTypes.SOLDERING_STATION, title("soldering_station"), stack(ModMachineBlocks.machine_soldering_station.get()));
		crystallizer     = new CrystallizerRecipeHandler(    HbmJeiRecipeTypes.CRYSTALLIZER,      title("crystallizer"),      stack(ModMachineBlocks.machine_crystallizer.get()));
		centrifuge       = new CentrifugeRecipeHandler(      HbmJeiRecipeTypes.CENTRIFUGE,        title("centrifuge"),       stack(ModMachineBlocks.machine_centrifuge.get()));
		cyclotron        = new CyclotronRecipeHandler(       HbmJeiRecipeTypes.CYCLOTRON,         title("cyclotron"),        stack(ModMachineBlocks.machine_cyclotron.get()));
		// The particle accelerator category uses the detector block as its icon. stations()
		// registers the same block as its only catalyst, while the click areas cover both the
		// detector and source GUIs.
		particleAccelerator = new ParticleAcceleratorRecipeHandler(HbmJeiRecipeTypes.PARTICLE_ACCELERATOR, title("particle_accelerator"), stack(ModMachineBlocks.pa_detector.get()));
		gasCentrifuge    = new GasCentrifugeRecipeHandler(   HbmJeiRecipeTypes.GAS_CENTRIFUGE,    title("gas_centrifuge"),   stack(ModMachineBlocks.machine_gascent.get()));
		// The electrolyser serves two categories, fluid and metal, with the same block icon.
		// clickAreas registers two separate rectangles on its GUI to reach each of them.
		electrolyserFluid = new ElectrolyserFluidRecipeHandler(HbmJeiRecipeTypes.ELECTROLYSIS_FLUID, title("electrolysis_fluid"), stack(ModMachineBlocks.machine_electrolyser.get()));
		electrolyserMetal = new ElectrolyserMetalRecipeHandler(HbmJeiRecipeTypes.ELECTROLYSIS_METAL, title("electrolysis_metal"), stack(ModMachineBlocks.machine_electrolyser.get()));
		silex            = new SILEXRecipeHandler(           HbmJeiRecipeTypes.SILEX,             title("silex"),            stack(ModMachineBlocks.machine_silex.get()));
		// Constructed without an icon stack, as are book, storageDrum and diFurnace. The handler
		// constructors for these take only the type and title.
		fluidContainers  = new FluidContainerRecipeHandler(  HbmJeiRecipeTypes.FLUID_CONTAINERS,  title("fluid_containers"));
		// construction and tooling take the whole stations() array from their handler, and
		// stations() registers the same arrays as catalysts.
		construction     = new ConstructionRecipeHandler(    HbmJeiRecipeTypes.CONSTRUCTION,      title("construction"),     ConstructionRecipeHandler.stations());
		tooling          = new ToolingRecipeHandler(         HbmJeiRecipeTypes.TOOLING,           title("tooling"),          ToolingRecipeHandler.stations());
		ashpit           = new AshpitRecipeHandler(         HbmJeiRecipeTypes.ASHPIT, Component.translatable("block.hbm.machine_ashpit"), stack(ModMachineBlocks.machine_ashpit.get()));
		crucibleSmelting = new CrucibleSmeltingHandler(     HbmJeiRecipeTypes.CRUCIBLE_SMELTING,  title("crucible_smelting"),  stack(ModMachineBlocks.machine_crucible.get()));
		// Only the first element of CrucibleCastingHandler.stations() becomes the icon, so that
		// array must hold at least one stack or this line throws ArrayIndexOutOfBoundsException.
		// stations() registers the full array.
		crucibleCasting  = new CrucibleCastingHandler(      HbmJeiRecipeTypes.CRUCIBLE_CASTING,   title("crucible_casting"),   CrucibleCastingHandler.stations()[0]);
		book             = new BookRecipeHandler(           HbmJeiRecipeTypes.BOOK,              title("book_of_boxcars"));
		shredder = new ShredderRecipeHandler(        HbmJeiRecipeTypes.SHREDDER,    title("shredder"),    stack(ModMachineBlocks.machine_shredder.get()));
		sawmill = new SawmillRecipeHandler(         HbmJeiRecipeTypes.SAWMILL,     title("sawmill"),     stack(ModMachineBlocks.machine_sawmill.get()));
		// Both crucible categories built here, alloying and smelting, use the crucible block icon.
		// stations() registers that block for both types.
		crucible = new CrucibleAlloyingHandler(           HbmJeiRecipeTypes.CRUCIBLE_ALLOY,     title("crucible_alloy"),     stack(ModMachineBlocks.machine_crucible.get()));

        // anvilIcon() returns a fresh iron anvil stack on each call, so the two anvil categories
        // do not share one ItemStack instance.
        anvilCon   = new AnvilConstructionRecipeHandler( HbmJeiRecipeTypes.ANVIL_CON,    title("anvil_construction"), anvilIcon());
        anvilSmith = new AnvilSmithingRecipeHandler(     HbmJeiRecipeTypes.ANVIL_SMITH,  title("anvil_smithing"),     anvilIcon());
        refinery          = new RefineryRecipeHandler( HbmJeiRecipeTypes.REFINERY,      title("refinery"),     stack(ModMachineBlocks.machine_refinery.get()));
        fractioning       = new FractioningRecipeHandler(HbmJeiRecipeTypes.FRACTIONING, title("fractioning"),  stack(ModMachineBlocks.machine_fraction_tower.get()));
        liquefaction      = new LiquefactionRecipeHandler( HbmJeiRecipeTypes.LIQUEFACTION,  title("liquefaction"),  stack(ModMachineBlocks.machine_liquefactor.get()));
        solidification    = new SolidificationRecipeHandler(HbmJeiRecipeTypes.SOLIDIFICATION,title("solidification"),stack(ModMachineBlocks.machine_solidifier.get()));
        boiling             = new BoilingRecipeHandler( HbmJeiRecipeTypes.BOILING,
                title("boiling"), stack(ModMachineBlocks.machine_boiler.get()));
        cooling           = new CoolingRecipeHandler( HbmJeiRecipeTypes.COOLING,
                title("cooling"), stack(ModMachineBlocks.machine_large_turbine.get()));
		vacuum            = new VacuumRecipeHandler(       HbmJeiRecipeTypes.VACUUM,         title("vacuum_distiller"), stack(ModMachineBlocks.machine_vacuum_distill.get()));
		reforming         = new ReformingRecipeHandler(    HbmJeiRecipeTypes.REFORMING,      title("reforming"),   stack(ModMachineBlocks.machine_catalytic_reformer.get()));
		cracking          = new CrackingRecipeHandler(     HbmJeiRecipeTypes.CRACKING,       title("cracking"),    stack(ModMachineBlocks.machine_catalytic_cracker.get()));
		hydrotreating     = new HydrotreatingRecipeHandler(HbmJeiRecipeTypes.HYDROTREATING,  title("hydrotreating"), stack(ModMachineBlocks.machine_hydrotreater.get()));
		coker             = new CokerRecipeHandler(        HbmJeiRecipeTypes.COKER,           title("coker"),      stack(ModMachineBlocks.machine_coker.get()));
		pyrolysis         = new PyrolysisRecipeHandler(    HbmJeiRecipeTypes.PYROLYSIS,      title("pyrolysis"),          stack(ModMachineBlocks.machine_pyrooven.get()));
		compressor        = new CompressorRecipeHandler(   HbmJeiRecipeTypes.COMPRESSOR,     title("compressor"),         stack(ModMachineBlocks.machine_compressor.get()));
		storageDrum       = new StorageDrumRecipeHandler(  HbmJeiRecipeTypes.STORAGE_DRUM,   Component.translatable("container.storageDrum"));
		fuelPool          = new FuelPoolRecipeHandler(     HbmJeiRecipeTypes.FUEL_POOL,      Component.translatable("block.hbm.machine_waste_drum"), stack(ModMachineBlocks.machine_waste_drum.get()));
        arcWelder         = new ArcWelderRecipeHandler(    HbmJeiRecipeTypes.ARC_WELDER,     Component.translatable("block.hbm.machine_arc_welder"), stack(ModMachineBlocks.machine_arc_welder.get()));
		// false selects the solid-input variant and true the fluid variant. runtime() later
		// appends furnace-derived recipes to the solid type only.
		arcFurnaceSolid   = new ArcFurnaceRecipeHandler(   HbmJeiRecipeTypes.ARC_FURNACE_SOLID, Component.translatable("block.hbm.machine_arc_furnace"), false, stack(ModMachineBlocks.machine_arc_furnace.get()));
		arcFurnaceFluid   = new ArcFurnaceRecipeHandler(   HbmJeiRecipeTypes.ARC_FURNACE_FLUID, Component.translatable("block.hbm.machine_arc_furnace"), true,  stack(ModMachineBlocks.machine_arc_furnace.get()));
		diFurnace         = new DiFurnaceRecipeHandler(    HbmJeiRecipeTypes.ALLOY,          Component.translatable("block.hbm.machine_difurnace_off"));
		rotaryFurnace     = new RotaryFurnaceRecipeHandler(HbmJeiRecipeTypes.ROTARY_FURNACE, title("rotary_furnace"), stack(ModProductionBlocks.MACHINE_ROTARY_FURNACE.get()));

		// Every handler field assigned above is registered here in one call. A new field that is
		// assigned but left out of this list gets no category, even though recipes() would still
		// add recipes under its type.
		reg.add(assembly, precisionAssembler, chemplant, mixer, exposure, purex, rockMill, superComputer,
				fusion, fusionBreeder, plasmaForge, spaceAssembler, blastFurnace,
				press, ammoPress, soldering, crystallizer, centrifuge, cyclotron,
				particleAccelerator, gasCentrifuge, silex,
				shredder, sawmill, crucible, anvilCon, anvilSmith,
				electrolyserFluid, electrolyserMetal, refinery, fractioning, liquefaction, solidification,
				boiling, cooling, vacuum, reforming, cracking, hydrotreating, coker, pyrolysis,
				compressor, storageDrum, fuelPool, arcWelder, arcFurnaceSolid, arcFurnaceFluid, diFurnace, rotaryFurnace,
				fluidContainers, construction, tooling, ashpit, crucibleSmelting, crucibleCasting, book);
		// RTG categories are registered through a helper class that handles its own category,
		// recipes, GUI handler, transfer and catalyst in the matching callbacks below.
		RTGJeiIntegration.registerCategory(reg);
		// The satellite handler is created inline and not kept in a field. Its recipes and station
		// are later addressed through the static SatelliteRecipeHandler.TYPE.
		reg.add(new com.selnera.handler.jei.SatelliteRecipeHandler());
		NuclearMiscJeiIntegration.registerCategories(reg);
		CustomMachineJeiIntegration.registerCategories(reg);
	}

	@Override
	public void recipes(Recipes reg) {
		// The holder methods are called before any list below is read, so that the collections
		// passed to reg.add come after these calls.
		AssemblyMachineRecipes.INSTANCE.registerRecipes();
		PrecAssRecipes.INSTANCE.registerRecipes();
		ChemicalPlantRecipes.INSTANCE.registerRecipes();
		MixerRecipes.INSTANCE.registerRecipes();
		ExposureChamberRecipes.INSTANCE.registerRecipes();
		PUREXRecipes.INSTANCE.registerRecipes();
		RockMillRecipes.INSTANCE.registerRecipes();
		SuperComputerRecipes.INSTANCE.registerRecipes();
		FusionRecipes.INSTANCE.registerRecipes();
		FluidBreederRecipes.INSTANCE.registerRecipes();
		PlasmaForgeRecipes.INSTANCE.registerRecipes();
		SpaceAssemblerRecipes.INSTANCE.registerRecipes();
		PressRecipes.register();
		AmmoPressRecipes.register();
		SolderingRecipes.register();
		CrystallizerRecipes.register();
		CentrifugeRecipes.register();
		CyclotronRecipes.register();
		GasCentrifugeRecipes.register();
		ElectrolyserFluidRecipes.register();
		ElectrolyserMetalRecipes.register();

		// buildRecipes on a generic handler draws on the recipe holder given to its constructor in
		// categories(), e.g. AssemblyMachineRecipes.INSTANCE for assembly. It throws if
		// categories() has not run.
		reg.add(HbmJeiRecipeTypes.ASSEMBLY_MACHINE,            assembly.buildRecipes());
		reg.add(HbmJeiRecipeTypes.PRECISION_ASSEMBLER,        precisionAssembler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.CHEMICAL_PLANT,               chemplant.buildRecipes());
		reg.add(HbmJeiRecipeTypes.MIXER,                        mixer.buildRecipes());
		reg.add(HbmJeiRecipeTypes.EXPOSURE_CHAMBER,             exposure.buildRecipes());
		reg.add(HbmJeiRecipeTypes.PUREX,                        purex.buildRecipes());
		reg.add(HbmJeiRecipeTypes.ROCK_MILL,                    rockMill.buildRecipes());
		reg.add(HbmJeiRecipeTypes.SUPERCOMPUTER,                superComputer.buildRecipes());
		reg.add(HbmJeiRecipeTypes.FUSION,                       fusion.buildRecipes());
		reg.add(HbmJeiRecipeTypes.FUSION_BREEDER,               fusionBreeder.buildRecipes());
		reg.add(HbmJeiRecipeTypes.PLASMA_FORGE,                 plasmaForge.buildRecipes());
		reg.add(HbmJeiRecipeTypes.SPACE_ASSEMBLER,              spaceAssembler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.BLAST_FURNACE,                blastFurnace.buildRecipes());
		// From here the lists come straight from static recipe collections, such as
		// PressRecipes.getRecipes() or the SolderingRecipes.recipes field, rather than from
		// handler instances.
		reg.add(HbmJeiRecipeTypes.PRESS,                        PressRecipes.getRecipes());
		reg.add(HbmJeiRecipeTypes.AMMO_PRESS,                   AmmoPressRecipes.getRecipes());
		reg.add(HbmJeiRecipeTypes.SOLDERING_STATION,            SolderingRecipes.recipes);
		reg.add(HbmJeiRecipeTypes.CRYSTALLIZER,                 CrystallizerRecipes.recipes);
		reg.add(HbmJeiRecipeTypes.CENTRIFUGE,                CentrifugeRecipes.recipes);
		reg.add(HbmJeiRecipeTypes.CYCLOTRON,                    CyclotronRecipes.recipes);
		// These types build their display lists through static methods on the handler classes,
		// which need no handler instance.
		reg.add(HbmJeiRecipeTypes.PARTICLE_ACCELERATOR,         ParticleAcceleratorRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.GAS_CENTRIFUGE,               GasCentrifugeRecipes.RECIPES);
		reg.add(HbmJeiRecipeTypes.ELECTROLYSIS_FLUID,           ElectrolyserFluidRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.ELECTROLYSIS_METAL,           ElectrolyserMetalRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.SILEX,                        SILEXRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.FLUID_CONTAINERS,             FluidContainerRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.CONSTRUCTION,                 ConstructionRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.TOOLING,                      ToolingRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.ASHPIT,                       AshpitRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.CRUCIBLE_SMELTING,            CrucibleSmeltingHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.CRUCIBLE_CASTING,             CrucibleCastingHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.BOOK,                         BookRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.SHREDDER,                     ShredderRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.SAWMILL,                      SawmillRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.CRUCIBLE_ALLOY,               CrucibleAlloyingHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.ANVIL_CON,                    AnvilConstructionRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.ANVIL_SMITH,                  AnvilSmithingRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.REFINERY,                     RefineryRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.FRACTIONING,                  FractioningRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.LIQUEFACTION,                 LiquefactionRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.SOLIDIFICATION,               SolidificationRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.BOILING,      BoilingRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.COOLING,      CoolingRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.VACUUM,                       VacuumRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.REFORMING,                    ReformingRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.CRACKING,                     CrackingRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.HYDROTREATING,                HydrotreatingRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.COKER,                        CokerRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.PYROLYSIS,                    PyrolysisRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.COMPRESSOR,                   CompressorRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.STORAGE_DRUM,                 StorageDrumRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.FUEL_POOL,                    FuelPoolRecipeHandler.buildRecipes());
        reg.add(HbmJeiRecipeTypes.ARC_WELDER,                    ArcWelderRecipeHandler.buildRecipes());
		reg.add(HbmJeiRecipeTypes.ROTARY_FURNACE,              RotaryFurnaceRecipeHandler.buildRecipes());
		// The boolean matches the one given to each arc furnace handler's constructor, false for
		// solid and true for fluid. runtime() appends more solid-type recipes later.
		reg.add(HbmJeiRecipeTypes.ARC_FURNACE_SOLID,            ArcFurnaceRecipeHandler.buildRecipes(false));
		reg.add(HbmJeiRecipeTypes.ARC_FURNACE_FLUID,            ArcFurnaceRecipeHandler.buildRecipes(true));
		reg.add(HbmJeiRecipeTypes.ALLOY,                        DiFurnaceRecipeHandler.buildRecipes());
		// RTG recipes are added after the built-in types but before the satellite and other
		// integration recipes. Each addition targets its own type, so the order matters only for
		// logging or side effects inside those helpers.
		RTGJeiIntegration.registerRecipes(reg);

		reg.add(com.selnera.handler.jei.SatelliteRecipeHandler.TYPE, com.selnera.handler.jei.SatelliteRecipeHandler.buildRecipes());
		NuclearMiscJeiIntegration.registerRecipes(reg);
		CustomMachineJeiIntegration.registerRecipes(reg);
	}

	@Override
	public void clickAreas(ClickAreas reg) {
		reg.add(GUIMixer.class,                 62,  36, 52,  44, HbmJeiRecipeTypes.MIXER);
		reg.add(GUIMachineExposureChamber.class, 36,  40, 40,  8, HbmJeiRecipeTypes.EXPOSURE_CHAMBER);
		reg.add(GUICentrifuge.class,            35,   9, 106,  40, HbmJeiRecipeTypes.CENTRIFUGE);
		reg.add(GUIMachineCyclotron.class,      43,  16, 34,  34, HbmJeiRecipeTypes.CYCLOTRON);
		// The particle accelerator detector and source GUIs share the same rectangle and both open
		// the particle accelerator category.
		reg.add(GUIPADetector.class,            75,  35, 7,    8, HbmJeiRecipeTypes.PARTICLE_ACCELERATOR);
		reg.add(GUIPASource.class,              75,  35, 7,    8, HbmJeiRecipeTypes.PARTICLE_ACCELERATOR);
		reg.add(GUIMachineGasCent.class,        70,  36, 36,  12, HbmJeiRecipeTypes.GAS_CENTRIFUGE);
		// Two rectangles on the electrolyser GUI lead to the fluid and metal electrolysis
		// categories respectively.
		reg.add(GUIMachineElectrolyser.class,   62,  26, 12,  40, HbmJeiRecipeTypes.ELECTROLYSIS_FLUID);
		reg.add(GUIMachineElectrolyser.class,   7,   46, 22, 25, HbmJeiRecipeTypes.ELECTROLYSIS_METAL);
		reg.add(GUIFusionBreeder.class,         67,  49, 42, 9, HbmJeiRecipeTypes.FUSION_BREEDER);
        reg.add(GUIMachineArcWelder.class,      72,  38, 32, 13, HbmJeiRecipeTypes.ARC_WELDER);
		reg.add(GUIMachineRotaryFurnace.class,  58,  19, 32, 10, HbmJeiRecipeTypes.ROTARY_FURNACE);
		// Two rectangles on the large arc furnace GUI split the solid and fluid arc furnace
		// categories.
		reg.add(GUIMachineArcFurnaceLarge.class, 17, 36, 7, 70, HbmJeiRecipeTypes.ARC_FURNACE_SOLID);
		reg.add(GUIMachineArcFurnaceLarge.class,152, 36,16, 70, HbmJeiRecipeTypes.ARC_FURNACE_FLUID);
		reg.add(GUIDiFurnace.class,             102, 36, 21,  14, HbmJeiRecipeTypes.ALLOY);
		reg.add(GUISILEX.class,                 44,  71, 60, 50, HbmJeiRecipeTypes.SILEX);
		reg.add(GUIBook.class,              89,  34, 24, 18, HbmJeiRecipeTypes.BOOK);
		RTGJeiIntegration.registerGuiHandler(reg);
	}

	@Override
	public void transfers(Transfers reg) {
		// Explicit type witness on the generic add. The integers after the recipe type are slot
		// numbers within the ammo press menu.
		reg.<ContainerMachineAmmoPress>add(ContainerMachineAmmoPress.class, ModMenus.MACHINE_AMMO_PRESS.get(), HbmJeiRecipeTypes.AMMO_PRESS, 0, 9, 10, 36);
		// Only mixer recipes with a null or empty inputFluid array are offered for transfer. A
		// recipe listing one input fluid is rejected, while item-only recipes go into slot 1.
		reg.addSelective(ContainerMixer.class, ModMenus.MACHINE_MIXER.get(), HbmJeiRecipeTypes.MIXER, new int[]{1}, 5, 36,
				r -> r.inputFluid == null || r.inputFluid.length == 0);
		// r -> true accepts every exposure chamber recipe, with items placed into slots 0 and 2.
		reg.addSelective(ContainerMachineExposureChamber.class, ModMenus.MACHINE_EXPOSURE_CHAMBER.get(), HbmJeiRecipeTypes.EXPOSURE_CHAMBER, new int[]{0, 2}, 7, 36,
				r -> true);
		reg.<ContainerCentrifuge>add(ContainerCentrifuge.class, ModMenus.MACHINE_CENTRIFUGE.get(), HbmJeiRecipeTypes.CENTRIFUGE, 0, 1, 8, 36);
		reg.addSelective(ContainerMachineCyclotron.class, ModMenus.MACHINE_CYCLOTRON.get(), HbmJeiRecipeTypes.CYCLOTRON, new int[]{0, 3}, 12, 36,
				r -> true);
		// Same fluid filter as the mixer. Precision assembler recipes without fluid inputs fill
		// the nine slots 4 through 12.
		reg.addSelective(ContainerMachinePrecAss.class, ModMenus.MACHINE_PREC_ASS.get(), HbmJeiRecipeTypes.PRECISION_ASSEMBLER, new int[]{4, 5, 6, 7, 8, 9, 10, 11, 12}, 22, 36,
				r -> r.inputFluid == null || r.inputFluid.length == 0);
		reg.<ContainerMachineElectrolyser>add(ContainerMachineElectrolyser.class, ModMenus.MACHINE_ELECTROLYSER_METAL.get(), HbmJeiRecipeTypes.ELECTROLYSIS_METAL, 3, 1, 10, 36);
        // The arc welder filter tests a single fluid field instead of an array, so any recipe with
        // a non-null fluid is excluded.
        reg.addSelective(ContainerMachineArcWelder.class, ModMenus.MACHINE_ARC_WELDER.get(), HbmJeiRecipeTypes.ARC_WELDER, new int[]{0, 1, 2}, 8, 36,
                r -> r.fluid == null);
		// Transfers into the assembly factory menu under the assembly machine type. The twelve
		// input slots run from 5 to 16, and recipes with fluid inputs are excluded.
		reg.addSelective(ContainerMachineAssemblyFactory.class, ModMenus.MACHINE_ASSEMBLY_FACTORY.get(), HbmJeiRecipeTypes.ASSEMBLY_MACHINE,
				new int[]{5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}, 60, 36,
				r -> r.inputFluid == null || r.inputFluid.length == 0);
		// Chemical plant recipes go into the chemical factory menu's slots 5 to 7, again only when
		// inputFluid is null or empty.
		reg.addSelective(ContainerMachineChemicalFactory.class, ModMenus.MACHINE_CHEMICAL_FACTORY.get(), HbmJeiRecipeTypes.CHEMICAL_PLANT,
				new int[]{5, 6, 7}, 32, 36,
				r -> r.inputFluid == null || r.inputFluid.length == 0);
		// One arc furnace menu is registered for both the solid and fluid types with identical
		// slot arguments.
		reg.<ContainerMachineArcFurnaceLarge>add(ContainerMachineArcFurnaceLarge.class, ModMenus.MACHINE_ARC_FURNACE.get(), HbmJeiRecipeTypes.ARC_FURNACE_SOLID, 5, 1, 30, 36);
		reg.<ContainerMachineArcFurnaceLarge>add(ContainerMachineArcFurnaceLarge.class, ModMenus.MACHINE_ARC_FURNACE.get(), HbmJeiRecipeTypes.ARC_FURNACE_FLUID, 5, 1, 30, 36);
		reg.addSelective(ContainerDiFurnace.class, ModMenus.MACHINE_DIFURNACE.get(), HbmJeiRecipeTypes.ALLOY, new int[]{0, 1}, 4, 36, r -> true);

		// Anvil construction uses an action rather than slot filling: choosing a recipe focuses it
		// in the anvil screen.
		reg.addAction(ContainerAnvil.class, ModMenus.ANVIL.get(), HbmJeiRecipeTypes.ANVIL_CON, new TransferAction<ContainerAnvil, AnvilRecipes.AnvilConstructionRecipe>() {
            @Override
            public Component unavailable(ContainerAnvil menu, AnvilRecipes.AnvilConstructionRecipe recipe) {
                // Returns null when recipe.isTierValid accepts the open anvil's tier, and
                // otherwise the translated "hbm.anvil_construction.tier" message, which the viewer
                // receives as the unavailability reason.
                return recipe.isTierValid(menu.tier) ? null
                        : Component.translatable("hbm.anvil_construction.tier");
            }
            @Override
            public void run(AbstractContainerScreen<?> screen, ContainerAnvil menu, AnvilRecipes.AnvilConstructionRecipe recipe) {
                // Only acts when the screen is a GUIAnvil. For any other screen type the action
                // does nothing, and no items are moved in either case.
                if (screen instanceof GUIAnvil anvil) anvil.focusRecipe(recipe);
            }
        });
		RTGJeiIntegration.registerTransfer(reg);
	}

	@Override
	public void stations(Stations reg) {
		RTGJeiIntegration.registerCatalyst(reg);
		// The satellite dock block is the station for the satellite type. A new ItemStack is made
		// directly here rather than through stack().
		reg.add(com.selnera.handler.jei.SatelliteRecipeHandler.TYPE,  new ItemStack(ModSatelliteBlocks.sat_dock.get()));
		reg.add(HbmJeiRecipeTypes.SPACE_ASSEMBLER,  ModSatelliteItems.satellite.stack(ItemSatellite.EnumSatType.SCIENCE_ASSEMBLER));
		NuclearMiscJeiIntegration.registerCatalysts(reg);
		CustomMachineJeiIntegration.registerCatalysts(reg);
		reg.add(HbmJeiRecipeTypes.ASSEMBLY_MACHINE,             stack(ModMachineBlocks.machine_assembly_machine.get()));
		// The assembly factory is added as a second station for the same type that its menu
		// transfers into.
		reg.add(HbmJeiRecipeTypes.ASSEMBLY_MACHINE,             stack(ModMachineBlocks.machine_assembly_factory.get()));
		reg.add(HbmJeiRecipeTypes.PRECISION_ASSEMBLER,          stack(ModMachineBlocks.machine_precass.get()));
		reg.add(HbmJeiRecipeTypes.CHEMICAL_PLANT,               stack(ModMachineBlocks.machine_chemical_plant.get()));
		// The chemical factory is likewise a second chemical plant station, matching its transfer
		// registration.
		reg.add(HbmJeiRecipeTypes.CHEMICAL_PLANT,               stack(ModMachineBlocks.machine_chemical_factory.get()));
		reg.add(HbmJeiRecipeTypes.MIXER,                        stack(ModMachineBlocks.machine_mixer.get()));
		reg.add(HbmJeiRecipeTypes.PUREX,                        stack(ModMachineBlocks.machine_purex.get()));
		reg.add(HbmJeiRecipeTypes.ROCK_MILL,                    stack(ModMachineBlocks.machine_rockmill.get()));
		reg.add(HbmJeiRecipeTypes.SUPERCOMPUTER,                stack(ModMachineBlocks.machine_supercomputer.get()));
		reg.add(HbmJeiRecipeTypes.FUSION,                       stack(ModMachineBlocks.fusion_torus.get()));
		reg.add(HbmJeiRecipeTypes.FUSION_BREEDER,               stack(ModMachineBlocks.fusion_breeder.get()));
		reg.add(HbmJeiRecipeTypes.PLASMA_FORGE,                 stack(ModMachineBlocks.fusion_plasma_forge.get()));
		reg.add(HbmJeiRecipeTypes.BLAST_FURNACE,                stack(ModMachineBlocks.machine_blast_furnace.get()));
		reg.add(HbmJeiRecipeTypes.PRESS,                        stack(ModMachineBlocks.machine_press.get()), stack(ModMachineBlocks.machine_epress.get()));
		reg.add(HbmJeiRecipeTypes.AMMO_PRESS,                   stack(ModMachineBlocks.machine_ammo_press.get()));
		reg.add(HbmJeiRecipeTypes.SOLDERING_STATION,            stack(ModMachineBlocks.machine_soldering_station.get()));
		reg.add(HbmJeiRecipeTypes.CRYSTALLIZER,                 stack(ModMachineBlocks.machine_crystallizer.get()));
		reg.add(HbmJeiRecipeTypes.CENTRIFUGE,                stack(ModMachineBlocks.machine_centrifuge.get()));
		reg.add(HbmJeiRecipeTypes.CYCLOTRON,                    stack(ModMachineBlocks.machine_cyclotron.get()));
		reg.add(HbmJeiRecipeTypes.PARTICLE_ACCELERATOR,         stack(ModMachineBlocks.pa_detector.get()));
		reg.add(HbmJeiRecipeTypes.GAS_CENTRIFUGE,               stack(ModMachineBlocks.machine_gascent.get()));
		reg.add(HbmJeiRecipeTypes.ELECTROLYSIS_FLUID,           stack(ModMachineBlocks.machine_electrolyser.get()));
		reg.add(HbmJeiRecipeTypes.ELECTROLYSIS_METAL,           stack(ModMachineBlocks.machine_electrolyser.get()));
		reg.add(HbmJeiRecipeTypes.EXPOSURE_CHAMBER,             stack(ModMachineBlocks.machine_exposure_chamber.get()));
		reg.add(HbmJeiRecipeTypes.SILEX,                        stack(ModMachineBlocks.machine_silex.get()));
		// machines() returns a collection that is turned into an array to fit the varargs station
		// parameter.
		reg.add(HbmJeiRecipeTypes.FLUID_CONTAINERS,             FluidContainerRecipeHandler.machines().toArray(ItemStack[]::new));
		reg.add(HbmJeiRecipeTypes.CONSTRUCTION,                 ConstructionRecipeHandler.stations());
		reg.add(HbmJeiRecipeTypes.TOOLING,                      ToolingRecipeHandler.stations());
		reg.add(HbmJeiRecipeTypes.ASHPIT,                       stack(ModMachineBlocks.machine_ashpit.get()));
		reg.add(HbmJeiRecipeTypes.CRUCIBLE_SMELTING,            stack(ModMachineBlocks.machine_crucible.get()));
		// Registers every casting station, while the category icon in categories() uses only the
		// first of them.
		reg.add(HbmJeiRecipeTypes.CRUCIBLE_CASTING,             CrucibleCastingHandler.stations());
		reg.add(HbmJeiRecipeTypes.BOOK,                         BookRecipeHandler.book());
		reg.add(HbmJeiRecipeTypes.SHREDDER,                     stack(ModMachineBlocks.machine_shredder.get()));
		reg.add(HbmJeiRecipeTypes.SAWMILL,                      stack(ModMachineBlocks.machine_sawmill.get()));
		reg.add(HbmJeiRecipeTypes.CRUCIBLE_ALLOY,               stack(ModMachineBlocks.machine_crucible.get()));
        reg.add(HbmJeiRecipeTypes.ARC_WELDER,                    stack(ModMachineBlocks.machine_arc_welder.get()));
		reg.add(HbmJeiRecipeTypes.ROTARY_FURNACE,             stack(ModProductionBlocks.MACHINE_ROTARY_FURNACE.get()));
		reg.add(HbmJeiRecipeTypes.ARC_FURNACE_SOLID,            stack(ModMachineBlocks.machine_arc_furnace.get()));
		reg.add(HbmJeiRecipeTypes.ARC_FURNACE_FLUID,            stack(ModMachineBlocks.machine_arc_furnace.get()));
        // The "off" state di-furnace block is the station. The "on" block id is listed in HIDDEN.
        reg.add(HbmJeiRecipeTypes.ALLOY,                        stack(ModMachineBlocks.machine_difurnace_off.get()));
        reg.add(HbmJeiRecipeTypes.ANVIL_CON,                    anvilIcon());
		reg.add(HbmJeiRecipeTypes.ANVIL_SMITH,                  anvilIcon());
        reg.add(HbmJeiRecipeTypes.REFINERY,                     stack(ModMachineBlocks.machine_refinery.get()));
		reg.add(HbmJeiRecipeTypes.FRACTIONING,                  stack(ModMachineBlocks.machine_fraction_tower.get()));
		reg.add(HbmJeiRecipeTypes.LIQUEFACTION,                 stack(ModMachineBlocks.machine_liquefactor.get()));
		reg.add(HbmJeiRecipeTypes.SOLIDIFICATION,               stack(ModMachineBlocks.machine_solidifier.get()));
		reg.add(HbmJeiRecipeTypes.VACUUM,      stack(ModMachineBlocks.machine_vacuum_distill.get()));
		reg.add(HbmJeiRecipeTypes.REFORMING,   stack(ModMachineBlocks.machine_catalytic_reformer.get()));
		reg.add(HbmJeiRecipeTypes.CRACKING,    stack(ModMachineBlocks.machine_catalytic_cracker.get()));
		reg.add(HbmJeiRecipeTypes.HYDROTREATING, stack(ModMachineBlocks.machine_hydrotreater.get()));
		reg.add(HbmJeiRecipeTypes.COKER,       stack(ModMachineBlocks.machine_coker.get()));
		reg.add(HbmJeiRecipeTypes.PYROLYSIS,   stack(ModMachineBlocks.machine_pyrooven.get()));
		reg.add(HbmJeiRecipeTypes.COMPRESSOR,  stack(ModMachineBlocks.machine_compressor.get()));

		// Boiling shows the boiler together with the firebox, electric and oil-burner heaters as
		// stations for one type.
		reg.add(HbmJeiRecipeTypes.BOILING,      stack(ModMachineBlocks.machine_boiler.get()),  stack(ModMachineBlocks.heater_firebox.get()),
                                                stack(ModMachineBlocks.heater_electric.get()), stack(ModMachineBlocks.heater_oilburner.get()));
		reg.add(HbmJeiRecipeTypes.COOLING,      stack(ModMachineBlocks.machine_large_turbine.get()),
				                                stack(ModMachineBlocks.machine_condenser.get()), stack(ModMachineBlocks.machine_condenser_powered.get()));

		reg.add(HbmJeiRecipeTypes.STORAGE_DRUM,                 stack(ModMachineBlocks.machine_storage_drum.get()));
		reg.add(HbmJeiRecipeTypes.FUEL_POOL,                    stack(ModMachineBlocks.machine_waste_drum.get()));
		// Registers the "off" electric furnace as a station for the viewer's built-in smelting
		// recipes. Its "on" variant is hidden through HIDDEN.
		reg.addSmelting(stack(ModMachineBlocks.machine_electric_furnace_off.get()));
	}

	/** Adds arc furnace recipes derived from the viewer's smelting recipes at runtime. */
	@Override
	public void runtime(Runtime r) {
		// ArcFurnaceRecipes.furnacePass derives arc furnace recipes from the smelting recipes the
		// viewer has loaded, so the result depends on what smelting recipes exist at this point.
		List<ArcFurnaceRecipes.ArcFurnaceRecipe> pass = ArcFurnaceRecipes.furnacePass(r.smeltingRecipes());
		// Appended under the solid arc furnace type, in addition to the list built by
		// ArcFurnaceRecipeHandler.buildRecipes(false) in recipes().
		r.addRecipes(HbmJeiRecipeTypes.ARC_FURNACE_SOLID, pass);
		// Logs the viewer and how many recipes were derived. A count of 0 means furnacePass
		// produced no recipes from the smelting list.
		Constants.LOG.info("[{}] arc furnace furnace pass: {} recipe(s)", r.viewer(), pass.size());
	}

	/**
	 * Builds the translation key "hbm.<path>.name". For example, title("press") looks up
	 * "hbm.press.name".
	 */
	static Component title(String path) { return Component.translatable("hbm." + path + ".name"); }
	/**
	 * Wraps a block in a new ItemStack, so every call yields a separate stack.
	 */
	static ItemStack stack(Block b) { return new ItemStack(b); }
	/**
	 * Returns a new iron anvil stack on each call, used as the icon and station for both anvil
	 * categories.
	 */
	static ItemStack anvilIcon() { return new ItemStack(ModAnvilBlocks.anvil_iron.get()); }
}
