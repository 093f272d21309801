/*
 * Builds one Gson from the given naming and long-serialization policies, the excluder, the
 * instance creators and the factories, and uses it for every toJson call. A Gson instance can be
 * reused across calls and threads.
 */
package unnamed;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * A JSON writer built on Gson from these settings; the excluder leaves out the classes it excludes.
 */
public final class GsonCodec {
    private final Gson gson;

    public GsonCodec(Excluder excluder, FieldNamingPolicy namingPolicy,
                     Map<Type, InstanceCreator<?>> instanceCreators, boolean htmlSafe,
                     LongSerializationPolicy serializationPolicy, List<TypeAdapterFactory> factories) {
        GsonBuilder builder = new GsonBuilder()
                .setFieldNamingPolicy(namingPolicy)
                .setLongSerializationPolicy(serializationPolicy)
                .registerTypeAdapterFactory(excluder);
        if (!htmlSafe) {
            builder.disableHtmlEscaping();
        }
        // Each instance creator is registered for its own type.
        for (Map.Entry<Type, InstanceCreator<?>> entry : instanceCreators.entrySet()) {
            builder.registerTypeAdapter(entry.getKey(), entry.getValue());
        }
        // The extra factories are registered after the excluder, in list order.
        for (TypeAdapterFactory factory : factories) {
            builder.registerTypeAdapterFactory(factory);
        }
        gson = builder.create();
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
