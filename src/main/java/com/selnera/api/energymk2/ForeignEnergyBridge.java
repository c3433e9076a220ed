package com.selnera.api.energymk2;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * The boundary of one power network toward foreign energy: FE that foreign code put into the
 * cables ({@code injected}, held as HE until the network hands it on) and FE it took out
 * ({@code owed}, held as HE until the network's providers pay it). The round reads both each tick
 * and leaves behind what it could not settle, so nothing is created or lost; the conserved state
 * is saved through {@link PowerTransitLedger}.
 */
public final class ForeignEnergyBridge implements EnergyInterop.Side {

	/** The conserved state: HE held for and owed by the network, and the conversion remainders. */
	public record State(long injected, long owed, long heToFeCarry, long feToHeCarry) {}

	private long injected, owed, heToFeCarry, feToHeCarry;
	/** What the last round saw: stock and capacity of the net's buffers, spare supply and unmet demand, in HE. */
	long stockHe, capacityHe, spareHe, roomHe;
	/** Foreign faces of the network found by the last round. */
	final List<ForeignEnergyEndpoint> faces = new ArrayList<>();

	@Nullable PowerTransitLedger ledger;
	@Nullable MixedEnergyPlan plan;
	int planIndex = -1;

	// === FE as foreign code sees it ===================================================================

	public long amountFe() {
		return EnergyConversion.feFromHe(Math.max(0L, stockHe + injected - owed));
	}

	public long capacityFe() {
		return EnergyConversion.feFromHe(capacityHe);
	}

	public long insertableFe() {
		return EnergyConversion.feFromHe(insertableHe());
	}

	public long extractableFe() {
		return EnergyConversion.feFromHe(Math.max(0L, spareHe - owed));
	}

	/** Takes FE into the network; {@code from} and {@code gameTime} tell where and when it came from. */
	public long insertFe(long fe, long from, long gameTime) {
		long accepted = Math.min(fe, insertableFe());
		if (accepted <= 0L) return 0L;
		long units = accepted * EnergyConversion.heRatio() + feToHeCarry;
		injected += units / EnergyConversion.feRatio();
		feToHeCarry = units % EnergyConversion.feRatio();
		changed();
		return accepted;
	}

	/** Hands FE out of the network; the providers pay for it in the next round. */
	public long extractFe(long fe) {
		long given = Math.min(fe, extractableFe());
		if (given <= 0L) return 0L;
		long units = given * EnergyConversion.heRatio();
		if (heToFeCarry >= units) {
			heToFeCarry -= units;
		} else {
			long he = (units - heToFeCarry + EnergyConversion.feRatio() - 1) / EnergyConversion.feRatio();
			heToFeCarry = he * EnergyConversion.feRatio() - (units - heToFeCarry);
			owed += he;
		}
		changed();
		return given;
	}

	// === HE pushed in by neighbouring sources =========================================================

	public long insertableHe() {
		return Math.max(0L, roomHe - injected);
	}

	public long insertHe(long he) {
		long accepted = Math.min(he, insertableHe());
		if (accepted <= 0L) return 0L;
		injected += accepted;
		changed();
		return accepted;
	}

	// === The round's side =============================================================================

	/** HE waiting to be handed on. */
	long injectedHe() {
		return injected;
	}

	/** HE the providers still have to pay. */
	long owedHe() {
		return owed;
	}

	/** The round handed on {@code handed} of the injected HE and paid {@code paid} of the debt. */
	void settle(long handed, long paid) {
		if (handed == 0L && paid == 0L) return;
		injected -= handed;
		owed -= paid;
		changed();
	}

	private void changed() {
		if (ledger != null) ledger.setDirty();
	}

	public State snapshot() {
		return new State(injected, owed, heToFeCarry, feToHeCarry);
	}

	public void restore(State state) {
		injected = state.injected();
		owed = state.owed();
		heToFeCarry = state.heToFeCarry();
		feToHeCarry = state.feToHeCarry();
		changed();
	}

	/** Adds saved or merged conserved power to this bridge. */
	void restoreConserved(long injected, long owed, long heToFe, long feToHe) {
		this.injected += injected;
		this.owed += owed;
		this.heToFeCarry += heToFe;
		this.feToHeCarry += feToHe;
		changed();
	}

	void bind(MixedEnergyPlan plan, int index) {
		this.plan = plan;
		this.planIndex = index;
	}

	void unbind() {
		this.plan = null;
		this.planIndex = -1;
	}

	@Override
	public ForeignEnergyBridge bridge() {
		return this;
	}

	@Override
	public void sample(MixedEnergySnapshot snapshot) {
		snapshot.source(spareHe + injected);
		snapshot.demand(roomHe);
		snapshot.debt(owed);
	}

	@Override
	public long normalExportAllowance(long foreignHe) {
		return Math.min(foreignHe, Math.max(0L, spareHe - owed));
	}

	@Override
	public int plannedFaces() {
		return faces.size();
	}

	@Override
	public ForeignEnergyEndpoint plannedFace(int index) {
		return faces.get(index);
	}
}
