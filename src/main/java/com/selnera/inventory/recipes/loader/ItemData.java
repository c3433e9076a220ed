package com.selnera.inventory.recipes.loader;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModDataComponents;
import com.selnera.items.machine.ItemFluidIcon;
import com.selnera.items.machine.ItemFluidTank;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.ModelData;
import dev.golem.core.world.ItemStacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * The item data components a recipe may state for a stack: fluid, fluid amount, fluid pressure,
 * broken item and blueprint pool. An absent field states nothing.
 */
public record ItemData(
		Optional<FluidType> fluid,
		Optional<Integer> fluidAmount,
		Optional<Integer> fluidPressure,
		Optional<String> brokenItem,
		Optional<String> blueprintPool) {

	public static final ItemData NONE = new ItemData(
			Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());

	/** An HBM fluid type, written as the id of its vanilla fluid. */
	private static final Codec<FluidType> FLUID = BuiltInRegistries.FLUID.byNameCodec().comapFlatMap(fluid -> {
		FluidType type = Fluids.fromVanilla(fluid);
		// the vanilla empty fluid maps to NONE; any other fluid without an HBM type is rejected
		return type == Fluids.NONE && fluid != net.minecraft.world.level.material.Fluids.EMPTY
				? DataResult.error(() -> "not an HBM fluid: " + fluid)
				: DataResult.success(type);
	}, Fluids::toVanilla);

	public static final Codec<ItemData> CODEC = RecordCodecBuilder.create(i -> i.group(
			FLUID.optionalFieldOf("fluid").forGetter(ItemData::fluid),
			Codec.INT.optionalFieldOf("fluid_amount").forGetter(ItemData::fluidAmount),
			Codec.INT.optionalFieldOf("fluid_pressure").forGetter(ItemData::fluidPressure),
			Codec.STRING.optionalFieldOf("broken_item").forGetter(ItemData::brokenItem),
			Codec.STRING.optionalFieldOf("blueprint_pool").forGetter(ItemData::blueprintPool)
	).apply(i, ItemData::new));

	/**
	 * Relies on record equality, so any present field, even one holding a default value, makes the
	 * data non-empty.
	 */
	public boolean isEmpty() { return equals(NONE); }

	/** Writes the stated data onto the stack and returns it. */
	public ItemStack apply(ItemStack stack) {
		// fluid tanks with both fluid and amount stated are filled through the tank itself
		if (stack.getItem() instanceof ItemFluidTank tank && fluid.isPresent() && fluidAmount.isPresent()) {
			// The tank sets fluid and amount together; outside this branch a stated fluid and
			// amount are written as separate components.
			tank.setFluid(stack, fluid.get(), fluidAmount.get());
		} else {
			fluid.ifPresent(type -> {
				ModDataComponents.FLUID.set(stack, type);
				// Fluid icons carry the fluid colour for their model, so it is set whenever the
				// fluid is written onto one.
				if (stack.getItem() instanceof ItemFluidIcon)
					ModelData.setColor(stack, type.getColor());
			});
			fluidAmount.ifPresent(amount ->
					ModDataComponents.FLUID_AMOUNT.set(stack, amount));
		}
		// Pressure, broken item and pool are written for every item kind, tank or not.
		fluidPressure.ifPresent(pressure ->
				ModDataComponents.FLUID_PRESSURE.set(stack, pressure));
		brokenItem.ifPresent(name ->
				ModDataComponents.BROKEN_ITEM.set(stack, name));
		blueprintPool.ifPresent(pool ->
				ModDataComponents.BLUEPRINT_POOL.set(stack, pool));
		return stack;
	}

	/**
	 * Reads the data a stack states beyond a fresh stack of the same item and count. Fails if applying
	 * that data to the fresh stack does not reproduce the given stack.
	 */
	public static DataResult<ItemData> of(ItemStack stack) {
		// Comparing against a fresh stack of the same item and count leaves out components the
		// item already has by default.
		ItemStack base = new ItemStack(stack.getItem(), stack.getCount());
		ItemData result = new ItemData(
				differing(ModDataComponents.FLUID.get(stack), ModDataComponents.FLUID.get(base)),
				differing(ModDataComponents.FLUID_AMOUNT.get(stack), ModDataComponents.FLUID_AMOUNT.get(base)),
				differing(ModDataComponents.FLUID_PRESSURE.get(stack), ModDataComponents.FLUID_PRESSURE.get(base)),
				differing(ModDataComponents.BROKEN_ITEM.get(stack), ModDataComponents.BROKEN_ITEM.get(base)),
				differing(ModDataComponents.BLUEPRINT_POOL.get(stack), ModDataComponents.BLUEPRINT_POOL.get(base)));
		// Round-trip check: a stack carrying any component the schema does not cover fails here,
		// so a recipe never silently loses data when written.
		return ItemStacks.sameItemAndData(result.apply(base), stack)
				? DataResult.success(result)
				: DataResult.error(() -> "item data the recipe schema cannot state: " + stack);
	}

	private static <T> Optional<T> differing(Optional<T> value, Optional<T> fresh) {
		// A value equal to the fresh stack's, including both absent, states nothing.
		return value.equals(fresh) ? Optional.empty() : value;
	}

	/** A compact text form of the stated data. Empty for {@link #NONE}. */
	public String describe() {
		if (isEmpty()) return "";
		List<String> parts = new ArrayList<>();
		fluid.ifPresent(type -> parts.add("fluid=" + type.getKey()));
		fluidAmount.ifPresent(amount -> parts.add("amount=" + amount));
		fluidPressure.ifPresent(pressure -> parts.add("pressure=" + pressure));
		brokenItem.ifPresent(id -> parts.add("broken=" + id));
		blueprintPool.ifPresent(pool -> parts.add("pool=" + pool));
		// For example a fluid and amount give "{fluid=...;amount=1000}"; fields always appear in
		// declaration order.
		return "{" + String.join(";", parts) + "}";
	}
}
