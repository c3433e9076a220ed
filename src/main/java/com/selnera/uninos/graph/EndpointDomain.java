package com.selnera.uninos.graph;

import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.capability.CapRole;
import com.selnera.capability.NtmCapabilities;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

/// Shared endpoint driver, generic over a family's domain handles: it probes each face of a graph cell for provider
/// and receiver roles, caches the faces, and gathers the live handles of a network.
///
/// Probe results: `-9223372036854775806L` means the face is settled, `-9223372036854775805L` that it is absent; any
/// other value is the key of a chunk the probe has to wait for.
public abstract class EndpointDomain<D, H, E, C, F extends GatherFace<H, ?, E>> implements LevelNodeGraph.FaceProbe<D> {
	private static final Direction[] DIRS = Direction.VALUES;

	private final Class<H> type;
	private final CapRole in, out;

	protected EndpointDomain(Class<H> type, CapRole in, CapRole out) {
		this.type = type; this.in = in; this.out = out;
	}

	/// The bare provider capability token.
	protected abstract BlockCapability<H, C> providerToken();

	/// The bare receiver capability token.
	protected abstract BlockCapability<H, C> receiverToken();

	/// The context for the probe's fitness test and capability queries.
	protected abstract C context(LevelNodeGraph<D> graph, long cellPos, @Nullable Direction side);

	/// A fresh face for the given position and side.
	protected abstract F newFace(ServerLevel level, long posKey, @Nullable Direction side, C context);

	/// Whether a cached face still fits the cell's context; `present` drops an unfit face and draws a fresh one.
	protected boolean fits(F face, C context) { return true; }

	/// Whether the block at `pos` is a foreign endpoint even though it offers neither capability.
	protected abstract boolean foreign(ServerLevel level, BlockPos pos, Direction side, BlockState state);

	/// Whether a declared endpoint without this domain's roles still counts as foreign on this side.
	protected boolean declaredForeign(ServerLevel level, EndpointRegistry.Endpoint declared, BlockPos pos,
		Direction side) { return false; }

