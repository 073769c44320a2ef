/*
 * Declares an empty final class with no constants or other members.
 */
package com.cyvolio.downloadprovider.promotion;

public final class PromotionConstants
{
}
