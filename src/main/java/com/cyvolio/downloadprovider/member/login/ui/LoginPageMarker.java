/*
 * Declares an interface with no members, so implementing it only marks a type.
 */
package com.cyvolio.downloadprovider.member.login.ui;

public interface LoginPageMarker {
}
