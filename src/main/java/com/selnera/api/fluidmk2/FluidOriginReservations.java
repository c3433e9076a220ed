/*
 * Rewrites an accepted fluid reservation plan so that flow leaving a source edge is not delivered
 * to that source's own return sink edge. reserve first runs a breadth-first search to see whether
 * such a return is reachable. Only if one is, it decomposes the edge flows into paths from vertex
 * 0 to vertex 1, stored flat in pathEdges, swaps tails between paths meeting at a shared vertex,
 * rejects what still returns, and rebuilds plan.flow from the surviving paths. settle uses plan
 * and the path set left by reserve: it spreads each terminal edge's paid amount over its paths,
 * then rebuilds the paths at each finished transit vertex through a FluidOriginMatching network,
 * tier by tier. The per-path arrays are parallel, indexed by path, and grown on demand.
 */
package com.selnera.api.fluidmk2;

import com.selnera.uninos.graph.Distribution;

import java.util.Arrays;

/**
 * Reusable origin-aware realization for accepted fluid reservations.
 *
 * <p>Routes with intersecting expansion footprints are split at an identical
 * transit state, recombined through an acyclicity-preserving matching, swapped
 * at a shared vertex, or rejected.</p>
 */
final class FluidOriginReservations {
  /** Mutable residual flow for the current endpoint component. */
  private long[] left = new long[32];
  /** Per-vertex visitation flags used by the return search. */
  private boolean[] seen = new boolean[16];
  /** Return-search work queue. */
  private int[] queue = new int[16];
  /** Current path decomposition walk. */
  private int[] walk = new int[16];
  /** Flattened compact origin paths. */
  private int[] pathEdges = new int[64];
  /** Number of valid flattened path-edge records. */
  private int edgeCount;
  /** Start index for each origin path. */
  private int[] start = new int[32];
  /** Edge length for each origin path. */
  private int[] length = new int[32];
  /** Residual or compact quantity for each origin path. */
  private long[] amount = new long[32];
  /** Frozen eager-service assignment for each compact path. */
  private long[] paid = new long[32];
  /** Number of origin paths in the current or compact working set. */
  private int count;
  /** Reused routing-stage matching realizer. */
  private FluidOriginMatching matching;
  /** Incoming edge to matching-node map. */
  private int[] inputNode = new int[32];
  /** Matching arc for compact-working-set inputs. */
  private int[] inputArc = new int[32];
  /** Destination pressure-gate arc for compact-working-set inputs. */
  private int[] gates = new int[32];
  /** Compact working-set origin-path indexes passing through one transit vertex. */
  private int[] at = new int[32];
  /** Split boundary of each compact origin path. */
  private int[] position = new int[32];
  /** Matching prefix node for each compact origin path. */
  private int[] prefixNode = new int[32];
  /** Matching suffix node for each compact origin path. */
  private int[] suffixNode = new int[32];
  /** Recombined quantity assigned to each compact origin path. */
  private long[] used = new long[32];
  /** Dense compact-working-set contract arcs. */
  private int[] contracts = new int[64];
  /** Matching tier nodes. */
  private final int[] tierNode = new int[8];
  /** Shared in-transit reservation snapshot. */
  private FluidReservations plan;
  /** Current departing-flow fair-share budget. */
  private final Distribution.Total budget = new Distribution.Total();
  /** Current participating-input weight. */
  private final Distribution.Total weight = new Distribution.Total();
  /** Compact working-set route total. */
  private final Distribution.Total total = new Distribution.Total();
  /** Compact working-set service obligation. */
  private final Distribution.Total wanted = new Distribution.Total();

