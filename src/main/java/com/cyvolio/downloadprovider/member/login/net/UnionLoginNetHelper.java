/*
 * Declares a final class with no members.
 */
package com.cyvolio.downloadprovider.member.login.net;

public final class UnionLoginNetHelper
{
}
