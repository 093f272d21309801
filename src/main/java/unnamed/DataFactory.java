package unnamed;

/**
 * Makes data of type T; FactoryRegistry holds one per class.
 */
public interface DataFactory<T> {
}