	/// Probes one face of a cell (index 6 is the cell itself) and records its provider and receiver roles.
	@Override
	public final long present(ServerLevel level, LevelNodeGraph<D> graph, long cellPos, LevelChunk cellChunk,
		@Nullable EdgeFaces ef, int faceIndex) {
		// Faces 0 to 5 follow `Direction` order, and index 6 is the cell itself.
		var self = faceIndex == 6;
		var posKey = self ? cellPos : LevelNodeGraph.offset(cellPos, DIRS[faceIndex]);
		// The side is taken from the neighbour's point of view, which is why the direction is
		// reversed.
		var side = self ? null : DIRS[faceIndex].getOpposite();
		var context = context(graph, cellPos, side);

		@SuppressWarnings("unchecked") var fc = ef == null ? null : (F) ef.attachments[faceIndex];
		if (fc != null) {
			// The cached face is disarmed before it is reused or replaced.
			fc.disarm();
			if (!fits(fc, context)) { ef.attachments[faceIndex] = null; fc = null; }
		}

		var faceChunk = self ? cellChunk : MultiblockCoreBlock.readableChunk(level, BlockPos.getX(posKey),
			BlockPos.getZ(posKey), cellChunk);
		// If the neighbour's chunk cannot be read, its chunk key is returned so the probe runs
		// again once the chunk is available.
		if (faceChunk == null) return LevelNodeGraph.chunkOf(posKey);
		// A neighbouring cell of the graph is never an endpoint.
		if (!self && graph.containsCell(posKey)) return -9223372036854775805L;

		var npos = BlockPos.of(posKey);
		var endpoints = level.hbm$endpoints();

		// A registered endpoint's declared roles settle the face without a chunk lookup.
		var owner = endpoints.resolve(level, posKey, side, in.bit | out.bit);
		// If `resolve` finds no owner, the bits stay 0 and the code falls through to the
		// undeclared path below.
		var bits = owner == null ? 0 : endpoints.declared(posKey).domains();
		var p = (bits & out.bit) != 0;
		var r = (bits & in.bit) != 0;
		if (!p && !r) {
			// An owner only counts when it has this domain's roles, so it is cleared when it has
			// neither.
			owner = null;
			// A declared endpoint without this domain's roles is absent unless the domain claims it as foreign.
			var declared = endpoints.declared(posKey);
			if (declared != null) {
				if (self || !declaredForeign(level, declared, npos, side)) return absent(ef, faceIndex);
			} else {
				// Capabilities are only queried once the chunk is fully loaded.
				if (!faceChunk.getFullStatus().isOrAfter(FullChunkStatus.FULL))
					return LevelNodeGraph.chunkOf(posKey);
				var nstate = faceChunk.getBlockState(npos);
				if (MultiblockSurface.isSurface(nstate)) {
					// A multiblock surface answers with its core's capabilities.
					p = NtmCapabilities.coreCap(level, npos, nstate, context, type, out) != null;
					r = NtmCapabilities.coreCap(level, npos, nstate, context, type, in) != null;
					if (p || r) owner = MultiblockSurface.resolveOwner(level, npos, nstate, side);
				} else {
					p = providerToken().getCapability(level, npos, null, null, context) != null;
					r = receiverToken().getCapability(level, npos, null, null, context) != null;
					// An undeclared neighbour that exposes a capability means the endpoint
					// registry has missed a block.
					assert self || !(p || r) : "Undeclared endpoint at " + npos + " state=" + nstate
						+ " side=" + side + " provider=" + p + " receiver=" + r;
				}
				if (!p && !r && (self || !foreign(level, npos, side, nstate))) {
					// A neighbour blocked by a multiblock core waits on the chunk the core reports.
					var blocker = self ? Long.MIN_VALUE : MultiblockSurface.coreBlockingChunk(level, npos);
					if (blocker != Long.MIN_VALUE) return blocker;
					return absent(ef, faceIndex);
				}
			}
		}

		// Faces map to bits 1 << 0 through 1 << 6; for example the self face is bit 64.
		var bit = 1 << faceIndex;
		if (ef == null) {
			// With no face cache and no owner, the roles found by the capability or core queries
			// are accepted without a second check.
			if (owner == null) return -9223372036854775806L;
			// Without a face cache, the owner's roles are confirmed through the bare tokens.
			p &= providerToken().getCapability(level, npos, null, null, context) != null;
			r &= receiverToken().getCapability(level, npos, null, null, context) != null;
			return p || r ? -9223372036854775806L : -9223372036854775805L;
		}
		if (fc == null) ef.attachments[faceIndex] = fc = newFace(level, posKey, side, context);
		// The face is memoised on every probe, including one with a null owner.
		fc.memoise(level, owner);
		if (owner != null) {
			// The owner's roles are confirmed through the face.
			p &= fc.provider.find() != null;
			r &= fc.receiver.find() != null;
			// An owner whose face exposes neither role drops the face, just as an absent face
			// does.
			if (!p && !r) return absent(ef, faceIndex);
		}
		// The face's bit is cleared when a role is missing, so a role that has gone away leaves no
		// stale bit behind.
		if (p) ef.roleA |= bit; else ef.roleA &= ~bit;
		if (r) ef.roleB |= bit; else ef.roleB &= ~bit;
		return -9223372036854775806L;
	}

	/// The same probe for callers that hold no chunk: settled counts as present.
	@Override
	public final LevelNodeGraph.Probe probe(ServerLevel level, LevelNodeGraph<D> graph, long cellPos,
		@Nullable EdgeFaces faces, int faceOrdinal) {
		var chunk = level.getChunkSource().getChunkNow(BlockPos.getX(cellPos) >> 4, BlockPos.getZ(cellPos) >> 4);
		return chunk != null && present(level, graph, cellPos, chunk, faces, faceOrdinal) == LevelNodeGraph.SETTLED
			? LevelNodeGraph.Probe.PRESENT : LevelNodeGraph.Probe.ABSENT;
	}

