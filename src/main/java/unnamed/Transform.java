package unnamed;

/**
 * Maps one value to another.
 */
public interface Transform {
    double apply(double value);
}
