// Stand-in for Minecraft's particle drawn as one quad, of a size that scale() multiplies.
package net.minecraft.client.particle;

public class SingleQuadParticle extends Particle {
	private float quadSize = 0.1f;

	public Particle scale(float scale) {
		this.quadSize *= scale;
		return this;
	}

	public float getQuadSize() {
		return this.quadSize;
	}
}