  /**
   * Builds a compact path multiset and realizes one valid delivery per path.
   *
   * @return true only for an endpoint component that requires origin routing
   */
  boolean reserve(FluidReservations plan) {
    // Stored first because returns reads this.plan.
    this.plan = plan;
    // Scratch arrays only grow, so loops bound themselves by plan.edges or plan.vertices rather
    // than by array length.
    if (this.left.length < plan.edges) this.left = java.util.Arrays.copyOf(this.left, plan.edges);
    if (this.seen.length < plan.vertices) {
      this.seen = java.util.Arrays.copyOf(this.seen, plan.vertices);
      this.queue = java.util.Arrays.copyOf(this.queue, plan.vertices);
      this.walk = java.util.Arrays.copyOf(this.walk, plan.vertices);
    }

    boolean risk = false;
    // Tests only source edges that carry flow and name a return sink, and stops at the first
    // reachable return.
    for (int p = plan.outgoingStart(0); p < plan.outgoingEnd(0) && !risk; p++) {
      int e = plan.outgoingAt(p);
      if (plan.flow[e] > 0 && plan.returnSink[e] >= 0) risk = returns(e);
    }
    // With no reachable return the plan is left untouched.
    if (!risk) return false;

    System.arraycopy(plan.flow, 0, this.left, 0, plan.edges);
    this.edgeCount = 0;
    this.count = 0;
    // The first pass decomposes sources with no return sink (returnSink below zero), the second
    // those with one, so unconstrained paths get the lower indexes.
    for (int kind = 0; kind < 2; kind++)
    for (int p = plan.outgoingStart(0); p < plan.outgoingEnd(0); p++) {
      int source = plan.outgoingAt(p);
      if ((plan.returnSink[source] >= 0) != (kind != 0)) continue;
      // Each iteration peels one path off the residual, carrying the smallest residual seen. For
      // example, residuals 7, 4, 9 give a path of 4 that zeroes the middle edge.
      while (this.left[source] > 0) {
        int depth = 1;
        this.walk[0] = source;
        long quantity = this.left[source];
        int vertex = plan.to[source];
        while (vertex != 1) {
          int e = -1;
          // Takes the last outgoing edge that still has residual; the assertion expects one to
          // exist at every vertex the walk reaches.
          for (int q = plan.outgoingEnd(vertex) - 1; q >= plan.outgoingStart(vertex); q--) {
            int candidate = plan.outgoingAt(q);
            if (this.left[candidate] > 0) { e = candidate; break; }
          }
          assert e >= 0 : "Unfunded fluid reservation path";
          this.walk[depth++] = e;
          quantity = Math.min(quantity, this.left[e]);
          vertex = plan.to[e];
        }
        int path = append(depth, quantity);
        // Copying comes after append because append may replace pathEdges with a larger array.
        System.arraycopy(this.walk, 0, this.pathEdges, this.start[path], depth);
        for (int q = 0; q < depth; q++) this.left[this.walk[q]] -= quantity;
      }
    }

    repair();

    // plan.flow is rebuilt from the paths alone, so flow on paths rejected below leaves the plan.
    Arrays.fill(plan.flow, 0, plan.edges, 0L);
    for (int p = 0; p < this.count; p++) {
      if (this.amount[p] == 0) continue;
      int source = this.pathEdges[this.start[p]];
      int recipient = this.pathEdges[this.start[p] + this.length[p] - 1];
      // A path's last edge is compared with its source's return sink edge; only the first rejected
      // source is recorded.
      if (plan.returnSink[source] == recipient) {
        plan.originRejected = true;
        if (plan.rejectedOrigin < 0) plan.rejectedOrigin = source;
        this.amount[p] = 0;
        continue;
      }
      for (int q = 0; q < this.length[p]; q++)
        plan.flow[this.pathEdges[this.start[p] + q]] += this.amount[p];
    }
    compact();
    return true;
  }

  /** Returns whether flow leaving the source can reach its own return sink. */
  private boolean returns(int source) {
    // Each vertex is marked when queued, so it is queued at most once and queue needs at most
    // plan.vertices entries.
    Arrays.fill(this.seen, 0, this.plan.vertices, false);
    int read = 0;
    int write = 0;
    this.queue[write++] = this.plan.to[source];
    this.seen[this.plan.to[source]] = true;
    while (read < write) {
      int v = this.queue[read++];
      for (int q = this.plan.outgoingStart(v); q < this.plan.outgoingEnd(v); q++) {
        int e = this.plan.outgoingAt(q);
        if (this.plan.flow[e] == 0) continue;
        // The sink edge is tested before its head is checked against seen, so it counts even when
        // its head was already visited.
        if (e == this.plan.returnSink[source]) return true;
        int next = this.plan.to[e];
        if (!this.seen[next]) { this.seen[next] = true; this.queue[write++] = next; }
      }
    }
    return false;
  }

