/*
 * Moves one fluid type from providers to receivers: receivers are served first, grouped in
 * priority buckets walked from the highest index down, and providers are then debited only for
 * what receivers accepted. The caller owns the cursor arrays. Each bucket's start cursor sits at
 * bucketBase plus the bucket index, and debit cursors are offset by debitBase. Cursors persist
 * across calls so the starting receiver rotates.
 */
package com.selnera.api.fluidmk2;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.uninos.graph.Distribution;

import java.util.List;

public final class FluidBus {
    private FluidBus() { }

    /** Serves the receivers, then debits the providers for whatever was actually moved. */
    public static long transfer(FluidType type, int pressure, long offered,
                                List<Distribution.Share<IFluidProviderMK2>> origins,
                                List<Distribution.Share<IFluidReceiverMK2>>[] receiverBuckets,
                                long[] bucketSums, int[] lastServedIndex, int bucketBase,
                                int[] lastDebitedIndex, int debitBase) {
        long moved = serve(type, pressure, offered, receiverBuckets, bucketSums, lastServedIndex, bucketBase);
        // When nothing was accepted, providers are left untouched.
        if (moved > 0L) {
            // The callback reports the whole requested amount as taken from each provider.
            Distribution.debit(origins, moved, offered, lastDebitedIndex, debitBase, (src, want) -> {
                src.useUpFluid(type, pressure, want);
                return want;
            });
        }
        return moved;
    }

    /** Walks the priority buckets from highest to lowest, splitting each bucket's budget by demand. */
    private static long serve(FluidType type, int pressure, long offered,
                              List<Distribution.Share<IFluidReceiverMK2>>[] receiverBuckets,
                              long[] bucketSums, int[] lastServedIndex, int bucketBase) {
        long moved = 0L;
        long budget = offered;
        for (int p = receiverBuckets.length - 1; p >= 0; p--) {
            long sumForP = bucketSums[p];
            List<Distribution.Share<IFluidReceiverMK2>> list = receiverBuckets[p];
            // A skipped bucket keeps its cursor unchanged, and once the budget is spent every
            // lower bucket is skipped.
            if (sumForP <= 0L || list.isEmpty() || budget <= 0L) {
                continue;
            }
            long canTake = Math.min(sumForP, budget);
            long served = 0L;
            long remainingDemand = sumForP;
            int size = list.size();
            int start = Distribution.normalizedCursor(lastServedIndex[bucketBase + p], size);
            for (int k = 0; k < size && served < canTake; k++) {
                Distribution.Share<IFluidReceiverMK2> share = list.get((start + k) % size);
                long demand = share.amount();
                long remainingOut = canTake - served;
                long maxGiveHere = Math.min(demand, remainingOut);
                if (maxGiveHere <= 0L) {
                    remainingDemand -= demand;
                    continue;
                }
                // The last receiver in the walk gets everything it can take, so leftovers from
                // rounding the weighted shares are not lost.
                long want = k == size - 1
                        ? maxGiveHere
                        : Distribution.weightedShare(remainingOut, demand, remainingDemand, maxGiveHere);
                remainingDemand -= demand;
                if (want <= 0L) {
                    continue;
                }

                // transferFluid returns the part it refused, so accepted is want minus that
                // remainder.
                long remainder = share.endpoint().transferFluid(type, pressure, want);
                long accepted = want - remainder;
                if (accepted > 0L) {
                    accepted = Math.min(accepted, want);
                    served += accepted;
                    moved += accepted;
                }
            }
            // The cursor moves one past this call's start, not past the last receiver served.
            lastServedIndex[bucketBase + p] = (start + 1) % size;
            budget -= served;
        }
        return moved;
    }
}
