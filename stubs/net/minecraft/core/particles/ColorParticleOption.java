// Stand-in for Minecraft's coloured particle options: a type and a 24-bit RGB colour.
package net.minecraft.core.particles;

public final class ColorParticleOption implements ParticleOptions {
	private final ParticleType<ColorParticleOption> type;
	private final int color;

	public ColorParticleOption(ParticleType<ColorParticleOption> type, int color) {
		this.type = type;
		this.color = color;
	}

	@Override
	public ParticleType<ColorParticleOption> getType() {
		return this.type;
	}

	public float getRed() {
		return (this.color >> 16 & 0xFF) / 255.0f;
	}

	public float getGreen() {
		return (this.color >> 8 & 0xFF) / 255.0f;
	}

	public float getBlue() {
		return (this.color & 0xFF) / 255.0f;
	}
}
