package unnamed;

/**
 * Which fields and classes GsonCodec leaves out; clone before changing the DEFAULT.
 */
public final class FieldExcluder implements Cloneable {
    public static final FieldExcluder DEFAULT = new FieldExcluder();

    /** When true, instances of inner (non-static) classes are left out. */
    public boolean strict;

    @Override
    public FieldExcluder clone() {
        try {
            return (FieldExcluder) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
