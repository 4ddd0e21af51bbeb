package lanneno.api.dispatcher.base;

/**
 * The context that a two-parameter handler is given; a handler casts it to the kind it needs,
 * such as JAPIHttpAppContext.
 */
public interface JAPIAppContext {
}
