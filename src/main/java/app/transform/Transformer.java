package app.transform;

/**
 * Function interface used to apply transformations.
 */
public interface Transformer {
    /**
     * Applies transformation on object and returns the transformed object.
     * @param object object to be transformed
     * @return transformed object
     */
    Object apply(Object object);
}
