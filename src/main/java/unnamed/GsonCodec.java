package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.TypeAdapterFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON codec built from these settings on Gson.
 */
public final class GsonCodec {
    private final Gson gson;

    public GsonCodec() {
        this(FieldExcluder.DEFAULT, NamingStyle.IDENTITY, new HashMap<>(), true,
                SerializationPolicy.DEFAULT, new ArrayList<>());
    }

    public GsonCodec(FieldExcluder excluder, NamingStyle namingStyle,
                     Map<Type, InstanceCreator<?>> instanceCreators, boolean htmlSafe,
                     SerializationPolicy serializationPolicy, List<TypeAdapterFactory> factories) {
        GsonBuilder builder = new GsonBuilder()
                .setFieldNamingPolicy(namingStyle.policy)
                .setLongSerializationPolicy(serializationPolicy.policy);
        if (excluder.strict) {
            builder.disableInnerClassSerialization();
        }
        if (!htmlSafe) {
            builder.disableHtmlEscaping();
        }
        for (Map.Entry<Type, InstanceCreator<?>> entry : instanceCreators.entrySet()) {
            builder.registerTypeAdapter(entry.getKey(), entry.getValue());
        }
        for (TypeAdapterFactory factory : factories) {
            builder.registerTypeAdapterFactory(factory);
        }
        gson = builder.create();
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }
}
