/*
 * Checks the config screen end to end: open writes a settings file, boots with Main.start on a
 * temp directory and sends menu, then each test drives the screen with click, drag, type, key and
 * render commands to Main.command. Results come from the list rows' narrations, the x,y text lines
 * a render prints, and the file read back through ParticleTweakerConfig.load. Clicks use fixed
 * coordinates, so moving a widget means changing them.
 */
package com.belradex.particletweaker.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.belradex.particletweaker.ParticleTweakerClient;
import com.belradex.particletweaker.config.ParticleTweakerConfig;
import com.belradex.particletweaker.config.ParticleTweakerConfig.ParticleSetting;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the config screen that Mod Menu opens, with the stand-in game's typed commands. */
class ParticleTweakerScreenTest {
	private static final Identifier FLAME = Identifier.withDefaultNamespace("flame");

	@TempDir
	Path gameDir;

	/**
	 * Set by open; parent is the screen shown before menu, where Escape returns.
	 */
	private Minecraft minecraft;
	private Screen parent;

	/** Starts the game on these settings and opens the config screen from Mod Menu. */
	private void open(String settings) throws Exception {
		Files.createDirectories(this.gameDir.resolve("config"));
		Files.writeString(this.file(), settings);
		this.minecraft = Main.start(this.gameDir);
		this.parent = this.minecraft.screen;
		run("menu");
	}

	private Path file() {
		return this.gameDir.resolve("config/particle_tweaker.json");
	}

	private static void run(String... lines) {
		for (String line : lines) Main.command(line);
	}

	/**
	 * Reads the file afresh, so asserts see only what the screen has saved.
	 */
	private static ParticleTweakerConfig saved() {
		return ParticleTweakerConfig.load();
	}

	private List<String> rows() {
		// Relies on the list being the screen's second child; reordering the screen's widgets
		// breaks this cast.
		ParticleListWidget list = (ParticleListWidget) this.minecraft.screen.children().get(1);
		return list.children().stream().map(row -> row.getNarration().getString()).toList();
	}

	private String render() {
		// render prints each drawn text as an x,y line; System.out is swapped to catch it and
		// restored in finally even if the command fails.
		PrintStream out = System.out;
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		System.setOut(new PrintStream(frame, true));
		try {
			run("render " + this.gameDir.resolve("frame.png"));
		} finally {
			System.setOut(out);
		}
		return frame.toString();
	}

	@Test
	void modMenuOpensTheScreenAndItBacksOutWithoutSettings() throws Exception {
		open("{}");
		assertInstanceOf(ParticleTweakerScreen.class, this.minecraft.screen);
		ParticleTweakerClient.CONFIG = null;
		this.minecraft.setScreenAndShow(this.parent);
		run("menu");
		assertSame(this.parent, this.minecraft.screen);
	}

	@Test
	void listsParticlesAndEffectsByName() throws Exception {
		open("{\"overrides\": {\"minecraft:flame\": {\"size\": 2.0, \"count\": 3.0}}}");
		List<String> rows = rows();
		// One row for each particle type and each mob effect, in case-insensitive name order.
		assertEquals(BuiltInRegistries.PARTICLE_TYPE.keySet().size() + BuiltInRegistries.MOB_EFFECT.keySet().size(), rows.size());
		assertEquals(rows.stream().sorted(String.CASE_INSENSITIVE_ORDER).toList(), rows);
		assertTrue(rows.containsAll(List.of("Effect Swirls", "Night Vision", "Wind Charge", "Angry Villager")), rows::toString);
		// 100,18 is the search field; typing flame leaves its row, whose slider labels show two
		// decimals.
		run("click 100 18", "type flame");
		assertTrue(render().contains("Size: 2.00\n324,49 Count: 3.00"));
		// Five backspaces clear flame; ominous then matches a row whose long name is cut to fit
		// with an ellipsis.
		run("key backspace", "key backspace", "key backspace", "key backspace", "key backspace", "type ominous");
		assertTrue(render().contains("20,48 Trial Spawner Detectio..."));
		open("{\"perParticleEnabled\": false, \"overrides\": {\"minecraft:flame\": {\"size\": 2.0, \"count\": 3.0}}}");
		assertEquals(new ParticleSetting(2.0, 3.0), saved().overrides.get(FLAME.toString()));
	}

