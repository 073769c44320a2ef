/*
 * Declares an empty interface that has no members to implement.
 */
package com.cyvolio.downloadprovider.frame.thunder.ui;

public abstract interface SiteChooseMarker
{
}
