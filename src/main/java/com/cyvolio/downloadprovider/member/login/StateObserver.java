/*
 * Declares no methods; LoginState keeps one in its observer field.
 */
package com.cyvolio.downloadprovider.member.login;

public abstract interface StateObserver
{
}
