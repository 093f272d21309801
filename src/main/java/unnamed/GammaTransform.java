/*
 * Applies gamma correction: a negative input is clamped to 0, then raised to 1/gamma, so with
 * gamma 2.0 an input of 0.25 maps to 0.5.
 */
package unnamed;

public final class GammaTransform implements Transform {
    public final double gamma;

    public GammaTransform(double gamma) {
        this.gamma = gamma;
    }

    @Override
    public final double apply(double value) {
        if (value < 0.0d) {
            value = 0.0d;
        }
        return Math.pow(value, 1.0d / this.gamma);
    }
}
