// Stand-in for Minecraft's mob effect: its particle colour.
package net.minecraft.world.effect;

public class MobEffect {
	private final int color;

	public MobEffect(int color) {
		this.color = color;
	}

	public int getColor() {
		return this.color;
	}
}