	@Test
	void searchKeepsMatchingRows() throws Exception {
		open("{}");
		// Spaces around the query and its upper case do not stop the match.
		run("click 100 18", "type  SMOKE ");
		assertEquals(List.of("Large Smoke", "Smoke", "White Smoke"), rows());
		run("key backspace", "key backspace", "key backspace", "key backspace", "key backspace", "key backspace", "key backspace");
		// Seven backspaces cleared the seven characters; an effect row also matches text like
		// effect_night, not only its shown name.
		run("type effect_night");
		assertEquals(List.of("Night Vision"), rows());
		int all = BuiltInRegistries.PARTICLE_TYPE.keySet().size() + BuiltInRegistries.MOB_EFFECT.keySet().size();
		// Twelve backspaces clear effect_night; a query of only spaces then shows every row.
		for (int i = 0; i < 12; i++) run("key backspace");
		run("type    ");
		assertEquals(all, rows().size());
	}

	@Test
	void slidersSetOneParticle() throws Exception {
		open("{}");
		// Size dragged to x 999 stops at 10, the top without dangerUnlock; count dragged to x 300
		// reads 0.
		run("click 100 18", "type flame", "drag 190 50 999 50", "drag 330 50 300 50");
		assertEquals(new ParticleSetting(10.0, 0.0), saved().getSetting(FLAME));
	}

	@Test
	void dangerWidensRangesAndOffPullsOverridesBack() throws Exception {
		open("{\"dangerUnlock\": true, \"overrides\": {\"minecraft:flame\": {\"size\": 50.0, \"count\": 150.0}}}");
		run("click 100 18", "type flame");
		assertTrue(render().contains("Size: 50.00\n324,49 Count: 150.00"));
		// Unchecking dangerUnlock at 20,245 saves at once and clamps flame to 10 and 25;
		// re-checking lets size reach 100.
		run("click 20 245");
		assertFalse(saved().dangerUnlock);
		assertEquals(new ParticleSetting(10.0, 25.0), saved().getSetting(FLAME));
		assertTrue(render().contains("Size: 10.00\n324,49 Count: 25.00"));
		run("click 20 245", "drag 190 50 999 50");
		assertEquals(new ParticleSetting(100.0, 25.0), saved().getSetting(FLAME));
	}

	@Test
	void resetClearsEverything() throws Exception {
		open("{\"dangerUnlock\": true, \"overrides\": {\"minecraft:flame\": {\"size\": 5.0, \"count\": 3.0}}}");
		Screen before = this.minecraft.screen;
		// The button at 300,245 clears both settings and opens a new screen instance.
		run("click 300 245");
		assertFalse(saved().dangerUnlock);
		assertTrue(saved().overrides.isEmpty());
		assertNotSame(before, this.minecraft.screen);
		assertInstanceOf(ParticleTweakerScreen.class, this.minecraft.screen);
	}

	@Test
	void insaneSetsEveryListedId() throws Exception {
		open("{}");
		int listed = rows().size();
		// The button at 400,245 turns dangerUnlock on and writes size 2, count 100 for every
		// listed row.
		run("click 400 245");
		ParticleTweakerConfig cfg = saved();
		assertTrue(cfg.dangerUnlock);
		assertEquals(listed, cfg.overrides.size());
		assertTrue(cfg.overrides.values().stream().allMatch(new ParticleSetting(2.0, 100.0)::equals));
		assertInstanceOf(ParticleTweakerScreen.class, this.minecraft.screen);
	}

	@Test
	void escapeSavesIfChangedAndReturnsToParent() throws Exception {
		open("{}");
		// With nothing changed, Escape returns without writing, so the deleted file stays gone.
		Files.delete(this.file());
		run("key escape");
		assertSame(this.parent, this.minecraft.screen);
		assertFalse(Files.exists(this.file()));

		run("menu", "click 20 245");
		// The checkbox click already saved; deleting the file shows that Escape writes again after
		// a change.
		Files.delete(this.file());
		run("key escape");
		assertSame(this.parent, this.minecraft.screen);
		assertTrue(saved().dangerUnlock);
	}
}
