/*
 * Builds Row lists for several simple viewer tables and displays them through one handler whose
 * accessors just return a row's fields. Each static builder walks its own source into rows: recipe
 * tables, enums, reactor data maps or drum recipes. When a row names no machines, `machine` falls
 * back to the machines given to the constructor. A row's note is appended to the input tooltip.
 */
package com.selnera.handler.jei;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.blocks.ModOreBlocks;
import com.selnera.blocks.ModProductionBlocks;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.AnnihilatorRecipes;
import com.selnera.inventory.recipes.OutgasserRecipes;
import com.selnera.inventory.recipes.StorageDrumRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.items.ModEntityItems;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.items.machine.ItemRBMKPellet;
import com.selnera.items.machine.ItemRBMKRod;
import com.selnera.items.special.BedrockOreType;
import com.selnera.items.weapon.grenade.ItemGrenadeExtra;
import com.selnera.items.weapon.grenade.ItemGrenadeFilling;
import com.selnera.items.weapon.grenade.ItemGrenadeFuze;
import com.selnera.items.weapon.grenade.ItemGrenadeShell;
import com.selnera.items.weapon.grenade.ItemGrenadeUniversal;

import dev.golem.core.Ids;
import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Simple input-to-output tables sharing one row shape: Annihilator, ore slopper, Outgasser, the
 * deuterium fluid row, hand grenades, the reactor fuel data maps, RBMK disassembly and the storage drum.
 * They differ only in how rows are enumerated and which machine block carries them.
 */
public class UniversalRecipeHandler extends JEIUniversalHandler<UniversalRecipeHandler.Row> {

	/**
	 * Each inner list is one slot holding the alternative stacks shown there; an empty machines
	 * list means the handler default, and a null note means no tooltip line.
	 */
	public record Row(List<List<ItemStack>> inputs, List<List<ItemStack>> outputs, List<ItemStack> machines, Component note) {
		/**
		 * One slot in and one slot out, with default machines and no note.
		 */
		static Row of(ItemStack input, ItemStack output) {
			return new Row(List.of(List.of(input)), List.of(List.of(output)), List.of(), null);
		}
	}

	public UniversalRecipeHandler(ViewerType<Row> recipeViewer, Component title, ItemStack... machines) {
		super(recipeViewer, title, machines);
	}

	@Override protected List<List<ItemStack>> inputs(Row recipe) { return recipe.inputs(); }
	@Override protected List<List<ItemStack>> outputs(Row recipe) { return recipe.outputs(); }

	@Override
	protected List<ItemStack> machine(Row recipe) {
		return recipe.machines().isEmpty() ? super.machine(recipe) : recipe.machines();
	}

	@Override
	protected void inputTooltip(Row recipe, List<Component> tooltip) {
		if (recipe.note() != null) tooltip.add(recipe.note());
	}

	/** One row per milestone, with the milestone amount carried as an input annotation. */
	public static List<Row> annihilator() {
		var out = new ArrayList<Row>();

		for (Map.Entry<Object, AnnihilatorRecipes.AnnihilatorRecipe> entry : AnnihilatorRecipes.recipes().entrySet()) {
			var match = entry.getKey();
			// A map key is an Item, a FluidType shown as a fluid icon, or else a tag id string
			// whose tag members become the slot's alternatives.
			List<ItemStack> input = match instanceof Item item ? List.of(new ItemStack(item)) :
					match instanceof FluidType fluid ? List.of(ItemFluidIcon.make(fluid)) :
					new RecipesCommon.TagStack(TagKey.create(Registries.ITEM, Ids.parse((String) match))).getDisplayStacks();
			// Inputs are dropped when a tag resolves to no items or when any alternative is a
			// secret item.
			if (input.isEmpty() || input.stream().anyMatch(UniversalRecipeHandler::secret)) continue;

			for (var milestone : entry.getValue().milestones) {
				// Secret payouts are skipped one milestone at a time, so the input's other
				// milestones still appear.
				if (secret(milestone.payout())) continue;
				// The amount uses US grouping, so 1500000 is shown as "1,500,000" in red on the
				// input tooltip.
				var note = Component.literal(String.format(Locale.US, "%,d", milestone.amount()))
						.withStyle(ChatFormatting.RED);
				out.add(new Row(List.of(input), List.of(List.of(milestone.payout().copy())), List.of(), note));
			}
		}

		return out;
	}

