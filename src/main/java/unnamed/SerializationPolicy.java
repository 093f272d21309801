package unnamed;

import com.google.gson.LongSerializationPolicy;

/**
 * How GsonCodec writes long values.
 */
public enum SerializationPolicy {
    DEFAULT(LongSerializationPolicy.DEFAULT);

    public final LongSerializationPolicy policy;

    SerializationPolicy(LongSerializationPolicy policy) {
        this.policy = policy;
    }
}
