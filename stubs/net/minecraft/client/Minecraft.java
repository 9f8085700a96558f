// Stand-in for the game client: its font, its particle engine and the screen it shows, in a
// window of 480x270 GUI pixels.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.particle.ParticleEngine;

public class Minecraft {
	public static final int WIDTH = 480;
	public static final int HEIGHT = 270;

	private static Minecraft instance;

	public final Font font = new Font();
	public final ParticleEngine particleEngine = new ParticleEngine();
	public Screen screen;

	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	/** The screen it replaces is removed first; the new one, if any, is initialised. */
	public void setScreenAndShow(Screen screen) {
		if (this.screen != null) this.screen.removed();
		this.screen = screen;
		if (screen != null) screen.init(this, WIDTH, HEIGHT);
	}
}