	/// Drops the face, if cached, and reports it absent.
	private static long absent(@Nullable EdgeFaces ef, int faceIndex) {
		if (ef != null) ef.drop(faceIndex);
		return -9223372036854775805L;
	}

	/// Feeds the gatherer every live provider and receiver on the given faces; a face with neither role reports its
	/// foreign endpoint or is marked stale.
	public final void gather(ServerLevel level, LevelNodeGraph<D> graph, NodeNetwork<D> net,
		Iterable<GraphNode<D>> faces, Gatherer<H, E, F> gatherer) {
		for (var fe : faces) {
			var ef = fe.ef;
			if (ef == null) continue;
			for (var d = 0; d <= 6; d++) {
				var bit = 1 << d;
				if ((ef.activeMask & bit) == 0) continue;
				var fc = face(level, graph, ef, fe.posKey, d);
				// A face that has not been probed yet has no recorded roles, so both handles are
				// looked up instead of being skipped.
				var roles = (ef.probedMask & bit) != 0;
				var memo = fc.memoLive();
				// A handle is skipped only when the face was probed and the role bit is clear.
				// Otherwise the memoised handle is used while the memo is live, and a fresh lookup
				// is done when it is not.
				H p = roles && (ef.roleA & bit) == 0 ? null : memo ? fc.memoProvider : fc.provider.find();
				if (p != null) gatherer.provider(p);
				H r = roles && (ef.roleB & bit) == 0 ? null : memo ? fc.memoReceiver : fc.receiver.find();
				if (r != null) gatherer.receiver(r);
				if (p == null && r == null) {
					// The self face never has a foreign endpoint.
					var foreign = fc.side == null ? null : fc.foreign(level);
					// A face with neither role and no foreign endpoint is marked stale so that it
					// gets probed again.
					if (foreign == null) graph.markFaceStale(net, fe, ef, d);
					else gatherer.foreign(fc, foreign);
				}
			}
		}
	}

	/// Counts the distinct providers and receivers on the net's active faces.
	public final NetCensus census(LevelNodeGraph<D> graph, NodeNetwork<D> net) {
		// Reference sets count a handle exposed on several faces only once.
		var provs = new ReferenceOpenHashSet<H>();
		var recs = new ReferenceOpenHashSet<H>();
		for (var fe : graph.activeFaces(net)) {
			var ef = fe.ef;
			if (ef == null) continue;
			for (var d = 0; d <= 6; d++) {
				var bit = 1 << d;
				if ((ef.activeMask & bit) == 0) continue;
				@SuppressWarnings("unchecked") var fc = (F) ef.attachments[d];
				// Unlike `gather`, the census never creates a face, so uncached faces are left out
				// of the count.
				if (fc == null) continue;
				var roles = (ef.probedMask & bit) != 0;
				if (!roles || (ef.roleA & bit) != 0) {
					var prov = fc.provider.find();
					if (prov != null) provs.add(prov);
				}
				if (!roles || (ef.roleB & bit) != 0) {
					var rec = fc.receiver.find();
					if (rec != null) recs.add(rec);
				}
			}
		}
		return new NetCensus(net.nodeCount(), net.size(), provs.size(), recs.size(), net.tracker);
	}

	/// The cached face at slot `d`, created and cached if missing.
	private F face(ServerLevel level, LevelNodeGraph<D> graph, EdgeFaces ef, long nodeKey, int d) {
		@SuppressWarnings("unchecked") var fc = (F) ef.attachments[d];
		if (fc != null) return fc;
		var self = d == 6;
		var posKey = self ? nodeKey : LevelNodeGraph.offset(nodeKey, DIRS[d]);
		var side = self ? null : DIRS[d].getOpposite();
		fc = newFace(level, posKey, side, context(graph, nodeKey, side));
		ef.attachments[d] = fc;
		return fc;
	}

	/// Receives the handles a gather finds.
	public interface Gatherer<H, E, F> {
		void provider(H provider);

		void receiver(H receiver);

		/// A face with neither role but a foreign endpoint.
		void foreign(F face, E resolved);
	}
}
