package unnamed;

/**
 * Marks an instrumentation environment object that InstrumentationLoader may find at run time.
 */
public interface InstrumentationEnvironment {
}
