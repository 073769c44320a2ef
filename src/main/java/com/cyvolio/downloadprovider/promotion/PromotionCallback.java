/*
 * Declares an empty public interface with no methods or constants.
 */
package com.cyvolio.downloadprovider.promotion;

public interface PromotionCallback {}
