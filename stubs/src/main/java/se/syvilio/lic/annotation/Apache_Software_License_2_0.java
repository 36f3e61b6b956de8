/*
 * Stand-in for the maker's licence-annotation library, which no package registry serves. It holds
 * only what the project's files use: a marker that a class is under the Apache License 2.0.
 */
package se.syvilio.lic.annotation;

/**
 * Marks a class as licensed under the Apache Software License 2.0.
 */
public @interface Apache_Software_License_2_0 {
}
