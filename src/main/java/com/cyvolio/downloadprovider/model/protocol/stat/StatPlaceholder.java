/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

public final class StatPlaceholder {}
