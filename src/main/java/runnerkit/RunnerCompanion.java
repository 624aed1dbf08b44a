package runnerkit;

/**
 * Companion holder of its module; it has no members of its own.
 */
public final class RunnerCompanion {
}