  /** Appends one path span into slot-local flattened storage. */
  private int append(int size, long quantity) {
    // Per-path arrays double together; pathEdges grows to the larger of the needed size and double
    // its length.
    if (this.count == this.start.length) {
      int capacity = this.count * 2;
      this.start = Arrays.copyOf(this.start, capacity);
      this.length = Arrays.copyOf(this.length, capacity);
      this.amount = Arrays.copyOf(this.amount, capacity);
      this.paid = Arrays.copyOf(this.paid, capacity);
    }
    if (this.edgeCount + size > this.pathEdges.length)
      this.pathEdges = Arrays.copyOf(this.pathEdges, Math.max(this.edgeCount + size, this.pathEdges.length * 2));
    int p = this.count++;
    this.start[p] = this.edgeCount;
    this.length[p] = size;
    this.amount[p] = quantity;
    this.paid[p] = 0;
    this.edgeCount += size;
    return p;
  }

  /**
   * Repairs paths that end in their own source's return sink by exchanging
   * tails at a shared vertex with a path ending in another sink.
   */
  private void repair() {
    boolean changed;
    do {
      changed = false;
      // population fixes this pass's bound, so paths appended by join are examined as p only on
      // the next pass, which changed triggers.
      int population = this.count;
      for (int p = 0; p < population; p++) {
        if (this.amount[p] == 0) continue;
        int source = this.pathEdges[this.start[p]];
        int recipient = this.pathEdges[this.start[p] + this.length[p] - 1];
        if (this.plan.returnSink[source] != recipient) continue;

        for (int q = 0; q < this.count && this.amount[p] > 0; q++) {
          if (q == p || this.amount[q] == 0) continue;
          int otherSource = this.pathEdges[this.start[q]];
          int otherRecipient = this.pathEdges[this.start[q] + this.length[q] - 1];
          // The partner must end elsewhere and must not return to recipient. Then p's head with
          // q's tail ends at otherRecipient, and q's head with p's tail ends at recipient, so
          // neither crossed path returns to its own source.
          if (otherRecipient == recipient || this.plan.returnSink[otherSource] == recipient) continue;
          boolean swapped = false;
          // Both loops stop before the last edge, so the shared vertex is interior and both sides
          // keep a nonempty prefix and suffix.
          for (int prefixIndex = 0; prefixIndex < this.length[p] - 1 && !swapped; prefixIndex++) {
            int vertex = this.plan.to[this.pathEdges[this.start[p] + prefixIndex]];
            for (int suffixIndex = 0; suffixIndex < this.length[q] - 1; suffixIndex++) {
              if (this.plan.to[this.pathEdges[this.start[q] + suffixIndex]] != vertex) continue;
              // Swaps the smaller amount. For example, amounts 5 and 3 append two paths of 3 and
              // leave p with 2 and q with 0.
              long quantity = Math.min(this.amount[p], this.amount[q]);
              join(p, prefixIndex + 1, q, suffixIndex + 1, quantity);
              join(q, suffixIndex + 1, p, prefixIndex + 1, quantity);
              this.amount[p] -= quantity;
              this.amount[q] -= quantity;
              swapped = true;
              changed = true;
              break;
            }
          }
        }
      }
    } while (changed);
  }

  /** Appends `prefix`'s first span and `suffix`'s suffix from a shared tail. */
  private int join(int prefix, int prefixSize, int suffix, int suffixStart, long quantity) {
    // The prefix's edges 0 to prefixSize - 1 are followed by the suffix's edges from suffixStart
    // on. Callers pass positions whose preceding edges end at the same vertex, so the new path
    // stays connected.
    int suffixSize = this.length[suffix] - suffixStart;
    int p = append(prefixSize + suffixSize, quantity);
    System.arraycopy(this.pathEdges, this.start[prefix], this.pathEdges, this.start[p], prefixSize);
    System.arraycopy(this.pathEdges, this.start[suffix] + suffixStart, this.pathEdges, this.start[p] + prefixSize, suffixSize);
    return p;
  }

