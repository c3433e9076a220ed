package com.selnera.inventory.fluid;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.selnera.inventory.fluid.tank.FluidTankNTM;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluid;

/**
 * An amount of fluid as items and block entities carry it: type, amount, pressure and the data
 * the fluid came with.
 */
public final class FluidStackNTM extends FluidStack {

	public static final Codec<FluidStackNTM> CODEC = RecordCodecBuilder.create(i -> i.group(
			BuiltInRegistries.FLUID.byNameCodec().fieldOf("type").forGetter(FluidStackNTM::type),
			Codec.LONG.fieldOf("amount").forGetter(FluidStackNTM::amount),
			Codec.INT.optionalFieldOf("pressure", 0).forGetter(FluidStackNTM::pressure),
			DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(FluidStackNTM::components))
			.apply(i, FluidStackNTM::new));

	private final long amount;
	private final DataComponentPatch components;

	public FluidStackNTM(Fluid type, long amount) {
		this(type, amount, 0, DataComponentPatch.EMPTY);
	}

	public FluidStackNTM(Fluid type, long amount, int pressure) {
		this(type, amount, pressure, DataComponentPatch.EMPTY);
	}

	public FluidStackNTM(Fluid type, long amount, int pressure, DataComponentPatch components) {
		super(Fluids.fromVanilla(type), (int) Math.min(amount, Integer.MAX_VALUE), pressure);
		this.amount = amount;
		this.components = components;
	}

	public Fluid type() {
		return type;
	}

	public long amount() {
		return amount;
	}

	public int pressure() {
		return pressure;
	}

	public DataComponentPatch components() {
		return components;
	}

	/** Takes this stack's amount out of {@code tank}, as much as it holds. */
	public void drainFrom(FluidTankNTM tank) {
		tank.setFill((int) Math.max(0L, tank.getFill() - amount));
	}

	/** The contents of each tank, in order, empty ones included. */
	public static List<FluidStackNTM> snapshot(FluidTankNTM[] tanks) {
		List<FluidStackNTM> out = new ArrayList<>();
		for (FluidTankNTM tank : tanks)
			out.add(new FluidStackNTM(tank.getTankType(), tank.getFill(), tank.getPressure(), tank.getComponents()));
		return out;
	}

	/** Puts {@link #snapshot} contents back into the tanks, one stack per tank. */
	public static void restore(List<FluidStackNTM> contents, FluidTankNTM[] tanks) {
		for (int i = 0; i < Math.min(contents.size(), tanks.length); i++) {
			FluidStackNTM stack = contents.get(i);
			tanks[i].setTankType(stack.type());
			tanks[i].withPressure(stack.pressure());
			tanks[i].setFill(0);
			tanks[i].receive(stack.type(), stack.components(), (int) Math.min(stack.amount(), tanks[i].getMaxFill()));
		}
	}
}