	private static boolean secret(ItemStack stack) {
		var key = BuiltInRegistries.ITEM.getKey(stack.getItem());
		// An item counts as secret when its registry path starts with "item_secret".
		return key.getPath().startsWith("item_secret");
	}

	/** One fixed row: water plus bedrock ore to every bedrock-ore variant plus slop. */
	public static List<Row> oreSlopper() {
		// The same 1000 is used for the water input and the slop output.
		final int amount = 1000;
		List<List<ItemStack>> outputs = new ArrayList<>();
		// One output slot per BedrockOreType value in enum order, with slop added as the final
		// slot.
		for (var type : BedrockOreType.values()) {
			outputs.add(List.of(new ItemStack(ModProductionBlocks.bedrockOreBase(type))));
		}
		outputs.add(List.of(ItemFluidIcon.make(new FluidStack(Fluids.SLOP, amount))));
		List<List<ItemStack>> inputs = List.of(
				List.of(ItemFluidIcon.make(new FluidStack(Fluids.WATER, amount))),
				List.of(new ItemStack((ItemLike) ModOreBlocks.bedrock_ore_base.get())));
		return List.of(new Row(inputs, outputs, List.of(), null));
	}

	public static List<Row> outgasser() {
		OutgasserRecipes.INSTANCE.registerRecipes();
		var out = new ArrayList<Row>();
		for (GenericRecipe generic : OutgasserRecipes.INSTANCE.recipeOrderedList) {
			// Only outgasser recipes with an item input are listed, and only the first input is
			// shown.
			if (!(generic instanceof OutgasserRecipes.OutgasserRecipe recipe)) continue;
			if (generic.inputItem == null || generic.inputItem.length == 0) continue;
			List<List<ItemStack>> outputs = new ArrayList<>();
			if (!recipe.solidOutput().isEmpty()) outputs.add(List.of(recipe.solidOutput()));
			if (recipe.fluidOutput() != null) outputs.add(List.of(ItemFluidIcon.make(recipe.fluidOutput())));
			// Fusion-only recipes show the fusion breeder; others use the handler's default
			// machines.
			List<ItemStack> machines = recipe.fusionOnly ? List.of(new ItemStack((ItemLike) ModMachineBlocks.fusion_breeder.get())) : List.of();
			out.add(new Row(List.of(generic.inputItem[0].getDisplayStacks()), outputs, machines, null));
		}
		return out;
	}

	public static List<Row> deuterium() {
		// A single fixed row: 1000 water gives 20 heavy water, a ratio of 50 to 1.
		return List.of(Row.of(ItemFluidIcon.make(new FluidStack(Fluids.WATER, 1000)), ItemFluidIcon.make(new FluidStack(Fluids.HEAVYWATER, 20))));
	}

	public static List<Row> grenade() {
		var out = new ArrayList<Row>();
		for (var shell : ItemGrenadeShell.EnumGrenadeShell.values()) {
			for (var filling : ItemGrenadeFilling.EnumGrenadeFilling.values()) {
				// Shells a filling does not list as compatible produce no rows.
				if (!filling.compatibleShells.contains(shell)) continue;
				for (var fuse : ItemGrenadeFuze.EnumGrenadeFuze.values()) {
					out.add(grenade(shell, filling, fuse, null));
					// Each compatible shell and filling pair gives fuses × (extras + 1) rows; for
					// example, 3 fuses and 2 extras give 9 rows.
					for (var extra : ItemGrenadeExtra.EnumGrenadeExtra.values()) out.add(grenade(shell, filling, fuse, extra));
				}
			}
		}
		return out;
	}