  /** Removes paths with no remaining amount from the working set. */
  private void compact() {
    // Survivors slide to the front in order, and write positions never pass read positions.
    int paths = 0;
    int edges = 0;
    for (int p = 0; p < this.count; p++) {
      if (this.amount[p] == 0) continue;
      System.arraycopy(this.pathEdges, this.start[p], this.pathEdges, edges, this.length[p]);
      this.start[paths] = edges;
      this.length[paths] = this.length[p];
      this.amount[paths] = this.amount[p];
      this.paid[paths] = this.paid[p];
      edges += this.length[p];
      paths++;
    }
    this.count = paths;
    this.edgeCount = edges;
  }

  /**
   * Distributes terminal service over the paths, then regroups routes at each
   * finished transit vertex.
   */
  void settle() {
    // Every paid value is recomputed from plan.paid, so nothing from an earlier settle carries
    // over.
    Arrays.fill(this.paid, 0, this.count, 0L);
    for (int e = 0; e < this.plan.edges; e++) {
      // Splits each paid edge into vertex 1 among the paths ending on it, weighted by path amount
      // against the edge flow.
      if (this.plan.to[e] != 1 || this.plan.paid[e] == 0) continue;
      this.budget.set(this.plan.paid[e]);
      this.weight.set(this.plan.flow[e]);
      for (int p = 0; p < this.count; p++) {
        if (this.pathEdges[this.start[p] + this.length[p] - 1] != e) continue;
        long share = Distribution.weightedShare(this.budget, this.amount[p], this.weight, Math.min(this.amount[p], this.budget.limit()));
        this.paid[p] = share;
        // Subtracting each share and weight divides the remaining budget over the paths not yet
        // visited; the assertion requires the whole budget to be assigned.
        this.budget.subtract(share);
        this.weight.subtract(this.amount[p]);
      }
      assert this.budget.isZero();
    }

    for (int i = 0; i < this.plan.finishedCount(); i++) {
      int vertex = this.plan.finishedVertex(i);
      // Skips vertices 0 and 1, where paths begin and end.
      if (vertex >= 2) settle(vertex);
    }

    // Rewrite the plan's paid amounts from the compact route set.
    Arrays.fill(this.plan.paid, 0, this.plan.edges, 0L);
    for (int p = 0; p < this.count; p++) {
      // Paid flow must never be on a path ending at its own source's return sink.
      assert this.paid[p] == 0 || this.plan.returnSink[this.pathEdges[this.start[p]]] != this.pathEdges[this.start[p] + this.length[p] - 1];
      for (int q = 0; q < this.length[p]; q++)
        this.plan.paid[this.pathEdges[this.start[p] + q]] += this.paid[p];
    }
  }

