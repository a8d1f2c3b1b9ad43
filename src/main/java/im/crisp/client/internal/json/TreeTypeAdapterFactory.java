package im.crisp.client.internal.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Utils for {@link TypeAdapterFactory} that modify content to and from JSON
 * @param <C> The type of the TypeAdapterFactory
 */
public abstract class TreeTypeAdapterFactory<C> implements TypeAdapterFactory {
    /**
     * The type of the TypeAdapterFactory
     */
    private final Class<C> valueClass;

    /**
     * Update the given value after reading
     * @param json a tree representation of the object
     * @param dest the value to be updated from json
     */
    protected abstract void onRead(JsonElement json, C dest);

    /**
     * Update the given tree before writing
     * @param src the value being written
     * @param dest a tree representation of the object
     */
    protected abstract void onWrite(C src, JsonElement dest);

    /**
     * Create a new factory
     * @param clazz The type handled by this {@link TypeAdapterFactory}
     */
    TreeTypeAdapterFactory(Class<C> clazz) {
        // create compares by identity, so only this exact class is handled.
        this.valueClass = clazz;
    }

    /**
     * Create an adapter for the specific types
     * @param gson The instance of a gson object
     * @param typeToken The {@link TypeToken}
     * @return the corresponding {@link TypeAdapter}
     */
    @SuppressWarnings("unchecked")
    private TypeAdapter createAdapter(final Gson gson, TypeToken<C> typeToken) {
        // The delegate is the adapter Gson would pick if this factory were absent. The wrapper
        // below builds on it instead of calling itself recursively.
        final TypeAdapter delegate = gson.getDelegateAdapter(this, typeToken);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<C>() {
            @Override
            public void write(JsonWriter writer, C value) throws IOException {
                JsonElement tree = delegate.toJsonTree(value);
                // onWrite must run after the delegate builds the tree and before the tree is
                // written, since it edits the tree in place.
                onWrite(value, tree);
                elementAdapter.write(writer, tree);
            }

            @Override
            public C read(JsonReader reader) throws IOException {
                // The whole value is read into a tree first. This lets onRead see the raw JSON,
                // including members the delegate ignored.
                JsonElement tree = elementAdapter.read(reader);
                C value = (C) delegate.fromJsonTree(tree);
                onRead(tree, value);
                return value;
            }
        };
    }

    /**
     * Create an adapter for the specific types
     * @param gson The instance of a gson object
     * @param typeToken The {@link TypeToken}
     * @param <T> the generic type parameter of the {@link TypeToken}
     * @return the corresponding {@link TypeAdapter} if found, null otherwise
     */
    @Override
    @SuppressWarnings("unchecked")
    public final <T> TypeAdapter create(Gson gson, TypeToken<T> typeToken) {
        // Returning null for every other type lets Gson try the next factory.
        if (typeToken.getRawType() == valueClass) {
            TypeToken<C> castType = (TypeToken<C>)typeToken;
            return createAdapter(gson, castType);
        }
        return null;
    }
}
