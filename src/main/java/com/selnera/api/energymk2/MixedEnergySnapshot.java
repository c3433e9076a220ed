/*
 * Gathers sources, demands, debt and buffers onto one integer scale, multiplying HE by feRatio and
 * FE by heRatio. Totals use Distribution.Total, while each buffer is a row in parallel arrays
 * whose longs saturate at Long.MAX_VALUE, with exact Totals kept beside stock and capacity once
 * saturated. Buffers arrive either directly or through accept as a BufferPool observer. debit and
 * credit later move amounts out of and into a buffer's stock and direction limits.
 */
package com.selnera.api.energymk2;

import com.selnera.uninos.graph.BufferPool;
import com.selnera.uninos.graph.Distribution;

import java.util.Arrays;

/** Sources, demands and buffers collected on the allocator's common scale. */
public final class MixedEnergySnapshot implements BufferPool.Observer<EnergyHandler> {
	final Distribution.Total ordinary = new Distribution.Total();
	final Distribution.Total demand = new Distribution.Total();
	long[] stock = new long[4], capacity = new long[4], input = new long[4], output = new long[4], target = new long[4];
	Distribution.Total[] stockExact = new Distribution.Total[4], capacityExact = new Distribution.Total[4],
			targetExact = new Distribution.Total[4];
	int[] tier = new int[4];
	int buffers;
	long debt;

	private static long scaled(long he, long ratio) {
		// Saturating multiply: any he above Long.MAX_VALUE/ratio becomes Long.MAX_VALUE.
		return he <= Long.MAX_VALUE / ratio ? he * ratio : Long.MAX_VALUE;
	}

	private static void addScaled(Distribution.Total total, long he, long ratio) {
		if (he <= Long.MAX_VALUE / ratio) {
			total.add(he * ratio);
		} else {
			// A product that would overflow a long is added exactly through a scaled Total.
			total.add(new Distribution.Total().set(he).scale(ratio, 1));
		}
	}

	public void source(long he) { addScaled(ordinary, he, EnergyConversion.feRatio()); }
	/** Adds exact FE directly to the allocator scale. */
	public void sourceFe(long fe) { addScaled(ordinary, fe, EnergyConversion.heRatio()); }
	/** Adds exact FE request weight to the allocator scale. */
	public void demandFe(long fe) { addScaled(demand, fe, EnergyConversion.heRatio()); }
	public void demand(long he) { addScaled(demand, he, EnergyConversion.feRatio()); }
	/**
	 * Overwrites any earlier debt rather than adding to it.
	 */
	public void debt(long he) { debt = scaled(he, EnergyConversion.feRatio()); }

	@Override
	public void accept(EnergyHandler buffer, int tier, long extracted, long inserted) {
		long power = buffer.getPower(), max = buffer.getMaxPower();
		// The inserted amount becomes the buffer's input limit and the extracted amount its output
		// limit.
		buffer(power, max, inserted, extracted, tier);
	}

	/** Adds a store given in HE. */
	public void buffer(long he, long maxHe, long inputHe, long outputHe, int tierLimit) {
		long ratio = EnergyConversion.feRatio();
		// Input is capped by free room and output by stock, e.g. 80 of 100 with input 50 and
		// output 200 gives 20 and 80; bufferFe passes its limits unclamped.
		append(he, maxHe, Math.min(inputHe, maxHe - he), Math.min(outputHe, he), tierLimit, ratio);
	}

	/** Adds one exact FE store without an HE intermediate representation. */
	public void bufferFe(long fe, long maxFe, long maxInputFe, long maxOutputFe, int tierLimit) {
		append(fe, maxFe, maxInputFe, maxOutputFe, tierLimit, EnergyConversion.heRatio());
	}

	private void append(long value, long limit, long inputLimit, long outputLimit, int tierLimit, long ratio) {
		// The index is taken before the inner append advances buffers, so the exact checks below
		// look at the new row.
		int index = buffers;
		append(scaled(value, ratio), scaled(limit, ratio), scaled(inputLimit, ratio),
				scaled(outputLimit, ratio), tierLimit);
		if (stock[index] == Long.MAX_VALUE) {
			stockExact[index] = new Distribution.Total().set(value).scale(ratio, 1);
		}
		if (capacity[index] == Long.MAX_VALUE) {
			capacityExact[index] = new Distribution.Total().set(limit).scale(ratio, 1);
		}
	}

	private void append(long power, long limit, long inputLimit, long outputLimit, int tierLimit) {
		// All nine per-buffer arrays double together so they stay parallel.
		if (buffers == stock.length) {
			int size = buffers * 2;
			stock = Arrays.copyOf(stock, size);
			capacity = Arrays.copyOf(capacity, size);
			input = Arrays.copyOf(input, size);
			output = Arrays.copyOf(output, size);
			target = Arrays.copyOf(target, size);
			stockExact = Arrays.copyOf(stockExact, size);
			capacityExact = Arrays.copyOf(capacityExact, size);
			targetExact = Arrays.copyOf(targetExact, size);
			tier = Arrays.copyOf(tier, size);
		}
		stock[buffers] = power;
		capacity[buffers] = limit;
		input[buffers] = inputLimit;
		output[buffers] = outputLimit;
		tier[buffers++] = tierLimit;
	}

	Distribution.Total stock(int index, Distribution.Total reusable) {
		// The returned Total may be the caller's reusable one, which its next use overwrites.
		return stockExact[index] == null ? reusable.set(stock[index]) : stockExact[index];
	}

	Distribution.Total capacity(int index, Distribution.Total reusable) {
		return capacityExact[index] == null ? reusable.set(capacity[index]) : capacityExact[index];
	}

	Distribution.Total target(int index, Distribution.Total reusable) {
		return targetExact[index] == null ? reusable.set(target[index]) : targetExact[index];
	}

	void debit(int node, long amount) {
		output[node] -= amount;
		if (stockExact[node] == null) {
			stock[node] -= amount;
		} else {
			// Once an exact Total exists, it is updated and stock mirrors its limit().
			stock[node] = stockExact[node].subtract(amount).limit();
		}
	}

	void credit(int node, long amount) {
		input[node] -= amount;
		// An addition that would overflow the long first promotes stock to an exact Total.
		if (stockExact[node] == null && Long.MAX_VALUE - stock[node] < amount) {
			stockExact[node] = new Distribution.Total().set(stock[node]);
		}
		if (stockExact[node] == null) {
			stock[node] += amount;
		} else {
			stock[node] = stockExact[node].add(amount).limit();
		}
	}
}