  /** Regroups one accepted transit state's routes around the matching. */
  private void settle(int vertex) {
    if (this.at.length < this.count) {
      int size = Math.max(this.count, this.at.length * 2);
      this.at = Arrays.copyOf(this.at, size);
      this.position = Arrays.copyOf(this.position, size);
      this.prefixNode = Arrays.copyOf(this.prefixNode, size);
      this.suffixNode = Arrays.copyOf(this.suffixNode, size);
      this.used = Arrays.copyOf(this.used, size);
    }
    int population = 0;
    this.wanted.set(0);
    this.total.set(0);
    // Each path is taken at its first interior crossing of vertex. position counts edges up to the
    // one entering it, so a path whose second edge enters vertex gets 2.
    for (int p = 0; p < this.count; p++)
      for (int q = 0; q < this.length[p] - 1; q++) {
        if (this.plan.to[this.pathEdges[this.start[p] + q]] != vertex) continue;
        this.at[population] = p;
        this.position[population++] = q + 1;
        this.wanted.add(this.paid[p]);
        this.total.add(this.amount[p]);
        break;
      }
    // Nothing to regroup when no member is paid or every member is fully paid.
    if (this.wanted.isZero() || this.wanted.compareTo(this.total) == 0) return;
    int positive = 0;
    for (int q = this.plan.incomingStart(vertex); q < this.plan.incomingEnd(vertex); q++)
      if (this.plan.flow[this.plan.incomingAt(q)] > 0) positive++;
    // With fewer than two incoming edges carrying flow, there is no choice of input to
    // redistribute.
    if (positive < 2) return;
    if (this.matching == null) this.matching = new FluidOriginMatching();
    if (this.inputNode.length < this.plan.edges) {
      this.inputNode = Arrays.copyOf(this.inputNode, this.plan.edges);
      this.inputArc = Arrays.copyOf(this.inputArc, this.plan.edges);
      this.gates = Arrays.copyOf(this.gates, this.plan.edges);
    }
    if (this.contracts.length < population * population) this.contracts = Arrays.copyOf(this.contracts, population * population);
    Arrays.fill(this.contracts, 0, population * population, -1);

    // Node 0 is the network source and node 1 its sink. Nodes 2 to 9 are the eight tiers, followed
    // by one node per incoming edge and a prefix and suffix node per member.
    int nodes = 2;
    for (int i = 0; i < 8; i++) this.tierNode[i] = nodes++;
    for (int q = this.plan.incomingStart(vertex); q < this.plan.incomingEnd(vertex); q++)
      this.inputNode[this.plan.incomingAt(q)] = nodes++;
    for (int p = 0; p < population; p++) {
      this.prefixNode[p] = nodes++;
      this.suffixNode[p] = nodes++;
    }
    this.matching.reset(nodes);
    for (int q = this.plan.incomingStart(vertex); q < this.plan.incomingEnd(vertex); q++) {
      int e = this.plan.incomingAt(q);
      int tier = this.plan.inTier[e];
      // A gate arc from node 0 to the edge's tier and an arc from the tier to the edge's node,
      // both capped by the edge's flow.
      this.gates[e] = this.matching.edge(0, this.tierNode[tier], this.plan.flow[e]);
      this.inputArc[e] = this.matching.edge(this.tierNode[tier], this.inputNode[e], this.plan.flow[e]);
    }
    for (int p = 0; p < population; p++) {
      int path = this.at[p];
      int edge = this.pathEdges[this.start[path] + this.position[p] - 1];
      // A prefix is fed from the incoming edge it used to reach vertex, up to its amount; a suffix
      // sends at most its paid amount to node 1.
      this.matching.edge(this.inputNode[edge], this.prefixNode[p], this.amount[path]);
      this.matching.edge(this.suffixNode[p], 1, this.paid[path]);
    }
    for (int p = 0; p < population; p++)
      for (int q = 0; q < population; q++) {
        int prefix = this.at[p], suffix = this.at[q];
        // Skips unpaid suffixes and pairs that would end at the prefix source's return sink. Each
        // contract is capped by the prefix's amount and the suffix's paid amount.
        if (this.paid[suffix] == 0) continue;
        int source = this.pathEdges[this.start[prefix]];
        if (this.plan.returnSink[source] == this.pathEdges[this.start[suffix] + this.length[suffix] - 1]) continue;
        this.contracts[p * population + q] = this.matching.edge(
          this.prefixNode[p],
          this.suffixNode[q],
          Math.min(this.amount[at[p]], paid[suffix])
        );
      }
    // fill is given total, and the assertion then requires it to equal wanted, so all paid
    // quantity must be routed.
    this.matching.fill(0, 1, this.total);
    assert this.total.compareTo(this.wanted) == 0 : "Accepted fluid lost its reserved origin";

    // Tiers run from 7 down to 0. Each gate and its partner gate ^ 1 are blocked, the gate's
    // remaining capacity is pushed from the tier node toward node 0, and the gate is credited with
    // what moved before fair divides the tier.
    for (int tier = 7; tier >= 0; tier--) {
      int begin = this.plan.incomingStart(vertex, tier), inputs = this.plan.inCount(vertex, tier);
      for (int q = 0; q < inputs; q++) {
        int gate = this.gates[this.plan.incomingAt(begin + q)];
        this.matching.block(gate, true);
        this.matching.block(gate ^ 1, true);
        long extra = this.matching.fill(this.tierNode[tier], 0, this.matching.remaining(gate));
        this.matching.adjust(gate, extra);
      }
      fair(vertex, tier, begin, inputs);
    }

    Arrays.fill(this.used, 0, population, 0L);
    for (int p = 0; p < population; p++)
      for (int q = 0; q < population; q++) {
        int arc = this.contracts[p * population + q];
        long quantity = arc < 0 ? 0 : this.matching.flow(arc);
        if (quantity == 0) continue;
        // Each contract carrying flow becomes a new fully paid path: member p's prefix followed by
        // member q's suffix.
        int path = join(this.at[p], this.position[p], this.at[q], this.position[q], quantity);
        this.paid[path] = quantity;
        this.used[p] += quantity;
      }
    // Pair each path's unpaid remainder with prefixes that still have unused amount.
    int prefix = 0;
    // Each member's unpaid rest goes to the earliest prefixes with unused amount. For example, if
    // A (amount 5, 2 used) has an unpaid rest of 3, A's prefix is joined to A's suffix for 3.
    for (int q = 0; q < population; q++)
      for (long remaining = this.amount[this.at[q]] - this.paid[this.at[q]]; remaining > 0; ) {
        while (this.used[prefix] == this.amount[this.at[prefix]]) prefix++;
        long quantity = Math.min(remaining,
          this.amount[this.at[prefix]] - this.used[prefix]);
        join(this.at[prefix], this.position[prefix], this.at[q], this.position[q], quantity);
        this.used[prefix] += quantity;
        remaining -= quantity;
      }
    // Zeroing the original members lets compact drop them, leaving only recombined paths.
    for (int p = 0; p < population; p++) this.amount[this.at[p]] = this.paid[this.at[p]] = 0L;
    compact();
  }

