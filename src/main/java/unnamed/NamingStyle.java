package unnamed;

import com.google.gson.FieldNamingPolicy;

/**
 * How GsonCodec names fields in JSON.
 */
public enum NamingStyle {
    IDENTITY(FieldNamingPolicy.IDENTITY);

    public final FieldNamingPolicy policy;

    NamingStyle(FieldNamingPolicy policy) {
        this.policy = policy;
    }
}
