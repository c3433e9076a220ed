package com.selnera.uninos.graph;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.ArrayList;
import java.util.List;

/**
 * The buffered endpoints of one round (stores that give what others cannot and take what is left),
 * each in its priority tier. {@link #exchange} levels them: within a tier, members fuller than the
 * tier as a whole give to those emptier, until all stand at the same share of their capacity.
 */
public final class BufferPool<H> {

	/** Told about each buffer: its tier and what it could give and take this round. */
	@FunctionalInterface
	public interface Observer<H> {
		void accept(H buffer, int tier, long extracted, long inserted);
	}

	/** How the pool reads and moves what its members hold. */
	public interface Port<H> {
		/** What the member could give. */
		long stock(H buffer);

		/** What the member could still take. */
		long room(H buffer);

		/** Moves up to {@code amount} from one member to another and returns what arrived. */
		long move(H from, H to, long amount);
	}

	private final List<H> members = new ArrayList<>();
	private final IntArrayList tiers = new IntArrayList();

	public void add(H buffer, int tier) {
		members.add(buffer);
		tiers.add(tier);
	}

	public int size() {
		return members.size();
	}

	public void clear() {
		members.clear();
		tiers.clear();
	}

	/** Reports every member with what it could give and take. */
	public void observe(Port<H> port, Observer<H> observer) {
		for (int i = 0; i < members.size(); i++) observer.accept(members.get(i), tiers.getInt(i), port.stock(members.get(i)), port.room(members.get(i)));
	}

	/** Levels the members of tiers {@code 0..tiers-1}; what moved is added to {@code work}. */
	public void exchange(Port<H> port, int tierCount, Distribution.Total work) {
		for (int tier = 0; tier < tierCount; tier++) {
			List<H> group = new ArrayList<>();
			for (int i = 0; i < members.size(); i++) if (tiers.getInt(i) == tier) group.add(members.get(i));
			if (group.size() < 2) continue;
			int n = group.size();
			long[] stock = new long[n], capacity = new long[n];
			Distribution.Total held = new Distribution.Total(), total = new Distribution.Total();
			for (int i = 0; i < n; i++) {
				stock[i] = port.stock(group.get(i));
				capacity[i] = stock[i] + port.room(group.get(i));
				held.add(stock[i]);
				total.add(capacity[i]);
			}
			if (total.isZero()) continue;
			long[] surplus = new long[n];
			for (int i = 0; i < n; i++) {
				long target = new Distribution.Total().proportional(held, new Distribution.Total().set(capacity[i]), total).limit();
				surplus[i] = stock[i] - target;
			}
			for (int giver = 0; giver < n; giver++) {
				for (int taker = 0; taker < n && surplus[giver] > 0; taker++) {
					if (surplus[taker] >= 0) continue;
					long moved = port.move(group.get(giver), group.get(taker), Math.min(surplus[giver], -surplus[taker]));
					if (moved <= 0) continue;
					surplus[giver] -= moved;
					surplus[taker] += moved;
					work.add(moved);
				}
			}
		}
	}
}