  /** Divides one pressure tier by departing-input fair share. */
  private void fair(int vertex, int tier, int begin, int population) {
    // budget is the matching flow already on this tier's input arcs, so the shares divide exactly
    // what the tier carries.
    this.budget.set(0);
    this.weight.set(0);
    for (int q = 0; q < population; q++) {
      int e = this.plan.incomingAt(begin + q);
      this.budget.add(this.matching.flow(this.inputArc[e]));
      this.weight.add(this.plan.flow[e]);
    }
    // Inputs are visited in rotation, starting from the plan's cursor for this vertex and tier.
    int cursor = Distribution.normalizedCursor(this.plan.cursor(vertex, tier), population);
    for (int step = 0; step < population; step++) {
      int e = this.plan.incomingAt(begin + ((cursor + step) % population));
      int arc = this.inputArc[e];
      // With the arc blocked, pushing from the input raises it to the most it can carry, and
      // pulling back gives the least it must carry. It is not unblocked here, so later inputs
      // cannot move it.
      this.matching.block(arc, true);
      this.matching.block(arc ^ 1, true);
      long extra = this.matching.fill(this.inputNode[e], this.tierNode[tier], this.matching.remaining(arc));
      this.matching.adjust(arc, extra);
      long maximum = this.matching.flow(arc);
      long removed = this.matching.fill(this.tierNode[tier], this.inputNode[e], maximum);
      this.matching.adjust(arc, -removed);
      long minimum = this.matching.flow(arc);
      long ideal = Distribution.weightedShare(this.budget, this.plan.flow[e], this.weight, Math.min(this.plan.flow[e], this.budget.limit()));
      // Clamps the ideal into that range, so minimum 2, maximum 6 and ideal 8 give 6; the arc is
      // then refilled from minimum up to the chosen value.
      long chosen = Math.max(minimum, Math.min(maximum, ideal));
      extra = this.matching.fill(this.inputNode[e], this.tierNode[tier], chosen - minimum);
      this.matching.adjust(arc, extra);
      assert this.matching.flow(arc) == chosen;
      // Later inputs divide what remains; the final assertion requires the tier's whole budget to
      // be assigned.
      this.budget.subtract(chosen);
      this.weight.subtract(this.plan.flow[e]);
    }
    assert this.budget.isZero();
  }
}