	private static Row grenade(ItemGrenadeShell.EnumGrenadeShell shell, ItemGrenadeFilling.EnumGrenadeFilling filling, ItemGrenadeFuze.EnumGrenadeFuze fuse, ItemGrenadeExtra.EnumGrenadeExtra extra) {
		List<List<ItemStack>> inputs = new ArrayList<>();
		inputs.add(List.of(ModEntityItems.grenade_shell.stack(shell)));
		inputs.add(List.of(ModEntityItems.grenade_filling.stack(filling)));
		inputs.add(List.of(ModEntityItems.grenade_fuze.stack(fuse)));
		// Without an extra the row has three input slots instead of four.
		if (extra != null) inputs.add(List.of(ModEntityItems.grenade_extra.stack(extra)));
		return new Row(inputs, List.of(List.of(ItemGrenadeUniversal.make(shell, filling, fuse, extra))), List.of(), null);
	}

	/** Fuel-to-product item pairs read from the reactor data maps. */
	public static List<Row> zirnox() {
		return pairs(ReactorDataMaps.ZIRNOX_FUEL.byId(), ReactorDataMaps.ZirnoxFuel::depletesInto);
	}

	public static List<Row> pwr() {
		return pairs(ReactorDataMaps.PWR_FUEL.byId(), ReactorDataMaps.PWRFuel::hot);
	}

	public static List<Row> watz() {
		return pairs(ReactorDataMaps.WATZ_PELLET.byId(), ReactorDataMaps.WatzPellet::depleted);
	}

	/**
	 * Both the entry key and the mapped output id are resolved through `itemOf`; a pair is dropped
	 * when either ItemStack is empty.
	 */
	private static <V> List<Row> pairs(Map<String, V> map, Function<V, String> output) {
		var out = new ArrayList<Row>();
		for (var entry : map.entrySet()) {
			var in = new ItemStack(ReactorDataMaps.itemOf(entry.getKey()));
			var product = new ItemStack(ReactorDataMaps.itemOf(output.apply(entry.getValue())));
			if (!in.isEmpty() && !product.isEmpty()) out.add(Row.of(in, product));
		}
		return out;
	}

	/** Every RBMK fuel rod at each enrichment level, with and without xenon poison, into its pellets. */
	public static List<Row> rbmkDisassembly() {
		var out = new ArrayList<Row>();
		for (var id : ReactorDataMaps.RBMK_FUEL.byId().keySet()) {
			// Only ids whose item is an ItemRBMKRod, and whose pellet item is an ItemRBMKPellet,
			// produce rows.
			if (ReactorDataMaps.itemOf(id) instanceof ItemRBMKRod rod && rod.pelletItem() instanceof ItemRBMKPellet pellet) {
				// Enrichment levels 0 to 4 give five rows per rod, plus five poisoned rows when
				// xenon is enabled; poisoned rows map to pellet metas 5 to 9.
				for (int enrichment = 0; enrichment <= 4; enrichment++) {
					out.add(Row.of(rod(rod, enrichment, false), pellets(pellet, enrichment)));
					if (pellet.isXenonEnabled()) out.add(Row.of(rod(rod, enrichment, true), pellets(pellet, enrichment + 5)));
				}
			}
		}
		return out;
	}

	private static ItemStack rod(ItemRBMKRod rod, int enrichment, boolean xenon) {
		var stack = new ItemStack(rod);
		// The yield fraction is 1 − enrichment/5, capped at 0.99: level 0 gives 0.99, level 2
		// gives 0.6 and level 4 gives 0.2, each times `yield_2`.
		ItemRBMKRod.setYield(stack, Math.min(1D - enrichment / 5D, 0.99D) * rod.stats().yield_2());
		// Poisoned rods get a fixed poison value of 50.
		if (xenon) ItemRBMKRod.setPoison(stack, 50D);
		return stack;
	}

	private static ItemStack pellets(ItemRBMKPellet pellet, int meta) {
		// Every rod is shown disassembling into a stack of 8 pellets.
		var stack = pellet.of(meta); stack.setCount(8); return stack;
	}

	/** The waste drum: one input item to one decayed output item. */
	public static List<Row> wasteDecay() {
		var out = new ArrayList<Row>();
		// One single-slot row per drum recipe, in the order `getAll` returns them.
		for (var recipe : StorageDrumRecipes.getAll()) out.add(Row.of(recipe.input(), recipe.output()));
		return out;
	}
}
