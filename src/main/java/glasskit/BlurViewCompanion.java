package glasskit;

/**
 * Companion holder of the glass surface manager; it has no members of its own.
 */
public final class BlurViewCompanion {
}
