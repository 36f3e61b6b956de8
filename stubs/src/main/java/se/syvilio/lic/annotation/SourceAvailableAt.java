/*
 * Stand-in for the maker's licence-annotation library, which no package registry serves. It holds
 * only what the project's files use: where the source of a class is available.
 */
package se.syvilio.lic.annotation;

/**
 * Tells where the source of a class is available.
 */
public @interface SourceAvailableAt {
    /**
     * The address of the source.
     */
    String value();
}
