package com.selnera.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads notes out of radio text. The text is a list of notes separated by spaces, commas or
 * semicolons, each written {@code instrument:note[:octave]}: an instrument name ({@code piano},
 * {@code bell}, …), a note name ({@code C}, {@code C#}, {@code D}, … {@code B}) and an octave of
 * 0 to 2 (1 when left out). What cannot be read is skipped.
 */
public final class NoteBuilder {

	private NoteBuilder() {}

	public enum Instrument {
		PIANO, BASSDRUM, SNARE, CLICKS, BASSGUITAR, FLUTE, BELL, CHIME, GUITAR, XYLO, IRONXYLO, COWBELL, DIDGERIDOO,
		BIT, BANJO, PLING, ZOMBIE, SKELETON, DRAGON, CREEPER, WITHER, PIGLIN, TRUMPET, TRUMPET_EXPOSED,
		TRUMPET_WEATHERED, TRUMPET_OXIDIZED
	}

	/** The twelve notes of an octave, from the lowest note block note up. */
	public enum Note {
		F_SHARP("F#"), G("G"), G_SHARP("G#"), A("A"), A_SHARP("A#"), B("B"),
		C("C"), C_SHARP("C#"), D("D"), D_SHARP("D#"), E("E"), F("F");

		final String name;

		Note(String name) {
			this.name = name;
		}
	}

	/** Each octave adds twelve semitones; the highest reaches only F#, the top of the note block range. */
	public enum Octave { LOW, MID, HIGH }

	public record Hit(Instrument instrument, Note note, Octave octave) {}

	public static List<Hit> translate(String text) {
		List<Hit> hits = new ArrayList<>();
		for (String token : text.trim().split("[\\s,;]+")) {
			String[] parts = token.split(":");
			if (parts.length < 2 || parts.length > 3) continue;
			Instrument instrument = instrument(parts[0]);
			Note note = note(parts[1]);
			Octave octave = parts.length == 3 ? octave(parts[2]) : Octave.MID;
			if (instrument == null || note == null || octave == null) continue;
			// the note block range ends at the F# of the highest octave
			if (octave == Octave.HIGH && note != Note.F_SHARP) continue;
			hits.add(new Hit(instrument, note, octave));
		}
		return hits;
	}

	private static Instrument instrument(String name) {
		for (Instrument instrument : Instrument.values()) {
			if (instrument.name().equalsIgnoreCase(name)) return instrument;
		}
		return null;
	}

	private static Note note(String name) {
		String upper = name.toUpperCase(Locale.ROOT);
		for (Note note : Note.values()) {
			if (note.name.equals(upper)) return note;
		}
		return null;
	}

	private static Octave octave(String digit) {
		return switch (digit) {
			case "0" -> Octave.LOW;
			case "1" -> Octave.MID;
			case "2" -> Octave.HIGH;
			default -> null;
		};
	}
}
