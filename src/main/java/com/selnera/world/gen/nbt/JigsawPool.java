package com.selnera.world.gen.nbt;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

import org.jspecify.annotations.Nullable;

/**
 * A weighted pool of jigsaw pieces. When none of its pieces fits at a connection, assembly tries
 * the pool named by {@link #fallback}.
 */
public class JigsawPool {

	private record Entry(JigsawPiece piece, int weight) {}

	private final List<Entry> pieces = new ArrayList<>();
	private int totalWeight;
	/** The pool tried when no piece of this one fits, or null. */
	public @Nullable String fallback;

	public void add(JigsawPiece piece, int weight) {
		if (weight <= 0) return;
		pieces.add(new Entry(piece, weight));
		totalWeight += weight;
	}

	/** One piece picked by weight, or null for an empty pool. */
	public @Nullable JigsawPiece get(RandomSource rand) {
		if (totalWeight <= 0) return null;
		int roll = rand.nextInt(totalWeight);
		for (Entry entry : pieces) {
			roll -= entry.weight();
			if (roll < 0) return entry.piece();
		}
		return pieces.get(pieces.size() - 1).piece();
	}

	/** Every piece once, in an order drawn by weight (heavier pieces tend to come first). */
	List<JigsawPiece> shuffled(RandomSource rand) {
		List<Entry> left = new ArrayList<>(pieces);
		int weight = totalWeight;
		List<JigsawPiece> order = new ArrayList<>(left.size());
		while (!left.isEmpty()) {
			int roll = rand.nextInt(Math.max(1, weight));
			int index = 0;
			for (; index < left.size() - 1; index++) {
				roll -= left.get(index).weight();
				if (roll < 0) break;
			}
			Entry picked = left.remove(index);
			weight -= picked.weight();
			order.add(picked.piece());
		}
		return order;
	}
}
