package lanneno.api.dispatcher.base;

/**
 * Names the classes whose @JURLMapping methods are mapped.
 */
public interface JAPIScanner {

	Class<?>[] getScanClasses();
}
