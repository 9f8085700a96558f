// Stand-in for the game's main: sets the game directory, creates the client, calls every
// "client" entrypoint, then takes typed commands from standard input, one a line, in place of
// mouse and keyboard, until "quit" or the end of input. After each command it draws a frame.
// "menu" is Mod Menu's part: it opens each "modmenu" entrypoint's config screen over the
// current screen.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class Main {
	private static GuiGraphicsExtractor frame;
	private static int mouseX;
	private static int mouseY;

	private Main() {}

	public static void main(String[] args) throws IOException {
		// Only a --gameDir given as the first two arguments is read, unlike the game's main, which
		// parses its options in any position and takes many more.
		start(Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : ""));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Input here is typed lines from standard input, unlike the game's main, which runs a
		// window's render loop with real mouse and keyboard events.
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			if (!line.isBlank()) command(line);
		}
	}

	/** Boots the client in that game directory, on a plain title screen. */
	public static Minecraft start(Path gameDir) {
		FabricLoader.getInstance().setGameDir(gameDir);
		Minecraft minecraft = new Minecraft();
		for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
			mod.onInitializeClient();
		}
		minecraft.setScreenAndShow(new Screen(Component.literal("Title")));
		draw();
		return minecraft;
	}

	public static void command(String line) {
		String[] words = line.trim().split("\\s+");
		Minecraft minecraft = Minecraft.getInstance();
		Screen screen = minecraft.screen;
		try {
			if (screen == null && !words[0].matches("particle|menu|render")) throw new IllegalStateException("no screen is open");
			switch (words[0]) {
				case "particle" -> particle(minecraft.particleEngine, words);
				case "menu" -> {
					for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
						minecraft.setScreenAndShow(api.getModConfigScreenFactory().create(minecraft.screen));
					}
				}
				case "click" -> {
					MouseButtonEvent at = mouse(words, 1);
					screen.mouseClicked(at, false);
					screen.mouseReleased(at);
				}
				case "drag" -> {
					MouseButtonEvent from = mouse(words, 1);
					MouseButtonEvent to = mouse(words, 3);
					screen.mouseClicked(from, false);
					screen.mouseDragged(to, to.x() - from.x(), to.y() - from.y());
					screen.mouseReleased(to);
				}
				case "type" -> line.stripLeading().substring("type ".length()).chars().forEach(c -> screen.charTyped((char) c));
				case "key" -> screen.keyPressed(switch (words[1]) {
					case "escape" -> Screen.KEY_ESCAPE;
					case "backspace" -> EditBox.KEY_BACKSPACE;
					default -> throw new IllegalArgumentException("unknown key " + words[1]);
				});
				case "render" -> render(words[1]);
				default -> throw new IllegalArgumentException("unknown command " + words[0]);
			}
		} catch (RuntimeException | IOException e) {
			System.out.println("error: " + (e.getMessage() == null ? e : e.getMessage()));
		}
		draw();
	}

	/** Spawns one particle at 0,0,0 as the level does, and prints what the engine added. */
	@SuppressWarnings("unchecked")
	private static void particle(ParticleEngine engine, String[] words) {
		ParticleType<?> type = BuiltInRegistries.PARTICLE_TYPE.getValue(Identifier.parse(words[1]));
		if (type == null) throw new IllegalArgumentException("unknown particle " + words[1]);
		ParticleOptions options;
		if (type instanceof SimpleParticleType simple && words.length == 2) {
			options = simple;
		} else if (!(type instanceof SimpleParticleType) && words.length == 3) {
			options = new ColorParticleOption((ParticleType<ColorParticleOption>) type, Integer.parseInt(words[2], 16));
		} else {
			throw new IllegalArgumentException(words[1] + (words.length == 2 ? " needs a colour rrggbb" : " takes no colour"));
		}
		int before = engine.particles.size();
		engine.createParticle(options, 0, 0, 0, 0, 0, 0);
		List<Particle> added = engine.particles.subList(before, engine.particles.size());
		StringBuilder out = new StringBuilder("added " + added.size());
		for (Particle p : added) out.append(String.format(Locale.ROOT, " %.3f", ((SingleQuadParticle) p).getQuadSize()));
		System.out.println(out);
	}

	private static MouseButtonEvent mouse(String[] words, int from) {
		mouseX = Integer.parseInt(words[from]);
		mouseY = Integer.parseInt(words[from + 1]);
		return new MouseButtonEvent(mouseX, mouseY, 0);
	}

	/** Writes the last frame as a PNG and prints the screen's title and each text drawn. */
	private static void render(String file) throws IOException {
		ImageIO.write(frame.image, "png", new File(file));
		Screen screen = Minecraft.getInstance().screen;
		System.out.println("screen: " + (screen == null ? "none" : screen.getTitle().getString()));
		frame.texts.forEach(System.out::println);
	}

	private static void draw() {
		frame = new GuiGraphicsExtractor(Minecraft.WIDTH, Minecraft.HEIGHT);
		Screen screen = Minecraft.getInstance().screen;
		if (screen != null) screen.extractRenderState(frame, mouseX, mouseY, 0.0f);
	}
}
